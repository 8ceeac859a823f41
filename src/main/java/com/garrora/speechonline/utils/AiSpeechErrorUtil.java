/*
 * Reduces a raw error text from the speech server to a short fixed reason, so that similar
 * failures end up with the same value. The first six known texts must match exactly, the next five
 * are found by substring, and they are tried in that order. Anything else is returned unchanged.
 */
package com.garrora.speechonline.utils;

import android.text.TextUtils;

public class AiSpeechErrorUtil {
    /**
     * 从服务端返回的异常数据中过滤出主要原因
     *
     * @param content 从服务端返回的异常content
     * @return 主要原因
     */
    public static String getErrorReason(String content) {
        // Null and empty input both come back as given, so callers may still receive null.
        if (TextUtils.isEmpty(content)) return content;
        if (content.equals("openai.speech.example")) {
            return "openai.speech.example";
        } else if (content.equals("Connection closed by peer")) {
            return "Connection closed by peer";
        } else if (content.equals("connect timed out")) {
            return "connect timed out";
        } else if (content.equals("Software caused connection abort")) {
            return "Software caused connection abort";
        } else if (content.equals("Handshake failed")) {
            return "Handshake failed";
        } else if (content.equals("Server internal error")) {
            return "Server internal error";
        } else if (content.contains("getsockname failed")) {
            return "getsockname failed";
        } else if (content.contains("SSL handshake aborted")) {
            return "SSL handshake aborted";
        } else if (content.contains("failed to connect to")) {
            return "failed to connect to";
        } else if (content.contains("Host is unresolved")) {
            return "Host is unresolved";
        } else if (content.contains("java.nio.ByteBuffer.hasRemaining()")) {
            return "java.nio.ByteBuffer.hasRemaining()";
        } else {
            return content;
        }
    }
}
