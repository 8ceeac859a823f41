/*
 * Wraps a MediaMuxer that writes one MPEG-4 file and coordinates the encoders that feed it.
 * Callers register encoders with addEncoder, then call prepare and startRecording, which are
 * passed on to each registered encoder; the encoders in turn call addTrack, start, writeSampleData
 * and stop on this shared instance. The muxer starts only once start has been called mEncoderCount
 * times, and it is stopped and released when matching stop calls bring the count back to zero. The
 * static getCaptureFile helpers build output files named by the current time.
 */
package com.garrora.screencast.opengl.muxer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import com.garrora.screencast.opengl.encoder.BaseMediaEncoderRunnable;
import com.garrora.screencast.opengl.encoder.MediaAudioEncoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 核心合成器
 * 根据请求来调用android原生api MediaMuxer 执行mp4的合成
 */
public class MediaMuxerManager {

    private static final String TAG = "MediaMuxerManager";

    private static final String DIR_NAME = "XesRecordVideo";

    /**
     * Shared pattern for file names of the form year-month-day-hour-minute-second; Locale.US keeps
     * the digits ASCII on any device locale.
     */
    private static final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
            Locale.US);

    private OnMuxerStateListener mStateListener;
    private final MediaMuxer mMediaMuxer;
    /**
     * mEncoderCount is how many start calls are needed before muxing begins; mStartedCount is
     * start calls minus stop calls.
     */
    private int mEncoderCount, mStartedCount;
    private boolean mIsStarted;
    private BaseMediaEncoderRunnable mVideoEncoder,mAudioEncoder;

    private String mOutputPath;

    public MediaMuxerManager(String path) throws IOException {
        try {
            mOutputPath = path;
        } catch (final NullPointerException e) {
            throw new RuntimeException("This app has no permission of writing external storage");
        }
        // The output is opened at once, so an unwritable path fails here with IOException before
        // any encoder is added.
        mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mEncoderCount = mStartedCount = 0;
        mIsStarted = false;
    }

    /*准备编码器*/
    public void prepare() throws IOException {
        if (mVideoEncoder != null)
            mVideoEncoder.prepare();
        if (mAudioEncoder != null)
            mAudioEncoder.prepare();
    }

    /*开始录制，会触发 编码*/
    public void startRecording(){
        Log.d(TAG,"合成器 开始 视频 和音频 编码");
        if (mVideoEncoder != null)
            mVideoEncoder.startRecording();
        if (mAudioEncoder != null)
            mAudioEncoder.startRecording();
    }


    /*结束录制，触发 流数据封装*/
    public void stopRecording(){
        Log.d(TAG,"合成器 停止 视频 和音频 编码");
        if (mVideoEncoder != null)
            mVideoEncoder.stopRecording();
        // Clearing the references after stopping makes a repeated stopRecording do nothing for
        // that encoder.
        mVideoEncoder = null;
        if (mAudioEncoder != null)
            mAudioEncoder.stopRecording();
        mAudioEncoder = null;
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    /**
     * assign encoder to this class. this is called from encoder.
     * @param encoder instance of MediaAudioEncoder
     */
    /*添加编码器 */
    public void addEncoder(final BaseMediaEncoderRunnable encoder) {
        if (encoder instanceof MediaAudioEncoder) {
            if (mAudioEncoder != null)/*已经添加过音频编码器了*/
                throw new IllegalArgumentException("Video encoder already added.");
            mAudioEncoder = encoder;
        } else
            throw new IllegalArgumentException("unsupported encoder");
        // Counts the registered encoders plus one; with only an audio encoder this gives 2, so
        // start must be called twice before the muxer starts.
        mEncoderCount = (mVideoEncoder != null ? 1 : 0) + (mAudioEncoder != null ? 1 : 0) + 1;
    }

    /**
     * request start recording from encoder
     * @return true when muxer is ready to write
     */
    public synchronized boolean start() {
        Log.d(TAG,"合成器 开始");
        // Each encoder calls start after adding its track; muxing begins only at the last expected
        // call, because MediaMuxer rejects addTrack once started.
        mStartedCount++;
        if ((mEncoderCount > 0) && (mStartedCount == mEncoderCount)) {
            mMediaMuxer.start();
            mIsStarted = true;
            // Wakes any thread blocked in wait on this manager's monitor.
            notifyAll();/* 通知阻塞正在等待的线程 */
        }
        return mIsStarted;
    }

    /**
     * request stop recording from encoder when encoder received EOS
     */
    public synchronized void stop() {
        Log.d(TAG,"合成器 停止");
        try {
            mStartedCount--;
            // Once the count drops to zero or below, the muxer is stopped only if it had started,
            // but it is released in either case, so it cannot be used again; onStop fires only for
            // a muxer that had started. Any exception is logged and not rethrown to the caller.
            if ((mEncoderCount > 0) && (mStartedCount <= 0)) {
                final boolean wasStarted = mIsStarted;
                mIsStarted = false;
                try {
                    if (wasStarted)
                        mMediaMuxer.stop();
                } finally {
                    mMediaMuxer.release();
                }

                if (wasStarted && mStateListener != null){
                    mStateListener.onStop();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"合成器 停止失败："+ e.getMessage());
        }
    }

    /**
     * add track to muxer
     */
    /*向 合成器 中添加 轨道*/
    public synchronized int addTrack(final MediaFormat format) {
        if (mIsStarted)/*如果合成器已经开始合成了的时候、不能再向合成器 添加轨道了、否则下面直接抛出 IllegalStateException */
            throw new IllegalStateException("muxer already started");
        // The returned index identifies this track in later writeSampleData calls.
        final int trackIx = mMediaMuxer.addTrack(format);
        return trackIx;
    }

    /**
     * write encoded data to muxer
     */
    /*合成器将编码数据写入mp4*/
    public synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        // Samples are written only while at least one start call is outstanding; the method is
        // synchronized, so writes from different encoder threads never overlap start or stop.
        if (mStartedCount > 0)
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }

    /**
     * set muxer state listener
     */
    public void setOnMuxerStateListener(final OnMuxerStateListener listener) {
        mStateListener = listener;
    }

    /**
     * generate output file
     * @param ext .mp4(.m4a for audio) or .png
     * @return return null when this app has no writing permission to external storage.
     */
    public static final File getCaptureFile(final String ext) {
        // The name is the current time followed by ext, so ext must carry its leading dot; null is
        // returned whenever the directory is not writable, whatever mkdirs reported.
        final File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
        dir.mkdirs();
        if (dir.canWrite()) {
            return new File(dir, getDateTimeString() + ext);
        }
        return null;
    }


    public static final File getCaptureFile(Context context, final String ext) {
        context.getApplicationContext();
        // Same as the overload above, but under the app's external cache directory.
        final File dir = new File(context.getExternalCacheDir(), DIR_NAME);
        dir.mkdirs();
        if (dir.canWrite()) {
            return new File(dir, getDateTimeString() + ext);
        }
        return null;
    }



    /**
     * get current date and time as String
     */
    private static final String getDateTimeString() {
        final GregorianCalendar now = new GregorianCalendar();
        return mDateTimeFormat.format(now.getTime());
    }
}
