/*
 * Holds mutable text. Each edit builds a new String from the old one and stores it back into
 * valueObject, and WConverter.toString turns incoming objects into text. Comparison ignores case
 * and hands non-string operands to compareType.
 */
package com.telrito.value;

/**
 * A mutable WValue that holds a string.
 *
 */
public class WVString extends WVStringBase {

    int collatingSequence() {
        return 12;
    }

    int classTag() {
        return kVStr_UnicodeString;
    }

    // CONSTRUCTORS
    public WVString() {
        valueObject = new String();
    }

    public WVString(Object i) {
        set(i);
    }

    public WVString(char[] i, int start, int len) {
        set(i, start, len);
    }

    public WVString(byte[] i, int start, int len) {
        set(i, start, len);
    }

    // UTILITY METHODS
    public synchronized void addFirst(Object j) {
        valueObject = WConverter.toString(j) + valueObject.toString();
    }

    public synchronized void addLast(Object j) {
        valueObject = valueObject.toString() + WConverter.toString(j);
    }

    public synchronized Object clone() {
        return new WVString((String) valueObject);
    }

    public synchronized int compare(Object w) {
        if (w == null)
            return (1); // nil is less than any value
        // Accepts String, StringBuffer or a WValue whose isString is true; anything else is
        // ordered by type instead.
        if ((!(w instanceof String)) &&
                (!(w instanceof StringBuffer)) &&
                (!((w instanceof WValue) &&
                        (((WValue) w).isString()))))
            return (compareType(w));
        // Both sides are lowercased, so "Apple" and "apple" compare equal.
        return (WConverter.toLower(valueObject).compareTo
                (WConverter.toLower(w)));
    }

    public synchronized WValue extract(int first, int len) {
        // len is a count, not an end index: extract(1, 2) on "hello" gives "el", and a range past
        // the end throws from substring.
        return new WVString(((String) valueObject).
                substring(first, (first + len)));
    }

    public synchronized String getString() {
        return WConverter.toPrettyString((String) valueObject, true);
    }

    public synchronized void insert(int first, Object o) {
        String temp = (String) valueObject;
        // Splices at first, so insert(2, "X") on "abcd" gives "abXcd".
        valueObject = temp.substring(0, first) +
                WConverter.toString(o) + temp.substring(first);
    }

    public synchronized void remove(int first, int len) {
        String temp = (String) valueObject;
        // Drops len characters starting at first: remove(1, 2) on "abcd" leaves "ad".
        valueObject = temp.substring(0, first) + temp.substring(first + len);
    }

    public synchronized void removeAll() {
        valueObject = new String("");
    }

    public synchronized void setLength(int newLength) {
        String temp = (String) valueObject;
        int oldLength = temp.length();
        if (newLength < oldLength) {
            valueObject = temp.substring(0, newLength);
        } else if (newLength > oldLength) {
            valueObject = temp + String.valueOf(new char[newLength - oldLength]);
        }
    }

    public synchronized void toLower() {
        valueObject = WConverter.toLower(valueObject);
    }

}
