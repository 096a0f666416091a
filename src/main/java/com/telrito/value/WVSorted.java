/*
 * Keeps values in order inside the inherited element vector. Each insertion goes to the position
 * where() gives for the value, and find, insert and set check against that position or against the
 * neighbours, so the order holds. Incoming objects are wrapped with WFactory.make before they are
 * placed or compared.
 */
package com.telrito.value;

/**
 * A WValue representing an array of objects kept in sorted
 * order. The objects can be a mixture of WValues and subclasses of
 * <code>Object</code>.
 *
 */
public class WVSorted extends WVArrayBase {

    int classTag() {
        return kVStr_SortedArray;
    }

    // CONSTRUCTORS
    public WVSorted() {
        classSymbol = new WVSymbol("_sorted");
    }

    public WVSorted(Object[] i) {
        classSymbol = new WVSymbol("_sorted");
        set(i);
    }

    public WVSorted(Object[] i, int start, int len) {
        classSymbol = new WVSymbol("_sorted");
        set(i, start, len);
    }

    // OVERRIDES

    public synchronized void add(Object i) {
        WValue w = WFactory.make(i);
        valueObject.insertElementAt(w, where(w));
    }

    public synchronized void addUnique(Object i) {
        WValue w = WFactory.make(i);
        if (find(w) == null) add(w);
    }

    public synchronized Object clone() {
        return new WVSorted(valueObject.deepClone());
    }

    public synchronized WValue extract(int first, int n) {
        return new WVSorted(valueObject.extract(first, n));
    }

    public synchronized Object find(Object val) {
        Integer retval = null;
        val = WFactory.make(val);
        // Looks one slot before the position where() returns; if compare gives 0 there, that index
        // is returned as an Integer, otherwise null.
        int wvi = where((WValue) val) - 1;
        if (wvi >= 0) {
            if (val == null) {
                if (valueObject.at(wvi) == null)
                    retval = new Integer(wvi);
            } else if ((((WValue) val).compare
                    (valueObject.at(wvi))) == 0)
                retval = new Integer(wvi);
        }
        return retval;
    }

    public synchronized void insert(int offset, Object i) {
        WValue w = WFactory.make(i);
        // Only the position where() gives for this value is accepted, so an insert can never break
        // the order.
        if (offset == where(w)) {
            add(w);
        } else {
            throw new IllegalArgumentException("bad offset");
        }
    }

    public synchronized void set(int offset, Object i) {
        if (exists(offset)) {
            WValue w = WFactory.make(i);
            // A replacement stands only if the left neighbour is not greater and the right one not
            // less: in [1,3,5], set(1,4) gives [1,4,5], while set(1,6) throws.
            if (offset > 0)
                if (valueObject.at(offset - 1).compare(w) > 0)
                    throw new IllegalArgumentException("bad offset");
            if (offset < valueObject.size() - 1)
                if (valueObject.at(offset + 1).compare(w) < 0)
                    throw new IllegalArgumentException("bad offset");
            valueObject.setElementAt(w, offset);
        } else {
            insert(offset, i);
        }
    }


}
