/*
 * Gives number values their typed getters by reading the held object as a Number, and text output
 * that keeps non-integer values looking fractional.
 */
package com.telrito.value;

/**
 * The base for WValues that hold a number.
 *
 */
public abstract class WVNumberBase extends WVSimpleBase {
    public synchronized byte getByte() {
        // Narrows through int first, so a held 300 comes back as byte 44.
        return ((byte) ((Number) valueObject).intValue());
    }

    public synchronized char getChar() {
        return ((char) ((Number) valueObject).intValue());
    }

    public synchronized double getDouble() {
        return (((Number) valueObject).doubleValue());
    }

    public synchronized float getFloat() {
        return (((Number) valueObject).floatValue());
    }

    public synchronized int getInt() {
        return (((Number) valueObject).intValue());
    }

    public synchronized String getString() {
        if (valueObject instanceof Integer)
            return valueObject.toString();

        String s = valueObject.toString();
        // Adds ".0" when the text has neither a point nor an exponent, so a non-Integer whole
        // number whose text is "3" prints as "3.0".
        if ((s.indexOf('.') == -1) &&
                (s.indexOf('e') == -1) &&
                (s.indexOf('E') == -1))
            s += ".0";

        return s;
    }


}
