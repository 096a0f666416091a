package com.telrito.value;

/**
 * A WValue that represents a String object used in place of
 * some defined value. Comparison between WVSymbol objects and
 * WVString objects is case insensitive.
 *
 */
public final class WVSymbol extends WVStringBase {
    /**
     * Returns null for null and an existing symbol unchanged; other inputs become a new symbol
     * from their text.
     */
    static WVSymbol makeSymbol(Object i) {
        if (i == null)
            return null;
        if (i instanceof WVSymbol)
            return (WVSymbol) i;
        return new WVSymbol(WConverter.toString(i));
    }

    /**
     * Rank used when comparing values of unlike types; symbols sort just before strings (12).
     */
    int collatingSequence() {
        return 11;
    }

    int classTag() {
        return kVStr_Symbol;
    }

    // CONSTRUCTORS
    public WVSymbol() {
        // A default symbol holds the text "nil".
        valueObject = new String("nil");
    }

    public WVSymbol(char[] i, int start, int len) {
        set(i, start, len);
    }

    public WVSymbol(byte[] i, int start, int len) {
        set(i, start, len);
    }

    public WVSymbol(Object i) {
        set(i);
    }

    // UTILITY METHODS
    public synchronized Object clone() {
        return new WVSymbol((String) valueObject);
    }

    /**
     * This method performs a byte-by-byte comparison of the
     * lower-case version of this WValue and the lower-case version
     * of the argument. For instance, a WVSymbol containing
     * "Halloween" is less than a WVSymbol containing "Halloween2"
     * and less than a WVSymbol containing "Happy Halloween".
     */
    public synchronized int compare(Object w) {
        // Besides strings and string buffers, only symbols and ASCII strings compare by text; a
        // null argument makes this value the greater.
        if (w == null)
            return (1); // nil is less than any value
        if ((!(w instanceof String)) &&
                (!(w instanceof StringBuffer)) &&
                (!((w instanceof WValue) &&
                        (((WValue) w).isSymbol() ||
                                ((WValue) w).isAsciiString()))))
            return (compareType(w));
        String x = WConverter.toLower(valueObject);
        byte diffresult[] = new byte[x.length()];
        // getBytes keeps the low byte of each char, so characters above 255 compare by their low
        // byte only.
        x.getBytes(0, x.length(), diffresult, 0);
        String y = WConverter.toLower(w);
        byte diffresult2[] = new byte[y.length()];
        y.getBytes(0, y.length(), diffresult2, 0);
        // Equal common prefixes fall back to length, so "ab" sorts before "abc".
        int len = Math.min(diffresult.length, diffresult2.length);
        for (int i = 0; i < len; i++)
            if (diffresult[i] != diffresult2[i])
                return (diffresult[i] - diffresult2[i]);
        return (diffresult.length - diffresult2.length);
    }

    public synchronized String getString() {
        return WConverter.makePresentable((String) valueObject);
    }

    /**
     * A null input stores "nil"; a symbol input shares the other symbol's text.
     */
    public final synchronized void set(Object i) {
        if (i == null)
            valueObject = "nil";
        else if (i instanceof WVSymbol)
            valueObject = ((WVSymbol) i).valueObject;
        else
            valueObject = WConverter.toString(i);
	}


}
