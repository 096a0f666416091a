/*
 * Converts arbitrary Java objects into WValue instances, either for general storage through make
 * or for use as map keys through makeKey. Both walk an ordered chain of instanceof tests, so the
 * first matching type wins. A null becomes a plain WValue, an existing WValue is cloned, and an
 * unrecognised object is wrapped in WVOpaque.
 */
package com.telrito.value;

import java.util.Date;

abstract class WFactory
{
	// Factory method
	// Create a corresponding WValue from an arbitrary object.

	static WValue make(Object item)
	{
		if (item == null)
			return new WValue();
		if (item instanceof WValue)
			return (WValue)(((WValue)item).clone());
		if (item instanceof Boolean)
			return new WVBoolean((Boolean)item);
		if (item instanceof Date)
			return new WVDate((Date)item);
		if (item instanceof Character)
			return new WVAsciiChar((Character)item);
		if (item instanceof Integer)
			return new WVInteger((Integer)item);
		if (item instanceof Float)
			return new WVFloat((Float)item);
		if (item instanceof Double)
			return new WVDouble((Double)item);
		if (item instanceof byte[])
			return new WVBinary((byte[])item);
		if (item instanceof char[])
			return new WVAsciiString((char[])item);
		if (item instanceof String)
			return new WVAsciiString((String)item);
		if (item instanceof StringBuffer)
			return new WVAsciiString(item.toString());
		return new WVOpaque(item);
	}

	/**
	 * Same mapping as make, except that floats are widened to WVDouble and every string-like input
	 * (WVAsciiString, char[], String, StringBuffer) becomes a WVSymbol instead of a string value.
	 */
	static WValue makeKey(Object item)
	{
		if (item == null)
			return new WValue();
		// These two WValue subclasses are tested before the general WValue case so that they are
		// converted rather than cloned.
		if (item instanceof WVFloat) 	// float to double
			return new WVDouble(((WVFloat)item).getFloat());
		if (item instanceof WVAsciiString)	// make symbol from string
			return new WVSymbol((String)(((WValue)item).get()));
		if (item instanceof WValue)
			return (WValue)(((WValue)item).clone());
		if (item instanceof Boolean)
			return new WVBoolean((Boolean)item);
		if (item instanceof Date)
			return new WVDate((Date)item);
		if (item instanceof Character)
			return new WVAsciiChar((Character)item);
		if (item instanceof Integer)
			return new WVInteger((Integer)item);
		if (item instanceof Float)
			return new WVDouble((Float)item);
		if (item instanceof Double)
			return new WVDouble((Double)item);
		if (item instanceof byte[])
			return new WVBinary((byte[])item);
		if (item instanceof char[])
			return new WVSymbol((char[])item);
		if (item instanceof String)
			return new WVSymbol((String)item);
		if (item instanceof StringBuffer)
			return new WVSymbol(item.toString());
		return new WVOpaque(item);
	};
}
