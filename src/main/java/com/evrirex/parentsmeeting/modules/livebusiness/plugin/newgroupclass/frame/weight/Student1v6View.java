/*
 * Draws one student's tile in a small-group live class: avatar, name, energy, title frame, mic
 * state, video surface, status icons and speech-queue animations. updateRTCVideoState turns the
 * student's RTC status into an RTCVideoState by checking conditions in a fixed priority order.
 * onVideoState then turns that state into visibility flags for each child view. When video
 * switches on or off, onVideoState starts an avatar scale animation on personVideoView instead of
 * laying out. The scale-end callbacks in bindListener recompute the state and refresh the video
 * UI. Title frame changes slide the old and new frames together, and isTitleAnimationRunning keeps
 * setUserStatus from overwriting the frame mid-slide.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.VideoTitleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceView;

/**
 * 小班课1v6 RTC学生视图
 */
public class Student1v6View extends StudentView<GroupClassUserRtcStatus> {

    /**
     * Holds the last argument given to startScan. While it is true, updateRTCVideoState re-applies
     * the scan after every state computation, so the scan follows changes in the user's video
     * state.
     */
    private boolean scanStart = false;

    private String hasPk;

    /**
     * Plays the avatar scale-in and scale-out and the head scan. The end callbacks wired in
     * bindListener drive the next state evaluation.
     */
    protected PersonVideoView personVideoView;
    // 圆角
    protected int headCornerSize;
    /**
     * Hosts the RTC video surface, as returned by getSurfaceContainer. onVideoState shows it only
     * when the state sets showSurface, which only CONNECTED does.
     */
    protected ViewGroup videoContainer;
    protected TextView tvName;
    protected LineWaveVoiceView voiceWave;
    protected ImageView ivMic;
    /**
     * Energy counter. initViews starts it at "0" and smoothAddEnergyNum animates it. onVideoState
     * always hides it in playback.
     */
    protected SmoothAddView tvEnergy;
    protected FrameLayout flContent;
    /**
     * Status icon. It is visible only when onVideoState picks a non-zero drawable; otherwise it is
     * INVISIBLE, so it keeps its layout space.
     */
    protected ImageView ivState;
    /**
     * 头像
     */
    protected ImageView ivHead;
    /**
     * Queue-position badge, filled by setSpeechUpOrderNum.
     */
    protected TextView tvOrderNumber;
    // 下麦
    protected View ivOffline;

    /**
     * Marker toggled by onChoose.
     */
    protected ImageView ivChoose;
    // 头像框
    protected ImageView ivTitle;
    protected FrameLayout flTitle;
    // 头像框切换时下方的图片
    protected ImageView ivTitleBelow;
    /**
     * Roll-call selection Lottie. playRollSpeechSelectAnimation scales it to 1.5 by 1.3, and both
     * speech-up animation methods set it to 1.2 on each axis.
     */
    protected LottieAnimationView ltRollSelect;
    // 答题完成
    protected LottieAnimationView ltCompleted;
    /**
     * Info bar holding the name, mic and voice wave. It is shown for every state except NO_STUDENT
     * and CHOOSE.
     */
    protected View infoRoot;

    // live初始化参数
    protected String mInitModuleJsonStr;

    /**
     * In playback the scale-end callbacks keep the current state instead of recomputing it from
     * the user status, and the energy counter stays hidden.
     */
    protected boolean isPlayBack;

    protected boolean mIsEnglish = false;

    // 是否可以点击
    protected boolean mEnableMute = true;

    /**
     * Returned by getIvMonitor.
     */
    protected ImageView ivMonitor;
    /**
     * Receives tile clicks through onUserClick, but only while mEnableMute is true.
     */
    protected OnUserClickListener onUserClickListener;
    /**
     * Lottie for the speech-queue state. Each play method rebuilds it from assets; onVideoState
     * cancels and hides it once the state no longer shows the queue.
     */
    protected LottieAnimationView lvSpeechUpState;
    protected ImageView ivSpeechUpState;
    protected ImageView ivSpeechUpOthersTip;
    protected ImageView ivSpeechUpBg;
    /**
     * The value 8 makes NEXT_CHOOSE show the speech-queue animation and the avatar; any other
     * value shows only the info bar and energy.
     */
    protected int speakType;

    /**
     * True from the start of titleAnimation until its end listener or delayed runnable runs. While
     * true, setUserStatus leaves ivTitle alone.
     */
    private boolean isTitleAnimationRunning = false;

    /**
     * Read at the next onVideoState, so it only matters for NEXT_CHOOSE tiles laid out after this
     * call.
     */
    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }
    /**
     * 是否使用亮色主题
     */
    protected boolean lightPattern = false;

    /**
     * Each constructor lets the base class build the view first, then reads the light-theme
     * attribute.
     */
    public Student1v6View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLightPattern(context, attrs);
    }



    public Student1v6View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLightPattern(context, attrs);

    }

    public Student1v6View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLightPattern(context, attrs);
    }

    /**
     * 设置光效
     *
     * @param context
     * @param attrs
     */
    private void initLightPattern(Context context, AttributeSet attrs) {
        // Reads the isLightTheme flag from the Student3v3ThreeView styleable. The TypedArray must
        // be recycled after reading, as the next lines do.
        TypedArray attrsTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Student3v3ThreeView);
        lightPattern = attrsTypedArray.getBoolean(R.styleable.Student3v3ThreeView_isLightTheme, false);
        attrsTypedArray.recycle();
        // In light theme, re-skins the empty-seat icon and the content background. Each view is
        // touched only if its field is already assigned; a null field is skipped.
        if (lightPattern) {
            if (ivState != null) {
                ivState.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivState.setImageResource(R.drawable.group3v3_three_item_no_student_light);
            }
            if (flContent != null) {
                flContent.setBackgroundResource(R.drawable.shape_rectangle_light_orange_3v3_three);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                // Zeroes the margins on the content frame's existing layout params object.
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setDataStorage(DataStorage dataStorage, String mInitModuleJsonStr) {
        this.dataStorage = dataStorage;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.isFluent = dataStorage.getRoomData().isFluentMode();
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        UserRTCStatus userRTCStatus = this.getUserRTCStatus();
        if (userRTCStatus != null &&dataStorage.getUserInfo() != null
                && String.valueOf(userRTCStatus.getStuId()).equals(dataStorage.getUserInfo().getId())){
            personVideoView.addHeadScan();
        }
    }

    @Override
    public ImageView getIvMonitor() {
        return ivMonitor;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_3v3_three_rtc_student_new;
    }

    @Override
    protected void initViews(View view) {
        headCornerSize = XesDensityUtils.dp2px(8);
        flContent = view.findViewById(R.id.fl_content);
        ivHead = view.findViewById(R.id.iv_item_3v3_three_head);
        ivState = view.findViewById(R.id.iv_item_3v3_three_rtc_state);
        tvOrderNumber = view.findViewById(R.id.tv_order_number);
        ivSpeechUpState = view.findViewById(R.id.iv_speech_up_state);
        lvSpeechUpState = view.findViewById(R.id.lv_speech_up_state);
        ivSpeechUpOthersTip = view.findViewById(R.id.iv_order_speech_up_others);
        ivSpeechUpBg = view.findViewById(R.id.iv_order_speech_up_bg);

        videoContainer = view.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = view.findViewById(R.id.fl_item_3v3_three_rtc_name);
        voiceWave = view.findViewById(R.id.ll_item_3v3_three_rtc_voice_wave);
        ivMic = view.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        tvEnergy = view.findViewById(R.id.tv_item_3v3_three_rtc_energy);
        ivChoose = view.findViewById(R.id.iv_item_3v3_three_rtc_choosed);
        personVideoView = view.findViewById(R.id.pvv_live_3v3three_video_out);
        ltCompleted = view.findViewById(R.id.lt_item_3v3_three_completed);
        ltRollSelect = view.findViewById(R.id.lt_item_3v3_three_roll_select);
        infoRoot = view.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        ivOffline = view.findViewById(R.id.iv_item_3v3_three_rtc_offline);
        ivTitle = view.findViewById(R.id.iv_item_3v3_three_rtc_title);
        flTitle = view.findViewById(R.id.fl_item_3v3_three_rtc_title);
        ivTitleBelow = view.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        ivMonitor = view.findViewById(R.id.group1v6_monitor_show_iv);
        tvEnergy.setText("0");
        voiceWave.setAlignBottom(true);
        voiceWave.setMirror(false);
        voiceWave.setLineCount(3);
        voiceWave.setlineMicrophonePadding(0);
        voiceWave.setLinePadding(XesDensityUtils.dp2px(1));
        bindListener();
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userStatus) {
        // Saves the previous state before overwriting it. onVideoState compares the two to detect
        // a switch between CONNECTED and NO_VIDEO.
        lastState = videoStatus;
        String isOpenVideo = "isOpenVideo==" + this.isOpenVideo;
        // A null status, or one with no honor student, means the seat is empty, and NO_STUDENT is
        // returned at once.
        if (userStatus != null && userStatus.getGroupHonorStudent() != null) {
            Log.d("GroupClassFrameBll",
                    "updateRTCVideoState==" + userStatus.toString() + "  " + isOpenVideo);
        } else {
            videoStatus = RTCVideoState.NO_STUDENT;
            return videoStatus;
        }

        // Robots and students with id 0 are shown as AI before any join, mic or video rule is
        // checked.
        if (userStatus.isRobot() || userStatus.getGroupHonorStudent().getStuId() == 0) {
            videoStatus = RTCVideoState.AI;
            return videoStatus;
        }

        boolean isMe = userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
        // Refreshes the fluent flag on every call, so a mode change in room data takes effect at
        // the next evaluation.
        if (dataStorage.getRoomData() != null) {
            this.isFluent = dataStorage.getRoomData().isFluentMode();
        }
        // A student who has left (and is not the local user) shows CHOOSE if still marked as
        // speaking, otherwise OFFLINE. The local user never reaches OFFLINE here.
        if (!userStatus.isJoined() && !isMe) {
            // 下麦
            if (userStatus.isSpeak()) {
                videoStatus = RTCVideoState.CHOOSE;
            } else {
                videoStatus = RTCVideoState.OFFLINE;
            }
        } else if (userStatus.isSpeak()) {
            // 已经在台上
            videoStatus = RTCVideoState.CHOOSE;
        } else if (userStatus.isNextSpeak()) {
            videoStatus = RTCVideoState.NEXT_CHOOSE;
        } else if (userStatus.isReadySpeak()) {
            videoStatus = RTCVideoState.READY_SPEECH;
        } else if (userStatus.isLinkMic()) {
            // 连麦
            videoStatus = RTCVideoState.LINK_MIC;
        } else if (this.isFluent && !isMe) {
            // 流畅模式（需要排除自己）
            videoStatus = RTCVideoState.FLUENT;
        } else if (userStatus.getTeacherMuteVideo() == 0) {
            // 老师设置不显示视频
            videoStatus = RTCVideoState.NO_VIDEO;
        } else if (userStatus.hasCamera()) {
            // Starts at CONNECTING and becomes CONNECTED only when local video is open, the user
            // video state is non-zero and the video is prepared. Closed local video or a user
            // video state of 0 gives NO_VIDEO.
            videoStatus = RTCVideoState.CONNECTING;
            if (this.isOpenVideo) {
                if (userStatus.getUserVideoState() != 0) {
                    if (userStatus.isVideoPrepared()) {
                        videoStatus = RTCVideoState.CONNECTED;
                    }
                } else {
                    videoStatus = RTCVideoState.NO_VIDEO;
                }
            } else {
                videoStatus = RTCVideoState.NO_VIDEO;
            }
        } else if (isMe && this.isOpenVideo) {
            // 异常情况 开启视频状态  无法获取摄像头
            videoStatus = RTCVideoState.CAMERA_ERROR;
        } else {
            videoStatus = RTCVideoState.NO_VIDEO;
        }
        // Re-applies the scan so that a user video state of 0 pauses it; see startScan.
        if (scanStart) {
            startScan(true);
        }
        return videoStatus;
    }

    @Override
    public void invalidateAudioUI() {
        if (isFinished()) {
            return;
        }
        if (userStatus == null) {
            return;
        }
        if (userStatus.hasMic()) {
            if (recoveryLasState) {
                onMicEnable(userStatus.getUserAudioState() != 0);
            }
        } else {
            onMicError();
        }
    }

    @Override
    public void setEnableMute(boolean enableMute) {
        this.mEnableMute = enableMute;
    }

    /**
     * Attaches the tile click handler and the personVideoView scale callbacks. Must run after
     * personVideoView is assigned.
     */
    public void bindListener() {
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks reach onUserClick only while mEnableMute is true. The tracking call below
                // runs either way.
                if (mEnableMute) {
                    onUserClick(userStatus, Student1v6View.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        personVideoView.setListener(new PersonVideoView.AnimationListenerAdapter() {
            @Override
            public void onScaleInEnd() {
                // In playback, lastState is set equal to the current videoStatus instead of
                // recomputing it, so the refresh that follows does not match a scale transition
                // again and the regular layout is applied. Live tiles recompute, and
                // updateRTCVideoState sets lastState the same way.
                if (isPlayBack) {
                    lastState = videoStatus;
                } else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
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

            @Override
            public void onScaleInStart() {

            }

            @Override
            public void onScaleOutStart() {

            }
        });
    }

    /**
     * 点击等操作
     *
     * @param userStatus
     * @param view
     */
    protected void onUserClick(UserRTCStatus userStatus, Student1v6View view) {
        // Forwards to the listener if one is set; otherwise the click has no effect here.
        if (onUserClickListener != null) onUserClickListener.onUserClick(userStatus, view);
    }

    @Override
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        // Replaces any earlier listener; passing null turns click forwarding off.
        this.onUserClickListener = onUserClickListener;
    }

    /**
     * 设置观众 UI
     *
     * @param userStatus
     */
    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        if (userStatus == null) {
            return;
        }
        if (userStatus.getGroupHonorStudent() == null) {
            return;
        }

        GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
        //如果是自己，音量波控件设为白色
        boolean isMe = honorStudent.isMe();
        // Only the local user's wave is set to white; this method sets no colour for anyone else.
        if (isMe) {
            voiceWave.setLineColor(getResources().getColor(R.color.white));
        }

        // A null name becomes an empty string, which the next check then replaces with the default
        // label.
        String strUserName = honorStudent.getStuName() == null ? "" : honorStudent.getStuName() + "";
        if (TextUtils.isEmpty(strUserName)) {
            strUserName = "网校学员";
        }
        tvName.setText(strUserName);

        ImageLoader.with(ContextManager.getContext()).asCircle()
                .load(honorStudent.getIconUrl())
                .placeHolder(R.drawable.ic_group3v3_head_default)
                .into(ivHead);

        tvEnergy.setText(String.valueOf(honorStudent.getEnergy()));

        // 头像框
        if (honorStudent.getContinueName() != null && !isTitleAnimationRunning && ivTitle != null) {
            ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, honorStudent.getContinueName()));
        }
    }

    @Override
    public void smoothAddEnergyNum(int newNum) {
        tvEnergy.smoothAddNum(newNum);
    }

    @Override
    public void updateTitle(String titleName) {
        if (TextUtils.isEmpty(titleName)) {
            return;
        }
        if (ivTitle == null) {
            return;
        }
        if (ivTitle.getTag() == null || ivTitle.getTag().equals("")) {  // 首次进入
            ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, titleName));
            ivTitle.setTag(titleName);
        } else {
            titleAnimation(XesDensityUtils.dp2px(-10), 500, titleName);
        }
    }

    /**
     * 偏移动画
     *
     * @param tranY            Y轴偏移量
     * @param animationTime    动画执行时间
     */
    public void titleAnimation(int tranY, int animationTime, final String name) {
        if (ivTitle == null) return;
        if (ivTitle.getTag().equals(name)) return;
        isTitleAnimationRunning = true;
        ivTitleBelow.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
        final TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, tranY);
        final TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, tranY);
        animation1.setDuration(animationTime);
        animation2.setDuration(animationTime);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
                ivTitle.setTag(name);
                isTitleAnimationRunning = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Clears any slide still running so that the new pair of animations replaces it.
        ivTitle.clearAnimation();
        ivTitleBelow.clearAnimation();
        ivTitle.setAnimation(animation1);
        ivTitleBelow.setAnimation(animation2);
        animation1.startNow();
        animation2.startNow();
        // Applies the same final drawable, tag and flag as animation1's end listener, so the
        // outcome is the same whichever of the two runs first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
                ivTitle.setTag(name);
                isTitleAnimationRunning = false;
            }
        }, animationTime);
    }
    @Override
    protected void onChoose(boolean isApply) {
        ivChoose.setVisibility(isApply ? View.VISIBLE : View.GONE);
    }


    /**
     * 排麦位置
     */
    public void setSpeechUpOrderNum(int orderNum) {
        if (tvOrderNumber == null) {
            return;
        }
        tvOrderNumber.setVisibility(orderNum > 1 ? View.VISIBLE : View.GONE);
        tvOrderNumber.setText("排队" + orderNum);
    }

    /**
     * 设置麦克风UI状态
     *
     * @param isEnable
     */
    @Override
    protected void onMicEnable(boolean isEnable) {
        voiceWave.setVolume(0);
        if (isOpenAudio) {
            voiceWave.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            ivMic.setVisibility(isEnable ? View.GONE : View.VISIBLE);
            if (isEnable) {
                ivMic.setSelected(false);
            } else {
                ivMic.setSelected(true);
                ivMic.setEnabled(true);
            }
        } else {
            ivMic.setVisibility(View.GONE);
            voiceWave.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMicError() {
        if (isOpenAudio) {
            voiceWave.setVisibility(View.GONE);
            ivMic.setVisibility(View.VISIBLE);
            ivMic.setEnabled(false);
        } else {
            ivMic.setVisibility(View.GONE);
            voiceWave.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {
        // 视频开关切换时播放头像缩放动画
        if (lastState == RTCVideoState.CONNECTED && videoState == RTCVideoState.NO_VIDEO) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startIn(honorStudent.getIconUrl());
            }
            return;
        } else if (lastState != RTCVideoState.CONNECTED && videoState == RTCVideoState.CONNECTED) {
            GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startOut(honorStudent.getIconUrl());
            }
            return;
        }
        // 是否可以点击
        boolean useDefault = false;
        // 是否显示视频
        boolean showSurface = false;
        // 显示下麦
        boolean showOffline = false;
        // 显示信息栏
        boolean showInfo = false;
        // 是否显示头像
        boolean showHead = false;
        // 显示能量值
        boolean showEnergy = false;
        // 是否显示排麦显示
        boolean showSpeechUp = false;
        // Zero means no status icon, and ivState becomes INVISIBLE.
        int resId = 0;
        // Maps each state to its flags. Example: CHOOSE sets only an icon, so the info bar, energy
        // and avatar are hidden and the tile is not clickable. CONNECTING shows the avatar, info
        // bar and energy, and is clickable.
        switch (videoState) {
            case NO_STUDENT:
                if (lightPattern) {
                    resId = R.drawable.group3v3_three_item_no_student_light;
                } else {
                    resId = R.drawable.group3v3_three_item_no_student;
                }
                break;
            case AI:
                if (lightPattern) {
                    resId = R.drawable.group3v3_three_item_ido_light;
                } else {
                    resId = R.drawable.group3v3_three_item_ido;
                }
                showInfo = true;
                showEnergy = true;
                break;
            case CONNECTING:
                useDefault = true;
                showHead = true;
                showInfo = true;
                showEnergy = true;
                break;
            case READY_SPEECH:
                showSpeechUp = true;
                showHead = true;
                showInfo = true;
                showEnergy = true;
                break;
            case LINK_MIC:
                showInfo = true;
                showEnergy = true;
                resId = R.drawable.group1v6_item_link_mic;
                break;
            case CONNECTED:
                showSurface = true;
                useDefault = true;
                showInfo = true;
                showEnergy = true;
                break;
            case OFFLINE:
                showOffline = true;
                showInfo = true;
                showEnergy = true;
                showHead = true;
                // An offline student's mic UI is hidden here directly, because invalidateAudioUI
                // may have shown it.
                ivMic.setVisibility(View.GONE);
                voiceWave.setVisibility(View.GONE);
                break;
            case NO_VIDEO:
                showInfo = true;
                showEnergy = true;
                useDefault = true;
                showHead = true;
                break;
            case FLUENT:
                showInfo = true;
                showEnergy = true;
                useDefault = true;
                showHead = true;
                break;
            case CAMERA_ERROR:
                showInfo = true;
                showEnergy = true;
                useDefault = true;
                showSurface = false;
                if (lightPattern) {
                    resId = R.drawable.group3v3_three_item_no_camera_light;
                } else {
                    resId = R.drawable.group3v3_three_item_no_camera;
                }
                break;
            case CHOOSE:
                if (lightPattern) {
                    resId = R.drawable.group3v3_three_item_choose_light;
                } else {
                    resId = R.drawable.group3v3_three_item_choose;
                }
                break;
            case NEXT_CHOOSE:
                // Only speak type 8 shows the queue animation and the avatar for the next speaker.
                if (speakType == 8) {
                    showSpeechUp = true;
                    showHead = true;
                    showInfo = true;
                    showEnergy = true;
                } else {
                    showInfo = true;
                    showEnergy = true;
                }
                break;
            default:
                showInfo = true;
                showEnergy = true;
                break;
        }

        ivOffline.setVisibility(showOffline ? View.VISIBLE : View.GONE);
        ivHead.setVisibility(showHead ? View.VISIBLE : View.GONE);

        // The surface and its container are toggled together, so video is visible only in
        // CONNECTED.
        setVideoViewVisibility(showSurface);
        videoContainer.setVisibility(showSurface ? View.VISIBLE : View.GONE);
        ivState.setVisibility(resId != 0 ? View.VISIBLE : View.INVISIBLE);
        // Playback never shows energy, whatever the state flags say.
        if (isPlayBack) {
            tvEnergy.setVisibility(View.GONE);
        } else {
            tvEnergy.setVisibility(showEnergy ? View.VISIBLE : View.GONE);
        }

        infoRoot.setVisibility(showInfo ? View.VISIBLE : View.GONE);

        // READY_SPEECH and NEXT_CHOOSE each start their own queue animation; the other states
        // never set showSpeechUp.
        if (showSpeechUp) {
            switch (videoState) {
                case READY_SPEECH:
                    playReadySpeechUpAnima();
                    break;
                case NEXT_CHOOSE:
                    playNextSpeechUpAnima();
                    break;
                default:
            }
        } else {
            // When the queue is no longer shown, a visible animation is cancelled before it is
            // hidden, so it stops playing off screen.
            if (lvSpeechUpState.getVisibility() == View.VISIBLE) {
                lvSpeechUpState.cancelAnimation();
                lvSpeechUpState.setVisibility(View.GONE);
            }
        }

        ivSpeechUpBg.setVisibility(showSpeechUp ? View.VISIBLE : View.GONE);
        // With local video open or on the user's own tile, only the useDefault states (CONNECTING,
        // CONNECTED, NO_VIDEO, FLUENT, CAMERA_ERROR) accept clicks; otherwise clicks are always
        // off.
        if (isOpenVideo || isMe()) {
            mEnableMute = useDefault;
        } else {
            mEnableMute = false;
        }

        // 状态图标
        if (resId != 0) {
            ivState.setImageResource(resId);
        }
    }

    /**
     * Counts Lottie repeats of the current queue animation. Both play methods reset it and read it
     * in their update listeners.
     */
    int repeatCount = 0;
    /**
     * Loads the "ready_other" Lottie JSON from assets and serves its images through the delegate.
     * The old listeners are removed first so that those of an earlier play do not pile up. With a
     * repeat count of 2 the clip runs three times: the counter reads 0, 1, then 2, and on the
     * third pass the clip freezes at fraction 0.555.
     */
    private void playReadySpeechUpAnima() {
        String zipName;
        String imagePath;
        zipName = "ready_other";
        imagePath = "live_business_orderspeech/" + zipName + "/images";
        lvSpeechUpState.removeAllAnimatorListeners();
        lvSpeechUpState.removeAllUpdateListeners();

        String jsonPath = "live_business_orderspeech/" + zipName + "/data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagePath, jsonPath);
        lvSpeechUpState.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), zipName);
        lvSpeechUpState.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imageFileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvSpeechUpState, imageFileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvSpeechUpState.setImageAssetDelegate(imageAssetDelegate);
        repeatCount = 0;
        lvSpeechUpState.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                repeatCount++;
            }
        });
        lvSpeechUpState.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (repeatCount > 1) {
                    float f = animation.getAnimatedFraction();
                    if (f >= 0.555f) {
                        lvSpeechUpState.setProgress(0.555f);
                        lvSpeechUpState.pauseAnimation();
                    }
                }
            }
        });
        lvSpeechUpState.setVisibility(View.VISIBLE);
        ltRollSelect.setScaleX(1.2f);
        ltRollSelect.setScaleY(1.2f);
        // This local variable hides the field of the same name; it only sets Lottie's repeat count
        // and leaves the counter at 0.
        int repeatCount = 2;
        lvSpeechUpState.setRepeatCount(repeatCount);
        lvSpeechUpState.playAnimation();
    }

    /**
     * Uses "ready_mine" on the user's own tile and "ready_other" on others. On the third pass it
     * freezes at 0.526 for the user's own tile and at 0.555 for others, counting repeats as
     * playReadySpeechUpAnima does.
     */
    private void playNextSpeechUpAnima() {
        lvSpeechUpState.removeAllAnimatorListeners();
        lvSpeechUpState.removeAllUpdateListeners();
        String iamgePath;
        String dataJsonPath;
        String zipName;
        if (isMe()) {
            zipName = "ready_mine";
            iamgePath = "live_business_orderspeech/" + zipName + "/" + "images";
            dataJsonPath = "live_business_orderspeech/" + zipName + "/" + "data.json";
        } else {
            zipName = "ready_other";
            iamgePath = "live_business_orderspeech/" + zipName + "/" + "images";
            dataJsonPath = "live_business_orderspeech/" + zipName + "/" + "data.json";
        }

        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(iamgePath, dataJsonPath);
        lvSpeechUpState.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), zipName);
        lvSpeechUpState.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imageFileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvSpeechUpState, imageFileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvSpeechUpState.setImageAssetDelegate(imageAssetDelegate);
        repeatCount = 0;
        lvSpeechUpState.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                repeatCount++;
            }
        });
        lvSpeechUpState.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (repeatCount > 1) {
                    float f = animation.getAnimatedFraction();
                    // The freeze fraction depends on the clip, so it follows the same isMe choice
                    // made when the clip was loaded.
                    if (isMe()) {
                        if (f >= 0.526f) {
                            lvSpeechUpState.setProgress(0.526f);
                            lvSpeechUpState.pauseAnimation();
                        }
                    } else {
                        if (f >= 0.555f) {
                            lvSpeechUpState.setProgress(0.555f);
                            lvSpeechUpState.pauseAnimation();
                        }
                    }
                }
            }
        });
        lvSpeechUpState.setVisibility(View.VISIBLE);
        ltRollSelect.setScaleX(1.2f);
        ltRollSelect.setScaleY(1.2f);
        int repeatCount;
        repeatCount = 2;
        lvSpeechUpState.setRepeatCount(repeatCount);
        lvSpeechUpState.playAnimation();
    }

    /**
     * False when no status or honor student is set, so empty seats never count as the local user.
     */
    protected boolean isMe() {
        return userStatus != null && userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
    }

    @Override
    public boolean setVideoView(View view) {
        boolean setVideoView = super.setVideoView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
            view.setClipToOutline(true);
        }
        return setVideoView;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        if (voiceWave != null) {
            if (volume < 30) {
                // 音量小于30时不显示
                volume = 0;
            }
            voiceWave.setVolume(volume);
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    /**
     * Does nothing if already visible, so a running animation is not restarted. It stays shown
     * until hideCompletedAnimation.
     */
    public void playCompletedAnimation() {
        if (ltCompleted.getVisibility() == View.VISIBLE) {
            return;
        }
        ltCompleted.setVisibility(View.VISIBLE);
        ltCompleted.playAnimation();
    }

    /**
     * Only hides the view; the Lottie itself is not cancelled here.
     */
    public void hideCompletedAnimation() {
        ltCompleted.setVisibility(View.GONE);
    }

    /**
     * Does nothing while visible; animationEndListener must be non-null. On a natural end it hides
     * the view, calls animationEnd and drops its listeners. On cancel it hides the view and drops
     * its listeners without calling animationEnd.
     */
    public void playRollSpeechSelectAnimation(final AnimationEndListener animationEndListener) {
        if (ltRollSelect.getVisibility() == View.VISIBLE) {
            return;
        }
        ltRollSelect.setVisibility(View.VISIBLE);
        ltRollSelect.setScaleX(1.5f);
        ltRollSelect.setScaleY(1.3f);
        ltRollSelect.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationEndListener.animationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideRollSpeechSelectAnimation();
                animationEndListener.animationEnd();
                ltRollSelect.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hideRollSpeechSelectAnimation();
                ltRollSelect.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ltRollSelect.playAnimation();
    }

    /**
     * Also called from the listener set in playRollSpeechSelectAnimation when the animation ends
     * or is cancelled.
     */
    public void hideRollSpeechSelectAnimation() {
        ltRollSelect.setVisibility(View.GONE);
    }

    /**
     * Read in the scale-end callbacks and in onVideoState, so set it before the first status
     * update.
     */
    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (voiceWave != null) {
            voiceWave.destroy();
        }
    }

    /**
     * Callbacks for the roll-call animation. animationStart fires when it starts, and animationEnd
     * fires only on a natural end, never on cancel.
     */
    public interface AnimationEndListener {
        void animationEnd();

        void animationStart();
    }

    /**
     * 开启扫描
     */
    public void startScan(boolean scan) {
        scanStart = scan;
        if (getUserRTCStatus().getUserVideoState() == 0 && scan) {
            if (personVideoView != null) {
                personVideoView.startScan(false);
            }
        } else if (personVideoView != null) {
            personVideoView.startScan(scan);
        }
    }
}
