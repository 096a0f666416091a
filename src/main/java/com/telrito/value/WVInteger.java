package com.telrito.value;

/**
 * A WValue that represents an integer.
 *
 */
public final class WVInteger extends WVNumberBase {
    /**
     * Rank used when comparing values of unlike types; integers sort before floats (6) and doubles
     * (7).
     */
    int collatingSequence() {
        return 5;
    }

    int classTag() {
        return kVStr_Long;
    }

    // CONSTRUCTORS
    public WVInteger() {
        valueObject = new Integer(0);
    }

    public WVInteger(int i) {
        valueObject = new Integer(i);
    }

    /**
     * The cast truncates toward zero, so 2.9 stores 2 and -2.9 stores -2.
     */
    public WVInteger(double d) {
        valueObject = new Integer((int) d);
    }

    public WVInteger(Number d) {
        valueObject = new Integer(d.intValue());
    }

    // UTILITY METHODS
    public synchronized Object clone() {
        return new WVInteger((Integer) valueObject);
    }

    /**
     * Only Integer and WVInteger compare numerically; a Double argument falls through to the type
     * comparison.
     */
    public synchronized int compare(Object wvb) {
        // nil objects -> nil is less than any value
        if (wvb == null)
            return (1);
            // like values -> compare them
        else if ((wvb instanceof Integer)
                || (wvb instanceof WVInteger)) {
            int d1 = getInt();
            int d2 = WConverter.toInt(wvb);
            if (d1 < d2)
                return (-1);
            if (d1 > d2)
                return (1);
            return (0);
        } else    // unlike types -> compare by type
            return (compareType(wvb));
    }

    public synchronized void set(Object i) {
        valueObject = new Integer(WConverter.toInt(i));
    }


}
