package com.evrirex.lib.frameutils.string;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of runtime data.
 */
public class XesBase64Utils {

    /**
     * @param flags the {@link Base64} flags
     */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    /**
     * @return the UTF-8 text that the Base64 text holds, "" if it is not Base64
     */
    public static String decodeBase64Encoder(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
