/*
 * Drives the entity-class PK panel inside a live room. The constructor builds one
 * QualityEntityClassPkBll and registers for the "entity_click", "player_notice" and "entity_class"
 * bus keys. Live messages reach that object through onMessage, and bus events through onChanged.
 * Whether the panel shows depends on noTeacherStatus, which player events flip, on the room mode,
 * and on server time against the plan's start and end. Resume, pause and destroy are passed on to
 * the same object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.QualityEntityClassPkBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.utils.ClassPkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体班 PK 插件
 */
public class QualityClassPkDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    /**
     * Starts true, so the panel can show before any player event; "player_open_success" sets it
     * false and player error code 7 sets it true again.
     */
    private boolean noTeacherStatus = true;
    EntityClassAction mEntityClassAction;
    private Context mContext;
    private DataStorage dataStorage;

    public QualityClassPkDriver(ILiveRoomProvider provider, Bundle initData) {
        super(provider, initData);
        dataStorage = provider.getDataStorage();
        mContext = provider.getWeakRefContext().get();
        // Runs before the bus registrations, so the action object already exists when any event
        // handler needs it.
        initClassPk();

        PluginEventBus.register(this, "entity_click", this);
        PluginEventBus.register(this, "player_notice", this);
        PluginEventBus.register(this, EntityClassEventBridge.DATA_BUS_KEY_ENTITY, this);
    }

    private void initClassPk() {
        if (mEntityClassAction == null) {
            String duration = ClassPkUtils.getValue("courseDoneDuration", mLiveRoomProvider);
            // Falls back to the default 0 passed to tryParseInt when the stored value does not
            // parse.
            int courseDoneDuration = XesConvertUtils.tryParseInt(duration, 0);
            mEntityClassAction = new QualityEntityClassPkBll(mContext, mLiveRoomProvider, false, this, courseDoneDuration,false);
            mEntityClassAction.setSysTimeOffset(dataStorage.getRoomData().getTimeOffset());
            if (noTeacherStatus) {
                showEntityPager();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mEntityClassAction != null) {
            mEntityClassAction.onDestroy();
        }

        // Unregisters the same three keys registered in the constructor.
        PluginEventBus.unregister("entity_click", this);
        PluginEventBus.unregister("player_notice", this);
        PluginEventBus.unregister(EntityClassEventBridge.DATA_BUS_KEY_ENTITY, this);
    }

    @Override
    public void onMessage(String event, String message) {
        Log.d(TAG, "onMessage: " + message);
        JSONObject object;
        try {
            // The message is parsed before the event is checked, so a message that is not valid
            // JSON is dropped for every event, including those forwarded unchanged.
            object = new JSONObject(message);
            if ("mode".equals(event) || "beforeMode".equals(event)) {
                // A message flagged noTransAnim stops here, so neither the action object nor
                // onModeChange sees it.
                if (object.optBoolean("noTransAnim")) {
                    return;
                }
                // getString throws when "mode" is absent, and the catch below then drops the
                // message before anything is forwarded.
                String mode = object.getString("mode");
                if (mEntityClassAction != null) {
                    mEntityClassAction.onMessage(event, message);
                }
                // The same value is passed as both arguments; onModeChange reads only newMode.
                onModeChange(mode, mode);
            } else if ("10119".equals(event)) {
                if (mEntityClassAction != null) {
                    // Sends the re-serialized JSON rather than the original string.
                    mEntityClassAction.updateStudentData(object.toString());
                }
            } else if ("10120".equals(event)) {
                // Posts the message's "msg" field to chat as a system notice, tagged with
                // QualitySignInDriver.
                MessageActionBridge.showMsgInChat(QualitySignInDriver.class, "系统通知", object.optString("msg"), 3);
            } else if (String.valueOf(10115).equals(event) || String.valueOf(169).equals(event)
                    || String.valueOf(139).equals(event) || TextUtils.equals("classpk_tutor_f", event)
                    || TextUtils.equals("syn_classPK", event)
                    || TextUtils.equals("10152", event) || String.valueOf(10159).equals(event)) {
                // Each of these events is forwarded with its raw message; any event not matched
                // above is ignored.
                if (mEntityClassAction != null) {
                    mEntityClassAction.onMessage(event, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onModeChange(String oldMode, String newMode) {
        // The panel is updated first, then the media controller: entityClassShow gets false only
        // in "in-class" mode, and true otherwise.
        if (noTeacherStatus) {
            showEntityPager();
        } else {
            hideEntityPager();
        }
        if (TextUtils.equals("in-class", newMode)) {
            MediaControllerEventBridge.entityClassShow(this.getClass(), false);
        } else {
            MediaControllerEventBridge.entityClassShow(this.getClass(), true);
        }
    }

    @Override
    public void onChanged(PluginEventData data) {
        // Dispatches on the operation name alone, not on the bus key the event arrived under.
        switch (data.getOperation()) {
            case EntityClassEventBridge.ENTITY_CLASS_HIDE_HEAD:
                if (mEntityClassAction != null) {
                    mEntityClassAction.hideIvHead();
                }
                break;
            case EntityClassEventBridge.ENTITY_CLASS_SHOW_HEAD:
                if (mEntityClassAction != null) {
                    mEntityClassAction.showIvHead();
                }
                break;
            case EntityClassEventBridge.ENTITY_CLASS_SET_SIGN:
                if (mEntityClassAction != null) {
                    mEntityClassAction.setSign(true);
                }
                break;
            case EntityClassEventBridge.ENTITY_CLASS_SET_SIGN_DOWN:
                if (mEntityClassAction != null) {
                    // The head animation starts before sitDown receives the buff sent by
                    // EntityClassEventBridge.setSignDown.
                    mEntityClassAction.startHeadAnim();
                    mEntityClassAction.sitDown(data.getInt(EntityClassEventBridge.ENTITY_CLASS_SET_SIGN_BUFF));
                }
                break;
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
                int code = data.getInt("player_error_code");
                // Code 7 counts as no teacher stream, so the panel may show again, subject to mode
                // and time. Any other code hides it and leaves noTeacherStatus unchanged.
                if (code == 7) {
                    noTeacherStatus = true;
                    showEntityPager();
                } else {
                    hideEntityPager();
                }
                break;
            default:
                break;
        }
    }

    private void hideEntityPager() {
        if (mEntityClassAction != null) {
            mEntityClassAction.hideContentView();
        }
    }

    /**
     * 非上课模式时，按课前/课后时间决定是否显示
     */
    private void showEntityPager() {
        // In "in-class" mode the panel is always hidden. Otherwise, before the plan start it opens
        // unless closed for before class. After the plan end it opens unless closed for after
        // class, and the class-over view is shown either way. Between start and end nothing
        // changes. Example: now 1000, start 2000 takes only the before-class branch.
        if (!"in-class".equals(dataStorage.getRoomData().getMode())) {
            if (mEntityClassAction != null) {
                long nowTime = dataStorage.getRoomData().getServeNowTime();
                if (nowTime < dataStorage.getPlanInfo().getStartStampTime() && !mEntityClassAction.getBeforeClassClose()) {
                    mEntityClassAction.showContentView();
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
    protected void onLifecycleResume(LifecycleOwner lifecycleOwner) {
        super.onLifecycleResume(lifecycleOwner);
        if (mEntityClassAction != null) {
            mEntityClassAction.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner lifecycleOwner) {
        super.onLifecyclePause(lifecycleOwner);
        if (mEntityClassAction != null) {
            mEntityClassAction.onPause();
        }
    }
}
