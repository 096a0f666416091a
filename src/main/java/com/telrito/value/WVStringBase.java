/*
 * Shared String handling: the setters turn objects or byte or char ranges into the stored String,
 * and the length and copy methods cast valueObject to String, so it must hold one.
 */
package com.telrito.value;

/**
 * The base for WValues built on java.lang.String
 *
 */
public abstract class WVStringBase extends WVSimpleBase {
    public synchronized int hashCode() {
        if (valueObject == null)
            return (0);
        // Hashes the lowercased text, so values that differ only in letter case hash alike.
        return (WConverter.toLower(valueObject).hashCode());
    }

    public final synchronized int length() {
        return (((String) valueObject).length());
    }

    public final synchronized void getBytes(int srcBegin, int srcEnd,
                                            byte dst[], int dstBegin) {
        ((String) valueObject).getBytes(srcBegin, srcEnd,
                dst, dstBegin);
    }

    public final synchronized void getChars(int srcBegin, int srcEnd,
                                            char dst[], int dstBegin) {
        ((String) valueObject).getChars(srcBegin, srcEnd,
                dst, dstBegin);
    }

    public synchronized void set(Object i) {
        valueObject = WConverter.toString(i);
    }

    public final synchronized void set(byte[] i, int start, int len) {
        // Uses the String constructor with a high byte of 0, so each byte b becomes the char (b &
        // 0xff), from 0 to 255.
        valueObject = new String(i, 0, start, len);
    }

    public final synchronized void set(char[] i, int start, int len) {
        valueObject = new String(i, start, len);
    }


}
