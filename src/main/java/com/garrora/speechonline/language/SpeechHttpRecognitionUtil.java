package com.garrora.speechonline.language;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.garrora.speechonline.speechrecognizer.ResultOnlineCode;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the microphone (16 kHz 16-bit mono) into the parameters' local save path, encoded by
 * {@link LanguageEncodeThread} (the MP3 file at the path, the raw PCM beside it with ".pcm"), for
 * at most the parameters' record time in seconds. The listener hears the volume, each second,
 * and the end, on the main thread.
 */
public class SpeechHttpRecognitionUtil {

    private static final int SAMPLE_RATE = 16000;

    /** Encoder notifications per second of audio. */
    private static final int NOTIFICATIONS_PER_SECOND = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean onlyRecord;

    private volatile Session session;

    /**
     * Whether the recording is only kept. This class has no recognition result listener, so a
     * recording is only kept either way.
     */
    public void setOnlyRecord(boolean onlyRecord) {
        this.onlyRecord = onlyRecord;
    }

    /**
     * Starts recording; a recording still running is ended first, without its end event.
     */
    public void startRecord(SpeechOnlineParamEntity param, SpeechRecordListener listener) {
        release();
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        if (minBuffer > 0 && !TextUtils.isEmpty(param.getLocalSavePath()) && param.getLocalSavePath().contains(".")) {
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    record.release();
                    record = null;
                }
            } catch (RuntimeException e) {
                record = null;
            }
        }
        if (record == null) {
            final ResultOnlineEntity entity = new ResultOnlineEntity();
            entity.setStatus(-100);
            entity.setErrorNo(ResultOnlineCode.INIT_RECORD_ERROR);
            mainHandler.post(() -> listener.onError(entity));
            return;
        }
        Session started = new Session(record, minBuffer, param, listener);
        session = started;
        started.start();
    }

    /** Ends the recording; the end event follows once the file is written. */
    public void stop() {
        Session current = session;
        if (current != null) {
            current.running = false;
        }
    }

    /** Ends the recording without events and frees the recorder. */
    public void release() {
        Session current = session;
        session = null;
        if (current != null) {
            current.listener = null;
            current.running = false;
        }
    }

    /**
     * One recording: the reading thread, the encoder and the clock.
     */
    private class Session implements SpeechHttpRecognitionCallback {

        private final AudioRecord record;
        private final int minBuffer;
        private final int maxSeconds;
        private final LanguageEncodeThread encodeThread;
        private volatile SpeechRecordListener listener;
        private volatile boolean running = true;

        Session(AudioRecord record, int minBuffer, SpeechOnlineParamEntity param, SpeechRecordListener listener) {
            this.record = record;
            this.minBuffer = minBuffer;
            this.maxSeconds = param.getRecordTime();
            this.listener = listener;
            Map<String, String> params = new HashMap<>();
            params.put("audio_path", param.getLocalSavePath());
            encodeThread = new LanguageEncodeThread(params, this, minBuffer);
        }

        void start() {
            encodeThread.start();
            record.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
            record.setPositionNotificationPeriod(SAMPLE_RATE / NOTIFICATIONS_PER_SECOND);
            new Thread("speech-record") {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    read();
                }
            }.start();
        }

        private void read() {
            short[] buffer = new short[minBuffer / 2];
            long samples = 0;
            int lastSecond = 0;
            try {
                record.startRecording();
                while (running) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        continue;
                    }
                    encodeThread.addTask(buffer, read, false);
                    final int volume = volumeOf(buffer, read);
                    post(l -> l.onVolumeUpdate(volume));
                    samples += read;
                    final int second = (int) (samples / SAMPLE_RATE);
                    if (second > lastSecond) {
                        lastSecond = second;
                        post(l -> l.recordTime(second));
                        if (maxSeconds > 0 && second >= maxSeconds) {
                            running = false;
                        }
                    }
                }
            } catch (IllegalStateException e) {
                // The recorder was taken away; what was read is kept.
            } finally {
                try {
                    record.stop();
                } catch (IllegalStateException ignore) {
                }
                record.release();
            }
            encodeThread.addTask(new short[0], 0, true);
            encodeThread.getHandler().post(() -> {
                encodeThread.onPeriodicNotification(null);
                encodeThread.sendStopMessage();
            });
        }

        @Override
        public void encodeComplete() {
            post(SpeechRecordListener::recordComplete);
            encodeThread.release();
        }

        @Override
        public void fileToBase64Complete(String fileBase64) {
            // Recordings are only kept; their text is not asked for.
        }

        private void post(final ListenerCall call) {
            mainHandler.post(() -> {
                SpeechRecordListener current = listener;
                if (current != null) {
                    call.on(current);
                }
            });
        }
    }

    private interface ListenerCall {
        void on(SpeechRecordListener listener);
    }

    /** Loudness 0 to 100 from the chunk's RMS level in dB (20 dB and below give 0). */
    private static int volumeOf(short[] data, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (double) data[i] * data[i];
        }
        double rms = Math.sqrt(sum / Math.max(1, length));
        if (rms < 1) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, (20 * Math.log10(rms) - 20) * 100 / 70));
    }
}
