package com.telrito.value;

/**
 * A sorted WValue array that holds each value at most once.
 * The objects can be a mixture of WValues and subclasses of
 * <code>Object</code>.
 *
 */
public class WVSet extends WVSorted {

    /**
     * A set is a sorted array kept free of duplicates by routing every add through addUnique.
     */
    int classTag() {
        return kVStr_Set;
    }


    // CONSTRUCTORS
    public WVSet() {
        classSymbol = new WVSymbol("_sortedset");
    }

    public WVSet(Object[] i) {
        classSymbol = new WVSymbol("_sortedset");
        set(i);
    }

    public WVSet(Object[] i, int start, int len) {
        classSymbol = new WVSymbol("_sortedset");
        set(i, start, len);
    }

    // OVERRIDES

    public synchronized void add(Object i) {
        addUnique(i);
    }

    /**
     * The value is inserted at its sorted position only when find reports no equal entry.
     */
    public synchronized void addUnique(Object i) {
        WValue w = WFactory.make(i);
        if (find(w) == null)
            valueObject.insertElementAt(w, where(w));
    }

    public synchronized Object clone() {
        return new WVSet(valueObject.deepClone());
    }

    public synchronized WValue extract(int first, int n) {
        return new WVSet(valueObject.extract(first, n));
    }

}
