/*
 * Boolean value ordered false before true, whose class tag depends on the stored value.
 */
package com.telrito.value;

public final class WVBoolean extends WVSimpleBase {
    int collatingSequence() {
        return 1;
    }

    int classTag() {
        // The tag is chosen per value, so true and false report different tags.
        return getBoolean() ? kVStr_BooleanTrue : kVStr_BooleanFalse;
    }

    /** Default Constructor */
    public WVBoolean() {
        valueObject = new Boolean(false);
    }

    /** Static Constructor */
    public WVBoolean(boolean value) {
        valueObject = new Boolean(value);
    }

    /** Dynamic Constructor */
    public WVBoolean(Boolean value) {
        // The given Boolean is stored as is, not rewrapped.
        valueObject = value;
    }

    /** clone */
    public synchronized Object clone() {
        return new WVBoolean((Boolean)valueObject);
    }

    /** compare */
    public synchronized int compare(Object o) {
        int rval;
        // A null operand ranks below any boolean. Against Boolean or WVBoolean, equal values give
        // 0, true against false gives 1 and false against true gives -1; other types fall to
        // compareType.
        if(o == null) {
            rval = 1;
        }
        else if((o instanceof Boolean) || (o instanceof WVBoolean)) {
            boolean a = getBoolean();
            boolean b = WConverter.toBoolean(o);

            if(a == b) {
                rval = 0;
            }
            else if(a) {
                rval = 1;
            }
            else {
                rval = -1;
            }
        }
        else {
            rval = compareType(o);
        }
        return rval;
    }

    /** getBoolean */
    public synchronized boolean getBoolean() {
        return ((Boolean)valueObject).booleanValue();
    }

    /** Dynamic Constructor */
    public synchronized void set(Object o) {
        valueObject = new Boolean(WConverter.toBoolean(o));
    }
}
