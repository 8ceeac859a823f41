/*
 * Runs a live-room sign-in plugin. The constructor posts a sign-in state request, and the reply
 * decides three things: whether the entity-class view starts as signed, whether a camera sign-in
 * prompt is built (in-training rooms only), and whether that prompt shows at once or is posted on
 * the main handler. Entity-class work goes through mEntityClassAction, whose setup also subscribes
 * the driver to plugin-bus events. Room messages and a switch to in-class close the camera prompt
 * and hide the class page. onDestroy cancels the scheduled prompt and tears both parts down.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera.QualitySignCameraBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.HttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.LogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EntityClassPkBuffEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.utils.ClassPkUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 精品点到签到
 */
public class QualitySignInDriver extends BaseLivePluginDriver implements SignInBack, Observer<PluginEventData> {

    public static final String TAG = "QualitySignInDriver";
    private static final String TAG_ENTITY_CLASS_PAGER = "EntityClassPager";
    private Context mContext;
    private Handler handler;
    private Runnable runnable;
    /**
     * Set true when the player reports error code 7 and false on player_open_success;
     * initEntityBll reads it to show the class page as soon as the page is created.
     */
    private boolean noTeacherStatus;
    /**
     * Opened lazily under fileName, only when a status-1 reply arrives at or after class start.
     */
    SharedPreferences sharedPreferences;
    String fileName = "live_business_sigin_in";
    /**
     * Window in seconds. If class starts within 1800 seconds the prompt shows at once; otherwise
     * it is scheduled to fire roughly this long before start.
     */
    private static final int DELAY_BEFORE_COURSE = 1800;
    /**
     * 仅在 in-training 模式下使用摄像头签到
     */
    private boolean isCameraSign;
    /**
     * Built only for in-training rooms when the reply has status 1 and class has not started. It
     * is reset to null whenever destroyed, so the scheduled runnable and the message handlers
     * check it first.
     */
    private QualitySignCameraBll signCameraBll;
    private DLLoggerToDebug mLogtf;
    private DataStorage dataStorage;

    /**
     * Reads logger, storage and context from the provider, requests the sign-in state, creates the
     * main-thread handler, and enables camera sign-in only when the room mode is exactly
     * "in-training".
     */
    public QualitySignInDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        mLogtf = new DLLoggerToDebug(provider.getDLLogger(), TAG);
        dataStorage = provider.getDataStorage();
        mContext = provider.getWeakRefContext().get();
        Log.d(TAG, "QualitySignInDriver: >> init module json > " + mInitModuleJsonStr);
        showSignInState(dataStorage.getPlanInfo().getId(), dataStorage.getUserInfo().getId());
        handler = LiveMainHandler.createMainHandler();
        if (provider.getDataStorage().getRoomData().getMode().equals("in-training")) {
            isCameraSign = true;
        } else {
            isCameraSign = false;
        }
    }

    protected boolean isHalfBody() {
        return false;
    }

    /**
     * Builds the request body from the plan id, student id and business id, adding pkType when
     * module 119 is configured. Integer.valueOf throws NumberFormatException if an id is not
     * numeric.
     */
    protected void showSignInState(String planId, String userId) {
        SignInEntity data = new SignInEntity();
        data.setPlanId(Integer.valueOf(planId));
        data.setStuId(Integer.valueOf(dataStorage.getUserInfo().getId()));
        data.setBizId(dataStorage.getPlanInfo().getBizId());
        if (isNewClassPk()) {
            data.setPkType(Integer.valueOf(getValue("pkType")));
        }
        // The state URL is read through ClassPkUtils with type 1.
        String url = getValue(HttpConfig.SIGN_STATE_URL_KEY, 1);
        mLiveRoomProvider.getHttpManager().sendJsonPost(url, data,
                new HttpCallBack() {
                    /**
                     * 网络请求成功
                     */
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // Only a response status of 1 is parsed; any other status leaves the
                        // plugin without entity-class or camera setup.
                        int state = responseEntity.getmStatus();
                        XesLog.dt(TAG, "getSignStatus onPmSuccess: state " + state);
                        if (state == 1) {
                            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                            Log.d(TAG, "onPmSuccess: json > " + jsonObject.toString());
                            // getInt throws JSONException when "status" is missing; onPmSuccess
                            // declares Exception, so that error leaves the callback.
                            int status = jsonObject.getInt("status");
                            jsonObject.optString("interactionId");
                            // Without room data no entity class is created and no prompt is
                            // scheduled.
                            if (dataStorage.getRoomData() == null) {
                                return;
                            }
                            long nowTime = dataStorage.getRoomData().getServeNowTime();
                            long startStampTime = dataStorage.getPlanInfo().getStartStampTime();
                            // Status 1 before start is the only path that opens the class view
                            // unsigned and builds the camera prompt. Status 1 at or after start,
                            // and any other status, initialise it as signed.
                            if (status == 1) {
                                if (nowTime >= startStampTime) {
                                    if (sharedPreferences == null) {
                                        sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                                    }
                                    initEntityBll(true);
                                    // Here "this" is the anonymous HttpCallBack, so its class is
                                    // what gets passed to the bridge.
                                    EntityClassEventBridge.hideIvHead(this.getClass());
                                } else {
                                    initEntityBll(false);
                                    if (isCameraSign) {
                                        signCameraBll = new QualitySignCameraBll(mContext, QualitySignInDriver.this, mLiveRoomProvider, mInitModuleJsonStr);
                                        signCameraBll.setLiveHttpManager(mLiveRoomProvider.getHttpManager());
                                        signCameraBll.setSignInBack(QualitySignInDriver.this);
                                        Gson gson = new Gson();
                                        // The whole reply JSON is mapped onto the buff entity with
                                        // Gson and handed to the camera prompt.
                                        EntityClassPkBuffEntity entity = gson.fromJson(jsonObject.toString(), EntityClassPkBuffEntity.class);
                                        signCameraBll.setData(entity);
                                    }
                                    // Seconds left until class starts, both times coming from room
                                    // and plan data.
                                    final long delayTime = startStampTime - nowTime;
                                    // Example: 600 seconds left gives showSignIn(600) at once.
                                    // When camera sign-in is off, neither branch shows anything.
                                    if (delayTime <= DELAY_BEFORE_COURSE) {
                                        //直接显示
                                        if (isCameraSign) {
                                            signCameraBll.showSignIn(delayTime);
                                        }
                                    } else {
                                        //定时显示
                                        if (null != handler) {
                                            {
                                                // By the time it fires, the prompt may already be
                                                // gone through message 101, a switch to in-class or
                                                // CloseSignInBll, which all null signCameraBll;
                                                // hence the recheck.
                                                runnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 签到模块可能已被关闭
                                                        if (isCameraSign && signCameraBll != null) {
                                                            signCameraBll.showSignIn(DELAY_BEFORE_COURSE);
                                                        }
                                                    }
                                                };

                                                Random random = new Random();
                                                // nextInt(61) adds a jitter of 0 to 60 extra
                                                // seconds, which liveLogShow records before the
                                                // post.
                                                int randomInt = random.nextInt(61);
                                                liveLogShow(randomInt);
                                                // Seconds become milliseconds. Example: start 3600 s
                                                // away with jitter 20 gives (3600 - 1800 + 20) *
                                                // 1000 = 1,820,000 ms, so it fires about 1780 s
                                                // before start while still passing 1800.
                                                handler.postDelayed(runnable, (delayTime - DELAY_BEFORE_COURSE + randomInt) * 1000);
                                            }
                                        }
                                    }
                                }
                            } else {
                                initEntityBll(true);
                            }

                        }
                    }

                    /**
                     * 网络请求失败(非网络)
                     */
                    @Override
                    public void onPmFailure(Throwable error, final String msg) {
                        // The failure message is shown as a centred toast through the main
                        // handler.
                        super.onPmFailure(error, msg);
                        XesLog.dt(TAG, "getSignStatus onPmFailure: state " + msg);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                XesToastUtils.showToastAtCenter(msg);
                            }
                        });
                    }

                    /**
                     * 网络请求错误(网络)
                     */
                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        // The error text from the response is shown as a centred toast through the
                        // main handler.
                        super.onPmError(responseEntity);
                        final String state = responseEntity.getErrorMsg();
                        XesLog.dt(TAG, "getSignStatus onPmError: state " + state);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                XesToastUtils.showToastAtCenter(state);
                            }
                        });
                    }
                });
    }

    /**
     * The scheduled prompt is cancelled first, then the entity class is destroyed and its bus
     * listeners removed, then the camera prompt is destroyed and cleared.
     */
    @Override
    public void onDestroy() {
        if (null != handler) {
            if (null != runnable) {
                handler.removeCallbacks(runnable);
            }
        }
        destroyEntityBll();
        if (null != signCameraBll) {
            signCameraBll.onDestroy();
            signCameraBll = null;
        }
    }

    /**
     * SignInBack callback, also called on a switch to in-class. Clearing the field makes the
     * pending runnable and later messages skip the prompt.
     */
    @Override
    public void CloseSignInBll() {
        if (null != signCameraBll) {
            signCameraBll.onDestroy();
            signCameraBll = null;
        }
    }

    /**
     * Reports the jitter under "SignInDebug". Any exception is caught and printed, so logging
     * cannot stop the postDelayed call that follows.
     */
    private void liveLogShow(int randomInt) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("SignInDebug");
            logHashMap.put("randomNum", String.valueOf(randomInt));
            mLiveRoomProvider.getDLLogger().log2SnoPv(LogConfig.LIVE_BUSNESS_SIGN_IN, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each message is parsed as JSON first; malformed text for any type only prints the
     * JSONException. Type 10119 forwards the payload to the entity class, 10120 posts its msg to
     * chat as a system notice, and 101 closes the camera prompt.
     */
    @Override
    public void onMessage(String type, String message) {
        Log.d(TAG, "onMessage: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            if ("mode".equals(type)) {
                String mode = jsonObject.getString("mode");
                // The new mode is passed as both old and new; onModeChange only looks at the new
                // one.
                onModeChange(mode, mode);
            } else if ("10119".equals(type)) {
                if (mEntityClassAction != null) {
                    mEntityClassAction.updateStudentData(jsonObject.toString());
                }
            } else if ("10120".equals(type)) {
                if (mEntityClassAction != null) {
                    String senderName = "系统通知";
                    String msg = jsonObject.optString("msg");
                    MessageActionBridge.showMsgInChat(SignInDriver.class, senderName, msg, 3);
                }
            } else if (String.valueOf(101).equals(type)) {
                if (null != signCameraBll) {
                    signCameraBll.onDestroy();
                    signCameraBll = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering "in-class" closes the camera prompt and hides the class page. When an entity class
     * exists, the media controller's entity-class entry is hidden for in-class and shown for any
     * other mode.
     */
    public void onModeChange(String oldMode, final String newMode) {
        if (TextUtils.equals("in-class", newMode)) {
            CloseSignInBll();
            hideEntityPager();
        }
        if (mEntityClassAction != null) {
            if (TextUtils.equals("in-class", newMode)) {
                MediaControllerEventBridge.entityClassShow(this.getClass(), false);
            } else {
                MediaControllerEventBridge.entityClassShow(this.getClass(), true);
            }
        }
    }

    /**
     * Stays null until a status reply arrives, and always null when module 119 is configured;
     * hence the null checks throughout.
     */
    EntityClassAction mEntityClassAction;

    /**
     * 实体班级
     *
     * @param isSign true 已签到，进入班级
     */
    private void initEntityBll(boolean isSign) {
        mLogtf.logTrace(TAG_ENTITY_CLASS_PAGER, "initEntityBll  isSign = " + isSign);
        if (isNewClassPk()) {
            return;
        }
        PluginEventBus.register(this, "entity_click", this);
        PluginEventBus.register(this, "player_notice", this);
        PluginEventBus.register(this, "entity_class", this);
        if (mEntityClassAction == null) {
            mEntityClassAction = new EntityClassBll(mLiveRoomProvider, this, mInitModuleJsonStr, isSign);
            // The room's time offset is passed on as the entity class's system time offset.
            mEntityClassAction.setSysTimeOffset(dataStorage.getRoomData().getTimeOffset());
            if (!isSign) {
                mEntityClassAction.showContentView();
            }
            if (noTeacherStatus) {
                showEntityPager();
            }
        }
    }

    /**
     * Mirrors initEntityBll: with module 119 configured nothing was registered, so nothing is torn
     * down.
     */
    private void destroyEntityBll() {
        if (isNewClassPk()) {
            return;
        }
        if (mEntityClassAction != null) {
            mEntityClassAction.onDestroy();
        }
        PluginEventBus.unregister("entity_click", this);
        PluginEventBus.unregister("player_notice", this);
        PluginEventBus.unregister("entity_class", this);
    }

    /**
     * Bus operations route to the entity class. Player events toggle noTeacherStatus and the page;
     * head, sign and seat events act only once the entity class exists.
     */
    @Override
    public void onChanged(PluginEventData data) {
        switch (data.getOperation()) {
            case "entity_click":
                EntityClassLog.clickMyClass(mLiveRoomProvider);
                if (mEntityClassAction != null) {
                    mEntityClassAction.showContentView();
                }
                break;
            case "player_open_success":
                noTeacherStatus = false;
                hideEntityPager();
                break;
            case "player_error_code":
                int errorCode = data.getInt("player_error_code");
                // Only code 7 marks the no-teacher state and shows the page; any other error code
                // hides it.
                if (errorCode == 7) {
                    noTeacherStatus = true;
                    showEntityPager();
                } else {
                    hideEntityPager();
                }
                break;
            case "entity_class_show_head":
                if (mEntityClassAction != null) {
                    mEntityClassAction.showIvHead();
                }
                break;
            case "entity_class_hide_head":
                if (mEntityClassAction != null) {
                    mEntityClassAction.hideIvHead();
                }
                break;
            case "entity_class_set_sign":
                if (mEntityClassAction != null) {
                    mEntityClassAction.setSign(true);
                }
                break;
            case "entity_class_set_sign_down":
                if (mEntityClassAction != null) {
                    mEntityClassAction.showCameraHead();
                    mEntityClassAction.startHeadAnim();
                    // The seat animation takes its buff value from the event's
                    // "entity_class_set_sign_buff" int.
                    mEntityClassAction.sitDown(data.getInt("entity_class_set_sign_buff"));
                }
                break;
            default:
        }
    }

    private void hideEntityPager() {
        if (mEntityClassAction != null) {
            mLogtf.logTrace(TAG_ENTITY_CLASS_PAGER, "hideEntityPager 隐藏实体班级页面");
            mEntityClassAction.hideContentView();
        }
    }

    /**
     * Outside in-class, the page opens before start unless it was closed before class. After end
     * it opens unless closed after class, and the class-over view is always added. Between start
     * and end nothing changes. In in-class the page is hidden.
     */
    private void showEntityPager() {
        mLogtf.logTrace(TAG_ENTITY_CLASS_PAGER, "showEntityPager  mode = " + dataStorage.getRoomData().getMode());
        if (!"in-class".equals(dataStorage.getRoomData().getMode())) {
            if (mEntityClassAction != null) {
                long nowTime = dataStorage.getRoomData().getServeNowTime();
                if (nowTime < dataStorage.getPlanInfo().getStartStampTime()) {
                    if (!mEntityClassAction.getBeforeClassClose()) {
                        mEntityClassAction.showContentView();
                    }
                }
                if (nowTime > dataStorage.getPlanInfo().getEndStampTime()) {
                    if (!mEntityClassAction.getAfterClassClose()) {
                        mEntityClassAction.showContentView();
                    }
                    mEntityClassAction.showClassOverContentView();
                }
            }
        } else {
            hideEntityPager();
        }
    }

    @Override
    public void signSitDown() {
        if (mEntityClassAction != null) {
            mEntityClassAction.startHeadAnim();
        }
    }

    @Override
    public void signSitDownWithBuff(int themeId) {

    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mEntityClassAction != null) {
            mEntityClassAction.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mEntityClassAction != null) {
            mEntityClassAction.onPause();
        }
    }

    /**
     * Config value lookup through ClassPkUtils using this room's provider.
     */
    private String getValue(String key) {
        return ClassPkUtils.getValue(key, mLiveRoomProvider);
    }

    private String getValue(String key, int type) {
        return ClassPkUtils.getValue(key, mLiveRoomProvider, type);
    }

    /**
     * True when the provider returns a non-empty config for module "119". That skips entity-class
     * setup and teardown and adds pkType to the request.
     */
    private boolean isNewClassPk() {
        return !TextUtils.isEmpty(mLiveRoomProvider.getModule("119"));
    }
}
