package com.telrito.value;

/**
 * A WValue that represents a general Java object. It may be created
 * with a one of a list of constructors, but may be <code>set</code>
 * dynamically to any object.
 *
 */
public class WVOpaque extends WVSimpleBase {

    /**
     * Rank used when comparing values of unlike types; opaque values sort last among the ranks
     * shown here.
     */
    int collatingSequence() {
        return 16;
    }

    int classTag() {
        return kVStr_Opaque;
    }


    // CONSTRUCTORS
    public WVOpaque() {
        valueObject = null;
    }

    public WVOpaque(Object i) {
        valueObject = i;
    }

    // UTILITY METHODS
    public synchronized Object clone() {
        return new WVOpaque(valueObject);
    }

    /**
     * Always reports this value as greater, whatever the argument, including another opaque value
     * or null.
     */
    public synchronized int compare(Object wvb) {
        // always unlike class in this class
        return (1);
    }

    /**
     * Equality unwraps a WVOpaque argument, so an opaque value equals both its held object and
     * another opaque holding an equal object.
     */
    public synchronized boolean equals(Object i) {
        Object j;
        if (i instanceof WVOpaque) {
            j = ((WVOpaque) i).get();
        } else {
            j = i;
        }

        // With no held object, only a null argument, or an opaque holding null, is equal.
        if (valueObject == null)
            return (valueObject == j);
        else
            return (valueObject.equals(j));
    }

    /**
     * Output is the held object's text wrapped as "#<...>", "#<nil>" when it holds none.
     */
    public synchronized String getString() {
        return ("#<" + super.getString() + ">");
    }

    public synchronized void set(Object i) {
        valueObject = i;
    }
}
