package com.telrito.comm;

/** This is the interface used by client code. It is called when messages
 * are waiting to be read with WConnection's get().
 * It is typically called from a separate thread so the client code must
 * take care to handle synchronization with the main API thread.
 */
public interface WMessageHandler {
	/** Called when a message has arrived in the incoming queue.
	 */
	public void messageArrived();
}
