/*
 * Runs on its own thread: it starts a decoder, reads each seven-byte ADTS header, uses the length
 * field to read the rest of the frame, and hands the whole frame to the decoder. A bad header, a
 * short read or a cleared flag ends the loop, and once started the decoder is stopped however the
 * loop ends.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an ADTS AAC file frame by frame and plays it through the decoder, until the file ends or
 * stopRun is called.
 */
public class ReadAACFileThread extends Thread {

    private final String mFilePath;
    /**
     * Volatile because stopRun writes it from another thread; it is checked only before each
     * header, so the frame in progress still finishes.
     */
    private volatile boolean mRunning = true;

    public ReadAACFileThread(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public void run() {
        AACDecoderUtil decoder = new AACDecoderUtil();
        decoder.start();
        try (InputStream in = new FileInputStream(mFilePath)) {
            byte[] header = new byte[7];
            while (mRunning && readFully(in, header, 0, 7)) {
                // ADTS header: sync word 0xFFF, the frame length in 13 bits from bit 30.
                if ((header[0] & 0xFF) != 0xFF || (header[1] & 0xF0) != 0xF0) {
                    break;
                }
                // Example: header[3] low bits 0, header[4] 0x20 and header[5] 0x60 give (0 << 11)
                // | (32 << 3) | 3 = 259 bytes, header included.
                int frameLength = ((header[3] & 0x03) << 11) | ((header[4] & 0xFF) << 3) | ((header[5] & 0xE0) >> 5);
                if (frameLength < 7) {
                    break;
                }
                byte[] frame = new byte[frameLength];
                System.arraycopy(header, 0, frame, 0, 7);
                if (!readFully(in, frame, 7, frameLength - 7)) {
                    break;
                }
                decoder.decode(frame, 0, frameLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            decoder.stop();
        }
    }

    /**
     * Loops because read may return fewer bytes than asked; false means the stream ended first,
     * and a length of 0 succeeds at once.
     */
    private static boolean readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = in.read(buffer, offset + read, length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return true;
    }

    public void stopRun() {
        mRunning = false;
    }
}
