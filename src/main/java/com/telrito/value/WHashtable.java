package com.telrito.value;

import java.util.Enumeration;
import java.util.Hashtable;

/* These methods are non-public versions of extensions to Hashtable. */

class WHashtable
    extends Hashtable
{
    private static boolean DEBUG = false;

    /* We need an assured ordering of hashtable elements for comparisons.
    *** The ordering of elements in an enumeration of a hashtable is not
    *** guaranteed to be a certain way from one Java VM to the next.
    *** So we create a sorted set and sort it, then compare both sets
    *** based on the order of the set, not the order of the hashtable.
    */
    int
    compare(WHashtable b)
    {
	// Both key sets are sorted so the walk below follows key order, not the enumeration order.
	Enumeration keysA = keys();
	WVSorted setA = new WVSorted();
	while (keysA.hasMoreElements())
	    setA.add(keysA.nextElement());

        Enumeration keysB = b.keys();
	WVSorted setB = new WVSorted();
	while (keysB.hasMoreElements())
	    setB.add(keysB.nextElement());

	// Only the shared prefix is walked, comparing key then value, and the first difference
	// decides.
	int len = Math.min(setA.length(), setB.length());
	for (int i = 0; i < len; i++)
	{
	    WValue akey = setA.at(i);
	    WValue bkey = setB.at(i);

	    int comparison = akey.compare(bkey);
	    if (comparison != 0)
		return comparison;
	    // Values are cast to WValue, so every value stored here must be one.
	    WValue aValue = (WValue)get(akey);
	    WValue bValue = (WValue)b.get(bkey);
	    comparison = aValue.compare(bValue);
	    if (comparison != 0)
		return comparison;
	}

	// With an equal prefix, the smaller table sorts first: two keys against three gives -1.
	return (this.size() - b.size());
    }

    WHashtable
    deepClone()
    {
        WHashtable replicant = new WHashtable();
        Enumeration elements = keys();
        while (elements.hasMoreElements())
        {
            WValue key = (WValue)elements.nextElement();
	    WValue value = (WValue)get(key);
	    if (DEBUG && ((key == null) || (value == null)))
		System.out.println("WHashtable: key: " + key + ", element: " +
				    value);
            // Keys and values are cloned, not just re-inserted.
            replicant.put(key.clone(), value.clone());
        }
        return replicant;
    }

    // Search the hashtable for the one that equals the argument.
    // Returns null if not found.

    WValue find(WValue value)
    {
        // Returns the key whose mapped value equals the argument. With several matches,
        // enumeration order picks one. A null argument throws.
        Enumeration elements = keys();
        while (elements.hasMoreElements())
	{
            WValue element = (WValue)elements.nextElement();
	    if (value.equals(get(element)))
		return element;
	}
	return null;
    }
}
