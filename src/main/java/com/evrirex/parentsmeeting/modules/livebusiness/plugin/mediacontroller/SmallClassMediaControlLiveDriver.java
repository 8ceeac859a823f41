/*
 * Drives the media control bar of a small-class live room. It builds a
 * SmallClassLiveMediaControlView, adds it to the room's media_controller region and updates it
 * from two inputs: room messages arrive through onMessage, and plugin events registered under
 * media_control_bar arrive through onChanged. A right-side popup lets the user choose teacher-only
 * messages or class/all messages, and the label of the second choice follows whether the room is
 * in class mode. Most handlers check mediaView for null, so once onDestroy removes and clears the
 * view, late messages and events leave it alone.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livehelp.LiveHelpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseMediaControlDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.SmallClassLiveMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.PopupWindowRight;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播-插件-小班直播-MediaController
 *
 */
public class SmallClassMediaControlLiveDriver extends BaseMediaControlDriver {

    /**
     * Declared with the concrete small-class type so its extra setters can be called; getMediaView
     * fills it lazily and onDestroy clears it.
     */
    SmallClassLiveMediaControlView mediaView;
    /**
     * Item lists for the message popup, each pair holding a label and a chat-state tag, built once
     * together with the popup.
     */
    Pair[] inClassData;
    Pair[] otherClassData;
    PopupWindowRight popupWindowRight;

    public SmallClassMediaControlLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // initViews adds mediaView to the room, and the next step calls a setter on it, so the
        // view has to exist by this point.
        initViews();

        if (!LiveBussUtil.isInClassMode(liveRoomProvider)) {
            mediaView.setClassMessageText("全部消息");
        }
        // Subscribes this driver to media_control_bar plugin events, which arrive in onChanged;
        // onDestroy unregisters the same key.
        PluginEventBus.register(this, "media_control_bar", this);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        if (mediaView == null) {
            mediaView = new SmallClassLiveMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void selectMsgTypeOnClick() {
                    showMsgRightSlide();
                    super.selectMsgTypeOnClick();
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    MediaControllerEventBridge.markUnknowClick(SmallClassMediaControlLiveDriver.class);
                }

                @Override
                public void onHelpClick() {
                    super.onHelpClick();
                    // Toggles the help view through the help bridge after the parent's click
                    // handling.
                    LiveHelpBridge.toggleHelpView(SmallClassMediaControlLiveDriver.class);
                }
            });
        }
        return mediaView;
    }

    private void showMsgRightSlide() {
        // The popup and both item arrays are created only on the first show, so the second label
        // is fixed by the mode at that moment and later mode changes do not rewrite it.
        if (popupWindowRight == null) {
            popupWindowRight = new PopupWindowRight(mContext);
            inClassData = new Pair[]{
                    new Pair<>("只看老师", 1),
                    new Pair<>(getClassMessageText(), 0),
            };
            otherClassData = new Pair[]{
                    new Pair<>("只看老师", 1),
                    new Pair<>(getClassMessageText(), 0),
            };
        }
        // The mode is read again on every show to choose between the two arrays.
        popupWindowRight.setItemData(LiveBussUtil.isInClassMode(mLiveRoomProvider) ? inClassData : otherClassData);

        popupWindowRight.setItemClicked(2);
        // Picking an item puts its label on the control bar and switches the chat state to the
        // item's integer tag: 1 for teacher only, 0 for class or all messages.
        popupWindowRight.setItemClickListener((position, text, tag) -> {
            if (mediaView != null) {
                mediaView.setSelectMsgText(text);
                mediaView.switchChatState((Integer) tag);
            }
        });
        int chatState = mediaView.getChatState();
        Pair[] data = popupWindowRight.getData();

        //选中与当前聊天状态一致的项
        for (int i = 0; i < data.length; i++) {
            if ((Integer) data[i].second == chatState) {
                popupWindowRight.setItemClicked(i);
            }
        }

        popupWindowRight.showAtRight((Activity) mContext);

    }

    private String getClassMessageText() {
        if (mLiveRoomProvider != null && LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            return "本班消息";
        }
        return "全部消息";
    }

    public void initViews() {
        // Passes this class's own field, which is null unless getMediaView has already run.
        mLiveRoomProvider.addView(this, mediaView, "base", new LiveViewRegion("media_controller"));
    }

    @Override
    public void onDestroy() {
        // Removing and nulling the view makes the null-checked handlers skip it, and
        // onLifecycleDestroy also skips mediaView.onDestroy if this runs first.
        if (mediaView != null) {
            mLiveRoomProvider.removeView(mediaView);
            mediaView = null;
        }
        PluginEventBus.unregister("media_control_bar", this);
    }

    @Override
    public void onMessage(String event, String data) {
        if ("local_userCount".equals(event)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing count defaults to -1 and, like 0, is ignored, so the shown student
                // count changes only for positive values.
                int count = jsonObject.optInt("count", -1);
                if (count > 0 && mediaView != null) {
                    mediaView.setStudentCount(count);
                }
            } catch (JSONException e) {
                // Malformed JSON is reported and the count stays as it was.
                LiveCrashReport.postCatchedException(TAG, e);
            }
        } else if ("mode".equals(event) && mediaView != null) {
            onModeChange();
        }
    }

    private void onModeChange() {
        // Class mode hides the sw-flow control and calls setMsgType; other modes show it and call
        // resetMsgType. Both modes show select flow and refresh the message label from
        // getClassMessageText.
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

    @Override
    public void onChanged(PluginEventData data) {
        // The parent handles the event first, then this switch applies the small-class view
        // updates by operation name.
        super.onChanged(data);
        String operation = data.getOperation();
        switch (operation){
            case "media_control_sw_flow_visible":
                // These visibility flags default to shown when the value is absent, while
                // media_control_view_show below defaults to hidden.
                boolean mediaSwFlowVisible = data.optBoolean("media_control_sw_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setSwFlowVisible(mediaSwFlowVisible);
                }
                break;
            case "media_control_select_flow_visible":
                boolean mediaSelectFlowVisible = data.optBoolean("media_control_select_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setSelectFlowVisible(mediaSelectFlowVisible);
                }
                break;
            case "media_control_classpk_flow_visible":
                boolean mediaClassPkFlowVisible = data.optBoolean("media_control_classpk_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setClassPkVisible(mediaClassPkFlowVisible);
                }
                break;
            case "media_control_view_show":
                boolean mediaControlViewShow = data.optBoolean("media_control_view_show", false);
                if (mediaView != null) {
                    if (mediaControlViewShow) {
                        mediaView.show();
                    } else {
                        mediaView.hide();
                    }
                }
                break;

            case "mark_unknow_button_show":
                // These cases read values with getBoolean or getInt rather than an opt method, so
                // they have no fallback default here.
                if (mediaView != null) {
                    mediaView.setMarkUnknowVisible(data.getBoolean("mark_unknow_button_show"));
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

            case "video_rate_button_show":
                if (mediaView != null) {
                    // This case passes an integer mode to the view rather than a boolean.
                    mediaView.setSelectFlowMode(data.getInt("video_rate_button_show"));
                }
                break;

            case "entity_class_button_show":
                //实物按钮
                if (mediaView != null) {
                    mediaView.setClassVisible(data.getBoolean("entity_class_button_show"));
                }
                break;

            case "media_control_view_show_long":
                showLong();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner object) {
        // Forwards the lifecycle destroy to the view after the parent's handling, unless onDestroy
        // has already cleared the view.
        super.onLifecycleDestroy(object);
        if (mediaView != null){
            mediaView.onDestroy();
        }
    }

}
