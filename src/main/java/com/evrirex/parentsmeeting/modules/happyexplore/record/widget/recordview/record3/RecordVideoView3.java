/*
 * Runs a portrait camera recording screen. A ControllerView3 overlay sends user actions to one
 * dispatcher, which starts, resumes, pauses, resets or stops the recorder. A one-second ticker on
 * the view's handler turns elapsed ticks into progress and time-limit messages, and the same
 * handler also runs the delayed subtitle scroll and a brief blurred-screenshot overlay.
 * recordCurDuration gates starting, pause warnings and preview, while tempIsCompleted and
 * tempIsFinished absorb repeated pause and preview taps. Inflation must finish before init and the
 * setters are used, because they rely on the controller view and the inflated preview views.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.screencast.opengl.CameraPreviewView;
import com.garrora.screencast.opengl.encoder.MediaAudioEncoder;
import com.garrora.screencast.sdk.ScreenRecorder;
import com.garrora.screencast.sdk.preview.options.PreviewOption;
import com.garrora.screencast.sdk.record.OnRecordListener;
import com.garrora.screencast.sdk.record.options.RecordOption;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.ScrollTvTipsBll;
import com.evrirex.parentsmeeting.modules.happyexplore.record.XesVideoRecordActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorRecordTipDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.param.RecordParamsNew;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.BitmapUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.OratorVersionUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.ControllerView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.ControllerView3;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record2.RecordVideoView;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecordVideoView3 extends RecordVideoView implements ControllerView3.ActionCallback,
        ControllerView3.PreviewableCallback {
    /**
     * Created in init from the activity; loading() only sets its tip text when it exists.
     */
    private DataLoadEntity loadEntity;
    private Activity activity;
    private RecordOption mRecordOption;
    private PreviewOption mPreviewOption;
    /**
     * Receives the gallery, back and preview-path events; every use checks for null because it is
     * set after inflation.
     */
    private RecordVideoView.ActionCallback actionCallback;
    private RecordParamsNew recordParams;
    private String recordCachePath;
    private ControllerView3 mControllerView;     //定制ControlView
    private CameraPreviewView mPreviewView;
    private String videoOutPath;        //录制视频输出路径
    private OratorRecordTipDialog recordTipDialog;
    private OratorTipAlertDialog tipAlertDialog;   //点击重拍时提示dialog
    private static final String TAG = "RecordVideoView2";
    private ImageView ivScreenShot;
    /**
     * Shared label for the start, pause, stop, complete and error events sent to systemLog.
     */
    private final String BURY_TAG = "screenRecordTAG_port";

    //获取屏幕截图
    private static final int WHAT_BITMAP_SCREENSHOT = 5;
    //录制限制时长到达
    private static final int WHAT_MAX_DURATION = 1;
    //录制进度
    private static final int WHAT_PROCESS = 2;
    //文件复制到指定目录
    private static final int WHAT_COPY = 3;
    //展示引导视图
    private static final int WHAT_SHOW_TIP = 4;
    //是否已进入预览
    boolean isPreviewVideo;
    //录制完成后是否跳转预览
    boolean isPreviewRecordVideo = false;
    /**
     * Compared in setRecordMaxDuration against a millisecond value, so it must hold milliseconds
     * too.
     */
    private int recordMinDuration = 0; //录制最短时长
    private int recordMaxDuration = 60 * 1000;//录制最长时长
    /**
     * preview() accepts at least this many milliseconds, the pause path enables preview from this
     * value, and canPreview and the Submittable state need strictly more.
     */
    private int previewableDuration = 15 * 1000; //可以预览视频时长 15s
    /**
     * Only ever set from ticker values, so it is a whole number of seconds in milliseconds; redo,
     * preview and release put it back to 0.
     */
    private long recordCurDuration = 0;  //录制当前时长
    /**
     * Tick count since the last full stop; cancelTimer(false) keeps it so that a resumed recording
     * continues counting from where the pause left it.
     */
    private int timerSec = 0;        //计时
    /**
     * Once true, showControllerTip does nothing on later calls; nothing in this class sets it back
     * to false.
     */
    private boolean showTip = false;
    //视频暂停/继续标识
    private boolean tempIsCompleted = true;
    //视频录制完成标识
    private boolean tempIsFinished = true;
    //延迟开始滚动字幕
    private final Runnable mScrollStartRunnable = new Runnable() {
        @Override
        public void run() {
            // The state is read when the runnable fires, three seconds after a start, so scrolling
            // begins only if recording is still in progress.
            ControllerView3.RecordState state = mControllerView.getRecordState();
            if (activity instanceof XesVideoRecordActivity
                    && (state == ControllerView3.RecordState.Recording || state == ControllerView3.RecordState.Submittable)) {
                ((XesVideoRecordActivity) activity).getScrollTvTipsBll().startScroll();
            }
        }
    };

    public RecordVideoView3(Context context) {
        super(context);
    }

    public RecordVideoView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The controller view is added after the inflated children so it draws above them, and
     * initRecorder needs the inflated preview and screenshot views to exist.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initControlView();
        initRecorder();
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        loadEntity = new DataLoadEntity(activity);
    }

    private void initControlView() {
        mControllerView = new ControllerView3(getContext());
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        mControllerView.setActionCallback(this);
        mControllerView.setPreviewableCallback(this);
        addView(mControllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initRecorder() {
        ivScreenShot = findViewById(R.id.view_screenshot);
        mPreviewView = findViewById(R.id.view_preview);
        // Preview begins when the surface is ready; mPreviewOption is assigned later in this
        // method, so the null check covers a surface that is ready earlier.
        mPreviewView.addCallback(new CameraPreviewView.CameraPreviewViewCallback() {
            @Override
            public void onStartPreview(SurfaceTexture surfaceTexture) {
                if (mPreviewOption != null) {
                    mPreviewOption.startPreview();
                }
            }

            @Override
            public void onSizeChange() {

            }
        });

        // The bitmap is handed to mTimerHandler so the blur and the ImageView update run on the
        // handler's thread.
        mPreviewView.setCameraScreenshotCallback(new CameraPreviewView.CameraScreenshotCallback() {
            @Override
            public void onScreenshotBitmap(Bitmap bitmap) {
                if(mTimerHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = WHAT_BITMAP_SCREENSHOT;
                    msg.obj = bitmap;
                    mTimerHandler.sendMessage(msg);
                }

            }
        });

        // 默认的Camera预览的 option
        mPreviewOption = ScreenRecorder.makePreview(mPreviewView, XesScreenUtils.getScreenWidth(),
                XesScreenUtils.getScreenHeight(), false);

        // Output is a centered 720 by 1280 portrait frame.
        ScreenRecorder.RatioLayoutParams recordLayout = ScreenRecorder.layoutOf(720, 1280)
                .gravity(Gravity.CENTER).ratio(0, 0).isLandscape(false);
        mRecordOption = ScreenRecorder.makeRecord(getContext(), null, recordLayout);
        // 回调录制完成的文件
        mRecordOption.onCompleted(new OnRecordListener() {
            @Override
            public void onCompleted(File file) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "record_onCompleted");
                UmsAgentManager.systemLog(getContext(), BURY_TAG, map);
                Loger.d(TAG, "录制视频完成：" + file.getAbsolutePath());
                videoOutPath = file.getAbsolutePath();
                // preview() sets the jump flag before stopping the recorder, so a completion that
                // follows it forwards the file path; after a redo the flag is false and the path
                // is only stored. Clearing the flag afterwards keeps later completions from
                // opening preview again.
                if (actionCallback != null && isJumpRecordVideo()) {
                    actionCallback.onPreview(videoOutPath);
                }
                setJumpRecordVideo(false);
            }

            @Override
            public void onError(String msg) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "record_onError");
                UmsAgentManager.systemLog(getContext(), BURY_TAG, map);
                Loger.e(TAG, "录制视频失败：" + msg);
            }
        });
        // Audio level reports are only logged; raw sample buffers are ignored.
        mRecordOption.onAudioDecibel(new MediaAudioEncoder.OnAudioRecordListener() {

            @Override
            public void recordOfShort(short[] buff, int length) {
            }

            @Override
            public void onAudioDecibel(double db) {
                XesLog.dt(TAG, "--> 分贝： " + db);
            }
        });
    }

    //初始化麦克语音识别
    public void initSpeechManager() {
        if (!checkIsSupportOralSpeech()) {
        }
    }

    /**
     * oratorParams is ignored; recordParams supplies the tip comment and the scene id.
     */
    public void setRecordParams(OratorParams oratorParams, RecordParamsNew recordParams) {
        this.recordParams = recordParams;
    }

    public void setParam(String recordCachePath) {
        this.recordCachePath = recordCachePath;
    }

    @Override
    public void setRecordMaxDuration(int maxTime) {
        maxTime = maxTime * 1000;
        if(maxTime < recordMinDuration){
            recordMaxDuration = recordMinDuration;
            return;
        }
        this.recordMaxDuration = maxTime;
        mControllerView.setMaxProgress(recordMaxDuration);
    }

    /**
     * Acts only when the host is XesVideoRecordActivity, whose scroll helper drives the top
     * subtitles.
     */
    private void handleScrollTvTips(ControllerView3.ActionType actionType) {
        if(activity instanceof XesVideoRecordActivity) {
            final ScrollTvTipsBll scrollTvTipsBll = ((XesVideoRecordActivity) activity).getScrollTvTipsBll();
            switch (actionType) {
                case Record:
                    // 录制开始之后，三秒钟才会滚动字幕
                    mTimerHandler.removeCallbacks(mScrollStartRunnable);
                    mTimerHandler.postDelayed(mScrollStartRunnable, 3000);
                break;
                // Only Pause stops the scroll; PauseWithoutTips falls to the default branch and
                // leaves it running.
                case Pause:
                    mTimerHandler.removeCallbacks(mScrollStartRunnable);
                    scrollTvTipsBll.stopScroll();
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void action(ControllerView3.ActionType actionType) {
        // Rapid repeat taps are dropped before either the subtitle handling or the action runs.
        if (OratorVersionUtils.isFastClick()) {
            return;
        }
        //  额外加处理，当触发actionType 时，顶部tv滚动控制
         handleScrollTvTips(actionType);
        switch (actionType) {
            case Record://开始录制
                startRecord();
                break;
            case Pause: //暂停录制
                pauseRecord(true);
                break;
            case PauseWithoutTips://暂停录制
                pauseRecord(false);
                break;
            case Redo:  // 重拍
                requestRedo();
                break;
            case Local: //本地相册
                localGallery();
                break;
            case Preview: //预览视频
                preview();
                break;
            case SwitchCam: //切换相机
                switchCamera();
                break;
            case Back:  //回退
                back();
                break;
            case TipAlert: //引导提示
                showRecordTipAlert();
                break;
            default:
                break;
        }
    }

    // 开始录制
    public void startRecord() {
        // Reopening both guards here lets a later pause and preview go through again.
        tempIsCompleted = true;
        tempIsFinished = true;
        // The three permission codes are checked together, and any one missing blocks the start.
        if (!XesPermission.checkPermission(getContext(), new int[]{205, 201, 202})) {
            XesToastUtils.showToast("缺少相机和录音权限");
            return;
        }
        if (recordCurDuration >= recordMaxDuration) {
            XesToastUtils.showToast("录制已完成，点击预览查看视频");
            return;
        }
        // From here a paused recorder is resumed and any other recorder is started fresh; only a
        // fresh start is logged as record_start.
        hideControllerTip();
        try {
            if (mRecordOption.isPause()) {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord-try-resumeRecord", "");
                Loger.d(TAG, "恢复 开始录制视频");
                resumeRecord();
            } else {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord-try-startRecord", "");
                mRecordOption.start();
                Loger.d(TAG, "开始录制视频");
                Map<String, String> map = new HashMap<>();
                map.put("type", "record_start");
                UmsAgentManager.systemLog(getContext(), BURY_TAG, map);
            }
            // The first tick comes one second later, and timerSec carries on from the pause.
            startTimer();
            mControllerView.setRecordState(ControllerView3.RecordState.Recording);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord", "try startRecord by first catch but still start");
                Loger.d(TAG, "开始录制视频");
                mRecordOption.start();
                resumeRecord();
                startTimer();
                mControllerView.setRecordState(ControllerView3.RecordState.Recording);
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord", "try startRecord by first catch but still start with success");
            } catch (Exception e1) {
                XesToastUtils.showToast("录制失败，请稍后重新尝试");
                UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "Orator_error", e1.toString());
                e1.printStackTrace();
            }
        }
    }

    // 恢复录制
    public void resumeRecord() throws IOException {
        // When afterAndroidN() is false the recorder is not resumed and only a toast is shown.
        if (OratorVersionUtils.afterAndroidN()) {
            mRecordOption.resume();
        } else {
            XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
        }
    }

    // 暂停录制
    @Override
    public void pauseRecord(boolean needTip) {
        // The order of checks matters: version first, then the tempIsCompleted flag, which stays
        // false after a pause until the next start, redo or time limit, then whether the recorder
        // is already paused.
        if (!OratorVersionUtils.afterAndroidN()) {
            if (needTip && mRecordOption.isRecord()) {
                XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
            }
            return;
        }
        if (tempIsCompleted) {//防止多次调用暂停
            if(mRecordOption.isPause()){  //已经暂停了不再进行暂停处理
                return;
            }
            // The short-recording warning does not block the pause. Example: a tap at 2000 ms with
            // needTip shows the toast and still pauses.
            if(recordCurDuration < 3000 && needTip){
                XesToastUtils.showToast("录制时间太短哦~");
            }
        } else {
            return;
        }
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord start afterAndroidN:" + OratorVersionUtils.afterAndroidN());
        _pauseRecord();
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord end afterAndroidN:" + OratorVersionUtils.afterAndroidN());
    }
    /**
     * Clears tempIsCompleted so repeat pauses return early, enables preview once at least 15000 ms
     * are recorded, and stops the ticker while keeping the tick count.
     */
    private void _pauseRecord() {
        if (OratorVersionUtils.afterAndroidN()) {
            tempIsCompleted = false;
            mControllerView.setRecordState(ControllerView3.RecordState.Pause);
            mControllerView.setPreviewEnable(recordCurDuration >= previewableDuration);
            cancelTimer(false);
            Map<String, String> map = new HashMap<>();
            map.put("type", "record_pause");
            UmsAgentManager.systemLog(getContext(), 	BURY_TAG, map);
            try {
                // A failing recorder pause is only logged, and the UI stays in the Pause state.
                mRecordOption.pause();
            } catch (Exception e) {
                e.printStackTrace();
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord with exception:" + e.getMessage());
            }
        } else {
            XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
        }
    }

    // 重做
    private void requestRedo() {

        // The dialog is built once from the activity given to init and reused on later redo
        // requests.
        if (tipAlertDialog == null) {
            tipAlertDialog = new OratorTipAlertDialog(activity, activity.getApplication());
            tipAlertDialog.setTitle("确定要重拍吗？").setSubtitle("已拍摄的内容将无法保存").setPositive("重拍", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redo();
                    tipAlertDialog.cancelDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setNegative("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipAlertDialog.cancelDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        tipAlertDialog.showDialog();
    }

    /**
     * Both guards reopen and the recorder is reset instead of stopped; the jump flag stays false,
     * so any completion after this does not open preview.
     */
    private void redo() {
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-redo()", "start into redo()");
        tempIsCompleted = true;  //回到初始状态，暂停可操作
        tempIsFinished = true;   //回到初始状态，预览可操作
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        restoreView(true);
        recordCurDuration = 0;
    }

    /**
     * Refuses anything below 15000 ms, then blocks repeats through tempIsFinished until the next
     * start or redo. It sets the jump flag before restoreView(false) stops the recorder, so the
     * completion callback forwards the output path to onPreview.
     */
    private void preview() {
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-preview()", "start into preview"+
                " tempIsFinished:"+tempIsFinished);
        //获取是否数据有效
        if (recordCurDuration < previewableDuration) {
            XesToastUtils.showToast("至少录满15S哦");
            return;
        }
        if (!tempIsFinished) { //未执行完毕就一直返回
            return;
        }
        loading(true);
        tempIsFinished = false;  //进入预览时，防重复点击预览
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        setJumpRecordVideo(true);
        restoreView(false);
        mControllerView.setVisibility(GONE);

        loading(false);
        // Cleared after the stop so the limit check in startRecord does not refuse the next
        // recording.
        recordCurDuration = 0;
        Map<String, String> map = new HashMap<>();
        map.put("type", "record_success");
        UmsAgentManager.systemLog(getContext(), "orator_exp", map);
    }

    private void switchCamera() {
        if (mPreviewOption != null) {
            mPreviewOption.switchCamera();
        }
    }

    //　修复视图
    public void restoreView(boolean isRedo ) {
        try {
            if (null != mRecordOption) {
                 if(isRedo) {
                     mRecordOption.reset();
                 } else {
                     Map<String, String> map = new HashMap<>();
                     map.put("type", "record_stop");
                     UmsAgentManager.systemLog(getContext(), BURY_TAG, map);
                     mRecordOption.stop();//停止录制
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-restoreView()", "record_stop_error:" + e.getMessage());
        }
        mControllerView.setProgress(0);
        cancelTimer(true);
    }

    // 加载
    private void loading(boolean show) {
        if (loadEntity != null) {
            loadEntity.setLoadingTip(R.string.orator_string_handle);
        }
    }


    public boolean isJumpRecordVideo() {
        return isPreviewRecordVideo;
    }

    public void setJumpRecordVideo(boolean jumpRecordVideo) {
        isPreviewRecordVideo = jumpRecordVideo;
    }

    @Override
    public void release(boolean releaseRecord) {
        cancelTimer(true);
        recordCurDuration = 0;
        mTimerHandler.removeMessages(WHAT_COPY);
        mTimerHandler.removeMessages(WHAT_SHOW_TIP);
        mTimerHandler.removeMessages(WHAT_BITMAP_SCREENSHOT);
        mTimerHandler.removeCallbacks(mScrollStartRunnable);
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        if (null != mPreviewOption)
            mPreviewOption.stopPreview();
        if (null != mRecordOption) {
            mRecordOption.stop();
            if (releaseRecord) {
                mRecordOption.release();
            }
        }
    }


    /**
     * ************* jump事件**************
     */

    private void localGallery() {
        if (null != actionCallback)
            actionCallback.onGallery();
    }

    private void back() {
        if (null != actionCallback)
            actionCallback.onBack();
    }


    private void showControllerTip() {
        // Shown once per view; an empty string is used when there are no params or no comment.
        if (showTip) return;
        showTip = true;
        mControllerView.showTip(recordParams != null && !TextUtils.isEmpty(recordParams.getRecordComment())
                ? recordParams.getRecordComment() : "" );
    }

    private void hideControllerTip() {
        mControllerView.hideTip();
    }

    /**
     * Built without a Looper, so it uses the looper of the thread that constructs the view; ticks,
     * the time limit, screenshots and scroll starts are all handled one at a time there.
     */
    private Handler mTimerHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == WHAT_PROCESS) {
                // recordCurDuration is updated here and at the max duration, from the ticker's
                // clamped millisecond value.
                recordCurDuration = (int) msg.obj;
                String sMax = XesTimerUtils.generateTime(recordMaxDuration);
                String sCur = XesTimerUtils.generateTime(recordCurDuration);
                // File.separator puts a slash between the current and maximum times.
                mControllerView.setProgressText(sCur + File.separator + sMax);
                mControllerView.setProgress((int) recordCurDuration);
                // Switches to Submittable once progress goes above 15000 ms and the recording is
                // not paused. Example: tick 16 gives 16000 and changes the state.
                if (recordCurDuration > previewableDuration &&
                        mControllerView.getRecordState() != ControllerView3.RecordState.Pause
                        && mControllerView.getRecordState() != ControllerView3.RecordState.Submittable ) {
                    mControllerView.setRecordState(ControllerView3.RecordState.Submittable);
                }
            } else if (msg.what == WHAT_MAX_DURATION) {
                // The last tick counts too, so a new start is refused once the limit is reached.
                recordCurDuration = (int) msg.obj;
                // Setting the flag true lets pauseRecord get past its repeat-pause guard; the
                // cancelTimer(true) that follows then zeroes the tick count that the pause kept.
                tempIsCompleted = true;
                pauseRecord(false);
                cancelTimer(true);
                mControllerView.setVisibility(GONE);
                // isPreviewVideo comes from setIsPreviewVideo and is flipped here, so the next
                // time limit reached only logs instead of calling preview again.
                if (!isPreviewVideo) {
                    preview();
                    isPreviewVideo = !isPreviewVideo;
                } else {
                    UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-timeEnd", "time end but already preview");
                }
            } else if (msg.what == WHAT_COPY) {
                // Forwards the stored output path and drops any further queued copy messages.
                if (actionCallback != null)
                    actionCallback.onPreview(videoOutPath);
                loading(false);
                mTimerHandler.removeMessages(WHAT_COPY);
            } else if (msg.what == WHAT_SHOW_TIP) {
                showControllerTip();
            } else if(msg.what == WHAT_BITMAP_SCREENSHOT && msg.obj instanceof Bitmap){
                final Bitmap screenshotBitmap = (Bitmap) msg.obj;
                ivScreenShot.setVisibility(VISIBLE);
                // The blurred copy replaces the view for 800 ms and is then hidden and recycled;
                // the original screenshot bitmap is not recycled here.
                final Bitmap blurBitmap = BitmapUtils.blurBitmap(getContext(), screenshotBitmap, 25f);
                ivScreenShot.setImageBitmap(blurBitmap );
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivScreenShot.setVisibility(GONE);
                        if(blurBitmap != null && !blurBitmap.isRecycled()) {
                            blurBitmap.recycle();
                        }
                    }
                }, 800l);

            }
            return true;
        }
    });

    private Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            timerSec++;
            // timerSec counts ticks, and cur is in milliseconds. With recordMaxDuration 60000,
            // tick 60 reaches 60000 and sends WHAT_MAX_DURATION instead of progress.
            int cur = timerSec * 1000;
            if (cur >= recordMaxDuration) {
                cur = recordMaxDuration;
                msg.what = WHAT_MAX_DURATION;
            } else {
                msg.what = WHAT_PROCESS;
            }
            msg.obj = cur;
            // Aligns the next tick to the next whole second of uptime. Example: a first tick at
            // uptime 13345 schedules the next one for 14000, so ticks after the first can be less
            // than a second apart.
            long now = SystemClock.uptimeMillis();
            long next = now + (1000 - now % 1000);
            // The ticker keeps rescheduling itself until cancelTimer removes it, including after a
            // limit message is sent.
            mTimerHandler.sendMessage(msg);
            mTimerHandler.postAtTime(mTicker, next);
        }
    };

    private void startTimer() {
        // Does not remove a ticker that is already posted before posting a new one.
        mTimerHandler.postDelayed(mTicker, 1000);
    }

    /**
     * isEnd false keeps the tick count for a resume. Removing queued progress and limit messages
     * stops a tick that has already been sent from changing the UI after a pause.
     */
    private void cancelTimer(boolean isEnd) {
        if (isEnd)
            timerSec = 0;
        mTimerHandler.removeCallbacks(mTicker);
        mTimerHandler.removeMessages(WHAT_PROCESS);
        mTimerHandler.removeMessages(WHAT_MAX_DURATION);
    }



    @Override
    public boolean canPreview() {
        // Requires strictly more than 15000 ms, while preview() also accepts exactly 15000.
        return recordCurDuration > previewableDuration;
    }

    @Override
    public void cancelRedoDialog() {
        if (tipAlertDialog != null)
            tipAlertDialog.cancelDialog();
    }

    private boolean checkIsSupportOralSpeech() {
        // Returns true when there are no params, the id is empty, or the id is 0 or below; an id
        // that is not a number makes parseInt throw NumberFormatException.
        String examSceneId = recordParams != null ? recordParams.getSceneId() : "";
        return TextUtils.isEmpty(examSceneId) || Integer.parseInt(examSceneId) <= 0;
    }

    private void showRecordTipAlert() {

    }

    @Override
    public void setActionCallback(RecordVideoView.ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }


    /**
     * Stored unchanged and read as milliseconds by setRecordMaxDuration.
     */
    public void setRecordMinDuration(int recordMinDuration) {
        this.recordMinDuration = recordMinDuration;
    }

    @Override
    public void setIsPreviewVideo(boolean isPreviewVideo) {
        this.isPreviewVideo = isPreviewVideo;
    }

    @Override
    public long getRecordDuration() {
        // Milliseconds, always a multiple of 1000, and 0 after redo, preview or release.
        return recordCurDuration;
    }

    @Override
    public ControllerView getControllerView() {
        return null;
    }

    /**
     * The overlay used by this view; getControllerView returns null, so callers reach the
     * controller through this method.
     */
    public ControllerView3 getControllerView3(){ return mControllerView; }

    /**
     * No-op; this view takes its cache path through the one-argument setParam.
     */
    @Override
    public void setParam(String recordCachePath, String voiceEvaluationAppId, String voiceEvaluationAppKey,
                         String envUrl) {

    }

    @Override
    public void setRecordParams(OratorParams oratorParams, RecordParams recordParams) {

    }

    /**
     * No-op; actions arrive through the ControllerView3 overload above.
     */
    @Override
    public void action(ControllerView.ActionType actionType) {

    }
}
