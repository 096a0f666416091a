/*
 * String value whose comparison ignores case and works on single bytes. It ranks against strings,
 * string buffers, symbols and ASCII string values, and defers to compareType for anything else.
 */
package com.telrito.value;

public class WVAsciiString extends WVString {
    int collatingSequence() {
        return 10;
    }

    int classTag() {
        return kVStr_String;
    }

    /** Default Constructor */
    public WVAsciiString() {
        valueObject = new String();
    }

    /** Dynamic Constructor */
    public WVAsciiString(Object o) {
        set(o);
    }

    /** Static Constructor */
    public WVAsciiString(char[] value, int start, int stop) {
        set(value, start, stop);
    }

    /** Static Constructor */
    public WVAsciiString(byte[] value, int start, int stop) {
        set(value, start, stop);
    }

    /** clone */
    public synchronized Object clone() {
        return new WVAsciiString((String)valueObject);
    }

    /** compare */
    public synchronized int compare(Object rh) {
        int rval;
        if (rh == null) {
            return 1;
        }
        else if (rh instanceof String || rh instanceof StringBuffer || (rh instanceof WValue && (((WValue) rh).isSymbol() || ((WValue) rh).isAsciiString()))) {
            // Both sides are lowercased, cut to the low 8 bits of each character by the deprecated
            // String.getBytes, and compared as signed bytes. "abc" against "ABD" first differs at
            // index 2, giving 'c' - 'd' = -1. A shared prefix such as "ab" against "abc" falls
            // back to the length difference, -1.
            String lowerString = WConverter.toLower(valueObject);
            byte[] lhBytes = new byte[lowerString.length()];
            lowerString.getBytes(0, lowerString.length(), lhBytes, 0);

            lowerString = WConverter.toLower(rh);
            byte[] rhBytes = new byte[lowerString.length()];
            lowerString.getBytes(0, lowerString.length(), rhBytes, 0);

            int loopmax = Math.min(lhBytes.length, rhBytes.length);
            rval = 0;
            for(int loop = 0; loop < loopmax; loop++) {
                if(lhBytes[loop] != rhBytes[loop]) {
                    rval = lhBytes[loop] - rhBytes[loop];
                    break;
                }
            }

            if (rval == 0) rval = lhBytes.length - rhBytes.length;
        }
        else {
            rval = compareType(rh);
        }

        return rval;
    }

    /** extract */
    public synchronized WValue extract(int offset, int length) {
        // substring takes an end index, so offset + length is passed; a range beyond the string
        // makes substring throw StringIndexOutOfBoundsException.
        return new WVAsciiString(((String)valueObject).substring(offset, offset + length));
    }

    /** getString */
    public synchronized String getString() {
        return WConverter.toPrettyString((String)valueObject, false);
    }
}
