/*
 * Runs one read-aloud session in a dialog. A 3-second countdown leads into 16 kHz mono 16-bit PCM
 * capture on a background thread. After that, a chain of helper callbacks runs: evaluation
 * produces a score, RemarkHelper turns the score into a star count and title, and UploadFileHelper
 * uploads the PCM file before a final star dialog appears. mCurrentState drives the record button
 * and guards each stage. Every failure callback goes through fail, which lets the user try again.
 * Instances come only from Builder.create, and show must be called to open the dialog. On dismiss,
 * the listener receives mResult only in STATE_FINISH and null otherwise.
 */
package com.evrirex.contentcommon.readers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 朗读者：显示要朗读的文字，倒计时后录音（16k 单声道 PCM），录完对录音做评测得到分数，
 * 再按分数取称号、把录音上传，最后显示星级和称号。关闭时把结果交给 OnDismissListener。
 * <p>
 * 录音状态（getCurrentState）：0 未开始，1 倒计时，2 录音中，3 录音结束，4 评测、上传中，5 完成，6 失败。
 */
public class ReadersRecorder {

    public static final int STATE_IDLE = 0;
    public static final int STATE_COUNTDOWN = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_RECORDED = 3;
    public static final int STATE_PROCESSING = 4;
    public static final int STATE_FINISH = 5;
    public static final int STATE_FAIL = 6;

    private static final int SAMPLE_RATE = 16000;
    /**
     * 5 × 60 × 1000 = 300000 ms, used when the config's maximum duration is zero or below.
     */
    private static final long DEFAULT_MAX_DURATION = 5 * 60 * 1000;
    /**
     * 3000 ms, used when the config's minimum duration is zero or below.
     */
    private static final long DEFAULT_MIN_DURATION = 3 * 1000;

    private final Activity mActivity;
    private final ReadersConfig mConfig;
    private final NonRealtimeEvaluateHelper mEvaluateHelper;
    private final RemarkHelper mRemarkHelper;
    private final UploadFileHelper mUploadFileHelper;
    private Dialog mDialog;
    private TextView mTvStatus;
    private Button mBtnRecord;

    private volatile int mCurrentState = STATE_IDLE;
    /**
     * Written on the UI thread by stopRecord, startRecord and onDismiss, and read by the record
     * thread's loop; volatile makes the stop request visible there.
     */
    private volatile boolean mStopRequested;
    private Thread mRecordThread;
    /**
     * Computed again on every take; it sizes the capture buffer and is passed on to evaluation.
     */
    private int mMinBufferSize;
    /**
     * The current take. The previous file is deleted when a new take starts unless persistence is
     * on.
     */
    private File mPcmFile;
    private long mRecordStartTime;
    private long mAudioDuration;
    /**
     * Built up across the stages: metadata in the constructor, path and duration after recording,
     * score, star and title after evaluation, and the URL after upload.
     */
    private final ResultEntity mResult = new ResultEntity();

    /**
     * Each helper gets this instance so it can report back through the public callback methods
     * below.
     */
    private ReadersRecorder(Activity activity, ReadersConfig config) {
        this.mActivity = activity;
        this.mConfig = config;
        this.mEvaluateHelper = new NonRealtimeEvaluateHelper(this);
        this.mRemarkHelper = new RemarkHelper(this);
        this.mUploadFileHelper = new UploadFileHelper(this);
        mResult.setTitle(config.getTitle());
        mResult.setCreator(config.getCreator());
        mResult.setItemId(config.getItemId());
        mResult.setSourceType(config.getSourceType());
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void show() {
        // Fullscreen uses a black no-title fullscreen theme; otherwise the platform dialog theme
        // is used. Each call creates a new dialog.
        mDialog = new Dialog(mActivity, mConfig.isFullscreen()
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(createContentView());
        // Touching outside does not close the dialog, so a recording is not lost by accident.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(dialog -> onDismiss());
        mDialog.show();
        // Paired with the ReadersRecorderEvent(false) posted in onDismiss.
        EventBus.getDefault().post(new ReadersRecorderEvent(true));
    }

    private View createContentView() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The config radius is treated as dp and scaled by density.
        background.setCornerRadius(mConfig.getCornerRadius() * density);
        root.setBackground(background);

        TextView tvTitle = new TextView(mActivity);
        tvTitle.setText(mConfig.getTitle());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.parseColor("#212831"));
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        ScrollView scrollView = new ScrollView(mActivity);
        TextView tvContent = new TextView(mActivity);
        tvContent.setText(mConfig.getContent());
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setLineSpacing(0, 1.4f);
        scrollView.addView(tvContent);
        // Height 0 with weight 1 makes the text area take the vertical space left after the title,
        // status and buttons.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        contentParams.topMargin = padding / 2;
        root.addView(scrollView, contentParams);

        mTvStatus = new TextView(mActivity);
        mTvStatus.setGravity(Gravity.CENTER);
        mTvStatus.setTextColor(Color.parseColor("#999999"));
        mTvStatus.setText("点击开始朗读");
        root.addView(mTvStatus, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mBtnRecord = new Button(mActivity);
        mBtnRecord.setText("开始朗读");
        mBtnRecord.setOnClickListener(v -> onRecordClick());
        root.addView(mBtnRecord, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btnClose = new Button(mActivity);
        btnClose.setText("关闭");
        btnClose.setOnClickListener(v -> dismiss());
        root.addView(btnClose, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The panel is 70% of screen height; for example, 2000 px gives 1400 px.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.7f)));
        return root;
    }

    private void onRecordClick() {
        // Idle, failed and finished states start a new take; recording stops. Countdown, recorded
        // and processing clicks are ignored.
        switch (mCurrentState) {
            case STATE_IDLE:
            case STATE_FAIL:
            case STATE_FINISH:
                startCountDown();
                break;
            case STATE_RECORDING:
                stopRecord();
                break;
            default:
                break;
        }
    }

    private void startCountDown() {
        mCurrentState = STATE_COUNTDOWN;
        // Disabled during the countdown so a second click cannot start another one.
        mBtnRecord.setEnabled(false);
        new CountDownDialog(mActivity)
                .setSecondInFuture(3)
                .setTitle(mConfig.getTitle())
                .setOnCountDownListener(new CountDownDialog.OnCountDownListener() {
                    @Override
                    public void onTick(int secondLeft) {
                    }

                    @Override
                    public void onFinish() {
                        // Recording starts only when the 3-second countdown finishes; ticks are
                        // ignored.
                        startRecord();
                    }
                })
                .start();
    }

    private void startRecord() {
        // Skips recording if the dialog was closed during the countdown or the state moved on.
        if (mCurrentState != STATE_COUNTDOWN || mDialog == null || !mDialog.isShowing()) {
            return;
        }
        // getMinBufferSize can return a negative error value; the buffer and AudioRecord sizes
        // below use at least 2048 bytes.
        mMinBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Without persistence, the previous take's file is removed before a new name is chosen.
        if (!mConfig.isPersistence() && mPcmFile != null) {
            mPcmFile.delete();
        }
        mPcmFile = new File(mActivity.getCacheDir(), "readers_" + System.currentTimeMillis() + ".pcm");
        mStopRequested = false;
        mCurrentState = STATE_RECORDING;
        // Start time is taken on the UI thread before the thread starts; it bounds the loop and
        // measures the take.
        mRecordStartTime = SystemClock.elapsedRealtime();
        mBtnRecord.setEnabled(true);
        mBtnRecord.setText("结束朗读");
        mTvStatus.setText("正在录音…");
        // A new thread is created for every take.
        mRecordThread = new Thread(this::recordLoop, "readers-record");
        mRecordThread.start();
    }

    /**
     * 在录音线程里把麦克风数据写入 PCM 文件，直到要求停止或超过最长时长
     */
    private void recordLoop() {
        // A configured maximum of zero or below falls back to five minutes.
        long maxDuration = mConfig.getMaxDuration() > 0 ? mConfig.getMaxDuration() : DEFAULT_MAX_DURATION;
        AudioRecord audioRecord = null;
        boolean ok = false;
        // try-with-resources closes the file stream even when creating or reading from AudioRecord
        // throws.
        try (FileOutputStream out = new FileOutputStream(mPcmFile)) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(mMinBufferSize, 2048));
            audioRecord.startRecording();
            byte[] buffer = new byte[Math.max(mMinBufferSize, 2048)];
            // The loop ends on a stop request, on reaching the maximum duration, or on a negative
            // read; a read of 0 simply loops again.
            while (!mStopRequested && SystemClock.elapsedRealtime() - mRecordStartTime < maxDuration) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else if (read < 0) {
                    break;
                }
            }
            // Reaching the time limit or breaking on a negative read still counts as success; only
            // an exception sets ok to false.
            ok = true;
        } catch (IOException | RuntimeException e) {
            ok = false;
        } finally {
            // stop throws IllegalStateException if recording never started; release runs in either
            // case.
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                    // 没有开始录音
                }
                audioRecord.release();
            }
        }
        final boolean recorded = ok;
        // The outcome is handed back to the UI thread, because onRecordFinished updates views.
        mActivity.runOnUiThread(() -> onRecordFinished(recorded));
    }

    private void stopRecord() {
        // Only sets the flag; the thread ends on its next loop check. The button stays disabled
        // until fail or the finished state re-enables it.
        mStopRequested = true;
        mBtnRecord.setEnabled(false);
    }

    private void onRecordFinished(boolean recorded) {
        // Ignores a result that arrives after the state has already left RECORDING.
        if (mCurrentState != STATE_RECORDING) {
            return;
        }
        mCurrentState = STATE_RECORDED;
        // Measured when the UI thread gets the result, so thread shutdown time is included. For
        // example, a start at 10000 and a finish at 12500 give 2500 ms, which is below the 3000 ms
        // default and fails as too short.
        mAudioDuration = SystemClock.elapsedRealtime() - mRecordStartTime;
        long minDuration = mConfig.getMinDuration() > 0 ? mConfig.getMinDuration() : DEFAULT_MIN_DURATION;
        // A capture failure is checked before length, so a failed short take reports the
        // microphone message.
        if (!recorded) {
            fail("录音失败，请检查麦克风权限");
            return;
        }
        if (mAudioDuration < minDuration) {
            fail("朗读时间太短，请重新朗读");
            return;
        }
        mResult.setAudioLocalPath(mPcmFile.getAbsolutePath());
        mResult.setAudioDuration(mAudioDuration);
        mCurrentState = STATE_PROCESSING;
        mTvStatus.setText("正在评测…");
        // Evaluation gets the reference text, the PCM path, the buffer size and the language flag;
        // its result comes back through the non-realtime callbacks.
        mEvaluateHelper.startEvaluate(mConfig.getContent(), mPcmFile.getAbsolutePath(), mMinBufferSize, mConfig.isEnglish());
    }

    /**
     * Setting FAIL and re-enabling the button lets the next click start a new countdown.
     */
    private void fail(String message) {
        mCurrentState = STATE_FAIL;
        mTvStatus.setText(message);
        mBtnRecord.setEnabled(true);
        mBtnRecord.setText("重新朗读");
    }

    // ---------------- 实时评测（边录边评）的结果 ----------------

    public void onRealtimeEvaluateSuccessful() {
        // Only updates the status text; no state change or next step follows.
        mTvStatus.setText("评测完成");
    }

    public void onRealtimeEvaluateFailed() {
        fail("评测失败，请重新朗读");
    }

    public void onRealtimeNetworkError() {
        fail("网络异常，请重新朗读");
    }

    // ---------------- 录音文件评测的结果 ----------------

    public void onNonRealtimeEvaluateSuccessful() {
        int score = mEvaluateHelper.getScore();
        mResult.setScore(score);
        mTvStatus.setText("评测完成，得分 " + score);
        // The score feeds the remark lookup, whose callbacks continue the chain.
        mRemarkHelper.getRemark(score);
    }

    public void onNonRealtimeEvaluateFailed() {
        fail("评测失败，请重新朗读");
    }

    public void onNonRealtimeNetworkError() {
        fail("网络异常，请重新朗读");
    }

    public void onPcmNotExists() {
        fail("录音文件不存在，请重新朗读");
    }

    // ---------------- 称号 ----------------

    public void onGetRemarkSuccessful() {
        mResult.setEvaluateStar(mRemarkHelper.getRemarkEntity().getStar());
        mResult.setEvaluateTitle(mRemarkHelper.getRemarkEntity().getTitle());
        mTvStatus.setText("正在上传…");
        // Star and title are stored before the upload, so the final dialog can show them.
        mUploadFileHelper.uploadFile(mPcmFile.getAbsolutePath());
    }

    public void onGetRemarkFailed(boolean isNetworkError) {
        fail(isNetworkError ? "网络异常，请重新朗读" : "获取评价失败，请重新朗读");
    }

    // ---------------- 上传 ----------------

    public void onUploadSuccessful() {
        mResult.setAudioUrl(mUploadFileHelper.getUrl());
        // FINISH is reached only here, and it is the only state in which onDismiss passes the
        // result and keeps the file.
        mCurrentState = STATE_FINISH;
        mBtnRecord.setEnabled(true);
        mBtnRecord.setText("重新朗读");
        mTvStatus.setText(mResult.getEvaluateTitle());
        new UploadDialog(mActivity)
                .setStar(mResult.getEvaluateStar())
                .setTitle(mResult.getEvaluateTitle())
                .setTips("得分 " + mResult.getScore())
                .start();
    }

    /**
     * @param isFileError 上传的文件本身有问题
     */
    public void onUploadFailed(boolean isFileError) {
        fail(isFileError ? "录音文件异常，请重新朗读" : "上传失败，请重试");
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void onDismiss() {
        // Setting the stop flag makes a capture loop that is still running exit.
        mStopRequested = true;
        mEvaluateHelper.destroy();
        EventBus.getDefault().post(new ReadersRecorderEvent(false));
        // The file is kept when persistence is on or the session finished, since the result then
        // refers to its path.
        if (!mConfig.isPersistence() && mPcmFile != null && mCurrentState != STATE_FINISH) {
            mPcmFile.delete();
        }
        ReadersRecorder.OnDismissListener listener = mConfig.getOnDismissListener();
        if (listener != null) {
            listener.onDismiss(mCurrentState == STATE_FINISH ? mResult : null);
        }
    }

    /**
     * 朗读结束（关闭）时的结果，没有完成时为null
     */
    public interface OnDismissListener {
        void onDismiss(ResultEntity result);
    }

    public static class Builder {
        private final Activity mActivity;
        /**
         * Each setter writes into this one config object, which create passes to the new recorder.
         */
        private final ReadersConfig mConfig = new ReadersConfig();

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder setContent(String content) {
            mConfig.setContent(content);
            return this;
        }

        public Builder setTitle(String title) {
            mConfig.setTitle(title);
            return this;
        }

        public Builder setCreator(String creator) {
            mConfig.setCreator(creator);
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            mConfig.setCornerRadius(cornerRadius);
            return this;
        }

        public Builder setFullscreen(boolean fullscreen) {
            mConfig.setFullscreen(fullscreen);
            return this;
        }

        /**
         * @param persistence 是否保留本地录音
         */
        public Builder setPersistence(boolean persistence) {
            mConfig.setPersistence(persistence);
            return this;
        }

        /**
         * @param h5Open 是否由H5页面打开
         */
        public Builder setH5Open(boolean h5Open) {
            mConfig.setH5Open(h5Open);
            return this;
        }

        public Builder setEnglish(boolean english) {
            mConfig.setEnglish(english);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mConfig.setOnDismissListener(listener);
            return this;
        }

        public ReadersRecorder create() {
            // Builds the recorder without showing it; call show on the result.
            return new ReadersRecorder(mActivity, mConfig);
        }
    }
}
