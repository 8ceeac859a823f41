/*
 * Drives one recording with a one-second tick on the main thread: the shared counter mSecond
 * counts down the preparation phase, is reset, then counts the recording phase, while mRecording
 * and mFinished record which phase the page is in. The tick, the finish button and the bridge's
 * timeUp all end in finish, which runs at most once, stops the tick, the recording and the camera,
 * submits through the bridge and removes the page. Detaching the page before finish only releases
 * the tick, the recording and the camera, with no submission.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.pager;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity.UploadVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeakerContract;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces.ISuperSpeechRecordStart;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils.CameraRecordUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils.StorageUtils;

/**
 * The super-speaker recording page: the front camera's preview with the teacher's tip; after the
 * preparation time (answerTime seconds) it records for at most recordTime seconds, then, or when the
 * student taps finish or the teacher's time is up, the recording is submitted through the bridge.
 */
public class SuperSpeakerCameraPager extends BaseLivePluginView implements ISuperSpeakerContract.ICameraView {

    private final DLLoggerToDebug mLog;
    private final ISuperSpeechRecordStart mRecordStart;
    private final ISuperSpeakerContract.ISuperSpeakerBridge mBridge;
    private final int mAnswerTime;
    private final int mRecordTime;
    private final CameraRecordUtils mCamera;
    private final TextView tvTime;
    /**
     * A main-looper handler, so the tick and its tvTime updates run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds elapsed in the current phase; reset to 0 when recording starts.
     */
    private int mSecond;
    private boolean mRecording;
    /**
     * Set once by finish and never cleared; it blocks a second submission, camera reopening and
     * the detach cleanup.
     */
    private boolean mFinished;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Incremented before the checks, so with answerTime 3 the first run shows 2 left and
            // recording starts on the third run, two seconds after construction; with answerTime 0
            // it starts on the first run.
            mSecond++;
            if (!mRecording) {
                if (mSecond >= mAnswerTime) {
                    startRecord();
                } else {
                    tvTime.setText(getContext().getString(R.string.live_super_speaker_prepare, mAnswerTime - mSecond));
                }
            } else if (mSecond >= mRecordTime) {
                // With recordTime 60, mSecond reaches 60 sixty seconds after startRecord reset it,
                // and the recording is submitted unforced; returning here keeps the tick from
                // being posted again.
                finish("0");
                return;
            } else {
                tvTime.setText(getContext().getString(R.string.live_super_speaker_recording, mRecordTime - mSecond));
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public SuperSpeakerCameraPager(Context context, DataStorage dataStorage, DLLogger dlLogger, DLLoggerToDebug log,
                                   LiveHttpManager liveHttpManager, ISuperSpeechRecordStart recordStart,
                                   ISuperSpeakerContract.ISuperSpeakerBridge bridge, String liveId, String courseWareId,
                                   String pageId, int answerTime, int recordTime, String isBack, String tipContent,
                                   UploadVideoEntity videoEntity, boolean isSubmitAgain) {
        super(context);
        mLog = log;
        mRecordStart = recordStart;
        mBridge = bridge;
        // A negative preparation time is clamped to 0, which starts recording on the first tick.
        mAnswerTime = Math.max(0, answerTime);
        mRecordTime = recordTime;
        ((TextView) findViewById(R.id.tv_super_speaker_tip)).setText(TextUtils.isEmpty(tipContent) ? "" : tipContent);
        tvTime = findViewById(R.id.tv_super_speaker_time);
        findViewById(R.id.tv_super_speaker_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the preparation phase are ignored; finishing by hand only works once
                // recording has started.
                if (mRecording) {
                    finish("0");
                }
            }
        });
        mCamera = new CameraRecordUtils(context);
        GLSurfaceView preview = findViewById(R.id.gl_super_speaker_camera);
        mCamera.initCamera(true, 720, 1280, preview);
        mCamera.openOrCloseCamera(true);
        mBridge.sendSuperSpeakerCameraStatus();
        mSecond = 0;
        // The first tick runs at once rather than after a second, which is why the countdown
        // begins one below answerTime.
        mHandler.post(mTick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_super_speaker_camera;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If finish removed the page, mFinished is already set and its cleanup isn't repeated;
        // otherwise the tick is stopped so it can't keep firing for a detached page, and the
        // recording and camera are released without submitting.
        if (!mFinished) {
            mHandler.removeCallbacks(mTick);
            stopRecordVideo();
            mCamera.openOrCloseCamera(false);
        }
    }

    private void startRecord() {
        mRecording = true;
        // Resetting the counter makes the tick count recording seconds from zero against
        // mRecordTime.
        mSecond = 0;
        CameraRecordUtils.deleteOldDir();
        mCamera.startRecord(new com.garrora.recording.video.SharedVideoRecorder.IOnVideoRecorderCompleteListener() {
            @Override
            public void onComplete() {
                mLog.d("record complete");
            }
        }, StorageUtils.getVideoPath());
        // The start listener is optional.
        if (mRecordStart != null) {
            mRecordStart.onRecordStart();
        }
    }

    /** Ends the recording and submits it ("1": forced by the teacher's time). */
    private void finish(String isForce) {
        // The tick, the finish button and timeUp can each reach this; only the first call goes
        // through.
        if (mFinished) {
            return;
        }
        mFinished = true;
        // The tick is removed first so no later tick can call finish or restart recording;
        // recording stops before the camera closes, and the page is removed only after the
        // submission was requested.
        mHandler.removeCallbacks(mTick);
        stopRecordVideo();
        mCamera.openOrCloseCamera(false);
        mBridge.submitSpeechShow(isForce);
        mBridge.removeView(this);
    }

    @Override
    public BaseLivePluginView getView() {
        return this;
    }

    @Override
    public void pauseVideo() {
        // Only the camera is closed; mRecording and the tick are left as they are.
        mCamera.openOrCloseCamera(false);
    }

    @Override
    public void resumeVideo() {
        // A finished page keeps its camera closed even when resumed.
        if (!mFinished) {
            mCamera.openOrCloseCamera(true);
        }
    }

    @Override
    public void timeUp() {
        finish("1");
    }

    @Override
    public void stopRecordVideo() {
        // The flag makes repeated calls stop the recorder only once per recording.
        if (mRecording) {
            mRecording = false;
            mCamera.stopRecordVideo();
        }
    }

    /** The page stays until the recording is done: back is taken. */
    public boolean onUserBackPressed() {
        // Returning true while unfinished means the back press is consumed and the page stays.
        return !mFinished;
    }
}
