/*
 * Runs one recording session into an MP4 file. On a private worker thread it builds a muxer, then
 * either a camera-texture video encoder or a MediaProjection screen encoder, then an audio
 * encoder. On stop it tears them down, encoders first. Configuration setters only store values
 * that the next start reads. start, stop and reset are queued to the worker, while pause, resume
 * and the setters run on the caller's thread. Completion is delivered on the main thread once the
 * muxer stops and the file still exists.
 */
package com.garrora.screencast.sdk.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.garrora.screencast.opengl.CameraPreviewView;
import com.garrora.screencast.opengl.encoder.MediaAudioEncoder;
import com.garrora.screencast.opengl.encoder.MediaVideoEncoder;
import com.garrora.screencast.opengl.muxer.MediaMuxerManager;
import com.garrora.screencast.opengl.muxer.OnMuxerStateListener;
import com.garrora.screencast.opengl.record.ScreenRecordEncoder;
import com.garrora.screencast.sdk.preview.PreviewRequest;
import com.garrora.screencast.sdk.record.options.RecordOption;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Record implements RecordOption {

    public static final String TAG = "Record";
    private final PreviewRequest mPreviewRequest;
    private final RecordRequest mRecordRequest;
    /**
     * Used only to deliver onCompleted on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private File mOutputFile;
    private OnRecordListener mListener;
    private Bitmap mWaterBitmap;
    private MediaVideoEncoder.OnSnapshotListener mSnapshotListener;
    private RecordRequest.Config mConfig;
    private Bitmap mForegroundBitmap;
    private MediaAudioEncoder.OnAudioRecordListener mAudioListener;
    private MediaMuxerManager mMediaMuxerManager;
    private MediaVideoEncoder mVideoEncoder;
    private MediaAudioEncoder mAudioEncoder;
    /**
     * Written on the worker thread by onStart and onStop, and read from the caller's thread by
     * start, stop and isRecord.
     */
    private boolean mRecordFlag;
    /**
     * Unlike mRecordFlag, this is changed on the caller's thread, in pause and resume.
     */
    private boolean mPauseFlag;
    private int mWaterWidth = 1280;
    private int mWaterHeight = 720;
    /**
     * Read once per start in initVideoEncoder to pick the encoder path. Changing it mid-recording
     * takes effect at the next start.
     */
    private AtomicBoolean isUseScreenRecordAtomic = new AtomicBoolean(false);
    private MediaProjection mMediaProjection;
    private int screenViewWidth;
    private int screenViewHeight;
    private ScreenRecordEncoder mScreenRecordEncoder;
    private int notchLeftSize;
    private int notchRightSize;

    private HandlerThread mWorkThread;
    private Handler mHandler;

    public Record(PreviewRequest previewRequest,
                  RecordRequest recordRequest) {
        mPreviewRequest = previewRequest;
        mRecordRequest = recordRequest;

        // One worker thread per Record, living until release. The setup and teardown for start,
        // stop and reset run here, off the caller's thread.
        mWorkThread = new HandlerThread("SnapshotThread");
        mWorkThread.start();
        mHandler = new Handler(mWorkThread.getLooper());
    }

    private void initMediaMuxer() throws IOException {
        mRecordRequest.getPath();
        // A new file is created on every start. mOutputFile is the file that reset and the error
        // paths delete.
        mOutputFile = MediaMuxerManager.getCaptureFile(mRecordRequest.getContext(),
                ".mp4");
        // With no file, no muxer is built, and onStart skips the muxer prepare and start.
        if (mOutputFile != null) {
            mMediaMuxerManager = new MediaMuxerManager(
                    mOutputFile.getAbsolutePath());
            mMediaMuxerManager.setOnMuxerStateListener(new OnMuxerStateListener() {
                @Override
                public void onPrepared(String path) {

                }

                @Override
                public void onStop() {
                    // Delivery is posted to the main thread. The exists() check keeps a file
                    // deleted by reset or an error from being reported.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null && mOutputFile.exists()) {
                                mListener.onCompleted(mOutputFile);
                            }
                        }
                    });
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * Builds exactly one of mScreenRecordEncoder or mVideoEncoder per start, chosen by the flag
     * below.
     */
    private void initVideoEncoder() {
        CameraPreviewView preview = mPreviewRequest.getPreview();
        int textureId = preview.getTextureId();
        Context context = mRecordRequest.getContext();
        int width = mRecordRequest.getWidth();
        int height = mRecordRequest.getHeight();
        int previewWidth = mPreviewRequest.getWidth();
        int previewHeight = mPreviewRequest.getHeight();
        boolean isLandscape = mRecordRequest.ismIsLandscape();

        //判断是否使用MediaCodec+OpenGL 方式录屏
        if(isUseScreenRecordAtomic.get()){
            // Screen path: it uses the output size, the captured view size, notch sizes, watermark
            // and MediaProjection, all taken from setters called before start.
            mScreenRecordEncoder = new ScreenRecordEncoder(context, mMediaMuxerManager, width, height, screenViewWidth, screenViewHeight);
            mScreenRecordEncoder.setNotchSize(notchLeftSize, notchRightSize);
            mScreenRecordEncoder.setWaterSign(mWaterBitmap, mConfig);
            mScreenRecordEncoder.setMediaProjection(mMediaProjection);
            mScreenRecordEncoder.setEglContext(preview.getEglContext());
        }else {
            // Camera path: it encodes from the preview's texture id and shares its EGL context.
            // Gravity and ratios come from the record request, and the snapshot view and listener
            // are bound here.
            mVideoEncoder = new MediaVideoEncoder(context, mMediaMuxerManager, textureId, width, height);
            mVideoEncoder.setPreviewSize(previewWidth, previewHeight);
            mVideoEncoder.setOutputSize(width, height);
            mVideoEncoder.setIsLandscape(isLandscape);
            mVideoEncoder.setEglContext(preview.getEglContext());
            int gravity = mRecordRequest.getGravity();
            float ratioX = mRecordRequest.getRatioX();
            float ratioY = mRecordRequest.getRatioY();
            mVideoEncoder.setGravity(gravity, ratioX, ratioY);

            View snapshotView = mRecordRequest.getSnapshotView();
            mVideoEncoder.bindSnapshotView(snapshotView);
            mVideoEncoder.setOnSnapshotListener(mSnapshotListener);
        }

    }

    private void initAudioEncoder() {
        // Shares the same muxer as the video side. The listener set through onAudioDecibel is
        // attached only here.
        mAudioEncoder = new MediaAudioEncoder(mMediaMuxerManager);
        mAudioEncoder.setOnAudioRecordListener(mAudioListener);
    }

    @Override
    public void start() {
        // Checked first on the caller's thread to avoid posting, and again on the worker because
        // two quick start calls can both pass this first check. The second run then sees the flag
        // set by the first.
        if (!mRecordFlag) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mRecordFlag) {
                        onStart();
                    }
                }
            });

        }

    }

    @Override
    public void reset() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The file is deleted before onStop, and onCompleted is delivered only while
                // mOutputFile still exists. reset acts whether or not a recording is running.
                if (mOutputFile != null) {
                    mOutputFile.delete();
                }
                onStop();
            }
        });
    }

    /**
     * The muxer is created first because both encoders are built with it. The muxer is prepared
     * and started last, after the encoders. On an IOException the partial file is deleted and
     * everything built so far is stopped; mRecordFlag stays false and the listener is told through
     * onError.
     */
    private void onStart(){
        try {
            Log.d(TAG, "Record 开始录制视频");
            initMediaMuxer();
            initVideoEncoder();
            if (mVideoEncoder != null) {
                mVideoEncoder.prepare();
                mVideoEncoder.startRecord();
                // The foreground bitmap is applied only at this point, so a bitmap set later
                // reaches the encoder only at the next start.
                mVideoEncoder.setForegroundBitmap(mForegroundBitmap);

            }

            if (mScreenRecordEncoder != null) {
                mScreenRecordEncoder.prepare();
                mScreenRecordEncoder.startScreenRecord();
            }


            initAudioEncoder();
            if (mMediaMuxerManager != null) {
                mMediaMuxerManager.prepare();
                mMediaMuxerManager.startRecording();
            }

            // Reached only when no step threw. An IOException goes to the catch below; any other
            // exception leaves the posted task.
            mRecordFlag = true;
        } catch (IOException e) {
            e.printStackTrace();
            if (mOutputFile != null) {
                mOutputFile.delete();
            }
            onStop();
            if (mListener != null) {
                // Here onError runs on the worker thread, unlike onCompleted.
                mListener.onError(e.getMessage());
            }
        }
    }


    @Override
    public void stop() {
        // Ignored when not recording, for example after a failed start.
        if (mRecordFlag) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStop();
                }
            });
        }
    }

    /**
     * Encoders are stopped before the muxer. Video, audio, screen encoder and muxer are nulled so
     * the next start builds new ones.
     */
    private void onStop() {
        // Always runs on the worker thread, from stop, reset or a failed onStart.
        try {
            Log.d(TAG, "Record 停止录制视频");
            if (mVideoEncoder != null) {
                mVideoEncoder.stopRecord();
                mVideoEncoder.release();
                mVideoEncoder = null;
            }

            if (mAudioEncoder != null) {
                mAudioEncoder.stopRecording();
                mAudioEncoder.release();
                mAudioEncoder = null;
            }
            if(mScreenRecordEncoder != null){
                mScreenRecordEncoder.stopRecord();
                mScreenRecordEncoder.release();
                mScreenRecordEncoder = null;
            }
            if (mMediaMuxerManager != null) {
                mMediaMuxerManager.stopRecording();
                mMediaMuxerManager.stop();
                mMediaMuxerManager = null;
            }
            // The flags are cleared only when every stop step succeeded.
            mRecordFlag = false;
            mPauseFlag = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // On IllegalStateException, the remaining steps are skipped, both flags keep their
            // values, and any encoder not yet reached stays assigned.
            if(mOutputFile != null){
                mOutputFile.delete();
            }

            if(mListener != null){
                mListener.onError(e.getMessage());
            }
        }
    }

    /**
     * After this, start, stop and reset must not be called, because they post to mHandler, which
     * becomes null.
     */
    private void releaseWorkThread() {
        if (mWorkThread != null) {
            // quitSafely lets messages that are already due finish, so a stop posted just before
            // release can still run.
            mWorkThread.quitSafely();
            mWorkThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    @Override
    public void pause() {
        // Runs on the caller's thread and pauses whichever encoders exist. When nothing is
        // recording it only sets the flag, which the next onStop clears.
        if(!mPauseFlag){
            Log.d(TAG, "Record 暂停录制视频");

            if (mVideoEncoder != null) {
                mVideoEncoder.pauseRecording();
            }

            if (mScreenRecordEncoder != null) {
                mScreenRecordEncoder.pauseRecording();
            }

            if (mAudioEncoder != null) {
                mAudioEncoder.pauseRecording();
            }

            mPauseFlag = true;

        }
    }

    @Override
    public void resume() {
        // Does nothing unless pause ran first.
        if(mPauseFlag){
            Log.d(TAG, "Record 恢复录制视频");
            if (mVideoEncoder != null) {
                mVideoEncoder.resumeRecording();
            }

            if (mScreenRecordEncoder != null) {
                mScreenRecordEncoder.resumeRecording();
            }

            if (mAudioEncoder != null) {
                mAudioEncoder.resumeRecording();
            }

            mPauseFlag = false;
        }

    }

    /**
     * Does not call stop itself; only a stop already queued on the worker can still finish a
     * running recording.
     */
    @Override
    public void release() {
        if (mForegroundBitmap != null) {
            // Recycled here, so the bitmap given to setForegroundBitmap must not be used after
            // release.
            mForegroundBitmap.recycle();
            mForegroundBitmap = null;
        }
        mAudioListener = null;
        mListener = null;
        releaseWorkThread();
    }




    @Override
    public void setSnapshotBitmap(Bitmap bitmap) {
        // Reaches only the camera-path encoder while it exists; otherwise the bitmap is dropped.
        if (mVideoEncoder != null) {
            mVideoEncoder.setBitmap(bitmap);
        }
    }

    @Override
    public void setWaterSign(Bitmap bitmap, RecordRequest.Config config) {
        // Stored for the next start and used only on the screen-record path.
        mWaterBitmap = bitmap;
        mConfig = config;
    }

    @Override
    public void setForegroundBitmap(Bitmap foregroundBitmap) {
        mForegroundBitmap = foregroundBitmap;
    }

    @Override
    public boolean isRecord() {
        return mRecordFlag;
    }

    @Override
    public boolean isPause() {
        return mPauseFlag;
    }

    @Override
    public RecordOption onSnapshot(MediaVideoEncoder.OnSnapshotListener listener) {
        // Returns this for chaining. The listener is bound only on the camera path, at start.
        mSnapshotListener = listener;
        return this;
    }

    @Override
    public void onCompleted(OnRecordListener listener) {
        // Stores the listener: onCompleted arrives on the main thread, and onError on the worker
        // thread.
        mListener = listener;
    }

    @Override
    public void onAudioDecibel(MediaAudioEncoder.OnAudioRecordListener listener) {
        mAudioListener = listener;
    }

    @Override
    public void setMediaProjection(MediaProjection mediaProjection) {
        // Like the other screen-path setters below, this is read only in initVideoEncoder, so it
        // has to be set before start.
        mMediaProjection = mediaProjection;
    }

    @Override
    public void setIsUseScreenRecord(boolean isUseScreenRecord) {
        // Chooses MediaProjection capture over the preview texture for the next start. The
        // AtomicBoolean makes a write from any thread visible to the worker.
        isUseScreenRecordAtomic.set(isUseScreenRecord);
    }

    @Override
    public void setScreenViewSize(int width, int height) {
        screenViewWidth= width;
        screenViewHeight= height;
    }

    @Override
    public void setNotchSize(int left, int right) {
        notchLeftSize = left;
        notchRightSize = right;
    }


}
