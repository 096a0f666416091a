/*
 * Produces hex MD5 digests of WValues, strings or byte arrays through one shared MD5 object; each
 * method is synchronized so that its init, update and finish sequence never interleaves with
 * another thread's.
 */
package com.telrito.value;

import com.telrito.WUtilities;

public
class WHasher
{
	private
	MD5	md5;

	public
	WHasher()
	{
		md5 = new MD5();
	}

	public final synchronized
	String md5(WValue value)
	{
		md5.init();
		md5.update(value);

		return WUtilities.toHex(md5.finish());
	}

	public final synchronized
	String md5(String string, boolean caseSens)
	{
		md5.init();
		md5.update(string, caseSens);

		return WUtilities.toHex(md5.finish());
	}

	public final synchronized
	String md5(byte[] array)
	{
		md5.init();
		md5.update(array);

		return WUtilities.toHex(md5.finish());
	}
}
