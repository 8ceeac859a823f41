/*
 * Media controller for 3v3 group class playback. It extends MediaControlLiveBackDriver with a
 * LiveBackSmallClassMediaControlView, a skip-rest tip overlay and a right-side popup for choosing
 * which chat messages to show. getMediaView creates the view on first use, with click actions that
 * forward seek feedback to the gesture view and open the message popup; initViews then adds both
 * views to the room. "mode" messages switch the controls between in-class and other modes, and the
 * class-message label follows isInClassMode on each change.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.app.Activity;
import android.content.Context;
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

public class Group3v3MediaControlLiveBackDriver extends MediaControlLiveBackDriver {

    private PopupWindowRight popupWindowRight;
    /**
     * Popup items pairing a label with a chat-state tag (1 for the teacher-only item, 0 for the
     * class or all item).
     */
    private Pair[] inClassData;
    private Pair[] otherClassData;

    public Group3v3MediaControlLiveBackDriver(ILiveRoomProvider liveRoomProvider, Bundle cacheData) {
        super(liveRoomProvider, cacheData);

        // Outside in-class mode the label starts as "全部消息"; in in-class mode the view's label is
        // left as it is here.
        if (!LiveBussUtil.isInClassMode(liveRoomProvider)) {
            if (mediaView instanceof LiveBackSmallClassMediaControlView) {
                ((LiveBackSmallClassMediaControlView) mediaView).setClassMessageText("全部消息");
            }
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
                    // The event is tagged with the parent driver class, not with this subclass.
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                }

                @Override
                public void onRealSeekControl(long current, long duration) {
                    // Seek feedback is shown only when a gesture view exists.
                    if (gestureView != null)
                        gestureView.setPlayTimeShow(current, duration);
                }

                @Override
                public void onRealSeekEnd() {
                    if (gestureView != null) {
                        gestureView.hidePlayTimeShow();
                    }
                }

                @Override
                public void selectMsgTypeOnClick() {
                    // Opens the popup before the default click handling runs.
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
            public void clickSkipRest(long seekMs) {
                // The value from the tip is multiplied by 1000 before seeking; for example, 90
                // becomes 90000.
                seekTo(seekMs * 1000);

            }
        });
        mLiveRoomProvider.addView(this, mSkipRestTipView, "media_control_tip", new LiveViewRegion("all"));
    }

    @Override
    public void onChanged(PluginEventData event) {
        super.onChanged(event);
        String operation = event.getOperation();
        if ("mark_unknow_button_show".equals(operation)) {
            boolean gshow = event.optBoolean("mark_unknow_button_show", false);
            // The event is ignored unless the view is a LiveBack1v6MediaControlView.
            if (mediaView == null || !(mediaView instanceof LiveBack1v6MediaControlView)) {
                return;
            }
            ((LiveBack1v6MediaControlView) mediaView).setMarkUnknowVisible(gshow);
        }
    }

    private void showMsgRightSlide() {
        // The popup and both item arrays are created only on the first open, so their labels keep
        // the mode of that moment; later opens just pick one of the two arrays by the current
        // mode.
        if (popupWindowRight == null) {
            popupWindowRight = new PopupWindowRight(mContext);
            inClassData = (new Pair[]{new Pair<>("只看老师", 1), new Pair<>(getClassMessageText(), 0)});
            otherClassData = (new Pair[]{new Pair<>("只看老师", 1), new Pair<>(getClassMessageText(), 0)});
        }
        popupWindowRight.setItemData(LiveBussUtil.isInClassMode(mLiveRoomProvider) ? inClassData : otherClassData);
        // Index 2 is only the starting value. The loop below replaces it with the index of the
        // item whose tag equals the view's chat state; for example, state 0 selects index 1.
        popupWindowRight.setItemClicked(2);
        popupWindowRight.setItemClickListener((position, text, tag) -> {
            if (mediaView != null) {
                mediaView.setSelectMsgText(text);
                mediaView.switchChatState((Integer) tag);
            }
        });
        int currentTag = mediaView.getChatState();
        for (int i = 0; i < popupWindowRight.getData().length; i++) {
            Pair datum = popupWindowRight.getData()[i];
            // Tags are boxed Integers; the cast unboxes them, so values are compared rather than
            // references.
            if ((Integer) datum.second == currentTag) {
                popupWindowRight.setItemClicked(i);
            }
        }
        popupWindowRight.showAtRight((Activity) mContext);
    }

    private String getClassMessageText() {
        // "本班消息" is returned in in-class mode. Otherwise the result is "全部消息".
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            return "本班消息";
        } else {
            return "全部消息";
        }

    }

    @Override
    public void onMessage(String key, String data) {
        if ("mode".equals(key)) {
            if (mediaView != null) {
                onModeChange();
            }
        }
    }

    private void onModeChange() {
        // In-class mode hides the stream switch and applies the message type; other modes show the
        // switch and reset the message type. The select control is visible in both modes.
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
}
