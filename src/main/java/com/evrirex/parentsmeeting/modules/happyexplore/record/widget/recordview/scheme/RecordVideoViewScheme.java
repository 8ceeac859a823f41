/*
 * Runs a camera preview and a recorder behind a ControllerView3 overlay, and turns the overlay's
 * button actions into start, pause, resume, redo and finish steps for one recording. A
 * self-reposting ticker on mTimerHandler drives the progress display. Each tick posts WHAT_PROCESS
 * to update the overlay, or WHAT_MAX_DURATION once the cap is reached, which pauses the recording
 * and finishes it automatically. Finishing stops the recorder, and the recorder's completion
 * listener passes the output path to the ActionCallback only when preview() set the jump flag
 * first. The guard flags and recordCurDuration are shared by the button paths and the handler
 * messages. onFinishInflate must run before any method that touches the overlay, and
 * init(Activity) must run before the redo dialog is shown.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.scheme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.param.RecordParamsScheme;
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

/**
 * Implements both ControllerView3 callbacks, so the overlay reports taps through
 * action(ControllerView3.ActionType) and asks canPreview whether preview may be enabled.
 */
public class RecordVideoViewScheme extends RecordVideoView implements ControllerView3.ActionCallback,ControllerView3.PreviewableCallback {
    private static final String TAG = "RecordVideoViewScheme";
    /**
     * Event tag passed to UmsAgentManager.systemLog for record start, pause, stop, completion and
     * error; the success event in preview() uses a different tag.
     */
    private final String BURY_TAG = "screenRecordTAG_port";
    // 标记是否进入预览页面
    // 用于解决多次进入预览页面
    boolean isPreviewVideo;
    /**
     * Set by preview() and read by the recorder's completion listener. The listener forwards the
     * file to onPreview only while this is true, then clears it, so a completion without a
     * preceding preview() is only logged and stored.
     */
    boolean isPreviewRecordVideo = false;
    /**
     * Carries a camera screenshot Bitmap that the handler blurs and shows briefly over the
     * preview.
     */
    private static final int WHAT_BITMAP_SCREENSHOT = 0X05;
    private static final int WHAT_SHOW_TIP = 0X04;
    /**
     * Handling this code forwards videoOutPath to onPreview and calls loading(false).
     */
    private static final int WHAT_COPY = 0X03;
    /**
     * Carries the elapsed milliseconds as an Integer for the progress text and bar.
     */
    private static final int WHAT_PROCESS = 0X02;
    /**
     * Carries the elapsed time, clamped to recordMaxDuration, when the ticker reaches the cap.
     */
    private static final int WHAT_MAX_DURATION = 0X01;

    /**
     * Created in init(Activity); loading() touches it only when it is non-null.
     */
    private DataLoadEntity loadEntity;

    /**
     * Lower bound in ms used by setRecordMaxDuration. At 0, only a negative seconds value is
     * clamped.
     */
    private int recordMinDuration = 0;
    // 录制时间默认一分钟
    private int recordMaxDuration = 60 * 1000;
    //可预览时间默认15S
    private int previewableDuration = 15 * 1000;
    // 录制时长
    private long recordCurDuration = 0;
    // 计时
    private int timerSec = 0;
    /**
     * Camera surface taken from the inflated layout. Its callbacks deliver the SurfaceTexture and
     * camera screenshots.
     */
    private CameraPreviewView mPreviewView;
    /**
     * Overlay built in code by initControlView rather than inflated. Most methods dereference it
     * without a null check, so they require onFinishInflate to have run.
     */
    private ControllerView3 mControllerView;
    private boolean showTip = false;
    /**
     * Layout image that shows a blurred screenshot for 800 ms and is then hidden again.
     */
    private ImageView ivScreenShot;

    /**
     * Preview handle from ScreenRecorder.makePreview; used to start and stop the preview and to
     * switch cameras.
     */
    private PreviewOption mPreviewOption;
    /**
     * Recorder handle. Its start, pause, resume, stop, reset and release calls make up the
     * recording lifecycle driven below.
     */
    private RecordOption mRecordOption;

    /**
     * Created in each constructor on the current thread's looper. It runs mTicker and also
     * processes the message codes above, so removing callbacks and messages here is what stops
     * progress updates.
     */
    private Handler mTimerHandler;
    // 防止按钮重复触发
    private boolean tempIsCompleted = true;
    /**
     * Cleared by preview() so a second preview cannot run until startRecord or redo sets it back
     * to true.
     */
    private boolean tempIsFinished = true;

    /**
     * Absolute path of the last file the recorder reported as completed; it stays null until the
     * first completion.
     */
    private String videoOutPath;

    private String recordCachePath;

    /**
     * Stored only by the RecordParamsScheme overload of setRecordParams.
     */
    private RecordParamsScheme recordParams;

    /**
     * Receives onPreview, onGallery and onBack. Every call site checks it for null, so these calls
     * do nothing until a callback is set.
     */
    private RecordVideoView.ActionCallback actionCallback;

    /**
     * Built lazily by the first requestRedo and reused for later ones.
     */
    private OratorTipAlertDialog tipAlertDialog;

    /**
     * Needed by requestRedo to build the dialog; set by init(Activity).
     */
    private Activity activity;

    /**
     * Delivered by the preview view's onStartPreview. startPreview starts the camera only once
     * this is non-null.
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * Remembers that startPreview was requested, so the surface callback can retry. If
     * startPreview runs first, nothing starts; when onStartPreview later stores the surface, it
     * sees this flag and calls startPreview again, which now starts the camera.
     */
    private boolean hasStartPreview;

    /**
     * Each of the three constructors calls super and then installs the same handler callback.
     */
    public RecordVideoViewScheme(Context context) {
        super(context);
        mTimerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Formats current and max as text joined by File.separator, for example 0:16 and
                // 1:00 for 16000 ms of 60000, and moves the bar to the elapsed milliseconds.
                if (msg.what == WHAT_PROCESS) {
                    recordCurDuration = (Integer) msg.obj;
                    String maxStr = XesTimerUtils.generateTime(recordMaxDuration);
                    String curStr = XesTimerUtils.generateTime(recordCurDuration);
                    mControllerView.setProgressText(curStr + File.separator + maxStr);
                    mControllerView.setProgress((int) recordCurDuration);
                    // Switches to Submittable only when strictly more than previewableDuration has
                    // elapsed; with the default 15000, the first qualifying tick is 16000. Pause
                    // and an existing Submittable state are left alone, so a pause already shown
                    // is not overwritten.
                    if (recordCurDuration > previewableDuration && mControllerView.getRecordState() != ControllerView3.RecordState.Pause && mControllerView.getRecordState() != ControllerView3.RecordState.Submittable) {
                        mControllerView.setRecordState(ControllerView3.RecordState.Submittable);
                    }
                } else if (msg.what == WHAT_MAX_DURATION) {
                    // Setting tempIsCompleted first lets pauseRecord get past its guard.
                    // pauseRecord(false) pauses without the short-recording toast, and
                    // cancelTimer(true) then resets the tick count to 0.
                    recordCurDuration = (Integer) msg.obj;
                    tempIsCompleted = true;
                    pauseRecord(false);
                    cancelTimer(true);
                    mControllerView.setVisibility(GONE);
                    // The automatic preview at the cap runs once while isPreviewVideo is false;
                    // setIsPreviewVideo lets the host re-arm it.
                    if (!isPreviewVideo) {
                        preview();
                        isPreviewVideo = true;
                    } else{
                        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-timeEnd", "time end but already preview");

                    }
                } else if (msg.what == WHAT_COPY) {
                    if (actionCallback != null) {
                        actionCallback.onPreview(videoOutPath);
                    }
                    loading(false);
                    mTimerHandler.removeMessages(WHAT_COPY);
                } else if (msg.what == WHAT_BITMAP_SCREENSHOT && msg.obj instanceof Bitmap) {
                    // Blurs with radius 25 into a new bitmap and shows it. After 800 ms the
                    // overlay is hidden and the blurred copy is recycled if that has not happened
                    // already.
                    Bitmap bitmapSrc = (Bitmap) msg.obj;
                    ivScreenShot.setVisibility(VISIBLE);
                    final Bitmap bitmapDest = BitmapUtils.blurBitmap(getContext(), bitmapSrc, 25);
                    ivScreenShot.setImageBitmap(bitmapDest);
                    mTimerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivScreenShot.setVisibility(GONE);
                            if (bitmapDest != null && !bitmapDest.isRecycled()) {
                                bitmapDest.recycle();
                            }
                        }
                    }, 800);
                }
                // Returning true marks every message as handled, including codes that match no
                // branch.
                return true;
            }
        });
    }

    public RecordVideoViewScheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same handler logic as the one-argument constructor; a change to one copy has to be made
        // in all three.
        mTimerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == WHAT_PROCESS) {
                    recordCurDuration = (Integer) msg.obj;
                    String maxStr = XesTimerUtils.generateTime(recordMaxDuration);
                    String curStr = XesTimerUtils.generateTime(recordCurDuration);
                    mControllerView.setProgressText(curStr + File.separator + maxStr);
                    mControllerView.setProgress((int) recordCurDuration);
                    if (recordCurDuration > previewableDuration && mControllerView.getRecordState() != ControllerView3.RecordState.Pause && mControllerView.getRecordState() != ControllerView3.RecordState.Submittable) {
                        mControllerView.setRecordState(ControllerView3.RecordState.Submittable);
                    }
                } else if (msg.what == WHAT_MAX_DURATION) {
                    recordCurDuration = (Integer) msg.obj;
                    tempIsCompleted = true;
                    pauseRecord(false);
                    cancelTimer(true);
                    mControllerView.setVisibility(GONE);
                    if (!isPreviewVideo) {
                        preview();
                        isPreviewVideo = true;
                    } else{
                        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-timeEnd", "time end but already preview");

                    }
                } else if (msg.what == WHAT_COPY) {
                    if (actionCallback != null) {
                        actionCallback.onPreview(videoOutPath);
                    }
                    loading(false);
                    mTimerHandler.removeMessages(WHAT_COPY);
                } else if (msg.what == WHAT_BITMAP_SCREENSHOT && msg.obj instanceof Bitmap) {
                    Bitmap bitmapSrc = (Bitmap) msg.obj;
                    ivScreenShot.setVisibility(VISIBLE);
                    final Bitmap bitmapDest = BitmapUtils.blurBitmap(getContext(), bitmapSrc, 25);
                    ivScreenShot.setImageBitmap(bitmapDest);
                    mTimerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivScreenShot.setVisibility(GONE);
                            if (bitmapDest != null && !bitmapDest.isRecycled()) {
                                bitmapDest.recycle();
                            }
                        }
                    }, 800);
                }
                return true;
            }
        });
    }

    public RecordVideoViewScheme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same handler logic as the one-argument constructor; keep all three copies in step.
        mTimerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == WHAT_PROCESS) {
                    recordCurDuration = (Integer) msg.obj;
                    String maxStr = XesTimerUtils.generateTime(recordMaxDuration);
                    String curStr = XesTimerUtils.generateTime(recordCurDuration);
                    mControllerView.setProgressText(curStr + File.separator + maxStr);
                    mControllerView.setProgress((int) recordCurDuration);
                    if (recordCurDuration > previewableDuration && mControllerView.getRecordState() != ControllerView3.RecordState.Pause && mControllerView.getRecordState() != ControllerView3.RecordState.Submittable) {
                        mControllerView.setRecordState(ControllerView3.RecordState.Submittable);
                    }
                } else if (msg.what == WHAT_MAX_DURATION) {
                    recordCurDuration = (Integer) msg.obj;
                    tempIsCompleted = true;
                    pauseRecord(false);
                    cancelTimer(true);
                    mControllerView.setVisibility(GONE);
                    if (!isPreviewVideo) {
                        preview();
                        isPreviewVideo = true;
                    } else{
                        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-timeEnd", "time end but already preview");

                    }
                } else if (msg.what == WHAT_COPY) {
                    if (actionCallback != null) {
                        actionCallback.onPreview(videoOutPath);
                    }
                    loading(false);
                    mTimerHandler.removeMessages(WHAT_COPY);
                } else if (msg.what == WHAT_BITMAP_SCREENSHOT && msg.obj instanceof Bitmap) {
                    Bitmap bitmapSrc = (Bitmap) msg.obj;
                    ivScreenShot.setVisibility(VISIBLE);
                    final Bitmap bitmapDest = BitmapUtils.blurBitmap(getContext(), bitmapSrc, 25);
                    ivScreenShot.setImageBitmap(bitmapDest);
                    mTimerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivScreenShot.setVisibility(GONE);
                            if (bitmapDest != null && !bitmapDest.isRecycled()) {
                                bitmapDest.recycle();
                            }
                        }
                    }, 800);
                }
                return true;
            }
        });
    }

    /**
     * Inflated children exist only from this point, so the findViewById calls in initRecorder must
     * run here. The overlay is added first and becomes the last child, after the inflated ones.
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

    /**
     * Starts the overlay in the Default state and registers this view for both action and
     * previewable callbacks before attaching it full size.
     */
    private void initControlView() {
        mControllerView = new ControllerView3(getContext());
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        mControllerView.setActionCallback(this);
        mControllerView.setPreviewableCallback(this);
        addView(mControllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Safe to call before the surface exists: the flag is kept, and the surface callback calls
     * this method again once the texture arrives.
     */
    public void startPreview() {
        hasStartPreview = true;
        if (mSurfaceTexture != null) {
            if (mPreviewOption != null) {
                mPreviewOption.startPreview();
            }
            if (mTimerHandler != null) {
                mTimerHandler.sendEmptyMessage(WHAT_SHOW_TIP);
            }
        }

    }

    /**
     * Wires the preview view's callbacks and builds both options. The preview is sized to the full
     * screen, while recording uses a fixed 720x1280 portrait layout, centred.
     */
    private void initRecorder() {

        ivScreenShot = (ImageView) findViewById(R.id.view_screenshot);
        mPreviewView = (CameraPreviewView) findViewById(R.id.view_preview);
        mPreviewView.addCallback(new CameraPreviewView.CameraPreviewViewCallback() {
            @Override
            public void onStartPreview(SurfaceTexture surface) {
                mSurfaceTexture = surface;
                if (hasStartPreview) {
                    startPreview();
                }
            }

            @Override
            public void onSizeChange() {

            }
        });

        // Screenshots are routed through mTimerHandler, so the blur and ImageView updates run on
        // the handler's thread rather than the caller's.
        mPreviewView.setCameraScreenshotCallback(new CameraPreviewView.CameraScreenshotCallback() {
            @Override
            public void onScreenshotBitmap(Bitmap bitmap) {
                if (mTimerHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = WHAT_BITMAP_SCREENSHOT;
                    msg.obj = bitmap;
                    mTimerHandler.sendMessage(msg);
                }
            }
        });
        //获取预览配置
        //参数：（1）预览的目标View
        //     （2）预览的宽度
        //     （3）预览的高度
        //     （4）是否输出为YUV
        mPreviewOption = ScreenRecorder.makePreview(mPreviewView, XesScreenUtils.getScreenWidth(), XesScreenUtils.getScreenHeight(), false);

        //获取录像配置
        //参数：（1）监听切换摄像头回调，可为空
        //     （2）设置录制分辨率和排列方式
        ScreenRecorder.RatioLayoutParams ratio = ScreenRecorder.layoutOf(720, 1280)
                .gravity(Gravity.CENTER)
                .ratio(0f, 0f)
                .isLandscape(false);
        // Passes null as the camera-switch listener, as the comment above allows.
        mRecordOption = ScreenRecorder.makeRecord(getContext(), null, ratio);

        //设置录制完成监听
        mRecordOption.onCompleted(new OnRecordListener() {
            @Override
            public void onCompleted(File file) {
                Map<String,String> umsmap=new HashMap<>();
                umsmap.put("type", "record_onCompleted");
                UmsAgentManager.systemLog(getContext(),BURY_TAG,umsmap);
                Loger.d(TAG, "录制视频完成：" + file.getAbsolutePath());
                // The path is kept even when it is not forwarded, so the WHAT_COPY branch can
                // still read it later.
                videoOutPath = file.getAbsolutePath();
                // Forwards only when preview() set the jump flag. The flag is cleared after every
                // completion, so the next completion is forwarded only if another preview() comes
                // first.
                if (actionCallback != null && isJumpRecordVideo()) {
                    actionCallback.onPreview(videoOutPath);
                }
                setJumpRecordVideo(false);
            }

            // Failure is only logged. The overlay keeps whatever state the last action gave it.
            @Override
            public void onError(String s) {
                Map<String,String> umsmap=new HashMap<>();
                umsmap.put("type", "record_onError");
                UmsAgentManager.systemLog(getContext(),BURY_TAG,umsmap);
                Loger.e(TAG, "录制视频失败：" + s);
            }
        });
        //音频分贝回调
        mRecordOption.onAudioDecibel(new MediaAudioEncoder.OnAudioRecordListener() {
            @Override
            public void recordOfShort(short[] data, int size) {

            }

            @Override
            public void onAudioDecibel(double db) {
                XesLog.dt(TAG, "--> 分贝： " + db);
            }
        });
    }

    /**
     * Only this overload keeps its argument. The OratorParams value is not kept, and the
     * RecordParams overload below keeps neither argument.
     */
    public void setRecordParams(OratorParams params, RecordParamsScheme recordParams) {
        this.recordParams = recordParams;
    }

    @Override
    public void setRecordParams(OratorParams params, RecordParams recordParams) {
    }

    /**
     * Stores the cache directory in recordCachePath.
     */
    public void setParam(String cacheDir) {
        this.recordCachePath = cacheDir;
    }

    /**
     * Takes seconds and stores milliseconds; for example, 90 becomes 90000 and the overlay's max
     * progress becomes 90000. A value below recordMinDuration is clamped and returns without
     * updating the overlay's max. Because this uses mControllerView, it must run after
     * onFinishInflate.
     */
    @Override
    public void setRecordMaxDuration(int duration) {
        final int newDuration = duration * 1000;
        if (newDuration < recordMinDuration) {
            recordMaxDuration = recordMinDuration;
            return;
        }
        recordMaxDuration = newDuration;
        mControllerView.setMaxProgress(newDuration);
    }

    /**
     * Takes milliseconds directly, unlike setRecordMaxDuration, which takes seconds; pass 15000
     * for 15 seconds.
     */
    public void setPreviewableDuration(int previewableDuration) {
        this.previewableDuration = previewableDuration;
    }

    @Override
    public void action(ControllerView3.ActionType action) {
        // Taps arriving too soon after the previous one are dropped before any action runs.
        if (OratorVersionUtils.isFastClick()) {
            return;
        }
        switch (action) {
            case Pause:
                // Pause shows the short-recording toast when applicable; PauseWithoutTips does
                // not.
                pauseRecord(true);
                break;
            case PauseWithoutTips:
                pauseRecord(false);
                break;
            case Redo:
                requestRedo();
                break;
            case Local:
                localGallery();
                break;
            case Record:
                startRecord();
                break;
            case Preview:
                preview();
                break;
            case SwitchCam:
                switchCamera();
                break;
            case Back:
                back();
                break;
        }
    }

    /**
     * Resets both guards, so that a pause and a preview are possible again after this start.
     */
    public void startRecord() {
        tempIsCompleted = true;
        tempIsFinished = true;
        // 检查录制所需权限
        boolean permissions = XesPermission.checkPermission(getContext(), new int[]{205, 201, 202});
        // Without the listed permissions, only a toast is shown and the recorder is not touched.
        if (!permissions) {
            XesToastUtils.showToast("缺少相机和录音权限");
            return;
        }
        // Once the elapsed time reaches the cap, recording is refused until redo or preview resets
        // recordCurDuration to 0.
        if (recordCurDuration >= recordMaxDuration) {
            XesToastUtils.showToast("录制已完成，点击预览查看视频");
            return;
        }
        hideControllerTip();
        try {
            // A paused recorder is resumed; otherwise a fresh recording starts. The ticker
            // restarts in both cases and continues from timerSec, which a pause leaves unchanged.
            if (mRecordOption.isPause()) {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord-try-resumeRecord", "");

                Loger.d(TAG, "恢复 开始录制视频");
                resumeRecord();
            } else {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord-try-startRecord", "");

                mRecordOption.start();
                Loger.d(TAG, "开始录制视频");
                Map<String,String> umsmap=new HashMap<>();
                umsmap.put("type", "record_start");
                UmsAgentManager.systemLog(getContext(),BURY_TAG,umsmap);
            }
            // The first tick arrives one second after this call.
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

    /**
     * Resumes only when OratorVersionUtils reports Android N or later; otherwise it shows a toast
     * and leaves the recorder untouched.
     */
    public void resumeRecord() throws IOException {
        if (OratorVersionUtils.afterAndroidN()) {
            mRecordOption.resume();
        } else {
            XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
        }
    }

    @Override
    public void pauseRecord(boolean showTip) {
        // Below Android N, a pause is never attempted. The toast appears only when a tip was
        // requested and the recorder is recording.
        if (!OratorVersionUtils.afterAndroidN()) {
            if (showTip && mRecordOption.isRecord()) {
                XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
            }
            return;
        }
        // tempIsCompleted is cleared by each pause and set again by startRecord, redo and the cap
        // handler, so only the first pause after one of those gets through.
        if (!tempIsCompleted) {
            return;
        }
        // 解决快速点击按钮
        if (mRecordOption.isPause()) {
            return;
        }
        // 录制时间过短时提示
        if (recordCurDuration < 3000 && showTip) {
            XesToastUtils.showToast("录制时间太短哦~");
        }
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord start afterAndroidN:" + OratorVersionUtils.afterAndroidN());
        _pauseRecord();
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord end afterAndroidN:" + OratorVersionUtils.afterAndroidN());
    }
    /**
     * Updates the overlay before asking the recorder to pause, so the UI shows Pause even if
     * pause() throws and the exception is only logged.
     */
    private void _pauseRecord() {
        if (OratorVersionUtils.afterAndroidN()) {
            tempIsCompleted = false;
            mControllerView.setRecordState(ControllerView3.RecordState.Pause);
            // Preview is enabled at or above previewableDuration, while canPreview needs strictly
            // more. At exactly 15000 with the default, this enables preview but canPreview returns
            // false.
            mControllerView.setPreviewEnable(recordCurDuration < previewableDuration ? false : true);
            // Passes false so timerSec survives the pause and a resume continues the count.
            cancelTimer(false);
            Map<String,String> umsmap=new HashMap<>();
            umsmap.put("type", "record_pause");
            UmsAgentManager.systemLog(getContext(),BURY_TAG,umsmap);
            try {
                mRecordOption.pause();
            } catch (Exception e) {
                e.printStackTrace();

                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord with exception:" + e.getMessage());

            }
        } else {
            XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
        }
    }

    /**
     * The positive button runs redo and then closes the dialog; the negative button only closes
     * it. Both buttons also report the click to the analytics helper.
     */
    private void requestRedo() {
        if (tipAlertDialog == null) {
            tipAlertDialog = new OratorTipAlertDialog(activity, activity.getApplication());
            tipAlertDialog.setTitle("确定要重拍吗？")
                    .setSubtitle("已拍摄的内容将无法保存")
                    .setPositive("重拍", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            redo();
                            tipAlertDialog.cancelDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .setNegative("取消", new OnClickListener() {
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
     * Resets both guards and the overlay state. restoreView(true) then calls reset rather than
     * stop and clears the progress and tick count, and the elapsed time returns to 0.
     */
    private void redo() {
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-redo()","start into redo()");
        tempIsCompleted = true;
        tempIsFinished = true;
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        restoreView(true);
        recordCurDuration = 0;
    }

    /**
     * Needs at least previewableDuration ms; with the default 15000, an earlier call shows
     * "至少录满15S哦" and returns.
     */
    private void preview() {
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-preview()","start into preview tempIsFinished:" + tempIsFinished);
        if (recordCurDuration < previewableDuration) {
            XesToastUtils.showToast("至少录满" + previewableDuration / 1000 + "S哦");
            return;
        }
        // Blocks a second preview until startRecord or redo sets tempIsFinished back to true.
        if (!tempIsFinished) {
            return;
        }
        loading(true);
        tempIsFinished = false;
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        // The jump flag is set before restoreView(false) stops the recorder, so the completion
        // listener forwards the path whether the completion arrives during stop or later.
        setJumpRecordVideo(true);
        restoreView(false);
        mControllerView.setVisibility(View.GONE);
        loading(false);
        // Reset so that the next startRecord is not refused as already full.
        recordCurDuration = 0;
        Map<String,String> umsmap=new HashMap<>();
        umsmap.put("type", "record_success");
        UmsAgentManager.systemLog(getContext(),"orator_exp",umsmap);
    }

    private void switchCamera() {
        if (mPreviewOption != null) {
            mPreviewOption.switchCamera();
        }
    }
    // 重置或停止录制，并复位进度和计时
    public void restoreView(boolean flag) {
        try {
            if (mRecordOption != null) {
                if (flag){
                    mRecordOption.reset();
                } else{
                    Map<String,String> umsmap=new HashMap<>();
                    umsmap.put("type", "record_stop");
                    UmsAgentManager.systemLog(getContext(),BURY_TAG,umsmap);

                    mRecordOption.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-restoreView()","record_stop_error:" + e.getMessage());

        }
        mControllerView.setProgress(0);
        cancelTimer(true);
    }

    private void localGallery() {
        if (actionCallback != null) {
            actionCallback.onGallery();
        }
    }

    private void back() {
        if (actionCallback != null) {
            actionCallback.onBack();
        }
    }

    private void hideControllerTip() {
        mControllerView.hideTip();
    }

    /**
     * Only the first tick uses this one-second delay; later ticks are aligned by mTicker itself.
     */
    private void startTimer() {
        mTimerHandler.postDelayed(mTicker, 1000);
    }

    /**
     * Passing true zeroes the tick count, as redo, the cap and release do; a pause passes false to
     * keep it. Removing queued progress and cap messages stops a stale cap message from firing
     * after a pause.
     */
    private void cancelTimer(boolean res) {
        if (res) {
            this.timerSec = 0;
        }
        mTimerHandler.removeCallbacks(mTicker);
        mTimerHandler.removeMessages(WHAT_PROCESS);
        mTimerHandler.removeMessages(WHAT_MAX_DURATION);
    }

    /**
     * Ticker behind the progress display. Each run adds one second to timerSec and posts the value
     * in ms as an Integer, which the handlers cast back. With recordMaxDuration 60000, run 60
     * reaches 60000 and posts WHAT_MAX_DURATION instead of progress.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            // timerSec counts ticks, not measured time; elapsed time is taken as ticks × 1000.
            timerSec++;
            int cur = timerSec * 1000;
            // The clamp matters when the cap is not a whole second. With a cap of 2500, tick 3
            // gives 3000, which is clamped to 2500 and posted as the cap.
            if (cur >= recordMaxDuration) {
                cur = recordMaxDuration;

                msg.what = WHAT_MAX_DURATION;
            } else {
                msg.what = WHAT_PROCESS;
            }
            msg.obj = cur;
            final long start = SystemClock.uptimeMillis();
            // Aligns the next tick to the next whole second of uptime. A start of 12345 gives
            // 13000, and a start of exactly 13000 gives 14000, so the gap after the first tick can
            // be under a second.
            long next = start + (1000 - start % 1000);
            mTimerHandler.sendMessage(msg);
            // The ticker reposts itself even after sending the cap message; the cap handler's
            // cancelTimer removes that pending run.
            mTimerHandler.postAtTime(mTicker, next);
        }
    };


    @Override
    public boolean canPreview() {
        return recordCurDuration > previewableDuration;
    }

    @Override
    public void cancelRedoDialog() {
        if (tipAlertDialog != null) {
            tipAlertDialog.cancelDialog();
        }
    }

    @Override
    public void release(boolean isRelease) {
        cancelTimer(true);
        recordCurDuration = 0;
        mTimerHandler.removeMessages(WHAT_COPY);
        mTimerHandler.removeMessages(WHAT_SHOW_TIP);
        mTimerHandler.removeMessages(WHAT_BITMAP_SCREENSHOT);
        mControllerView.setRecordState(ControllerView3.RecordState.Default);
        if (mPreviewOption != null) {
            mPreviewOption.stopPreview();
        }
        if (mRecordOption != null) {
            mRecordOption.stop();
            if (isRelease) {
                mRecordOption.release();
            }
        }
    }

    @Override
    public void setActionCallback(RecordVideoView.ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public ControllerView getControllerView() {
        return null;
    }

    @Override
    public void action(ControllerView.ActionType action) {
    }

    @Override
    public void setIsPreviewVideo(boolean isPreviewVideo) {
        this.isPreviewVideo = isPreviewVideo;
    }

    @Override
    public void setParam(String as, String vs, String sb, String js) {
    }
    private void loading(boolean is) {
        if (loadEntity != null) {
            loadEntity.setLoadingTip(R.string.orator_string_handle);
        }
    }

    public boolean isJumpRecordVideo() {
        return isPreviewRecordVideo;
    }

    /**
     * preview() sets this to true, and the completion listener sets it back to false after each
     * completion.
     */
    public void setJumpRecordVideo(boolean jumpRecordVideo) {
        this.isPreviewRecordVideo = jumpRecordVideo;
    }

    @Override
    public long getRecordDuration() {
        return recordCurDuration;
    }

    /**
     * Gives access to the overlay built in initControlView; it is null before onFinishInflate.
     */
    public ControllerView3 getControllerView3() {
        return mControllerView;
    }
}
