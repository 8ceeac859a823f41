/*
 * Media controller for a live 3v3 group class. It adds a LiveGroup3v3MediaControlView to the room,
 * subscribes to the "media_control_bar" and "chat_message" plugin buses, and turns their events
 * into view updates for class, rate, mark, chat status and class PK controls. Room messages update
 * the local student count and react to mode changes. onDestroy removes the view and unregisters
 * both subscriptions that the constructor made.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseMediaControlDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveGroup3v3MediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class Group3v3MediaControlLiveDriver extends BaseMediaControlDriver {
    /**
     * Created on first use by getMediaView and set to null in onDestroy; the handlers in onMessage
     * and onChanged check it for null first.
     */
    LiveGroup3v3MediaControlView mediaView;

    public Group3v3MediaControlLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle cacheData) {
        super(liveRoomProvider, cacheData);
        initViews();
        PluginEventBus.register(this, "media_control_bar", this);
        PluginEventBus.register(this, "chat_message", this);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        if (mediaView == null) {
            mediaView = new LiveGroup3v3MediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void selectMsgTypeOnClick() {
                    super.selectMsgTypeOnClick();
                    // Opens the view's own message popup after the default handling.
                    mediaView.showMsgPopupWindow();
                }
            });
        }
        return mediaView;
    }

    public void initViews() {
        mLiveRoomProvider.addView(this, mediaView, "base", new LiveViewRegion("all"));
    }

    @Override
    public void onDestroy() {
        if (mediaView != null) {
            mLiveRoomProvider.removeView(mediaView);
            mediaView = null;
        }
        PluginEventBus.unregister("media_control_bar", this);
        PluginEventBus.unregister("chat_message", this);
    }

    @Override
    public void onMessage(String action, String msg) {
        if ("local_userCount".equals(action)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // A missing or non-positive count leaves the shown count unchanged, since the
                // default is -1; for example, {count: 3} shows 3 and {count: 0} is ignored.
                int localUserCount = jsonObject.optInt("count", -1);
                if (localUserCount > 0 && mediaView != null) {
                    mediaView.setStudentCount(localUserCount);
                }
            } catch (JSONException e) {
                // Malformed JSON is reported and otherwise ignored.
                LiveCrashReport.postCatchedException(TAG, e);
            }
        } else if ("mode".equals(action)) {
            if (mediaView != null) {
                mediaView.modeChange();
                // The message type is reset only when the room mode is not "in-class".
                if (!"in-class".equals(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    mediaView.resetMsgType();
                }
            }
        }
    }

    @Override
    public void onChanged(PluginEventData event) {
        // The parent's handling runs first for every event.
        super.onChanged(event);
        String operation = event.getOperation();
        switch (operation) {
            case "entity_class_button_show":
                if (mediaView != null) {
                    mediaView.setClassVisible(event.getBoolean("entity_class_button_show"));
                }
                break;
            case "video_rate_button_show":
                if (mediaView != null) {
                    mediaView.setSelectFlowMode(event.getInt("video_rate_button_show"));
                }
                break;
            case "live_mark_button_show":
                if (mediaView != null) {
                    mediaView.setMarkVisible(event.getBoolean("live_mark_button_show"));
                }
                break;
            case "live_mark_button_enable":
                if (mediaView != null) {
                    mediaView.setMarkEnable(event.getBoolean("live_mark_button_enable"));
                }
                break;
            case "chat_notice_status":
                // A missing status defaults to 0.
                int currentTag = event.optInt("chat_notice_status", 0);
                if (mediaView != null) {
                    mediaView.setChatStatus(currentTag);
                }
                break;
            case "media_control_classpk_flow_visible":
                // An absent flag defaults to visible.
                boolean visible = event.optBoolean("media_control_classpk_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setClassPkVisible(visible);
                }
            break;
            default:
                break;
        }
    }
}
