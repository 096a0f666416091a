package com.telrito.value;

/**
 * A WValue that represents a double precision number.
 *
 */
public final class WVDouble extends WVNumberBase {
    /**
     * Rank used when comparing values of unlike types; doubles sort after floats (6) and integers
     * (5).
     */
    int collatingSequence() {
        return 7;
    }

    int classTag() {
        return kVStr_Double;
    }


    // CONSTRUCTORS
    public WVDouble() {
        valueObject = new Double(0);
    }

    public WVDouble(int i) {
        valueObject = new Double(i);
    }

    public WVDouble(double d) {
        valueObject = new Double(d);
    }

    public WVDouble(Number d) {
        valueObject = new Double(d.doubleValue());
    }

    // UTILITY METHODS
    public synchronized Object clone() {
        return new WVDouble((Double) valueObject);
    }

    /**
     * Doubles compare numerically against Double, WVDouble, Float and WVFloat; a null argument
     * always makes this value the greater.
     */
    public synchronized int compare(Object wvb) {
        // nil objects -> nil is less than any value
        if (wvb == null)
            return (1);
        // like values -> compare them
        else if ((wvb instanceof Double) || (wvb instanceof WVDouble)
                || (wvb instanceof Float) || (wvb instanceof WVFloat)) {
            // Each side is widened to double first, so a float 0.1f compares as
            // 0.10000000149011612 against a double 0.1.
            double d1 = getDouble();
            double d2 = WConverter.toDouble(wvb);
            if (d1 > d2)
                return (1);
            if (d1 < d2)
                return (-1);
            return (0);
        } else    // unlike types -> compare by type
            return (compareType(wvb));
    }

    public synchronized void set(Object i) {
        valueObject = new Double(WConverter.toDouble(i));
    }


}
