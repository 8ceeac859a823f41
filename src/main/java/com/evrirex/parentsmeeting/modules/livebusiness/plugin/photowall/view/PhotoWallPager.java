/*
 * Runs a camera photo-submission panel inside a live room. It opens a preview through the
 * recording manager singleton, captures a bitmap and saves it as a PNG in a cache subfolder. It
 * then uploads the file to cloud storage through the host listener and submits the returned URL,
 * again through the listener, with a callback that reports the outcome. An integer view state
 * decides which layers and buttons are visible and how close, back and submit clicks behave; it is
 * written only inside setViewState's main-thread runnable. The saved path and cloud URL persist
 * between attempts, so a retry after a failed teacher submit reuses the URL instead of uploading
 * again. The host registers with setPhotoPagerListener, forwards onPause and onResume, and calls
 * release to close the camera and remove the callbacks the constructor registers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.view;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.camera.ITakePictureCallback;
import com.garrora.recording.view.AspectRatio;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy.DeviceOccupyBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.config.PhotoWallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the capture callback so the recording manager delivers each taken picture to
 * onComplete; getLayoutId and initViews supply the layout and the view references the rest of the
 * class uses.
 */
public class PhotoWallPager extends BaseLivePluginView implements ITakePictureCallback {
    private final String TAG = getClass().getSimpleName();
    private static final int CAMERA_FACING_FRONT = 0;
    private static final int CAMERA_FACING_BACK = 1;
    /**
     * State codes kept in viewState; setViewState's switch handles exactly these values, and
     * VIEW_START_STATE is public so callers can compare it with getViewState().
     */
    public static final int VIEW_START_STATE = 0;
    private static final int VIEW_INIT_STATE = 1;
    private static final int VIEW_TAKE_PICTURE_STATE = 2;
    private static final int VIEW_RESTART_PREVIEW_STATE = 3;
    private static final int VIEW_SUBMITING_STATE = 4;
    private static final int VIEW_SUBMIT_FAIL_STATE = 6;
    private static final int VIEW_SHOW_PICTURE_STATE = 8;
    private static final int VIEW_SHOW_SUBMIT_PICTURE_STATE = 9;
    /**
     * Target preview size in pixels sent with each camera request. Zero means not yet computed,
     * which makes initCameraPreview and resumeCamera call resetPreViewSize; releaseCamera sets
     * both back to zero so the next preview measures again.
     */
    private int viewWidth;
    private int viewHeight;
    private int mOrientation;
    private int rotate;
    /**
     * Lens choice sent with every camera request. The flip button toggles it between the two
     * constants, and rotateBitmap mirrors the image horizontally when it holds the front value.
     */
    private int cameraFacing = CAMERA_FACING_BACK;
    /**
     * Current panel state, assigned only inside the runnable posted by setViewState, so it keeps
     * its old value until the main thread runs that runnable.
     */
    private int viewState;
    /**
     * Countdown limit from setTime; zero or less keeps the countdown hidden in every state.
     */
    private int mTimeLimit;
    private String interactId;
    private boolean cameraInited = false;
    private boolean cameraPre = false;
    /**
     * Cloud URL of the photo after a successful upload. When non-empty, a submit or forced submit
     * skips the upload and goes straight to uploadImgToTeacher; it is cleared on a new capture, on
     * retake and in release.
     */
    private String aliImgUrl = "";
    /**
     * Absolute path of the saved capture; empty means there is nothing to submit, which both the
     * submit button and checkViewState test.
     */
    private String photoPath = "";
    /**
     * Set by checkViewState when closing the panel forces a submit; while true, the upload and
     * submit callbacks report through onSubmitResult instead of showing toasts or changing state.
     */
    boolean compelSubmit = false;

    /**
     * Becomes true only in the teacher-submit success callback and false on every failure and in
     * initData; checkViewState returns true at once while it is set.
     */
    boolean uploadSuccess = false;
    PhotoPagerListener photoPagerListener;
    BaseLivePluginDriver mBaseLivePluginDriver;
    ILiveRoomProvider mLiveRoomProvider;
    boolean isPreviewPic = false;
    //button click Listener
    private OnUnDoubleClickListener mClickListener;
    private final String lottiePathSuc = "live_business_experiment_loading/";
    private String jsonPath = "live_business_experiment_loading/loader.json";

    private RelativeLayout camera_photo_container;
    ImageView iv_photo_picture;
    ImageView iv_close_photo;
    ImageView iv_rotate;
    ImageView iv_overturn;
    ImageView iv_show_picture;
    ImageView iv_show_picture_close;
    View view_click;
    GLSurfaceView textureView;
    TextView tv_my_photo;
    TextView tv_start;
    TextView tv_cutdown_time;
    TextView tv_take_photo;
    TextView tv_re_photo;
    TextView tv_submit_photo;
    RelativeLayout rl_takephoto_parent;
    RelativeLayout rl_submit_parent;
    LinearLayout ll_submiting_parent;
    LottieAnimationView lv_submit_loading;
    ConstraintLayout cl_show_picture_parent;
    DLLoggerToDebug mDLLoggerToDebug;

    /**
     * Recursively deletes every file under the given directory. Subdirectories are entered, but
     * their own entries are left in place, and a null listing (not a directory, or an I/O error)
     * returns quietly.
     */
    public static void deleteDir(File file){
        File[] files = file.listFiles();
        if (files==null){
            return;
        }
        for (File f: files){
            if (f.isFile()){
                f.delete();
            }else if(f.isDirectory()){
                deleteDir(f);
            }
        }
    }

    private long startPhotoTime = 0;
    private long submitPhotoTime = 0;
    ConfirmAlertDialog alertDialog;

    /**
     * Positions the buttons and registers click, Back-key and plugin-click handlers immediately,
     * so release must be called later to unregister the two room-provider callbacks.
     */
    public PhotoWallPager(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider iLiveRoomProvider) {
        super(context);
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.mLiveRoomProvider = iLiveRoomProvider;
        initParams();
        setListener();
        addLog("PhotoWallPager init");
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_photo_wall_layout_new;
    }




    @Override
    public void initViews() {
        camera_photo_container = findViewById(R.id.camera_photo_container);
        iv_photo_picture = findViewById(R.id.iv_photo_picture);
        tv_my_photo = findViewById(R.id.tv_my_photo);
        iv_close_photo = findViewById(R.id.iv_close_photo);
        tv_cutdown_time = findViewById(R.id.tv_countdown_time);
        rl_takephoto_parent = findViewById(R.id.rl_takephoto_parent);
        iv_rotate = findViewById(R.id.iv_live_photo_wall_rotate);
        iv_overturn = findViewById(R.id.iv_overturn);
        tv_take_photo = findViewById(R.id.tv_take_photo);
        tv_start = findViewById(R.id.tv_start);
        rl_submit_parent = findViewById(R.id.rl_submit_parent);
        tv_re_photo = findViewById(R.id.tv_re_photo);
        tv_submit_photo = findViewById(R.id.tv_submit_photo);
        ll_submiting_parent = findViewById(R.id.ll_submiting_parent);
        lv_submit_loading = findViewById(R.id.lv_submit_loading);
        cl_show_picture_parent = findViewById(R.id.cl_show_picture_parent);
        iv_show_picture = findViewById(R.id.iv_show_picture);
        iv_show_picture_close = findViewById(R.id.iv_show_picture_close);
        view_click = findViewById(R.id.view_click);
    }
    @Override
    public void initData() {
        // Resets the success flag, camera flag and cached URL for a new session, then empties the
        // photoWall cache folder so files from an earlier session do not accumulate;
        // compressImgToSave writes new captures into that same folder.
        super.initData();
        cameraInited = false;
        uploadSuccess = false;
        aliImgUrl = "";
        // The folder is resolved the same way compressImgToSave resolves it, external cache when
        // mounted and internal cache otherwise, so both methods refer to the same location.
        File photoWallDir = new File(getAbleCacheDir(mContext), "photoWall");
        if (photoWallDir.exists()) {
            deleteDir(photoWallDir);
        }
    }

    /**
     * Centers the start and my-photo buttons over the ppt area and places the countdown relative
     * to the video area.
     */
    private void initParams() {
        resetParams(tv_start);
        resetParams(tv_my_photo);
        resetCountDownTimeParams();
    }

    /**
     * Measures the countdown text and sets its right margin to the gap between the right edges of
     * the video and ppt anchor rectangles. For example, a video right edge of 2000 and a ppt right
     * edge of 1600 give a margin of 400. States without the camera preview use this placement.
     */
    private void resetCountDownTimeParams() {
        tv_cutdown_time.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams countDownParams = (ConstraintLayout.LayoutParams) tv_cutdown_time.getLayoutParams();
        Rect videoRectOnScreen = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        Rect rectOnScreen2 = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        countDownParams.rightMargin = videoRectOnScreen.right - rectOnScreen2.right;
        countDownParams.bottomMargin = getBottomMargin();
        tv_cutdown_time.setLayoutParams(countDownParams);
        addLog("resetCountDownTimeParams");
    }

    /**
     * Camera and submit states pin the countdown to the right edge with no margin; the early
     * return avoids a needless layout pass when the margin is already zero.
     */
    private void resetCountDownTimeRightParams() {
        ConstraintLayout.LayoutParams countDownParams = (ConstraintLayout.LayoutParams) tv_cutdown_time.getLayoutParams();
        if (countDownParams.rightMargin == 0) {
            return;
        }
        countDownParams.rightMargin = 0;
        tv_cutdown_time.setLayoutParams(countDownParams);
        addLog("resetCountDownTimeRightParams");
    }

    /**
     * Replaces the view's params with new wrap-content params aligned to the parent's left, with a
     * left margin that centers the measured view over the ppt width. A ppt rect from 0 to 1600 and
     * a measured width of 200 give 800 - 100 = 700. The bottom offset comes from getBottomMargin.
     */
    private void resetParams(View view_header) {
        view_header.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        Rect rectOnScreen = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        headerParams.leftMargin = (rectOnScreen.right - rectOnScreen.left) / 2 - view_header.getMeasuredWidth() / 2;
        headerParams.bottomMargin = getBottomMargin();
        view_header.setLayoutParams(headerParams);
    }

    /**
     * initListener must run first because six buttons share mClickListener, which would otherwise
     * still be null when assigned below.
     */
    public void setListener() {
        initListener();
        iv_rotate.setOnClickListener(new OnUnDoubleClickListener() {
            private int times = 0;
            @Override
            public void onUnDoubleClick(View v) {
                int ret = TalRecordingManager.getInstance(mContext).cameraRotate();
                times++;
                try {
                    HashMap<String, String> onlineMap = new HashMap<>();
                    onlineMap.put("eventid", "CameraRotate");
                    onlineMap.put("className", "PhotoWallPager");
                    onlineMap.put("rotate", "" + ret);
                    onlineMap.put("times", "" + times);
                    UnifyLog.writeLiveBusLog(-1, onlineMap, "1001829", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        iv_overturn.setOnClickListener(new OnUnDoubleClickListener(1200) {
            @Override
            public void onUnDoubleClick(View v) {
                // Flips the lens only while a preview surface exists. The stored facing changes
                // before switchCamera, so later camera requests and rotateBitmap use the new lens.
                if (textureView != null) {
                    if (cameraFacing == CAMERA_FACING_BACK) {
                        cameraFacing = CAMERA_FACING_FRONT;
                    } else {
                        cameraFacing = CAMERA_FACING_BACK;
                    }
                    addLog("overturn, cameraFacing = " + cameraFacing);
                    TalRecordingManager.getInstance(mContext).switchCamera();
                }
            }
        });
        tv_submit_photo.setOnClickListener(new OnUnDoubleClickListener(1200) {
            @Override
            public void onUnDoubleClick(View v) {
                // Ignores repeated presses while a submit is already running, judged by the state
                // as of the last main-thread update.
                if (viewState == VIEW_SUBMITING_STATE) {
                    return;
                }
                PhotoWallPager.this.setViewState(VIEW_SUBMITING_STATE);
                showSubmitLoading();
                if (photoPagerListener != null && !TextUtils.isEmpty(photoPath)) {
                    addLog("submit, photoPath = " + photoPath + ", aliImgUrl = " + aliImgUrl);
                    // A cached URL means an earlier cloud upload succeeded and only the teacher
                    // submit failed, so only that step is repeated.
                    if (!TextUtils.isEmpty(aliImgUrl)) {
                        uploadImgToTeacher(aliImgUrl);
                    } else {
                        // Uploads the file first; XesUploadListener then stores the returned URL
                        // and continues with uploadImgToTeacher.
                        photoPagerListener.onUploadImg(photoPath, new XesUploadListener(2, new File(photoPath)));
                    }
                } else if (TextUtils.isEmpty(photoPath)) {
                    PhotoWallPager.this.showToast("请在正常拍照后再提交");
                    PhotoWallPager.this.setViewState(VIEW_SUBMIT_FAIL_STATE);
                }
            }
        });
        iv_close_photo.setOnClickListener(mClickListener);
        tv_my_photo.setOnClickListener(mClickListener);
        tv_take_photo.setOnClickListener(mClickListener);
        tv_re_photo.setOnClickListener(mClickListener);
        tv_start.setOnClickListener(mClickListener);
        iv_show_picture_close.setOnClickListener(mClickListener);
        // Setting a click listener makes this view clickable, so while visible it takes taps that
        // would otherwise reach views underneath; the handler only records the click for
        // analytics.
        view_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both registrations are undone in release.
        mLiveRoomProvider.addActivityCallback(liveActivityCallback);
        mLiveRoomProvider.addPluginOnClickListener(pluginClickListener);
    }

    private void initListener() {
        // One debounced listener serves close, start, shutter, retake, my-photo and picture-close,
        // dispatching on the view id.
        mClickListener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                int i = v.getId();
                // Close depends on state. From the enlarged submitted picture it returns to the
                // my-photo layout. From a fresh preview it goes back without asking. From a
                // capture, a restarted preview or a failed submit it asks for confirmation. In any
                // other state it does nothing.
                if (i == R.id.iv_close_photo) {
                    if (viewState == VIEW_SHOW_SUBMIT_PICTURE_STATE) {
                        setViewState(VIEW_SHOW_PICTURE_STATE);
                    } else if (viewState == VIEW_INIT_STATE) {
                        goBackStartView();
                    } else if (viewState == VIEW_TAKE_PICTURE_STATE || viewState == VIEW_RESTART_PREVIEW_STATE || viewState == VIEW_SUBMIT_FAIL_STATE) {
                        showBackDialog();
                    }
                } else if (i == R.id.tv_start) {
                    // Start only logs and hands control to the host listener; nothing happens when
                    // no listener is set.
                    if (photoPagerListener != null) {
                        PhotoWallLog.snoClickStart(mLiveRoomProvider.getDLLogger(), interactId);
                        photoPagerListener.onStartCamera();
                    }
                } else if (i == R.id.tv_take_photo) {
                    if (textureView != null) {
                        // Clears any cached URL because this new photo has not been uploaded yet.
                        // Rotate, flip and shutter stay disabled until setViewState either hides
                        // them in the captured state or re-enables them through the preview states
                        // after a camera error.
                        aliImgUrl = "";
                        iv_rotate.setClickable(false);
                        iv_overturn.setClickable(false);
                        tv_take_photo.setClickable(false);
                        TalRecordingManager.getInstance(mContext).takePicture(PhotoWallPager.this);
                    }
                } else if (i == R.id.tv_re_photo) {
                    // Retake drops the cached URL, stops the loading animation, reopens the
                    // preview, hides the last capture and deletes its file, which also empties
                    // photoPath so the old photo cannot be submitted.
                    aliImgUrl = "";
                    clearSubmitLoading();
                    initCameraPreview();
                    PhotoWallPager.this.setViewState(VIEW_RESTART_PREVIEW_STATE);
                    setIvPhotoPictureNone();
                    deleteImgFile();
                } else if (i == R.id.tv_my_photo) {
                    PhotoWallLog.snoClickMyPhoto(mLiveRoomProvider.getDLLogger(), interactId);
                    // Loads the saved photo into the enlarged view with center crop before
                    // switching to the enlarged layout.
                    File photoFile = new File(photoPath);
                    ImageLoader.with(mContext).load(photoFile)
                            .scaleType(ImageView.ScaleType.CENTER_CROP).into(iv_show_picture);
                    setIvPhotoPictureNone();
                    PhotoWallPager.this.setViewState(VIEW_SHOW_SUBMIT_PICTURE_STATE);
                } else if (i == R.id.iv_show_picture_close) {
                    PhotoWallPager.this.setViewState(VIEW_SHOW_PICTURE_STATE);
                }
            }
        };
    }

    /**
     * Hooked into the host activity at priority 10. Touches always pass through, and the Back key
     * is consumed only when onBack returns true.
     */
    private LiveActivityCallback liveActivityCallback = new LiveActivityCallback() {
        @Override
        public boolean onActivityDispatchTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onActivityDispatchKeyEvent(KeyEvent event) {
            // 自己消费事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return onBack();
            }
            return false;
        }

        @Override
        public int getPriority() {
            //消费按键优先级
            return 10;
        }
    };

    /**
     * Routes the player's own back button through the same onBack rule as the hardware Back key.
     */
    private PluginClickListener pluginClickListener = new PluginClickListener() {
        @Override
        public boolean onClick(View view) {
            int i = view.getId();
            if (i == R.id.iv_video_mediacontroller_back) {
                return onBack();
            }
            return false;
        }

        @Override
        public int getPriority() {
            //消费按键优先级
            return 10;
        }
    };

    public int getViewState() {
        return viewState;
    }

    /**
     * Consumes Back only in the preview, restarted-preview and failed-submit states, where the
     * confirmation dialog is shown. In any other state, including right after a capture or while
     * submitting, the event goes to the outer handler.
     */
    public boolean onBack() {
        //返回键,返回 true 标识消费事件;返回 false,标识不消费事件,让外层处理;
        if (viewState == VIEW_INIT_STATE || viewState == VIEW_RESTART_PREVIEW_STATE || viewState == VIEW_SUBMIT_FAIL_STATE) {
            showBackDialog();
            return true;
        }
        return false;
    }

    /**
     * Returns to the start layout, closes the camera with the device-occupation notice, discards
     * the saved photo and tells the host.
     */
    private void goBackStartView() {
        setViewState(VIEW_START_STATE);
        if (viewState != VIEW_SUBMITING_STATE) {
            deleteImgFile();
        }
        if (textureView != null) {
            releaseCamera(false);
        }
        if (photoPagerListener != null) {
            photoPagerListener.onGoBackStartView();
        }
    }

    public void setInteractId(String id) {
        interactId = id;
    }

    /**
     * A non-positive limit hides the countdown and leaves its text and color unchanged. Every
     * later state switch reads mTimeLimit again to decide whether the countdown is shown.
     */
    public void setTime(String durationStr, int color, int timeLimit) {
        mTimeLimit = timeLimit;
        if (mTimeLimit <= 0) {
            tv_cutdown_time.setVisibility(View.GONE);
            return;
        }
        tv_cutdown_time.setText(durationStr);
        tv_cutdown_time.setTextColor(color);
    }

    /**
     * Bottom offset shared by the button and countdown placement; it is zero here and can be
     * overridden by subclasses.
     */
    protected int getBottomMargin() {
        return 0;
    }

    /**
     * Uses the video anchor's size when it has positive width and height; otherwise it fits a 16:9
     * box into the screen. A 2400x1080 screen has a ratio of 2.22, not below 16/9, so the height
     * is 1080 and the width is (int)(1080*16/9) = 1920. A 1024x768 screen gives a width of 1024
     * and a height of (int)(1024/16*9) = 576.
     */
    private void resetPreViewSize() {
        Rect rectOnScreen = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        if ((rectOnScreen.bottom > rectOnScreen.top) && (rectOnScreen.right > rectOnScreen.left)) {
            viewHeight = rectOnScreen.bottom - rectOnScreen.top;
            viewWidth = rectOnScreen.right - rectOnScreen.left;
        } else {
            int w = XesScreenUtils.getScreenWidth();
            int h = XesScreenUtils.getScreenHeight();
            float r = (1.0f * w) / h;
            if (r < 16.0f / 9) {
                viewWidth = w;
                viewHeight = (int) (w / 16.0f * 9);
            } else {
                viewHeight = h;
                viewWidth = (int) (h * 16.0f / 9);
            }
        }
    }

    /**
     * Returns early when already in the preview state. Otherwise it sizes the preview and switches
     * state, then either builds a new GLSurfaceView and camera request, or, when the camera was
     * inited and a surface still exists, just reopens the camera on that surface.
     */
    public void initCameraPreview() {
        if (viewState == VIEW_INIT_STATE) {
            return;
        }
        if (viewWidth == 0 || viewHeight == 0) {
            resetPreViewSize();
        }
        setViewState(VIEW_INIT_STATE);

        startPhotoTime = System.currentTimeMillis();
        if (camera_photo_container != null) {
            // A missing surface forces a full rebuild even when cameraInited is still true.
            if (!cameraInited || textureView == null) {
                cameraInited = true;
                camera_photo_container.removeAllViews();
                RelativeLayout.LayoutParams textureParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                textureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                textureView = new GLSurfaceView(mContext);

                camera_photo_container.addView(textureView, 0, textureParams);
                // Media-overlay ordering makes this surface draw above the window's other surface
                // views.
                textureView.setZOrderMediaOverlay(true);

                CameraRequest request = new CameraRequest.Builder()
                        .setSurfaceView(textureView)
                        .setFacing(cameraFacing)
                        .setPreviewRatio(AspectRatio.of(16, 9))
                        .setTargetHeight(viewHeight)
                        .setTargetWidth(viewWidth)
                        .build();
                TalRecordingManager.getInstance(mContext).requestCamera(request);
                TalRecordingManager.getInstance(mContext).openCamera();
                // A non-zero value from AiFaceSupport is applied as a camera rotation after the
                // camera opens; zero leaves the camera's default.
                int rotate = AiFaceSupport.getRotate();
                if (rotate != 0) {
                    TalRecordingManager.getInstance(mContext).setCameraRotate(rotate);
                }
            } else {
                TalRecordingManager.getInstance(mContext).openCamera();
                int rotate = AiFaceSupport.getRotate();
                if (rotate != 0) {
                    TalRecordingManager.getInstance(mContext).setCameraRotate(rotate);
                }
            }
        }
    }

    @Override
    public void onComplete(final Bitmap bm, int mOrientation, int rotate) {
        try {
            if (bm == null || bm.getByteCount() == 0) {
                addLog("obm == null || bm.getByteCount(), 拍照异常");
                cameraError();
                return;
            }
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    TalRecordingManager.getInstance(mContext).closeCamera();
                    saveAndRefreshUI(bm);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            cameraError();
        }
    }

    /**
     * Saves the bitmap as a PNG in the cache folder. On success it records the path, shows the
     * file through Glide on the image view's thread and switches to the captured state; otherwise
     * it reports a camera error. A successful save recycles the bitmap, so it must not be drawn
     * afterwards.
     */
    private void saveAndRefreshUI(Bitmap bm){
        File file = compressImgToSave(bm, false, false);
        if (file != null && file.exists()) {
            addLog("onComplete file.length() = " + file.length());
            photoPath = file.getAbsolutePath();
            if (iv_photo_picture != null) {
                iv_photo_picture.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(mContext).load(file).into(iv_photo_picture);
                    }
                });
            }
            PhotoWallPager.this.setViewState(VIEW_TAKE_PICTURE_STATE);
        } else {
            addLog("onComplete file not exists, 保存异常");
            cameraError();
        }
    }

    /**
     * Clears the path so nothing stale is submitted, shows a retry toast, and returns to the
     * restarted-preview state, which re-enables the shutter.
     */
    private void cameraError() {
        photoPath = "";
        PhotoWallPager.this.showToast("拍照异常，请重试！");
        PhotoWallPager.this.setViewState(VIEW_RESTART_PREVIEW_STATE);
    }

    /**
     * Only the preview and captured states need the camera back; the reopen is posted after a
     * short delay on the main handler.
     */
    public void onResume() {
        if (viewState == VIEW_INIT_STATE || viewState == VIEW_RESTART_PREVIEW_STATE || viewState == VIEW_TAKE_PICTURE_STATE) {
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumeCamera();
                    }
                },1000);
        }
    }

    /**
     * Passes isPause true, so the camera closes without the device-occupation notice that a full
     * release sends.
     */
    public void onPause() {
        if (cameraInited && textureView != null) {
            releaseCamera(true);
        }
    }

    /**
     * Always rebuilds the surface and camera request from scratch, since onPause dropped the
     * previous surface. The stored facing is reused, so the same lens comes back.
     */
    private void resumeCamera() {
        cameraInited = true;
        if (viewWidth == 0 || viewHeight == 0) {
            resetPreViewSize();
        }
        camera_photo_container.removeAllViews();
        RelativeLayout.LayoutParams textureParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView = new GLSurfaceView(mContext);

        camera_photo_container.addView(textureView, 0, textureParams);

        CameraRequest request = new CameraRequest.Builder()
                .setSurfaceView(textureView)
                .setFacing(cameraFacing)
                .setPreviewRatio(AspectRatio.of(16, 9))
                .setTargetHeight(viewHeight)
                .setTargetWidth(viewWidth)
                .build();
        TalRecordingManager.getInstance(mContext).requestCamera(request);
        TalRecordingManager.getInstance(mContext).openCamera();
        int rotate = AiFaceSupport.getRotate();
        if (rotate != 0) {
            TalRecordingManager.getInstance(mContext).setCameraRotate(rotate);
        }
    }

    /**
     * Logs the current and requested state, then applies the state and its view visibility in a
     * runnable posted to the main handler. This lets worker threads call it, and viewState changes
     * only when that runnable runs.
     */
    private void setViewState(final int state) {
        addLog("viewState == " + viewState + " , state == " + state);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewState = state;
                addLog("viewState == " + viewState);
                switch (state) {
                    // Start layout: only the start button and, when limited, the countdown are
                    // shown, and the countdown returns to the position computed against the video
                    // area.
                    case VIEW_START_STATE:
                        rl_takephoto_parent.setVisibility(View.VISIBLE);
                        tv_start.setVisibility(View.VISIBLE);
                        iv_close_photo.setVisibility(View.GONE);
                        camera_photo_container.setVisibility(View.GONE);
                        iv_photo_picture.setVisibility(View.GONE);
                        tv_take_photo.setVisibility(View.GONE);
                        iv_rotate.setVisibility(View.GONE);
                        iv_overturn.setVisibility(View.GONE);
                        rl_submit_parent.setVisibility(View.GONE);
                        cl_show_picture_parent.setVisibility(View.GONE);
                        view_click.setVisibility(View.GONE);
                        if (mTimeLimit <= 0) {
                            tv_cutdown_time.setVisibility(View.GONE);
                        } else {
                            resetCountDownTimeParams();
                            tv_cutdown_time.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Preview layouts: the rotate button appears only when AiFaceSupport reports
                    // support, and rotate, flip and shutter become clickable again after a capture
                    // disabled them.
                    case VIEW_INIT_STATE:
                    case VIEW_RESTART_PREVIEW_STATE:
                        tv_start.setVisibility(View.GONE);
                        iv_close_photo.setVisibility(View.VISIBLE);
                        camera_photo_container.setVisibility(View.VISIBLE);
                        iv_photo_picture.setVisibility(View.GONE);
                        rl_takephoto_parent.setVisibility(View.VISIBLE);
                        tv_take_photo.setVisibility(View.VISIBLE);
                        if (AiFaceSupport.isSupportRotate()) {
                            iv_rotate.setVisibility(View.VISIBLE);
                            iv_rotate.setClickable(true);
                        }
                        iv_overturn.setVisibility(View.VISIBLE);
                        iv_overturn.setClickable(true);
                        rl_submit_parent.setVisibility(View.GONE);
                        cl_show_picture_parent.setVisibility(View.GONE);
                        tv_take_photo.setClickable(true);
                        view_click.setVisibility(View.VISIBLE);
                        if (mTimeLimit <= 0) {
                            tv_cutdown_time.setVisibility(View.GONE);
                        } else {
                            resetCountDownTimeRightParams();
                            tv_cutdown_time.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Captured and failed layouts show the photo with retake and submit enabled
                    // and the loading row hidden, so a failed submit can simply be pressed again.
                    case VIEW_TAKE_PICTURE_STATE:
                    case VIEW_SUBMIT_FAIL_STATE:
                        tv_start.setVisibility(View.GONE);
                        iv_close_photo.setVisibility(View.VISIBLE);
                        camera_photo_container.setVisibility(View.VISIBLE);
                        iv_photo_picture.setVisibility(View.VISIBLE);
                        rl_takephoto_parent.setVisibility(View.GONE);
                        rl_submit_parent.setVisibility(View.VISIBLE);
                        tv_submit_photo.setVisibility(View.VISIBLE);
                        tv_submit_photo.setClickable(true);
                        iv_rotate.setVisibility(View.GONE);
                        iv_overturn.setVisibility(View.GONE);
                        tv_re_photo.setVisibility(View.VISIBLE);
                        tv_re_photo.setClickable(true);
                        ll_submiting_parent.setVisibility(View.GONE);
                        cl_show_picture_parent.setVisibility(View.GONE);
                        view_click.setVisibility(View.VISIBLE);
                        if (mTimeLimit <= 0) {
                            tv_cutdown_time.setVisibility(View.GONE);
                        } else {
                            resetCountDownTimeRightParams();
                            tv_cutdown_time.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Submitting layout: the submit button keeps its space but is invisible and
                    // unclickable, retake is shown but disabled, and the loading row appears.
                    case VIEW_SUBMITING_STATE:
                        tv_start.setVisibility(View.GONE);
                        iv_close_photo.setVisibility(View.VISIBLE);
                        camera_photo_container.setVisibility(View.VISIBLE);
                        iv_photo_picture.setVisibility(View.VISIBLE);
                        rl_takephoto_parent.setVisibility(View.GONE);
                        rl_submit_parent.setVisibility(View.VISIBLE);
                        tv_submit_photo.setVisibility(View.INVISIBLE);
                        tv_submit_photo.setClickable(false);
                        iv_rotate.setVisibility(View.GONE);
                        iv_overturn.setVisibility(View.GONE);
                        ll_submiting_parent.setVisibility(View.VISIBLE);
                        tv_re_photo.setVisibility(View.VISIBLE);
                        tv_re_photo.setClickable(false);
                        cl_show_picture_parent.setVisibility(View.GONE);
                        view_click.setVisibility(View.VISIBLE);
                        if (mTimeLimit <= 0) {
                            tv_cutdown_time.setVisibility(View.GONE);
                        } else {
                            resetCountDownTimeRightParams();
                            tv_cutdown_time.setVisibility(View.VISIBLE);
                        }
                        break;
                    // My-photo layout after a successful submit, which also logs that the my-photo
                    // entry was shown. The countdown is hidden first and shown again only when a
                    // limit exists.
                    case VIEW_SHOW_PICTURE_STATE:
                        rl_takephoto_parent.setVisibility(View.VISIBLE);
                        tv_my_photo.setVisibility(View.VISIBLE);
                        tv_start.setVisibility(View.GONE);
                        tv_take_photo.setVisibility(View.GONE);
                        iv_close_photo.setVisibility(View.GONE);
                        tv_cutdown_time.setVisibility(View.GONE);
                        camera_photo_container.setVisibility(View.GONE);
                        iv_photo_picture.setVisibility(View.GONE);
                        rl_submit_parent.setVisibility(View.GONE);
                        cl_show_picture_parent.setVisibility(View.GONE);
                        view_click.setVisibility(View.GONE);
                        if (mTimeLimit <= 0) {
                            tv_cutdown_time.setVisibility(View.GONE);
                        } else {
                            resetCountDownTimeParams();
                            tv_cutdown_time.setVisibility(View.VISIBLE);
                        }
                        PhotoWallLog.snoShowMyPhoto(mLiveRoomProvider.getDLLogger(), interactId);
                        break;
                    // Enlarged-picture layout: the camera area and countdown are hidden, and
                    // view_click stays visible to take taps.
                    case VIEW_SHOW_SUBMIT_PICTURE_STATE:
                        tv_start.setVisibility(View.GONE);
                        iv_close_photo.setVisibility(View.GONE);
                        tv_cutdown_time.setVisibility(View.GONE);
                        camera_photo_container.setVisibility(View.GONE);
                        iv_photo_picture.setVisibility(View.GONE);
                        rl_takephoto_parent.setVisibility(View.GONE);
                        cl_show_picture_parent.setVisibility(View.VISIBLE);
                        tv_cutdown_time.setVisibility(View.GONE);
                        view_click.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns true when the panel may close without more work: after a successful submit, in any
     * state without a pending photo, with an empty path, or with no host listener. Otherwise it
     * marks a forced submit, restarts the upload or the teacher submit, and returns false; the
     * outcome arrives later through onSubmitResult. Trace: in the captured state with a path and
     * no cached URL, compelSubmit becomes true, an upload starts, and the method returns false.
     */
    public boolean checkViewState() {
        addLog("checkViewState(), viewState = " + viewState + ", photoPath = " + photoPath);
        if (uploadSuccess) {
            return true;
        }
        if (viewState == VIEW_START_STATE || viewState == VIEW_INIT_STATE || viewState == VIEW_SHOW_PICTURE_STATE
                || viewState == VIEW_RESTART_PREVIEW_STATE || viewState == VIEW_SHOW_SUBMIT_PICTURE_STATE
                || TextUtils.isEmpty(photoPath)) {
            return true;
        }
        if (photoPagerListener != null && !TextUtils.isEmpty(photoPath)) {
            compelSubmit = true;
            if (!TextUtils.isEmpty(aliImgUrl)) {
                uploadImgToTeacher(aliImgUrl);
            } else {
                photoPagerListener.onUploadImg(photoPath, new XesUploadListener(2, new File(photoPath)));
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 加载提交中的loading动画
     */
    private void showSubmitLoading() {
        // Loads the animation JSON from assets under a fixed cache key and supplies its images
        // from assets through the delegate; the animation restarts endlessly until cleared.
        if (lv_submit_loading != null) {
            final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("", jsonPath);
            lv_submit_loading.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext),
                    "photowall_submit_loading");
            lv_submit_loading.useHardwareAcceleration(true);
            ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                    String filename = lottieImageAsset.getFileName();
                    return bubbleEffectInfo.fetchBitmapFromAssets(lv_submit_loading, filename, lottieImageAsset.getId(),
                            lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
                }
            };
            lv_submit_loading.setImageAssetDelegate(assetDelegate);
            lv_submit_loading.setRepeatMode(ValueAnimator.RESTART);
            lv_submit_loading.setRepeatCount(ValueAnimator.INFINITE);
            lv_submit_loading.playAnimation();
        }
    }

    private void clearSubmitLoading() {
        if (lv_submit_loading != null) {
            lv_submit_loading.clearAnimation();
        }
    }

    public void showBackDialog() {
        // Creates the dialog once and reuses it. A dialog already on screen is cancelled and shown
        // again with fresh text, and confirming leads to goBackStartView.
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false,
                    2);
        }
        if (alertDialog.isDialogShow()) {
            alertDialog.cancelDialog();
        }

        alertDialog.initInfo("确定退出拍照吗", "退出后照片清空");
        alertDialog.setVerifyShowText("确定");
        alertDialog.setCancelShowText("取消");
        alertDialog.showDialog();
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackStartView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.cancelDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /*
     * 删除照片
     */
    private void deleteImgFile() {
        // Empties photoPath even when the file was already gone, so later checks see no photo.
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                file.delete();
            }
            photoPath = "";
        }
    }

    /**
     * Tears down the panel. It forgets the cached URL and the forced flag, optionally deletes the
     * photo, dismisses a visible dialog and drops it, stops the loading animation, closes the
     * camera with the device-occupation notice, and unregisters the two callbacks added in
     * setListener.
     */
    public void release(boolean isClear) {
        aliImgUrl = "";
        compelSubmit = false;
        if (isClear) {
            deleteImgFile();
        }
        if (alertDialog != null && alertDialog.isDialogShow()) {
            alertDialog.cancelDialog();
            alertDialog = null;
        }
        clearSubmitLoading();
        releaseCamera(false);
        mLiveRoomProvider.removeActivityCallback(liveActivityCallback);
        mLiveRoomProvider.removePluginOnClickListener(pluginClickListener);
    }

    /**
     * Touches the camera only when a surface exists, resetting the size so the next preview
     * recomputes it. The device-occupation notice is sent whenever the call does not come from
     * onPause, even when no surface existed.
     */
    private void releaseCamera(boolean isPause) {
        if (textureView != null) {
            cameraInited = false;
            mOrientation = 0;
            viewWidth = 0;
            viewHeight = 0;
            TalRecordingManager.getInstance(mContext).closeCamera();
            if (camera_photo_container != null) {
                camera_photo_container.removeAllViews();
            }
            textureView = null;
        }
        if (!isPause) {
            DeviceOccupyBridge.occupyChangeCamera(getClass(), false);
        }
    }

    /**
     * Names the file from the current time in milliseconds with a .png suffix inside the photoWall
     * cache folder and creates the folder when missing. The file object is returned whatever
     * saveBitmap reports, so the caller checks exists().
     */
    private File compressImgToSave(Bitmap bitmap, boolean isRotate, boolean isDilute) {
        String fileName = System.currentTimeMillis() + ".png";
        File dir = new File(getAbleCacheDir(mContext), "photoWall");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        saveBitmap(bitmap, file.getAbsolutePath(), isRotate, isDilute);
        return file;
    }

    /**
     * Uses the external app cache when external storage is mounted and the internal cache
     * otherwise.
     */
    public static File getAbleCacheDir(Context context) {
        if (isExternalStorageWritable()) {
            return context.getExternalCacheDir();
        } else {
            return context.getCacheDir();
        }
    }

    private static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(XesEnvironmentUtils.getExternalStorageState());
    }

    /**
     * Optionally rotates, then writes a JPEG at quality 80 or a lossless PNG, where the quality
     * value has no effect. It then flushes, closes and recycles the bitmap. Any exception closes
     * the stream and returns null without recycling.
     */
    public File saveBitmap(Bitmap bitmap, String paths, boolean isRotate, boolean isJPG) {
        if (isRotate) {
            bitmap = rotateBitmap(bitmap);
        }
        File file = new File(paths);
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            if (isJPG) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            os.flush();
            os.close();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        return file;
    }

    private Bitmap cropperBitmap(Bitmap bitmap) {
        return null;
    }

    /**
     * Rotates by -90 when rotate is 0 and by 90 when it is 180, leaves other values unrotated,
     * then mirrors horizontally for the front lens; createBitmap with filtering returns the
     * transformed bitmap.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();
        if (rotate == 0) {
            matrix.postRotate(-90);
        } else if (rotate == 180) {
            matrix.postRotate(90);
        }
        if (cameraFacing == CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Uses the large live toast when LiveBussUtil reports a primary room and the standard toast
     * otherwise.
     */
    public void showToast(final String msg) {
        if (isPrimary()) {
            BigLiveToast.showToast(msg, isPrimary());
        } else {
            XesToastUtils.showToast(msg);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
    }

    /**
     * Records the submit start time that the later submit logs carry and hands the URL to the host
     * with the result callback; without a listener nothing is sent.
     */
    private void uploadImgToTeacher(final String aliImgUrl) {
        if (photoPagerListener != null) {
            submitPhotoTime = System.currentTimeMillis();
            photoPagerListener.onSubmitCallBack(aliImgUrl, new UploadPhotoWallCallBack());
        }
    }

    private void updateSubmitSuccessView(JSONObject entity) {

        // Releasing the camera and hiding the preview run on the main handler, because this method
        // is reached from the submit callback.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseCamera(false);
                setIvPhotoPictureNone();
            }
        });
        addLog("updateSubmitSuccessView, compelSubmit = " + compelSubmit);
        // A normal submit fires the question-submit event, shows the my-photo layout and asks the
        // host to reopen live messages; a forced submit only reports success to the host.
        if (!compelSubmit) {
            if (cl_show_picture_parent != null && iv_show_picture != null) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        QuestionActionBridge.questionSubmitEvent(getClass(), "photo_wall", interactId);
                        PhotoWallPager.this.setViewState(VIEW_SHOW_PICTURE_STATE);
                        if (photoPagerListener != null) {
                            photoPagerListener.onOpenLiveMessage();
                        }
                    }
                });
            }
        } else {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (photoPagerListener != null) {
                        photoPagerListener.onSubmitResult(true, compelSubmit);
                    }
                }
            });
        }
        // Both paths forward the response JSON, the forced flag and flyGold() to the result view,
        // then log receipt.
        ResultViewBridge.onResultData(getClass(), 192, entity.toString(), false, flyGold(), false, interactId, compelSubmit);
        PhotoWallLog.snoReceive(mContext, mLiveRoomProvider.getDLLogger(), interactId);
    }


    private boolean hasResultViewPlugin(){
        if (mLiveRoomProvider == null){
            return false;
        }
        return mLiveRoomProvider.getModule("145") != null;
    }

    /**
     * Passed to the result view; it is false here and can be overridden by subclasses.
     */
    protected boolean flyGold(){
        return false;
    }

    /**
     * Hides the captured preview on the view's own thread and skips the change when it is already
     * gone.
     */
    private void setIvPhotoPictureNone() {
        if (iv_photo_picture != null) {
            iv_photo_picture.post(new Runnable() {
                @Override
                public void run() {
                    if (iv_photo_picture != null && iv_photo_picture.getVisibility() != GONE) {
                        iv_photo_picture.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setAchievementGold(final int gold) {
        try {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AchievementEntity achievementEntity = new AchievementEntity();
                    achievementEntity.setGold(gold);
                    AchieveEventBridge.achieveUpdate(PhotoWallPager.this.getClass(), 192, achievementEntity);
                }
            });
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
    }

    /**
     * Receives the teacher-submit outcome; every failure clears uploadSuccess and is logged with
     * submitPhotoTime.
     */
    private class UploadPhotoWallCallBack extends AbstractBusinessDataCallBack {
        @Override
        public void onDataFail(int errStatus, String failMsg, int code) {
            super.onDataFail(errStatus, failMsg, code);
            PhotoWallLog.snoUploadTeacher(mContext, mLiveRoomProvider.getDLLogger(), interactId, false, "upload-teacher errStatus:" + errStatus +
                    " ,failMsg:" + failMsg + " ,code:" + code, submitPhotoTime);
            uploadSuccess = false;
            // Without a forced submit, a failure with any other code shows a retry toast and the
            // failed state, unless the user already went back to start. Any code during a forced
            // submit is reported to the host as success, and the server message is shown only when
            // the submit is not forced.
            if (!compelSubmit && code != 60902) { //60902 按提交成功处理
                if (viewState == VIEW_START_STATE) {
                    return;
                }
                PhotoWallPager.this.showToast("提交失败，请重试");
                setViewState(VIEW_SUBMIT_FAIL_STATE);
            } else {
                if (!compelSubmit) { //强制提交时不提示
                    PhotoWallPager.this.showToast(failMsg);
                }
                if (photoPagerListener != null) {
                    photoPagerListener.onSubmitResult(true, compelSubmit);
                }
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            PhotoWallLog.snoUploadTeacher(mContext, mLiveRoomProvider.getDLLogger(), interactId, false, "upload-teacher errStatus:" + errStatus +
                    " ,failMsg:" + failMsg, submitPhotoTime);
            uploadSuccess = false;
            if (compelSubmit) {
                if (photoPagerListener != null) {
                    photoPagerListener.onSubmitResult(false, compelSubmit);
                }
            } else {
                if (viewState == VIEW_START_STATE) {
                    return;
                }
                PhotoWallPager.this.showToast("提交失败，请重试");
                setViewState(VIEW_SUBMIT_FAIL_STATE);
            }
        }

        @Override
        public void onDataSucess(Object... objects) {
            int gold = 0;
            try {
                ResponseEntity responseEntity = (ResponseEntity) objects[0];
                if (responseEntity == null) {
                    return;
                }
                JSONObject result = (JSONObject) responseEntity.getJsonObject();
                if (result != null && result.has("gold")) {
                    gold = result.optInt("gold");
                }
                PhotoWallLog.snoUploadTeacher(mContext, mLiveRoomProvider.getDLLogger(), interactId, true, "gold:" + gold, submitPhotoTime);
                uploadSuccess = true;
                updateSubmitSuccessView(result);
            } catch (Exception e) {
                LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("liveid", mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
                jsonObject.put("interactId", interactId);
                // Stores the live id and interact id as a JSON string under a fixed key, marking
                // this interaction as submitted.
                ShareDataManager.getInstance().put("submit_live_photowall", jsonObject + "", 1);
            } catch (Exception e) {
                LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            }
        }
    }

    public void setPhotoPagerListener(PhotoPagerListener photoPagerListener) {
        this.photoPagerListener = photoPagerListener;
    }

    /**
     * Host side of the panel: it uploads the file, submits the URL with a callback, starts the
     * camera, handles returning to start, reopens live messages and receives final results.
     * isTimeEnd receives the forced-submit flag.
     */
    public interface PhotoPagerListener {
        void onUploadImg(String imgPath, XesStsUploadListener uploadListener);

        void onSubmitResult(boolean isSuccess, boolean isTimeEnd);

        void onPageClose();

        void onSubmitCallBack(String aliImgUrl,AbstractBusinessDataCallBack callBack);

        void onStartCamera();

        void onGoBackStartView();

        void onOpenLiveMessage();
    }

    /**
     * Callback for the cloud upload that precedes each teacher submit.
     */
    private class XesUploadListener implements XesStsUploadListener {
        private int type;
        private File finalFile;

        public XesUploadListener(int type, File finalFile) {
            this.type = type;
            this.finalFile = finalFile;
        }

        @Override
        public void onSuccess(XesCloudResult result) {
            addLog("upload Aliyun success, interactId == " + interactId + " , result.getHttpPath() = " + result.getHttpPath());
            aliImgUrl = result.getHttpPath();
            uploadImgToTeacher(aliImgUrl);
        }

        @Override
        public void onProgress(XesCloudResult result, int currentSize) {

        }

        @Override
        public void onError(XesCloudResult result) {
            addLog("upload Aliyun error, interactId == " + interactId + ", upload-aliyun ErrorCode:" + result.getErrorCode() +
                    " ,ErrorMsg:" + result.getErrorMsg());
            uploadSuccess = false;
            if (compelSubmit) {
                if (photoPagerListener != null) {
                    photoPagerListener.onSubmitResult(false, compelSubmit);
                }
            } else {
                if (viewState == VIEW_START_STATE) {
                    return;
                }
                PhotoWallPager.this.showToast("提交失败，请重试");
                setViewState(VIEW_SUBMIT_FAIL_STATE);
            }
        }
    }

    /**
     * Writes debug lines through a lazily created logger tagged photoWallLog; nothing is written
     * without a provider, a room logger or a non-empty message.
     */
    private void addLog(String message) {
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDLLogger() != null && !TextUtils.isEmpty(message)) {
            if (mDLLoggerToDebug == null) {
                mDLLoggerToDebug = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), "photoWallLog");
            }
            mDLLoggerToDebug.d(message);
        }
    }
}
