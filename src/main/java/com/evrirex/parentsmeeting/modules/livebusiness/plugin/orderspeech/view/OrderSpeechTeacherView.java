/*
 * Drives a single RTC participant tile for the order-speech feature. It works out a video state
 * from the participant's status and the room mode, and hands mic, volume and stream events to an
 * AudioStateListener instead of drawing them itself. setDataStorage must come before
 * updateRTCVideoState, because that method and isMe both read dataStorage. initViews finds the
 * video container and wires a root click, which reaches the OnUserClickListener only while mute is
 * enabled. Any video view attached through setVideoView is clipped to rounded corners of
 * headCornerSize.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

public class OrderSpeechTeacherView extends AbsStudentView<GroupClassUserRtcStatus> {

    protected DataStorage dataStorage;
    /**
     * Corner radius in pixels, worked out from 8dp in initViews. A video view attached before
     * initViews runs would get radius 0.
     */
    protected int headCornerSize;
    protected String mInitModuleJsonStr;
    protected boolean mIsEnglish = false;
    protected boolean mEnableMute = false;
    private boolean localMonitor = true;
    private ViewGroup videoContainer;
    private OnUserClickListener onUserClickListener;
    private AudioStateListener audioStateListener;
    private boolean isPlayBack;

    public OrderSpeechTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSpeechTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderSpeechTeacherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
        // Caches the language flag and the inherited fluent flag. updateRTCVideoState still reads
        // fluent mode straight from the room data on every call.
        this.mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        this.isFluent = dataStorage.getRoomData().isFluentMode();
    }

    public void setInitModuleJsonStr(String mInitModuleJsonStr) {
        this.mInitModuleJsonStr = mInitModuleJsonStr;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_quality_order_speech_teacher_view;
    }


    @Override
    protected void initViews(View rootView) {

        headCornerSize = XesDensityUtils.dp2px(8.0F);

        videoContainer = rootView.findViewById(R.id.fl_item_rtc_video_container);


        bindListener();
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userRtcStatus) {
        // The previous state is saved before videoStatus is reassigned, which happens on every
        // return path below.
        this.lastState = videoStatus;
        if (userRtcStatus == null) {
            videoStatus = RTCVideoState.NO_STUDENT;
            return videoStatus;
        }
        // Robots and a student id of 0 are settled here, so isMe is never evaluated for them.
        if (userRtcStatus.isRobot()
                || userRtcStatus.getStuId() == 0) {//机器人
            videoStatus = RTCVideoState.AI;
            return videoStatus;
        }

        // isMe compares against the stored userStatus field, not against the userRtcStatus
        // argument.
        boolean me = isMe();

        // The local user skips both the offline and the fluent-mode branches, so their own tile
        // goes on to the camera checks even when not joined.
        if (!userRtcStatus.isJoined() && !me) {
            videoStatus = RTCVideoState.OFFLINE;
        } else if (dataStorage.getRoomData().isFluentMode() && !me) {//极速模式
            videoStatus = RTCVideoState.FLUENT;
        } else if (userRtcStatus.hasCamera()) {
            videoStatus = RTCVideoState.CONNECTING;
            if (isOpenVideo) {
                if (userRtcStatus.isVideoPrepared()) {
                    if (userRtcStatus.getUserVideoState() != 0) {
                        videoStatus = RTCVideoState.CONNECTED;
                    } else {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    }
                }
            } else {
                videoStatus = RTCVideoState.NO_VIDEO;
            }
        } else {
            videoStatus = RTCVideoState.NO_VIDEO;
        }
        return videoStatus;
    }


    @Override
    public void invalidateAudioUI() {
        if (userStatus == null) {
            return;
        }
        if (userStatus.hasMic()) {
            // When recovering the last state, the mic shows as enabled only if audio is open and
            // the user's audio state is nonzero. Otherwise the display follows isOpenAudio alone.
            if (recoveryLasState) {
                if (!isOpenAudio) {
                    onMicEnable(false);
                } else if (userStatus.getUserAudioState() == 0) {
                    onMicEnable(false);
                } else {
                    onMicEnable(true);
                }
            } else {
                onMicEnable(isOpenAudio);
            }
        } else {
            onMicError();
        }
    }

    public void setEnableMute(boolean enableMute) {
        this.mEnableMute = enableMute;
    }

    public void bindListener() {

        // The click is tracked for analytics on every tap, but the listener is only notified while
        // mEnableMute is true.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnableMute) {
                    onUserClick(userStatus, OrderSpeechTeacherView.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void onUserClick(UserRTCStatus userRTCStatus, OrderSpeechTeacherView rtcBaseStudentItemView) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userRTCStatus, rtcBaseStudentItemView);
        }
    }


    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
    }

    @Override
    protected void onChoose(boolean choose) {
    }

    @Override
    protected void onMicEnable(boolean enable) {
        if (this.audioStateListener != null) {
            this.audioStateListener.onMicEnable(enable);
        }
    }

    @Override
    protected void onMicError() {
        if (this.audioStateListener != null) {
            this.audioStateListener.onMicError();
        }
    }

    /**
     * The videoState argument is not consulted. Every call reports the stream as online and makes
     * both the video view and its container visible.
     */
    @Override
    protected void onVideoState(RTCVideoState videoState) {
        if (this.audioStateListener != null) {
            this.audioStateListener.onMicOffline(false);
        }
        setVideoViewVisibility(true);
        videoContainer.setVisibility(View.VISIBLE);
    }

    private boolean isMe() {
        // Requires userStatus to be non-null. The string user id is matched against the numeric
        // student id as text, so stuId 123 matches an id of "123".
        return dataStorage.getUserInfo() != null
                && dataStorage.getUserInfo().getId().equals(String.valueOf(userStatus.getStuId()));
    }

    @Override
    public boolean setVideoView(View videoView) {
        // The base class attaches the view first. The rounded outline is applied afterwards, and
        // the base's visibility result is returned unchanged.
        boolean visible = super.setVideoView(videoView);
        videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        videoView.setClipToOutline(true);
        return visible;
    }

    public void destroy() {

    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        // The speaker volume is passed through unchanged. Nothing happens if no listener is set.
        if (this.audioStateListener != null) {
            this.audioStateListener.onAudioVolumeChange(volume);
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    public void setAudioStateListener(AudioStateListener audioStateListener) {
        this.audioStateListener = audioStateListener;
    }

    /**
     * These are the callbacks the tile hands its audio and stream UI to. The boolean passed to
     * onMicEnable is true when the mic should be shown as enabled, as decided in
     * invalidateAudioUI.
     */
    public interface AudioStateListener {

        /**
         * 说话音量变化
         */
        void onAudioVolumeChange(int volume);


        /**
         * 麦克风可用
         */
        void onMicEnable(boolean mute);

        /**
         * 麦克风不可用
         */
        void onMicError();

        /**
         * 流断开
         */
        void onMicOffline(boolean offline);
    }
}
