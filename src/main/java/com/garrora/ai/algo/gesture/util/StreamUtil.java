package com.garrora.ai.algo.gesture.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading reply bodies.
 */
public class StreamUtil {

    /**
     * Reads the stream to its end and closes it.
     *
     * @param charset the text's charset; empty means UTF-8
     */
    public static String readString(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(TextUtils.isEmpty(charset) ? "UTF-8" : charset);
        } finally {
            in.close();
        }
    }
}
