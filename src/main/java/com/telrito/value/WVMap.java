package com.telrito.value;

import java.util.Enumeration;

/**
 * A WValue that represents a container object that stores WValue
 * objects which can be retrieved, stored, and deleted by using any
 * useful WValue object as a key.
 *
 */
public class WVMap extends WValue {
    /**
     * Keys pass through WFactory.makeKey before every lookup, store and removal, so a plain Object
     * and its WValue form find the same entry.
     */
    static private final boolean DEBUG = false;
    WHashtable valueObject;
    WVSymbol classSymbol = null; // type symbol

    int classTag() {
        return kVStr_Map;
    }

    int collatingSequence() {
        return 15;
    }

    // CONSTRUCTORS
    public WVMap() {
        classSymbol = null;
        valueObject = new WHashtable();
    }

    /**
     * The class symbol is set before the table exists; setClassSymbol does not touch the table.
     */
    public WVMap(Object symbol) {
        setClassSymbol(symbol);
        valueObject = new WHashtable();
    }

    // UTILITY METHODS

    /**
     * Adds the value to this map as a key with a nil value.
     */
    public synchronized void add(Object value) {
        set(value, null);
    }

    /**
     * Adds a value to this map but first checks whether it exists.
     */
    public synchronized void addUnique(Object value) {
        // The key is made once and reused, so the check and the store use the same key object.
        WValue v = WFactory.makeKey(value);
        if (!valueObject.containsKey(v))
            set(v, null);
    }

    /**
     * Retrieves the object stored at the specified numeric position.
     */
    public synchronized WValue at(int position) {
        // Numeric positions are ordinary keys wrapped as WVInteger, not indexes into an ordering.
        return (at(new WVInteger(position)));
    }

    /**
     * Retrieves the object stored at the specified key.
     */
    public synchronized WValue at(Object key) {
        WValue k = WFactory.makeKey(key);
        return ((WValue) valueObject.get(k));
    }

    public synchronized Object clone() {
        // The class symbol object is shared with the copy; only the table is deep-cloned.
        WVMap nmap = new WVMap(classSymbol);
        nmap.valueObject = valueObject.deepClone();
        return nmap;
    }

    public synchronized int compare(Object w) {
        // The cast below is reached only when compareType reports the same type.
        int retval = compareType(w);
        if (retval == 0)
            retval = valueObject.compare(((WVMap) w).valueObject);
        return (retval);
    }

    public synchronized boolean exists(int position) {
        return (exists(new WVInteger(position)));
    }

    public synchronized boolean exists(Object key) {
        WValue k = WFactory.makeKey(key);
        return (valueObject.containsKey(k));
    }

    public synchronized Object find(Object value) {
        value = WFactory.makeKey(value);
        return (valueObject.find((WValue) value));
    }

    public synchronized Object get() {
        return (this);
    }

    public synchronized Object getClassSymbol() {
        return classSymbol;
    }

    /**
     * Returns an enumeration of the elements of this map. Use the hasMoreElements() and nextElement
     * methods on Enumeration to sequence through the elements.
     */
    public synchronized Enumeration getElements() {
        return valueObject.elements();
    }

    /**
     * Returns an enumeration of the keys of this map. Use the hasMoreElements() and nextElement
     * methods on Enumeration to sequence through the keys.
     */
    public synchronized Enumeration getKeys() {
        return valueObject.keys();
    }

    /**
     * Returns a WVMap that is a copy of this WVMap without those
     * elements whose string key starts with the specified pattern.
     */
    public synchronized WValue getNotPat(String pattern) {
        // Matching ignores case: both the pattern and each key are lower-cased, so "AB" matches
        // key "abc".
        String lowerPattern = WConverter.toLower(pattern);
        WVMap result = new WVMap();
        WValue key;
        Enumeration keys = valueObject.keys();
        while (keys.hasMoreElements()) {
            key = (WValue) keys.nextElement();
            if (!(WConverter.toLower(key.get()).
                    startsWith(lowerPattern))) {
                // The stored value object is passed on, and set wraps it through WFactory.make.
                result.set(key, valueObject.get(key));
            }
        }
        return (result);
    }

    /**
     * Returns a WVMap that is a copy of this WVMap containing only those
     * elements whose string key starts with the specified pattern.
     */
    public synchronized WValue getPat(String pattern) {
        String lowerPattern = WConverter.toLower(pattern);
        WVMap result = new WVMap();
        WValue key;
        Enumeration keys = getKeys();
        while (keys.hasMoreElements()) {
            key = (WValue) keys.nextElement();
            if ((WConverter.toLower(key.get()).
                    startsWith(lowerPattern))) {
                result.set(key, valueObject.get(key));
            }
        }
        return (result);
    }

    /**
     * Output looks like "{ # sym k1: v1, k2: v2 }"; the comma goes before every entry except the
     * first.
     */
    public synchronized String getString() {
        StringBuffer sb = new StringBuffer("{ ");
        // Put the class symbol first if it exists
        if (classSymbol != null) {
            sb.append("# ");
            sb.append(classSymbol.getString());
            sb.append(' ');
        }
        // Entry order follows the table's key enumeration.
        Enumeration keys = valueObject.keys();
        int valsPrinted = 0;
        while (keys.hasMoreElements()) {
            if (valsPrinted != 0)
                sb.append(", ");
            WValue key = (WValue) keys.nextElement();
            WValue val = (WValue) valueObject.get(key);
            sb.append(key.getString());
            sb.append(": ");
            sb.append(val.getString());
            valsPrinted = 1;
        }
        sb.append(" }");
        return sb.toString();
    }

    public synchronized int hashCode() {
        return (valueObject.hashCode());
    }

    public synchronized int length() {
        return (valueObject.size());
    }

    /**
     * Copies elements from the specified WValue into this WVMap,
     * storing each under the same key it has in the source.
     */
    public synchronized void merge(WValue map) {
        // Existing keys are overwritten by the source's values.
        WValue key;
        Enumeration keys = map.getKeys();
        while (keys.hasMoreElements()) {
            key = (WValue) keys.nextElement();
            set(key, map.at(key));
        }
    }

    /**
     * Removes the object stored at the specified numeric position.
     */
    public synchronized WValue remove(int position) {
        return (remove(new WVInteger(position)));
    }

    /**
     * Removes the object stored at the specified key.
     */
    public final synchronized WValue remove(Object value) {
        value = WFactory.makeKey(value);
        return ((WValue) valueObject.remove(value));
    }

    public synchronized void removeAll() {
        valueObject.clear();
    }

    /**
     * Stores the specified value under the specified numeric key.
     *
     * @param position The numeric key under which to store the value.
     */
    public synchronized void set(int position, Object value) {
        set(new WVInteger(position), value);
    }

    /**
     * Stores a copy of the specified value at the specified key
     * position in the map.
     *
     * @param key The key under which to store the value.
     */
    public synchronized void set(Object key, Object value) {
        WValue k = WFactory.makeKey(key);
        valueObject.put(k, WFactory.make(value));
    }

    public synchronized void setClassSymbol(Object c) {
        classSymbol = WVSymbol.makeSymbol(c);
    }

    /**
     * Modifies the WVMap object so that it no longer contains
     * elements whose string key does not start with the specified
     * pattern.
     */
    public synchronized void stripNotPat(String pattern) {
        // Matching ignores case, as in getPat.
        String lowerPattern = WConverter.toLower(pattern);
        WValue key;
        Enumeration keys = valueObject.keys();
        while (keys.hasMoreElements()) {
            key = (WValue) keys.nextElement();
            if (!(WConverter.toLower(key.get()).
                    startsWith(lowerPattern))) {
                // Entries are removed while the key enumeration is still open.
                remove(key);
            }
        }
    }

    /**
     * Modifies the WVMap object so that it no longer contains
     * elements whose string key starts with the specified pattern.
     */
    public synchronized void stripPat(String pattern) {
        String lowerPattern = WConverter.toLower(pattern);
        WValue key;
        Enumeration keys = valueObject.keys();
        while (keys.hasMoreElements()) {
            key = (WValue) keys.nextElement();
            if ((WConverter.toLower(key.get()).
                    startsWith(lowerPattern))) {
                remove(key);
            }
        }
    }
}
