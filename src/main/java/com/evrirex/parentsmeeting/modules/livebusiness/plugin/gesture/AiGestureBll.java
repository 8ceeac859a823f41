/*
 * Runs a hand-gesture recognition activity inside a live class: on start it checks camera
 * permission, plays an intro animation with sounds, then feeds camera frames to a gesture
 * recognizer and shows feedback animations when a gesture is detected. The constructor picks one
 * of two BaseAiGestureBll strategies by pattern: a half-screen one that opens its own front camera
 * through CameraX and analyses frames on a single-thread executor, and a group one that lays out
 * student seats and, when pattern is 14, receives frames through the RTC video-process listener.
 * Frames from either source reach AiGesture.didCapturedVideoData, which starts the recognizer on
 * the first frame, then detects, throttles hint tips and, on a hit, reports the result and plays
 * the feed and fly animations. The flags isStart, startScan and startAnim are shared by the main
 * thread, the analysis executor and animation callbacks, and they gate each step. A repeated
 * onStart, or an onStop without a prior start, returns at once.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.eaydu.omni.RTCEngine;
import com.google.common.util.concurrent.ListenableFuture;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLayoutLivePluginView;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.configs.LiveHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.fullmodechange.FullChangeEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk.PkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.gesturerecog.GestureRecogManager;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.HeadScan;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.log.AiGestureLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util.AiGestureFile;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util.AiRejectedExecutionHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util.AiThreadFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ViewUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LivePreviewView;
import com.evrirex.parentsmeeting.widget.CornerImageView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiGestureBll {

    Context mContext;
    /**
     * Source of the data storage, logger, anchor rectangles, view add/remove, plugin actions and
     * the RTC bridge used throughout the class.
     */
    private ILiveRoomProvider mLiveRoomProvider;
    private DataStorage dataStorage;
    BaseLivePluginDriver pluginDriver;
    /**
     * Log tag, also wrapped into the LiveException that the analyzer reports.
     */
    String TAG = "AiGestureBll";
    /**
     * Tip currently on screen in either strategy; it is replaced by a newer tip, removed after
     * 3000 ms, or removed early once a gesture is recognised.
     */
    private TextView errorTip;
    /**
     * Container of the gesture UI: built in openVideo by the half strategy and in registerVideo by
     * the group strategy, and removed on the main thread by onStop.
     */
    private BaseLivePluginView rootView;
    /**
     * True between onStart and onStop. Posted runnables and animation callbacks check it again, so
     * work queued before a stop does not add views, bind the camera or start scanning after it.
     */
    private boolean isStart = false;
    /**
     * Set only when the intro animation ends while the session is still started, and cleared first
     * thing in onStop; the CameraX analyzer closes frames unused until it is true.
     */
    private boolean startScan = false;
    /**
     * Set when a gesture is recognised. It is cleared when the feedback animation ends, when the
     * half panel is collapsed, or 4000 ms later if no feedback animation could be loaded. While it
     * is true, detection results are dropped, so one gesture does not trigger a stream of reports.
     */
    private boolean startAnim = false;
    /**
     * Elapsed-realtime mark used to space hint tips. It is set on recognizer init success and at
     * the end of each feedback animation, and set 3000 ms into the future when a tip is shown.
     * Combined with the 2000 ms check in didCapturedVideoData, tips are at least about 5 seconds
     * apart while nothing is recognised.
     */
    private long before = 0;
    /** 响应方式 6x1 1x6 */
    private int pattern;

    /**
     * Avatar URL that the half strategy loads as a circle image into the camera panel.
     */
    private String headUrl;

    /**
     * Set once the server accepts the first result; onStop plays the end animation only when this
     * is set and it was called with end false, and then clears it.
     */
    private boolean hasResult = false;

    /**
     * Debug logger used to record rotation changes of incoming frames.
     */
    private DLLoggerToDebug mLogtf;
    /**
     * Local user id, used to find the user's own seat and as the sender id in peer messages.
     * Integer.parseInt throws NumberFormatException if the stored id is not a decimal int.
     */
    private int stuid;
    /**
     * Sends the first result to the server and, in the group layout, the peer broadcast; both
     * calls are skipped while it is null.
     */
    private SendMsg sendMsg;
    /**
     * Interaction id and IRC key, stored by onStart and passed to the log helpers and the question
     * publish and close events.
     */
    private String interativeId;
    private String ircTypeKey;
    /**
     * Intro and pop sound tasks, created in realStart and stopped by stopPlay.
     */
    private LiveSoundPool.SoundPlayTask soundStartPlayTask;
    private LiveSoundPool.SoundPlayTask soundPopPlayTask;
    private LiveSoundPool liveSoundPool;
    /**
     * Full-screen state read just before the intro forces the video out of full screen;
     * AiGesture.onStop restores it.
     */
    boolean lastFullState = false;
    /**
     * Intro animation container; while it is non-null a new realStart returns early, which
     * prevents a second intro.
     */
    private BaseLivePluginView startView;
    private LottieAnimationView startAnimationView;
    /**
     * Permission prompt view, shown while the camera permission is missing; onResume treats a
     * non-null value as the cue to check the permission again.
     */
    private BaseLivePluginView tipView;

    /**
     * 相机预览宽度
     */
    public static int ALGO_WIDTH = 112;
    /**
     * 相机预览高度
     */
    public static int ALGO_HEIGHT = 192;

    /**
     * Strategy picked by the constructor: the half-screen variant when pattern is 6, the group
     * variant for any other value. openVideo, registerVideo, showResult, showErrorTip, showFlyAnim
     * and stop are delegated to it.
     */
    private BaseAiGestureBll baseAiGestureBll;

    /**
     * Maps a student id string to that student's seat view. AiGesture.updateItem fills it and
     * onStop clears it. The group strategy looks up seats with "" + id to place tips and
     * animations, and does nothing for an id that has no seat.
     */
    private HashMap<String, View> viewHashMap = new HashMap<>();
    /**
     * Module configuration string; getGestureImageByType reads its gestureList array.
     */
    private final String initModuleStr;
    private boolean isPad;
    /**
     * A value of 1 makes updateItem build one sorted row of up to six seats; any other value,
     * including 0 when the module string is empty, builds rival and own-group halves of three
     * each.
     */
    protected int supportInOrderspeak;

    /**
     * Reads the user id, pad mode and the supportInOrderspeak flag, picks the strategy, and
     * registers a plugin action that returns a gesture image URL for a type. onStop removes that
     * action by the same name.
     */
    public AiGestureBll(Context context, ILiveRoomProvider liveRoomProvider,
                        BaseLivePluginDriver pluginDriver, int pattern, String headUrl, String initModuleStr) {
        mContext = context;
        mLiveRoomProvider = liveRoomProvider;
        dataStorage = liveRoomProvider.getDataStorage();
        this.pluginDriver = pluginDriver;
        this.pattern = pattern;
        this.headUrl = headUrl;
        // Wraps the room logger so each line carries this class's tag.
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        stuid = Integer.parseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
        // Building AiGesture1v6Bll also registers its my_video_open observer, so the group
        // strategy listens for events from construction on, not from onStart.
        if (pattern == 6) {
            baseAiGestureBll = new AiGestureHalfBll();
        } else {
            baseAiGestureBll = new AiGesture1v6Bll();
        }
        this.initModuleStr = initModuleStr;
        isPad = dataStorage.getRoomData().isPadMode();
        // Module 218's config string; when it is empty supportInOrderspeak keeps its default 0.
        String inteActionRoleMode = mLiveRoomProvider.getModule(String.valueOf(218));
        if (!TextUtils.isEmpty(inteActionRoleMode)) {
            supportInOrderspeak = LivePluginConfigUtil.getIntValue(inteActionRoleMode, "supportInOrderspeak");
        }
        // Other plugins ask for an image by int "type"; the answer is written back into the same
        // PluginActionData under "url", and is an empty string when no entry matches.
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                int type = pluginActionData.getInt("type");
                pluginActionData.putString("url", getGestureImageByType(type));
                return pluginActionData;
            }

            @Override
            public String getActionName() {
                return "event_key_get_ai_gesture_image_by_type";
            }
        });
    }

    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }

    /**
     * The first call stores the ids and starts the flow; further calls are ignored until onStop
     * clears isStart.
     */
    public void onStart(String ircTypeKey, String interativeId) {
        if (isStart) {
            return;
        }
        this.ircTypeKey = ircTypeKey;
        this.interativeId = interativeId;
        isStart = true;
        realStart();
    }

    /**
     * Scans the gestureList JSON array in order and returns the img of the first entry whose type
     * matches. Example: with [{type:1,img:a},{type:1,img:b}] and type 1 it returns a. When nothing
     * matches, or on JSONException, it returns an empty string.
     */
    private String getGestureImageByType(int type) {
        try {
            String moduleStrValue = initModuleStr;
            String gestureList = LivePluginConfigUtil.getStringValue(moduleStrValue, "gestureList");
            JSONArray jsonArray = new JSONArray(gestureList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject.optInt("type") == type) {
                    return jsonObject.optString("img");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Entry point from onStart, from onGuarantee after permission is granted, and from onResume.
     * The log and the question publish event run at once on the calling thread; the view work is
     * posted to the main thread, so the event goes out before the intro appears.
     */
    public void realStart() {
        AiGestureLog.sno_100_1(mLiveRoomProvider, interativeId);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 判断权限
                boolean checkPermissionHave = XesPermission.checkPermissionHave(mContext, 201);
                if (!checkPermissionHave) {
                    initTipsView();
                } else {
                    if (isStart) {
                        // Permission is now present, so any prompt left from an earlier pass is
                        // removed.
                        if (tipView != null) {
                            mLiveRoomProvider.removeView(tipView);
                            tipView = null;
                        }
                        // An intro already running means an earlier pass did all the work;
                        // returning here also skips the registerVideo call at the end.
                        if (startView != null) {
                            return;
                        }
                        startView = new BaseLayoutLivePluginView(mContext, R.layout.layout_live_1v6_gesture_start);
                        startAnimationView = startView.findViewById(R.id.lv_live_business_agora_start);
                        startAnimationView.setImageAssetsFolder("live_business_gesture/start/images");
                        startAnimationView.setAnimation("live_business_gesture/start/data.json");
                        startAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mLiveRoomProvider.removeView(startView);
                                startView = null;
                                startAnimationView = null;
                                if (isStart) {
                                    startScan = true;
                                    // process was created by registerVideo at the end of the same
                                    // runnable that played this intro, so it is normally set by
                                    // now unless onStop cleared it.
                                    if (pattern == 14 && process != null) {
                                        mLiveRoomProvider.getRtcBridge().addMediaVideoProcessListener(process);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // The intro is added in the live_video region before playback starts, and
                        // is removed again in onAnimationEnd or by onStop.
                        mLiveRoomProvider.addView(pluginDriver, startView, "start", new LiveViewRegion("live_video"));
                        if (isStart) {
                            soundStartPlayTask = new LiveSoundPool.SoundPlayTask(R.raw.livebus_aigesture_start,
                                    1, false);
                            soundPopPlayTask = new LiveSoundPool.SoundPlayTask(R.raw.livebus_aigesture_pop,
                                    1, false);
                            // A new sound pool per session plays both start and pop sounds at
                            // once; stopPlay stops and releases it.
                            liveSoundPool = LiveSoundPool.createSoundPool();
                            LiveSoundPool.play(mContext, liveSoundPool, soundStartPlayTask);
                            LiveSoundPool.play(mContext, liveSoundPool, soundPopPlayTask);
                            startAnimationView.playAnimation();
                            // The half strategy builds its panel and camera; the group strategy
                            // only tells the group class to change frame activeness.
                            openVideo(true);
                            if (dataStorage != null) {
                                lastFullState = dataStorage.getRoomData().isFullScreen();
                            }
                            // The video leaves full screen and the full-screen toggle is disabled
                            // for the session; AiGesture.onStop restores both.
                            FullChangeEventBridge.videoFull(getClass(), false);
                            FullChangeEventBridge.fullEnable(getClass(), false);
                            // Signals that a question is showing with 1; onStop sends 0.
                            MessageActionBridge.questionShow(AiGestureBll.class, 1);
                        }
                    }
                }
                if (isStart) {
                    // Creates the AiGesture frame handler if needed and, in the group layout, the
                    // seat row.
                    registerVideo();
                }
            }
        });
        QuestionActionBridge.questionPublishEvent(getClass(), ircTypeKey, interativeId, false);
    }

    /**
     * Frame handler shared by both strategies and the CameraX analyzer; onStop stops it and sets
     * it to null, which is why readers copy or null-check it first.
     */
    private AiGesture process;

    private void registerVideo() {
        baseAiGestureBll.registerVideo();
    }

    /***
     * 获取view在camera里的旋转角度
     *
     */
    public static int getDeviceOrientation(Context context) {
        // Converts the display rotation constant to degrees, and returns 0 for any unrecognised
        // value. getPreviewOrientation uses it as the device rotation term.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Info of the first front camera found, looked up once and then cached.
     */
    Camera.CameraInfo mCameraInfo;

    /**
     * 相机预览的角度
     */
    private int getPreviewOrientation() {
        // Placeholder only; both branches below overwrite it.
        int displayOrientation = 360;
        if (mCameraInfo == null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            // Stops at the first camera whose facing is front; if none is found the cache stays
            // null and the method returns 0.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 取前置摄像头
                    try {
                        mCameraInfo = cameraInfo;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        if (mCameraInfo == null) {
            return 0;
        }
        // Device rotation in degrees, taken again on every frame so turning the screen changes the
        // result.
        int degrees = getDeviceOrientation(mContext);
        //displayOrientation(应该显示的角度) = 360 - (rotateDegrees(设备逆时针旋转的角度) + 摄像头初始的角度mCameraInfo.orientation) % 360;
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 取前置摄像头
            // Front camera: the sum is reduced mod 360, subtracted from 360 and reduced again, so
            // a result of 360 becomes 0. Example: sensor 270 and device 0 give 360-270=90; sensor
            // 270 and device 90 give 360-0=360, which becomes 0.
            displayOrientation = (360 - (mCameraInfo.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: (sensor - device + 360) % 360. Example: sensor 90 and device 270 give
            // (90-270+360)%360=180.
            displayOrientation = (mCameraInfo.orientation - degrees + 360) % 360;
        }
        return displayOrientation;
    }

    /**
     * With end true the end animation is suppressed even if a result was accepted. The flags are
     * cleared before anything else so posted work and analyzer frames see the stop.
     */
    public void onStop(boolean end) {
        if (!isStart) {
            return;
        }
        isStart = false;
        startScan = false;
        // Read now, because hasResult is reset on the next line before the posted runnable runs.
        final boolean showEnd = hasResult && !end;
        hasResult = false;
        // View removal runs on the main thread, because this method can be called from any thread.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showEnd) {
                    showEndAnim();
                }
                if (startAnimationView != null) {
                    startAnimationView.cancelAnimation();
                    startAnimationView = null;
                }
                if (startView != null) {
                    mLiveRoomProvider.removeView(startView);
                    startView = null;
                }
                if (tipView != null) {
                    mLiveRoomProvider.removeView(tipView);
                    tipView = null;
                }
            }
        });
        // The half strategy unbinds the camera and drops the NV21 buffer; the group strategy
        // restores frame activeness.
        openVideo(false);
        // The listener is detached before process.onStop releases the recognizer, so RTC frames
        // stop arriving first; setting process to null also makes the analyzer skip frames.
        if (process != null) {
            mLiveRoomProvider.getRtcBridge().removeMediaVideoProcessListener(process);
            process.onStop();
            process = null;
        }
        if (rootView != null) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLiveRoomProvider.removeView(rootView);
                }
            });
        }
        viewHashMap.clear();
        // The pool shuts down gracefully: queued analysis tasks may still finish, but new tasks
        // are not accepted.
        if (poolExecutor != null) {
            poolExecutor.shutdown();
        }
        stopPlay();
        // Removes the image-by-type action registered in the constructor.
        mLiveRoomProvider.unRegisterPluginAction("event_key_get_ai_gesture_image_by_type");
        if (baseAiGestureBll != null) {
            // The group strategy unregisters its my_video_open observer here; the half strategy
            // does nothing.
            baseAiGestureBll.stop();
        }
        MessageActionBridge.questionShow(AiGestureBll.class, 0);
        QuestionActionBridge.questionCloseEvent(getClass(), ircTypeKey, interativeId, false, false);
    }

    /**
     * Stops both start sounds and releases the pool.
     */
    private void stopPlay() {
        if (liveSoundPool != null) {
            liveSoundPool.stop(soundStartPlayTask);
            liveSoundPool.stop(soundPopPlayTask);
            liveSoundPool.release();
        }
    }

    /**
     * Builds the permission prompt at the bottom of the live_video region. The button asks for the
     * permission and the close icon dismisses the prompt for now.
     */
    private void initTipsView() {
        tipView = new EmptyRelePlugView(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.live_business_aigesture_perm_tip_layout, tipView, false);
        RelativeLayout rl_livebusiness_empty = tipView.findViewById(R.id.rl_livebusiness_empty);
        rl_livebusiness_empty.addView(inflate);
        // 到设置界面指导开权限
        final TextView tv_swift_flow_tip_change = this.tipView.findViewById(R.id.tv_swift_flow_tip_change);
        tv_swift_flow_tip_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the prompt view so onGuarantee removes that exact instance.
                checkPermission(tipView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 关闭提示
        final ImageView iv_swift_flow_tip_close = this.tipView.findViewById(R.id.iv_swift_flow_tip_close);
        iv_swift_flow_tip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipView != null) {
                    mLiveRoomProvider.removeView(tipView);
                    tipView = null;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The prompt sits 16dp above the bottom, plus the height of the overlay each pattern draws
        // there.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inflate.getLayoutParams();
        layoutParams.bottomMargin = XesDensityUtils.dp2px(16);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (pattern == 6) {
            Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
            // Adds a fixed fraction of the video height; for example, a 600 px tall video adds
            // (int)(600 × 0.17066666) = 102 px.
            int height = (int) ((videoRect.bottom - videoRect.top) * 0.17066666f);
            layoutParams.bottomMargin += height;
        } else if (pattern == 14) {
            // Pattern 14 lifts the prompt by the full height of the student header anchor.
            Rect studentHeaderRect = mLiveRoomProvider.getAnchorPointViewRect("student_header");
            int height = studentHeaderRect.bottom - studentHeaderRect.top;
            layoutParams.bottomMargin += height;
        }
        inflate.setLayoutParams(layoutParams);
        mLiveRoomProvider.addView(pluginDriver, tipView, "tip", new LiveViewRegion("live_video"));
    }

    /**
     * Requests the camera permission. If the system will not show a dialog a toast points to
     * settings; a denial does nothing, so the prompt stays.
     */
    private void checkPermission(final BaseLivePluginView tipView) {
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onNoAlert(String permissionName, String deniedKey) {
                BigLiveToast.showToast("去设置打开权限");
            }

            @Override
            public void onDeny(String permissionName, int position) {
            }

            @Override
            public void onGuarantee(String permissionName, int position) {
                // On grant the prompt goes away and, if the session is still running, realStart
                // shows the intro and sets up capture.
                mLiveRoomProvider.removeView(tipView);
                // 有权限，走播放逻辑
                if (isStart) {
                    realStart();
                    // 展示开始动画，然后启动视频
                }
            }

            @Override
            public void onFinish() {

            }
        };
        XesPermission.checkPermission(mContext, permissionCallback,
                new int[]{201});
    }

    /**
     * Plays a downloaded praise animation after a session that earned a result. It returns
     * silently if the folder is missing or its data.json content is empty. The view is removed
     * when the animation ends.
     */
    private void showEndAnim() {
        File praiseDownFile = AiGestureFile.getPraiseDownFile();
        if (praiseDownFile == null || !praiseDownFile.exists()) {
            return;
        }
        // The downloaded folder holds images/ and data.json, the same structure used by the feed
        // and fly animations.
        String imageFolder = praiseDownFile + "/images";
        String jsonPath = praiseDownFile + "/data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(
                imageFolder, jsonPath);
        String jsonStr = bubbleEffectInfo.getJsonStr();
        if (XesStringUtils.isEmpty(jsonStr)) {
            return;
        }
        final BaseLayoutLivePluginView mLottieView = new BaseLayoutLivePluginView(mContext, R.layout.layout_live_1v6_gesture_end);
        LottieAnimationView animView = mLottieView.findViewById(R.id.live_business_lottie);
        animView.setAnimationFromJson(jsonStr, null);
        // Loads each image the animation names from the downloaded images folder instead of app
        // assets.
        animView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.getBitMapFromSdcard(fileName);
            }
        });
        // Replaces the text layer keyed ${text} with the completion message.
        TextDelegate textDelegate = new TextDelegate(animView);
        textDelegate.setText("${text}", "互动已完成，棒棒哒～");
        animView.setTextDelegate(textDelegate);
        // Each font the animation asks for is replaced by the default bold-italic typeface, so no
        // font files are needed.
        animView.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            }
        });
        mLiveRoomProvider.addView(pluginDriver, mLottieView, "stop", new LiveViewRegion("live_video"));
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLiveRoomProvider.removeView(mLottieView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animView.playAnimation();
    }

    /**
     * Delegated: the half strategy opens or closes its camera panel, the group strategy changes
     * frame activeness.
     */
    private void openVideo(boolean open) {
        baseAiGestureBll.openVideo(open);
    }

    /**
     * Acts only while a session runs and the permission prompt is still shown. If the user granted
     * the permission elsewhere, realStart removes the prompt and continues.
     */
    public void onResume() {
        if (tipView != null && isStart) {
            // 判断权限
            boolean checkPermissionHave = XesPermission.checkPermissionHave(mContext, 201);
            if (checkPermissionHave) {
                realStart();
            }
        }
    }

    /**
     * Handles a peer's recognition message, the one sendMsg1v6 builds: body.id is the sender and
     * body.type the gesture result. A missing field throws JSONException to the caller.
     */
    public void onReceiceMsg(JSONObject data) throws JSONException {
        JSONObject body = data.getJSONObject("body");
        int uid = body.getInt("id");
        int type = body.getInt("type");
        XesLog.dt(TAG, "onReceiceMsg:uid=" + uid + ",type=" + type);
        showFlyAnim(uid, type);
    }

    /**
     * Delegated: the group strategy plays the animation on that student's seat; the half strategy
     * uses its own panel and ignores the id.
     */
    public void showFlyAnim(int uid, int type) {
        baseAiGestureBll.showFlyAnim(uid, type);
    }

    // 封装byte
    static byte[] nv21;

    /**
     * YUV_420_888 转 NV21(Y 平面后跟交错的 VU)
     *
     * @param image 相机帧
     * @return bytes
     */
    private static byte[] yuv_420_888toNv21(ImageProxy image) {
        // In YUV_420_888, planes 0, 1 and 2 hold Y, U and V. Rows may be padded (rowStride larger
        // than width) and chroma samples may be spaced (pixelStride 2), so the strides are
        // honoured when copying.
        ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
        ImageProxy.PlaneProxy uPlane = image.getPlanes()[1];
        ImageProxy.PlaneProxy vPlane = image.getPlanes()[2];
        ByteBuffer yBuffer = yPlane.getBuffer();
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();
        // Rewinding makes remaining() report the whole plane, whatever an earlier reader left
        // behind.
        yBuffer.rewind();
        uBuffer.rewind();
        vBuffer.rewind();
        int ySize = yBuffer.remaining();
        // The Y bytes plus half of width × height for chroma. Example: 640×480 with rowStride 640
        // gives ySize 307200 and size 307200+153600=460800.
        int size = image.getWidth() * image.getHeight() / 2 + ySize;
        // The static buffer is reused while the size stays the same and reallocated when it
        // changes; callers get this shared array back, so its contents change on the next call.
        if (nv21 != null && nv21.length != size) {
            nv21 = null;
        }
        if (nv21 == null) {
            nv21 = new byte[size];
        }
        // Y数据容器
        int srcIndex = 0;
        // Copies width bytes per row, then jumps to the next row start at position - width +
        // rowStride, capped at ySize so the last row does not move past the limit. Example: width
        // 640 and rowStride 704 move from 640 to 704.
        for (int i = 0; i < image.getHeight(); i++) {
            yBuffer.get(nv21, srcIndex, image.getWidth());
            srcIndex += image.getWidth();
            yBuffer.position(Math.min(ySize, yBuffer.position() - image.getWidth() + yPlane.getRowStride()));
        }
        // VU数据容器
        int chromaHeight = image.getHeight() / 2;
        int chromaWidth = image.getWidth() / 2;
        int vRowStride = vPlane.getRowStride();
        int uRowStride = uPlane.getRowStride();
        int vPixelStride = vPlane.getPixelStride();
        int uPixelStride = uPlane.getPixelStride();
        // Scratch arrays hold one padded row of each chroma plane; each read is capped by
        // remaining() because the last row of a plane can be shorter than rowStride.
        byte[] vArr = new byte[vRowStride];
        byte[] uArr = new byte[uRowStride];
        int vPos;
        int uPos;
        for (int i = 0; i < chromaHeight; i++) {
            vPos = 0;
            uPos = 0;
            vBuffer.get(vArr, 0, Math.min(vRowStride, vBuffer.remaining()));
            uBuffer.get(uArr, 0, Math.min(uRowStride, uBuffer.remaining()));
            // Writes V then U for each sample, the NV21 order, stepping by pixelStride. Example:
            // with pixelStride 2 it reads offsets 0, 2, 4 of each row.
            for (int j = 0; j < chromaWidth; j++) {
                nv21[srcIndex++] = vArr[vPos];
                nv21[srcIndex++] = uArr[uPos];
                vPos += vPixelStride;
                uPos += uPixelStride;
            }
        }
        return nv21;
    }

    //half
    private class AiGestureHalfBll implements BaseAiGestureBll {
        /**
         * Scan overlay in the camera panel, found when the recognizer reports success.
         */
        private HeadScan mHeadScan;
        private LottieAnimationView lottieAnimationView;
        /**
         * Fly animations now playing; each removes itself when it ends, and a collapse removes
         * them from the container early.
         */
        ArrayList<LottieAnimationView> flys = new ArrayList<>();
        /**
         * The feed animation is 1.4 times the preview width.
         */
        private final float scale = 1.4f;
        /**
         * True while the user has collapsed the camera panel; results and tips then draw nothing.
         */
        boolean iswrap = false;

        @Override
        public void registerVideo() {
            // Format code 3 goes to detectPicture with each frame. Unlike the group strategy, no
            // views are built here; openVideo did that.
            if (process == null) {
                process = new AiGesture(3);
            }
        }

        @Override
        public void onInitSuccess() {
            // This callback may arrive off the main thread, so the scan start is posted.
            mHeadScan = rootView.findViewById(R.id.hs_live_business_agora_scan);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHeadScan != null) {
                        mHeadScan.startScan();
                    }
                }
            });
        }

        @Override
        public void onInitFail() {
            showErrorTip("模型初始化失败");
        }

        @Override
        public void openVideo(boolean open) {
            // All work is posted to the main thread. Opening checks isStart again, builds the
            // panel, starts the camera, loads the avatar and wires the collapse toggle; closing
            // unbinds the camera and stops the scan.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (open) {
                        if (!isStart) {
                            return;
                        }
                        rootView = new BaseLayoutLivePluginView(mContext, R.layout.layout_live_half_gesture_new);
                        mLiveRoomProvider.addView(pluginDriver, rootView, "root", new LiveViewRegion("live_video"));
                        // Creates the analysis executor and asks CameraX for the camera provider;
                        // binding happens later on the provider future.
                        startCamera(rootView, open);
                        ViewGroup ll_live_business_agora_right = rootView.findViewById(R.id.rl_live_business_agora_bottom);
                        ImageView iv_live_business_agora_switch = rootView.findViewById(R.id.iv_live_business_agora_switch);
                        CornerImageView civ_live_business_agora_surface_head = rootView.findViewById(R.id.civ_live_business_agora_surface_head);
                        View rl_live_business_agora_surface_head = rootView
                                .findViewById(R.id.rl_live_business_agora_surface_head);
                        ImageLoader.with(ContextManager.getContext()).asCircle()
                                .load(headUrl).into(civ_live_business_agora_surface_head);
                        // The toggle collapses the panel by unbinding preview and analysis, which
                        // stops frames, and expands it by binding again. The rotate animations are
                        // built once per listener and keep their end state (fillAfter), so the
                        // arrow stays flipped.
                        iv_live_business_agora_switch
                                .setOnClickListener(new View.OnClickListener() {
                                    RotateAnimation up;
                                    RotateAnimation down;

                                    @Override
                                    public void onClick(View v) {
                                        if (ll_live_business_agora_right
                                                .getVisibility() == View.VISIBLE) {
                                            iswrap = true;
                                            ll_live_business_agora_right.setVisibility(View.GONE);
                                            // Use cases are set to null after unbinding, so a
                                            // later startCamera does not unbind them twice.
                                            if (processCameraProvider != null) {
                                                if (preview != null) {
                                                    processCameraProvider.unbind(preview);
                                                    preview = null;
                                                }
                                                if (imageAnalysis != null) {
                                                    processCameraProvider.unbind(imageAnalysis);
                                                    imageAnalysis = null;
                                                }
                                            }
                                            final ViewGroup rl_live_business_agora_all = rootView.findViewById(R.id.rl_live_business_agora_all);
                                            // The feed animation is dropped and startAnim cleared,
                                            // so recognition results are accepted again after
                                            // expanding.
                                            if (lottieAnimationView != null) {
                                                rl_live_business_agora_all.removeView(lottieAnimationView);
                                                lottieAnimationView = null;
                                                startAnim = false;
                                            }
                                            for (int num = 0; num < flys.size(); num++) {
                                                LottieAnimationView fly = flys.get(num);
                                                rl_live_business_agora_all.removeView(fly);
                                            }
                                            if (errorTip != null) {
                                                rl_live_business_agora_all.removeView(errorTip);
                                                errorTip = null;
                                            }
                                            if (down == null) {
                                                down = new RotateAnimation(
                                                        0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                                down.setDuration(120);
                                                down.setFillAfter(true);
                                            }
                                            iv_live_business_agora_switch.startAnimation(down);
                                        } else {
                                            iswrap = false;
                                            ll_live_business_agora_right.setVisibility(View.VISIBLE);
                                            // The head placeholder shows again until
                                            // AIImageAnalysis hides it on the first new frame.
                                            rl_live_business_agora_surface_head.setVisibility(View.VISIBLE);
                                            // Rebinding is possible only after the provider future
                                            // has completed; before that, expanding just shows the
                                            // panel.
                                            if (processCameraProvider != null) {
                                                startCamera();
                                            }
                                            if (up == null) {
                                                up = new RotateAnimation(180f, 0f,
                                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                                up.setDuration(120);
                                                up.setFillAfter(true);
                                            }
                                            iv_live_business_agora_switch.startAnimation(up);
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    } else {
                        startCamera(rootView, open);
                        if (mHeadScan != null) {
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mHeadScan.stopScan();
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * When opening, builds a single-thread pool (1 core, 1 max, 30 s keep-alive, core timeout
         * allowed so the idle thread exits), rounds the preview corners by 8dp, and binds once the
         * provider future completes. When closing, unbinds both use cases and drops the shared
         * NV21 buffer.
         */
        private void startCamera(final ViewGroup rootView, boolean open) {
            if (open) {
                // The same pool runs the provider listener and the analyzer; onStop shuts it down.
                poolExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), new AiThreadFactory(), new AiRejectedExecutionHandler());
                poolExecutor.allowCoreThreadTimeOut(true);
                final float textureVideoViewRadius = XesDensityUtils.dp2px(8);
                View previewView = rootView.findViewById(R.id.sv_live_business_agora_surface);
                previewView.setOutlineProvider(new TextureVideoViewOutlineProvider(textureVideoViewRadius));
                previewView.setClipToOutline(true);
                final ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                        ProcessCameraProvider.getInstance(mContext);
                cameraProviderFuture.addListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Kept in a field so the collapse toggle can unbind and rebind
                                    // later.
                                    processCameraProvider = cameraProviderFuture.get();
                                    startCamera();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, poolExecutor
                );
            } else {
                if (processCameraProvider != null) {
                    if (preview != null) {
                        processCameraProvider.unbind(preview);
                        preview = null;
                    }
                    if (imageAnalysis != null) {
                        processCameraProvider.unbind(imageAnalysis);
                        imageAnalysis = null;
                    }
                }
                // Dropping the buffer makes the next session allocate one for its own frame size.
                nv21 = null;
            }
        }

        /**
         * Builds a new ImageAnalysis on the calling thread, then on the main thread unbinds the
         * old preview and analysis and binds new ones to the Context as LifecycleOwner. If the
         * Context is not a LifecycleOwner, the cast throws ClassCastException.
         */
        private void startCamera() {
            final LivePreviewView previewView = rootView.findViewById(R.id.sv_live_business_agora_surface);
            final View head = rootView
                    .findViewById(R.id.rl_live_business_agora_surface_head);
            CameraSelector cameraSelector =
                    new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
            // Captures the analysis currently bound before the field is replaced, so the posted
            // runnable can unbind the right instance.
            final ImageAnalysis oldImageAnalysis = imageAnalysis;
            // 4:3 frames; the converter handles any resolution CameraX picks.
            imageAnalysis = new ImageAnalysis.Builder()
                    .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                    .build();
            // The analyzer hides the head placeholder on its first frame.
            imageAnalysis.setAnalyzer(poolExecutor, new AIImageAnalysis(head));
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, because onStop may have run since this was
                    // posted.
                    if (isStart) {
                        previewView.setVisibility(View.VISIBLE);
                        if (preview != null) {
                            processCameraProvider.unbind(preview);
                        }
                        if (oldImageAnalysis != null) {
                            processCameraProvider.unbind(oldImageAnalysis);
                        }
                        preview = new Preview.Builder()
                                .build();
                        preview.setSurfaceProvider(previewView.createSurfaceProvider());
                        processCameraProvider.bindToLifecycle((LifecycleOwner) mContext, cameraSelector, preview,
                                imageAnalysis);
                    }
                }
            });
        }

        /**
         * Stops the scan, then, unless the panel is collapsed, plays the feed animation for the
         * result type, followed by the fly animation. If the feed files are missing, startAnim is
         * cleared 4000 ms later. A collapsed panel clears startAnim at once and skips both
         * animations.
         */
        @Override
        public void showResult(final int lastRes) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHeadScan != null) {
                        AppMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mHeadScan.stopScan();
                            }
                        });
                    }
                    if (iswrap) {
                        startAnim = false;
                        XesLog.dt(TAG, "showResult:iswrap");
                        return;
                    }
                    final View view = rootView.findViewById(R.id.ll_live_business_agora_all);
                    // Looks up the downloaded feed animation for this result type; null means it
                    // is not available.
                    File downFile = AiGestureFile.getDownFile(lastRes, "feed");
                    if (downFile != null) {
                        String path = downFile.getPath();
                        String imageFolder = path + "/images";
                        String jsonPath = path + "/data.json";
                        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(
                                imageFolder, jsonPath);
                        String jsonStr = bubbleEffectInfo.getJsonStr();
                        if (jsonStr != null) {
                            if (lottieAnimationView != null) {
                                rootView.removeView(lottieAnimationView);
                            }
                            lottieAnimationView = new LottieAnimationView(mContext);
                            lottieAnimationView.setAnimationFromJson(jsonStr, null);
                            ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
                                @Override
                                public Bitmap fetchBitmap(LottieImageAsset asset) {
                                    String fileName = asset.getFileName();
                                    return bubbleEffectInfo.getBitMapFromSdcard(fileName);
                                }
                            };
                            lottieAnimationView.setImageAssetDelegate(imageAssetDelegate);
                            View previewView = rootView.findViewById(R.id.sv_live_business_agora_surface);
                            // The width follows the preview; for example, a 200 px preview gives
                            // 280 px, with a fixed height of 102dp.
                            int px139 = (int) (previewView.getWidth() * scale);
                            int px102 = XesDensityUtils.dp2px(102);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px139, px102);

                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.ALIGN_LEFT, view.getId());
                            params.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
                            // Feed and fly animations and tips share this container, so the
                            // collapse toggle can remove them in one place.
                            final ViewGroup rl_live_gesture_anim_all = rootView.findViewById(R.id.rl_live_business_agora_all);
                            rl_live_gesture_anim_all.addView(lottieAnimationView, params);
                            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Ending resets the throttle mark, so a hint tip can appear no
                                    // sooner than 2000 ms after the feedback, and restarts the
                                    // scan.
                                    startAnim = false;
                                    before = SystemClock.elapsedRealtime();
                                    rl_live_gesture_anim_all.removeView(lottieAnimationView);
                                    lottieAnimationView = null;
                                    if (mHeadScan != null) {
                                        AppMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mHeadScan.startScan();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            lottieAnimationView.playAnimation();
                        } else {
                            // Without a playable animation detection is still paused, until the
                            // delay clears startAnim.
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startAnim = false;
                                }
                            }, 4000);
                        }
                    } else {
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startAnim = false;
                            }
                        }, 4000);
                    }
                    // The fly animation plays for the local user alongside the feed animation.
                    showFlyAnim(stuid, lastRes);
                }
            });
        }

        /**
         * Shows a right-aligned tip above the panel unless it is collapsed. The tip replaces any
         * previous one and is removed after 3000 ms.
         */
        @Override
        public void showErrorTip(final String error) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (iswrap) {
                        return;
                    }
                    final View view = rootView.findViewById(R.id.ll_live_business_agora_all);
                    if (view != null) {
                        final TextView textView = new TextView(mContext);
                        textView.setBackgroundResource(R.drawable.live_business_half_gesturetip_bg);
                        textView.setText(error);
                        textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_212831));
                        textView.setGravity(Gravity.CENTER);
                        int paddingTop = XesDensityUtils.dp2px(13);
                        int paddingBottom = XesDensityUtils.dp2px(23.214285f);
                        textView.setPadding(XesDensityUtils.dp2px(16), paddingTop, XesDensityUtils.dp2px(16), paddingBottom);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ABOVE, view.getId());
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.rightMargin = XesDensityUtils.dp2px(10);

                        final ViewGroup rl_live_business_agora_all = rootView.findViewById(R.id.rl_live_business_agora_all);
                        if (errorTip != null) {
                            rl_live_business_agora_all.removeView(errorTip);
                        }
                        errorTip = textView;
                        rl_live_business_agora_all.addView(textView, params);
                        AppMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_live_business_agora_all.removeView(textView);
                                // Checking identity keeps a newer tip's reference when an older
                                // tip times out.
                                if (errorTip == textView) {
                                    errorTip = null;
                                }
                            }
                        }, 3000);
                    }
                }
            });
        }

        /**
         * The panel is the target whatever the stuid. The size is 80% of the panel width with a
         * height twice that; for example, a 250 px panel gives 200×400.
         */
        @Override
        public void showFlyAnim(int stuid, final int lastRes) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {

                    File downFile = AiGestureFile.getDownFile(lastRes, "fly");
                    if (downFile == null) {
                        return;
                    }
                    String path = downFile.getPath();
                    String imageFolder = path + "/images";
                    String jsonPath = path + "/data.json";
                    final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(
                            imageFolder, jsonPath);
                    String jsonStr = bubbleEffectInfo.getJsonStr();
                    if (jsonStr != null) {
                        final View item = rootView.findViewById(R.id.ll_live_business_agora_all);
                        final LottieAnimationView lottieAnimationView = new LottieAnimationView(mContext);
                        // Tracked so a collapse can remove it; onAnimationEnd removes it from the
                        // list.
                        flys.add(lottieAnimationView);
                        int width = (int) (item.getWidth() * 0.8f);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 2);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_LEFT, item.getId());
                        params.addRule(RelativeLayout.ALIGN_RIGHT, item.getId());
                        final ViewGroup rl_live_gesture_anim_all = rootView.findViewById(R.id.rl_live_business_agora_all);
                        // Inserted at child index 1, so later children draw over it.
                        rl_live_gesture_anim_all.addView(lottieAnimationView, 1, params);
                        lottieAnimationView.setAnimationFromJson(jsonStr, null);
                        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
                            @Override
                            public Bitmap fetchBitmap(LottieImageAsset asset) {
                                String fileName = asset.getFileName();
                                return bubbleEffectInfo.getBitMapFromSdcard(fileName);
                            }
                        });
                        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                rl_live_gesture_anim_all.removeView(lottieAnimationView);
                                flys.remove(lottieAnimationView);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        lottieAnimationView.playAnimation();
                    }
                }
            });
        }

        @Override
        public void stop() {

        }

        @Override
        public void showRefillView(boolean has) {

        }
    }

    //1v6
    private class AiGesture1v6Bll implements BaseAiGestureBll {

        /**
         * Scan overlay created by updateItem on the local user's seat; null if the user has no
         * seat.
         */
        HeadScan mHeadScan;
        /**
         * The feed animation is 1.2 times the seat width.
         */
        private final float scale = 1.2f;

        /**
         * Listens for video mute events for the whole life of this strategy; stop unregisters the
         * observer.
         */
        AiGesture1v6Bll() {
            PluginEventBus.register(pluginDriver, "my_video_open", observer);
        }

        /**
         * Only type 1 events act: a true "mute" value hides the scan overlay and false shows it
         * again.
         */
        Observer<PluginEventData> observer = new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                int type = pluginEventData.getInt("type");
                boolean open = pluginEventData.getBoolean("mute");
                if (1 == type) {
                    if (mHeadScan != null) {
                        if (open) {
                            mHeadScan.setVisibility(View.GONE);
                        } else {
                            mHeadScan.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        @Override
        public void registerVideo() {
            // Creates the frame handler with format 1 and builds the seat row once. Layout waits
            // for the main thread; process is checked again there in case onStop ran in between.
            if (process == null) {
                process = new AiGesture(1);
            }
            if (rootView == null) {
                rootView = new BaseLayoutLivePluginView(mContext, R.layout.layout_live_1v6_gesture);
                final LinearLayout layout = rootView.findViewById(R.id.ll_live_1v6_gesture);
                // Must be set before updateItem inflates the seats into it.
                process.linearLayout = layout;
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (process == null) {
                            return;
                        }
                        mHeadScan = process.updateItem();
                        Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                        Rect headerRect = mLiveRoomProvider.getAnchorPointViewRect("student_header");
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
                                .getLayoutParams();
                        // Margins line the seat row up with the student header inside the video
                        // area. Example: video left 0 and header left 40 give leftMargin 40; video
                        // right 1000 and header right 900 give rightMargin 100.
                        layoutParams.leftMargin = headerRect.left - videoRect.left;
                        layoutParams.rightMargin = videoRect.right - headerRect.right;
                        // On pad the row is inset by another 12dp on the left and 64dp on the
                        // right.
                        if (isPad) {
                            layoutParams.leftMargin += XesDensityUtils.dp2px(12);
                            layoutParams.rightMargin += XesDensityUtils.dp2px(64);
                        }
                        layout.setLayoutParams(layoutParams);
                        XesLog.dt(TAG, "registerVideo:l=" + layoutParams.leftMargin + ",r=" + layoutParams.rightMargin);
                        mLiveRoomProvider.addView(pluginDriver, rootView, "root", new LiveViewRegion("live_video"));
                    }
                });
            }
        }

        @Override
        public void onInitSuccess() {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHeadScan != null) {
                        mHeadScan.startScan();
                    }
                }
            });
        }

        @Override
        public void onInitFail() {
            showErrorTip("模型初始化失败");
        }

        @Override
        public void openVideo(boolean open) {
            // No camera is opened here; frames come from the RTC listener that realStart adds for
            // pattern 14.
            GroupClassActionBridge.changeFrameActiveness(getClass(), open, false, false);
        }

        /**
         * Plays the feed animation over the local user's seat, then the fly animation. If the seat
         * or animation is missing, startAnim is cleared after 4000 ms instead.
         */
        @Override
        public void showResult(final int lastRes) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHeadScan != null) {
                        mHeadScan.stopScan();
                    }
                    File downFile = AiGestureFile.getDownFile(lastRes, "feed");
                    if (downFile != null) {
                        final String path = downFile.getPath();
                        String imageFolder = path + "/images";
                        String jsonPath = path + "/data.json";
                        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(
                                imageFolder, jsonPath);
                        View item = viewHashMap.get("" + stuid);
                        final LottieAnimationView view = new LottieAnimationView(mContext);
                        String jsonStr = bubbleEffectInfo.getJsonStr();
                        if (item != null && jsonStr != null) {
                            final ViewGroup rl_live_gesture_anim_all = rootView;
                            // Widens the animation and shifts it left by half the extra width to
                            // keep it centred. Example: a 100 px seat gives width 120 and left =
                            // seatLeft - 10.
                            int width = (int) (item.getWidth() * scale);
                            int[] loc = ViewUtil.getLoc(item, rl_live_gesture_anim_all);
                            int left = loc[0];
                            left -= (width - item.getWidth()) / 2;
                            int top;
                            // On pad the top is the header top plus (width - seat×5/6)/2; for a
                            // 100 px seat that is (120-83)/2 = 18.
                            if (isPad) {
                                int top1 = (width - (item.getWidth() * 5 / 6)) / 2;
                                top = mLiveRoomProvider.getAnchorPointViewRect("student_header").top + top1;
                            } else {
                                Rect all = mLiveRoomProvider.getAnchorPointViewRect("all");
                                Rect ppt = mLiveRoomProvider.getAnchorPointViewRect("ppt");
                                // On phone the top is all.top - ppt.top + ppt.bottom minus (width
                                // - seat×4/5)/2; for a 100 px seat that subtracts (120-80)/2 = 20.
                                int top1 = (width - (item.getWidth() * 4 / 5)) / 2;
                                top = all.top - ppt.top + ppt.bottom;
                                top -= top1;
                            }
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            // A full-size wrapper carries the margins while the animation inside
                            // keeps a fixed square size.
                            FrameLayout layout = new FrameLayout(mContext);
                            layout.addView(view, new FrameLayout.LayoutParams(width, width));
                            params.leftMargin = left;
                            params.topMargin = top;
                            rl_live_gesture_anim_all.addView(layout, params);
                            view.setAnimationFromJson(jsonStr, null);
                            view.setImageAssetDelegate(new ImageAssetDelegate() {
                                @Override
                                public Bitmap fetchBitmap(LottieImageAsset asset) {
                                    String fileName = asset.getFileName();
                                    return bubbleEffectInfo.getBitMapFromSdcard(fileName);
                                }
                            });
                            view.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Clearing startAnim and resetting the throttle mark lets
                                    // recognition resume, with a hint tip no sooner than 2000 ms
                                    // later.
                                    startAnim = false;
                                    before = SystemClock.elapsedRealtime();
                                    layout.removeView(view);
                                    rl_live_gesture_anim_all.removeView(layout);
                                    if (mHeadScan != null) {
                                        mHeadScan.startScan();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            view.playAnimation();
                        } else {
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startAnim = false;
                                }
                            }, 4000);
                        }
                    } else {
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startAnim = false;
                            }
                        }, 4000);
                    }
                    showFlyAnim(stuid, lastRes);
                }
            });
        }

        /**
         * Shows a one-line tip near the local user's seat. On pad it sits below a top offset equal
         * to the header height; on phone it is bottom-aligned and raised by that height. It is
         * centred after layout and removed after 3000 ms.
         */
        @Override
        public void showErrorTip(final String error) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final View item = viewHashMap.get("" + stuid);
                    if (item != null) {
                        final TextView textView = new TextView(mContext);
                        if (isPad) {
                            textView.setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg_up);
                        } else {
                            textView.setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg);
                        }
                        textView.setLines(1);
                        textView.setText(error);
                        textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_212831));
                        int paddingTop = XesDensityUtils.dp2px(13);
                        int paddingBottom = XesDensityUtils.dp2px(22.62963f);
                        // The pad background points the other way, so the larger padding moves to
                        // the top.
                        if (isPad) {
                            textView.setPadding(XesDensityUtils.dp2px(16), paddingBottom, XesDensityUtils.dp2px(16), paddingTop);
                        } else {
                            textView.setPadding(XesDensityUtils.dp2px(16), paddingTop, XesDensityUtils.dp2px(16), paddingBottom);
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        Rect headerRect = mLiveRoomProvider.getAnchorPointViewRect("student_header");
                        if (isPad) {
                            params.topMargin = headerRect.bottom - headerRect.top;
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.bottomMargin = headerRect.bottom - headerRect.top;
                        }
                        ViewGroup group = rootView.findViewById(R.id.rl_live_1v6_gesture_content);
                        if (errorTip != null) {
                            group.removeView(errorTip);
                        }
                        errorTip = textView;
                        group.addView(textView, params);
                        // The tip's width is known only after layout, so centring happens in the
                        // first pre-draw pass and the listener then removes itself.
                        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                                View item = viewHashMap.get("" + stuid);
                                if (item != null) {
                                    ViewGroup.MarginLayoutParams plp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                                    int left = ViewUtil.getLoc(item, group)[0];
                                    int tw = textView.getWidth();
                                    int w = item.getWidth();
                                    // Centres the tip on the seat. Example: seat left 20, seat
                                    // width 100 and tip width 200 give l = 20 - 50 = -30.
                                    int l = left - ((tw - w) / 2);
                                    // On phone a tip that would start off screen is pinned at 0
                                    // with a left-pointing background.
                                    if (!isPad && l < 0) {
                                        textView.setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_left_bg);
                                        textView.setPadding(XesDensityUtils.dp2px(16), paddingTop, XesDensityUtils.dp2px(16), paddingBottom);
                                        l = 0;
                                    }
                                    plp.leftMargin = l;
                                    textView.setLayoutParams(plp);
                                }
                                // Returning false skips this frame, so the next draw uses the new
                                // margin.
                                return false;
                            }
                        });
                        AppMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                group.removeView(textView);
                                if (errorTip == textView) {
                                    errorTip = null;
                                }
                            }
                        }, 3000);
                    }
                }
            });
        }

        @Override
        public void showRefillView(boolean has) {

        }

        /**
         * Plays on the seat of the given student, which may be the local user or a peer from
         * onReceiceMsg; a student without a seat gets nothing.
         */
        @Override
        public void showFlyAnim(final int stuid, final int lastRes) {
            final View item = viewHashMap.get("" + stuid);
            if (item != null) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        File downFile = AiGestureFile.getDownFile(lastRes, "fly");
                        if (downFile == null) {
                            return;
                        }
                        String path = downFile.getPath();
                        String imageFolder = path + "/images";
                        String jsonPath = path + "/data.json";
                        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(
                                imageFolder, jsonPath);
                        String jsonStr = bubbleEffectInfo.getJsonStr();
                        if (jsonStr != null) {
                            final LottieAnimationView lottieAnimationView = new LottieAnimationView(mContext);
                            final ViewGroup group = (ViewGroup) item;
                            // 80% of the seat width and twice as tall; for example, a 100 px seat
                            // gives 80×160.
                            int width = (int) (item.getWidth() * 0.8f);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 2);
                            if (isPad) {
                                // On pad the animation is pulled up by half of three quarters of
                                // the seat width; for a 100 px seat that is -(75/2) = -37.
                                int marginTop = -(item.getWidth() * 3 / 4) / 2;
                                params.topMargin = marginTop;
                            } else {
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            group.addView(lottieAnimationView, params);
                            lottieAnimationView.setAnimationFromJson(jsonStr, null);
                            lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
                                @Override
                                public Bitmap fetchBitmap(LottieImageAsset asset) {
                                    String fileName = asset.getFileName();
                                    return bubbleEffectInfo.getBitMapFromSdcard(fileName);
                                }
                            });
                            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    group.removeView(lottieAnimationView);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            lottieAnimationView.playAnimation();
                        }
                    }
                });
            }
        }

        @Override
        public void stop() {
            // Pairs with the registration in the constructor.
            PluginEventBus.unregister("my_video_open", observer);
        }

    }

    /**
     * Frame consumer shared by both capture paths; the RTC engine calls the video-process methods,
     * and AIImageAnalysis calls didCapturedVideoData directly.
     */
    class AiGesture implements RTCEngine.IRTCMediaVideoProcess {

        /**
         * Recognizer state: -1 before init completes, 1 after success, 0 after failure, in which
         * case later frames do nothing.
         */
        private int init = -1;
        /**
         * Latest detection result; 0 means no gesture, any other value is the recognised gesture
         * type passed to animations and messages.
         */
        private int lastRes = 0;
        /**
         * Number of recognitions in this session; the log is sent with 1 for the first and 2 for
         * later ones.
         */
        private int successTime = 0;
        /**
         * Ensures the first result is sent to the server once; it is reset only on an
         * HTTP_ERROR_FAIL response, which allows a retry on the next recognition.
         */
        private boolean hasSendResult = false;
        /**
         * Format code given to detectPicture: 3 from the half strategy, 1 from the group strategy.
         */
        private final int fmt;
        private boolean enableVide = true;
        /**
         * Makes the first frame start init once; frames that arrive before init completes are
         * dropped.
         */
        private boolean startinit = false;
        /**
         * Seat row container filled by updateItem.
         */
        private LinearLayout linearLayout;

        private AiGesture(int format) {
            fmt = format;
        }

        @Override
        public void didRenderVideoData(long uid, RTCEngine.RTCVideoData data) {

        }

        /**
         * Last rotation logged, so a log line is written only when it changes.
         */
        int rotation1 = -1;

        /**
         * Runs on whichever thread delivers frames, the RTC engine's or the analysis executor. The
         * first frame starts recognizer init; later frames are detected once init has succeeded.
         */
        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData data) {
            final long startDetect = SystemClock.elapsedRealtime();
            if (init == -1) {
                if (startinit) {
                    return;
                }
                startinit = true;
                // The static algorithm size is taken from the first frame.
                ALGO_WIDTH = data.width;
                ALGO_HEIGHT = data.height;
                // Init completes through the listener; success sets before and init=1 so detection
                // starts with a later frame, and failure shows the failure tip.
                GestureRecogManager.getInstance().init(new GestureRecogManager.Listener() {
                    @Override
                    public void onSuccess(int code) {
                        baseAiGestureBll.onInitSuccess();
                        before = SystemClock.elapsedRealtime();
                        init = 1;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        init = 0;
                        baseAiGestureBll.onInitFail();
                    }
                });
            } else if (init == 1) {//初始化成功
                try {
                    long detectTime = SystemClock.elapsedRealtime() - startDetect;
                    // This time stands for "now" when measuring how long nothing has been
                    // recognised.
                    final long startAfterDetect = SystemClock.elapsedRealtime();
                    int rotation = data.rotation;
                    if (rotation1 != data.rotation) {
                        mLogtf.d("didCapturedVideoData:rotation=" + data.rotation);
                    }
                    rotation1 = data.rotation;
                    // Detection runs on every frame; the result is used only when no feedback
                    // animation is playing.
                    final int result = GestureRecogManager.getInstance().detectPicture(data.data, fmt, rotation, data.width, data.height);
                    if (startAnim) {
                        return;
                    }
                    lastRes = result;
                    if (result == 0) {
                        long interval = startAfterDetect - before;
                        if (AppConfig.DEBUG) {
                            XesLog.dt(TAG, "didRenderVideoData:error=" + interval + ",time=" + detectTime + "," + (SystemClock.elapsedRealtime() - startAfterDetect));
                        }
                        // Shows a hint after 2000 ms without a gesture. Example: before 10000 and
                        // now 12500 give interval 2500, so a tip shows and before becomes 15500;
                        // the next tip needs now at 17500 or later.
                        if (interval >= 2000) {
                            before = SystemClock.elapsedRealtime() + 3000;
                            showErrorTip();
                        }
                    } else {
                        if (AppConfig.DEBUG) {
                            XesLog.dt(TAG, "didRenderVideoData:result=" + result + "," + result + ",time=" + detectTime + "," + (SystemClock.elapsedRealtime() - startAfterDetect) + ",rot=" + data.rotation);
                        }
                        // The tip is removed on the main thread only if lastRes is still non-zero,
                        // because a later frame may have seen no gesture in the meantime.
                        if (errorTip != null) {
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (errorTip != null) {
                                        if (AppConfig.DEBUG) {
                                            XesLog.dt(TAG, "didRenderVideoData(removetip):lastRes=" + lastRes);
                                        }
                                        if (lastRes != 0) {
                                            if (errorTip.getParent() instanceof ViewGroup) {
                                                ((ViewGroup) errorTip.getParent()).removeView(errorTip);
                                            }
                                            errorTip = null;
                                        }
                                    }
                                }
                            });
                        }
                        successTime++;
                        // Blocks further results until the feedback animation ends or the fallback
                        // delay clears it.
                        startAnim = true;
                        if (sendMsg != null) {
                            sendMsg();
                        }
                        AiGestureLog.sno_100_2(mLiveRoomProvider, interativeId, successTime == 1 ? 1 : 2);
                        showResult(lastRes);
                    }
                } catch (Exception e) {
                    // Detection errors are reported and the frame is dropped; init state is
                    // unchanged.
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(e);
                }
            }
        }

        /**
         * Orders students by getSort ascending; a null student compares equal to anything.
         */
        Comparator<GroupHonorStudent> comparator = new Comparator<GroupHonorStudent>() {

            @Override
            public int compare(GroupHonorStudent lhs, GroupHonorStudent rhs) {
                int result = 0;
                if (lhs != null && rhs != null) {
                    // 升序
                    if (lhs.getSort() > rhs.getSort()) {
                        result = 1;
                    } else if (lhs.getSort() < rhs.getSort()) {
                        result = -1;
                    }
                }
                return result;
            }

        };

        /**
         * For pattern 14 every recognition is broadcast to groupmates. Only the first result goes
         * to the server, unless a failed response reset hasSendResult.
         */
        private void sendMsg() {
            if (pattern == 14) {
                sendMsg1v6();
            }

            if (hasSendResult) {
                return;
            }
            hasSendResult = true;
            // The type is captured now, because lastRes may change before the response arrives.
            final int type = lastRes;
            sendMsg.sendFirstResult(lastRes, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    // Adds the returned energy through PkBridge and sets hasResult, which lets
                    // onStop play the end animation.
                    ResponseEntity entity = (ResponseEntity) objects[0];
                    JSONObject jsonObject = (JSONObject) entity.getJsonObject();
                    try {
                        int energy = jsonObject.getInt("energy");
                        PkBridge.onEnergyAdd(AiGestureBll.class, 27, energy);
                        hasResult = true;
                        AiGestureLog.sno_100_3(mLiveRoomProvider, interativeId, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    if (errStatus == LiveHttpConfig.HTTP_ERROR_FAIL) {
                        hasSendResult = false;
                    }
                }
            });
        }

        private void showErrorTip() {
            baseAiGestureBll.showErrorTip("对准摄像头比手势才能识别到哦~");
        }

        private void showResult(int lastRes) {
            baseAiGestureBll.showResult(lastRes);
        }

        /** 更新 */
        private HeadScan updateItem() {
            // In in-order mode the whole row comes from checkSupportInOrderspeak. Otherwise rivals
            // are padded on the left to three with empty slots and listed in reverse, then the
            // user's own group is listed in order and padded to three on the right. Example: 2
            // rivals and 3 own gives empty, rival[1], rival[0], own[0..2]. Without group info it
            // returns null and adds no seats.
            GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
            HeadScan headScan = null;
            if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {

                GroupHonorGroups3v3 groupInfo = groupClassShareData.getGroupInfo();
                if (supportInOrderspeak == 1) {
                    return checkSupportInOrderspeak(groupInfo);
                } else {
                    List<GroupHonorStudent> rivalList = groupInfo.getRivalList();
                    int rivalSize = rivalList.size();
                    // With three or more rivals the count is zero or negative, so no padding is
                    // added.
                    for (int i = 0; i < (3 - rivalSize); i++) {
                        View item = LayoutInflater.from(mContext).inflate(
                                getEmptyLayout(), linearLayout, false);
                        linearLayout.addView(item);
                    }
                    for (int i = 0; i < rivalSize; i++) {
                        GroupHonorStudent student = rivalList.get(rivalSize - 1 - i);
                        View item = LayoutInflater.from(mContext).inflate(
                                getStuLayout(), linearLayout, false);
                        linearLayout.addView(item);
                        viewHashMap.put("" + student.getStuId(), item);
                    }
                    List<GroupHonorStudent> selfList = groupInfo.getSelfList();
                    int selfSize = selfList.size();
                    for (int i = 0; i < selfSize; i++) {
                        GroupHonorStudent student = selfList.get(i);
                        ViewGroup item = (ViewGroup) LayoutInflater.from(mContext).inflate(
                                getStuLayout(), linearLayout, false);
                        // Only the local user's seat gets the scan overlay; that instance is
                        // returned.
                        if (student.isMe()) {
                            headScan = new HeadScan(mContext);
                            Rect studentHeaderRect = mLiveRoomProvider.getAnchorPointViewRect("student_header");
                            // The overlay's height follows the student header. On pad it becomes
                            // (height - 16dp - 17dp) × 116 / 150; for example, 300 px with 66 px
                            // of dp margins gives 234 × 116 / 150 = 180.
                            int heightHS = studentHeaderRect.bottom - studentHeaderRect.top;
                            if (isPad) {
                                heightHS = (heightHS - (XesDensityUtils.dp2px(16) + XesDensityUtils.dp2px(17))) * 116 / 150;
                            }
                            RelativeLayout.LayoutParams hslayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightHS);
                            headScan.setId(R.id.hs_live_business_agora_scan);
                            if (isPad) {
                                // On pad the overlay hangs from the top at the header's top plus
                                // 12dp; on phone it sits on the bottom of the seat.
                                hslayoutParams.topMargin = studentHeaderRect.top + XesDensityUtils.dp2px(12);
                                hslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            } else {
                                hslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                            item.addView(headScan, hslayoutParams);
                        }
                        linearLayout.addView(item);
                        viewHashMap.put("" + student.getStuId(), item);
                    }
                    for (int i = 0; i < (3 - selfSize); i++) {
                        View item = LayoutInflater.from(mContext).inflate(
                                getEmptyLayout(), linearLayout, false);
                        linearLayout.addView(item);
                    }
                }
            }
            return headScan;
        }

        /**
         * Placeholder seat layout, with a separate pad variant.
         */
        int getEmptyLayout() {
            int id = R.layout.item_live_1v6_gesture_empty;
            if (isPad) {
                id = R.layout.item_live_1v6_gesture_empty_pad;
            }
            return id;
        }

        /**
         * Student seat layout, with a separate pad variant.
         */
        int getStuLayout() {
            int id = R.layout.item_live_1v6_gesture_stu;
            if (isPad) {
                id = R.layout.item_live_1v6_gesture_stu_pad;
            }
            return id;
        }

        /**
         * Merges the user's own group with the rivals, sorts them by getSort, drops entries whose
         * id is 0 or less, builds one seat per student and pads the row to six. An empty merged
         * list returns null and adds nothing.
         */
        private HeadScan checkSupportInOrderspeak(GroupHonorGroups3v3 groups3v3) {

            List<GroupHonorStudent> allList = new ArrayList<>();
            allList.addAll(groups3v3.getSelfList());
            allList.addAll(groups3v3.getRivalList());
            int listSize = allList.size();
            HeadScan headScan = null;
            if (listSize <= 0) {
                return headScan;
            }
            Collections.sort(allList, comparator);
            for (int i = 0; i < allList.size(); i++) {
                GroupHonorStudent student = allList.get(i);
                // 剔除无效数据
                if (student != null && student.getStuId() <= 0) {
                    allList.remove(i);
                    // Stepping back after a removal keeps the following element from being
                    // skipped.
                    i--;
                }
            }
            listSize = allList.size();
            for (int i = 0; i < listSize; i++) {
                GroupHonorStudent student = allList.get(i);
                ViewGroup item = (ViewGroup) LayoutInflater.from(mContext).inflate(
                        getStuLayout(), linearLayout, false);
                if (student.isMe()) {
                    headScan = new HeadScan(mContext);
                    Rect studentHeaderRect = mLiveRoomProvider.getAnchorPointViewRect("student_header");
                    int heightHS = studentHeaderRect.bottom - studentHeaderRect.top;
                    if (isPad) {
                        heightHS = (heightHS - (XesDensityUtils.dp2px(16) + XesDensityUtils.dp2px(17))) * 116 / 150;
                    }
                    RelativeLayout.LayoutParams hslayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightHS);
                    headScan.setId(R.id.hs_live_business_agora_scan);
                    if (isPad) {
                        hslayoutParams.topMargin = studentHeaderRect.top + XesDensityUtils.dp2px(12);
                        hslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        hslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    item.addView(headScan, hslayoutParams);
                }
                linearLayout.addView(item);
                viewHashMap.put("" + student.getStuId(), item);
            }
            // 补齐六个
            for (int i = 0; i < (6 - listSize); i++) {
                // Pads to six seats; for example, 5 valid students get 1 empty slot, and more than
                // six get none.
                View item = LayoutInflater.from(mContext).inflate(
                        getEmptyLayout(), linearLayout, false);
                linearLayout.addView(item);
            }

            return headScan;
        }

        /**
         * Builds the peer notice for groupmates, naming recipients by nickname and leaving out the
         * local user and id 0. If nobody is left, nothing is sent. Peers read body.id and
         * body.type in onReceiceMsg.
         */
        private void sendMsg1v6() {
            GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                GroupHonorGroups3v3 groupInfo = groupClassShareData.getGroupInfo();
                if (groupInfo != null) {
                    long[] ids = groupInfo.getAllIds();
                    List<String> uids = new ArrayList<>();
                    if (ids != null && ids.length > 0) {
                        for (long id : ids) {
                            if (stuid != id) {
                                if (id != 0) {
                                    // The long id is narrowed to int for the nickname lookup.
                                    String name = groupInfo.getNickname((int) id);
                                    uids.add("" + name);
                                }
                            }
                        }
                    }
                    if (!uids.isEmpty()) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", 10201);
                            JSONObject body = new JSONObject();
                            body.put("id", stuid);
                            body.put("type", lastRes);
                            body.put("silentNotice", true);
                            object.put("body", body);
                            sendMsg.sendMessage(uids, object, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Restores the full-screen state and toggle that realStart changed, then releases the
         * recognizer. The outer onStop calls this after detaching the RTC listener.
         */
        public void onStop() {
            FullChangeEventBridge.videoFull(getClass(), lastFullState);
            FullChangeEventBridge.fullEnable(getClass(), true);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            GestureRecogManager.getInstance().release();
        }
    }

    /**
     * CameraX analyzer running on poolExecutor. It hides the placeholder view on the first frame,
     * converts YUV_420_888 frames to NV21 with the preview rotation and passes them to process.
     * Every path shown closes the image, so CameraX can deliver the next one.
     */
    private class AIImageAnalysis implements ImageAnalysis.Analyzer {

        /**
         * Placeholder hidden on the first frame, then set to null so it is hidden once.
         */
        View view;

        AIImageAnalysis(View view) {
            this.view = view;
        }

        /**
         * Limits crash reporting to the first conversion or detection error per analyzer.
         */
        boolean crashPosted;

        int rotation1 = -1;

        @Override
        public void analyze(ImageProxy image) {
            if (view != null) {
                final View remove = view;
                view = null;
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        remove.setVisibility(View.GONE);
                    }
                });
            }
            if (process != null) {
                // Before the intro ends, frames are closed unused so the camera keeps streaming.
                if (!startScan) {
                    image.close();
                    return;
                }
                int format = image.getFormat();
                // Other formats are closed without detection.
                if (format == ImageFormat.YUV_420_888) {
                    try {
                        byte[] yuv420NV12 = yuv_420_888toNv21(image);
                        RTCEngine.RTCVideoData rtcVideoData = new RTCEngine.RTCVideoData();
                        rtcVideoData.rotation = getPreviewOrientation();
                        if (rotation1 != rtcVideoData.rotation) {
                            mLogtf.d("analyze:rotation1=" + rtcVideoData.rotation);
                        }
                        rotation1 = rtcVideoData.rotation;
                        rtcVideoData.width = image.getWidth();
                        rtcVideoData.height = image.getHeight();
                        rtcVideoData.data = yuv420NV12;
                        // A local copy guards against onStop setting process to null between the
                        // check and the call.
                        AiGesture aiGesture = process;
                        if (aiGesture != null) {
                            aiGesture.didCapturedVideoData(rtcVideoData);
                        }
                    } catch (Exception e) {
                        if (!crashPosted) {
                            crashPosted = true;
                            if (process != null) {
                                XrsCrashReport.postCatchedException(new LiveException(TAG, e));
                            }
                        }
                        e.printStackTrace();
                    }
                }
            }
            image.close();
        }
    }

    /**
     * Analysis executor created each time the camera opens; onStop shuts it down.
     */
    ThreadPoolExecutor poolExecutor;
    /**
     * Use cases currently bound, replaced by startCamera() and set to null when unbound.
     */
    private ImageAnalysis imageAnalysis;
    private Preview preview;
    /**
     * Camera provider from the completed future; a null value means the camera has not been set up
     * yet.
     */
    ProcessCameraProvider processCameraProvider;
}
