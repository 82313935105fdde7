/*
 * Encodes the text in the named charset, hashes it with MessageDigest and writes the 16 bytes as
 * 32 lower-case hex digits.
 */
package net.evnotec.tools.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of a string (UTF-8 unless a charset is named).
 */
public final class MD5Utils {
    private MD5Utils() {
    }

    public static String md5(String text) {
        return md5(text, "UTF-8");
    }

    public static String md5(String text, String charsetName) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName(charsetName)));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask keeps a negative byte positive, so -1 prints "ff", and %02x pads 10 to
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5; an unknown charset name throws from
            // Charset.forName instead.
            throw new IllegalStateException(e);
        }
    }
}
