/*
 * Defines the base value type of a tagged value model, where each value reports a class tag and a
 * collating rank and this base instance itself stands for nil. Comparison, equality and every
 * is... predicate are built from those two hooks, so a type that overrides classTag and
 * collatingSequence changes how all of them answer. Most accessors and mutators here throw
 * NoSuchMethodError unless overridden. Keyed getters look the element up with at and then ask that
 * element for its own value, while primitive add and set overloads box their argument and forward
 * to the Object overloads.
 */
package com.telrito.value;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;

import java.util.Date;
import java.util.Enumeration;

//*******************************************************************************
//* class WValue
//*******************************************************************************
public class WValue implements Cloneable, WConstants, WInternalConstants {
    // Class version number
    public static String version = "1.00";

//***************************************
// collatingSequence()
//***************************************
    int collatingSequence() {
        // Rank of nil in the cross-type order; compareType subtracts ranks, so a value with a
        // lower rank sorts before nil and one with a higher rank sorts after it.
        return 17;
    }

//***************************************
// compareType()
//***************************************
    int compareType(Object obj) {
        // Two WValues are ordered only by the difference of their ranks, so in this base version
        // any two nil values compare equal (17 - 17 = 0).
        if (obj instanceof WValue) {
            return collatingSequence() - ((WValue)obj).collatingSequence();
        }
        else {
            // A non-WValue argument, null included, is given rank 16, so nil compares one above
            // it: 17 - 16 = 1.
            return collatingSequence() - 16;
        }
    }

//***************************************
// classTag()
//***************************************
    int classTag() {
        // Tag read by the is... predicates below; overriding it is how a value changes which of
        // those predicates answers true.
        return kVStr_Nil;
    }

//***************************************
// add()
//***************************************
    public synchronized final void add(boolean aValue) {
        // Each primitive overload boxes its argument and forwards to add(Object), so overriding
        // that one method is enough to support all of them; here the call still ends in
        // NoSuchMethodError.
        add(new Boolean(aValue));
    }

    public synchronized final void add(char aValue) {
        add(new Character(aValue));
    }

    public synchronized final void add(int aValue) {
        add(new Integer(aValue));
    }

    public synchronized final void add(float aValue) {
        add(new Float(aValue));
    }

    public synchronized final void add(double aValue) {
        add(new Double(aValue));
    }

    public synchronized void add(Object anObject) {
        // Calling any add overload on a plain value ends here; NoSuchMethodError is an Error, not
        // an Exception, so catch (Exception) blocks do not stop it.
        throw new NoSuchMethodError();
    }

//***************************************
// addFirst()
//***************************************
    public synchronized void addFirst(Object anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// addLast()
//***************************************
    public synchronized void addLast(Object anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// addUnique()
//***************************************
    public synchronized void addUnique(Object anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// asGMT()
//***************************************
    public synchronized Date asGMT() {
        throw new NoSuchMethodError();
    }

//***************************************
// at()
//***************************************
    public synchronized WValue at(int aKey) {
        // Every keyed getter relies on at for its lookup; because at throws in this class,
        // get(key), getInt(key) and the rest fail the same way on a nil value.
        throw new NoSuchMethodError();
    }

    public synchronized WValue at(Object aKey) {
        throw new NoSuchMethodError();
    }

//***************************************
// clone()
//***************************************
    public synchronized Object clone() {
        // A fresh nil WValue serves as the copy because the base value holds no state, and any two
        // such copies are equal under equals.
        return new WValue();
    }

//***************************************
// compare()
//***************************************
    public synchronized int compare(Object obj) {
        // At this level ordering is by type rank alone, with the sign of compareType's difference
        // as the result.
        return compareType(obj);
    }

//***************************************
// equals()
//***************************************
    public synchronized boolean equals(Object obj) {
        // Equality means compare returns zero, so it follows the rank order rather than identity;
        // a nil value never equals a non-WValue object, because that comparison yields 1.
        if (this.compare(obj) != 0) {
            return false;
        }
        else {
            return true;
        }
    }

//***************************************
// exists()
//***************************************
    public synchronized boolean exists(int aKey) {
        throw new NoSuchMethodError();
    }

    public synchronized boolean exists(Object aKey) {
        throw new NoSuchMethodError();
    }

//***************************************
// extract()
//***************************************
    public synchronized WValue extract(int begIndex, int aCount) {
        throw new NoSuchMethodError();
    }

//***************************************
// find()
//***************************************
    public synchronized Object find(Object anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// get()
//***************************************
    public synchronized Object get() {
        // A nil value has no payload, so the keyed get methods return null both when at finds
        // nothing and when it finds a nil element.
        return null;
    }

    public synchronized final Object get(int aKey) {
        WValue aValue = this.at(aKey);
        // Only this method and get(Object) check for a missing element; the typed keyed getters
        // call straight through, so a null from at gives them a NullPointerException.
        if (aValue == null) {
            return null;
        }
        else {
            // The element answers for itself, so the Java type of the result depends on which
            // value type at returned.
            return aValue.get();
        }
    }

    public synchronized final Object get(Object aKey) {
        // Same lookup-then-unwrap path as the int-keyed form, with the key passed to at(Object).
        WValue aValue = this.at(aKey);
        if (aValue == null) {
            return null;
        }
        else {
            return aValue.get();
        }
    }

//***************************************
// getBoolean()
//***************************************
    public synchronized boolean getBoolean() {
        throw new NoSuchMethodError();
    }

    public synchronized final boolean getBoolean(int aKey) {
        // The keyed form adds no conversion of its own; whether it succeeds depends entirely on
        // the element's own getBoolean.
        return this.at(aKey).getBoolean();
    }

    public synchronized final boolean getBoolean(Object aKey) {
        return this.at(aKey).getBoolean();
    }

//***************************************
// getByte()
//***************************************
    public synchronized byte getByte() {
        throw new NoSuchMethodError();
    }

    public synchronized final byte getByte(int aKey) {
        return this.at(aKey).getByte();
    }

    public synchronized final byte getByte(Object aKey) {
        return this.at(aKey).getByte();
    }

//***************************************
// getBytes()
//***************************************
    public synchronized void getBytes(int srcBegin, int srcEnd, byte[] dst, int dstBegin) {
        throw new NoSuchMethodError();
    }

//***************************************
// getChar()
//***************************************
    public synchronized char getChar() {
        throw new NoSuchMethodError();
    }

    public synchronized final char getChar(int aKey) {
        return this.at(aKey).getChar();
    }

    public synchronized final char getChar(Object aKey) {
        return this.at(aKey).getChar();
    }

//***************************************
// getChars()
//***************************************
    public synchronized void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
        throw new NoSuchMethodError();
    }

//***************************************
// getClassSymbol()
//***************************************
    public synchronized Object getClassSymbol() {
        throw new NoSuchMethodError();
    }

//***************************************
// getDate()
//***************************************
    public synchronized Date getDate() {
        throw new NoSuchMethodError();
    }

    public synchronized final Date getDate(int aKey) {
        return this.at(aKey).getDate();
    }

    public synchronized final Date getDate(Object aKey) {
        return this.at(aKey).getDate();
    }

//***************************************
// getDouble()
//***************************************
    public synchronized double getDouble() {
        throw new NoSuchMethodError();
    }

    public synchronized final double getDouble(int aKey) {
        return this.at(aKey).getDouble();
    }

    public synchronized final double getDouble(Object aKey) {
        return this.at(aKey).getDouble();
    }

//***************************************
// getElements()
//***************************************
    public synchronized Enumeration getElements() {
        throw new NoSuchMethodError();
    }

//***************************************
// getFloat()
//***************************************
    public synchronized float getFloat() {
        throw new NoSuchMethodError();
    }

    public synchronized final float getFloat(int aKey) {
        return this.at(aKey).getFloat();
    }

    public synchronized final float getFloat(Object aKey) {
        return this.at(aKey).getFloat();
    }

//***************************************
// getInt()
//***************************************
    public synchronized int getInt() {
        throw new NoSuchMethodError();
    }

    public synchronized final int getInt(int aKey) {
        return this.at(aKey).getInt();
    }

    public synchronized final int getInt(Object aKey) {
        return this.at(aKey).getInt();
    }

//***************************************
// getKeys()
//***************************************
    public synchronized Enumeration getKeys() {
        throw new NoSuchMethodError();
    }

//***************************************
// getNotPat()
//***************************************
    public synchronized WValue getNotPat(String aPattern) {
        throw new NoSuchMethodError();
    }

//***************************************
// getObjects()
//***************************************
    public synchronized void getObjects(int srcBegin, int srcEnd, Object[] dst, int dstBegin) {
        throw new NoSuchMethodError();
    }

//***************************************
// getPat()
//***************************************
    public synchronized WValue getPat(String aPattern) {
        throw new NoSuchMethodError();
    }

//***************************************
// getString()
//***************************************
    public synchronized String getString() {
        // Nil renders as the literal text nil; toString is final and returns this, so this text is
        // what a nil value prints.
        return "nil";
    }

    public synchronized final String getString(int aKey) {
        return this.at(aKey).getString();
    }

    public synchronized final String getString(Object aKey) {
        return this.at(aKey).getString();
    }

//***************************************
// hashCode()
//***************************************
    public synchronized int hashCode() {
        // A constant hash stays consistent with equals here, since all nil values are equal; equal
        // values must share a hash for hash-based collections to find them.
        return 0;
    }

//***************************************
// insert()
//***************************************
    public synchronized void insert(int aKey, Object anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// isXXX()
//***************************************
    public final boolean isAggregate() {
        // Aggregate means one of the four container tags (array, sorted array, set, map), and
        // every scalar tag, nil included, gives false; like the other is... predicates this is not
        // synchronized and reads only classTag.
        int aTag = this.classTag();
        if ((aTag == kVStr_Array)
            || (aTag == kVStr_SortedArray)
            || (aTag == kVStr_Set)
            || (aTag == kVStr_Map))
        {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isArray() {
        if (this.classTag() == kVStr_Array) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * kVStr_Char is the ASCII character tag; the Unicode character has its own tag, tested by
     * isChar.
     */
    public final boolean isAsciiChar() {
        if (this.classTag() == kVStr_Char) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * kVStr_String is the ASCII string tag, kept apart from kVStr_UnicodeString, which isString
     * tests.
     */
    public final boolean isAsciiString() {
        if (this.classTag() == kVStr_String) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isBinary() {
        if (this.classTag() == kVStr_Binary) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Both boolean tags count here, while isTrue and isFalse each test just one of them.
     */
    public final boolean isBoolean() {
        int aTag = this.classTag();
        if ((aTag == kVStr_BooleanTrue)
            || (aTag == kVStr_BooleanFalse))
        {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isChar() {
        if (this.classTag() == kVStr_UnicodeChar) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isCurrency() {
        if (this.classTag() == kVStr_Currency) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isDate() {
        if (this.classTag() == kVStr_Date) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isDouble() {
        if (this.classTag() == kVStr_Double) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isFalse() {
        if (this.classTag() == kVStr_BooleanFalse) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isFloat() {
        if (this.classTag() == kVStr_Float) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Integer here means the kVStr_Long tag only; the short tag is not counted, though isNumber
     * does count it.
     */
    public final boolean isInteger() {
        if (this.classTag() == kVStr_Long) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isMap() {
        if (this.classTag() == kVStr_Map) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isNil() {
        // Only values whose classTag returns kVStr_Nil are nil; this base class returns that tag.
        if (this.classTag() == kVStr_Nil) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isNumber() {
        int aTag = this.classTag();
        // Number covers four tags: kVStr_Long integer, kVStr_Float, kVStr_Double, plus kVStr_Short,
        // which has no single predicate of its own here.
        if ((aTag == kVStr_Short)
            || (aTag == kVStr_Long)
            || (aTag == kVStr_Float)
            || (aTag == kVStr_Double))
        {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Object means the kVStr_Opaque tag, not java.lang.Object, so a nil value answers false.
     */
    public final boolean isObject() {
        if (this.classTag() == kVStr_Opaque) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isSet() {
        if (this.classTag() == kVStr_Set) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Only the sorted-array tag passes; isArray does not accept that tag, while isAggregate does.
     */
    public final boolean isSorted() {
        if (this.classTag() == kVStr_SortedArray) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isString() {
        if (this.classTag() == kVStr_UnicodeString) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isSymbol() {
        if (this.classTag() == kVStr_Symbol) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean isTrue() {
        if (this.classTag() == kVStr_BooleanTrue) {
            return true;
        }
        else {
            return false;
        }
    }

//***************************************
// length()
//***************************************
    public synchronized int length() {
        // Length, merge, the remove family, sort and the pattern methods have no meaning for nil
        // and throw NoSuchMethodError unless a type overrides them.
        throw new NoSuchMethodError();
    }

//***************************************
// merge()
//***************************************
    public synchronized void merge(WValue anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// remove()
//***************************************
    public synchronized WValue remove(int aKey) {
        throw new NoSuchMethodError();
    }

    public synchronized WValue remove(Object aKey) {
        throw new NoSuchMethodError();
    }

    public synchronized void remove(int begIndex, int aCount) {
        throw new NoSuchMethodError();
    }

    public synchronized void removeAll() {
        throw new NoSuchMethodError();
    }

    public synchronized WValue removeFirst() {
        throw new NoSuchMethodError();
    }

    public synchronized WValue removeLast() {
        throw new NoSuchMethodError();
    }

//***************************************
// set()
//***************************************
    public synchronized final void set(boolean aValue) {
        set(new Boolean(aValue));
    }

    /**
     * Like the boolean form above, each primitive set boxes the value and calls set(Object); the
     * keyed forms call set(int, Object) or set(Object, Object) in the same way.
     */
    public synchronized final void set(char aValue) {
        set(new Character(aValue));
    }

    public synchronized final void set(int aValue) {
        set(new Integer(aValue));
    }

    public synchronized final void set(float aValue) {
        set(new Float(aValue));
    }

    public synchronized final void set(double aValue) {
        set(new Double(aValue));
    }

    /**
     * The array-range setters take a start index and a count, unlike getBytes, getChars and
     * getObjects, which take srcBegin and srcEnd.
     */
    public synchronized void set(byte[] aValue, int begIndex, int aCount) {
        throw new NoSuchMethodError();
    }

    public synchronized void set(char[] aValue, int begIndex, int aCount) {
        throw new NoSuchMethodError();
    }

    public synchronized void set(Object anObject) {
        throw new NoSuchMethodError();
    }

    public synchronized void set(Object[] anObject, int begIndex, int aCount) {
        throw new NoSuchMethodError();
    }

    public synchronized final void set(int aKey, boolean aValue) {
        set(aKey, new Boolean(aValue));
    }

    public synchronized final void set(int aKey, char aValue) {
        set(aKey, new Character(aValue));
    }

    public synchronized final void set(int aKey, int aValue) {
        set(aKey, new Integer(aValue));
    }

    public synchronized final void set(int aKey, float aValue) {
        set(aKey, new Float(aValue));
    }

    public synchronized final void set(int aKey, double aValue) {
        set(aKey, new Double(aValue));
    }

    public synchronized void set(int aKey, Object anObject) {
        throw new NoSuchMethodError();
    }

    public synchronized final void set(Object aKey, boolean aValue) {
        set(aKey, new Boolean(aValue));
    }

    public synchronized final void set(Object aKey, int aValue) {
        set(aKey, new Integer(aValue));
    }

    public synchronized final void set(Object aKey, float aValue) {
        set(aKey, new Float(aValue));
    }

    public synchronized final void set(Object aKey, double aValue) {
        set(aKey, new Double(aValue));
    }

    public synchronized void set(Object aKey, Object anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// setClassSymbol()
//***************************************
    public synchronized void setClassSymbol(Object anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// setGMT()
//***************************************
    public synchronized void setGMT(Date anObject) {
        throw new NoSuchMethodError();
    }

//***************************************
// setLength()
//***************************************
    public synchronized void setLength(int aCount) {
        throw new NoSuchMethodError();
    }

//***************************************
// sort()
//***************************************
    public synchronized void sort() {
        throw new NoSuchMethodError();
    }

    public synchronized void sortBy(Object aKey) {
        throw new NoSuchMethodError();
    }

//***************************************
// stripNotPat()
//***************************************
    public synchronized void stripNotPat(String aPattern) {
        throw new NoSuchMethodError();
    }

//***************************************
// stripPat()
//***************************************
    public synchronized void stripPat(String aPattern) {
        throw new NoSuchMethodError();
    }

//***************************************
// toLower()
//***************************************
    public synchronized void toLower() {
        throw new NoSuchMethodError();
    }

//***************************************
// toString()
//***************************************
    public synchronized final String toString() {
        // Being final, toString routes all printing through getString, so a type changes its text
        // by overriding getString instead.
        return getString();
    }
}
