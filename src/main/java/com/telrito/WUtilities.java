package com.telrito;

/**
 * Static utilities to convert numeric types to hex strings.
 *
 */
public final class WUtilities {

	/**
	 * Convert a byte value to a hex string.
	 *
	 * @param v The value to convert.
	 * @return A String containing the 2-character hexadecimal value.
	 */
	public static String toHex(byte v) {
		// Letters come out lowercase because Character.forDigit uses 'a' to 'f', and the result
		// always has two digits, so 10 gives "0a".
		StringBuffer result = new StringBuffer(2);
		// The byte is sign-extended to int before the shift, and the mask keeps only the wanted
		// nibble: (byte)0xF3 gives 'f' here, not a sign digit.
		result.append(Character.forDigit((v >>> 4) & 0x0F, 16));
		result.append(Character.forDigit(v & 0x0F, 16));
		return result.toString();
	}

	/**
	 * Convert a char value to a hex string.
	 *
	 * @param v The value to convert.
	 * @return A String containing the 4-character hexadecimal value.
	 */
	public static String toHex(char v) {
		StringBuffer result = new StringBuffer(4);
		result.append(Character.forDigit((v >>> 12) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 8) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 4) & 0x0F, 16));
		result.append(Character.forDigit(v & 0x0F, 16));
		return result.toString();
	}

	/**
	 * Convert a short value to a hex string.
	 *
	 * @param v The value to convert.
	 * @return A String containing the 4-character hexadecimal value.
	 */
	public static String toHex(short v) {
		StringBuffer result = new StringBuffer(4);
		// Masking each nibble makes the sign irrelevant, so (short)-1 gives "ffff".
		result.append(Character.forDigit((v >>> 12) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 8) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 4) & 0x0F, 16));
		result.append(Character.forDigit(v & 0x0F, 16));
		return result.toString();
	}

	/**
	 * Convert an int value to a hex string.
	 *
	 * @param v The value to convert.
	 * @return A String containing the 8-character hexadecimal value.
	 */
	public static String toHex(int v) {
		StringBuffer result = new StringBuffer(8);
		// Nibbles run from most to least significant with zero padding, so 255 gives "000000ff".
		result.append(Character.forDigit((v >>> 28) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 24) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 20) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 16) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 12) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 8) & 0x0F, 16));
		result.append(Character.forDigit((v >>> 4) & 0x0F, 16));
		result.append(Character.forDigit(v & 0x0F, 16));
		return result.toString();
	}

	/**
	 * Convert a byte[] value to a hex string.
	 *
	 * @param v The value to convert.
	 * @return A String containing the hexadecimal values.
	 */
	public static String toHex(byte[] v) {
		// A null array throws NullPointerException and an empty one gives "". Each byte gives two
		// digits with no separator.
		StringBuffer result = new StringBuffer(v.length * 2);
		for (int i = 0; i < v.length; i++) {
			result.append(Character.forDigit((v[i] >>> 4) & 0x0F, 16));
			result.append(Character.forDigit(v[i] & 0x0F, 16));
		}
		return result.toString();
	}
}
