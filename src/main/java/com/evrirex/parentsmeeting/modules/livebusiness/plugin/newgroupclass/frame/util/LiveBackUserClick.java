/*
 * Shows a popup of audio and video actions next to a student's video view in a live room and
 * forwards the chosen action to subclasses. A click dismisses any previous popup and builds a new
 * one from the clicked user's RTC status. It then positions the popup against the view's window
 * location, depending on pad mode and the needUp setting. Button callbacks update the user's audio
 * or video state field before calling muteAudio, closeVideo or openVideo.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;

/**
 * 直播后点击视频框上浮窗相关
 */


public abstract class LiveBackUserClick implements OnUserClickListener {

    private RtcItemPopupWindow popupWindow;

    private Context mContext;

    private ILiveRoomProvider iLiveRoomProvider;

    private DataStorage dataStorage;

    /**
     * Passed into each new popup at click time, so changing it affects only popups created
     * afterwards.
     */
    private boolean isAudioItemActive = false;

    /**
     * When set, this overrides the pad and phone placement: the popup is placed below the view
     * using scale.
     */
    private boolean needUp = false;

    /**
     * This factor applies only in the needUp placement, where it stretches the view's width and
     * height.
     */
    private float scale = 1;

    private boolean supportSticker = false;

    /**
     * The context comes from a weak reference and is read once here. Later popups are built with
     * it, and it is cast to Activity to get the decor view.
     */
    public LiveBackUserClick(ILiveRoomProvider iLiveRoomProvider) {
        this.iLiveRoomProvider = iLiveRoomProvider;
        this.mContext = iLiveRoomProvider.getWeakRefContext().get();
        this.dataStorage = iLiveRoomProvider.getDataStorage();
    }

    public void setNeedUp(boolean needUp) {
        this.needUp = needUp;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isAudioItemActive() {
        return isAudioItemActive;
    }

    public void setAudioItemActive(boolean audioItemActive) {
        isAudioItemActive = audioItemActive;
    }

    @Override
    public void onUserClick(UserRTCStatus userRTCStatus, AbsStudentView studentView) {
        // Only one popup is kept. The old one is dismissed before its reference is replaced.
        if (null != this.popupWindow) {
            this.popupWindow.dismiss();
        }
        popupWindow = new RtcItemPopupWindow(mContext, iLiveRoomProvider,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dataStorage,
                userRTCStatus,
                isAudioItemActive(),
                true,
                supportSticker);

        // When both the video and audio buttons are hidden, the popup is built but never shown.
        if (this.popupWindow.isHideVideoButton() && this.popupWindow.isHideAudioButton()) {
            return;
        }
        int[] location = new int[2];
        studentView.getLocationInWindow(location);
        int x;
        int y;
        if (isPad()) {
            this.popupWindow.setBackground(R.drawable.live_business_ps_3v3_hotword_bg_up);
            // This centres the popup horizontally on the view. For example, with the view at
            // x=100, width 80, and popup width 200, x = 100 - (100 - 40) = 40.
            x = location[0] - (this.popupWindow.getContentView().getMeasuredWidth() / 2 - studentView.getWidth() / 2);
            // In pad mode, the popup sits just below the view with the upward-arrow background. On
            // phones it sits directly above the view.
            y = location[1] + studentView.getHeight();
        } else {
            x = location[0] - (this.popupWindow.getContentView().getMeasuredWidth() / 2 - studentView.getWidth() / 2);
            y = location[1] - this.popupWindow.getContentView().getMeasuredHeight();
        }

        if (needUp) {
            this.popupWindow.setBackground(R.drawable.live_business_ps_3v3_hotword_bg_up);
            // The scaled shift moves x left by half the scaled view width. For example, with width
            // 80 and scale 1.5, x drops by 60.
            x = (int) (x - (studentView.getWidth() * scale) / 2);
            // 纵坐标基于视图原始位置计算
            y = (int) (location[1] + studentView.getHeight() * scale);
        }
        // The coordinates are in window space because they come from getLocationInWindow.
        this.popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);

        this.popupWindow.setUserVideoActionListener(new UserVideoActionListener() {

            @Override
            public void onMuteAudio(UserRTCStatus status, boolean isMuted) {
                LiveBackUserClick.this.popupWindow.dismiss();
                // Muted maps to audio state 0 and unmuted to 1. This is set on the clicked user's
                // status before the subclass hook runs.
                userRTCStatus.setUserAudioState(isMuted ? 0 : 1);
                LiveBackUserClick.this.muteAudio(status, isMuted);

                studentView.invalidateAudioUI();
            }

            @Override
            public void onMuteVideo(UserRTCStatus status, boolean isMuted) {
                LiveBackUserClick.this.popupWindow.dismiss();
                if (isMuted) {
                    // Video state uses the same encoding, 0 for closed and 1 for open, and is
                    // written before closeVideo or openVideo is called.
                    userRTCStatus.setUserVideoState(0);
                    LiveBackUserClick.this.closeVideo(userRTCStatus);
                } else {
                    userRTCStatus.setUserVideoState(1);
                    LiveBackUserClick.this.openVideo(userRTCStatus);
                }
            }
        });
    }

    /**
     * 关闭视频方法回调
     */
    public abstract void closeVideo(UserRTCStatus userRTCStatus);

    /**
     * 打开视频方法回调
     */
    public abstract void openVideo(UserRTCStatus userRTCStatus);

    /**
     * 关闭声音方法回调
     */
    public void muteAudio(UserRTCStatus userRTCStatus, boolean isMuted) {
    }

    /**
     * Pad layout applies only when the room is in pad mode and its mode string is exactly
     * "in-class".
     */
    protected boolean isPad() {
        return iLiveRoomProvider.getDataStorage().getRoomData().isPadMode() &&
                "in-class".equals(iLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    public void setSupportSticker(boolean supportSticker) {
        this.supportSticker = supportSticker;
    }
}
