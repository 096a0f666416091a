/*
 * Ordered, synchronized array value. Every incoming element is wrapped by WFactory.make and kept
 * in the inherited WVector valueObject, optionally tagged with a class symbol from
 * WVSymbol.makeSymbol. Constructors leave the symbol null or set it first, then fill the vector
 * through the base set methods. Most edits change valueObject in place, but sort and sortBy build
 * a new vector and swap it in.
 */
package com.telrito.value;

public class WVArray extends WVArrayBase {
    int classTag() {
        return kVStr_Array;
    }

    /** Default Constructor */
    public WVArray() {
        classSymbol = null;
    }

    /** Dynamic Constructor */
    public WVArray(Object[] values) {
        classSymbol = null;
        set(values);
    }

    /** Static Constructor */
    public WVArray(Object[] values, int start, int length) {
        classSymbol = null;
        set(values, start, length);
    }

    // rem ----- class symbol constructors -----
    public WVArray(Object classSymbol) {
        setClassSymbol(classSymbol);
    }

    public WVArray(Object classSymbol, Object[] values) {
        setClassSymbol(classSymbol);
        set(values);
    }

    public WVArray(String classSymbol, Object[] values, int start, int length) {
        setClassSymbol(classSymbol);
        set(values, start, length);
    }

    /** add */
    public synchronized void add(Object value) {
        addLast(value);
    }

    /** addFirst */
    public synchronized void addFirst(Object value) {
        valueObject.insertElementAt(WFactory.make(value), 0);
    }

    /** addLast */
    public synchronized void addLast(Object value) {
        valueObject.insertElementAt(WFactory.make(value), valueObject.size());
    }

    /** addUnique */
    public synchronized void addUnique(Object value) {
        WValue local = WFactory.make(value);
        // The wrapped value is only appended when indexOf finds no matching element, so repeated
        // calls with equal values leave a single copy.
        if (valueObject.indexOf(local) == -1) addLast(local);
    }

    public synchronized Object clone() {
        // The copy keeps the class symbol but takes its elements from the vector's deepClone
        // rather than sharing this element list.
        return new WVArray(classSymbol, valueObject.deepClone());
    }

    /** extract */
    public synchronized WValue extract(int start, int length) {
        return new WVArray(valueObject.extract(start, length));
    }
    
    /** find */
    public synchronized Object find(Object to_find) {
        // The index comes back boxed as an Integer, or null when indexOf reports -1 for no match.
        int index = valueObject.indexOf(WFactory.make(to_find));
        if (index >= 0)
            return new Integer(index);
        else
            return null;
    }

    /** insert */
    public synchronized void insert(int at, Object value) {
        valueObject.insertElementAt(WFactory.make(value), at);
    }

    /** set at() */
    public synchronized void set(int offset, Object value) {
        // Writing past the end pads with empty WValue elements first. With size 2 and offset 5,
        // fillem is 5 - 2 - 1 = 2, so the loop runs three times to fill offsets 2 to 4 and the
        // value lands at 5. With offset equal to size, fillem is -1 and the value is simply
        // appended.
        if(offset >= valueObject.size()) {
            int fillem = offset - valueObject.size() - 1;
            for(int loop = 0; loop <= fillem; loop++) {
                valueObject.addElement(new WValue());
            }
            valueObject.addElement(WFactory.make(value));
        }
        else {
            valueObject.setElementAt(WFactory.make(value), offset);
        }
    }

    /** setClassSymbol */
    public synchronized void setClassSymbol(Object symbol) {
        classSymbol = WVSymbol.makeSymbol(symbol);
    }

    /** setLength */
    public synchronized void setLength(int newLength) {
        int oldLength = valueObject.size();
        // Growing appends empty WValue elements, and shrinking drops the tail through setSize.
        if(newLength > oldLength) {
            int fillem = newLength - oldLength;
            for(int loop = 0; loop < fillem; loop++) {
                valueObject.addElement(new WValue());
            }
        }
        else if(newLength < oldLength) {
            valueObject.setSize(newLength);
        }
    }

    /** sort */
    public synchronized void sort() {
        WVector values = valueObject;
        // valueObject starts empty because where() searches it while the old elements are read
        // from the saved vector. Each element goes after all equal ones already placed, so equal
        // elements keep their original order.
        valueObject = new WVector();

        int imax = values.size();
        for(int i = 0; i < imax; i++) {
            WValue value = values.at(i);
            int offset = where(value);
            valueObject.insertElementAt(value, offset);
        }
    }

    /** sortBy */
    public synchronized void sortBy(Object obj) {
        if (!(obj instanceof WVArray)) throw new IllegalArgumentException("expected WVArray");
        WVArray sPrefs = (WVArray)obj;      // get sort preferences
        // Element 0 of the preferences is the sub-element index to sort on. A second element "r"
        // asks for descending order and is honoured only when the array has exactly two elements.
        int subelement = sPrefs.getInt(0);  // get subelement number
        boolean reverse = false;            // check if reverse order
        if(sPrefs.length() == 2 && sPrefs.at(1).get().equals("r")) reverse = true;

        int count = valueObject.size();     // get object length
        WVector sData = new WVector();      // make auxilliary Vector
        WVSorted keys = new WVSorted();     // make Sorted object

        for(int i = 0; i < count; i++) {    // while more native objects...
            WValue value = at(i);           // get Value object
            if (!value.isArray()) throw new IllegalArgumentException("expected WVArray");
            WValue subValue = value.at(subelement); // get subValue
            // keys and sData grow in step, since each value goes into sData at the position its
            // key takes in keys; sData thus ends up ordered by the chosen sub-element.
            int where = keys.where(subValue);       // find the insertion point among the keys
            keys.add(subValue);             // add the key
            sData.insertElementAt(value, where); // and insert the value
        }

        if(reverse) {                       // reverse the order
            // The result is copied back to front into a new vector, so with "r" the whole array is
            // in descending key order.
            WVector rData = new WVector();
            for(int i = count - 1; i >= 0; i--) {
                rData.addElement(sData.elementAt(i));
            }
            sData = rData;
        }

        valueObject = sData;
    }
}
