/*
 * Round-trips a map through WDeflater and WInflater and through getString and fromString. The map
 * holds strings, ints, a double, a date, a boolean, a nested array and a currency. It also checks
 * WHasher's MD5 helper.
 */
package com.telrito.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.junit.Test;

public class WValueTest {

    private static WValue record() {
        WValue nested = new WVArray();
        nested.add("ES");
        nested.add(7);
        WValue map = new WVMap();
        map.set("Symbol", "ES");
        map.set("Qty", 12);
        map.set("Big", 100000);
        map.set("Price", 4512.25);
        // The deprecated Date constructor counts years from 1900 and months from zero.
        map.set("TimeStamp", new Date(126, 11, 11, 9, 30, 0));
        map.set("Open", true);
        map.set("Legs", nested);
        return map;
    }

    @Test
    public void mapSurvivesDeflateAndInflateWithTheCountedSize() throws Exception {
        WValue map = record();
        map.set("Fee", new WVCurrency(0.57));
        // a value of a tag this library does not know (-42) is kept in the raw form
        map.set("Raw", new WInflater(new ByteArrayInputStream(new byte[] { 22, 67, 1, 2, 3 })).inflate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WDeflater deflater = new WDeflater(out);
        deflater.deflate(map);
        // size must predict the deflated length exactly, since inflate(out.size()) below reads the
        // value back by that count.
        assertEquals(out.size(), deflater.size(map));

        WValue back = new WInflater(new ByteArrayInputStream(out.toByteArray())).inflate(out.size());
        assertEquals(map, back);
        assertEquals("ES", back.get("Symbol"));
        assertEquals(100000, back.getInt("Big"));
        assertEquals(7, back.at("Legs").getInt(1));
        // Delta 0: the currency must come back as exactly 0.57.
        assertEquals(0.57, back.getDouble("Fee"), 0);
    }

    @Test
    public void fromStringReadsWhatGetStringPrints() {
        WValue map = record();
        WValue back = WInflater.fromString(map.getString());
        assertEquals(map, back);
        // 4512.25 is exact in binary, so text that keeps all its digits reads back to the same
        // double.
        assertEquals(4512.25, back.getDouble("Price"), 0);
    }

    @Test
    public void md5IsTheStandardDigestAndCaseInsensitiveHashingIgnoresCase() {
        WHasher hasher = new WHasher();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hasher.md5("abc", true));
        // With false, "AbC" hashes as "abc" does; with true the case counts.
        assertEquals(hasher.md5("abc", true), hasher.md5("AbC", false));
        assertNotEquals(hasher.md5("abc", true), hasher.md5("AbC", true));
    }
}
