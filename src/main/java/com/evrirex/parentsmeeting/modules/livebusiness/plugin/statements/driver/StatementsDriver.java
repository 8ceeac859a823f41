/*
 * Runs the live group speaking session from two signalling events: a group discussion message that
 * opens or closes it, and a mode message that closes it when the room enters training mode.
 * Opening lazily builds a StatementsBll, shows its pager, turns permission activeness off through
 * GroupClassActionBridge and logs the start to both StatementsLog and SpeechLogBridge. Closing
 * goes through onStop, which stops the bll with the saved start time, logs both ends and drops the
 * bll, and is followed by turning permission activeness back on. The lastOpen flag makes a
 * discussion close act only after an open.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.bll.StatementsBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.log.StatementsLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发言driver
 */
public class StatementsDriver extends BaseLivePluginDriver {

    StatementsBll statementsBll;

    String interactId;

    long startTime;
    /**
     * 直播间管理器
     */
    ILiveRoomProvider mLiveRoomProvider;
    /**
     * Last mode seen, so a mode message only acts when the room's mode has actually changed.
     */
    String mCurrentMode;
    private boolean mMuteRoom;
    /**
     * True between an accepted open and its close, so repeated close messages while it is false
     * are ignored.
     */
    boolean lastOpen = false;

    public StatementsDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mLiveRoomProvider = liveRoomProvider;
        mCurrentMode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
    }


    @Override
    public void onDestroy() {
        if (statementsBll != null) {
            statementsBll.onDestroy();
        }
    }

    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case StatementsConfig.STATEMENTS_IRC_TYPE://大组讨论分组
                // Discussion messages are dropped entirely in training mode, so neither an open
                // nor a close is handled there.
                if (isInTraningMode()) {
                    //在集训模式不处理逻辑
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(message);
                    // The payload nests its fields under a key equal to the event name itself, and
                    // a message without that object is ignored.
                    JSONObject properties = jsonObject.optJSONObject(event);
                    if (properties == null) {
                        return;
                    }
                    boolean open = properties.optBoolean("pub");
                    interactId = properties.optString("interactId");
                    //倒计时时间
                    int answerTime = properties.optInt("answerTime");
                    // 可获得的金豆
                    int goldNum = properties.optInt("goldNum");
                    boolean isTopic = jsonObject.optBoolean("local_init_topic");
                    boolean isTeamPk = LiveBussUtil.hasClassPk(mLiveRoomProvider);
                    if (open) {
                        // A second open while already open reuses the existing bll but shows the
                        // pager again and resets startTime.
                        if (statementsBll == null) {
                            statementsBll = new StatementsBll(this, null, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider, isTopic, false, interactId);
                        }
                        onStart(interactId);
                        // 发言
                        GroupClassActionBridge.changePermissionActiveness(getClass(),false);
                        StatementsLog.start(mLiveRoomProvider.getDLLogger(), interactId);
                        SpeechLogBridge.start(getClass(), interactId, StatementsConfig.STATEMENTS_EVENT_ID);
                        startTime = System.currentTimeMillis();
                        lastOpen = true;
                    } else {
                        if (lastOpen) {
                            // interactId here is the id just read from this close message, which
                            // has also overwritten the field that onStop logs.
                            onStop(interactId, properties.toString());
                            // 打开微课
                            GroupClassActionBridge.changePermissionActiveness(getClass(),true);
                            lastOpen = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    // The new mode is read from room data, not from the message; the message's own
                    // object is only passed on as the stop payload.
                    String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                    final JSONObject jsonObject = new JSONObject(message);
                    JSONObject properties = jsonObject.optJSONObject(event);
                    if (XesStringUtils.isEmpty(mode)) {

                    } else if (TextUtils.equals(mode, mCurrentMode)) {

                    } else {
                        mCurrentMode = mode;
                        // Unlike the discussion close, this stop does not check lastOpen, so it
                        // runs and logs an end even if no session was open.
                        if (isInTraningMode()) {
                            String properties1 = properties == null ? "" : properties.toString();
                            // 打开微课
                            onStop(interactId, properties1);
                            GroupClassActionBridge.changePermissionActiveness(getClass(),true);
                            lastOpen = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    private void onStart(String interactId) {
        if (statementsBll != null) {
            statementsBll.showPager(interactId);
        }
    }


    private void onStop(String interactId, String properties) {
        if (statementsBll != null) {
            statementsBll.stop(interactId, startTime, properties);
        }
        StatementsLog.end(mLiveRoomProvider.getDLLogger(), this.interactId);
        SpeechLogBridge.end(getClass(), this.interactId, StatementsConfig.STATEMENTS_EVENT_ID);
        // Clearing the bll here means the next open builds a new StatementsBll.
        statementsBll = null;
    }

    protected boolean isInTraningMode() {
        return LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }


    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (statementsBll != null) {
            statementsBll.onResume();
        }
    }
}
