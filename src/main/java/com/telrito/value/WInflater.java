/*
 * Rebuilds WValue trees from two encodings. An instance wraps a byte stream in a counting
 * WInputStream and decodes a tagged binary form: _inflate reads a tag with getNumber, then calls
 * the matching fixed-size or length-prefixed reader, and recurses through inflate for arrays, maps
 * and class-symbol wrappers. The static fromString and fromStream instead parse a textual
 * notation, peeking one character at a time on a PushbackInputStream. In that path parse
 * dispatches on the first significant character to the parse helpers, which recurse through parse
 * for nested values. Binary errors surface as IOException, while the two static entry points print
 * the exception and return null.
 */
package com.telrito.value;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.StringBufferInputStream;
import java.util.Date;
import java.util.Vector;

/* WInflater is the class responsible for creating an in-memory
*** instance of a WValue (or descendant) from its "wire" representation.
*
*    WInflater inflater = new WInflater(socket.getInputStream());
*
*    WValue object = (WValue)inflater.inflate();
*/

public final
class WInflater
    implements WConstants, WInternalConstants
{
    private final static boolean DEBUG = false;

    /**
     * Caps the first allocation for byte buffers and element vectors, so a large declared length
     * does not allocate much memory before any data has arrived.
     */
    private final static int CHUNK = 8192;

    private WInputStream
    stream;

    private byte[]
    temp;

    public
    WInflater(InputStream inputStream)
    {
	// Create a new inflater to reconstruct objects from the
	// inputStream.
	stream = new WInputStream(inputStream);
	temp = new byte[8];
    }

    public static
    WValue fromString(String value)
    {
	// StringBufferInputStream supplies only the low eight bits of each character of value.
	PushbackInputStream inputStream =
				new PushbackInputStream(new StringBufferInputStream(value));
	WValue object = null;

	// Any exception, whether a syntax IOException or a NumberFormatException from a numeric token,
	// is printed and swallowed, so the caller gets null.
	try
	{
	    object = parse(inputStream);
	}
	catch (Exception e)
	{System.err.println("fromString: caught " + e);}

	return object;
    }

    public static
    WValue fromStream(InputStream inputStream)
    {
	PushbackInputStream pushbackInputStream =
			new PushbackInputStream(inputStream);
	WValue object = null;

	try
	{
	    object = parse(pushbackInputStream);
	}
	catch (Exception e)
	{System.err.println("fromString: caught " + e);}

	return object;
    }

    public synchronized
    WValue inflate()
	throws IOException
    {
	// Return the next object in this inflater's input stream.
	// Throw an exception if the object in the stream doesn't
	// conform to a known wire format definition.

	return _inflate();
    }

    public synchronized
    WValue inflate(int max)
	throws IOException
    {
	// Return the next object in this inflater's input stream and
	// consume the stream until 'max' bytes have been read.

	stream.resetCount();
	// The count is reset first so that it measures exactly this object's bytes. Example: with max
	// 100 and a 60-byte object, 40 more bytes are read and dropped. If the object took more than
	// max bytes, nothing is discarded, and an early end of stream stops the loop.
	WValue object = _inflate();

	// Throw away the bytes remaining up to the max
	while (max > stream.count())
	    if (stream.read() < 0)
		break;

	return object;
    }

    private
    WValue _inflate() // called by inflate
	throws IOException
    {
	WValue value = null;
	int type;

	// Starting with type equal to the pad code makes the first tag always be read; reading
	// continues past any run of pad codes until a real tag appears.
	for (type = kVStr_Pad; type == kVStr_Pad; type = getNumber())
	    ; // handle pad characters

	// A number outside the reserved code range is not a type code at all but a small integer
	// encoded directly; the else branch handles it.
	if ((type >= kVStr_FirstCode) && (type <= kVStr_LastCode))
	    switch (type) {
	    case kVStr_Pad: throw new IOException("unexpected pad");
	    case kVStr_Nil: value = new WValue(); break; // nil
	    case kVStr_BooleanTrue: value = new WVBoolean(true); break;
	    case kVStr_BooleanFalse: value = new WVBoolean(false); break;
	    case kVStr_Char: // ascii char
		value = new WVAsciiChar(getByte());
		break;
	    case kVStr_UnicodeChar: // short char
		value = new WVChar((char)getShort());
		break;
	    case kVStr_Short: // short integer
		value = new WVInteger(getShort());
		break;
	    case kVStr_Long: // integer
		value = new WVInteger(getNumber());
		break;
	    case kVStr_Float: // float
		value = new WVFloat(getFloat());
		break;
	    case kVStr_Double: // double
		value = new WVDouble(getDouble());
		break;
	    case kVStr_Date: // timestamp
		value = getDate(); break;
	    case kVStr_String: // ascii string
		value = new WVAsciiString(getBytes());
		break;
	    case kVStr_UnicodeString: // wide string
		value = new WVString(getChars());
		break;
	    case kVStr_PreSymbol: // value with class symbol
		// The symbol bytes come first and the wrapped value follows; the deprecated String(byte[],
		// int) constructor turns each byte into a char with a zero high byte.
		String name = new String(getBytes(), 0);
		// Recursion goes through inflate(), which the same thread can re-enter despite
		// synchronization and which leaves the running count of inflate(int) untouched.
		value = inflate(); // read the data
		value.setClassSymbol(name);
		break;
	    case kVStr_Binary: // binary
		value = new WVBinary(getBytes());
		break;
	    case kVStr_Symbol: // symbol
		value = new WVSymbol(getBytes());
		break;
	    case kVStr_Array: // array
		value = new WVArray(getArray());
		break;
	    case kVStr_SortedArray: // sorted array
		value = new WVSorted(getArray());
		break;
	    case kVStr_Set: // set
		value = new WVSet(getArray());
		break;
	    case kVStr_Map: // map
		value = new WVMap();
		// A map is its entry count followed by that many key and value pairs; the key is inflated
		// first because Java evaluates arguments left to right.
		int nEntries = getNumber();
		for (int i = 0; i < nEntries; i++)
		{
		    value.set(inflate(), inflate());
		}
		break;
	    case kVStr_Currency: // currency
		int length = getNumber();
		// The currency payload carries its own length, which must be exactly 8, the size of the
		// big-endian long read next.
		if (length != 8)
		    throw new IOException("bad length");
		value = new WVCurrency();
		((WVCurrency)value).valueObject = getLong();
		break;
	    case kVStr_Reserved0:
	    case kVStr_Reserved1:
	    case kVStr_Reserved2:
	    case kVStr_Reserved3:
	    case kVStr_Reserved4:
	    case kVStr_Reserved5:
	    case kVStr_Reserved6:
	    case kVStr_Reserved7:
	    case kVStr_Reserved8:
	    case kVStr_Reserved9:
	    case kVStr_Reserved10:
		// Reserved tags are kept rather than rejected. The length-prefixed body is shifted one
		// byte right, the tag is stored in byte 0, and the result is wrapped in a WVBinary under
		// the "wunkop" symbol. Example: tag t with body {a,b} gives {t,a,b}.
		int nBytes = getNumber();
		byte[] body = getBytes(nBytes);
		byte[] data = new byte[body.length + 1];
		data[0] = (byte)type;
		System.arraycopy(body, 0, data, 1, body.length);
		value = new WVBinary("wunkop", data);
		break;
	    default:
		throw new IOException("bad tag " + type);
	    }
	else
	    value = new WVInteger(type); // integer can be 1 byte

	return value;
    }

    /**
     * Reads a variable-length signed integer. A first byte from 0x00 to 0x7F is a one-byte value
     * offset by 0x40, giving -64 to 63 (0x45 gives 5). A first byte of 0xC0 introduces a four-byte
     * big-endian int. Any other first byte with its top bit set combines its low six bits with the
     * next byte and subtracts 0x2000 (0x80 0x00 gives -8192, 0xBF 0xFF gives 8191).
     */
    private
    int getNumber() throws IOException
    {
	int n = 0;
	int raw = stream.read();
	if (raw < 0)
	    throw new EOFException();
	// Casting to byte sign-extends, so a wire byte with its top bit set shows up as negative.
	int byt = (byte)raw;
	if (byt >= 0)
	    n = byt - 0x40;
	else if (byt == -64) // handle long value
	    n = getInt();
	else
	{
	    int next = stream.read();
	    if (next < 0)
		throw new EOFException();
	    n = (((byt & 0x3f) << 8) | (next & 0xff)) - 0x2000;
	}

	return n;
    }

    private
    byte getByte() throws IOException
    {
	int raw = stream.read();
	if (raw < 0)
	    throw new EOFException();
	return (byte)raw;
    }

    private
    short getShort() throws IOException
    {
	byte bytes[] = getBytes(2);

	// Big-endian: the first byte is the high half.
	return (short)(((bytes[0] & 0xff) << 8)| (bytes[1] & 0xff));
    }

    private
    int getInt() throws IOException
    {
	byte bytes[] = getBytes(4);
	int n = ((bytes[0] & 0xff) << 24) | (bytes[1] & 0xff) << 16;
	n |= ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);

	return n;
    }

    private
    long getLong() throws IOException
    {
	byte bytes[] = getBytes(8);
	// Big-endian like getShort and getInt: the first byte is the most significant.
	long n = (long)(bytes[0] & 0xff) << 56; // unpack 8 bytes
	n |= (long)(bytes[1] & 0xff) << 48;
	n |= (long)(bytes[2] & 0xff) << 40;
	n |= (long)(bytes[3] & 0xff) << 32;
	n |= (long)(bytes[4] & 0xff) << 24;
	n |= (long)(bytes[5] & 0xff) << 16;
	n |= (long)(bytes[6] & 0xff) << 8;
	n |= bytes[7] & 0xff;

	return n;
    }

    private
    float getFloat() throws IOException
    {
	byte bytes[] = getBytes(4);
	// Unlike the integer readers, floats are little-endian: the first byte is the least
	// significant of the IEEE 754 bit pattern.
	int x = bytes[0] & 0xff;
	x |= (bytes[1] & 0xff) << 8;
	x |= (bytes[2] & 0xff) << 16;
	x |= (bytes[3] & 0xff) << 24;

	return Float.intBitsToFloat(x);
    }

    private
    double getDouble() throws IOException
    {
	byte bytes[] = getBytes(8);
	// Doubles use the same little-endian order; the 0xffL masks keep the shifts in long arithmetic
	// so bytes at 32 bits and above are not lost.
	long x = bytes[0] & 0xffL;
	x |= (bytes[1] & 0xffL) << 8;
	x |= (bytes[2] & 0xffL) << 16;
	x |= (bytes[3] & 0xffL) << 24;
	x |= (bytes[4] & 0xffL) << 32;
	x |= (bytes[5] & 0xffL) << 40;
	x |= (bytes[6] & 0xffL) << 48;
	x |= (bytes[7] & 0xffL) << 56;

	return Double.longBitsToDouble(x);
    }

    private
    byte[] getBytes() throws IOException
    {
	// A byte run is a getNumber length followed by that many raw bytes.
	return getBytes(getNumber());
    }

    private
    byte[] getBytes(int length) throws IOException
    {
	if (length < 0)
	    throw new IOException("bad length " + length);

	// The buffer starts at no more than CHUNK bytes and doubles only as data actually arrives. For
	// length 20000 it goes 8192, 16384, 20000, and each size is filled completely before growing.
	byte bytes[] = new byte[Math.min(length, CHUNK)];
	int filled = 0;

	while (filled < length)
	{
	    if (filled == bytes.length)
	    {
		// Long arithmetic keeps 2 * bytes.length from overflowing int before it is capped at
		// length.
		byte[] larger = new byte[(int)Math.min((long)length,
						       2L * bytes.length)];
		System.arraycopy(bytes, 0, larger, 0, filled);
		bytes = larger;
	    }
	    getBytes(bytes, filled, bytes.length - filled);
	    // The three-argument getBytes either fills the requested span or throws EOFException, so
	    // the whole buffer is full here.
	    filled = bytes.length;
	}

	return bytes;
    }

    private
    void getBytes(byte bytes[], int offset, int length)
				    throws IOException
    {
	// A single read may return fewer bytes than asked, so this loops until length bytes have
	// arrived; a negative return means the stream ended mid-value.
	for (int i = 0; i < length;)
	{
	    int n = stream.read(bytes,
				offset + i,
				length - i);
	    if (n < 0)
		throw new EOFException();
	    i += n;
	}
    }

    private
    char[] getChars() throws IOException
    {
	int n = getNumber();
	if (n < 0)
	    throw new IOException("bad length " + n);
	// The prefix counts bytes at two per character, so a prefix of 6 yields 3 chars.
	int length = n / 2;

	return getChars(length);
    }

    private
    char[] getChars(int length) throws IOException
    {
	byte[] bytes = getBytes(length * 2);
	char[] chars = new char[length];

	// Each char is two bytes, high byte first.
	for (int i = 0; i < length; i++)
	    chars[i] = (char)(((bytes[2 * i] & 0xff) << 8) |
			      (bytes[2 * i + 1] & 0xff));

	return chars;
    }

    private
    Object[] getArray() throws IOException
    {
	int n = getNumber();
	if (n < 0)
	    throw new IOException("bad length " + n);
	// Capacity is capped at CHUNK, but the vector still grows past that as elements arrive.
	Vector elements = new Vector(Math.min(n, CHUNK));
	for (int i = 0; i < n; i++)
	    elements.addElement(inflate());

	Object[] objects = new Object[elements.size()];
	elements.copyInto(objects);

	return objects;
    }

    private
    WValue getDate() throws IOException
    {
	// Get a date-time from the stream.

	WVDate wvDate = new WVDate();
	Date date;

	// Fields arrive as year, month, day, hour, minute, second, milliseconds and a GMT flag. The
	// deprecated Date constructor counts years from 1900 and months from zero, hence the
	// adjustments.
	int year = getNumber() - 1900;
	int month = getNumber() - 1;
	int day = getNumber();
	int hour = getNumber();
	int minute = getNumber();
	int second = getNumber();
	getNumber(); // read past milliseconds
	// A zero flag stores the date as local time through set; any other value goes through setGMT.
	if (getNumber() == 0)
	{
	    date = new Date(year, month, day, hour, minute, second);
	    wvDate.set(date);
	}
	else
	{
	    date = new Date(year, month, day, hour, minute, second);
	    wvDate.setGMT(date);
	}

	return wvDate;
    }

    private static void
    skipWhiteSpace(PushbackInputStream input)
	throws IOException
    {
	char ch;

	// Reads up to the first non-space character and pushes it back, so the next read sees the
	// first significant character.
	do
	    ch = (char)input.read();
	while (Character.isSpace(ch));

	input.unread(ch);
    }

    private static WValue
    parseSymbol(PushbackInputStream input, boolean pound)
	throws IOException
    {
	char ch;
	StringBuffer buffer = new StringBuffer();

	// With pound true, the opening '|' has already been consumed and the symbol runs to the next
	// '|', honouring backslash escapes; end of input before that closing bar is an error.
	if (pound)
	{
	    for (;;)
	    {
		int i = input.read();
		if (i == -1)
		    throw new EOFException();
		ch = (char)i;

		if (ch == '|')
		    break;

		if (ch == '\\') // handle escape char
		    ch = parseEscape(input);

		buffer.append(ch);
	    }

	    return new WVSymbol(buffer.toString());
	}
	else
	{
	    // A bare symbol runs until end of input or the first character that
	    // WConverter.isPresentable rejects, which is pushed back for the caller.
	    for (int i;;)
	    {
		i = input.read();
		if (i == -1)
		    break;

		ch = (char)i;

		if (!WConverter.isPresentable(ch, false))
		{
		    input.unread(ch);
		    break;
		}

		buffer.append(ch);
	    }

	    String value = buffer.toString();
	    // The bare words nil, true and false become a plain WValue or booleans rather than
	    // symbols.
	    if (value.equals("nil"))
		return new WValue();
	    if (value.equals("true"))
		return new WVBoolean(true);
	    if (value.equals("false"))
		return new WVBoolean(false);

	    return new WVSymbol(value);
	}
    }

    private static char
    parseEscape(PushbackInputStream input)
	throws IOException
    {
	// Called after a backslash. Backslash, bar and double quote stand for themselves, t is a tab,
	// x takes two hex digits and u takes four, so \x09 gives char 9; any other character throws.
	char ch = (char)input.read();

	switch (ch)
	{
	    case '\\' : // fall through
	    case '|' : // fall through
	    case '\"' : return ch;
	    case 't' : return '\t';
	    case 'x' : {
		StringBuffer buffer = new StringBuffer(2);
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		ch = (char)Integer.parseInt(buffer.toString(), 16);
		break;

	    }
	    case 'u' : {
		StringBuffer buffer = new StringBuffer(4);
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		ch = (char)Integer.parseInt(buffer.toString(), 16);
		break;
	    }
	    default:
		throw new IOException("parseEscape: expected \\|\"txu got "+ch);
	}
	return ch;
    }

    private static String
    parseString(PushbackInputStream input)
	throws IOException
    {
	StringBuffer buffer = new StringBuffer();

	for (;;)
	{
	    int i = input.read();
	    if (i == -1)
		throw new EOFException();
	    char ch = (char)i;

	    // The caller already consumed the opening quote; the string ends at the first unescaped
	    // quote.
	    if (ch == '\"') // closing quote
		return buffer.toString();

	    if (ch == '\\') // handle escape char
		ch = parseEscape(input);

	    buffer.append(ch);
	}
    }

    private static WValue
    parseCharacter(PushbackInputStream input)
	throws IOException
    {
	char ch;

	ch = (char)input.read();

	if (ch == '\\')
	{
	    ch = (char)input.read();

	    if (ch == 't')
		return new WVAsciiChar(9);

	    if (ch == '\\')
		return new WVAsciiChar(92);

	    if (ch == 'x')
	    {
		StringBuffer buffer = new StringBuffer(2);
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		ch = (char)Integer.parseInt(buffer.toString(), 16);
		return new WVAsciiChar(ch);
	    }

	    if (ch == 'u')
	    {
		StringBuffer buffer = new StringBuffer(4);
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		buffer.append((char)input.read());
		ch = (char)Integer.parseInt(buffer.toString(), 16);
		return new WVChar(ch);
	    }

	    // Any other escape treats the character already read as the first of two hex digits, so
	    // \7e and \x7e both give 126.
	    StringBuffer buffer = new StringBuffer(2);
	    buffer.append(ch);
	    buffer.append((char)input.read());
	    ch = (char)Integer.parseInt(buffer.toString(), 16);

	    return new WVAsciiChar(ch);
	}

	return new WVAsciiChar(ch);
    }

    private static int
    parseInt(PushbackInputStream input)
	throws IOException
    {
	StringBuffer buffer = new StringBuffer();
	char ch;

	// The first character is kept whatever it is, so a leading sign is accepted. Digits follow up
	// to the first non-digit, which is pushed back: "-12," gives -12 and leaves ',' unread.
	ch = (char)input.read();
	buffer.append(ch);

	for (;;)
	{
	    ch = (char)input.read();

	    if (Character.isDigit(ch))
		buffer.append(ch);
	    else
		break;
	}
	input.unread(ch);

	return Integer.parseInt(buffer.toString());
    }

    private static WValue
    parseNumber(PushbackInputStream input)
	throws IOException
    {
	StringBuffer buffer = new StringBuffer();
	boolean isFractional = false;

	// The first character is taken as is, so a leading sign does not count as fractional, but any
	// later sign, dot or exponent letter makes the token a double. Examples: "-7" gives WVInteger
	// -7, "12" gives WVInteger 12, "1.5e3" gives WVDouble 1500.0.
	char ch = (char)input.read();
	buffer.append(ch);

	for (int i;;)
	{
	    i = input.read();
	    if (i == -1)
		break;

	    ch = (char)i;

	    if (Character.isDigit(ch))
		buffer.append(ch);
	    else if ((ch == '+') ||
		 (ch == '-') ||
		 (ch == '.') ||
		 (ch == 'e') ||
		 (ch == 'E'))
	    {
		isFractional = true;
		buffer.append(ch);
	    }
	    else
	    {
		input.unread(ch);
		break;
	    }
	}

	WValue value;

	if (isFractional)
	{
	    value = new WVDouble(Double.valueOf(buffer.toString()));
	}
	else
	{
	    value = new WVInteger(Integer.valueOf(buffer.toString()));
	}

	return value;
    }

    private static WValue
    parseCurrency(PushbackInputStream input)
	throws IOException
    {
	StringBuffer buffer = new StringBuffer();

	// Collects the digits, dots and signs after "#$" and converts them through Double; "#$12.50"
	// gives a WVCurrency built from 12.5.
	for (int i;;)
	{
	    i = input.read();
	    if (i == -1)
		break;

	    char ch = (char)i;

	    if (Character.isDigit(ch) || (ch == '.') ||
		(ch == '+') || (ch == '-'))
		buffer.append(ch);
	    else
	    {
		input.unread(ch);
		break;
	    }
	}

	return new WVCurrency(Double.valueOf(buffer.toString()));
    }

    private static WValue
    parseBinary(PushbackInputStream input)
	throws IOException
    {
	char ch;
	WVBinary value = new WVBinary();

	// Reached after a binary header; an optional class symbol may precede the quoted data, and a
	// closing ']' must follow it.
	skipWhiteSpace(input);

	ch = (char)input.read();
	if (ch != '\"')
	{
	    input.unread(ch);
	    WValue symbol = parse(input);
	    value.setClassSymbol(symbol);
	    skipWhiteSpace(input);
	    ch = (char)input.read();
	    if (ch != '\"')
		throw new IOException("parseBinary: expected \" got " + ch);
	}

	String string = parseString(input);

	skipWhiteSpace(input);
	ch = (char)input.read();
	if (ch != ']')
	    throw new IOException("parseBinary: expected ] got " + ch);

	int n = string.length();
	byte[] bytes = new byte[n];
	// The deprecated String.getBytes(int, int, byte[], int) keeps the low eight bits of each
	// character, so each character of the quoted text becomes one byte.
	string.getBytes(0, n, bytes, 0);

	value.set(bytes);

	return value;
    }

    private static WValue
    parseDate(PushbackInputStream input)
	throws IOException
    {
	char ch;
	WVDate value = new WVDate();

	int[] n = new int[7];
	// Reached after a wtimestamp header. It expects seven integers, each followed by a comma, then
	// a symbol whose truth selects GMT, then ']'. The seventh integer is read but left out of the
	// Date.
	for (int i = 0; i < 7; i++)
	{
	    skipWhiteSpace(input);

	    n[i] = parseInt(input);

	    skipWhiteSpace(input);

	    ch = (char)input.read();
	    if (ch != ',')
		throw new IOException("parseDate: expected , got " + ch);
	}

	skipWhiteSpace(input);
	WValue gmtSymbol = parseSymbol(input, false);
	boolean gmt = gmtSymbol.isTrue();

	skipWhiteSpace(input);

	ch = (char)input.read();
	if (ch != ']')
	    throw new IOException("parseDate: expected ] got " + ch);

	Date date;
	date = new Date(n[0] - 1900, n[1] - 1, n[2], n[3], n[4], n[5]);
	if (gmt)
	    value.setGMT(date);
	else
	    value.set(date);

	return value;
    }

    private static WValue
    parseArray(PushbackInputStream input)
	throws IOException
    {
	char ch;
	WValue value = new WVArray();

	skipWhiteSpace(input);

	ch = (char)input.read();
	// An empty "[]" yields an empty WVArray.
	if (ch == ']')
	    return value;

	input.unread(ch);
	WValue e1 = parse(input);
	skipWhiteSpace(input);
	ch = (char)input.read();

	// The separator after the first element decides the form: ',' or ']' makes it an ordinary
	// element, while ':' makes it a header naming the array's kind or class.
	if (ch == ',')
	    value.add(e1);
	else if (ch == ']')
	{
	    value.add(e1);
	    return value;
	}
	else if (ch == ':')
	{
	    // Binary and wtimestamp headers hand the rest to dedicated parsers, which consume through
	    // the closing ']'. "_sorted" and "_sortedset" swap in WVSorted or WVSet, and any other
	    // header becomes the class symbol.
	    if (e1.equals("binary"))
		return parseBinary(input);
	    if (e1.equals("wtimestamp"))
		return parseDate(input);

	    if (e1.equals("_sorted"))
		value = new WVSorted();
	    else if (e1.equals("_sortedset"))
		value = new WVSet();
	    else
		value.setClassSymbol(e1);

	    skipWhiteSpace(input);
	    ch = (char)input.read();

	    // A header followed directly by ']' gives an empty container of that kind.
	    if (ch == ']')
		return value;

	    input.unread(ch);
	}
	else
	    throw new IOException("parseArray: expected ,:] got " + ch);

	// Elements are separated by commas; anything other than ',' or ']' after an element leaves the
	// loop and is an error.
	do
	{
	    WValue e = parse(input);
	    value.add(e);

	    skipWhiteSpace(input);
	    ch = (char)input.read();
	    if (ch == ']')
		return value;
	}
	while (ch == ',');
	throw new IOException("parseArray: expected ,] got " + ch);
    }

    private static WValue
    parseMap(PushbackInputStream input)
	throws IOException
    {
	char ch;

	WVMap value = new WVMap();

	boolean afterPound = false;
	WValue key = null;

	skipWhiteSpace(input);
	ch = (char)input.read();

	if (ch == '}')
	    return value;

	// A '#' after '{' introduces either a wide-string first key, as in {#"a": 1}, or a class
	// symbol for the map, which may stand alone before '}'.
	if (ch == '#')
	{
	    skipWhiteSpace(input);
	    ch = (char)input.read();
	    if (ch == '"')
	    {
		// afterPound tells the loop below that the first key and its ':' have already been
		// consumed.
		afterPound = true;
		key = new WVString(parseString(input));
		skipWhiteSpace(input);
		ch = (char)input.read();
		if (ch != ':')
		    throw new IOException("parseMap: expected : got " + ch);
	    }
	    else
	    {
		input.unread(ch);
		WValue objectClass = parse(input);
		value.setClassSymbol(objectClass);
		skipWhiteSpace(input);
		ch = (char)input.read();
		if  (ch == '}')
		    return value;

		input.unread(ch);
	    }
	}
	else
	    input.unread(ch);

	// Each pass reads key, ':' and value, then expects ',' to continue or '}' to finish.
	do
	{
	    if (! afterPound)
	    {
		key = parse(input);
		skipWhiteSpace(input);
		ch = (char)input.read();
		if (ch != ':')
		    throw new IOException("parseMap: expected : got " + ch);
	    }
	    else
		afterPound = false;

	    WValue element = parse(input);
	    value.set(key, element);

	    skipWhiteSpace(input);
	    ch = (char)input.read();

	    if (ch == '}')
		return value;
	}
	while (ch == ',');
	throw new IOException("parseMap: expected ,} got " + ch);
    }

    private static WValue
    parse(PushbackInputStream input)
	throws IOException
    {
	// Dispatches on the first significant character: digit or sign to a number, '$' to a
	// character, '"' to an ascii string, '[' to an array, '|' to a symbol, '{' to a map, '#' to
	// the forms below; anything else is pushed back and read as a bare symbol.
	skipWhiteSpace(input);

	char ch = (char)input.read();

	// A leading '+' or '-' always goes to parseNumber, so a bare symbol cannot begin with a sign.
	if (Character.isDigit(ch) || ch == '+' || ch == '-')
	{
	    input.unread(ch);
	    return parseNumber(input);
	}

	if (ch == '$')
	    return parseCharacter(input);

	if (ch == '\"')
	    return new WVAsciiString(parseString(input));

	if (ch == '[')
	    return parseArray(input);

	if (ch == '|')
	    return parseSymbol(input, true);

	if (ch == '{')
	    return parseMap(input);

	// After '#', a quote gives a wide WVString rather than WVAsciiString, '$' gives a currency and
	// '|' gives a symbol.
	if (ch == '#')
	{
	    skipWhiteSpace(input);
	    ch = (char)input.read();
	    if (ch == '\"')
		return new WVString(parseString(input));
	    if (ch == '$')
		return parseCurrency(input);
	    if (ch == '|')
		return parseSymbol(input, true);

	    throw new IOException("parse: expected \"$| got " + ch);
	}

	input.unread(ch);

	return parseSymbol(input, false);
    }
}
