package com.garrora.speech.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Conversions of parameters and replies.
 */
public class ParamConvert {

    /** The number in the text, 0 for null or text that is not a number. */
    public static float toFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it; defaultValue when reading fails.
     */
    public static String readStreamToString(InputStream stream, String defaultValue) {
        if (stream == null) {
            return defaultValue;
        }
        try (InputStream in = stream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return defaultValue;
        }
    }
}
