/*
 * Hashes UTF-8 text with MessageDigest and writes the 16-byte MD5 result as lower-case hex.
 */
package com.evrirex.lib.framework.utils.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * @return the MD5 of the text as 32 lower-case hex digits, "" for null
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high and low nibbles are masked to 0-15, so negative bytes print correctly:
                // byte 0xA5 (-91) gives "a5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turned into an unchecked exception so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same as {@link #md5(String)}.
     */
    public static String disgest(String text) {
        return md5(text);
    }
}
