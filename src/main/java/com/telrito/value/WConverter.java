/*
 * Static coercions from plain Java objects or WValue wrappers to strings, numbers, chars, bytes,
 * arrays, booleans and dates, each throwing IllegalArgumentException when the input is neither
 * form. It also has helpers that render strings as quoted literals or identifier-like names. The
 * WValue branches check the wrapper's kind before calling its getter.
 */
package com.telrito.value;

import com.telrito.WUtilities;

import java.util.Date;

abstract class WConverter {

  static String toString(Object value) {
    // The byte-array constructor with high byte 0 turns each byte into the char with the same low
    // eight bits, so byte 0x41 gives 'A'.
    if (value instanceof byte[])
      return new String((byte[])value, 0);
    else if (value instanceof char[])
      return new String((char[])value);
    else if (value instanceof WValue)
      return String.valueOf(((WValue)value).get());
    else 
      return String.valueOf(value);
  }
  
  static String toLower(Object value) {
    StringBuffer buf = new StringBuffer(toString(value));
    // Only ASCII letters are lowered; other characters, including accented letters such as 'À',
    // stay as they are.
    for (int i = 0; i < buf.length(); i++) {
      char c = buf.charAt(i);
      if (c >= 'a' && c <= 'z' || 
          c >= 'A' && c <= 'Z') {
        buf.setCharAt(i, Character.toLowerCase(c));
      }
    }
    return buf.toString();
  }

  static int toInt (Object value) {
    if (value instanceof Number)
      return ((Number)value).intValue();
    else if (value instanceof Character)
      return ((Character)value).charValue();
    else if (value instanceof WValue &&
        (((WValue)value).isNumber() ||
        ((WValue)value).isChar() ||
        ((WValue)value).isAsciiChar()))
      return ((WValue)value).getInt();
    else 
      throw new IllegalArgumentException("expected Number");
  }

  static double toDouble (Object value) {
    if (value instanceof Number)
      return ((Number)value).doubleValue();
    else if (value instanceof WValue &&
        ((WValue)value).isNumber())
      return ((WValue)value).getDouble();
    else
      throw new IllegalArgumentException("expected Number");
  }

  static float toFloat (Object value) {
    if (value instanceof Number)
      return ((Number)value).floatValue();
    else if (value instanceof WValue &&
        ((WValue)value).isNumber())
      return ((WValue)value).getFloat();
    else
      throw new IllegalArgumentException("expected Number");
  }

  static char toChar (Object value) {
    if (value instanceof Character)
      return ((Character)value).charValue();
    else if (value instanceof Number)
      return (char)((Number)value).intValue();
    else if (value instanceof WValue &&
        (((WValue)value).isChar() ||
        ((WValue)value).isAsciiChar() ||
        ((WValue)value).isNumber()))
      return ((WValue)value).getChar();
    else 
      throw new IllegalArgumentException("expected Character or Number");
  }

  static byte toByte (Object value) {
    if (value instanceof Character)
        return (byte)((Character)value).charValue();
    else if (value instanceof Number)
      return (byte)((Number)value).intValue();
    else if (value instanceof WValue &&
        (((WValue)value).isChar() ||
        ((WValue)value).isAsciiChar() ||
        ((WValue)value).isNumber()))
      return ((WValue)value).getByte();
    else 
      throw new IllegalArgumentException("expected Character or Number");
  }

  static byte [] toBytes (Object value) {
    if (value instanceof byte[])
      return (byte[])value;
    else if (value instanceof WValue &&
        ((WValue)value).isBinary())
      return (byte[])((WValue)value).get();
    else 
      throw new IllegalArgumentException("expected WVBinary or byte[]");
  }

  static Object[] toObjects (Object value) {
    // Unlike the other converters, null is passed back as null instead of failing the instanceof
    // checks.
    if (value == null)
      return null;
    else if (value instanceof Object[])
      return (Object[])value;
    else if (value instanceof WValue &&
        (((WValue)value).isArray() ||
        ((WValue)value).isSorted() ||
        ((WValue)value).isSet()))
      return (Object[])((WValue)value).get();
    else 
      throw new IllegalArgumentException("expected Object[]");
  }

  static boolean toBoolean (Object value) {
    if (value instanceof Boolean)
      return ((Boolean)value).booleanValue();
    else if (value instanceof WValue &&
        ((WValue)value).isBoolean())
      return ((WValue)value).getBoolean();
    else 
      throw new IllegalArgumentException("expected Boolean");
  }

  static Date toDate (Object value) {
    if (value instanceof Date)
      return (Date)value;
    else if (value instanceof WValue &&
        ((WValue)value).isDate())
      return ((WValue)value).getDate();
    else 
      throw new IllegalArgumentException("expected Date");
  }

  static void appendChar(StringBuffer buf, char c, boolean label, boolean prefix){
    if (c == '\t')
      buf.append("\\t");
    else if (c == '\\')
      buf.append("\\\\");
    else if (c >= 32 && c <= 127)
      buf.append(c);
    else {
      if (label) {
        buf.append("\\u");
        buf.append(WUtilities.toHex(c));
      } else {
        buf.append("\\");
        if (prefix) buf.append('x');
        buf.append(WUtilities.toHex(((byte)c)));
      }
    }
  }

  static String toPrettyString(String value, boolean label) {
    StringBuffer buf;
    if (label)
      buf = new StringBuffer("#\"");
    else
      buf = new StringBuffer("\"");
    if (value.length() > 0)
      for (int i = 0; i < value.length(); i++) {
        // Each double quote gets a backslash before appendChar copies it, so a"b is written as
        // a\"b; a label also puts # before the opening quote.
        if (value.charAt(i) == '\"') buf.append("\\");
        appendChar(buf, value.charAt(i), label, true);
      }
    buf.append('\"');
    return buf.toString();
  }

  static boolean isPresentable(char c, boolean first) {
    // Letters and underscore may start a name; digits are allowed only after the first character.
    boolean goodChar = (c >= 'a' && c <= 'z' ||
                        c >= 'A' && c <= 'Z' ||
                        c == '_');
    if (!first)
      goodChar = goodChar || (c >= '0' && c <= '9');
    return goodChar;
  }

  static boolean isPresentable(String value) {
    if (value.length() == 0)
       return false;
    for (int i = 0; i < value.length(); i++)
      if (!isPresentable(value.charAt(i), (i == 0)))
        return false;
    // The words true, false and nil are refused even though they pass the character test, so
    // makePresentable quotes them.
    if (value.equals("true") ||
        value.equals("false") ||
        value.equals("nil"))
      return false;
    return true;
  }

  static String makePresentable(String value) {
    if (isPresentable(value))
      return value;
    // Other names are wrapped in bars, with bar and backslash escaped: "a b" gives |a b|, "x|y"
    // gives |x\|y|, and "" gives ||.
    StringBuffer buf = new StringBuffer("|");
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '|' || c == '\\')
        buf.append('\\');
      buf.append(c);
    }
    buf.append('|');
    return buf.toString();
  }
}
