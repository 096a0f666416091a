package com.telrito.value;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of strings, bytes and WValues; the digest work is done by MessageDigest.
 */
public final class MD5 {

    private MessageDigest digest;

    /**
     * Must be called before any update or finish, because the digest is null until then.
     */
    public void init() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A string counts one byte per character (its low byte), lower-cased first when caseSens is
     * false.
     */
    public void update(String string, boolean caseSens) {
        if (!caseSens)
            string = WConverter.toLower(string);
        byte[] bytes = new byte[string.length()];
        string.getBytes(0, bytes.length, bytes, 0);
        update(bytes);
    }

    public void update(byte[] bytes) {
        digest.update(bytes);
    }

    /**
     * A value counts as its wire form, as written by WDeflater.
     */
    public void update(WValue value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new WDeflater(bytes).deflate(value);
        } catch (IOException e) {
            // Writing to an in-memory stream fails only for an unknown class tag, which surfaces
            // here as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        update(bytes.toByteArray());
    }

    /** The 16-byte digest of all that was given since init. */
    public byte[] finish() {
        // MessageDigest.digest resets the digest, so further updates start a new digest without
        // calling init.
        return digest.digest();
    }
}
