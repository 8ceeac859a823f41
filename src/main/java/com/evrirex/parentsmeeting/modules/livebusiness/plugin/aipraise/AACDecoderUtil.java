/*
 * Decodes ADTS-framed AAC audio with a MediaCodec and plays the PCM output through MyAudioTrack as
 * 44.1 kHz stereo 16-bit. prepare, or start which calls it, must run first to create both the
 * player and the decoder. decode then feeds one chunk per call and drains every output buffer that
 * is ready, and stop releases both. count tallies the decode calls that found no decoded output
 * waiting.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

class AACDecoderUtil {
    private static final String TAG = "AACDecoderUtil";
    // 需要解码数据的类型
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;

    // 声道个数：双声道
    private static final int KEY_CHANNEL_COUNT = 2;
    // 解码器
    private MediaCodec mDecoder;
    // 采样率: 44100Hz，是唯一可以保证在所有设备上支持的采样率
    private static final int KEY_SAMPLE_RATE = 44100;
    // 播放器
    private MyAudioTrack mPlayer;

    private int count = 0;

    public void start() {
        prepare();
    }

    /**
     * Returns false when creating the codec throws IOException; the player has already been set up
     * by then, so stop is still needed to release it.
     */
    public boolean prepare() {
        mPlayer = new MyAudioTrack(KEY_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        mPlayer.init();
        try {
            mDecoder = MediaCodec.createDecoderByType(MIME_TYPE);
            MediaFormat mediaFormat = new MediaFormat();
            mediaFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT);
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, KEY_SAMPLE_RATE);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);//比特率
            mediaFormat.setInteger("is-adts", 1);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);//编码级别
            byte[] data = new byte[]{(byte) 0x12, (byte) 0x10};// AudioSpecificConfig
            ByteBuffer csd_0 = ByteBuffer.wrap(data);
            mediaFormat.setByteBuffer("csd-0", csd_0);
            mDecoder.configure(mediaFormat, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        mDecoder.start();
        return true;
    }

    /**
     * Non-blocking: with a timeout of 0 a chunk is dropped when no input buffer is free, and
     * output that is not ready yet is picked up on a later call. length must fit the input
     * buffer's capacity, otherwise put throws and the exception is only logged.
     */
    public void decode(byte[] data, int offset, int length) {
        ByteBuffer[] inputBuffers = mDecoder.getInputBuffers();
        ByteBuffer[] outputBuffers = mDecoder.getOutputBuffers();
        try {
            int inputBufIndex = mDecoder.dequeueInputBuffer(0);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
                inputBuffer.clear();
                inputBuffer.put(data, offset, length);
                mDecoder.queueInputBuffer(inputBufIndex, 0, length, 0, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputBufferIndex = mDecoder.dequeueOutputBuffer(info, 0);
            // Any negative index counts, including the try-again-later and format or buffer change
            // signals, so count grows on every call that yields no PCM straight away.
            if (outputBufferIndex < 0) {
                count++;
            }
            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                // info.size from the latest dequeue sets how many PCM bytes are copied and played;
                // for example 4096 bytes is 1024 stereo 16-bit frames.
                byte[] outData = new byte[info.size];
                outputBuffer.get(outData);
                outputBuffer.clear();
                mPlayer.playAudioTrack(outData, 0, info.size);
                // Releasing without rendering hands the buffer back to the codec, and the loop
                // then polls again until no more output is ready.
                mDecoder.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mDecoder.dequeueOutputBuffer(info, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Works even if prepare never ran, because both fields are null-checked; exceptions are
     * printed and not rethrown.
     */
    public void stop() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            if (mDecoder != null) {
                mDecoder.stop();
                mDecoder.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
