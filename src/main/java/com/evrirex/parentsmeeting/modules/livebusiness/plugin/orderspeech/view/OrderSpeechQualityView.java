/*
 * Drives one student tile in a live RTC session. updateRTCVideoState turns the user status, the
 * room's fluent mode and whether the tile shows the local user into an RTCVideoState. onVideoState
 * then either starts the person view's scale animation or sets which of the avatar, video, offline
 * marker, state icon and info area are visible. The scale-end callbacks recompute the state, or in
 * playback only copy videoStatus into lastState, before redrawing the video UI. Mic state and
 * speaker volume go to the voice wave and to an optional AudioStateListener, and the monitor icon
 * combines the requested network value with a permission check. setDataStorage must run before
 * updateRTCVideoState or isMe, because both dereference dataStorage.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceView;

public class OrderSpeechQualityView extends AbsStudentView<GroupClassUserRtcStatus> {
    private LineWaveVoiceView voiceWave;
    protected int headCornerSize;
    private ImageView ivHead;
    private ImageView ivState;
    private ViewGroup videoContainer;
    private ImageView ivMic;
    protected QualityPersonView personVideoView;
    private ImageView ivMonitor;
    private View ivOffline;
    protected DataStorage dataStorage;
    protected String mInitModuleJsonStr;
    /**
     * Starts true, so a first permitted value of false swaps the icon to closed, while a first
     * value of true leaves the layout's default image in place.
     */
    private boolean localMonitor = true;
    /**
     * Replaced by a real permission check in initViews; the true here only holds until then.
     */
    private boolean monitorPermission = true;
    /**
     * mEnableMute gates whether a tap on the tile reaches the click listener; mIsEnglish is
     * derived from data storage in setDataStorage.
     */
    protected boolean mIsEnglish = false, mEnableMute = true;
    private OnUserClickListener onUserClickListener;
    private AudioStateListener audioStateListener;

    public OrderSpeechQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSpeechQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderSpeechQualityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * dataStorage must be non-null, since its room data is read at once.
     */
    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        isFluent = dataStorage.getRoomData().isFluentMode();
    }

    public void setInitModuleJsonStr(String initModuleJsonStr) {
        mInitModuleJsonStr = initModuleJsonStr;
    }

    @Override
    protected void onChoose(boolean isChoose) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_quality_order_speech_up_student_view;
    }

    @Override
    protected void initViews(View rootView) {
        // Corner radius for the video outline in setVideoView; a video view attached before
        // initViews runs would get a radius of 0.
        headCornerSize = XesDensityUtils.dp2px(8);
        ivHead = rootView.findViewById(R.id.iv_item_head);
        ivState = rootView.findViewById(R.id.iv_item_rtc_state);
        videoContainer = rootView.findViewById(R.id.fl_item_rtc_video_container);
        ivMic = rootView.findViewById(R.id.iv_item_rtc_mic);
        personVideoView = rootView.findViewById(R.id.qpv_speech_person_view);
        infoRoot = rootView.findViewById(R.id.rl_item_rtc_info_root);
        ivMonitor = rootView.findViewById(R.id.iv_monitor);
        ivOffline = rootView.findViewById(R.id.iv_item_rtc_offline);
        voiceWave = rootView.findViewById(R.id.ll_item_3v3_three_rtc_voice_wave);
        // The wave view may be missing from the layout, so every use of voiceWave checks for null.
        if (null != voiceWave) {
            voiceWave.setAlignBottom(true);
            voiceWave.setMirror(false);
            voiceWave.setLineCount(3);
            voiceWave.setlineMicrophonePadding(0);
            voiceWave.setLinePadding(XesDensityUtils.dp2px(1));
        }
        // Must follow the lookups above, because bindListener registers on personVideoView.
        bindListener();
        monitorPermission = XesPermission.checkPermissionHave(mContext, 0xC9);
    }

    /**
     * Assigned in initViews and toggled in onVideoState through showInfo.
     */
    private View infoRoot;

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userStatus) {
        // The previous state is kept so onVideoState can spot a CONNECTED to NO_VIDEO change, or
        // an entry into CONNECTED, and animate it.
        lastState = videoStatus;
        if (userStatus == null) {
            videoStatus = RTCVideoState.NO_STUDENT;
        } else if (userStatus.isRobot() || userStatus.getStuId() == 0) {
            videoStatus = RTCVideoState.AI;
        } else {
            boolean isMe = isMe();
            // The local user counts as present even when isJoined is false, so their own tile
            // never shows OFFLINE.
            if (userStatus.isJoined() || isMe) {
                // Fluent mode applies only to remote users; it reads the room data on each call
                // rather than the isFluent value cached in setDataStorage.
                if (dataStorage.getRoomData().isFluentMode() && !isMe) {
                    videoStatus = RTCVideoState.FLUENT;
                } else if (!userStatus.hasCamera()) {
                    videoStatus = RTCVideoState.NO_VIDEO;
                } else {
                    // CONNECTING stays when video is open but not yet prepared. For example, with
                    // video prepared, a user video state of 0 gives NO_VIDEO and any other value
                    // gives CONNECTED.
                    videoStatus = RTCVideoState.CONNECTING;
                    if (isOpenVideo) {
                        if (userStatus.isVideoPrepared()) {
                            if (userStatus.getUserVideoState() != 0) {
                                videoStatus = RTCVideoState.CONNECTED;
                            } else {
                                videoStatus = RTCVideoState.NO_VIDEO;
                            }
                        }
                    } else {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    }
                }
            } else {
                videoStatus = RTCVideoState.OFFLINE;
            }
        }
        return videoStatus;
    }

    @Override
    public void invalidateAudioUI() {
        // Without a status the mic UI is left as it is.
        if (null == userStatus) {
            return;
        }
        if (userStatus.hasMic()) {
            // With recoveryLasState set, the mic shows enabled only if local audio is open and the
            // user's audio state is non-zero; otherwise isOpenAudio alone decides.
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
            // A user with no mic gets the error display, whatever isOpenAudio is.
            onMicError();
        }
    }

    public void setEnableMute(boolean enableMute) {
        this.mEnableMute = enableMute;
    }

    public void bindListener() {
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded only while mute is enabled, but click tracking runs either
                // way.
                if (mEnableMute) {
                    onUserClick(userStatus, OrderSpeechQualityView.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        personVideoView.setListener(new QualityPersonView.AnimationListenerAdapter() {
            @Override
            public void onScaleInStart() {
            }

            @Override
            public void onScaleInEnd() {
                // In playback the state is not recomputed; lastState is set equal to videoStatus,
                // so onVideoState with that same state skips both animation branches and applies
                // the static layout.
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }

            @Override
            public void onScaleOutStart() {
            }

            @Override
            public void onScaleOutEnd() {
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }
        });
    }

    /**
     * With no listener set, the tap is dropped.
     */
    private void onUserClick(UserRTCStatus userStatus, OrderSpeechQualityView orderSpeechQualityView) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userStatus, orderSpeechQualityView);
        }
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        // Without honor-student data, the avatar and wave color stay as they were.
        if (userStatus != null && userStatus.getGroupHonorStudent() != null) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            //设置声波线条颜色
            if (voiceWave != null) {
                // Only the local user's tile sets the line color; other tiles keep whatever color
                // the wave already has.
                if (groupHonorStudent.isMe())
                    voiceWave.setLineColor(getResources().getColor(R.color.white));
            }
            ImageLoader.with(ContextManager.getContext())
                    .asCircle()
                    .load(groupHonorStudent.getIconUrl())
                    .placeHolder(R.drawable.ic_group3v3_head_default)
                    .into(ivHead);
        }
    }

    @Override
    protected void onMicEnable(boolean isEnable) {
        if (null != voiceWave) {
            // The level is reset on each toggle so an old volume is not drawn when the wave
            // reappears.
            voiceWave.setVolume(0);
            voiceWave.setVisibility(isEnable ? VISIBLE : GONE);
        }
        // The mic icon shows only when the mic is off, marked selected; it stays enabled, which
        // keeps it apart from the error state in onMicError where it is disabled.
        ivMic.setVisibility(isEnable ? GONE : VISIBLE);
        ivMic.setSelected(!isEnable);
        ivMic.setEnabled(true);
        if (audioStateListener != null) {
            audioStateListener.onMicEnable(isEnable);
        }
    }

    @Override
    protected void onMicError() {
        if (null != voiceWave) {
            voiceWave.setVisibility(View.GONE);
        }
        ivMic.setVisibility(View.VISIBLE);
        ivMic.setEnabled(false);
        if (audioStateListener != null) {
            audioStateListener.onMicError();
        }
    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {
        // Moving from CONNECTED to NO_VIDEO scales in the avatar, and entering CONNECTED from any
        // other state scales out. Both branches return before the static layout below, which the
        // scale-end callbacks then refresh. Without honor-student data, no animation starts and
        // the layout is not updated.
        if (lastState == RTCVideoState.CONNECTED && videoState == RTCVideoState.NO_VIDEO) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (groupHonorStudent != null) {
                personVideoView.startIn(groupHonorStudent.getIconUrl());
            }
            return;
        } else if (lastState != RTCVideoState.CONNECTED && videoState == RTCVideoState.CONNECTED) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (groupHonorStudent != null) {
                personVideoView.startOut(groupHonorStudent.getIconUrl());
            }
            return;
        }
        // Defaults hide everything: no avatar, video, offline marker, state icon or info area.
        // Each case turns on only what it needs.
        int showHead = 0;
        boolean showVideo = false;
        boolean showOffine = false;
        int stateIcon = 0;
        boolean showInfo = false;
        switch (videoState) {
            // NO_STUDENT shows only the state icon; the info area stays hidden.
            case NO_STUDENT:
                showInfo = false;
                stateIcon = R.drawable.group3v3_three_item_no_student;
                break;
            case AI:
                showHead = 0;
                showInfo = true;
                showVideo = false;
                stateIcon = R.drawable.group3v3_three_item_ido;
                break;
            // OFFLINE hides the mic and wave directly, since the audio callbacks do not cover this
            // state.
            case OFFLINE:
                showHead = 1;
                showInfo = true;
                showOffine = true;
                ivMic.setVisibility(GONE);
                if (null != voiceWave) {
                    voiceWave.setVisibility(GONE);
                }
                break;
            case CAMERA_ERROR:
                showHead = 0;
                showInfo = true;
                showVideo = false;
                stateIcon = R.drawable.group3v3_three_item_no_camera;
                break;
            // These three states all show the avatar in place of video.
            case FLUENT:
            case NO_VIDEO:
            case CONNECTING:
                showHead = 1;
                showInfo = true;
                showVideo = false;
                break;
            case CONNECTED:
                showHead = 0;
                showInfo = true;
                showVideo = true;
                break;
            // Any state not listed shows only the info area.
            default:
                showInfo = true;
                break;
        }
        ivOffline.setVisibility(showOffine ? View.VISIBLE : View.GONE);
        if (audioStateListener != null) {
            audioStateListener.onMicOffline(showOffine);
        }
        ivHead.setVisibility(showHead == 1 ? View.VISIBLE : View.GONE);
        setVideoViewVisibility(showVideo);
        videoContainer.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE, so the icon keeps its layout space when empty.
        ivState.setVisibility(stateIcon == 0 ? View.INVISIBLE : View.VISIBLE);
        infoRoot.setVisibility(showInfo ? View.VISIBLE : View.GONE);
        // 0 means no icon, so the resource is set only for a real id.
        if (stateIcon != 0) {
            ivState.setImageResource(stateIcon);
        }
    }

    /**
     * Plays the same scale-in animation from outside the state flow; nothing happens without a
     * status or honor-student data.
     */
    public void videoViewStartIn() {
        if (userStatus != null) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (groupHonorStudent != null) {
                personVideoView.startIn(groupHonorStudent.getIconUrl());
            }
        }
    }

    public void videoViewStartOut() {
        if (userStatus != null) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (groupHonorStudent != null) {
                personVideoView.startOut(groupHonorStudent.getIconUrl());
            }
        }
    }

    /**
     * Compares the stored user id string with the student id in decimal, for example stuId 1024
     * against "1024". A null user info gives false. dataStorage and userStatus must be set.
     */
    private boolean isMe() {
        return dataStorage.getUserInfo() != null && dataStorage.getUserInfo().getId().equals(String.valueOf(userStatus.getStuId()));
    }

    @Override
    public boolean setVideoView(View videoView) {
        boolean result = super.setVideoView(videoView);
        // Rounds the video's corners by headCornerSize and clips to them, whatever super returned.
        videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        videoView.setClipToOutline(true);
        return result;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        if (voiceWave != null) {
            // Levels below 30 drop to 0, for example 25 becomes 0 and 30 stays 30. The listener
            // gets the reduced value, but only when a wave view exists; otherwise it gets the raw
            // volume.
            if (volume < 30) {
                volume = 0;
            }
            voiceWave.setVolume(volume);
        }
        if (audioStateListener != null) {
            audioStateListener.onAudioVolumeChange(volume);
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    /**
     * In playback the scale-end callbacks skip updateRTCVideoState.
     */
    private boolean isPlayBack;

    public void setPlayBack(boolean isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    /**
     * Only the wave view is released here.
     */
    public void destroy() {
        if (null != voiceWave) {
            voiceWave.destroy();
        }
    }

    /**
     * Keeps the last network value so setMonitorPermission can work the icon out again.
     */
    private boolean requestedMonitor = true;

    public void updateMonitorView(boolean networkMonitor) {
        // Runs only when the permitted value differs from the stored flag. The stored flag is true
        // only when permission is also granted.
        requestedMonitor = networkMonitor;
        if (ivMonitor != null && localMonitor != (networkMonitor && monitorPermission)) {
            localMonitor = networkMonitor && monitorPermission;
            // For example, network true with no permission gives false and the closed icon.
            ivMonitor.setImageResource(localMonitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_close);
        }
    }

    public void setMonitorPermission(boolean hasPermission) {
        // Re-applies the last requested value under the new permission; granting it after a
        // request of true turns the icon to open.
        monitorPermission = hasPermission;
        updateMonitorView(this.requestedMonitor);
    }

    public void setAudioStateListener(AudioStateListener audioStateListener) {
        this.audioStateListener = audioStateListener;
    }

    /**
     * onMicOffline fires only when onVideoState reaches the static layout, not in the animation
     * branches.
     */
    public interface AudioStateListener {
        void onAudioVolumeChange(int volume);

        void onMicEnable(boolean enable);

        void onMicError();

        void onMicOffline(boolean offline);
    }
}
