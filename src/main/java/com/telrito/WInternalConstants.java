/*
 * Holds further constants: two error codes in the 20100 gap of WConstants, two global method ids,
 * -8 and -9, just above the -10 to -17 range there, type tags for a value structure, and a
 * separate numbering for pickling encodings.
 */
package com.telrito;

public interface WInternalConstants
{
	// Error numbers
	int kErr_Generic			= 20100;
	int kErr_JavaSecurity		= 20101;

	// WFGlobal Methods.

	int kWFGlobal_MethodId_Send                     = -8;
	int kWFGlobal_MethodId_Recv                     = -9;

	// VStructure orderings.
	int kVStr_Opaque = 0xffffffbf;
	/**
	 * kVStr_Pad shares kVStr_FirstCode's value and kVStr_Reserved10 shares kVStr_LastCode's; each
	 * tag in between is one higher than the one before, and kVStr_Opaque sits one below the first.
	 */
	int kVStr_FirstCode = 0xffffffc0;
	int kVStr_Pad = 0xffffffc0;
	int kVStr_EOM = 0xffffffc1;
	int kVStr_Nil = 0xffffffc2;
	int kVStr_BooleanTrue = 0xffffffc3;
	int kVStr_BooleanFalse = 0xffffffc4;
	int kVStr_Char = 0xffffffc5;
	int kVStr_UnicodeChar = 0xffffffc6;
	int kVStr_Short = 0xffffffc7;
	int kVStr_Long = 0xffffffc8;
	int kVStr_Float = 0xffffffc9;
	int kVStr_Double = 0xffffffca;
	int kVStr_Date = 0xffffffcb;
	int kVStr_String = 0xffffffcc;
	int kVStr_UnicodeString = 0xffffffcd;
	int kVStr_PreSymbol = 0xffffffce;
	int kVStr_Binary = 0xffffffcf;
	int kVStr_Symbol = 0xffffffd0;
	int kVStr_Array = 0xffffffd1;
	int kVStr_SortedArray = 0xffffffd2;
	int kVStr_Set = 0xffffffd3;
	int kVStr_Map = 0xffffffd4;
	int kVStr_Currency = 0xffffffd5;
	int kVStr_Reserved0 = 0xffffffd6;
	int kVStr_Reserved1 = 0xffffffd7;
	int kVStr_Reserved2 = 0xffffffd8;
	int kVStr_Reserved3 = 0xffffffd9;
	int kVStr_Reserved4 = 0xffffffda;
	int kVStr_Reserved5 = 0xffffffdb;
	int kVStr_Reserved6 = 0xffffffdc;
	int kVStr_Reserved7 = 0xffffffdd;
	int kVStr_Reserved8 = 0xffffffde;
	int kVStr_Reserved9 = 0xffffffdf;
	int kVStr_Reserved10 = 0xffffffe0;
	int kVStr_LastCode = 0xffffffe0;


	// PicklingEncodings.
	int kBV_boolean = 1;
	/**
	 * kBV codes run from 1 to 17 with no 0, in an order that differs from the kVStr tags, so one
	 * set cannot be turned into the other by a fixed offset.
	 */
	int kBV_char = 2;
	int kBV_unichar = 3;
	int kBV_short = 4;
	int kBV_long = 5;
	int kBV_float = 6;
	int kBV_double = 7;
	int kBV_currency = 8;
	int kBV_date = 9;
	int kBV_string = 10;
	int kBV_symbol = 11;
	int kBV_unistring = 12;
	int kBV_binary = 13;
	int kBV_array = 14;
	int kBV_assoc = 15;
	int kBV_object = 16;
	int kBV_nil = 17;

}
