/*
 * Captures microphone audio with AudioRecord and feeds it to a controller. startRecord and
 * resumeRecord build the AudioRecord when needed, start it and launch a loop on a background
 * handler. The loop reads fixed-size chunks, counts bytes, converts the count to milliseconds and
 * posts each chunk and duration to the main thread. It ends when the state leaves START, and stops
 * the recording itself once maxDuration is reached. Start, pause, resume and stop events are also
 * posted to the main thread, locker serialises the command methods with data delivery, and
 * setConfig must come before the first start.
 */
package com.evrirex.parentsmeeting.module.browser.parrot;

import android.media.AudioRecord;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseController;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseRecorder;
import com.evrirex.parentsmeeting.module.browser.parrot.base.ParrotConfig;

public class DefaultRecorder implements BaseRecorder {
    private final Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
    /**
     * Volatile because the read loop on the background thread checks it to know when to exit.
     */
    private volatile RecordState recordState;
    private volatile BaseController controller;
    /**
     * Bytes read since the last startRecord; resumeRecord does not reset it, so duration carries
     * on across a pause.
     */
    private volatile long totalSize;
    /**
     * Bytes per second of audio, used to turn totalSize into milliseconds.
     */
    private volatile long bytes;
    /**
     * Compared against the millisecond duration, so it is in milliseconds.
     */
    private volatile long maxDuration;
    private ParrotConfig config;
    /**
     * Used both as the AudioRecord buffer size and as the size of each read.
     */
    private int minBufferSize;
    private AudioRecord audioRecord;
    private MultiThreadHandler multiThreadHandler;
    private final Object locker;

    public DefaultRecorder() {
        this.recordState = RecordState.NOT_PREPARE;
        this.multiThreadHandler = new MultiThreadHandler();
        this.locker = new Object();
    }

    public void setConfig(ParrotConfig config) {
        this.config = config;
    }

    /**
     * Builds a new AudioRecord only when there is none or its getState() is not 1, which includes
     * one that has been released; the old one is released first. Needs config, so it throws
     * NullPointerException if setConfig was never called.
     */
    private void prepareRecorder() {
        if (this.audioRecord == null || this.audioRecord.getState() != 1) {
            if (this.audioRecord != null) {
                this.audioRecord.release();
            }

            this.maxDuration = this.config.getMaxDuration();
            // bytes per second: bytes per sample * sample rate * channel count
            this.bytes = (this.config.getAudioFormat() == 3 ? 1 : 2) * this.config.getSampleRate() * (this.config.getAudioChannel() == 12 ? 2 : 1);
            this.minBufferSize = AudioRecord.getMinBufferSize(this.config.getSampleRate(), this.config.getAudioChannel(), this.config.getAudioFormat());

            try {
                // If the constructor throws, the error is reported and audioRecord keeps its
                // previous value.
                this.audioRecord = new AudioRecord(this.config.getAudioSource(), this.config.getSampleRate(), this.config.getAudioChannel(), this.config.getAudioFormat(), this.minBufferSize);
            } catch (Exception e) {
                this.onInitialError();
            }

        }
    }

    public void attach(BaseController controller) {
        this.controller = controller;
    }

    public void startRecord() {
        synchronized (this.locker) {
            // A call while already START does nothing.
            if (this.recordState != RecordState.START) {
                this.prepareRecorder();
                if (!this.isAudioRecordInitialized()) {
                    this.onInitialError();
                } else {
                    // Only a fresh start zeroes the byte count.
                    this.totalSize = 0L;
                    this.audioRecord.startRecording();
                    this.recordState = RecordState.START;
                    if (this.multiThreadHandler != null) {
                        this.multiThreadHandler.postMain(new Runnable() {
                            public void run() {
                                if (DefaultRecorder.this.controller != null) {
                                    DefaultRecorder.this.controller.onStart();
                                }

                            }
                        });
                    }

                    this.readPcmData();
                }
            }
        }
    }

    public void resumeRecord() {
        synchronized (this.locker) {
            if (this.recordState != RecordState.START) {
                this.prepareRecorder();
                if (!this.isAudioRecordInitialized()) {
                    this.onInitialError();
                } else {
                    this.audioRecord.startRecording();
                    // A resumed recording is tracked as START, because that is the state the read
                    // loop runs on.
                    this.recordState = RecordState.START;
                    if (this.multiThreadHandler != null) {
                        this.multiThreadHandler.postMain(new Runnable() {
                            public void run() {
                                if (DefaultRecorder.this.controller != null) {
                                    DefaultRecorder.this.controller.onResume();
                                }

                            }
                        });
                    }

                    this.readPcmData();
                }
            }
        }
    }

    public void pauseRecord() {
        synchronized (this.locker) {
            if (this.isAudioRecordInitialized() && this.recordState != RecordState.PAUSE && this.recordState != RecordState.STOP) {
                // stop() keeps the AudioRecord for reuse, and the state change ends the read loop.
                this.audioRecord.stop();
                this.recordState = RecordState.PAUSE;
                if (this.multiThreadHandler != null) {
                    this.multiThreadHandler.postMain(new Runnable() {
                        public void run() {
                            if (DefaultRecorder.this.controller != null) {
                                DefaultRecorder.this.controller.onPause();
                            }

                        }
                    });
                }
            }
        }
    }

    public void stopRecord() {
        synchronized (this.locker) {
            if (this.isAudioRecordInitialized() && this.recordState != RecordState.STOP) {
                // release() frees the AudioRecord, so the next start has to build a new one in
                // prepareRecorder.
                this.audioRecord.release();
                this.recordState = RecordState.STOP;
                if (this.multiThreadHandler != null) {
                    this.multiThreadHandler.postMain(new Runnable() {
                        public void run() {
                            if (DefaultRecorder.this.controller != null) {
                                DefaultRecorder.this.controller.onStop();
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Releases a running or paused recorder and starts over; the nested startRecord takes locker
     * again, which Java monitors allow on the same thread.
     */
    public void repeatRecord() {
        synchronized (this.locker) {
            if (this.audioRecord != null && this.recordState != RecordState.STOP) {
                this.audioRecord.release();
                this.recordState = RecordState.STOP;
            }

            this.startRecord();
        }
    }

    public void destroy() {
        synchronized (this.locker) {
            if (this.audioRecord != null) {
                this.audioRecord.release();
            }

            this.recordState = RecordState.STOP;
            // Clearing controller makes any data or event tasks still waiting in postMain do
            // nothing.
            this.controller = null;
            if (this.multiThreadHandler != null) {
                this.multiThreadHandler.destroy();
                this.multiThreadHandler = null;
            }

        }
    }

    /**
     * PCM is delivered before the duration, and both run under locker on the main thread, so they
     * cannot interleave with a command method.
     */
    private void updateData(final byte[] data, final long duration) {
        synchronized (this.locker) {
            if (this.multiThreadHandler != null) {
                this.multiThreadHandler.postMain(new Runnable() {
                    public void run() {
                        synchronized (DefaultRecorder.this.locker) {
                            if (DefaultRecorder.this.controller != null) {
                                DefaultRecorder.this.controller.onRecordDataUpdate(data);
                                DefaultRecorder.this.controller.onDurationUpdate(duration);
                            }

                        }
                    }
                });
            }

        }
    }

    private void readPcmData() {
        if (this.multiThreadHandler != null) {
            this.multiThreadHandler.postOther(new Runnable() {
                public void run() {
                    byte[] buffer = new byte[DefaultRecorder.this.minBufferSize];
                    long duration = 0L;

                    while (DefaultRecorder.this.recordState == RecordState.START) {
                        // read returns a byte count, or zero or a negative error code, which the
                        // check below skips.
                        int read = DefaultRecorder.this.audioRecord.read(buffer, 0, DefaultRecorder.this.minBufferSize);
                        if (read > 0) {
                            int size = read;
                            byte[] data = new byte[size];
                            System.arraycopy(buffer, 0, data, 0, size);
                            DefaultRecorder recorder = DefaultRecorder.this;
                            // Adds the count that read returned.
                            recorder.totalSize += size;
                            duration = DefaultRecorder.this.calculateDuration(DefaultRecorder.this.totalSize);
                            DefaultRecorder.this.updateData(data, duration);
                        }

                        // Checked on every pass even when nothing was read; a maxDuration of 0 or
                        // less stops after the first pass, and stopRecord ends this loop by
                        // setting STOP.
                        if (duration >= DefaultRecorder.this.maxDuration) {
                            DefaultRecorder.this.stopRecord();
                        }
                    }

                }
            });
        }

    }

    /**
     * Example: a format other than 3 and a channel setting other than 12 at 44100 Hz give 2 *
     * 44100 * 1 = 88200 bytes per second, so 176400 bytes read is 176400 * 1000 / 88200 = 2000 ms.
     * A zero rate returns 0 instead of dividing by zero.
     */
    private long calculateDuration(long totalSize) {
        return this.bytes == 0L ? 0L : totalSize * 1000L / this.bytes;
    }

    public int getMinBufferSize() {
        return this.minBufferSize;
    }

    private boolean isAudioRecordInitialized() {
        return this.audioRecord != null && this.audioRecord.getState() == 1;
    }

    /**
     * Reports error -1 with a fixed message directly on the calling thread, not through the
     * main-thread handler, and only if a controller is attached.
     */
    private void onInitialError() {
        if (this.controller != null) {
            this.controller.onError(-1, "AudioRecord 初始化失败");
        }

    }
}
