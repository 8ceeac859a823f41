/*
 * Adapts the quality student card to a debate layout: it rounds the content and video corners to
 * 12 dp and maps each user's RTC status to an RTCVideoState, with READY_SPEECH taking priority. It
 * then sets the head, gold, video, state image and name for that state. updateRTCVideoState copies
 * the previous videoStatus into lastState before computing the new one. onVideoState compares
 * lastState with the new state to run head-to-video transitions through personVideoView, so that
 * copy must happen before onVideoState runs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

/**
 * 文件描述： 辩论赛布局
 */
public class StudentDebateView extends StudentQualityView {
    public StudentDebateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentDebateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StudentDebateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // The same 12 dp radius is used for both outlines; clipToOutline clips children, including
        // the video surface, to the rounded shape.
        headCornerSize = XesDensityUtils.dp2px(12);
        clContent.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        clContent.setClipToOutline(true);
        videoContainer.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        videoContainer.setClipToOutline(true);
    }

    public View getView() {
        return tvName;
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus status) {
        // Saved before videoStatus is overwritten; onVideoState reads it to detect transitions
        // into and out of CONNECTED.
        lastState = videoStatus;
        if (status != null && status.getGroupHonorStudent() != null) {

            boolean isMe = status.getGroupHonorStudent() == null ? false : status.getGroupHonorStudent().isMe();
            if (dataStorage.getRoomData() != null) {
                // Refreshed only when room data exists; otherwise the old value stays.
                isFluent = dataStorage.getRoomData().isFluentMode();
            }
            // The local user is always treated as joined. Any other unjoined user is READY_SPEECH
            // if waiting to speak, otherwise OFFLINE.
            if (!status.isJoined() && !isMe) {// 没有加入成功
                if (status.isReadySpeak()) {
                    videoStatus = RTCVideoState.READY_SPEECH;
                } else {
                    videoStatus = RTCVideoState.OFFLINE;
                }
            } else {// 已经加入成功
                // For a joined user the order of checks is READY_SPEECH, BACKSTAGE, teacher mute,
                // then camera. E.g. a user with a camera, video opened and a nonzero video state
                // who is not yet prepared stays CONNECTING.
                if (status.isReadySpeak()) {
                    videoStatus = RTCVideoState.READY_SPEECH;
                } else if (status.isBackstage()) {
                    videoStatus = RTCVideoState.BACKSTAGE;
                } else if (status.getTeacherMuteVideo() == 0) {
                    videoStatus = RTCVideoState.NO_VIDEO;
                } else if (status.hasCamera()) {
                    videoStatus = RTCVideoState.CONNECTING;
                    if (isOpenVideo) {
                        if (status.getUserVideoState() != 0) {
                            if (status.isVideoPrepared()) {
                                videoStatus = RTCVideoState.CONNECTED;
                            }
                        } else {
                            videoStatus = RTCVideoState.NO_VIDEO;
                        }
                    } else {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    }
                } else {
                    // Without a camera, only the local user with video opened gets CAMERA_ERROR;
                    // everyone else is NO_VIDEO.
                    if (isMe && isOpenVideo) {
                        videoStatus = RTCVideoState.CAMERA_ERROR;
                    } else {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    }
                }
            }
        } else {
            // A null status or a status without a student means an empty seat.
            videoStatus = RTCVideoState.NO_STUDENT;
        }
        return videoStatus;
    }

    /**
     * 根据视频状态设置UI
     *
     * @param videoState
     */
    @Override
    protected void onVideoState(RTCVideoState videoState) {

        boolean isMe = isMe();
        boolean isOffline = false;
        int headVisible = View.GONE;
        int infoVisible = View.VISIBLE;
        boolean videoVisible = false;
        int goldVisible = View.GONE;
        int resourceId = 0;
        boolean enableMute = false;
        // Leaving CONNECTED for NO_VIDEO only plays the head fade-in and returns, so gold, name
        // and the other views are not updated on this pass.
        if ((lastState == RTCVideoState.CONNECTED) && (videoState == RTCVideoState.NO_VIDEO)) {
            GroupHonorStudent student = userStatus.getGroupHonorStudent();
            if (student != null) {
                personVideoView.startIn(student.getIconUrl());
            }
            XesLog.dt(TAG, "onVideoState:(startIn)videoState=" + videoState);
            return;
        }
        // Entering CONNECTED from any other state hides the head, plays the fade-out and returns.
        // The CONNECTED case below therefore runs only when the state was already CONNECTED.
        if ((lastState != RTCVideoState.CONNECTED) && (videoState == RTCVideoState.CONNECTED)) {
            GroupHonorStudent student = userStatus.getGroupHonorStudent();
            if (student != null) {
                groupHead.setVisibility(View.GONE);
                personVideoView.startOut(student.getIconUrl());
            }
            XesLog.dt(TAG, "onVideoState:(startOut)videoState=" + videoState);
            return;
        }
        // The defaults above describe a state with info shown and head, gold, video, state image
        // and mute all off; each case turns on only what it needs.
        switch (videoState) {
            case BACKSTAGE:
            // Backstage and offline users lose the mic icon, and their head is drawn at half
            // alpha.
            case OFFLINE:
                ivMic.setVisibility(View.GONE);
                isOffline = true;
                goldVisible = View.VISIBLE;
                headVisible = View.VISIBLE;
                break;
            case NO_STUDENT:
                infoVisible = View.GONE;
                resourceId = R.drawable.bg_item_group_quality_team_no_student;
                break;
            case CONNECTED:
                videoVisible = true;
                enableMute = true;
                goldVisible = View.VISIBLE;
                break;
            case CAMERA_ERROR:
            case FLUENT:
            case CONNECTING:
            case NO_VIDEO:
            case AI:
                goldVisible = View.VISIBLE;
                headVisible = View.VISIBLE;
                enableMute = true;
                break;
            // Waiting to speak shows the waiting image and hides the info row.
            case READY_SPEECH:
                resourceId = R.drawable.bg_item_debate_race_wait_speak;
                infoVisible = View.GONE;
                break;
            default:
                goldVisible = View.VISIBLE;
                break;
        }
        ivHead.setAlpha(isOffline ? 0.5f : 1.0f);
        offlineVisible = isOffline;
        groupHead.setVisibility(headVisible);

        // Gold shows only when the state allows it and showGold is set.
        rlGold.setVisibility(goldVisible == View.VISIBLE && showGold ? View.VISIBLE : View.GONE);
        setVideoViewVisibility(videoVisible);
        videoContainer.setVisibility(videoVisible ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the state image's space in the layout.
        ivState.setVisibility(resourceId == 0 ? View.INVISIBLE : View.VISIBLE);
        infoRoot.setVisibility(infoVisible);
        // Mute is offered only when video is opened or the user is local, e.g. a remote CONNECTED
        // user with isOpenVideo false gets false.
        mEnableMute = isOpenVideo || isMe ? enableMute : false;
        if (resourceId != 0) {
            ivState.setImageResource(resourceId);
        }
        // Only remote users' names are set here: "拍照中" while their camera is busy, otherwise the
        // display name, shortened unless showFullName is set.
        if (!isMe && userStatus != null) {
            if (userStatus.isCameraOccupy()) {
                tvName.setText("拍照中");
            } else {
                GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
                if (groupHonorStudent != null) {
                    String name = groupHonorStudent.getShowStuName();
                    if (!showFullName) {
                        name = getShortName(name);
                    }
                    tvName.setText(name);
                }
            }
        }
    }
}
