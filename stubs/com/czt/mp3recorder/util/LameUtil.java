/*
 * Stand-in for mp3recorder's LameUtil (com.czt.mp3recorder), which no registry here serves. The
 * real class wraps the native LAME MP3 encoder; no native library is loaded here, so this encodes
 * nothing: encode and flush write no bytes and return 0, and the first such call logs that.
 */
package com.czt.mp3recorder.util;

import android.util.Log;

public final class LameUtil {

    private static final String TAG = "LameUtil";

    private static boolean warned;

    private LameUtil() {
    }

    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        warned = false;
    }

    /**
     * @return 0: no MP3 data is written to mp3buf
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        warnNoEncoder();
        return 0;
    }

    /**
     * @return 0: no MP3 data is written to mp3buf
     */
    public static int flush(byte[] mp3buf) {
        warnNoEncoder();
        return 0;
    }

    public static void close() {
    }

    private static void warnNoEncoder() {
        if (!warned) {
            warned = true;
            Log.w(TAG, "no MP3 encoder in this build: the PCM is not encoded and no MP3 bytes are written");
        }
    }
}
