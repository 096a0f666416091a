/*
 * Byte-array value with an optional class symbol. Every edit builds a fresh array of the new size
 * and replaces valueObject rather than resizing in place. Construction and set copy the given
 * range, so the value starts with its own array. compare, hashCode and getString read the array
 * directly, and get hands back the stored array itself.
 */
package com.telrito.value;

public class WVBinary extends WValue {
    WVSymbol classSymbol;
    byte[] valueObject;

    int collatingSequence() {
        return 13;
    }

    int classTag() {
        return kVStr_Binary;
    }

    /**
     * Bytes are compared signed, then by length. {1, 2} against {1, 2, 0} gives -1. {0x7F} against
     * {(byte)0x80} gives 127 - (-128) = 255, because bytes above 0x7F are negative in Java.
     */
    static int compareBytes(byte[] lh, byte[] rh) {
        int rval = 0;
        int loopmax = Math.min(lh.length, rh.length);
        for(int loop = 0; loop < loopmax; loop++) {
            if(lh[loop] != rh[loop]) {
                rval = lh[loop] - rh[loop];
                break;
            }
        }
        if(rval == 0) rval = lh.length - rh.length;
        return rval;
    }

    /** Default Constructor */
    public WVBinary() {
        classSymbol = null;
        valueObject = new byte[0];
    }

    /** Static Constructor */
    public WVBinary(byte[] data) {
        classSymbol = null;
        set(data, 0, data.length);
    }

    /** Static Constructor */
    public WVBinary(byte[] data, int offset, int length) {
        classSymbol = null;
        set(data, offset, length);
    }

    /** Dynamic Constructor */
    public WVBinary(Object classSymbol) {
        setClassSymbol(classSymbol);
        valueObject = new byte[0];
    }

    /** Dynamic Constructor */
    public WVBinary(Object classSymbol, byte[] data) {
        setClassSymbol(classSymbol);
        set(data, 0, data.length);
    }

    /** Dynamic Constructor */
    public WVBinary(Object classSymbol, byte[] data, int offset, int length) {
        setClassSymbol(classSymbol);
        set(data, offset, length);
    }
    
    /** addFirst */
    public synchronized void addFirst(Object value) {
        byte[] newBytes = WConverter.toBytes(value);
        byte[] oldBytes = valueObject;

        byte[] tmpBytes = new byte[oldBytes.length + newBytes.length];
        System.arraycopy(newBytes, 0, tmpBytes, 0, newBytes.length);
        System.arraycopy(oldBytes, 0, tmpBytes, newBytes.length, oldBytes.length);
        valueObject = tmpBytes;
    }

    /** addLast */
    public synchronized void addLast(Object value) {
        byte[] oldBytes = valueObject;
        byte[] newBytes = WConverter.toBytes(value);

        byte[] tmpBytes = new byte[oldBytes.length + newBytes.length];
        System.arraycopy(oldBytes, 0, tmpBytes, 0, oldBytes.length);
        System.arraycopy(newBytes, 0, tmpBytes, oldBytes.length, newBytes.length);
        valueObject = tmpBytes;
    }

    /** clone */
    public synchronized Object clone() {
        // The constructor copies through set, so the clone owns a separate array; the symbol
        // passes through setClassSymbol again.
        return new WVBinary(classSymbol, valueObject);
    }

    /** compare */
    public synchronized int compare(Object o) {
        int rval;
        if(o instanceof byte[]) {
            rval = compareBytes(valueObject, (byte[])o);
        }
        else {
            rval = compareType(o);
            // Any operand other than a byte array is ranked by compareType first and cast to
            // WVBinary only when that reports 0.
            if(rval == 0) rval = compareBytes(valueObject, ((WVBinary)o).valueObject);
        }
        return rval;
    }

    /** extract */
    public synchronized WValue extract(int offset, int length) {
        return new WVBinary(valueObject, offset, length);
    }

    /** get */
    public synchronized Object get() {
        // Returns the stored array, not a copy, so writes by the caller change this value.
        return valueObject;
    }

    /** getBytes copies the bytes from offset up to stop */
    public synchronized void getBytes(int offset, int stop, byte[] values, int where) {
        // Copies stop - offset bytes from offset into values at where; the second argument is an
        // end position, not a count.
        System.arraycopy(valueObject, offset, values, where, stop - offset);
    }

    /** getClassSymbol */
    public synchronized Object getClassSymbol() {
        return classSymbol;
    }

    /** getString overriden */
    public synchronized String getString() {
        StringBuffer sb = new StringBuffer("[ binary: ");
        if(classSymbol != null) {
            sb.append(classSymbol.getString());
            sb.append(' ');
        }
        // The deprecated String(byte[], int) constructor with high byte 0 maps each byte to a
        // character 0 to 255, which toPrettyString then renders.
        sb.append(WConverter.toPrettyString(new String(valueObject, 0), false));
        sb.append(" ]");
        return sb.toString();
    }

    /** hashCode */
    public synchronized int hashCode() {
        int rval = 0, length = valueObject.length;
        // Arrays under 16 bytes hash every byte. Longer ones mix in only every (length / 8)-th
        // byte, so a 20-byte array samples indices 0, 2, ... 18, ten bytes in all.
        if(length < 16) {
            for(int loop = 0; loop < length; loop++) {
                rval = rval * 37 + valueObject[loop];
            }
        }
        else{
            int skip = length / 8;
            for(int loop = 0; loop < length; loop += skip) {
                rval = rval * 39 + valueObject[loop];
            }
        }
        return rval;
    }

    /** insert */
    public synchronized void insert(int offset, Object value) {
        byte[] oldBytes = valueObject;
        byte[] newBytes = WConverter.toBytes(value);

        byte[] tmpBytes = new byte[oldBytes.length + newBytes.length];
        // offset must lie in 0 to length. The old bytes before offset, then the new bytes, then
        // the rest of the old bytes fill the larger array.
        System.arraycopy(oldBytes, 0, tmpBytes, 0, offset);
        System.arraycopy(newBytes, 0, tmpBytes, offset, newBytes.length);
        System.arraycopy(oldBytes, offset, tmpBytes, offset + newBytes.length, (oldBytes.length - offset));
        valueObject = tmpBytes;
    }

    /** length */
    public synchronized int length() {
        return valueObject.length;
    }

    /** remove */
    public synchronized void remove(int offset, int length) {
        byte[] oldBytes = valueObject;

        // The head before offset and the tail after the removed range are joined; a range beyond
        // the array makes arraycopy or the allocation throw.
        byte[] tmpBytes = new byte[oldBytes.length - length];
        System.arraycopy(oldBytes, 0, tmpBytes, 0, offset);
        System.arraycopy(oldBytes, offset + length, tmpBytes, offset, oldBytes.length - offset - length);
        valueObject = tmpBytes;
    }

    /** removeAll */
    public synchronized void removeAll() {
        valueObject = new byte[0];
    }

    /** Dynamic Constructor */
    public synchronized void set(byte[] data, int offset, int length) {
        valueObject = new byte[length];
        System.arraycopy(data, offset, valueObject, 0, length);
    }

    /** Dynamic Constructor */
    public synchronized void set(Object o) {
        byte[] data = WConverter.toBytes(o);
        set(data, 0, data.length);
    }

    /** setClassSymbol */
    public synchronized void setClassSymbol(Object symbol) {
        classSymbol = WVSymbol.makeSymbol(symbol);
    }

    /** setLength */
    public synchronized void setLength(int newLength) {
        byte[] oldBytes = valueObject;
        // Growing pads with zero bytes, since new Java arrays start zeroed, and shrinking keeps
        // the first newLength bytes. An equal length leaves the array untouched.
        if(newLength > oldBytes.length) {
            byte[] tmpBytes = new byte[newLength];
            System.arraycopy(oldBytes, 0, tmpBytes, 0, oldBytes.length);
            valueObject = tmpBytes;
        }
        else if(newLength < oldBytes.length) {
            byte[] tmpBytes = new byte[newLength];
            System.arraycopy(oldBytes, 0, tmpBytes, 0, newLength);
            valueObject = tmpBytes;
        }
    }
}
