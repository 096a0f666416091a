/*
 * Holds one message aimed at a list of bindings, with a method code and a value, and gives it
 * printing, equality and hashing. The int-array constructor builds a fresh WVArray from the
 * numbers, the WVArray constructor stores a clone rather than the argument, and the no-argument
 * form leaves every field null or zero.
 */
package com.telrito.comm;

import com.telrito.value.WVArray;
import com.telrito.value.WValue;

public class WMultiMessage {

  public WVArray bindings;
  public int method;
  public WValue value;

  public WMultiMessage() {
    super();
    this.bindings = null;
    this.method = 0;
    this.value = null;
  }

  public WMultiMessage(int[] bindings, int method, WValue value) {
    super();
    this.bindings = new WVArray();
    for (int i = 0; i < bindings.length; i++) this.bindings.add(bindings[i]);
    this.method = method;
    this.value = value;
  }

  public WMultiMessage(WVArray bindings, int method, WValue value) {
    super();
    this.bindings = (WVArray)bindings.clone();
    this.method = method;
    this.value = value;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("bindings: ");
    buffer.append(String.valueOf(bindings));
    buffer.append(", method: ");
    buffer.append(String.valueOf(method));
    buffer.append(", value: ");
    buffer.append(String.valueOf(value));
    return buffer.toString();
  }

  public boolean equals(Object anObj) {
    // Equal only when method, value and bindings all match; value and bindings are compared by
    // calling equals on the other message's fields.
    if (anObj instanceof WMultiMessage &&
        ((WMultiMessage)anObj).method == method &&
        ((WMultiMessage)anObj).value.equals(value) &&
        ((WMultiMessage)anObj).bindings.equals(bindings))
      return true;
    return false;
  }

  public int hashCode() {
    // A null value or null bindings add nothing to the sum.
    int hashCode = method;
    if (value != null) hashCode += value.hashCode();
    if (bindings != null) hashCode += bindings.hashCode();
    return hashCode;
  }
}
