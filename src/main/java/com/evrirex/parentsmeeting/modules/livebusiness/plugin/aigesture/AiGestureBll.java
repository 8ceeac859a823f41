/*
 * Runs a hand-gesture interaction in a live class. onStart checks the permission with code 201 and
 * shows a grant tip if it is missing; otherwise it plays a PAG start animation with two sounds and
 * then hooks an AiGesture frame processor into the RTC engine for class patterns 32 and 38. On its
 * first captured frame, AiGesture starts GestureRecogManager, then runs detectPictureQuality on
 * every frame. A non-zero result reports the gesture to the server once, broadcasts it to the
 * other group members, and plays a result animation on the student's own avatar through
 * AiGestureQualityBll. The classes share isStart, startAnim, before, errorTip and viewHashMap, and
 * much of the view work is posted to the main handlers. onStop reverses all of it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.eaydu.omni.RTCEngine;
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
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.configs.LiveHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk.PkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.gesturerecog.GestureRecogManager;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.HeadScanQuality;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture.log.AiGestureLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util.AiGestureFile;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget.GroupHonorStudentComparator;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 手势识别插件
 */
public class AiGestureBll {
    /**
     * Log tag, also passed to DLLoggerToDebug in the constructor.
     */
    String TAG = "AiGestureBll";
    Context mContext;
    private ILiveRoomProvider mLiveRoomProvider;
    private DataStorage dataStorage;
    BaseLivePluginDriver pluginDriver;
    /**
     * 课程类型
     */
    private int pattern;
    private BaseLivePluginView startView;
    private String headUrl;
    /**
     * Frame processor created lazily by AiGestureQualityBll.registerVideo and nulled in onStop;
     * posted runnables check it for null to find out whether the session already ended.
     */
    private AiGesture process;
    /**
     * True between onStart and onStop; makes both calls no-ops when repeated and is re-read by
     * posted runnables before they attach views or listeners.
     */
    private boolean isStart = false;
    /**
     * Static, so shared by every instance; both sizes are overwritten with the real frame size on
     * the first captured frame and keep the 112x192 defaults until then.
     */
    public static int ALGO_WIDTH = 112;
    public static int ALGO_HEIGHT = 192;
    private BaseLivePluginView rootView;
    /**
     * Set once scanning may begin (after the start animation, or at once when no start file
     * exists) and cleared in onStop.
     */
    private boolean startScan = false;
    private SendMsg sendMsg;
    private int stuid;
    private BaseLivePluginView teamMateView;
    /**
     * True while a result animation is showing; frames are still run through detection but their
     * results are dropped until the animation ends or the 4-second fallback in showResult clears
     * it.
     */
    private boolean startAnim = false;
    /**
     * Elapsed-realtime mark used to throttle the "no gesture" tip; set when the recogniser
     * finishes init and when a result animation ends, and pushed 3 s into the future each time the
     * tip fires.
     */
    private long before = 0L;
    private BaseLivePluginView tipView;
    private String ircTypeKey;
    private String interativeId;
    /**
     * The tip TextView currently on screen, if any; showErrorTip replaces it, and a non-zero frame
     * result or the 3-second timer removes it.
     */
    private TextView errorTip;
    /**
     * Set only when the server accepts the first result; onStop plays the praise animation only if
     * this is true and the stop was not a cancel.
     */
    private boolean hasResult = false;
    /**
     * Maps a student id string to the view holding that student's avatar: the own id maps to the
     * "me" view and others map to slots student1..student5. Result and fly animations are added
     * into these views. Cleared in onStop.
     */
    private HashMap<String, View> viewHashMap = new HashMap<>();
    private EmptyRelePlugView errorPlugView;
    private XesPAGView pagView;
    private DLLoggerToDebug mLogtf;
    /**
     * Always an AiGestureQualityBll, created in the constructor; creating it registers event-bus
     * observers right away.
     */
    private BaseAiGestureBll baseAiGestureBll;
    private final String initModuleStr;
    /**
     * Read from the config of module 915 when that config exists; stays 0 otherwise.
     */
    protected int supportInOrderspeak;
    private boolean isPad;
    /**
     * The pool and both play tasks are created in realStart and stopped and released in stopPlay.
     */
    private LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundStartPlayTask;
    private LiveSoundPool.SoundPlayTask soundPopPlayTask;

    /**
     * Integer.parseInt on the user id throws NumberFormatException if the id is not numeric, so
     * construction fails in that case. The plugin action is registered here only, and onStop
     * unregisters it.
     */
    public AiGestureBll(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver, int pattern, String headUrl, String initModuleStr) {
        this.mContext = context;
        this.mLiveRoomProvider = liveRoomProvider;
        this.dataStorage = liveRoomProvider.getDataStorage();
        this.pluginDriver = pluginDriver;
        this.pattern = pattern;
        this.headUrl = headUrl;
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        stuid = Integer.parseInt(liveRoomProvider.getDataStorage().getUserInfo().getId());
        baseAiGestureBll = new AiGestureQualityBll();
        this.initModuleStr = initModuleStr;
        isPad = dataStorage.getRoomData().isPadMode();
        // Module 915's config string; an empty or null value leaves supportInOrderspeak at 0.
        String moduleStr = liveRoomProvider.getModule(String.valueOf(915));
        if (!TextUtils.isEmpty(moduleStr)) {
            supportInOrderspeak = LivePluginConfigUtil.getIntValue(moduleStr, "supportInOrderspeak");
        }
        // Lets other plugins ask for a gesture image: the request's int "type" is answered by
        // putting "url" into the same data object, with "" when no entry matches.
        liveRoomProvider.registerPluginAction(new IPluginAction() {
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

    /**
     * Must be set before a gesture is recognised; AiGesture skips all reporting and broadcasting
     * while this is null.
     */
    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }

    /**
     * A second call while started is ignored, so ircTypeKey and interativeId keep the first
     * values; both are used by the logs and by the publish and close events.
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
     * Reads the "gestureList" JSON array from the init module config and returns the "img" of the
     * first object whose "type" matches. For example, with
     * [{"type":1,"img":"a"},{"type":2,"img":"b"}], type 2 returns "b". It returns "" when nothing
     * matches or the list fails to parse.
     */
    private String getGestureImageByType(int type) {
        try {
            String gestureList = LivePluginConfigUtil.getStringValue(initModuleStr, "gestureList");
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
     * The publish event at the end is sent at once, while the view work runs later on the main
     * handler. Inside the runnable: without permission 201 a tip view is shown; with it, any tip
     * is removed and the start view is built and animated. registerVideo then runs whenever the
     * session is still started, even when only the tip was shown. It is skipped only when a start
     * view already exists, which stops repeated calls from onResume or the permission grant from
     * replaying the animation.
     */
    public void realStart() {
        AiGestureLog.sno_100_1(mLiveRoomProvider, interativeId);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The same permission code 201 is requested in checkPermission and rechecked in
                // onResume.
                if (!XesPermission.checkPermissionHave(mContext, 201)) {
                    initTipsView();
                } else {
                    if (isStart) {
                        if (tipView != null) {
                            mLiveRoomProvider.removeView(tipView);
                            tipView = null;
                        }
                        // A live start view means a previous call is still animating; returning
                        // here also skips registerVideo, because that call already ran it.
                        if (startView != null) {
                            return;
                        }
                        UserRTCStatus userRTCStatus = mLiveRoomProvider.getRtcBridge().
                                getUserStatus("", stuid, GroupClassUserRtcStatus.class);
                        // A video state of 0 for the student's own stream produces a toast asking
                        // to turn on the camera; the flow continues anyway.
                        if (userRTCStatus != null && userRTCStatus.getUserVideoState() == 0) {
                            XesToastUtils.showToast("打开摄像头识别手势哦");
                        }
                        startView = new BaseLayoutLivePluginView(mContext, R.layout.layout_live_quality_gesture_start);
                        if (isStart) {
                            soundStartPlayTask = new LiveSoundPool.SoundPlayTask(R.raw.livebus_aigesture_start, 1.0f, false);
                            soundPopPlayTask = new LiveSoundPool.SoundPlayTask(R.raw.livebus_aigesture_pop, 1.0f, false);
                            liveSoundPool = LiveSoundPool.createSoundPool();
                            // With no start file there is no animation, so scanning is enabled at
                            // once in the else branch.
                            File startFile = AiGestureFile.getStartFile();
                            if (startFile != null) {
                                RelativeLayout relativeLayout = startView.findViewById(R.id.lv_live_business_agora_start);
                                pagView = new XesPAGView(mContext);
                                PAGFile file = XesPAGFile.Load(startFile.getPath());
                                pagView.setComposition(file);
                                pagView.addListener(new SimplePagViewListener() {
                                    // Guards against the end callback firing more than once, so
                                    // the teardown below runs a single time per animation.
                                    boolean onAnimationEnd = false;

                                    @Override
                                    public void onAnimationStart(PAGView animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(PAGView animation) {
                                        Log.e(TAG, "onAnimationEnd=" + onAnimationEnd, new Exception());
                                        if (onAnimationEnd) {
                                            return;
                                        }
                                        onAnimationEnd = true;
                                        // The teardown is posted to the main handler instead of
                                        // running inside the PAG listener callback.
                                        LiveMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                onAnimationEndRun(animation);
                                            }
                                        });
                                    }

                                    public void onAnimationEndRun(PAGView animation) {
                                        XrsCrashReport.d(TAG, "onAnimationEnd:removeView:t=" + Thread.currentThread() + "," +
                                                "startView=" + startView);
                                        // Copies the field and nulls it before removeView, so
                                        // onStop or another pass sees null and does not remove the
                                        // same view twice.
                                        BaseLivePluginView tmpStartView = startView;
                                        if (tmpStartView != null) {
                                            startView = null;
                                            mLiveRoomProvider.removeView(tmpStartView);
                                        }
                                        if (pagView != null) {
                                            relativeLayout.removeView(pagView);
                                            pagView.stop();
                                            pagView = null;
                                        }
                                        // If onStop ran while the animation played, isStart is
                                        // false and the processor is not attached.
                                        if (isStart) {
                                            startScan = true;
                                            if (isQualityLive()) {
                                                if (process != null) {
                                                    // Frames start reaching AiGesture only from this
                                                    // point, so detection never overlaps the start
                                                    // animation.
                                                    mLiveRoomProvider.getRtcBridge().addMediaVideoProcessListener(process);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(PAGView animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(PAGView animation) {

                                    }
                                });
                                // Both sounds start together with the animation; stopPlay stops
                                // and releases them in onStop.
                                LiveSoundPool.play(mContext, liveSoundPool, soundStartPlayTask);
                                LiveSoundPool.play(mContext, liveSoundPool, soundPopPlayTask);
                                relativeLayout.addView(pagView);
                                pagView.play();
                                // Added to the "live_video" region only after the PAG view is
                                // already playing inside it.
                                mLiveRoomProvider.addView(pluginDriver, startView, "start", new LiveViewRegion("live_video"));
                            } else {
                                startScan = true;
                                if (isQualityLive()) {
                                    // The post is needed on the first run: process is still null
                                    // here and is created by registerVideo later in this same
                                    // runnable. The deferred check therefore finds it set.
                                    AppMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (process != null) {
                                                mLiveRoomProvider.getRtcBridge().addMediaVideoProcessListener(process);
                                            }
                                        }
                                    });
                                }
                            }
                            // Maps to GroupClassActionBridge.changeFrameActiveness through the
                            // quality helper; onStop calls it with false.
                            openVideo(true);
                            // Sends 1 here; onStop sends 0 with the same class key.
                            MessageActionBridge.questionShow(AiGestureBll.class, 1);
                        }
                    }
                }
                if (isStart) {
                    registerVideo();
                }

            }
        });
        QuestionActionBridge.questionPublishEvent(getClass(), ircTypeKey, interativeId, false);
    }

    private void registerVideo() {
        baseAiGestureBll.registerVideo();
    }

    /**
     * When cancel is true, the praise animation is skipped even if a result was accepted. UI
     * fields are removed on the main handler, while the processor is detached synchronously.
     * rootView and teamMateView are nulled at once and removed later, so a following onStart
     * builds fresh views.
     */
    public void onStop(boolean cancel) {
        if (!isStart) {
            return;
        }
        isStart = false;
        startScan = false;
        // hasResult is read and reset here, so a later session starts without the earlier result.
        boolean showEndAnim = hasResult;
        if (cancel) {
            showEndAnim = false;
        }
        hasResult = false;
        final boolean finalShowEndAnim = showEndAnim;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finalShowEndAnim) {
                    showEndAnim();
                }
                if (pagView != null) {
                    pagView.stop();
                    pagView = null;
                }
                BaseLivePluginView temp = startView;
                if (temp != null) {
                    startView = null;
                    if (temp.getParent() != null) {
                        mLiveRoomProvider.removeView(temp);
                    }
                }
                if (tipView != null) {
                    if (tipView.getParent() != null) {
                        mLiveRoomProvider.removeView(tipView);
                    }
                    tipView = null;
                }
            }
        });
        // Switches the frame activeness off, mirroring openVideo(true) in realStart.
        openVideo(false);
        // The listener is removed before process.onStop releases the recogniser, so the engine
        // stops delivering frames to the processor first.
        if (process != null) {
            mLiveRoomProvider.getRtcBridge().removeMediaVideoProcessListener(process);
            process.onStop();
            process = null;
        }
        if (rootView != null) {
            final BaseLivePluginView tempRootView = rootView;
            rootView = null;
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tempRootView.getParent() != null) {
                        mLiveRoomProvider.removeView(tempRootView);
                    }
                }
            });
        }
        if (teamMateView != null) {
            final BaseLivePluginView tempTeamMateView = teamMateView;
            teamMateView = null;
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tempTeamMateView.getParent() != null) {
                        mLiveRoomProvider.removeView(tempTeamMateView);
                    }
                }
            });
        }
        viewHashMap.clear();
        stopPlay();
        // Drops the image-lookup action registered in the constructor; onStart does not register
        // it again.
        mLiveRoomProvider.unRegisterPluginAction("event_key_get_ai_gesture_image_by_type");
        // Unregisters the quality helper's two event-bus observers.
        if (baseAiGestureBll != null) {
            baseAiGestureBll.stop();
        }
        MessageActionBridge.questionShow(AiGestureBll.class, 0);
        // Sends the close event with the same keys stored by onStart.
        QuestionActionBridge.questionCloseEvent(getClass(), ircTypeKey, interativeId, false,false);
    }

    /**
     * Does nothing when realStart never built the pool, for example when the permission was never
     * granted. The field is not nulled after release.
     */
    private void stopPlay() {
        if (liveSoundPool != null) {
            liveSoundPool.stop(soundStartPlayTask);
            liveSoundPool.stop(soundPopPlayTask);
            liveSoundPool.release();
        }
    }

    /**
     * Shows the permission prompt in the "ppt" region and keeps it in tipView; a click starts the
     * request, and realStart, onResume and onStop all look at tipView.
     */
    private void initTipsView() {
        final PermissionPluginView permissionPluginView = new PermissionPluginView(mContext);
        tipView = permissionPluginView;
        permissionPluginView.initData("摄像头");
        permissionPluginView.setPermissionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(tipView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLiveRoomProvider.addView(pluginDriver, tipView, "tip", new LiveViewRegion("ppt"));
    }

    /**
     * The parameter shadows the field, so a grant removes the view that was clicked. The tipView
     * field itself is nulled later, by realStart or onStop.
     */
    private void checkPermission(BaseLivePluginView tipView) {
        XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onDeny(String s, int i) {

            }

            @Override
            public void onGuarantee(String s, int i) {
                // The grant callback removes the tip and restarts the flow only if the session is
                // still running; a denial does nothing.
                XrsCrashReport.d(TAG, "onGuarantee:removeView:t=" + Thread.currentThread() + "," +
                        "tipView=" + tipView);
                mLiveRoomProvider.removeView(tipView);
                if (isStart) {
                    realStart();
                }
            }

            @Override
            public void onFinish() {

            }

            // This callback means the system will no longer prompt, so the user is told to grant
            // the permission in settings; the tip stays until onResume finds the permission
            // granted.
            @Override
            public void onNoAlert(String s, String s1) {
                BigLiveToast.showToast("去设置打开权限");
            }
        }, new int[]{201});
    }

    /**
     * Loads a Lottie praise animation from the praise download folder, using its "images"
     * subfolder and "data.json". It returns silently when the folder or file is missing or the
     * JSON is empty. The "${text}" text layer is replaced with a fixed completion message, every
     * font resolves to the default bold-italic typeface, and the view removes itself when the
     * animation ends.
     */
    private void showEndAnim() {
        File file = AiGestureFile.getPraiseDownFile();
        if (file != null) {
            if (file.exists()) {
                String path = file + "/images";
                String pathData = file + "/data.json";
                final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(path, pathData);
                String jsonStr = bubbleEffectInfo.getJsonStr();
                if (XesStringUtils.isEmpty(jsonStr)) {
                    return;
                }
                final BaseLayoutLivePluginView mLottieView = new BaseLayoutLivePluginView(mContext, R.layout.layout_live_1v6_gesture_end);
                final LottieAnimationView lottieAnimationView = mLottieView.findViewById(R.id.live_business_lottie);
                lottieAnimationView.setAnimationFromJson(jsonStr, null);
                lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        String fileName = asset.getFileName();
                        // Images are decoded from the downloaded folder by file name rather than
                        // from app assets.
                        return bubbleEffectInfo.getBitMapFromSdcard(fileName);
                    }
                });
                TextDelegate textDelegate = new TextDelegate(lottieAnimationView);
                textDelegate.setText("${text}", "互动已完成，棒棒哒～");
                lottieAnimationView.setTextDelegate(textDelegate);
                lottieAnimationView.setFontAssetDelegate(new FontAssetDelegate() {
                    @Override
                    public Typeface fetchFont(String fontFamily) {
                        return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
                    }
                });
                // Placed in the "live_video" region, the same region used by the start view.
                mLiveRoomProvider.addView(pluginDriver, mLottieView, "stop", new LiveViewRegion("live_video"));
                lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        XrsCrashReport.d(TAG, "showEndAnim:onAnimationEnd:mLottieView=" + mLottieView);
                        mLiveRoomProvider.removeView(mLottieView);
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
    }

    private void openVideo(boolean open) {
        baseAiGestureBll.openVideo(open);
    }

    /**
     * Handles the return from system settings: if the tip is still shown, the session is started
     * and permission 201 is now held, the flow restarts and removes the tip.
     */
    public void onResume() {
        if (tipView != null) {
            if (isStart) {
                if (XesPermission.checkPermissionHave(mContext, 201)) {
                    realStart();
                }
            }
        }
    }

    /**
     * Expects {"body":{"id":...,"type":...}}, which is the shape sent by sendMsgQuality. A missing
     * key throws JSONException to the caller, and no animation is shown.
     */
    public void onReceiceMsg(JSONObject data) throws JSONException {
        JSONObject jsonObject = data.getJSONObject("body");
        int uid = jsonObject.getInt("id");
        int type = jsonObject.getInt("type");
        XesLog.dt(TAG, "onReceiceMsg:uid=" + uid + ",type=" + type);
        showFlyAnim(uid, type);
    }

    public void showFlyAnim(int uid, int type) {
        baseAiGestureBll.showFlyAnim(uid, type);
    }

    /**
     * Patterns 32 and 38 attach the frame processor and broadcast results to teammates; pattern 32
     * alone also picks the older teammate layout.
     */
    protected boolean isQualityLive() {
        return pattern == 32 ||
                pattern == 38;
    }


    /**
     * Per-frame gesture recogniser attached to the RTC engine. init is -1 before start, 0 after a
     * failed start and 1 when ready; startinit makes sure only the first frame triggers init.
     * lastRes holds the latest detection result, and successTime counts non-zero results.
     */
    class AiGesture implements RTCEngine.IRTCMediaVideoProcess {
        private int init = -1;
        private boolean startinit = false;
        private int lastRes = 0;
        private int successTime = 0;
        private boolean hasSendResult = false;
        private boolean enableVide = true;
        private int headHeight;
        private ConstraintLayout mineContainer;
        private ConstraintLayout teammateContainer;
        /**
         * Frame format code passed to detectPictureQuality; registerVideo always creates the
         * processor with 1.
         */
        private final int fmt;
        /**
         * Last logged rotation; starting at -1 makes the first ready frame log its rotation.
         */
        int rotation1 = -1;

        private AiGesture(int fmt) {
            this.fmt = fmt;
        }

        /**
         * Called by HeadChange whenever the chat area reports a new header height; the height is
         * only applied once mineContainer has been set by registerVideo.
         */
        public void setHeadHeight(int headHeight) {
            this.headHeight = headHeight;
            if (mineContainer != null) {
                setStudentLp();
            }
        }

        /**
         * Gives the student's own avatar view the header height and moves the teammate view down
         * by the same amount through its top margin, so the two stack without overlap. It needs
         * mineContainer to be set.
         */
        private void setStudentLp() {
            View view = mineContainer.findViewById(R.id.group_quality_student_me);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.height = headHeight;
            view.setLayoutParams(lp);
            if (teamMateView != null) {
                ViewGroup.MarginLayoutParams teamLP = (ViewGroup.MarginLayoutParams) teamMateView.getLayoutParams();
                if (teamLP != null) {
                    teamLP.topMargin = headHeight;
                    teamMateView.setLayoutParams(teamLP);
                }
            }
        }

        /**
         * While init runs, frames are dropped because startinit is already true. After a failed
         * init (init 0), every frame falls through both branches and is ignored for the rest of
         * this processor's life.
         */
        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData videoData) {
            long time1 = SystemClock.elapsedRealtime();
            if (init == -1) {
                if (startinit) {
                    return;
                }
                startinit = true;
                // These static sizes are written once, from the first frame only; later size
                // changes are not recorded.
                ALGO_WIDTH = videoData.width;
                ALGO_HEIGHT = videoData.height;

                GestureRecogManager.getInstance().init(new GestureRecogManager.Listener() {
                    @Override
                    public void onSuccess(int result) {
                        baseAiGestureBll.onInitSuccess();
                        // Starts the error-tip throttle from the moment the model is ready, so the
                        // first "no gesture" tip waits at least 2 s.
                        before = SystemClock.elapsedRealtime();
                        init = 1;
                    }

                    @Override
                    public void onFail(int result, String message) {
                        init = 0;
                        baseAiGestureBll.onInitFail();
                    }
                });

            } else if (init == 1) {
                try {
                    // Measures only the time since time1 was taken at entry, then time1 is reset
                    // so the debug log below can show the detection time separately.
                    long copyUse = SystemClock.elapsedRealtime() - time1;
                    time1 = SystemClock.elapsedRealtime();
                    int rot = videoData.rotation;
                    if (rotation1 != videoData.rotation) {
                        mLogtf.d("didCapturedVideoData:rotation=" + videoData.rotation);
                    }
                    rotation1 = videoData.rotation;
                    // Detection runs on every frame, even during a result animation; only the
                    // startAnim check after it decides whether the result is used.
                    int result = GestureRecogManager.getInstance().detectPictureQuality(videoData.data, this.fmt, rot, videoData.width, videoData.height);
                    if (startAnim) {
                        return;
                    }
                    lastRes = result;
                    if (result == 0) {
                        // Example: init at before=10000, a zero result at 12000 gives 2000 >=
                        // 2000, so before becomes 15000 and the tip path runs; the next one needs
                        // a frame at 17000 or later. Continuous misses therefore trigger the tip
                        // at most once every 5 s.
                        if (time1 - before >= 2000) {
                            before = SystemClock.elapsedRealtime() + 3 * 1000;
                            showErrorTip();
                        }
                    } else {
                        if (AppConfig.DEBUG) {
                            XesLog.dt(TAG, "didRenderVideoData:result=" + result + ","
                                    + result + ",time=" + copyUse + "," + (
                                    SystemClock.elapsedRealtime() - time1) + ",rot=" + videoData.rotation);
                        }
                        if (errorTip != null) {
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (errorTip != null) {
                                        if (AppConfig.DEBUG) {
                                            XesLog.dt(TAG, "didRenderVideoData(removetip):lastRes=" + lastRes);
                                        }
                                        // lastRes is read again when the runnable runs; if a zero
                                        // result came in between, the tip stays.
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
                        // Blocks further results until showResult's animation end or its 4-second
                        // fallback clears the flag.
                        startAnim = true;
                        if (sendMsg != null) {
                            sendMsg();
                        }
                        // The last argument is 1 for the first success of this processor and 2 for
                        // every later one.
                        AiGestureLog.sno_100_2(mLiveRoomProvider, interativeId, successTime == 1 ? 1 : 2);
                        showResult(lastRes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(e);
                }
            }
        }

        @Override
        public void didRenderVideoData(long uid, RTCEngine.RTCVideoData videoData) {

        }

        /**
         * Collects the nicknames of every id in the group info except the student's own id and 0,
         * then sends them a type 10201 message whose body carries the sender id, the gesture
         * result and silentNotice=true. Nothing is sent when no other member is found.
         * onReceiceMsg on the receiving side reads the same id and type.
         */
        private void sendMsgQuality() {
            GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                GroupHonorGroups3v3 groupHonorGroups3v3 = groupClassShareData.getGroupInfo();
                if (groupHonorGroups3v3 != null) {
                    long[] ids = groupHonorGroups3v3.getAllIds();
                    List<String> strings = new ArrayList<>();
                    if (ids != null && ids.length > 0) {
                        for (long id : ids) {
                            if (stuid != id && id != 0) {
                                strings.add(groupHonorGroups3v3.getNickname((int) id) + "");
                            }
                        }
                    }
                    if (!strings.isEmpty()) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("type", 10201);
                            JSONObject body = new JSONObject();
                            body.put("id", stuid);
                            body.put("type", lastRes);
                            body.put("silentNotice", true);
                            json.put("body", body);
                            sendMsg.sendMessage(strings, json, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * In patterns 32 and 38 the broadcast goes out on every success, but the server report
         * goes out once per processor. The result is captured before the async call so the log
         * records the value that was reported.
         */
        private void sendMsg() {
            if (isQualityLive()) {
                sendMsgQuality();
            }
            if (hasSendResult) {
                return;
            }
            hasSendResult = true;
            int result = lastRes;
            sendMsg.sendFirstResult(lastRes, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    ResponseEntity responseEntity = (ResponseEntity) objects[0];
                    JSONObject json = (JSONObject) responseEntity.getJsonObject();
                    try {
                        // Adds the energy returned by the server under source code 27 and marks
                        // hasResult so onStop shows the praise animation.
                        PkBridge.onEnergyAdd(AiGestureBll.class, 27, json.getInt("energy"));
                        hasResult = true;
                        AiGestureLog.sno_100_3(mLiveRoomProvider, interativeId, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    // Only an HTTP_ERROR_FAIL status clears the flag, letting the next recognised
                    // gesture report again; other failures keep it set and the result is never
                    // resent.
                    if (errStatus == LiveHttpConfig.HTTP_ERROR_FAIL) {
                        hasSendResult = false;
                    }
                }
            });
        }

        private void showResult(final int result) {
            baseAiGestureBll.showResult(result);
        }

        /**
         * Registers the own avatar view in viewHashMap under stuid and returns the scan indicator
         * that is started and stopped around detection.
         */
        private HeadScanQuality updateItem() {
            HeadScanQuality headScan = mineContainer.findViewById(R.id.hs_live_business_agora_scan);
            View me = mineContainer.findViewById(R.id.group_quality_student_me);
            viewHashMap.put("" + stuid, me);
            if (mineContainer != null) {
                setStudentLp();
            }
            return headScan;
        }

        /**
         * Fills viewHashMap for other students: the self list without its first entry plus the
         * whole rival list, sorted with GroupHonorStudentComparator, are assigned in order to
         * slots student1..student5. The slot list is consumed by remove(0), so at most five
         * students fit; a sixth would throw IndexOutOfBoundsException. If headHeight is already
         * known, it is applied first.
         */
        private void updateTeamMate() {
            GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                GroupHonorGroups3v3 groupHonorGroups3v3 = groupClassShareData.getGroupInfo();
                if (groupHonorGroups3v3 != null) {
                    if (headHeight != 0) {
                        setStudentLp();
                    }
                    List<Integer> ids = new ArrayList<>();
                    ids.add(R.id.student1);
                    ids.add(R.id.student2);
                    ids.add(R.id.student3);
                    ids.add(R.id.student4);
                    ids.add(R.id.student5);
                    List<GroupHonorStudent> self = groupHonorGroups3v3.getSelfList();
                    List<GroupHonorStudent> groupHonorStudents = new ArrayList<>();
                    int size1 = self.size();
                    for (int i = 1; i < size1; i++) {
                        groupHonorStudents.add(self.get(i));
                    }
                    List<GroupHonorStudent> enemy = groupHonorGroups3v3.getRivalList();
                    size1 = enemy.size();
                    for (int i = 0; i < size1; i++) {
                        groupHonorStudents.add(enemy.get(i));
                    }
                    if (groupHonorStudents.size() > 0) {
                        Collections.sort(groupHonorStudents, new GroupHonorStudentComparator());
                    }
                    for (int i = 0; i < groupHonorStudents.size(); i++) {
                        GroupHonorStudent student = groupHonorStudents.get(i);
                        RelativeLayout relativeLayout = teammateContainer.findViewById(ids.remove(0));
                        viewHashMap.put("" + student.getStuId(), relativeLayout);
                    }
                }
            }
        }

        /**
         * Releases the shared GestureRecogManager; onStop calls this after removing the processor
         * from the engine.
         */
        public void onStop() {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            GestureRecogManager.getInstance().release();
        }

        private void showErrorTip() {
        }
    }

    /**
     * Quality-class helper that owns the scan indicator and the on-screen effects. Its constructor
     * subscribes to the "my_video_open" and "chat_message_provider" events, and stop unsubscribes
     * both.
     */
    private class AiGestureQualityBll implements BaseAiGestureBll {
        HeadScanQuality mHeadScan;
        private final float scale = 1.2f;
        private HeadChange headChange;
        /**
         * A type 1 event hides the scan indicator when mute is true and shows it otherwise; other
         * types are ignored.
         */
        Observer<PluginEventData> observer = new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                int type = pluginEventData.getInt("type");
                boolean mute = pluginEventData.getBoolean("mute");
                if (1 == type) {
                    if (mHeadScan != null) {
                        if (mute) {
                            //禁使用
                            mHeadScan.setVisibility(View.GONE);
                        } else {
                            mHeadScan.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        /**
         * Last header height reported through "chat_addview"; it is forwarded to the processor
         * when one exists.
         */
        private int headHeight;

        AiGestureQualityBll() {
            //观察是否禁使用自己流
            PluginEventBus.register(pluginDriver, "my_video_open", observer);
            PluginEventBus.register(pluginDriver, "chat_message_provider", headChange = new HeadChange());
        }

        /**
         * Creates the processor with format 1 and the two view layers only when they are missing,
         * so repeated calls reuse them. The container fields are set right away, but adding the
         * views is posted. Each posted runnable returns early if onStop already nulled process, so
         * no views are attached after the session ends.
         */
        @Override
        public void registerVideo() {
            if (process == null) {
                process = new AiGesture(1);
            }
            if (rootView == null) {
                rootView = new BaseLayoutLivePluginView(mContext, R.layout.layout_live_quality_gesture);
                final ConstraintLayout constraintLayout = rootView.findViewById(R.id.cl_live_quality_gesture_content);
                process.mineContainer = constraintLayout;
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (process == null) {
                            return;
                        }
                        // The own avatar layer goes into the "student_header" region; updateItem
                        // can only find its children after this add.
                        mLiveRoomProvider.addView(pluginDriver, rootView, "root", new LiveViewRegion(
                                "student_header"));
                        mHeadScan = process.updateItem();
                    }
                });
            }
            if (teamMateView == null) {
                int layout;
                // Pattern 32 uses the older teammate layout; every other pattern, including 38,
                // uses the new one.
                if (pattern == 32) {
                    layout = R.layout.layout_live_quality_gesture_teammate;
                } else {
                    layout = R.layout.layout_live_quality_new_gesture_teammate;
                }
                teamMateView = new BaseLayoutLivePluginView(mContext, layout);
                final ConstraintLayout teammateContainer = teamMateView.findViewById(R.id.cl_group_quality_teammate_container);
                process.teammateContainer = teammateContainer;
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (process == null) {
                            return;
                        }
                        // The teammate layer goes into "chat_message"; updateTeamMate then maps
                        // each shown student to a slot.
                        mLiveRoomProvider.addView(pluginDriver, teamMateView, "root", new LiveViewRegion(
                                "chat_message"));
                        process.updateTeamMate();
                    }
                });
            }
        }

        /**
         * Starts the scan indicator once the model is ready, on the main handler; if the root view
         * has not yet been added, mHeadScan is still null and nothing starts.
         */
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
            // A failed init shows a fixed failure tip; detection never runs for this processor
            // afterwards.
            showErrorTip("模型初始化失败");
        }

        @Override
        public void openVideo(boolean open) {
            // The open flag is passed in the first and last positions, with false in the two
            // middle ones.
            GroupClassActionBridge.changeFrameActiveness(getClass(), open,
                    false, false, open);
        }

        /**
         * Stops the scan and plays the own-result PAG inside a full-size FrameLayout added to the
         * student's avatar view. If the file is missing, fails to load, or no own view is
         * registered yet, startAnim is cleared after a 4-second delay instead, so detection still
         * resumes.
         */
        @Override
        public void showResult(final int result) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHeadScan != null) {
                        mHeadScan.stopScan();
                    }
                    boolean isMe = true;
                    File pag = AiGestureFile.getPagFile(result, isMe);
                    if (pag != null) {
                        final XesPAGView pagView = new XesPAGView(mContext);
                        PAGFile file = XesPAGFile.Load(pag.getPath());
                        final ViewGroup group = (ViewGroup) viewHashMap.get("" + stuid);
                        if (file == null || group == null) {
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startAnim = false;
                                    if (mHeadScan != null) {
                                        mHeadScan.startScan();
                                    }
                                }
                            }, 4000);
                            return;
                        }
                        final FrameLayout frameLayout = new FrameLayout(mContext);
                        frameLayout.addView(pagView, new FrameLayout.LayoutParams(-1, -1));
                        pagView.setComposition(file);
                        group.addView(frameLayout);
                        pagView.addListener(new SimplePagViewListener() {
                            @Override
                            public void onAnimationStart(PAGView animation) {
                                // Other own-frame elements are hidden while the result animation
                                // plays and shown again at its end.
                                GroupClassActionBridge.setSelfOtherVisible(AiGestureBll.class, false);
                            }

                            @Override
                            public void onAnimationEnd(PAGView animation) {
                                XrsCrashReport.d(TAG, "showResult:onAnimationEnd:pagView=" + pagView);
                                startAnim = false;
                                // Restarts the error-tip throttle, so a miss right after the
                                // animation waits 2 s before a tip.
                                before = SystemClock.elapsedRealtime();
                                pagView.stop();
                                // The view removal is posted so it runs after the end callback
                                // returns.
                                LiveMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLayout.removeView(pagView);
                                        group.removeView(frameLayout);
                                    }
                                });
                                if (mHeadScan != null) {
                                    mHeadScan.startScan();
                                }
                                GroupClassActionBridge.setSelfOtherVisible(AiGestureBll.class, true);
                            }
                        });
                        pagView.play();
                    } else {
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startAnim = false;
                                if (mHeadScan != null) {
                                    mHeadScan.startScan();
                                }
                            }
                        }, 4000);
                    }
                }
            });
        }

        /**
         * Shown only once the own avatar view is registered. The tip is bottom-aligned in an
         * overlay in "live_video" that is created once, and it replaces any earlier tip. Its
         * bottom margin is the header height minus 8 dp, which puts it just above the student
         * header. It removes itself after 3 s.
         */
        @Override
        public void showErrorTip(final String tip) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    View view = viewHashMap.get("" + stuid);
                    if (view != null) {
                        final TextView textView = new TextView(mContext);
                        textView.setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg);
                        textView.setLines(1);
                        textView.setText(tip);
                        textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_212831));
                        int padTop = XesDensityUtils.dp2px(13f);
                        int padBottom = XesDensityUtils.dp2px(22.62963f);
                        textView.setPadding(XesDensityUtils.dp2px(16), padTop, XesDensityUtils.dp2px(16), padBottom);
                        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (errorPlugView == null) {
                            errorPlugView = new EmptyRelePlugView(mContext);
                            mLiveRoomProvider.addView(pluginDriver, errorPlugView,
                                    "root", new LiveViewRegion("live_video"));
                        }
                        final RelativeLayout rl = errorPlugView.findViewById(R.id.rl_livebusiness_empty);
                        if (errorTip != null) {
                            rl.removeView(errorTip);
                        }
                        errorTip = textView;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        Rect headerRect = mLiveRoomProvider.getAnchorPointViewRect("student_header");
                        // Example: a header 120 px tall with 8 dp at 2.0 density gives a bottom
                        // margin of 120 - 16 = 104 px.
                        layoutParams.bottomMargin = (headerRect.bottom - headerRect.top) - XesDensityUtils.dp2px(8);
                        rl.addView(textView, layoutParams);
                        // The tip width is known only after layout, so the horizontal position is
                        // set in the first pre-draw pass and the listener removes itself so this
                        // runs once.
                        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                                Rect pptRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
                                Rect headerRect = mLiveRoomProvider.getAnchorPointViewRect("student_header");
                                // Centers the tip over the header strip to the right of the ppt
                                // area. Example: ppt width 1000, header width 200 and tip width
                                // 300 give 1000 - (300 - 200) / 2 = 950.
                                marginLayoutParams.leftMargin = (pptRect.right - pptRect.left) - ((textView.getWidth() -
                                        (headerRect.right - headerRect.left)) / 2);
                                textView.setLayoutParams(marginLayoutParams);
                                return false;
                            }
                        });
                        AppMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl.removeView(textView);
                                // A newer tip may have replaced this one within the 3 s; only the
                                // field's own view is cleared.
                                if (errorTip == textView) {
                                    errorTip = null;
                                }
                            }
                        }, 3 * 1000);
                    }
                }
            });
        }

        /**
         * Plays another student's gesture PAG (the non-self variant for that type) over that
         * student's slot. Nothing happens if uid has no slot in viewHashMap, or if the file is
         * missing or fails to load. That student's other slot elements are hidden during the
         * animation and restored at its end.
         */
        @Override
        public void showFlyAnim(final int uid, final int type) {
            final ViewGroup group = (ViewGroup) viewHashMap.get("" + uid);
            if (group != null) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        File pag = AiGestureFile.getPagFile(type, false);
                        if (pag != null) {
                            final XesPAGView pagView = new XesPAGView(mContext);
                            PAGFile file = XesPAGFile.Load(pag.getPath());
                            if (file == null) {
                                return;
                            }
                            pagView.setComposition(file);
                            group.addView(pagView);
                            pagView.addListener(new SimplePagViewListener() {
                                @Override
                                public void onAnimationStart(PAGView animation) {
                                    GroupClassActionBridge.setTeamOtherVisible(AiGestureBll.class, uid, false);
                                }

                                @Override
                                public void onAnimationEnd(PAGView animation) {
                                    XrsCrashReport.d(TAG, "showFlyAnim:onAnimationEnd:pagView=" + pagView);
                                    GroupClassActionBridge.setTeamOtherVisible(AiGestureBll.class, uid, true);
                                    pagView.stop();
                                    LiveMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            group.removeView(pagView);
                                        }
                                    });
                                }
                            });
                            pagView.play();
                        }
                    }
                });

            }
        }

        /**
         * Undoes the two registrations made in the constructor; onStop calls it.
         */
        @Override
        public void stop() {
            PluginEventBus.unregister("my_video_open", observer);
            PluginEventBus.unregister("chat_message_provider", headChange);
        }

        @Override
        public void showRefillView(boolean visible) {

        }

        /**
         * Reacts only to the "chat_addview" operation, whose int value under the same key is the
         * header height.
         */
        private class HeadChange implements Observer<PluginEventData> {
            @Override
            public void onChanged(PluginEventData event) {
                if ("chat_addview".equals(event.getOperation())) {
                    headHeight = event.getInt("chat_addview");
                    if (process != null) {
                        process.setHeadHeight(headHeight);
                    }
                }
            }
        }
    }
}
