/*
 * Runs on a daemon thread that opens a socket to the spec's address and port, does a mutual
 * challenge-response login, and hands the result to the event port. run sets the streams,
 * inflater, deflater and authenticator before the protocol methods, which use them. The order is
 * fixed: sendChallenge returns the reply the server must give, verifyServer checks it and returns
 * the server's challenge, sendReply answers that, and verifyReply reads the final message.
 * Failures are posted to the port as error messages.
 */
package com.telrito.comm;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;
import com.telrito.WUtilities;
import com.telrito.value.MD5;
import com.telrito.value.WDeflater;
import com.telrito.value.WInflater;
import com.telrito.value.WVInteger;
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

class WConnThread extends Thread implements WConstants, WInternalConstants {

	private static final int kVersion_Development     = 0x20;
	private static final int kVersion_Alpha           = 0x40;
	private static final int kVersion_Beta            = 0x60;
	private static final int kVersion_Release         = 0x80;

	private static final int kVersion_Product_Whole       = 1;
	private static final int kVersion_Product_Decimal     = 0;
	private static final int kVersion_Product_ReleaseType = kVersion_Beta;
	private static final int kVersion_Product_Stage       = 0;

	/**
	 * One byte per field, high to low: (1 << 24) | (0 << 16) | (0x60 << 8) | 0 gives 0x01006000.
	 */
	private static final int kVersion_System =	(kVersion_Product_Whole << 24) |
												(kVersion_Product_Decimal << 16) |
												(kVersion_Product_ReleaseType << 8) |
												kVersion_Product_Stage;

	private static final int kMachineType = 4;

	WPort eventPort;
	WValue spec;
	DataInputStream in;
	DataOutputStream out;
	WInflater inflater;
	WDeflater deflater;
	WAuthenticator auth;

	WConnThread(WValue connectionSpec, WPort eventPort) {
		spec = connectionSpec;
		this.eventPort = eventPort;
		in = null;
		out = null;
		inflater = null;
		deflater = null;

		setDaemon(true);
	}

	/**
	 * Hashes the OS name, version, architecture and local IP bytes into one MD5 digest, returned
	 * as two hex characters per byte. Each part has its own try, so a failed lookup is logged and
	 * left out of the hash.
	 */
	String getMachineId() {
		MD5 m = new MD5();
		m.init();

		try {
			m.update(System.getProperty("os.name"), false);
		}
		catch (Exception e) {
			System.err.println("getProperty(os.name) failed " + e);
		}
		try {
			m.update(System.getProperty("os.version"), false);
		}
		catch (Exception e) {
			System.err.println("getProperty(os.version) failed " + e);
		}
		try {
			m.update(System.getProperty("os.arch"), false);
		}
		catch (Exception e) {
			System.err.println("getProperty(os.arch) failed " + e);
		}
		try {
			InetAddress me = InetAddress.getLocalHost();
			m.update(me.getAddress());
		}
		catch (Exception e) {
			System.err.println("getAddress() failed " + e);
		}
		return WUtilities.toHex(m.finish());
	}

	/**
	 * Uses the first three numeric tokens of java.version, split on '.' and '_'. "1.8.0_292" gives
	 * 1, 8, 0, so (1 << 24) | (8 << 16) | (0x80 << 8) | 0 = 0x01088000. Missing tokens stay 0; a
	 * non-numeric token makes it return 0.
	 */
	int getMachineVersion() {
		try {
			String v = System.getProperty("java.version");
			StringTokenizer t = new StringTokenizer(v, "._");
			int[] s = new int[3];
			int i = 0;
			while (i < 3 && t.hasMoreTokens()) {
				s[i++] = Integer.parseInt(t.nextToken());
			}
			return (s[0] << 24) | (s[1] << 16) | (kVersion_Release << 8) | s[2];
		}
		catch (Exception e) {
			System.err.println("getMachineVersion failed " + e);
			return 0;
		}
	}

	/**
	 * Wraps the code in a WErrorMessage, with ConnectEvent as the kind, so WConnection sees a
	 * Method_Error message.
	 */
	void postError(int error) {
		WErrorMessage m = new WErrorMessage(kServerId, kWFGlobal_MethodId_ConnectEvent, error);
		eventPort.send(m, true);
	}

	/**
	 * Frame layout is binding, method, encoded value size, then the value bytes, the same layout
	 * recvMessage reads. The size is taken before deflate writes the value.
	 */
	void sendMessage(WMessage m) throws IOException {
		out.writeInt(m.binding);
		out.writeInt(m.method);
		out.writeInt(deflater.size(m.value));
		deflater.deflate(m.value);
		out.flush();
	}

	WMessage recvMessage() throws IOException, InterruptedException {
		// readInt waits for the reply, and throws EOFException if the server closes first
		WMessage m = new WMessage();

		m.binding = in.readInt();
		m.method = in.readInt();
		int vsize = in.readInt();

		// Reads exactly the vsize value bytes given in the header.
		m.value = inflater.inflate(vsize);

		return m;
	}

	/**
	 * The expected server reply comes from our own fresh challenge. The password goes only into
	 * that hash, never into the message.
	 */
	String sendChallenge(WValue spec) throws IOException {
		String challenge = auth.newChallenge();

		String name = (String) spec.get("accountName");
		String password = (String) spec.get("password");
		String reply = auth.computeReply(name, password, challenge);

		WValue challengeValue = new WVMap();

		challengeValue.set("name", name);
		challengeValue.set("MachineID", getMachineId());
		challengeValue.set("TelritoVers", kVersion_System);
		challengeValue.set("MachineType", kMachineType);
		challengeValue.set("MachineVersion", getMachineVersion());
		challengeValue.set("Options", 0);
		challengeValue.set("challenge", challenge);

		WMessage m = new WMessage(kServerId, kWFServer_MethodId_Auth_ClientChallenge, challengeValue);
		sendMessage(m);

		return reply;
	}

	/**
	 * An error message becomes a WException with the server's reason, and any other unexpected
	 * method an IOException. A nonzero result or a mismatched reply also fails. On a match, the
	 * server's challenge is returned for sendReply.
	 */
	String verifyServer(String expectedReply) throws InterruptedException, IOException, WException {
		WMessage m = recvMessage();
		if (m.method == kWFGlobal_MethodId_Method_Error) {
			throw new WException("authentication: verify server", m.value.getInt(kErrorEvent_Reason_Slot));
		} else if (m.method != kWFServer_MethodId_Auth_ServerChallenge) {
			throw new IOException("authentication: verify server");
		}
		int result = m.value.at("result").getInt();
		if (result != noErr) {
			throw new WException("authentication: verify server", result);
		}
		String reply = ((String) m.value.get("reply")).toLowerCase();
		if (expectedReply.equals(reply)) {
			return (String) m.value.get("challenge");
		}
		throw new WException("authentication: verify server", kErr_BadAuthorization);
	}

	void sendReply(String serverChallenge, WValue spec) throws IOException {
		WValue value = new WVMap();

		String name = (String) spec.get("accountName");
		String password = (String) spec.get("password");
		String reply = auth.computeReply(name, password, serverChallenge);

		value.set("result", new WVInteger(noErr));
		value.set("reply", reply);

		WMessage m = new WMessage(kServerId, kWFServer_MethodId_Auth_ClientReply, value);
		sendMessage(m);
	}

	WMessage verifyReply() throws InterruptedException, IOException, WException {
		WMessage m = recvMessage();
		if (m.method == kWFGlobal_MethodId_Method_Error) {
			throw new WException("authentication: verify reply", m.value.getInt(kErrorEvent_Reason_Slot));
		} else if (m.method != kWFServer_MethodId_Auth_ServerReply) {
			throw new IOException("authentication: verify reply");
		}
		return m;
	}

	public void run() {
		Socket socket = null;
		try {
			InetAddress address = InetAddress.getByName((String) spec.at("address").get());
			int port = spec.at("port").getInt();
			socket = new Socket(address, port);
		}
		catch (SecurityException e) {
			System.err.println("conn: caught " + e);
			postError(kErr_JavaSecurity);
			return;
		}
		catch (Exception e) {
			System.err.println("conn: caught " + e);
			postError(kErr_CannotInitalizeNetwork);
			return;
		}

		try {
			in = new DataInputStream(socket.getInputStream());
			inflater = new WInflater(in);
			out = new DataOutputStream(socket.getOutputStream());
			deflater = new WDeflater(out);

			auth = new WAuthenticator();
			// Evaluated inside out, which gives the required protocol order.
			sendReply(verifyServer(sendChallenge(spec)), spec);

			WMessage m = verifyReply();
			// connectComplete removes "_socket" and reads result and keepAliveInterval. It only
			// accepts a ConnectEvent, hence the rewritten method.
			m.value.set("_socket", socket);
			m.method = kWFGlobal_MethodId_ConnectEvent;
			eventPort.send(m, false);
		}
		catch (WException e) {
			System.err.println("conn: caught " + e);
			postError(e.error);
		}
		catch (Exception e) {
			System.err.println("conn: caught " + e);
			postError(kErr_Generic);
		}
	}
}
