/*
 * Extends Vector with helpers that treat its elements as WValues: casted indexed access,
 * element-wise ordering against a raw array, and copying out either by cloning each element or by
 * copying references. Several helpers read the protected elementData directly rather than going
 * through Vector's bounds checks.
 */
package com.telrito.value;

import java.util.Vector;

//******************************************************************************
//* class WVector
//******************************************************************************
class WVector extends Vector {
    private final static boolean DEBUG = false;

//***************************************
// WVector()
//***************************************
    WVector() {
        super();
    }

    WVector(WValue[] anArray) {
        super();
        // The array is adopted as the backing store without copying; elementCount stays at the
        // zero set by super(), so count-bounded methods such as at and deepClone see none of its
        // entries.
        elementData = anArray;
    }

//***************************************
// at()
//***************************************
    WValue at(int index) {
        return ((WValue)elementAt(index));
    }

//***************************************
// compare()
//***************************************
    int compare(Object[] anArray, int aLength) {
        int retVal;
        // The first unequal pair decides; if the shared prefix matches, the shorter sorts first,
        // e.g. 2 elements against aLength 3 gives 2 - 3 = -1.
        for (int i = 0, len = Math.min(elementCount, aLength); i < len; i++) {
            retVal = at(i).compare((WValue)anArray[i]);
            if (retVal != 0) {
                return retVal;
            }
        }
        return (elementCount - aLength);
    }

//***************************************
// deepClone()
//***************************************
    Object[] deepClone() {
        WValue[] anArray = new WValue[elementCount];
        for (int i = 0; i < elementCount; i++) {
            anArray[i] = (WValue)((WValue)elementAt(i)).clone();
        }
        return anArray;
    }

//***************************************
// extract()
//***************************************
    Object[] extract(int begIndex, int aCount) {
        Object[] newArray = new Object[aCount];
        // Indices are checked against capacity, not elementCount; with begIndex 2 and aCount 3,
        // entries 2 to 4 are cloned.
        for (int i = begIndex; i < (begIndex + aCount); i++) {
            newArray[i - begIndex] = ((WValue)elementData[i]).clone();
        }
        return newArray;
    }

//***************************************
// getObjects()
//***************************************
    void getObjects(int srcBegin, int srcEnd, Object[] dst, int dstBegin) {
        System.arraycopy(elementData, srcBegin, dst, dstBegin, srcEnd - srcBegin);
    }

//***************************************
// peek()
//***************************************
    Object[] peek() {
        // Hands out the live backing array, spare capacity included; writes show through both ways
        // until growth reallocates it.
        return elementData;
    }

//***************************************
// shallowClone()
//***************************************
    Object[] shallowClone() {
        WValue[] anArray = new WValue[elementCount];
        System.arraycopy(elementData, 0, anArray, 0, elementCount);
        return anArray;
    }
}
