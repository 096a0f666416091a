/*
 * Writes WValue trees to an output stream in a compact tagged binary form and predicts the byte
 * count of that form. deflate switches on the value's class tag, writes the tag and payload with
 * variable-length numbers, and recurses into arrays, sets and maps. size walks the same cases with
 * the matching sizeX helpers, so a caller can send the length before the body. Any change to how a
 * case is written must be made in both methods.
 */
package com.telrito.value;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

public final class WDeflater implements WConstants, WInternalConstants {

  private OutputStream stream;

  public WDeflater(OutputStream aStream) {
    super();
    stream = aStream;
  }
  
  public synchronized void deflate(WValue value) throws IOException {

    int tag = value.classTag();
    switch (tag) {

      case kVStr_Nil :
      case kVStr_BooleanTrue :
      case kVStr_BooleanFalse :
        // These tags carry no payload; the tag alone is the value.
        putNumber(tag);
        break;

      // One byte for a plain char, and two big-endian bytes for a Unicode char or a short.
      case kVStr_Char :
        putNumber(tag);
        putByte(value.getByte());
        break;

      case kVStr_UnicodeChar :
        putNumber(tag);
        putShort((short)value.getChar());
        break;

      case kVStr_Short :
        putNumber(tag);
        putShort((short)value.getInt());
        break;

      case kVStr_Long : {
        int number = value.getInt();
        // integers that fall inside the tag range get the tag written in front
        if (number >= kVStr_FirstCode && number <= kVStr_LastCode)
          putNumber(tag);
        putNumber(number);
        break;
      }

      case kVStr_Float :
        putNumber(tag);
        putFloat(value.getFloat());
        break;

      case kVStr_Double :
        putNumber(tag);
        putDouble(value.getDouble());
        break;

      case kVStr_Date :
        putNumber(tag);
        putDate(value.asGMT());
        break;

      case kVStr_String :
      case kVStr_PreSymbol :
      case kVStr_Symbol :
        putNumber(tag);
        // The length prefix counts characters, and each character is written as its low eight
        // bits.
        putStringAsBytes((String)value.get());
        break;

      case kVStr_UnicodeString :
        putNumber(tag);
        // The prefix is the byte count, twice the character count, and each char follows as two
        // big-endian bytes.
        putStringAsChars((String)value.get());
        break;

      case kVStr_Binary : {
        WValue symbol = (WVSymbol)value.getClassSymbol();
        if (symbol != null && symbol.equals("wunkop")) {
          // raw bytes: the first byte is written as a number, the rest as is
          byte[] bytes = (byte[])value.get();
          putNumber(bytes[0]);
          putBytes(bytes, 1, bytes.length - 1);
          break;
        }
        // Other binaries write the optional class symbol, the tag, then the length-prefixed bytes.
        putSymbol(value);
        putNumber(tag);
        putBytes(((WVBinary)value).valueObject);
        break;
      }

      case kVStr_Array :
        putSymbol(value);
        // falls through

      case kVStr_SortedArray :
      case kVStr_Set :
        // Sorted arrays and sets skip the class symbol; all three then write the tag, the element
        // count and each element recursively.
        putNumber(tag);
        putNumber(value.length());
        for (int i = 0; i < value.length(); i++)
          deflate(value.at(i));
        break;

      case kVStr_Map : {
        putSymbol(value);
        putNumber(tag);
        // Entry count, then each key followed by its value, both deflated recursively.
        putNumber(value.length());
        Enumeration keys = value.getKeys();
        while (keys.hasMoreElements()) {
          WValue key = (WValue)keys.nextElement();
          deflate(key);
          deflate(value.at(key));
        }
        break;
      }

      case kVStr_Currency :
        putNumber(tag);
        // Currency always declares an 8-byte payload and writes the long big-endian.
        putNumber(8);
        putLong(((WVCurrency)value).valueObject);
        break;

      default :
        // An unknown tag aborts the write with an IOException before any byte of this value is
        // written.
        throw new IOException("bad class tag " + tag);
    }
  }
  
  private int sizeNumber(int anInt) {
    // Mirrors putNumber's three forms: 1 byte for -64..63, 2 bytes for -8192..8191, otherwise a
    // marker byte plus four.
    if (anInt >= -64 && anInt <= 63)
      return 1;
    else if (anInt >= -8192 && anInt <= 8191)
      return 2;
    else
      return 5;
  }
  
  private int sizeSymbol(WValue value) {
    WValue symbol = (WVSymbol)value.getClassSymbol();
    // No class symbol costs nothing; otherwise it is the PreSymbol tag, the length number and one
    // byte per character, as putSymbol writes them.
    if (symbol == null)
      return 0;
    else
      return sizeNumber(kVStr_PreSymbol) + sizeNumber(symbol.length()) + symbol.length();
  }
  
  private int sizeDate(Date date) {
    // Counts the same eight numbers putDate writes; month, day, hours, minutes, seconds and the
    // trailing 0 and 1 each fit one byte, and a four-digit year takes two.
    return sizeNumber(date.getYear() + 1900) + 
           sizeNumber(date.getMonth() + 1) + 
           sizeNumber(date.getDate()) +
           sizeNumber(date.getHours()) + 
           sizeNumber(date.getMinutes()) + 
           sizeNumber(date.getSeconds()) + 
           sizeNumber(0) + sizeNumber(1);
  }
  
  public synchronized int size(WValue value) {
    int count = 0;

    int tag = value.classTag();
    switch (tag) {

      case kVStr_Nil :
      case kVStr_BooleanTrue :
      case kVStr_BooleanFalse :
        count += sizeNumber(tag);
        break;

      case kVStr_Char :
        count += sizeNumber(tag) + 1;
        break;

      case kVStr_UnicodeChar :
      case kVStr_Short :
        count += sizeNumber(tag) + 2;
        break;

      case kVStr_Long : {
        int number = value.getInt();
        // Same rule as deflate: the tag counts only for integers inside the tag range.
        if (number >= kVStr_FirstCode && number <= kVStr_LastCode)
          count += sizeNumber(tag);
        count += sizeNumber(number);
        break;
      }

      case kVStr_Float :
        count += sizeNumber(tag) + 4;
        break;

      case kVStr_Double :
        count += sizeNumber(tag) + 8;
        break;

      case kVStr_Date :
        count += sizeNumber(tag);
        count += sizeDate(value.asGMT());
        break;

      case kVStr_String :
      case kVStr_PreSymbol :
      case kVStr_Symbol :
        count += sizeNumber(tag) + sizeNumber(value.length()) + value.length();
        break;

      case kVStr_UnicodeString :
        count += sizeNumber(tag) + sizeNumber(2*value.length()) + 2*value.length();
        break;

      // The "wunkop" raw form is counted as deflate writes it: the first byte as a number, then
      // the rest with its length.
      case kVStr_Binary : {
        WValue symbol = (WVSymbol)value.getClassSymbol();
        if (symbol != null && symbol.equals("wunkop")) {
          byte[] bytes = (byte[])value.get();
          count += sizeNumber(bytes[0]) + sizeNumber(bytes.length - 1) + bytes.length - 1;
          break;
        }
        count += sizeSymbol(value) + sizeNumber(tag);
        count += sizeNumber(value.length()) + value.length();
        break;
      }

      case kVStr_Array :
        count += sizeSymbol(value);
        // falls through

      case kVStr_SortedArray :
      case kVStr_Set :
        count += sizeNumber(tag) + sizeNumber(value.length());
        for (int i = 0; i < value.length(); i++)
          count += size(value.at(i));
        break;

      case kVStr_Map : {
        count += sizeSymbol(value) + sizeNumber(tag) + sizeNumber(value.length());
        // Each entry adds the full sizes of its key and of its value.
        Enumeration keys = ((WVMap)value).valueObject.keys();
        while (keys.hasMoreElements()) {
          WValue key = (WValue)keys.nextElement();
          count += size(key) + size(value.at(key));
        }
        break;
      }

      case kVStr_Currency :
        count += sizeNumber(tag) + sizeNumber(8) + 8;
        break;
    }

    return count;
  }
  
  private void putNumber(int anInt) throws IOException {
    // Worked cases: -5 is written as the single byte 59. 100 becomes 100+8192 = 0x2064, sent as
    // 0xA0 then 0x64, with top bits 10 marking the two-byte form. 10000 is outside both ranges and
    // becomes 0xC0 followed by its four big-endian bytes.
    if (anInt >= -64 && anInt <= 63)
      stream.write(anInt + 64);
    else if (anInt >= -8192 && anInt <= 8191) {
      anInt += 8192;
      stream.write(((anInt >>> 8 ) & 0xff) | 0x80);
      stream.write((anInt & 0xff));
    } else {
      stream.write(192);
      putInt(anInt);
    }
  }
  
  private void putByte(byte aByte) throws IOException {
    stream.write(aByte);
  }
  
  private void putShort(short aShort) throws IOException {
    // Big-endian: high byte first.
    stream.write((aShort >>> 8) & 0xff);
    stream.write(aShort & 0xff);
  }
  
  private void putInt(int anInt) throws IOException {
    stream.write((anInt >>> 24) & 0xff);
    stream.write((anInt >>> 16) & 0xff);
    stream.write((anInt >>> 8) & 0xff);
    stream.write(anInt & 0xff);
  }
  
  private void putLong(long aLong) throws IOException {
    stream.write((int)((aLong >>> 56) & 0xff));
    stream.write((int)((aLong >>> 48) & 0xff));
    stream.write((int)((aLong >>> 40) & 0xff));
    stream.write((int)((aLong >>> 32) & 0xff));
    stream.write((int)((aLong >>> 24) & 0xff));
    stream.write((int)((aLong >>> 16) & 0xff));
    stream.write((int)((aLong >>> 8) & 0xff));
    stream.write((int)aLong & 0xff);
  }
  
  private void putFloat(float aFloat) throws IOException {
    int bits = Float.floatToIntBits(aFloat);
    // Unlike putInt and putShort, floats go out least significant byte first; putDouble does the
    // same.
    stream.write(bits & 0xff);
    stream.write((bits >>> 8) & 0xff);
    stream.write((bits >>> 16) & 0xff);
    stream.write((bits >>> 24) & 0xff);
  }
  
  private void putDouble(double aDouble) throws IOException {
    long bits = Double.doubleToLongBits(aDouble);
    stream.write((int)(bits) & 0xff);
    stream.write((int)(bits >>> 8) & 0xff);
    stream.write((int)(bits >>> 16) & 0xff);
    stream.write((int)(bits >>> 24) & 0xff);
    stream.write((int)(bits >>> 32) & 0xff);
    stream.write((int)(bits >>> 40) & 0xff);
    stream.write((int)(bits >>> 48) & 0xff);
    stream.write((int)(bits >>> 56) & 0xff);
  }

  private void putStringAsBytes(String aString) throws IOException {
    int size = aString.length();
    byte[] array = new byte[size];
    aString.getBytes(0, size, array, 0);
    putBytes(array);
  }

  private void putBytes(byte[] anObj) throws IOException {
    putBytes(anObj, 0, anObj.length);
  }

  private void putBytes (byte[] anObj, int start, int end) throws IOException {
    // end is used as a byte count from start, and it is the number written as the length prefix.
    putNumber(end);
    stream.write(anObj, start, end);
  }

  private void putStringAsChars(String aString) throws IOException {
    int size = aString.length();
    char[] array = new char[size];
    aString.getChars(0, size, array, 0);
    putChars(array);
  }

  private void putChars (char[] anObj, int start, int end) throws IOException {
    // The prefix counts bytes, two per char; chars are written from start up to end.
    putNumber(2 * end);
    for (int i = start; i < end; i++)
      putShort((short)anObj[i]);
  }

  private void putChars(char[] anObj) throws IOException {
    putChars(anObj, 0, anObj.length);
  }

  private void putSymbol (WValue anObj) throws IOException {
    WVSymbol symbol = (WVSymbol)anObj.getClassSymbol();
    if (symbol != null) {
      // Written only when the value has a class symbol: the PreSymbol tag, then the symbol name as
      // a length-prefixed byte string.
      putNumber(kVStr_PreSymbol);
      putStringAsBytes((String)symbol.get());
    }
  }

  private final void putDate(Date date) throws IOException {
    // Date.getYear counts from 1900 and getMonth from 0, hence the adjustments; then come day,
    // hours, minutes, seconds and the trailing 0 and 1.
    putNumber(date.getYear() + 1900);
    putNumber(date.getMonth() + 1);
    putNumber(date.getDate());
    putNumber(date.getHours());
    putNumber(date.getMinutes());
    putNumber(date.getSeconds());
    putNumber(0);
    putNumber(1);      
  }
}
