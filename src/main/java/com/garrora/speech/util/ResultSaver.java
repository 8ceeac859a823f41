/*
 * Collects PCM bytes under the object's lock as write calls arrive. On save, it writes a 44-byte
 * WAV header followed by all audio collected so far to the given path. save does not clear the
 * buffer, so each save writes everything written since construction.
 */
package com.garrora.speech.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps the audio of an assessment and writes it as a WAV file (16 kHz, 16-bit, mono) when the
 * assessment ends.
 */
public class ResultSaver {

    private static final String TAG = "TalResultSaver";
    private static final int SAMPLE_RATE = 16000;
    private static final short CHANNELS = 1;
    private static final short BITS = 16;

    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();

    public synchronized void write(byte[] data, int length) {
        if (data != null && length > 0) {
            // Math.min stops a length larger than the array from reading past its end; for
            // example, length 5000 on a 4096-byte array copies 4096.
            audio.write(data, 0, Math.min(length, data.length));
        }
    }

    /**
     * Writes the audio kept so far to path, replacing what is there.
     *
     * @param sessionId the session the audio belongs to, for the log
     */
    public synchronized void save(String sessionId, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        byte[] pcm = audio.toByteArray();
        File file = new File(path);
        File parent = file.getParentFile();
        // A missing parent folder is created; if that fails, nothing is written and the collected
        // audio stays in the buffer.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            Log.w(TAG, "no folder for " + path);
            return;
        }
        // FileOutputStream truncates an existing file, so the path is replaced; a write failure is
        // only logged.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(wavHeader(pcm.length));
            out.write(pcm);
        } catch (IOException e) {
            Log.w(TAG, "session " + sessionId + ": save failed", e);
        }
    }

    private static byte[] wavHeader(int dataLength) {
        // 16000 samples × 1 channel × 16 bits / 8 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        // The RIFF size counts the rest of the file: the 36 header bytes after this field plus the
        // data, so 32000 bytes of audio give 32036.
        putInt(header, 4, 36 + dataLength);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        // Format 1 is uncompressed PCM; the fields that follow hold channels, rate, byte rate,
        // block align (2 bytes per sample frame) and bits per sample.
        putShort(header, 20, (short) 1);
        putShort(header, 22, CHANNELS);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        putShort(header, 32, (short) (CHANNELS * BITS / 8));
        putShort(header, 34, BITS);
        putAscii(header, 36, "data");
        putInt(header, 40, dataLength);
        return header;
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int offset, int value) {
        // Writes little-endian as WAV requires: 32036 (0x7D24) is stored as 24 7D 00 00.
        for (int i = 0; i < 4; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] target, int offset, short value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
    }
}
