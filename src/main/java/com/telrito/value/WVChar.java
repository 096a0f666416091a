package com.telrito.value;

import com.telrito.WUtilities;

public final class WVChar extends WVCharBase {
    int collatingSequence() {
        return 3;
    }

    int classTag() {
        return kVStr_UnicodeChar;
    }

    /** Default Constructor */
    public WVChar() {
        valueObject = new Character('\u0000');
    }

    /** Static Constructor */
    public WVChar(int i) {
        valueObject = new Character((char)i);
    }

    /** Dynamic Constructor */
    public WVChar(Character ch) {
        valueObject = ch;
    }

    /** clone */
    public synchronized Object clone() {
        return new WVChar((Character)valueObject);
    }

    /** compare */
    public synchronized int compare(Object o) {
        int rval;
        if(o == null) {
            rval = 1;
        }
        else if ((o instanceof Character) || (o instanceof WValue && ((WValue)o).isChar())) {
            return getChar() - WConverter.toChar(o);
        }
        else {
            rval = compareType(o);
        }
        return rval;
    }

    /** getString */
    public synchronized String getString() {
        char ch = getChar();
        StringBuffer sb = new StringBuffer("$\\u");
        sb.append(WUtilities.toHex(ch));
        return sb.toString();
    }

    /** Dynamic Constructor */
    public synchronized void set(Object value) {
        valueObject = new Character(WConverter.toChar(value));
    }
}
