/*
 * Computes an HMAC-SHA256 of a message, keyed with the class's fixed secret, and returns the
 * 32-byte tag as Base64 after printing it to standard output; any exception, including one from a
 * null message, prints the error and yields null.
 */
package com.evrirex.common.util;

import com.evrirex.lib.frameutils.string.XesBase64Utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Sha256Util {

    private static final String secret = "YOUR_HMAC_SECRET";

    public static String sha256(String message) {


        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            sha256_HMAC.init(new SecretKeySpec(
                    secret.getBytes(), "HmacSHA256"));
            byte[] array = sha256_HMAC.doFinal(message.getBytes());
            String base64 = XesBase64Utils.encodeBytes(array);
            System.out.println(base64);
            return base64;
        } catch (Exception e) {
            System.out.println("Error:" + e.toString());
        }

        return null;
    }
}
