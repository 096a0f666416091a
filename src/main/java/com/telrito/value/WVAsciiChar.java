package com.telrito.value;

public final class WVAsciiChar extends WVCharBase {
    int collatingSequence() {
        return 2;
    }

    int classTag() {
        return kVStr_Char;
    }

    /** Default Constructor */
    public WVAsciiChar() {
        valueObject = new Character('\u0000');
    }

    /** Static Constructor */
    public WVAsciiChar(int i) {
        valueObject = new Character((char)(i & 0xFF));
    }

    /** Dynamic Constructor */
    public WVAsciiChar(Character ch) {
        valueObject = new Character((char)(ch.charValue() & 0xFF));
    }

    /** clone */
    public synchronized Object clone() {
        return new WVAsciiChar((Character)valueObject);
    }

    /** compare */
    public synchronized int compare(Object o) {
        int rval;
        if(o == null) {
            rval = 1;
        }
        else if((o instanceof Character) || (o instanceof WValue && ((WValue)o).isAsciiChar())) {
            return getByte() - WConverter.toByte(o);
        }
        else {
            rval = compareType(o);
        }
        return rval;
    }

    /** getString */
    public synchronized String getString() {
        StringBuffer sb = new StringBuffer("$");
        WConverter.appendChar(sb, getChar(), false, false);
        return sb.toString();
    }

    /** Dynamic Constructor */
    public synchronized void set(Object o) {
        valueObject = new Character((char)(WConverter.toInt(o) & 0xFF));
    }
}
