/*
 * Runs the half-body live control bar. It builds a LiveHalfBodyMediaControlView, adds it to the
 * "all" region and listens on the "media_control_bar" and "chat_message" channels. onMessage
 * updates the student count from JSON and reacts to mode changes. onChanged maps named plugin
 * operations onto the bar's class, rate, mark, chat-status and class-PK controls. onDestroy
 * removes the view and unregisters both channels, undoing the constructor's setup.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveHalfBodyMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class HalfBodyMediaControlLiveDriver extends BaseMediaControlDriver {
    /**
     * Declared here with the concrete view type. Because it has no initializer, a value assigned
     * while super(...) runs is not reset afterwards.
     */
    LiveHalfBodyMediaControlView mediaView;

    public HalfBodyMediaControlLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        // initViews adds whatever this field holds at this point.
        initViews();
        PluginEventBus.register(this, "media_control_bar", this);
        PluginEventBus.register(this, "chat_message", this);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        if(mediaView == null){
            mediaView =  new LiveHalfBodyMediaControlView(mContext,this,mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction(){
                @Override
                public void selectMsgTypeOnClick() {
                    super.selectMsgTypeOnClick();
                    // Qualified with the outer class to reach this driver's field with its
                    // concrete type, which provides showMsgPopupWindow.
                    HalfBodyMediaControlLiveDriver.this.mediaView.showMsgPopupWindow();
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
            // Clearing the field means that handlers arriving later find null and do nothing.
            mLiveRoomProvider.removeView(mediaView);
            mediaView = null;
        }
        PluginEventBus.unregister("media_control_bar", this);
        PluginEventBus.unregister("chat_message", this);
    }

    @Override
    public void onMessage(String event, String data) {
        if ("local_userCount".equals(event)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing count reads as -1, and only positive counts reach the view:
                // {"count":0} is ignored, while {"count":12} shows 12.
                int count = jsonObject.optInt("count", -1);
                if (count > 0 && mediaView != null) {
                    mediaView.setStudentCount(count);
                }
            } catch (JSONException e) {
                // Malformed JSON is reported and otherwise ignored.
                LiveCrashReport.postCatchedException(TAG, e);
            }
        } else if("mode".equals(event)){
            if(mediaView != null){
                mediaView.modeChange();
            }
        }
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        super.onChanged(pluginEventData);
        String operation = pluginEventData.getOperation();
        // A switch on a String throws NullPointerException if getOperation returns null.
        // Operations not listed fall through with no effect.
        switch (operation){
            case "entity_class_button_show":
                // Read with getBoolean and no default, unlike the two opt-reads further down.
                boolean isBtnVisible = pluginEventData.getBoolean("entity_class_button_show");
                if (null != mediaView) {
                    mediaView.setClassVisible(isBtnVisible);
                }
                break;
            case "video_rate_button_show":
                if (null != mediaView) {
                    mediaView.setSelectFlowMode(pluginEventData.getInt("video_rate_button_show"));
                }
                break;
            case "live_mark_button_show":
                if (null != mediaView) {
                    mediaView.setMarkVisible(pluginEventData.getBoolean("live_mark_button_show"));
                }
                break;
            case "live_mark_button_enable":
                if (null != mediaView) {
                    mediaView.setMarkEnable(pluginEventData.getBoolean("live_mark_button_enable"));
                }
                break;
            case "chat_notice_status":
                // A missing status defaults to 0.
                int chatStatus = pluginEventData.optInt("chat_notice_status",0);
                if(mediaView != null){
                    mediaView.setChatStatus(chatStatus);
                }
                break;
            case "media_control_classpk_flow_visible":
                // Defaults to true, so a missing flag shows the class-PK flow.
                boolean flowVisiable = pluginEventData.optBoolean("media_control_classpk_flow_visible",true);
                if (mediaView != null) {
                    mediaView.setClassPkVisible(flowVisiable);//半身直播
                }
                break;
        }
    }
}
