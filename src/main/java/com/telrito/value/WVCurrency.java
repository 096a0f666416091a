/*
 * Fixed-point money value holding the amount times 10000 in a long, so four decimal places are
 * exact. Whole numbers are scaled by multiplication, other numbers by rounding the double product,
 * and every read divides the scaled long back down.
 */
package com.telrito.value;

public final class WVCurrency extends WValue {
    int collatingSequence() {
        return 8;
    }

    int classTag() {
        return kVStr_Currency;
    }

    private static final double kDoubleScale = 10000.0;
    private static final long kLongScale = 10000L;

    long valueObject;

    /** Default Constructor */
    public WVCurrency() {
        valueObject = 0L;
    }

    /** Static Constructor */
    public WVCurrency(long value) {
        // A long 3 is stored as 30000.
        valueObject = value * kLongScale;
    }

    /** Static Constructor */
    public WVCurrency(double value) {
        // Rounded to the fourth decimal: 1.23456 becomes 12346, and 0.57, whose double lies just
        // below it, stays 5700.
        valueObject = Math.round(value * kDoubleScale);
    }

    /** Dynamic Constructor */
    public WVCurrency(Number number) {
        if ((number instanceof Integer) || (number instanceof Long)) {
            valueObject = number.longValue() * kLongScale;
        }
        else {
            valueObject = Math.round(number.doubleValue() * kDoubleScale);
        }
    }

    /** clone */
    public synchronized Object clone() {
        // The raw scaled long is copied directly, because the long constructor would multiply it
        // by 10000 a second time.
        WVCurrency rval = new WVCurrency();
        rval.valueObject = valueObject;
        return rval;
    }

    /** compare */
    public synchronized int compare(Object rh) {
        int rval;
        if (rh == null) return 1;

        if (rh instanceof WVCurrency) {
            long lh = valueObject;
            long liRH = ((WVCurrency) rh).valueObject;

            // Only another WVCurrency compares by amount; any other type, plain numbers included,
            // is ranked by compareType.
            if (lh >  liRH) {
                rval = 1;
            }
            else if (lh <  liRH) {
                rval = -1;
            }
            else {
                rval = 0;
            }
        }
        else {
            rval = compareType(rh);
        }
        return rval;
    }

    /** get */
    public synchronized Object get() {
        return new Double((double)valueObject / kDoubleScale);
    }

    /** getDouble */
    public synchronized double getDouble() {
        return (double)valueObject / kDoubleScale;
    }

    /** getFloat */
    public synchronized float getFloat() {
        return (float)((double)valueObject / kDoubleScale);
    }

    /** getInt */
    public synchronized int getInt() {
        // Integer division truncates toward zero: a stored -15000 (-1.5) gives -1, and 25000 (2.5)
        // gives 2.
        return (int)(valueObject / kLongScale);
    }

    /** getString */
    public synchronized String getString() {
        long x = valueObject / kLongScale;
        // With -10500 stored, x is -1 and y is 500, printed as "#$-1.0500". With -2500 stored, x
        // is 0, so the sign must be added by hand to give "#$-0.2500".
        long y = Math.abs(valueObject - (x * kLongScale));
        StringBuffer sb = new StringBuffer("#$");
        // keep the sign of values between -1 and 0
        if (valueObject < 0 && x == 0) sb.append('-');
        sb.append(x);
        sb.append('.');
        // four fraction digits, zero padded
        if (y < 1000) sb.append('0');
        if (y < 100) sb.append('0');
        if (y < 10) sb.append('0');
        sb.append(y);
        return sb.toString();
    }

    /** hashCode */
    public synchronized int hashCode() {
        // The cast keeps only the low 32 bits of the scaled value.
        return (int)valueObject;
    }

    /** set Number */
    public synchronized void set(Object data) {
        // Only Integer, Long, Float, Double, WVInteger, WVFloat and WVDouble are accepted; other
        // Number types such as Short throw IllegalArgumentException.
        if ((data instanceof Integer) || (data instanceof Long)) {
            valueObject = ((Number) data).longValue() * kLongScale;
        }
        else if ((data instanceof Float) || (data instanceof Double)) {
            valueObject = Math.round(((Number)data).doubleValue() * kDoubleScale);
        }
        else if (data instanceof WVInteger) {
            valueObject = ((WValue)data).getInt() * kLongScale;
        }
        else if ((data instanceof WVFloat) || (data instanceof WVDouble)) {
            valueObject = Math.round(((WValue)data).getDouble() * kDoubleScale);
        }
        else {
            throw new IllegalArgumentException("expected Number");
        }
    }
}
