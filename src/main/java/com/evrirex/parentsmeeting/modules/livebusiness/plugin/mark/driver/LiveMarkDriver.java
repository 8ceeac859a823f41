/*
 * Drives the star-question feature during a live class. The constructor registers four bus
 * channels and builds the bll: LiveMarkUnknowBll when config showType is "2" and the room is not
 * record-live, otherwise LiveMarkBll. It then seeds the bll with the room mode. Pushed "mode" and
 * "classmode" messages are parsed as JSON and forwarded, and onChanged routes screenshot,
 * player-state and click events to the same bll. onDestroy unregisters the channels and then
 * destroys the bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkUnknowBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.IBigLiveMark;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.constant.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课中星题
 */


public class LiveMarkDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    /**
     * 课中星题类型标识
     */
    public static final int LIVE_MARK_MODULE_ID = 57;

    /**
     * Stays null when config is empty, so every message and event is then ignored through the null
     * checks.
     */
    protected IBigLiveMark mBaseLiveMarkBll;

    /**
     * initLiveMarkBll runs after the registrations and inside this constructor, so a subclass
     * override executes before the subclass constructor body.
     */
    public LiveMarkDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        PluginEventBus.register(this, "live_mark_event", this);
        PluginEventBus.register(this, "chat_message", this);
        PluginEventBus.register(this, "player_notice", this);
        PluginEventBus.register(this, "media_control_bar", this);

        initLiveMarkBll();
    }

    protected void initLiveMarkBll() {
        // Empty config leaves the bll null and skips the initial mode.
        if (XesStringUtils.isEmpty(mInitModuleJsonStr)) {
            return;
        }
        String showType = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "showType");
        // Example: showType "2" in a record-live room still yields LiveMarkBll; only a
        // non-record-live room with "2" gets the unknown variant.
        if (!mLiveRoomProvider.getDataStorage().isRecordLive() && !TextUtils.isEmpty(showType)
                && TextUtils.equals(showType, "2")) {
            mBaseLiveMarkBll = new LiveMarkUnknowBll(mLiveRoomProvider, this, mInitModuleJsonStr);
        } else {
            mBaseLiveMarkBll = new LiveMarkBll(mLiveRoomProvider, this, mInitModuleJsonStr);
        }
        // Starting mode comes from room data; later changes arrive through onMessage.
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        if (mBaseLiveMarkBll != null) {
            mBaseLiveMarkBll.onModeChange(mode);
        }
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            // Other message types are ignored. optString yields "" when the key is missing, so an
            // empty mode is still forwarded.
            if ("mode".equals(type)) {
                JSONObject object = new JSONObject(message);
                String mode = object.optString("mode");
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.onModeChange(mode);
                }
            } else if ("classmode".equals(type)) {
                JSONObject object = new JSONObject(message);
                String classMode = object.optString("classmode");
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.onClassModeChange(classMode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("live_mark_event", this);
        PluginEventBus.unregister("player_notice", this);
        PluginEventBus.unregister("chat_message", this);
        PluginEventBus.unregister("media_control_bar", this);
        // The bll is destroyed after unregistration, so no new bus events reach it once cleanup
        // starts.
        if (mBaseLiveMarkBll != null) {
            mBaseLiveMarkBll.onDestroy();
        }
    }

    @Override
    public void onChanged(PluginEventData data) {
        // Operations not listed fall through to default and are ignored.
        switch (data.getOperation()) {
            case "player_notice_screenshot"://截图
                int moduleId = data.getInt("player_notice_moduleid");
                if (moduleId == LIVE_MARK_MODULE_ID) {//星题模块
                    String screenShotUrl = data.getString("player_notice_screenshot");
                    // The live driver forwards the event's SEI time, where the playback driver
                    // passes 0.
                    long seiTime = data.getLong("player_notice_seitime");
                    long currentPosition = data.getLong("player_notice_currentposition");
                    if (mBaseLiveMarkBll != null) {
                        mBaseLiveMarkBll.onReceiveScreenshot(screenShotUrl, seiTime, currentPosition);
                    }
                }
                break;
            // Readiness follows the player: starting playback clears it, only a successful open
            // sets it, and an error clears it again.
            case "player_notice_play"://开始播放
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.setVideoReady(false);
                }
                break;
            case "player_open_success"://视频准备完成
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.setVideoReady(true);
                }
                break;
            case "player_error_code"://播放失败
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.setVideoReady(false);
                }
                break;
            case "live_mark_click":
                // Click geometry is stored in the static Constant fields before doMarkClickEvent
                // runs.
                Constant.posX = data.getInt("live_mark_click_pos_x");
                Constant.posY = data.getInt("live_mark_click_pos_y");
                Constant.width = data.getInt("live_mark_click_pos_width");
                Constant.height = data.getInt("live_mark_click_pos_height");
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.doMarkClickEvent();
                }
                break;
            // All three click operations reach the same doMarkClickEvent; what happens depends on
            // which bll was chosen at init.
            case "chat_mark_unknow_click":
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.doMarkClickEvent();
                }
                break;
            case "mark_unknow_button_click":
                if (mBaseLiveMarkBll != null) {
                    mBaseLiveMarkBll.doMarkClickEvent();
                }
                break;
            default:
                break;
        }
    }
}
