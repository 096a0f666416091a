package com.telrito.value;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/** WInputStream provides a limited-feature interface onto a
*** PushbackInputStream, allowing resetting the count of bytes
*** "read" since last count reset.
*/

class WInputStream
    extends PushbackInputStream
{
    WInputStream(InputStream base)
    {
	super(base);
	count = 0;
    }

    int count = 0;

    void resetCount() // reset the running count for a fresh stream
    {
	count = 0;
    }

    int count()
    {
	return count;
    }

    public
    int read()
	throws IOException
    {
	int b = super.read();
	if (b >= 0)
	    count++;
	return b;
    }

    public
    int read(byte b[], int off, int len)
	throws IOException
    {
	int result = super.read(b, off, len);
	if (result >= 0)
	    count += result;

	return result;
    }

    public
    void unread(int b)
	throws IOException
    {
	super.unread(b);
	// A pushed-back byte is counted again when re-read, so unread takes one off to keep count
	// equal to the bytes consumed.
	--count;
    }
}
/* end of WInputStream class */
