/*
 * Opens the microphone in start, then a reader thread hands its chunks to the parent class through
 * offer. This continues while the parent's running flag holds and this recorder is still the
 * current one. A failed open reports status -100 to the listener at once, on the caller's thread,
 * and the parent is never started. stop, cancel and release clear the current recorder, which ends
 * the reader loop on its next pass. The reading thread then stops and frees a started recorder
 * itself.
 */
package com.garrora.speechonline.recognizer2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineCode;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;

import java.util.Map;

/**
 * Evaluates what the microphone records (16 kHz 16-bit mono). Audio pushed by the app is
 * ignored. A microphone that cannot be opened (no permission, in use) fails the evaluation with
 * {@link ResultOnlineCode#INIT_RECORD_ERROR}.
 */
public class MicPcmMakeManager extends RTCPcmTransformManager {

    private static final int SAMPLE_RATE = 16000;

    private final int bufferSize;

    private volatile AudioRecord audioRecord;

    public MicPcmMakeManager(Map<String, String> params) {
        super(params);
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 1600 samples of 2 bytes, a tenth of a second at 16 kHz, even when
        // the platform minimum is smaller.
        bufferSize = Math.max(minSize, 1600 * 2);
    }

    @Override
    public void start(EvaluatorOnlineListener listener) {
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A constructor that returns without throwing can still leave the recorder
            // uninitialized; it is then freed and treated as a failed open.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                record = null;
            }
        } catch (RuntimeException e) {
            record = null;
        }
        if (record == null) {
            ResultOnlineEntity entity = new ResultOnlineEntity();
            entity.setStatus(-100);
            entity.setErrorNo(ResultOnlineCode.INIT_RECORD_ERROR);
            if (listener != null) {
                listener.onResult(entity);
            }
            return;
        }
        // Set before the reader thread starts, so its loop condition holds from the first pass.
        audioRecord = record;
        super.start(listener);
        final AudioRecord recorder = record;
        new Thread("speech-mic") {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                // bufferSize counts bytes, so half as many shorts fill it.
                short[] buffer = new short[bufferSize / 2];
                try {
                    recorder.startRecording();
                    // The identity check lets stop, cancel, release or a newer start end this
                    // loop; each of them replaces or clears audioRecord.
                    while (running && audioRecord == recorder) {
                        int read = recorder.read(buffer, 0, buffer.length);
                        // A read of 0 simply loops again, while a negative read is an error code
                        // and ends the recording.
                        if (read > 0) {
                            offer(buffer, read);
                        } else if (read < 0) {
                            break;
                        }
                    }
                } catch (IllegalStateException ignore) {
                    // Released while reading.
                } finally {
                    releaseRecorder(recorder);
                }
            }
        }.start();
    }

    private void releaseRecorder(AudioRecord recorder) {
        try {
            recorder.stop();
        } catch (IllegalStateException ignore) {
        }
        recorder.release();
        // Clears the field only if it still points here, so a recorder opened by a later start is
        // kept.
        if (audioRecord == recorder) {
            audioRecord = null;
        }
    }

    @Override
    public void transferData(byte[] data, int size) {
        // Only the microphone's audio is evaluated.
    }

    @Override
    public void transferData(short[] data, int size) {
        // Only the microphone's audio is evaluated.
    }

    @Override
    public void stop() {
        // Clearing the field first tells the reader thread to stop and free the microphone before
        // the parent's stop runs.
        audioRecord = null;
        super.stop();
    }

    @Override
    public void cancel() {
        audioRecord = null;
        super.cancel();
    }

    @Override
    public void release() {
        audioRecord = null;
        super.release();
    }
}
