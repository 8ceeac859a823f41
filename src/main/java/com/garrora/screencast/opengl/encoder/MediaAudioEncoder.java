/*
 * Captures microphone audio on the encoder thread that the base class starts and feeds it block by
 * block into the AAC codec. prepare must run first: it configures and starts the codec, and
 * startRecording does nothing while there is no codec. run reads 1024-sample blocks, reports each
 * to the listener, and copies it into a direct buffer for encode with a pause-adjusted timestamp,
 * then drains the output. When a stop is requested or recording fails, it releases the AudioRecord
 * and calls finish, which ends the stream and tells the muxer.
 */
package com.garrora.screencast.opengl.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.garrora.screencast.opengl.muxer.MediaMuxerManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone (44.1 kHz mono, 16 bit) into the muxer's AAC track. Every block read is
 * also handed to the listener with its loudness, paused or not; while paused nothing is encoded.
 */
public class MediaAudioEncoder extends BaseMediaEncoderRunnable {
    private static final String TAG = "MediaAudioEncoder";

    private static final String MIME_TYPE = "audio/mp4a-latm";

    private static final int SAMPLE_RATE = 44100;

    private static final int BIT_RATE = 64000;

    /** Samples per block. */
    private static final int SAMPLES_PER_FRAME = 1024;

    public interface OnAudioRecordListener {
        /** A block of samples as read from the microphone. */
        void recordOfShort(short[] buff, int length);

        /** Loudness of the last block in decibels (of sample power, 16-bit full scale is about 90). */
        void onAudioDecibel(double db);
    }

    private volatile OnAudioRecordListener mListener;

    public MediaAudioEncoder(MediaMuxerManager muxer) {
        super(muxer);
    }

    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        mListener = listener;
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        AudioRecord audioRecord = null;
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // One block is 2048 bytes, and the larger of that and the platform minimum is taken
            // four times over. For example, a minimum of 1000 bytes gives 2048 × 4 = 8192 bytes.
            int bufferSize = Math.max(minBufferSize, SAMPLES_PER_FRAME * 2) * 4;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "AudioRecord not initialized");
                return;
            }
            short[] samples = new short[SAMPLES_PER_FRAME];
            ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * 2).order(ByteOrder.nativeOrder());
            audioRecord.startRecording();
            while (!mRequestStop) {
                int read = audioRecord.read(samples, 0, SAMPLES_PER_FRAME);
                // An error code or an empty read is retried; it also never reaches decibel, which
                // would divide by zero for a length of 0.
                if (read <= 0) {
                    continue;
                }
                OnAudioRecordListener listener = mListener;
                if (listener != null) {
                    listener.recordOfShort(samples, read);
                    listener.onAudioDecibel(decibel(samples, read));
                }
                // The check comes after the listener, so the level keeps updating while paused.
                // Skipped blocks leave no gap, because the paused time is subtracted from
                // getPTSUs.
                if (mPause) {
                    continue;
                }
                buffer.clear();
                // Writing through the short view does not move the byte buffer's position, so the
                // limit is set by hand. For example, 1024 samples read gives 2048 bytes.
                buffer.asShortBuffer().put(samples, 0, read);
                buffer.limit(read * 2);
                encode(buffer, read * 2, getPTSUs());
                drain(false);
            }
            audioRecord.stop();
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "audio record", e);
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
            // This also runs when AudioRecord failed to initialise, so the codec is still freed
            // and the muxer still learns this encoder is done.
            finish();
        }
    }

    /** 10·log10 of the mean sample power. */
    private static double decibel(short[] samples, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            // The largest square, 32768², is 2³⁰, so the int product cannot overflow.
            sum += samples[i] * samples[i];
        }
        double mean = sum / length;
        // Silence gives 0 rather than negative infinity. For example, every sample at 1000 gives a
        // mean of 10⁶, which is 60 dB.
        return mean > 0 ? 10 * Math.log10(mean) : 0;
    }
}
