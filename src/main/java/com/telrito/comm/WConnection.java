package com.telrito.comm;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;
import com.telrito.value.WVArray;
import com.telrito.value.WVInteger;
import com.telrito.value.WValue;

import java.net.Socket;

/**
 * This class handles communication with a Telrito Agent. It maintains
 * the connection information and provides thread-safe access to the
 * Agent for the client code associated with the application thread.
 *
 */
public final class WConnection implements WConstants, WInternalConstants {

	/* Whether to print debugging messages. */
	public static final boolean DEBUG = false;

	/** the version of this class */
	public static String version = "1.01";

	/* Possible states of the connection */
	public static final int kStateIdle = 0;
	/**
	 * States move from Idle to Connecting on connect or connectAsync, and from Connecting to
	 * Connected in connectComplete. They return to Idle only through disconnect.
	 */
	public static final int kStateConnecting = 1;
	public static final int kStateConnected = 2;

	/* The current state of the connection */
	private int state;

	/* The next local id to assign to a binding */
	private int localId;

	/* The keep alive interval */
	private int keepAlive;

	/* The connection socket */
	private Socket socket;

	/* The client's handler for messages */
	private WMessageHandler handler;

	/* The outgoing port */
	private WPort sendPort;

	/* The incoming port */
	private WPort recvPort;

	/* The send thread */
	private WSendThread sendThread;

	/* The receive thread */
	private WRecvThread recvThread;

	/* The event posting thread */
	private WEventThread eventThread;

	/* The tickle thread */
	private WTickleThread tickleThread;

	/* The connection thread */
	private WConnThread connThread;

	/**
	 * Constructs a new WConnection object.
	 *
	 * @param handler The handler for messages.
	 */
	public WConnection(WMessageHandler handler) {
		// Binding ids start at kFirstUserDefinedId. No port or thread exists until a connect call.
		this.handler = handler;
		state = kStateIdle;
		localId = kFirstUserDefinedId;
		sendPort = null;
		recvPort = null;
		sendThread = null;
		recvThread = null;
		eventThread = null;
		tickleThread = null;
	}

	/**
	 * Creates a new binding to an Agent.
	 *
	 * @param agentName The name of the Agent to bind to.
	 * @param reason The reason for requesting the binding. This can be any
	 *  string the client designates.
	 * @return The local id of the new binding.
	 * @exception Throws WException if there is no connection to an Agent.
	 */
	public synchronized int bindToAgent
			(String agentName, String reason) throws WException {
		if (state == kStateConnected) {
			// Ids are taken in order and wrap from kBindFromBase back to kFirstUserDefinedId, so
			// after a full cycle an id is handed out again.
			int binding = localId++;
			if (localId == kBindFromBase) localId = kFirstUserDefinedId;
			WVArray options = new WVArray();
			options.add(agentName);
			options.add(reason);
			// The bind request is addressed to the new local id, with the agent name at index 0
			// and the reason at index 1.
			WMessage m = new WMessage(binding, kWFGlobal_MethodId_BindEvent, options);
			sendPort.send(m, false);
			return binding;
		}
		else {
			throw new WException("not connected", kErr_NotOpen);
		}
	}
	
	/**
	 * Attempts to establish a connection to an Agent over the Internet.
	 * The spec is a dictionary, containing the name and password, that
	 * identifies the Agent and the account to connect to with an Agent.
	 * The method blocks until the connection is established or the timeout
	 * value in milliseconds elapses. If the connection fails an
	 * WException is thrown. 
	 *
	 * @param spec The connection specification.
	 * @param timeout The timeout, in milliseconds, before giving up.
	 * @exception Throws WException if the connection is not established.
	 */
	public synchronized void connect(WValue spec, int timeout) throws WException {
		if (state == kStateIdle) {
			// The lock is held for the whole wait, so every other synchronized call on this
			// connection blocks until the result or the timeout.
			state = kStateConnecting;
			recvPort = new WPort();
			connThread = new WConnThread(spec, recvPort);
			connThread.start();
			// A timeout of 0 only polls the port, and kINFINITE waits without limit. Null means
			// nothing arrived in time.
			WMessage m = (WMessage) recvPort.recv(timeout);
			if (m != null) {
				connectComplete(m);
			} else {
				// disconnect stops the connect thread and returns the state to Idle before the
				// timeout is reported.
				disconnect(true);
				throw new WException("timed out", kErr_Timeout);
			}
		}
		else {
			throw new WException("already connected", kErr_CommandAlreadyPosted);
		}
	}

	/**
	 * Starts establishing a connection to an Agent over the Internet
	 * without blocking. The handler is notified when the result arrives;
	 * the connection completes on the next call to get().
	 *
	 * @param spec The connection specification.
	 * @exception Throws WException if a connection already exists.
	 */
	public synchronized void connectAsync(WValue spec) throws WException {
		if (state == kStateIdle) {
			state = kStateConnecting;
			recvPort = new WPort();
			// The event thread starts before the connect thread so the handler is told when the
			// result lands on the receive port.
			eventThread = new WEventThread(recvPort, handler);
			eventThread.start();
			connThread = new WConnThread(spec, recvPort);
			// The state stays Connecting until get() reads the result and passes it to
			// connectComplete.
			connThread.start();
		}
		else {
			throw new WException("already connected", kErr_CommandAlreadyPosted);
		}
	}

	private void connectComplete(WMessage m) throws WException {
		// Cleared first so the disconnect calls below leave the connect thread alone.
		connThread = null;

		if (m.method == kWFGlobal_MethodId_ConnectEvent) {
			int result = m.value.at("result").getInt();
			if (result == noErr) {
				// State becomes Connected before the threads exist. Any failure below goes through
				// disconnect, which sets it back to Idle.
				state = kStateConnected;

				// These entries are removed rather than read, so the message returned by get() no
				// longer carries the keep-alive interval or the socket.
				keepAlive = m.value.remove("keepAliveInterval").getInt();

				socket = (Socket) m.value.remove("_socket").get();

				try {
					// Read failures are posted as error messages on the same receive port the
					// client reads.
					recvThread = new WRecvThread(recvPort, recvPort, socket);
				} catch (Exception e) {
					disconnect(true);
					throw new WException("connect failed", kErr_Generic);
				}
				recvThread.start();

				sendPort = new WPort();
				try {
					// Send failures also go to the receive port, not to the send port.
					sendThread = new WSendThread(sendPort, recvPort, socket);
				} catch (Exception e) {
					disconnect(true);
					throw new WException("connect failed", kErr_Generic);
				}
				sendThread.start();

				// connectAsync has already started an event thread, so only one watches the port.
				if (eventThread == null) {
					eventThread = new WEventThread(recvPort, handler);
					eventThread.start();
				}

				// Keep-alives are queued on the send port whenever it stays empty for keepAlive
				// milliseconds.
				tickleThread = new WTickleThread(sendPort, keepAlive);
				tickleThread.start();
				return;
			}
			else {
				disconnect(true);
				throw new WException("connect failed", result);
			}
		}
		else if (m.method == kWFGlobal_MethodId_Method_Error) {
			disconnect(true);
			int error = m.value.at(kErrorEvent_Reason_Slot).getInt();
			throw new WException("connect failed", error);
		}
		else {
			disconnect(true);
			throw new WException("connect failed", kErr_Generic);
		}
	}

	/**
	 * Disconnects from an Agent which disables all further object
	 * communication.
	 */
	public synchronized void disconnect(boolean urgent) {
		// Every step is guarded by a null check, so this can be called in any state. Repeated
		// calls only set the state to Idle again.
		if (connThread != null) {
			connThread.stop();
			connThread = null;
		}

		if (recvThread != null) {
			recvThread.stop();
			recvThread = null;
		}

		if (eventThread != null) {
			eventThread.stopRunning();
			eventThread = null;
		}

		if (tickleThread != null) {
			tickleThread.stop();
			tickleThread = null;
		}

		if (recvPort != null) {
			// reset wakes any thread blocked on the receive port so it stops waiting.
			recvPort.reset();
			recvPort = null;
		}

		if (sendThread != null) {
			// The send thread is ended by queueing a DisconnectEvent. urgent puts it at the front;
			// otherwise it goes behind messages already queued.
			WMessage m = new WMessage(kServerId, kWFGlobal_MethodId_DisconnectEvent, null);
			sendPort.send(m, urgent);
			sendThread = null;
		}

		if (sendPort != null) {
			sendPort = null;
		}

		if (socket != null) {
			try { socket.close(); } catch (Exception e) { }
			socket = null;
		}

		state = kStateIdle;
	}

	/**
	 * Ends a batch of outgoing messages.
	 */
	public synchronized void endBatch() {
		// Needs a connection, because sendPort is null otherwise.
		sendPort.exitBatch();
	}

	/**
	 * Get receives the next message from the remote end of the connection.
	 */
	public synchronized WMessage get() {
		WMessage m = null;
		if (recvPort != null) {
			// A timeout of 0 polls, so null is returned at once when nothing is queued.
			m = (WMessage) recvPort.recv(0);
			// Clearing the flag lets the event thread call the handler again for later messages.
			eventThread.clearNotify();
			if (state == kStateConnecting) {
				// Failures are swallowed here. The caller learns the outcome from state() and from
				// the returned message.
				try { connectComplete(m); } catch (Exception e) { } catch (Error err) { }
			}
		}
		return m;
	}

	/**
	 * Retrieves the current state of the connection. Possible values are
	 * kStateIdle, kStateConnecting, and kStateConnected.
	 *
	 * @return The state of the connection.
	 */
	public synchronized int state() {
		return state;
	}

	/**
	 * Sends a message to the remote end of the connection.  It returns
	 * immediately (does not wait for the message to be received).
	 *
	 * @param m The message to send.
	 * @exception Throws WException if there is no connection.
	 */
	public synchronized void send(WMessage m) throws WException {
		if (state == kStateConnected) {
			sendPort.send(m, false);
		}
		else {
			throw new WException("not connected", kErr_NotOpen);
		}
	}

	/**
	 * Sends a message to the remote end of the connection. 
	 * It returns immediately (does not wait for the message to be received).
	 *
	 * @param binding The remote binding to send the message to.
	 * @param method The method invocation the message represents.
	 * @param value Any attached parameters that descripe the method.
	 * @exception Throws WException if there is no connection.
	 */
	public synchronized void send(int binding, int method, WValue value) throws WException {
		send(new WMessage(binding, method, value));
		
	}

	/**
	 * Sends one message to several remote objects at once.  It returns
	 * immediately (does not wait for the message to be received).
	 *
	 * @param bindings The remote bindings to sent the message to.
	 * @param method The method invocation the message represents.
	 * @param parameters The attached parameters that descripe the method.
	 * @exception Throws WException if there is no connection.
	 */
	public synchronized void sendMultiple(WVArray bindings, int method, WValue parameters)
															throws WException {
		sendMultiple(new WMultiMessage(bindings, method, parameters));
	}

	/**
	 * Sends one message to several remote objects at once.  It returns
	 * immediately (does not wait for the message to be received).
	 *
	 * @param bindings The remote bindings to sent the message to.
	 * @param method The method invocation the message represents.
	 * @param parameters The attached parameters that descripe the method.
	 * @exception Throws WException if there is no connection.
	 */
	public synchronized void sendMultiple(int[] bindings, int method, WValue parameters)
			throws WException {
		sendMultiple(new WMultiMessage(bindings, method, parameters));
	}

	/**
	 * Sends one message to several remote objects at once.  It returns
	 * immediately (does not wait for the message to be received).
	 *
	 * @param multiMessage The message and the bindings to send it to.
	 * @exception Throws WException if there are no bindings or no connection.
	 */
	public synchronized void sendMultiple(WMultiMessage multiMessage) throws WException {
		// Rejected before anything is queued. Null bindings throw NullPointerException instead.
		if (multiMessage.bindings.length() == 0) {
			throw new WException("no bindings", kErr_NoBindingExists);
		}
		WVArray value = new WVArray();
		value.add(multiMessage.bindings);
		value.add(new WVInteger(multiMessage.method));
		value.add(multiMessage.value);
		// All targets travel in one message to kServerId, with bindings, method and parameters at
		// indexes 0, 1 and 2.
		send(new WMessage(kServerId, kWFServer_MethodId_SendMultiple, value));
	}

	/**
	 * Sends a message to the remote end of the connection request with
   	 * this WMessage object. It then waits for the message to be received
   	 * or the timeout value in milliseconds elapses.
	 *
	 * @param message The message to send.
	 * @param timeout The timeout, in milliseconds, before giving up.
	 * @exception Throws WException if the events could not be received.
	 */
	public synchronized WMessage sendWithReply(
							WMessage message, int timeout) throws WException {
		send(message);
		// The sent message acts as the filter: only a message with the same binding and method
		// wakes the wait, and it is queued ahead of the others.
		WMessage m = waitFor(message, timeout);
		return m;
	}

	/**
	 * Starts a batch of outgoing messages.
	 */
	public synchronized void startBatch() {
		// Batches nest. New messages do not wake the send thread until the outermost batch ends.
		sendPort.enterBatch();
	}

	/**
	 * unbind sends an unbind request to the remote end of the connection.
	 *
	 * @param binding The binding to unbind.
	 * @param reason The reason for unbinding.
	 * @exception Throws WException if there is no connection.
	 */
	public synchronized void unbind(int binding, int reason) throws WException {
		if (state == kStateConnected) {
			// The unbind request carries only the reason, at index 0.
			WValue value = new WVArray();
			value.add(new WVInteger(reason));
			WMessage m = new WMessage(binding, kWFGlobal_MethodId_UnbindEvent, value);
			sendPort.send(m, false);
		}
		else {
			throw new WException("not connected", kErr_NotOpen);
		}
	}

	/**
	 * Waits for messages from the remote end of the connection.
	 * It blocks until one or more messages are received
	 * or the timeout value in milliseconds elapses.
	 *
	 * @param m The message to wait for.
	 * @param timeout The timeout, in milliseconds, before giving up.
	 * @exception Throws WException if the events could not be received.
	 */
	public synchronized WMessage waitFor(WMessage m, int timeout) throws WException {
		WMessage result = null;
		if (recvPort != null) {
			// Other messages arriving during the wait stay queued for later get() calls.
			result = (WMessage) recvPort.recv(m, timeout);
			eventThread.clearNotify();
		}
		return result;
	}
}
