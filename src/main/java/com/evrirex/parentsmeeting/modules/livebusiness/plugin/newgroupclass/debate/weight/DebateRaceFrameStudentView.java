/*
 * Renders one debater tile in a debate race on top of the StudentView base. updateRTCVideoState
 * turns the RTC status into a video state and keeps the previous one in lastState. onVideoState
 * then either plays a camera on/off animation on a CONNECTED↔NO_VIDEO change or sets the
 * visibility of the head, video, info and state views, and it also sets mEnableMute, which gates
 * the click callback. setUserStatus fills in the name and avatar, setDebaterEntity fills in the
 * side label and own-tile ring, and createRewardImage adds a win or MVP badge. setDebaterEntity
 * reads userStatus and createRewardImage reads debaterEntity, so they should be called in that
 * order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.QualityPersonVideoView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

public class DebateRaceFrameStudentView extends StudentView<GroupClassUserRtcStatus> {

    protected QualityPersonVideoView personVideoView;
    protected ViewGroup clContent;
    protected ViewGroup videoContainer;
    protected Group groupHead;
    protected LottieAnimationView voiceWave;
    protected ImageView ivState;
    protected View infoRoot;
    protected ImageView ivHead;
    protected TextView tvName;
    protected ImageView ivMic;
    protected ImageView ivMineBg;
    /**
     * Mirrors needOffBg from the last full layout pass, true for OFFLINE and BACKSTAGE.
     */
    protected boolean offlineVisible;
    /**
     * Set once the voice-wave animation file has been loaded, so it is loaded at most once per
     * view.
     */
    boolean setVoiceWave = false;
    private ConstraintLayout clContentRoot;
    private TextView tvDebaterNumber;

    public DebateRaceFrameStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebateRaceFrameStudentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DebateRaceFrameStudentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int headCornerSize;

    @Override
    public int getLayoutResId() {
        return R.layout.item_debate_race_frame_student_view;
    }

    @Override
    protected void initViews(View view) {
        // One 6dp radius is shared by the content and video outlines so both clip to the same
        // rounded corners.
        headCornerSize = XesDensityUtils.dp2px(6);
        clContent = view.findViewById(R.id.cl_content);
        clContentRoot = view.findViewById(R.id.cl_content_root);
        clContent.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        clContent.setClipToOutline(true);
        videoContainer = view.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        videoContainer.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        videoContainer.setClipToOutline(true);
        // Pivot at the top-left, so any scaling of the video container grows from that corner.
        videoContainer.setPivotX(0);
        videoContainer.setPivotY(0);
        ivState = view.findViewById(R.id.iv_item_3v3_three_rtc_state);
        groupHead = view.findViewById(R.id.group_head);
        voiceWave = view.findViewById(R.id.lav_rtc_voice_wave);
        ivHead = view.findViewById(R.id.iv_item_3v3_three_head);
        personVideoView = view.findViewById(R.id.pvv_live_3v3three_video_out);
        infoRoot = view.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        tvName = view.findViewById(R.id.fl_item_3v3_three_rtc_name);
        ivMic = view.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        tvDebaterNumber = view.findViewById(R.id.tv_live_basics_debate_debater_number);
        ivMineBg = view.findViewById(R.id.iv_live_basics_mine_bg);

        ivMonitor = view.findViewById(R.id.group1v6_monitor_show_iv);
    }

    private ImageView ivMonitor;


    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userRtcStatus) {
        // The previous state is saved before recomputing so onVideoState can detect transitions
        // into or out of CONNECTED.
        lastState = videoStatus;
        RTCVideoState currentVideoState;
        if (userRtcStatus == null || userRtcStatus.getGroupHonorStudent() == null) {
            currentVideoState = RTCVideoState.NO_STUDENT;
        } else {
            int isMe = 0;
            if (userRtcStatus.getGroupHonorStudent() != null) {
                GroupHonorStudent hStuStatus = userRtcStatus.getGroupHonorStudent();
                if (hStuStatus.isMe()) {
                    isMe = 1;
                }
            }
            // The order of checks sets precedence. The own tile never becomes OFFLINE even before
            // joining, and a not-joined other student is OFFLINE whatever its other flags are.
            if (!userRtcStatus.isJoined() && isMe == 0) {
                currentVideoState = RTCVideoState.OFFLINE;
            } else if (userRtcStatus.isChoosed()) {
                currentVideoState = RTCVideoState.CHOOSE;
            } else if (userRtcStatus.isBackstage()) {
                currentVideoState = RTCVideoState.BACKSTAGE;
            } else if (userRtcStatus.getTeacherMuteVideo() == 0) {
                currentVideoState = RTCVideoState.NO_VIDEO;
            } else if (userRtcStatus.hasCamera()) {
                currentVideoState = RTCVideoState.CONNECTING;
                // With a camera present the state starts as CONNECTING; a user video state of 0
                // gives NO_VIDEO, and a prepared stream gives CONNECTED. For example, a joined
                // student with a camera and user video state 0 ends at NO_VIDEO.
                if (userRtcStatus.getUserVideoState() == 0) {
                    //学生视频状态已经关掉摄像头
                    currentVideoState = RTCVideoState.NO_VIDEO;
                } else if (userRtcStatus.isVideoPrepared()) {
                    //已经有流，设置成功
                    currentVideoState = RTCVideoState.CONNECTED;
                }
            } else if (isMe != 0) {
                //摄像头异常
                currentVideoState = RTCVideoState.CAMERA_ERROR;
            } else {
                currentVideoState = RTCVideoState.NO_VIDEO;
            }
        }
        videoStatus = currentVideoState;
        return videoStatus;
    }

    @Override
    protected void onVideoState(RTCVideoState state) {
        // The two transition branches return before the layout below and before bindListener; the
        // animation listeners set in an earlier bindListener call re-derive the state once the
        // animation ends.
        if (lastState == RTCVideoState.CONNECTED && state == RTCVideoState.NO_VIDEO) {
            //播放关闭摄像头动画
            GroupHonorStudent hStuStatus = userStatus.getGroupHonorStudent();
            if (hStuStatus != null) {
                personVideoView.startIn(hStuStatus.getIconUrl());
            }

            return;
        }
        if (lastState != RTCVideoState.CONNECTED && state == RTCVideoState.CONNECTED) {
            //播放开启摄像头动画
            GroupHonorStudent hStuStatus = userStatus.getGroupHonorStudent();
            if (hStuStatus != null) {
                personVideoView.startOut(hStuStatus.getIconUrl());
            }
            return;
        }

        // The visibility flags are ints used as booleans. stateVisibility also carries the
        // drawable id to show, with 0 meaning none.
        int infoVisibility = 1;
        int headVisibility = 0;
        int videoVisibility = 0;
        int stateVisibility = 0;
        boolean needOffBg = false;
        boolean enableMute = false;
        switch (state) {
            case NO_STUDENT:
                infoVisibility = 0;
                headVisibility = 1;
                break;
            case OFFLINE:
            case BACKSTAGE:
                needOffBg = true;
                // Offline and backstage tiles hide the mic icon directly and, through needOffBg,
                // dim the head to half alpha.
                ivMic.setVisibility(View.GONE);
                headVisibility = 1;
                break;
            case CONNECTED:
                videoVisibility = 1;
                enableMute = true;
                break;
            case CAMERA_ERROR:
            case NO_VIDEO:
            case CONNECTING:
                headVisibility = 1;
                enableMute = true;
                break;
            case CHOOSE:
                stateVisibility = R.drawable.bg_hand_speak_go_stage;
                break;
            default:
                break;
        }
        // Clicks reach the user-click callback only for CONNECTED, CAMERA_ERROR, NO_VIDEO and
        // CONNECTING; every other state turns them off.
        this.mEnableMute = enableMute;

        ivHead.setAlpha(needOffBg ? 0.5f : 1.0f);
        offlineVisible = needOffBg;

        groupHead.setVisibility(headVisibility != 0 ? View.VISIBLE : View.GONE);
        setVideoViewVisibility(videoVisibility != 0);
        videoContainer.setVisibility(videoVisibility != 0 ? View.VISIBLE : View.GONE);
        infoRoot.setVisibility(infoVisibility != 0 ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the state icon's space in the layout when it is hidden.
        ivState.setVisibility(stateVisibility != 0 ? View.VISIBLE : View.INVISIBLE);
        if (stateVisibility != 0) {
            ivState.setImageResource(stateVisibility);
        }
        // Each full pass rebinds both listeners and replaces the previous ones.
        bindListener();
    }

    @Override
    protected void onMicEnable(boolean enable) {
        // An enabled mic hides the icon; a disabled mic shows it selected and enabled.
        ivMic.setVisibility(enable ? View.GONE : View.VISIBLE);
        if (enable) {
            ivMic.setSelected(false);
        } else {
            ivMic.setSelected(true);
            ivMic.setEnabled(true);
        }
    }

    @Override
    protected void onChoose(boolean isChoose) {

    }

    @Override
    protected void onMicError() {
        // With audio open, only the own tile shows the mic icon, in a disabled state; the voice
        // wave is hidden in both branches.
        if (isOpenAudio) {
            if (isMe()) {
                if (ivMic.getVisibility() != View.VISIBLE) {
                    ivMic.setVisibility(View.VISIBLE);
                }
                ivMic.setEnabled(false);
            }
            voiceWave.setVisibility(View.GONE);
        } else {
            ivMic.setVisibility(View.GONE);
            voiceWave.setVisibility(View.GONE);
        }
    }

    protected boolean isMe() {
        return userStatus != null && userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        if (userStatus != null) {
            if (userStatus.getGroupHonorStudent() != null) {
                GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
                String name = honorStudent.getStuName() != null ? "" + honorStudent.getStuName() : "";
                // A null or empty name falls back to a fixed default before it is shortened.
                name = TextUtils.isEmpty(name) ? "网校学员" : name;
                String shortName = getShortName(name);

                tvName.setText(shortName);
                tvName.setVisibility(View.VISIBLE);
                ImageLoader.with(ContextManager.getContext()).asCircle().load(honorStudent.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
            }
        }
    }

    /**
     * Keeps the tail of the name by walking from the last char, counting 2 per Chinese char and 1
     * for others. The limit is 4 while only Chinese has been seen and 3 once any other char
     * appears, and the walk stops at the first overflow. For example, "张小明" gives "小明" (2, 4, then
     * 6>4), and "Alice" gives "ice" (1, 2, 3, then 4>3).
     */
    protected String getShortName(String name) {
        StringBuilder shortName = new StringBuilder();
        int charLen = 0;
        boolean hasCn = true;
        for (int i = name.length() - 1; i >= 0; i--) {
            char ch = name.charAt(i);
            if (XesCheckUtils.isChinese(ch)) {
                charLen += 2;
            } else {
                charLen++;
                hasCn = false;
            }
            int len;
            if (hasCn) {
                len = 4;
            } else {
                len = 3;
            }
            if (charLen > len) {
                break;
            } else {
                shortName.insert(0, ch);
            }
        }
        return shortName.toString();
    }

    private DebaterEntity debaterEntity;

    public void setDebaterEntity(DebaterEntity debaterEntity) {
        this.debaterEntity = debaterEntity;
        // Role 1 gets one side's label background and any other role gets the other side's.
        tvDebaterNumber.setText(debaterEntity.getLabel());
        if (debaterEntity.getRole() == 1) {
            tvDebaterNumber.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_575fff_6));
        } else {
            tvDebaterNumber.setBackground(getResources().getDrawable(R.drawable.bg_live_basics_ff8c1e_6));
        }
        // isMe reads userStatus, so the coloured ring appears only if setUserStatus ran first;
        // other students' tiles have their ring cleared.
        if(isMe()){
            if (debaterEntity.getRole() == 1){
                ivMineBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_live_basics_575fff_border_2));
            }else {
                ivMineBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_live_basics_ff8c1e_border_2));

            }
        }else {
            ivMineBg.setBackground(null);
        }
    }

    /**
     * Used to start the wave on the main thread when volume is reported from another thread.
     */
    private Runnable wavePlayRun = new Runnable() {
        @Override
        public void run() {
            voiceWave.playAnimation();
        }
    };

    @Override
    public void reportAudioVolumeOfSpeaker(int enableVolume) {
        // Only volumes above 30 start the wave, and lower values do not stop it here. A running
        // animation is left alone, and the animation file is set once before the first play.
        if (enableVolume > 30) {
            if (voiceWave.isAnimating()) {
                return;
            }
            if (!setVoiceWave) {
                setVoiceWave = true;
                voiceWave.setAnimation("student_voice_wave/sound.json");
            }
            // Playback runs directly on the main looper; from any other thread it is posted
            // through LiveMainHandler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                voiceWave.playAnimation();
            } else {
                LiveMainHandler.post(wavePlayRun);
            }
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    /**
     * Needs setDebaterEntity first because it dereferences debaterEntity. Role 1 pins the badge to
     * the parent start and any other role to the end, both at the top, and isMvp picks the MVP
     * image over the win image. Each call adds another ImageView to clContentRoot.
     */
    public void createRewardImage() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ImageView ivWin = new ImageView(mContext);
        int resId = 0;
        if (debaterEntity.getRole() == 1) {
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            if (debaterEntity.isMvp()) {
                resId = R.drawable.bg_live_basics_debate_blue_mvp;
            } else {
                resId = R.drawable.bg_live_basics_debate_blue_win;
            }
        } else {
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            if (debaterEntity.isMvp()) {
                resId = R.drawable.bg_live_basics_debate_yellow_mvp;
            } else {
                resId = R.drawable.bg_live_basics_debate_yellow_win;
            }
        }
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        ivWin.setImageResource(resId);
        ivWin.setLayoutParams(layoutParams);

        clContentRoot.addView(ivWin);
    }

    /**
     * Forwards only when a listener is set; otherwise the click is dropped.
     */
    protected void onUserClick(UserRTCStatus userStatus, DebateRaceFrameStudentView view) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userStatus, view);
        }
    }

    @Override
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }


    public void bindListener() {
        // 用户点击回调
        clContent.setOnClickListener(v -> {
            if (mEnableMute) {
                onUserClick(userStatus, DebateRaceFrameStudentView.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 上台、下台动画
        personVideoView.setListener(new QualityPersonVideoView.AnimationListenerAdapter() {
            @Override
            public void onScaleInEnd() {
                // 上台动画结束后，重置背景
                updateRTCVideoState(userStatus);
                invalidateVideoUI();
            }
            @Override
            public void onScaleOutEnd() {
                // 下台动画结束后，重置背景
                updateRTCVideoState(userStatus);
                invalidateVideoUI();
            }
            @Override
            public void onScaleInStart() {
            }
            @Override
            public void onScaleOutStart() {
            }
        });

    }

    @Override
    public ImageView getIvMonitor() {
        return ivMonitor;
    }

    /**
     * Returns the name TextView, not the tile root.
     */
    public View getView(){
        return tvName;
    }
}
