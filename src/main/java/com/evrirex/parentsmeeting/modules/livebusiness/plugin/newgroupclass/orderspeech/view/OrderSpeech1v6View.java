/*
 * Renders one student's tile in an order-speech group class: an avatar or video, the name, an
 * energy count, the mic state with a volume wave, and offline or placeholder state images.
 * updateRTCVideoState turns the user's RTC status into an RTCVideoState, onVideoState lays out the
 * widgets for that state, and invalidateAudioUI chooses between onMicEnable and onMicError. The
 * shared fields userStatus, videoStatus and lastState are inherited from AbsStudentView. A move
 * into or out of CONNECTED first plays a PersonVideoView transition, and the full layout is only
 * done after that transition ends. setDataStorage must be called before any state update, because
 * isMe and updateRTCVideoState read dataStorage without a null check.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PersonVideoView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceView;

public class OrderSpeech1v6View extends AbsStudentView<GroupClassUserRtcStatus> {

    protected DataStorage dataStorage;

    protected String mInitModuleJsonStr;
    /**
     * 圆角大小
     */
    protected int headCornerSize;

    protected boolean mIsEnglish = false;
    /**
     * When false, taps on the tile are still tracked but are not forwarded to the click listener.
     */
    protected boolean mEnableMute = true;

    /**
     * In playback the energy count stays hidden, and the end of an animation reuses the current
     * state instead of recomputing it.
     */
    private boolean isPlayBack;

    private ImageView ivHead;
    private ImageView ivState;
    private ViewGroup videoContainer;
    private TextView tvName;
    private LineWaveVoiceView voiceWave;
    private ImageView ivMic;
    protected SmoothAddView tvEnergy;
    protected PersonVideoView personVideoView;
    private View infoRoot;
    private View ivOffline;

    public OrderSpeech1v6View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSpeech1v6View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderSpeech1v6View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * dataStorage must be non-null. The fluent-mode flag is copied into the inherited isFluent
     * field here, while updateRTCVideoState reads the room data again on every call.
     */
    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        // 流畅模式处理
        isFluent = dataStorage.getRoomData().isFluentMode();
    }

    public void setInitModuleJsonStr(String mInitModuleJsonStr) {
        this.mInitModuleJsonStr = mInitModuleJsonStr;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_3v3_three_order_speech_student_new;
    }

    @Override
    protected void initViews(View rootView) {
        // The radius is set before any video view arrives, because setVideoView reads it.
        headCornerSize = XesDensityUtils.dp2px(8);
        ivHead = rootView.findViewById(R.id.iv_item_3v3_three_head);
        ivState = rootView.findViewById(R.id.iv_item_3v3_three_rtc_state);
        videoContainer = rootView.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = rootView.findViewById(R.id.fl_item_3v3_three_rtc_name);
        voiceWave = rootView.findViewById(R.id.ll_item_3v3_three_rtc_voice_wave);
        ivMic = rootView.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        tvEnergy = rootView.findViewById(R.id.tv_item_3v3_three_rtc_energy);
        personVideoView = rootView.findViewById(R.id.pvv_live_3v3three_video_out);
        infoRoot = rootView.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        ivOffline = rootView.findViewById(R.id.iv_item_3v3_three_rtc_offline);

        // Shows zero until setUserStatus supplies the real energy count.
        tvEnergy.setText("0");
        voiceWave.setAlignBottom(true);
        voiceWave.setMirror(false);
        voiceWave.setLineCount(3);
        voiceWave.setlineMicrophonePadding(0);
        voiceWave.setLinePadding(XesDensityUtils.dp2px(1));

        // Must run after the lookups, because it attaches a listener to personVideoView.
        bindListener();
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userStatus) {
        lastState = videoStatus;
        if (userStatus == null) {
            videoStatus = RTCVideoState.NO_STUDENT;
            return videoStatus;
        }
        // A robot or a zero student id is shown as AI before any join or camera check is made.
        if (userStatus.isRobot() || userStatus.getStuId() == 0) {
            videoStatus = RTCVideoState.AI;
            return videoStatus;
        }
        boolean isMe = isMe();
        if (!userStatus.isJoined() && !isMe) {
            videoStatus = RTCVideoState.OFFLINE;
        } else if (dataStorage.getRoomData().isFluentMode() && !isMe) {
            videoStatus = RTCVideoState.FLUENT;
        } else if (userStatus.hasCamera()) {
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
            if (recoveryLasState) {
                if (!isOpenAudio) {
                    onMicEnable(false);
                } else {
                    //当麦位状态为关闭时，此时麦克风为关闭状态
                    if (userStatus.getUserAudioState() == 0) {
                        onMicEnable(false);
                    } else {
                        onMicEnable(true);
                    }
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
        // Tracking runs on every tap, even when forwarding is turned off.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnableMute) {
                    onUserClick(userStatus, OrderSpeech1v6View.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        personVideoView.setListener(new PersonVideoView.AnimationListenerAdapter() {

            @Override
            public void onScaleInEnd() {
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }

            @Override
            public void onScaleOutEnd() {
                // Playback never recomputes the state; it only syncs lastState to the unchanged
                // videoStatus before the refresh.
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }
        });
    }

    private void onUserClick(UserRTCStatus userRTCStatus, OrderSpeech1v6View studentView) {
        // Clicks are dropped while no listener is set.
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userRTCStatus, studentView);
        }
    }

    private OnUserClickListener onUserClickListener;

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        if (userStatus != null) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            String userName = "";
            if (groupHonorStudent != null) {
                if (groupHonorStudent.getStuName() != null) {
                    userName = userName + groupHonorStudent.getStuName();
                }
                boolean me = groupHonorStudent.isMe();
                if (me) {
                    voiceWave.setLineColor(getResources().getColor(R.color.white));
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = "网校学员";
                }
                tvName.setText(userName);
                ImageLoader.with(ContextManager.getContext())
                        .asCircle()
                        .load(groupHonorStudent.getIconUrl())
                        .placeHolder(R.drawable.ic_group3v3_head_default)
                        .into(ivHead);
                tvEnergy.setText(String.valueOf(groupHonorStudent.getEnergy()));
            }

        }
    }

    public void smoothAddNum(int energy) {
        tvEnergy.smoothAddNum(energy);
    }

    @Override
    protected void onMicEnable(boolean enable) {
        voiceWave.setVolume(0);
        ivMic.setVisibility(enable ? GONE : VISIBLE);
        voiceWave.setVisibility(enable ? VISIBLE : GONE);
        ivMic.setSelected(!enable);
        ivMic.setEnabled(true);

        if (audioStateListener != null) {
            audioStateListener.onMicEnable(enable);
        }
    }

    @Override
    protected void onMicError() {
        voiceWave.setVisibility(GONE);
        ivMic.setVisibility(VISIBLE);
        ivMic.setEnabled(false);

        if (audioStateListener != null) {
            audioStateListener.onMicError();
        }
    }

    @Override
    protected void onChoose(boolean isChose) {
        // do nothing
    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {

        if (lastState == RTCVideoState.CONNECTED && (videoState == RTCVideoState.NO_VIDEO)) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startIn(honorStudent.getIconUrl());
            }
            return;
        }
        if (lastState != RTCVideoState.CONNECTED && (videoState == RTCVideoState.CONNECTED)) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startOut(honorStudent.getIconUrl());
            }
            return;
        }

        boolean showHead = false;
        boolean showVideo = false;
        boolean showOffline = false;
        boolean showChose = false;
        boolean showInfo = false;
        // Energy is hidden when the user's link-mic value is 2, and it is always hidden in
        // playback.
        boolean showEnergy = userStatus.getLinkMic() != 2;
        int stateRes = 0;
        switch (videoState) {
            // 加载中

            case CONNECTING:
            // CONNECTING and FLUENT both fall through to NO_VIDEO, so all three show the avatar
            // with the info bar.
            case FLUENT:

                // 没有视频
            case NO_VIDEO:
                showInfo = true;
                showHead = true;
                break;
            // 没有学生
            case NO_STUDENT:
                // An empty seat shows only the state image, and the info bar stays hidden.
                showEnergy = false;
                showChose = false;
                stateRes = R.drawable.group3v3_three_item_no_student;
                break;
            // 已连接
            case CONNECTED:
                showInfo = true;
                showVideo = true;
                break;
            case CAMERA_ERROR:
                showInfo = true;
                stateRes = R.drawable.group3v3_three_item_no_camera;
                break;
            case AI:
                showInfo = true;
                stateRes = R.drawable.group3v3_three_item_ido;
                break;
            case OFFLINE:
                showInfo = true;
                showHead = true;
                showOffline = true;
                // Hides the mic icon and the wave here, overriding whatever the audio path last
                // set.
                ivMic.setVisibility(GONE);
                voiceWave.setVisibility(GONE);
                break;
            default:
                showInfo = true;
                break;
        }
        ivOffline.setVisibility(showOffline ? VISIBLE : GONE);

        // The listener receives the offline flag on every layout pass, not only when it changes.
        if (audioStateListener != null) {
            audioStateListener.onMicOffline(showOffline);
        }

        ivHead.setVisibility(showHead ? VISIBLE : GONE);
        setVideoViewVisibility(showVideo);
        videoContainer.setVisibility(showVideo ? VISIBLE : GONE);

        // INVISIBLE rather than GONE keeps the state image's space even when no image applies.
        ivState.setVisibility(stateRes != 0 ? VISIBLE : INVISIBLE);
        tvEnergy.setVisibility(!isPlayBack && showEnergy ? VISIBLE : GONE);
        infoRoot.setVisibility(showInfo ? VISIBLE : GONE);

        if (stateRes != 0) {
            ivState.setImageResource(stateRes);
        }
    }


    /**
     * Public triggers for the same transitions that onVideoState starts; they do nothing without a
     * status or honor data.
     */
    public void videoViewStartOut() {
        if (userStatus != null) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startOut(honorStudent.getIconUrl());
            }
        }
    }

    public void videoViewStartIn() {
        if (userStatus != null) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startIn(honorStudent.getIconUrl());
            }
        }
    }


    /**
     * 是不是自己
     */
    private boolean isMe() {
        // Returns false when no user info is stored; otherwise it compares the stored id string
        // with the student id written in decimal. Both dataStorage and userStatus must already be
        // set.
        return dataStorage.getUserInfo() != null
                && dataStorage.getUserInfo().getId().equals(String.valueOf(userStatus.getStuId()));
    }

    @Override
    public boolean setVideoView(View view) {
        // 视频画面按圆角裁剪
        boolean success = super.setVideoView(view);
        // Rounding is applied to the passed view whatever super returns, using the headCornerSize
        // radius set in initViews.
        view.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        view.setClipToOutline(true);
        return success;
    }


    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        // 阈值
        if (voiceWave != null) {
            // Volumes under 30 are treated as silence, so 25 becomes 0 while 30 passes through.
            // The listener receives the adjusted value, but if voiceWave is null it receives the
            // raw value.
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
        // Hosts the video surface; onVideoState shows this container only in the CONNECTED state.
        return videoContainer;
    }

    public void setPlayBack(boolean isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    public void destroy() {
        // Only the voice wave is released here.
        if (voiceWave != null) {
            voiceWave.destroy();
        }
    }

    /**
     * Passes the tile's mic UI events to an outside observer: the volume after the threshold, the
     * offline flag on each layout pass, the error state and the enable state.
     */
    public interface AudioStateListener {

        void onAudioVolumeChange(int volume);

        void onMicOffline(boolean isInvalidate);

        void onMicError();

        void onMicEnable(boolean enable);
    }

    private AudioStateListener audioStateListener;

    public void setAudioStateListener(AudioStateListener audioStateListener) {
        this.audioStateListener = audioStateListener;
    }

}
