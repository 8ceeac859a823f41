/*
 * Wraps a stream so that any IOException from reading or closing is logged, together with how many
 * bytes had been read, and is then rethrown unchanged. The count grows only on successful reads,
 * so the log shows how far into the file the failure happened.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basepager.web;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A courseware file handed to the WebView: reading errors are logged before they reach the
 * WebView, so a broken cached file shows up in the room's log.
 */
public class WrapInputStream extends FilterInputStream {
    private final DLLoggerToDebug mLogger;
    /**
     * Bytes returned so far. FilterInputStream's read(byte[]) calls the three-argument read, so
     * those reads are counted here too.
     */
    private long mReadBytes;

    public WrapInputStream(DLLoggerToDebug logger, InputStream in) {
        super(in);
        this.mLogger = logger;
    }

    @Override
    public int read() throws IOException {
        try {
            int value = super.read();
            // -1 marks the end of the stream and is not counted.
            if (value >= 0) {
                mReadBytes++;
            }
            return value;
        } catch (IOException e) {
            log(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            int count = super.read(b, off, len);
            if (count > 0) {
                mReadBytes += count;
            }
            return count;
        } catch (IOException e) {
            log(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } catch (IOException e) {
            log(e);
            throw e;
        }
    }

    private void log(IOException e) {
        // With a null logger the error is still rethrown, just not logged.
        if (mLogger != null) {
            mLogger.d("WrapInputStream error after " + mReadBytes + " bytes: " + e.getMessage());
        }
    }
}
