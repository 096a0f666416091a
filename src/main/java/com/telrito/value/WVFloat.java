package com.telrito.value;

/**
 * A WValue that represents a single precision number.
 *
 */
public final class WVFloat extends WVNumberBase {
    /**
     * Rank used when comparing values of unlike types; floats sit between integers (5) and doubles
     * (7).
     */
    int collatingSequence() {
        return 6;
    }

    int classTag() {
        return kVStr_Float;
    }

    // CONSTRUCTORS
    public WVFloat() {
        valueObject = new Float(0);
    }

    public WVFloat(int i) {
        valueObject = new Float(i);
    }

    public WVFloat(double d) {
        valueObject = new Float((float) d);
    }

    public WVFloat(Number d) {
        valueObject = new Float(d.floatValue());
    }

    // UTILITY METHODS
    public synchronized Object clone() {
        return new WVFloat((Float) valueObject);
    }

    /**
     * A null argument always makes this value the greater; floats compare in float precision,
     * doubles in double.
     */
    public synchronized int compare(Object wvb) {
        // nil objects -> nil is less than any value
        if (wvb == null)
            return (1);
            // like values -> compare them
        else if ((wvb instanceof Float)
                || (wvb instanceof WVFloat)) {
            float d1 = getFloat();
            float d2 = WConverter.toFloat(wvb);
            if (d1 > d2)
                return (1);
            if (d1 < d2)
                return (-1);
            return (0);
            // double values -> convert and compare
        } else if ((wvb instanceof Double) || ((wvb instanceof WValue) &&
                (((WValue) wvb).classTag() == kVStr_Double))) {
            // The difference is only used for its sign; both sides are already doubles.
            double result = getDouble() - WConverter.toDouble(wvb);
            if (result > 0.0)
                return (1);
            if (result < 0.0)
                return (-1);
            return (0);
        } else    // unlike types -> compare by type
            return (compareType(wvb));
    }

    public synchronized void set(Object i) {
        valueObject = new Float(WConverter.toFloat(i));
    }


}
