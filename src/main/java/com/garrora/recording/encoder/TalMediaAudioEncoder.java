/*
 * Captures microphone PCM on its own thread and feeds it to an AAC codec through MediaEncoder's
 * input path. startRecording starts the base class's drain thread, then a reader thread. Each
 * block read goes to the config's data listener, is queued into the codec with a MediaEncoder
 * timestamp, and wakes the drain thread to move encoded output to the muxer. At stop the drain
 * thread queues the end of stream; the reader's loop ends once capture stops, a stop is requested
 * or end of stream is queued.
 */
package com.garrora.recording.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.garrora.recording.audio.IAudioDataListener;
import com.garrora.recording.audio.XesAudioRecorderConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone with the config's source, rate, channels and sample format, encodes it
 * to AAC for the audio track, and hands every read PCM block to the config's data listener too.
 */
public class TalMediaAudioEncoder extends MediaEncoder {
    private static final String TAG = "TalMediaAudioEncoder";

    private static final String MIME_TYPE = "audio/mp4a-latm";

    private static final int BIT_RATE = 64000;

    /** Bytes read per block. */
    private static final int SAMPLES_PER_FRAME = 1024 * 2;

    private final XesAudioRecorderConfig mConfig;

    private Thread mAudioThread;

    public TalMediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, XesAudioRecorderConfig config) {
        super(muxer, listener);
        mConfig = config != null ? config : new XesAudioRecorderConfig();
    }

    private int getChannelCount() {
        // Only CHANNEL_IN_STEREO counts as two channels; any other channel config encodes as mono.
        return mConfig.getChannelConfig() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    @Override
    void prepare() throws IOException {
        mIsEOS = false;
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, mConfig.getSimpleRateInHz(), getChannelCount());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, getChannelCount() == 2
                ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, getChannelCount());
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    void startRecording() {
        // The base start sets mIsCapturing first; a reader started before it would find its loop
        // condition false and end at once.
        super.startRecording();
        // One reader per recording; release clears the reference so a later start makes a new one.
        if (mAudioThread == null) {
            mAudioThread = new AudioThread();
            mAudioThread.start();
        }
    }

    @Override
    protected void release() {
        mAudioThread = null;
        super.release();
    }

    /** Reads the microphone while recording; the end of stream is queued by the drain thread. */
    private class AudioThread extends Thread {

        AudioThread() {
            super("TalAudioEncoderRecord");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            // getMinBufferSize returns a negative error code for an unsupported combination, and
            // the max then falls back to 2048, e.g. -2 gives 2048 * 4 = 8192 bytes, while a
            // minimum of 3584 gives 14336.
            int minBufferSize = AudioRecord.getMinBufferSize(mConfig.getSimpleRateInHz(),
                    mConfig.getChannelConfig(), mConfig.getAudioFormat());
            int bufferSize = Math.max(minBufferSize, SAMPLES_PER_FRAME) * 4;
            AudioRecord audioRecord;
            try {
                audioRecord = new AudioRecord(mConfig.getAudioSource(), mConfig.getSimpleRateInHz(),
                        mConfig.getChannelConfig(), mConfig.getAudioFormat(), bufferSize);
            } catch (IllegalArgumentException | SecurityException e) {
                Log.e(TAG, "AudioRecord", e);
                return;
            }
            try {
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    Log.e(TAG, "AudioRecord not initialized");
                    return;
                }
                IAudioDataListener dataListener = mConfig.getAudioDataListener();
                // The array is reused for every read, so a listener that keeps the data past its
                // callback has to copy it.
                byte[] data = new byte[SAMPLES_PER_FRAME];
                ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                audioRecord.startRecording();
                while (mIsCapturing && !mRequestStop && !mIsEOS) {
                    int read = audioRecord.read(data, 0, SAMPLES_PER_FRAME);
                    if (read <= 0) {
                        continue;
                    }
                    if (dataListener != null) {
                        dataListener.onAudioDataCallback(data, read);
                    }
                    buffer.clear();
                    buffer.put(data, 0, read);
                    // flip sets position 0 and limit read, so the codec input receives exactly the
                    // bytes just read.
                    buffer.flip();
                    // encode may wait for a free codec input buffer while capturing; read is
                    // positive here, so this never queues the end of stream.
                    encode(buffer, read, getPTSUs());
                    frameAvailableSoon();
                }
                audioRecord.stop();
            } finally {
                audioRecord.release();
            }
        }
    }
}
