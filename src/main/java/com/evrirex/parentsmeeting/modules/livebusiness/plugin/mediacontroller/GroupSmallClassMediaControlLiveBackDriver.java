/*
 * Drives the small-class playback control bar, adding a message-filter slide panel to the shared
 * seek and mark-unknown wiring. getMediaView lazily builds a LiveBackSmallClassMediaControlView
 * whose message-type click opens the right-side popup. The popup lists a teacher-only entry and an
 * all-messages entry and writes the chosen chat state back to the bar. A "mode" message re-reads
 * class mode from LiveBussUtil and adjusts the flow buttons, the message type and the
 * class-message label; the constructor applies the non-class label once.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBack1v6MediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackSmallClassMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.SkipRestTipView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.PopupWindowRight;

public class GroupSmallClassMediaControlLiveBackDriver extends MediaControlLiveBackDriver {
    /**
     * Built on the first popup request and reused for later ones.
     */
    private PopupWindowRight popupWindowRight;
    /**
     * Items shown in class mode; each pair holds a label and the chat state that entry selects.
     */
    private Pair<String, Integer>[] groudChat;
    /**
     * Items shown outside class mode, built with the same contents as groudChat.
     */
    private Pair<String, Integer>[] otherGroudChat;

    public GroupSmallClassMediaControlLiveBackDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        // Runs after super, so it acts only if mediaView was already set during construction; the
        // label is the same one getClassMessageText returns outside class mode.
        if (!LiveBussUtil.isInClassMode(liveRoomProvider) && mediaView instanceof LiveBackSmallClassMediaControlView) {
            ((LiveBackSmallClassMediaControlView) mediaView).setClassMessageText("全部消息");
        }
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        if (mediaView == null) {
            mediaView = new LiveBackSmallClassMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void switchUrlOnClick() {
                    isInitPointView = false;
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                }

                @Override
                public void onRealSeekControl(long time, long max) {
                    if (gestureView != null) {
                        gestureView.setPlayTimeShow(time, max);
                    }
                }

                @Override
                public void onRealSeekEnd() {
                    if (gestureView != null) {
                        gestureView.hidePlayTimeShow();
                    }
                }

                @Override
                public void selectMsgTypeOnClick() {
                    // Opens the panel before the base action runs.
                    showMsgRightSlide();
                    super.selectMsgTypeOnClick();
                }
            });
        }
        return mediaView;
    }

    @Override
    public void initViews() {
        mLiveRoomProvider.addView(this, mediaView, "base", new LiveViewRegion("media_controller"));
        mSkipRestTipView = new SkipRestTipView(mLiveRoomProvider.getWeakRefContext().get());
        mSkipRestTipView.setCallBack(new SkipRestTipView.CallBack() {
            @Override
            public void clickSkipRest(long skipTime) {
                seekTo(skipTime * 1000);
            }
        });
        mLiveRoomProvider.addView(this, mSkipRestTipView, "media_control_tip", new LiveViewRegion("all"));
    }
    private void showMsgRightSlide() {
        // Both item arrays are built only here, so the all-messages label keeps the text chosen at
        // the first call even if the mode changes later.
        if (popupWindowRight == null) {
            popupWindowRight = new PopupWindowRight(mContext);
            Integer CHAT_ALL = 0;
            Integer CHAT_TEACHER = 1;
            // Teacher-only comes first with state 1, and the all-messages entry second with state
            // 0.
            groudChat = new Pair[]{new Pair<>("只看老师", CHAT_TEACHER), new Pair<>(getClassMessageText(), CHAT_ALL)};
            otherGroudChat = new Pair[]{new Pair<>("只看老师", CHAT_TEACHER), new Pair<>(getClassMessageText(), CHAT_ALL)};
        }
        popupWindowRight.setItemData(LiveBussUtil.isInClassMode(mLiveRoomProvider) ? groudChat : otherGroudChat);
        popupWindowRight.setItemClicked(2);
        // The listener is replaced on each call; the chosen pair's second value is cast back to
        // Integer as the new chat state.
        popupWindowRight.setItemClickListener((index, text, sate) -> {
            if (mediaView != null) {
                mediaView.setSelectMsgText(text);
                mediaView.switchChatState((Integer) sate);
            }
        });
        int CHAT_STATE = mediaView.getChatState();
        // Marks the item whose state equals the bar's current one: state 0 selects index 1, and
        // state 1 selects index 0. If none matches, the earlier setItemClicked(2) stays in effect.
        for (int i = 0, len = popupWindowRight.getData().length; i < len; i++) {
            // Unboxes the stored Integer, so this compares values rather than references.
            if (((Integer) popupWindowRight.getData()[i].second) == CHAT_STATE)
                popupWindowRight.setItemClicked(i);
        }
        // mContext must be an Activity here, or the cast throws ClassCastException.
        popupWindowRight.showAtRight((Activity) mContext);
    }
    private String getClassMessageText() {
        // Returns 本班消息 in class mode; otherwise 全部消息.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider))
            return "本班消息";
        return "全部消息";

    }
    @Override
    public void onMessage(String event, String data) {
        // Every other event is ignored here and is not passed to the superclass.
        if ("mode".equals(event)) {
            if (mediaView != null) {
                onModeChange();
            }
        }
    }
    /**
     * In class mode setSwFlowVisible(false) and setMsgType apply; otherwise the sw-flow button is
     * shown and the message type is reset. The select-flow button is shown in both cases, and the
     * label is then refreshed for the new mode.
     */
    private void onModeChange() {
        //      模式切换
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            mediaView.setSwFlowVisible(false);
            mediaView.setSelectFlowVisible(true);
            mediaView.setMsgType();
        } else {
            mediaView.setSwFlowVisible(true);
            mediaView.setSelectFlowVisible(true);
            mediaView.resetMsgType();
        }
        if (mediaView instanceof LiveBackSmallClassMediaControlView) {
            ((LiveBackSmallClassMediaControlView) mediaView).setClassMessageText(getClassMessageText());
        }
    }
    @Override
    public void onChanged(PluginEventData pluginEventData) {
        super.onChanged(pluginEventData);
        String operation = pluginEventData.getOperation();
        if ("mark_unknow_button_show".equals(operation)) {
            boolean enable = pluginEventData.optBoolean("mark_unknow_button_show", false);
            // Applied only when the bar is a LiveBack1v6MediaControlView, and a missing flag reads
            // as false.
            if (mediaView != null && mediaView instanceof LiveBack1v6MediaControlView) {
                ((LiveBack1v6MediaControlView) mediaView).setMarkUnknowVisible(enable);
            }
        }
    }
}
