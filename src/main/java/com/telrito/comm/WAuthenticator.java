/*
 * Creates login challenges and replies. A challenge is a random int in hex. A reply is the md5 of
 * the lowercased name, a fixed salt, the hex MD5 of name and password, and the lowercased
 * challenge.
 */
package com.telrito.comm;

import com.telrito.WUtilities;
import com.telrito.value.MD5;
import com.telrito.value.WHasher;

import java.security.SecureRandom;

class WAuthenticator extends WHasher {

	/* salt mixed into the reply hash (placeholder value) */
	private static byte[] kTelritoCopyright = {
	80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82 };

	WAuthenticator() { }

	String newChallenge() {
		SecureRandom r = new SecureRandom();
		return WUtilities.toHex(r.nextInt());
	}

	String computeReply(String name, String password, String challenge) {
		StringBuffer b = new StringBuffer();

		b.append(name.toLowerCase());
		// The hibyte constructor with 0 turns each byte into one char.
		b.append(new String(kTelritoCopyright, 0));

		MD5 m = new MD5();
		m.init();
		m.update(name.toLowerCase(), false);
		m.update(password, false);

		b.append(WUtilities.toHex(m.finish()));

		b.append(challenge.toLowerCase());

		return md5(b.toString(), false);
	}
}
