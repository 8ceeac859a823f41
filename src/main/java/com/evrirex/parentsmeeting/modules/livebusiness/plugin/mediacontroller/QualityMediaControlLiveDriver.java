/*
 * Drives the quality-class variant of the live media control bar, built on
 * QualityLiveMediaControlView and placed in the "media_controller" region of the "base" layer. It
 * also handles the student count and the control toggles. It reacts to "mode" messages by
 * re-laying out the flow buttons and the message filter for class or non-class mode. It opens a
 * right-side popup for choosing a chat filter, and the options shown depend on that mode. The
 * class-message label comes from the plan scene, and help clicks toggle the help view through
 * LiveHelpBridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livehelp.LiveHelpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseMediaControlDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.QualityLiveMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.PopupWindowRight;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播直播间 控制栏
 */
public class QualityMediaControlLiveDriver extends BaseMediaControlDriver {
    QualityLiveMediaControlView mediaView;

    /**
     * The popup and its two option lists are built together on first use and then reused, so their
     * labels keep the scene text read at that moment.
     */
    PopupWindowRight popupWindowRight;
    /**
     * Options as (label, chat-state value) pairs: 1 for teacher only, 2 for this group, 0 for the
     * class-message option; used in class mode.
     */
    Pair[] inClassData;
    /**
     * Same options without the group entry, used outside class mode.
     */
    Pair[] otherClassData;

    public QualityMediaControlLiveDriver(ILiveRoomProvider provider, Bundle bundleBusiness) {
        super(provider, bundleBusiness);
        initViews();
        // Outside class mode the message label starts as "全部消息" whatever the plan scene is;
        // onModeChange later uses getClassMessageText instead.
        if (!LiveBussUtil.isInClassMode(provider)) {
            mediaView.setClassMessageText("全部消息");
        }
        PluginEventBus.register(this, "media_control_bar", this);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        if (mediaView == null) {
            mediaView = new QualityLiveMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void selectMsgTypeOnClick() {
                    // Opens the popup before running the base click handling, the reverse of the
                    // order used by the other overrides.
                    showMsgRightSlide();
                    super.selectMsgTypeOnClick();
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    MediaControllerEventBridge.markUnknowClick(QualityMediaControlLiveDriver.class);
                }

                @Override
                public void onHelpClick() {
                    super.onHelpClick();
                    LiveHelpBridge.toggleHelpView(QualityMediaControlLiveDriver.class);
                }
            });
        }
        return mediaView;
    }

    /**
     * 选择消息右侧滑框
     */
    private void showMsgRightSlide(){
        if (popupWindowRight == null) {
            popupWindowRight = new PopupWindowRight(mContext);
            inClassData = new Pair[]{new Pair<>("只看老师", 1),
                    new Pair<>("本组消息", 2), new Pair<>(getClassMessageText(), 0)};
            otherClassData = new Pair[]{new Pair<>("只看老师", 1),
                    new Pair<>(getClassMessageText(), 0)};
        }
        // The list is chosen each time the popup opens, so a mode switch between openings changes
        // which options appear.
        popupWindowRight.setItemData(LiveBussUtil.isInClassMode(mLiveRoomProvider) ? inClassData : otherClassData);
        // Index 2 is the default selection; the loop below moves it to the item that matches the
        // current chat state.
        popupWindowRight.setItemClicked(2);
        // A pick sets the button label to the chosen name and passes its pair value to
        // switchChatState; for example, choosing "只看老师" switches to state 1.
        popupWindowRight.setItemClickListener((position, name, value) -> {
            if (mediaView != null) {
                mediaView.setSelectMsgText(name);
                mediaView.switchChatState((Integer) value);
            }
        });

        // Example: chat state 1 marks index 0. With no match, the earlier index-2 selection stays.
        // Each matching index is marked, and because the values are distinct at most one matches.
        int chatState = mediaView.getChatState();
        Pair[] itemData = popupWindowRight.getData();
        for (int i = 0; i < itemData.length; i++) {
            if((Integer) itemData[i].second==chatState){
                popupWindowRight.setItemClicked(i);
            }
        }
        // mContext is cast to Activity to anchor the popup, so this driver needs an Activity
        // context.
        popupWindowRight.showAtRight((Activity) mContext);
    }
    public void initViews() {
        // Places the current mediaView field in the "media_controller" region of the "base" layer;
        // only getMediaView fills the field.
        mLiveRoomProvider.addView(this, mediaView, "base", new LiveViewRegion("media_controller"));
    }

    @Override
    public void onDestroy() {
        if (null != mediaView) {
            mLiveRoomProvider.removeView(mediaView);
            mediaView = null;
        }
        PluginEventBus.unregister("media_control_bar", this);
    }

    @Override
    public void onMessage(String msgname, String msg) {
        // Example: {"count":40} sets 40. A missing or non-positive count is ignored, and bad JSON
        // is reported to LiveCrashReport.
        if ("local_userCount".equals(msgname)) {
            JSONObject data = null;
            try {
                data = new JSONObject(msg);
                int count = data.optInt("count", -1);
                if (count > 0 && mediaView != null) {
                    mediaView.setStudentCount(count);
                }
            } catch (JSONException e) {
                LiveCrashReport.postCatchedException(TAG, e);
            }
        } else if ("mode".equals(msgname)) {
            if (mediaView != null) {
                onModeChange();
            }
        }
    }

    private void onModeChange() {
        // Class mode hides the definition switch and applies setMsgType, while other modes show it
        // and call resetMsgType. Both keep line selection visible and refresh the class-message
        // label.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            mediaView.setSwFlowVisible(false);
            mediaView.setSelectFlowVisible(true);
            mediaView.setClassMessageText(getClassMessageText());
            mediaView.setMsgType();
        } else {
            mediaView.setSwFlowVisible(true);
            mediaView.setSelectFlowVisible(true);
            mediaView.setClassMessageText(getClassMessageText());
            mediaView.resetMsgType();
        }
    }

    /**
     * 班级消息选项的文案
     */
    private String getClassMessageText() {
        // Scene 9 yields "全部消息"; any other scene, or a null provider, yields "本班消息".
        if(mLiveRoomProvider == null){
            return "本班消息";
        }
        if(mLiveRoomProvider.getDataStorage().getPlanInfo().getScene() == 9){
            return "全部消息";
        }else{
            return "本班消息";
        }
    }

    @Override
    public void onChanged(PluginEventData data) {
        // Base handling runs first. Besides the shared toggles, this switch adds a help-button
        // case.
        super.onChanged(data);
        switch (data.getOperation()) {
            case "media_control_sw_flow_visible":
                //标清/高清切换
                boolean swFlowVisible = data.optBoolean("media_control_sw_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setSwFlowVisible(swFlowVisible);
                }
                break;
            case "media_control_select_flow_visible":
                //线路选择
                boolean selectFlowVisible = data.optBoolean("media_control_select_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setSelectFlowVisible(selectFlowVisible);
                }
                break;
            case "media_control_classpk_flow_visible":
                boolean classpkFlowVisible = data.optBoolean("media_control_classpk_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setClassPkVisible(classpkFlowVisible);
                }
                break;
            case "media_control_view_show":
                // Defaults to hidden when the flag is missing; a null view ends the handler early.
                boolean viewShow = data.optBoolean("media_control_view_show", false);
                if (mediaView == null) {
                    return;
                }
                if (viewShow) {
                    mediaView.show();
                } else {
                    mediaView.hide();
                }
                break;
            case "media_control_view_show_long":
                showLong();
                break;
            case "entity_class_button_show":
                if (mediaView != null) {
                    mediaView.setClassVisible(data.getBoolean("entity_class_button_show"));
                }
                break;
            case "video_rate_button_show":
                if (mediaView != null) {
                    mediaView.setSelectFlowMode(data.getInt("video_rate_button_show"));
                }
                break;
            case "live_mark_button_show":
                if (mediaView != null) {
                    mediaView.setMarkVisible(data.getBoolean("live_mark_button_show"));
                }
                break;
            case "live_mark_button_enable":
                if (mediaView != null) {
                    mediaView.setMarkEnable(data.getBoolean("live_mark_button_enable"));
                }
                break;
            case "mark_unknow_button_show":
                if (mediaView != null) {
                    mediaView.setMarkUnknowVisible(data.getBoolean("mark_unknow_button_show"));
                }
                break;
            case "live_help_button_show":
                if (mediaView != null) {
                    // After setting the help button's visibility, the inherited hide() is also
                    // called in the same step.
                    mediaView.setHelpVisibility(data.getBoolean("live_help_button_show"));
                    hide();
                }
                break;
        }
    }
}
