/*
 * Read accessors shared by the character values, each reading the stored Character.
 */
package com.telrito.value;

public abstract class WVCharBase extends WVSimpleBase {
    /** getByte */
    public final synchronized byte getByte() {
        return (byte)(((Character)valueObject).charValue());
    }

    /** getChar */
    public final synchronized char getChar() {
        return ((Character)valueObject).charValue();
    }

    /** getInt */
    public final synchronized int getInt() {
        return ((Character)valueObject).charValue();
    }
}
