/*
 * Turns raw PCM chunks into MP3 bytes with LameUtil and hands them back to the controller. Each
 * chunk is posted to a background handler and encoded under a lock, and the result is posted to
 * the main thread as onEncodeDataUpdate. Stopping posts a flush that emits the encoder's remaining
 * frames the same way. setConfig initialises LameUtil and must run before any data arrives, and
 * destroy closes it.
 */
package com.evrirex.parentsmeeting.module.browser.parrot;

import com.czt.mp3recorder.util.LameUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseController;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseEncoder;
import com.evrirex.parentsmeeting.module.browser.parrot.base.ParrotConfig;

public class DefaultEncoder implements BaseEncoder {
    private static final int DEFAULT_BIT_RATE = 128000;
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_CHANNEL = 1;
    private final int sampleRate = 44100;
    private final int channel = 1;
    private final int bitRate = 128000;
    private BaseController controller;
    private RecordState state;
    private ParrotConfig config;
    private MultiThreadHandler multiThreadHandler;
    /**
     * Serialises encode, flush and the close in destroy, so LameUtil never sees these calls
     * overlap from different threads.
     */
    private final Object locker;

    public DefaultEncoder() {
        this.state = RecordState.STOP;
        this.multiThreadHandler = new MultiThreadHandler();
        this.locker = new Object();
    }

    public void setController(BaseController controller) {
        this.controller = controller;
    }

    public void attach(BaseController controller) {
        this.controller = controller;
    }

    public void setConfig(ParrotConfig config) {
        this.config = config;
        LameUtil.init(config.getSampleRate(), config.getNumberOfChannels(), config.getOutSampleRate(), config.getOutBitrate(), config.getOutQuality());
    }

    public void onRecordStart() {
        this.state = RecordState.START;
    }

    /**
     * The flush goes through the same postOther path as encode work instead of running on the
     * caller's thread.
     */
    public void onRecordStop() {
        this.state = RecordState.STOP;
        if (this.multiThreadHandler != null) {
            this.multiThreadHandler.postOther(new Runnable() {
                public void run() {
                    DefaultEncoder.this.flush();
                }
            });
        }
    }

    private void flush() {
        synchronized(this.locker) {
            if (this.config == null) {
                return;
            }
            byte[] buffer = new byte[7200];
            int flushSize = LameUtil.flush(buffer);
            // A size of zero or less means nothing is pending, so no callback is sent.
            if (flushSize > 0) {
                byte[] flushData = new byte[flushSize];
                System.arraycopy(buffer, 0, flushData, 0, flushSize);
                this.updateEncodeData(flushData);
            }
        }
    }

    public void onReceivePCMData(final byte[] data) {
        if (this.multiThreadHandler != null) {
            this.multiThreadHandler.postOther(new Runnable() {
                public void run() {
                    DefaultEncoder.this.encode(data);
                }
            });
        }

    }

    private void encode(byte[] data) {
        synchronized(this.locker) {
            int readSize = data != null ? data.length : 0;
            if (readSize > 0) {
                // Output room is 7200 bytes plus 1.25 times the input length; for a 3528-byte
                // chunk that is 7200 + 4410 = 11610 bytes.
                byte[] buffer = new byte[(int)(7200.0D + readSize * 1.25D)];
                short[] shorts = XesConvertUtils.toShortArray(data);
                // The same sample array is passed as left and right input, with shorts.length as
                // the sample count; only the first encodeSize bytes of the buffer are copied out.
                int encodeSize = LameUtil.encode(shorts, shorts, shorts.length, buffer);
                byte[] encodeData = new byte[encodeSize];
                System.arraycopy(buffer, 0, encodeData, 0, encodeSize);
                this.updateEncodeData(encodeData);
            }

        }
    }

    /**
     * Posts to the main thread so the controller gets encoded data there; the controller field is
     * read only when the task runs.
     */
    private void updateEncodeData(final byte[] data) {
        if (this.multiThreadHandler != null) {
            this.multiThreadHandler.postMain(new Runnable() {
                public void run() {
                    if (DefaultEncoder.this.controller != null) {
                        DefaultEncoder.this.controller.onEncodeDataUpdate(data);
                    }

                }
            });
        }

    }

    /**
     * Drops the handler first, so later onReceivePCMData, onRecordStop and updateEncodeData calls
     * post nothing. Clearing config then keeps close from running twice without a new setConfig,
     * and turns a later flush into a no-op.
     */
    public void destroy() {
        if (this.multiThreadHandler != null) {
            this.multiThreadHandler.destroy();
            this.multiThreadHandler = null;
        }

        synchronized(this.locker) {
            if (this.config != null) {
                LameUtil.close();
                this.config = null;
            }
        }
    }
}
