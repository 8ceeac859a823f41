/*
 * Drives the student's sign-in before a live class. At construction it posts the student's plan
 * and ids to the sign-state URL from this module's config. A student who is not signed yet before
 * the start gets the selfie sign-in page, either at once or on a timer that fires 1800 seconds
 * before the start. Every successful reply also builds the entity-class action once, with its
 * event-bus subscriptions. Afterwards, room messages, mode changes and player events decide
 * whether that class page is shown or hidden. onDestroy cancels the timer, closes the sign-in page
 * and unregisters the events.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera.SignCameraBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.HttpConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in before class: asks the server for the student's sign state (the URL from this module's
 * config), opens the selfie sign-in page up to half an hour before class for a student not yet
 * signed, and drives the entity class page (the classroom with its seats).
 */
public class SignInDriver extends BaseLivePluginDriver implements SignInBack, Observer<PluginEventData> {

    public static final String TAG = "SignInDriver";
    /** Seconds before the start in which the sign-in page opens. */
    private static final int DELAY_BEFORE_COURSE = 1800;
    private final Context mContext;
    private final DataStorage dataStorage;
    private final DLLoggerToDebug mLogtf;
    /**
     * A main-looper handler, used both for the delayed sign-in and to show failure toasts from the
     * HTTP callbacks.
     */
    private final Handler handler = LiveMainHandler.createMainHandler();
    private Runnable runnable;
    /**
     * True while the player reports error code 7. It lets initEntityBll show the class page even
     * for a signed student.
     */
    private boolean noTeacherStatus;
    private SignCameraBll signCameraBll;
    private EntityClassAction mEntityClassAction;

    public SignInDriver(ILiveRoomProvider provider, Bundle arguments) {
        super(provider, arguments);
        mLogtf = new DLLoggerToDebug(provider.getDLLogger(), TAG);
        dataStorage = provider.getDataStorage();
        mContext = provider.getWeakRefContext().get();
        // The state request goes out during construction, before any lifecycle callback.
        showSignInState();
    }

    protected boolean isHalfBody() {
        return false;
    }

    private void showSignInState() {
        SignInEntity data = new SignInEntity();
        // The plan and user ids are parsed from strings to integers, so a non-numeric id makes
        // valueOf throw here.
        data.setPlanId(Integer.valueOf(dataStorage.getPlanInfo().getId()));
        data.setStuId(Integer.valueOf(dataStorage.getUserInfo().getId()));
        data.setBizId(dataStorage.getPlanInfo().getBizId());
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, HttpConfig.SIGN_STATE_URL_KEY);
        mLiveRoomProvider.getHttpManager().sendJsonPost(url, data, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Only a status-1 response is acted on, and only once room data is present, since
                // the times below come from it.
                if (responseEntity.getmStatus() != 1 || dataStorage.getRoomData() == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                int status = jsonObject.getInt("status");
                long nowTime = dataStorage.getRoomData().getServeNowTime();
                long startStampTime = dataStorage.getPlanInfo().getStartStampTime();
                // status 1: not signed yet; once class has begun the sign-in is over and the student sits in class
                if (status != 1 || nowTime >= startStampTime) {
                    // The class page is built in the signed mode here. If the student is unsigned
                    // but class has started, the head is also hidden through the event bridge.
                    initEntityBll(true);
                    if (status == 1) {
                        EntityClassEventBridge.hideIvHead(SignInDriver.class);
                    }
                    return;
                }
                initEntityBll(false);
                signCameraBll = new SignCameraBll(mContext, SignInDriver.this, mLiveRoomProvider, mInitModuleJsonStr, mEntityClassAction);
                signCameraBll.setLiveHttpManager(mLiveRoomProvider.getHttpManager());
                signCameraBll.setSignInBack(SignInDriver.this);
                signCameraBll.setInteractionId(jsonObject.optString("interactionId"));
                // Seconds left until the start. For example, if 600 remain, the sign-in opens now
                // with 600.
                final long delayTime = startStampTime - nowTime;
                if (delayTime <= DELAY_BEFORE_COURSE) {
                    signCameraBll.showSignIn(delayTime);
                } else {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The check covers CloseSignInBll running before the timer fires,
                            // which nulls the field.
                            if (signCameraBll != null) {
                                signCameraBll.showSignIn(DELAY_BEFORE_COURSE);
                            }
                        }
                    };
                    // For example, with 3000 seconds left the task waits (3000 − 1800) × 1000 =
                    // 1,200,000 ms, then opens the sign-in with 1800.
                    handler.postDelayed(runnable, (delayTime - DELAY_BEFORE_COURSE) * 1000);
                }
            }

            @Override
            public void onPmFailure(Throwable error, final String msg) {
                XesLog.dt(TAG, "getSignStatus onPmFailure: " + msg);
                // The toast is posted to the main handler so that it runs on the main thread,
                // whatever thread delivered the failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        XesToastUtils.showToastAtCenter(msg);
                    }
                });
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                final String msg = responseEntity.getErrorMsg();
                XesLog.dt(TAG, "getSignStatus onPmError: " + msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        XesToastUtils.showToastAtCenter(msg);
                    }
                });
            }
        });
    }

    private void initEntityBll(boolean isSign) {
        mLogtf.d("initEntityBll isSign = " + isSign);
        // Only the first call builds the action, so the later isSign value and the subscriptions
        // are never applied twice.
        if (mEntityClassAction != null) {
            return;
        }
        PluginEventBus.register(this, "entity_click", this);
        PluginEventBus.register(this, "player_notice", this);
        PluginEventBus.register(this, "entity_class", this);
        mEntityClassAction = new EntityClassBll(mLiveRoomProvider, this, mInitModuleJsonStr, isSign);
        // Passes the room's time offset to the class action, so its times line up with the server
        // clock.
        mEntityClassAction.setSysTimeOffset(dataStorage.getRoomData().getTimeOffset());
        // The page opens at once for an unsigned student, or for a signed one while no teacher is
        // in the room.
        if (!isSign || noTeacherStatus) {
            showEntityPager();
        }
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            // Every message type must carry a JSON body. A parse failure is printed and the
            // message is dropped.
            JSONObject jsonObject = new JSONObject(message);
            if ("mode".equals(type)) {
                onModeChange(jsonObject.getString("mode"));
            } else if ("10119".equals(type)) {
                if (mEntityClassAction != null) {
                    // Student data for the class page is forwarded only once the page exists.
                    mEntityClassAction.updateStudentData(jsonObject.toString());
                }
            } else if ("10120".equals(type)) {
                if (mEntityClassAction != null) {
                    // Once the class page exists, the message's msg field is shown in chat with a
                    // fixed system-notice label and type 3.
                    MessageActionBridge.showMsgInChat(SignInDriver.class, "系统通知", jsonObject.optString("msg"), 3);
                }
            } else if ("101".equals(type)) {
                // This message type closes the selfie sign-in page.
                CloseSignInBll();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onModeChange(String newMode) {
        boolean inClass = TextUtils.equals("in-class", newMode);
        // Entering class ends the sign-in and hides the class page. Any other mode leaves both as
        // they are.
        if (inClass) {
            CloseSignInBll();
            hideEntityPager();
        }
        if (mEntityClassAction != null) {
            // Tells the media controller to show the entity-class entry outside class and to hide
            // it in class.
            MediaControllerEventBridge.entityClassShow(getClass(), !inClass);
        }
    }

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
                // Once playback opens, the teacher is present, so the no-teacher flag is cleared
                // and the page hidden.
                noTeacherStatus = false;
                hideEntityPager();
                break;
            case "player_error_code":
                // 7: no teacher in the room yet
                noTeacherStatus = data.getInt("player_error_code") == 7;
                if (noTeacherStatus) {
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
                    // Only ever sets the signed flag to true; nothing here unsets it.
                    mEntityClassAction.setSign(true);
                }
                break;
            default:
        }
    }

    private void hideEntityPager() {
        if (mEntityClassAction != null) {
            mEntityClassAction.hideContentView();
        }
    }

    /** The class page shows outside class time only: before the start or after the end. */
    private void showEntityPager() {
        // In-class mode, or no action yet, hides the page instead of showing it.
        if (mEntityClassAction == null || "in-class".equals(dataStorage.getRoomData().getMode())) {
            hideEntityPager();
            return;
        }
        long nowTime = dataStorage.getRoomData().getServeNowTime();
        // Before the start, the page opens unless it was closed earlier in the before-class phase.
        // Between start and end, outside in-class mode, nothing is shown.
        if (nowTime < dataStorage.getPlanInfo().getStartStampTime() && !mEntityClassAction.getBeforeClassClose()) {
            mEntityClassAction.showContentView();
        }
        if (nowTime > dataStorage.getPlanInfo().getEndStampTime()) {
            if (!mEntityClassAction.getAfterClassClose()) {
                mEntityClassAction.showContentView();
            }
            // After the end, the class-over content is always shown, while the full page opens
            // only if it was not closed after class.
            mEntityClassAction.showClassOverContentView();
        }
    }

    @Override
    public void signSitDown() {
        if (mEntityClassAction != null) {
            // A finished sign-in starts the head animation on the class page, if that page exists.
            mEntityClassAction.startHeadAnim();
        }
    }

    @Override
    public void signSitDownWithBuff(int themeId) {
    }

    @Override
    public void CloseSignInBll() {
        if (signCameraBll != null) {
            // Freed and nulled, so repeated calls and the pending timer find nothing to act on.
            signCameraBll.onDestroy();
            signCameraBll = null;
        }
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

    @Override
    public void onDestroy() {
        if (runnable != null) {
            // The pending delayed sign-in is removed so that it cannot fire after teardown.
            handler.removeCallbacks(runnable);
        }
        CloseSignInBll();
        if (mEntityClassAction != null) {
            mEntityClassAction.onDestroy();
            // Unregistering happens only when the action exists, because the subscriptions are
            // made together with it in initEntityBll.
            PluginEventBus.unregister("entity_click", this);
            PluginEventBus.unregister("player_notice", this);
            PluginEventBus.unregister("entity_class", this);
        }
    }
}
