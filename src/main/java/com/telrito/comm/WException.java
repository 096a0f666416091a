package com.telrito.comm;

/**
 * A class to represent exceptions occurring when dealing with the
 * Agent.  Errors produced by the Agent produce WExceptions with a
 * message describing the error and an error code.
 *
 */
public class WException extends Exception {
	/**
	 * The type of error.
	 */
	public int error;

	/**
	 * Constructs a new WException with a null message and the given
	 * error code.
	 *
	 * @param error The error code
	 */
	public WException(int error) {
		// The message stays null, so toString shows only the class name and the code.
		this.error = error;
	}

	/**
	 * Constructs a new exception with the specified detail message and
	 * error code.
	 *
	 * @param message The detail message
	 * @param error The error code
	 */
	public WException(String message, int error) {
		super(message);
		this.error = error;
	}

	/**
	 * Returns a string representation of the exception.
	 *
	 * @return A string representation of the exception.
	 */
	public String toString() {
		// For the message "timeout" and code 5 this gives "com.telrito.comm.WException: timeout
		// (5)".
		return	super.toString() +
				" (" + String.valueOf(error) + ")";
	}
}
