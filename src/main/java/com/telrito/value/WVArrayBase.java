/*
 * Shared storage and behaviour for array values: one WVector of WValue elements plus an optional
 * class symbol, all methods synchronized on the instance. Object-typed index arguments go through
 * WConverter.toInt to the int overloads. The set methods discard the old vector and rebuild it
 * from an Object array, adding each element through add().
 */
package com.telrito.value;

public abstract class WVArrayBase extends WValue {
    WVSymbol classSymbol;

    int collatingSequence() {
        return 14;
    }

    /** binary search for the insertion point after all equal elements */
    int where(WValue value) {
        // valueObject must be sorted by compare. On [1, 3, 3, 5] with value 3 the probes hit
        // indices 1, 2 and 3, high ends at 2 and the result is 3. On an empty vector high starts
        // at -1, so the result is 0.
        int high = valueObject.size() - 1;
        int low = 0;
        while (high >= low) {
            int mid = (low + high) / 2;
            if (value.compare(valueObject.at(mid)) < 0) {
                high = mid - 1;
            }
            else {
                low = mid + 1;
            }
        }
        return high + 1;
    }

    WVector valueObject = new WVector();

    /** at */
    public synchronized WValue at(int offset) {
        return (WValue)valueObject.elementAt(offset);
    }

    public synchronized WValue at(Object obj) {
        return at(WConverter.toInt(obj));
    }

    /** compare */
    public synchronized int compare(Object rh) {
        int local;
        // A raw Object array is compared against the vector element by element with its own
        // length. Any other operand is first ranked by compareType; only when that gives 0 is it
        // cast to WVArrayBase and its elements compared.
        if(rh instanceof Object[]) {
            local = valueObject.compare((Object[])rh, ((Object[])rh).length);
        }
        else {
            local = compareType(rh);
            if(local == 0) local = valueObject.compare(((WVArrayBase)rh).valueObject.peek(), ((WVArrayBase)rh).valueObject.size());
        }
        return(local);
    }

    /** exists int */
    public synchronized boolean exists(int rh) {
        boolean rval = false;
        // Valid indexes run from 0 to size - 1; negative or too large values give false instead of
        // throwing.
        if(rh >= 0 && rh < valueObject.size()) rval = true;
        return rval;
    }

    public synchronized boolean exists(Object lh) {
        return exists(WConverter.toInt(lh));
    }

    /** get */
    public synchronized Object get() {
        return this;
    }

    /** getClassSymbol */
    public synchronized Object getClassSymbol() {
        return classSymbol;
    }

    /** getObjects */
    public synchronized void getObjects(int offset, int length, Object[] values, int where) {
        valueObject.getObjects(offset, length, values, where);
    }

    /** getString */
    public synchronized String getString() {
        int count = valueObject.size();
        // Renders as "[ sym: a, b ]" using each element's own getString; an empty array without a
        // symbol gives "[  ]".
        StringBuffer sb = new StringBuffer("[ ");
        if(classSymbol != null) {
            sb.append(classSymbol.getString());
            sb.append(": ");
        }
        if(count > 0) sb.append((valueObject.at(0)).getString());
        if(count > 1) {
            for(int loop = 1; loop < count; loop++) {
                sb.append(", ");
                sb.append((valueObject.at(loop)).getString());
            }
        }
        sb.append(" ]");
        return sb.toString();
    }

    /** hashCode */
    public synchronized int hashCode() {
        return valueObject.hashCode();
    }

    /** length */
    public synchronized int length() {
        return valueObject.size();
    }

    /** remove int */
    public synchronized WValue remove(int value) {
        WValue rval = at(value);
        valueObject.removeElementAt(value);
        return rval;
    }

    /** remove WValue */
    public final synchronized WValue remove(Object value) {
        return remove(WConverter.toInt(value));
    }

    /** remove */
    public synchronized void remove(int offset, int count) {
        // Removing at the same offset count times works because each removal shifts the following
        // elements down one place.
        for(int loop = 0; loop < count; loop++) {
            valueObject.removeElementAt(offset);
        }
    }

    /** removeAll */
    public synchronized void removeAll() {
        valueObject.removeAllElements();
    }

    /** removeFirst */
    public synchronized WValue removeFirst() {
        return remove(0);
    }

    /** removeLast */
    public synchronized WValue removeLast() {
        return remove(valueObject.size() - 1);
    }

    /** Dynamic Constructor */
    public synchronized void set(Object obj) {
        Object[] values = WConverter.toObjects(obj);
        set(values, 0, values.length);
    }

    /** set at() */
    public synchronized void set(Object obj, Object data) {
        set(WConverter.toInt(obj), data);
    }

    /** Static Constructor */
    public synchronized void set(Object[] values, int start, int length) {
        // The previous contents are dropped, and elements start through start + length - 1 are
        // wrapped and appended in order.
        valueObject = new WVector();

        for(int loop = start; loop < start + length; loop++) {
            add(WFactory.make(values[loop]));
        }
    }
}
