package com.telrito.comm;

import com.telrito.value.WValue;

/**
 * WMessage represents a message sent between a user's client code and a
 * Telrito Agent.  A WMessage contains a binding, which identifies the
 * proxy or agent to which the message applies; a method, which identifies
 * the method to be invoked from the sending end; and a value, which
 * contains any attached parameters.
 *
 */
public class WMessage {

	/**
	 * The binding identifies the proxy or agent to which the message applies.
	 */
	public int binding;
	/**
	 * The method identifies the method to be invoked from the sending
	 * end
	 */
	public int method;
	/**
	 * The value contains any attached parameters.
	 */
	public WValue value;

	/**
	 * Constructs a new WMessage.
	 */
	public WMessage() {
		binding = 0;
		method = 0;
		value = null;
	}

	/**
	 * Constructs a new WMessage.
	 *
	 * @param binding The object bound.
	 * @param method The method.
	 */
	public WMessage(int binding, int method) {
		this.binding = binding;
		this.method = method;
		value = null;
	}

	/**
	 * Constructs a new WMessage.
	 *
	 * @param binding The object bound.
	 * @param method The method.
	 * @param value Any parameters.
	 */
	public WMessage(int binding, int method, WValue value) {
		this.binding = binding;
		this.method = method;
		this.value = value;
	}

	/**
	 * Returns a string representation of the message.
	 *
	 * @return A string representation of the message.
	 */
	public String toString() {
		// A null value prints as "null".
		return	"binding: " + String.valueOf(binding) +
				", method: " + String.valueOf(method) +
				", value: " + String.valueOf(value);
	}

	/**
	 * Overrides Object.equals such that two messages are equal if their
	 * bindings, methods and values are all equal.
	 * 
	 * @param other The object to compare to.
	 * @return Whether the messages are equal or not.
	 */
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false.
		if (other instanceof WMessage) {
			if (((WMessage) other).binding == binding
					&& ((WMessage) other).method == method
					&& (((WMessage) other).value == null
							? value == null
							: ((WMessage) other).value.equals(value))) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Overrides Object.hashCode consistently with equals, combining the
	 * binding, method and value.
	 */
	public int hashCode() {
		// The sum uses only fields that equals compares, so equal messages get equal codes.
		// Binding 3 and method 4 with a null value gives 7, and swapping them gives the same code.
		// Overflow wraps silently.
		int nCode = binding + method;
		if (value != null) nCode += value.hashCode();
		return nCode;
	}
}
