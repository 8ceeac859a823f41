/*
 * Renders one student's tile in a three-seat group video layout. It switches between avatar, live
 * video, offline, AI and empty-seat looks, and shows the name, gold and card counters, a title
 * image, a medal, the mic level and a voice wave. It also plays overlays for hot words, hand-up,
 * completion, answers, praise and message bubbles. updateRTCVideoState turns the RTC status into
 * an RTCVideoState, and onVideoState turns that state into visibility, alpha and clickability.
 * changeInteractMode resizes the content and video container between chat and interact layouts and
 * records lastInteractMode, which changeHead and changeOtherVideoStatus read. The flags isShow,
 * showGold, showFlag and startTeamCeremony decide which pieces may appear.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.cyranor.uitls.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.utils.PraiseUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.AnimatorListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.PopWindowPositon;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.PopWindowUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.VideoTitleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.widget.CornerImageView;
import com.evrirex.ui.util.InterpolatorProvider;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 优胜劣汰3V3三个人音视频视图
 */
public class StudentQualityView extends StudentView<GroupClassUserRtcStatus> implements PopWindowPositon {
    /**
     * Lower bound in milliseconds for the random praise spread in runPraiseAnim; updateTitle also
     * passes it as the title slide duration.
     */
    private static final int ANIM_DELAY_MIN = 500;
    /**
     * Width of the random range added to ANIM_DELAY_MIN, so the praise spread falls between 500
     * and 999 ms.
     */
    private static final int ANIM_DELAY_DELTA = 500;
    /**
     * Share of the praise spread that is handed out as random jitter instead of fixed spacing.
     */
    private static final float NOISE_PERCENT = 0.3f;
    protected String TAG = "StudentQualityView";
    protected OnUserClickListener onUserClickListener;
    protected boolean isPlayBack;
    protected AnimatorListener animatorListener;
    /**
     * While true, onVideoState skips the avatar/video transitions and shows only the team
     * placeholder state icon.
     */
    private boolean startTeamCeremony = false;
    /**
     * Remembers the last startScan request so updateRTCVideoState can re-apply it after every live
     * state change.
     */
    private boolean scanStart = false;
    /**
     * True when this seat's stuId matches the teacher or counselor id; mic and gold are then kept
     * hidden.
     */
    private boolean isTeacher;
    /**
     * Mirrors whether the last onVideoState call handled the OFFLINE state.
     */
    protected boolean offlineVisible;
    /**
     * Starts at -1 so the first setUserStatus with any gold value logs a gold change.
     */
    private int lastGold = -1;
    /**
     * True only while the mic is shown open and enabled; reportAudioVolumeOfSpeaker swaps
     * volume-level icons only in this mode.
     */
    boolean changeMic = false;
    /** 头像加载圆角大小 */
    protected int headCornerSize;
    /**
     * 视图
     */
    protected ViewGroup clContent;
    protected Group groupHead;
    protected ImageView ivHead;
    protected ImageView ivHandUp;
    protected ImageView ivState;
    protected ViewGroup videoContainer;
    protected TextView tvName;
    protected LottieAnimationView voiceWave;
    protected ImageView ivMic;
    protected ImageView ivChoose;
    protected RelativeLayout rlCard;
    private SmoothAddView tvCard;
    protected RelativeLayout rlGold;
    private SmoothAddView tvGold;

    protected ImageView ivFlag;
    protected QualityPersonVideoView personVideoView;

    protected LottieAnimationView ltCompleted;
    protected View infoRoot;
    protected ImageView ivTitle;
    protected ImageView ivMedal;
    protected ImageView ivTitleBelow;
    protected ConstraintLayout flTitle;

    protected ImageView ivMonitor;

    /**
     * Set from BusinessDataUtil.isEnglish in setDataStorage.
     */
    protected boolean mIsEnglish = false;
    /**
     * When false, taps reach onUserClick only if userClick.canClick approves this stuId.
     */
    protected boolean mEnableMute = true;
    /**
     * Chooses between the full name and the trimmed form from getShortName.
     */
    protected boolean showFullName = false;
    /**
     * Caller preference for gold; onVideoState, changeOtherVideoStatus and showOtherView all check
     * it before showing rlGold.
     */
    protected boolean showGold = true;
    /**
     * Set once the completion/answer animation ends and the flag is shown, so the show/hide
     * helpers can bring the flag back.
     */
    protected boolean showFlag = false;

    /**
     * Each constructor calls init after the superclass constructor, so ltCompleted must already be
     * bound at that point.
     */
    public StudentQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudentQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StudentQualityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Registers answerAnimatorListener on the completion Lottie view; that listener reveals the
     * flag when either playCompletedAnimation or playAnswerAnimation ends.
     */
    private void init() {
        ltCompleted.addAnimatorListener(answerAnimatorListener);
    }

    @Override
    public void setDataStorage(DataStorage dataStorage, String initModuleJsonStr) {
        // Stores the room data and works out fluent mode, language and, when a status is bound,
        // the head scan and teacher/counselor flags.
        this.dataStorage = dataStorage;
        this.mInitModuleJsonStr = initModuleJsonStr;
        isFluent = dataStorage.getRoomData().isFluentMode();
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        UserRTCStatus userRTCStatus = getUserRTCStatus();
        if (userRTCStatus != null) {
            // 自己的视图添加头像扫描
            if (dataStorage.getUserInfo() != null && ("" + userRTCStatus.getStuId()).equals(dataStorage.getUserInfo().getId())) {
                personVideoView.addHeadScan();
            }
            // An unparsable teacher or counselor id becomes 0, so that comparison then matches
            // only a stuId of 0.
            int teacherID = XesConvertUtils.tryParseInt(dataStorage.getTeacherInfo().getId(), 0);
            int assistantID = XesConvertUtils.tryParseInt(dataStorage.getCounselorInfo().getId(), 0);
            isTeacher = teacherID == userRTCStatus.getStuId() || assistantID == userRTCStatus.getStuId();
            if (isTeacher && ivMic != null) {
                ivMic.setVisibility(GONE);
            }
            if (isTeacher && tvGold != null) {
                tvGold.setVisibility(GONE);
            }
        }
    }

    /**
     * Sizes the avatar as a share of the content height, and the voice wave as 1.25 times the
     * avatar. For example, a height of 92 outside chat gives a 56 px avatar and a 70 px wave,
     * while a height of 62 in chat gives 40 and 50.
     */
    protected void changeHead(int contentHeight) {
        ViewGroup.MarginLayoutParams headLayoutParams = (ViewGroup.MarginLayoutParams) ivHead.getLayoutParams();
        ViewGroup.MarginLayoutParams waveLayoutParams = (ViewGroup.MarginLayoutParams) voiceWave.getLayoutParams();
        // lastInteractMode is the mode last passed to changeInteractMode, so the avatar ratio
        // follows the current layout.
        if ("chat".equals(lastInteractMode)) {
            headLayoutParams.width = headLayoutParams.height = contentHeight * 40 / 62;
        } else {
            headLayoutParams.width = headLayoutParams.height = contentHeight * 56 / 92;
        }
        ivHead.setLayoutParams(headLayoutParams);
        // The float product is truncated to int, so the wave can be up to one pixel smaller than
        // an exact 1.25 scale.
        waveLayoutParams.width = waveLayoutParams.height = (int) (headLayoutParams.width * 1.25f);
        voiceWave.setLayoutParams(waveLayoutParams);
    }

    public void setLiveRoomProvider(ILiveRoomProvider liveRoomProvider) {
        this.mLiveRoomProvider = liveRoomProvider;
    }

    @Override
    public ImageView getIvMonitor() {
        return ivMonitor;
    }

    /**
     * 显示隐藏监控图标
     *
     * @param isShow
     */
    public void showMonitor(boolean isShow) {
        if (ivMonitor != null) {
            ivMonitor.setVisibility(isShow ? VISIBLE : GONE);
        }
    }


    /**
     * 根据摄像头状态刷新监控图标
     */
    @Override
    public void updateIvMonitor() {
        // A user video state of 0 shows the camera-closed icon; any other value shows the
        // camera-open icon.
        if (ivMonitor != null && getUserRTCStatus() != null) {
            if (getUserRTCStatus().getUserVideoState() == 0) {
                ivMonitor.setImageResource(R.drawable.live_business_monitor_show_cameraclose);
            } else {
                ivMonitor.setImageResource(R.drawable.live_business_monitor_show_cameropen);
            }
        }
    }

    public ImageView getIvState() {
        return ivState;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_quality_rtc_student_new;
    }

    public SmoothAddView getTvGold() {
        return tvGold;
    }

    public SmoothAddView getTvCard() {
        return tvCard;
    }

    /**
     * Records the preference first, then applies it at once; the tile's isShow flag can still keep
     * the gold hidden.
     */
    public void showGold(boolean shouldShow) {
        setGoldVisible(shouldShow);
        if (rlGold != null) {
            rlGold.setVisibility(shouldShow && isShow ? VISIBLE : GONE);
        }
    }

    @Override
    protected void initViews(View root) {
        // A 6 dp corner radius is shared by the content and video outlines;
        // resetFlContentOutlineCorner can change it later.
        headCornerSize = XesDensityUtils.dp2px(6);
        clContent = root.findViewById(R.id.cl_content);
        // Clipping to the outline gives rounded corners to everything drawn inside, video surfaces
        // included.
        clContent.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        clContent.setClipToOutline(true);
        groupHead = root.findViewById(R.id.group_head);
        ivHead = root.findViewById(R.id.iv_item_3v3_three_head);
        ivState = root.findViewById(R.id.iv_item_3v3_three_rtc_state);
        lavHotwords = root.findViewById(R.id.lav_quality_student_hotwords);
        videoContainer = root.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        videoContainer.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        videoContainer.setClipToOutline(true);
        // A top-left pivot makes the scale animation in changeInteractMode grow the video right
        // and down from the corner, matching how the percent width grows.
        videoContainer.setPivotX(0f);
        videoContainer.setPivotY(0f);

        tvName = root.findViewById(R.id.fl_item_3v3_three_rtc_name);
        voiceWave = root.findViewById(R.id.lav_rtc_voice_wave);
        ivMic = root.findViewById(R.id.iv_item_3v3_three_rtc_mic);

        rlCard = root.findViewById(R.id.rl_quality_student_me_card);
        tvCard = root.findViewById(R.id.tv_quality_student_me_card);
        rlGold = root.findViewById(R.id.rl_quality_student_me_gold);
        tvGold = root.findViewById(R.id.tv_quality_student_me_gold);

        ivFlag = root.findViewById(R.id.iv_quality_student_me_flag);
        ivChoose = root.findViewById(R.id.iv_quality_student_choose);

        personVideoView = root.findViewById(R.id.pvv_live_3v3three_video_out);

        ltCompleted = root.findViewById(R.id.lt_item_3v3_three_completed);
        infoRoot = root.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        ivTitle = root.findViewById(R.id.iv_item_3v3_three_rtc_title);
        ivMedal = root.findViewById(R.id.iv_medal);
        flTitle = root.findViewById(R.id.fl_item_3v3_three_rtc_title);
        ivTitleBelow = root.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        ivMonitor = root.findViewById(R.id.group1v6_monitor_show_iv);

        ivPraise = root.findViewById(R.id.iv_live_basics_head_praise);
        ivPraiseNum = root.findViewById(R.id.iv_live_basics_head_praise_num);
        praiseLayout = root.findViewById(R.id.fl_live_basics_praise_layout);
        timeLayout = root.findViewById(R.id.rl_live_basics_time_count);
        tvTimeCount = root.findViewById(R.id.tv_live_basics_debate_time_count);
        ivHandUp = root.findViewById(R.id.iv_quality_student_me_hand_up);
        // Listeners are bound last because bindListener uses clContent and personVideoView, which
        // are looked up above.
        bindListener();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup parent = ((ViewGroup) rootView);
        if (visibility == VISIBLE) {
            // The parent check stops a second add, which would throw because a view can have only
            // one parent.
            if (videoContainer.getParent() == null) {
                parent.addView(videoContainer, 0);
            }
        } else {
            parent.removeView(videoContainer);
        }
        // Logs the container's parent after the change, which shows whether the attach or detach
        // happened.
        XesLog.dt(TAG, "setVisibility:visibility=" + visibility + ",p=" + videoContainer.getParent());
    }

    /**
     * Lottie view that plays hot-word emoji animations; hotWordAnimatorListener resets it when an
     * animation ends.
     */
    protected LottieAnimationView lavHotwords;

    public QualityPersonVideoView getPersonVideoView() {
        return personVideoView;
    }

    /**
     * Countdown text shown through setTimeNum.
     */
    protected TextView tvTimeCount;

    protected RelativeLayout timeLayout;
    protected ImageView ivPraise;
    protected TextView ivPraiseNum;
    /**
     * Container that pooled praise Lottie views are added to and removed from.
     */
    protected FrameLayout praiseLayout;

    /**
     * The string must hold a plain integer, because Integer.parseInt throws NumberFormatException
     * for anything else after the text is already set. Values 1 to 5 pulse the label: "3" scales
     * it from 1.2 down to 1.0 over 200 ms.
     */
    public void setTimeNum(String time){
        timeLayout.setVisibility(VISIBLE);
        tvTimeCount.setText(time);
        if(Integer.parseInt(time)<=5 && Integer.parseInt(time)>0){
            scaleAnimator(tvTimeCount,1.2f,1.0f,200,true);
        }
    }

    /**
     * Shows the count with an "s" suffix and never pulses, unlike the String overload.
     */
    public void setTimeNum(int times){
        timeLayout.setVisibility(VISIBLE);
        tvTimeCount.setText(times + "s");
    }

    /**
     * Clears any view animation and resets alpha to 1, then scales X and Y together so the pulse
     * stays uniform.
     */
    private void scaleAnimator(View v,float start,float end,long time,boolean autoReverse){
        v.clearAnimation();
        v.setAlpha(1.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v,"scaleX",start,end);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v,"scaleY",start,end);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator,scaleYAnimator);
        animatorSet.setDuration(time);
        animatorSet.start();
    }



    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userStatus) {
        // The previous state is saved before recomputing so onVideoState can detect a CONNECTED
        // edge in either direction.
        lastState = videoStatus;
        if (userStatus == null || userStatus.getGroupHonorStudent() == null) {
            videoStatus = RTCVideoState.NO_STUDENT;
        } else {
            Log.d("GroupClassFrameBll","updateRTCVideoState=="+userStatus.toString() +"  isOpenVideo=="+isOpenVideo);
            // Robots and non-positive ids return AI straight away, skipping the scan re-apply at
            // the end.
            if (userStatus.isRobot() || userStatus.getGroupHonorStudent().getStuId() <= 0) {
                return videoStatus = RTCVideoState.AI;
            }
            // 本人为1，其他人为0
            int uid = userStatus.getGroupHonorStudent() != null && !userStatus.getGroupHonorStudent().isMe() ? 0 : 1;
            // Fluent mode is refreshed each time, keeping the old value when room data is missing.
            isFluent = dataStorage.getRoomData() != null ? dataStorage.getRoomData().isFluentMode() : isFluent;
            //上麦状态
            if (userStatus.isJoined() || uid != 0) {
                // 上麦成功
                if (userStatus.getTeacherMuteVideo() == 0) {
                    // 没开摄像头
                    videoStatus = RTCVideoState.NO_VIDEO;
                } else if (userStatus.hasCamera()) {
                    // 有摄像头
                    videoStatus = RTCVideoState.CONNECTING;
                    if (isOpenVideo) {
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
                } else {
                    // Without a camera, only the viewer's own tile with video open reports
                    // CAMERA_ERROR; everyone else falls back to NO_VIDEO.
                    if (uid != 0 && isOpenVideo) {
                        videoStatus = RTCVideoState.CAMERA_ERROR;
                    } else {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    }
                }
            } else {
                // Another student who has not joined is shown as offline.
                videoStatus = RTCVideoState.OFFLINE;
            }
            // Re-running the scan lets startScan check the fresh user video state and switch the
            // scan off while the camera is closed.
            if(scanStart){
                startScan(true);
            }
        }
        return videoStatus;
    }

    @Override
    public void invalidateAudioUI() {
        // No audio UI is touched after the view is finished or before a status is bound.
        if (isFinished()) {
            return;
        }
        if (userStatus == null) {
            return;
        }
        if (userStatus.hasMic()) {
            // The mic icon follows the user's audio state only when recoveryLasState allows; a
            // nonzero audio state means the mic is open.
            if (recoveryLasState) {
                onMicEnable(userStatus.getUserAudioState() != 0);
            }
        } else {
            onMicError();
        }
    }

    public void setShowFullName(boolean showFullName) {
        this.showFullName = showFullName;
    }

    /**
     * 设置是否允许点击视图
     *
     * @param enableMute 为true时点击视图回调用户点击
     */
    @Override
    public void setEnableMute(boolean enableMute) {
        this.mEnableMute = enableMute;
    }

    public void bindListener() {
        // lastHeight starts at 0, so the first non-empty layout sizes the avatar. Later calls
        // resize only when the height changes, which stops the layout pass that changeHead's
        // setLayoutParams requests from repeating the work.
        clContent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            int lastHeight;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (height != lastHeight) {
                    lastHeight = height;
                    changeHead(height);
                }
            }
        });

        personVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When mEnableMute is true the tap always goes through; otherwise userClick
                // decides per stuId, and with no userClick or status the tap is dropped. The
                // analytics call runs either way.
                boolean enableMute = false;
                if (!mEnableMute && userClick != null && userStatus != null) {
                    enableMute = userClick.canClick(userStatus.getStuId());
                } else {
                    enableMute = mEnableMute;
                }
                if(enableMute){
                    onUserClick(userStatus, StudentQualityView.this);
                }
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // When a scale animation ends, live mode recomputes the state from the current status.
        // Playback only syncs lastState, so the next onVideoState sees no CONNECTED edge and
        // applies the plain state layout.
        personVideoView.setListener(new QualityPersonVideoView.AnimationListenerAdapter() {
            @Override
            public void onScaleInStart() {
            }

            @Override
            public void onScaleInEnd() {
                if(isPlayBack){
                    lastState = videoStatus;
                }else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }


            @Override
            public void onScaleOutStart() {
            }

            @Override
            public void onScaleOutEnd() {
                if(isPlayBack){
                    lastState = videoStatus;
                }else {
                    updateRTCVideoState(userStatus);
                }
                invalidateVideoUI();
            }
        });
    }

    /**
     * Optional gate that can allow a tap on this stuId while mEnableMute is false.
     */
    private UserClick userClick;

    public void setUserClick(UserClick userClick) {
        this.userClick = userClick;
    }

    /**
     * Forwards taps, with this tile, to the registered listener; it does nothing when none is set.
     */
    protected void onUserClick(UserRTCStatus userStatus, StudentQualityView groupClassRtcCore) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userStatus, groupClassRtcCore);
        }
    }

    @Override
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public OnUserClickListener getOnUserClickListener() {
        return onUserClickListener;
    }

    public void setAnimatorListener(AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    /**
     * Walks the name from its end, counting a Chinese character as 2 and any other character as 1,
     * and keeps characters while the total is at most 4. For example "王小明" gives 明=2, 小=4, 王=6
     * (stop), so "小明"; "Alexander" gives "nder". An empty name gives an empty string.
     */
    protected String getShortName(String name) {
        StringBuilder builder = new StringBuilder();
        int length = 0;
        for (int i = name.length() - 1; i >= 0; i--) {
            char c = name.charAt(i);
            if (XesCheckUtils.isChinese(c)) {
                length += 2;
            } else {
                length += 1;
            }
            if (length <= 4) {
                builder.insert(0, c);
            } else {
                break;
            }
        }
        return builder.toString();
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        // The whole update runs in a try, so any exception, such as a null name reaching
        // getShortName, only logs and skips the rest.
        super.setUserStatus(userStatus);
        try {
            if ((userStatus != null) && (userStatus.getGroupHonorStudent() != null)) {
                GroupHonorStudent joinedUserStatus = userStatus.getGroupHonorStudent();
                // Only other students get their name written here; the viewer's own tile keeps
                // whatever name state it had.
                if (!joinedUserStatus.isMe()) {
                    String name = userStatus.getGroupHonorStudent().getShowStuName();
                    String showName;
                    if (showFullName) {
                        showName = name;
                    } else {
                        showName = getShortName(name);
                    }
                    tvName.setText(showName);
                    tvName.setVisibility(VISIBLE);
                }

                // Loads the avatar as a circle with a default head while loading or on failure.
                ImageLoader.with(ContextManager.getContext()).asCircle().load(joinedUserStatus.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default)
                        .into(ivHead);
                // The old value is read back from the displayed text, with non-numeric text
                // counting as 0, so a smaller incoming gold value is reported to GoldLog as a
                // display error.
                String oldGoldString = tvGold.getText() + "";
                String goldString = joinedUserStatus.getGold() + "";
                // 金币错误上报
                try {
                    int oldGold = XesConvertUtils.tryParseInt(oldGoldString, 0);
                    int newGold = XesConvertUtils.tryParseInt(goldString, 0);
                    if (newGold < oldGold) {
                        GoldLog.displayErrorGold(joinedUserStatus.getStuId(), oldGold, newGold, "StudentQualityView:displayGold");
                    }
                } catch (Exception e) {
                }
                tvGold.setText(goldString);
                // A gold change is logged only when the value differs from the last one seen here.
                if (lastGold != joinedUserStatus.getGold()){
                    GoldLog.displayGoldStu(joinedUserStatus.getStuId(),joinedUserStatus.hashCode(),joinedUserStatus.getGold(),lastGold,1);
                    lastGold = joinedUserStatus.getGold();
                }


                if (joinedUserStatus.getContinueName() != null){

                    // The title image is left alone while titleAnimation is running or when the
                    // title name has not changed, so a status refresh cannot cut off a slide in
                    // progress.
                    if (!isTitleAnimationRunning && ivTitle != null && !TextUtils.equals(lastContinueName, joinedUserStatus.getContinueName())) {
                        Drawable drawable = VideoTitleUtils.getTitleDrawable(mContext, joinedUserStatus.getContinueName());
                        XesLog.dt(TAG, "setUserStatus:stuId=" + getStuId() + ",name=(" + joinedUserStatus.getContinueName() + ")");
                        ivTitle.setImageDrawable(drawable);
                        if (drawable != null) {
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivTitle.getLayoutParams();
                            // The title width keeps the drawable's aspect ratio at a 10 dp height.
                            // For example, a 120×40 drawable with dp2px(10)=30 gets a width of 90.
                            layoutParams.width = (int) (width * (XesDensityUtils.dp2px(10) * 1.0f) / height);
                            ivTitle.setLayoutParams(layoutParams);
                        }
                        lastContinueName = joinedUserStatus.getContinueName();
                    }
                }

                // Repeats the teacher/counselor check from setDataStorage, because the bound
                // student can change after storage is set.
                if (dataStorage != null) {
                    int teacherID = XesConvertUtils.tryParseInt(dataStorage.getTeacherInfo().getId(), 0);
                    int assistantID = XesConvertUtils.tryParseInt(dataStorage.getCounselorInfo().getId(), 0);
                    isTeacher = teacherID == userStatus.getStuId() || assistantID == userStatus.getStuId();
                    if (isTeacher && ivMic != null) {
                        ivMic.setVisibility(GONE);
                    }
                    if (isTeacher && tvGold != null) {
                        tvGold.setVisibility(GONE);
                    }
                }
            }
        } catch (Exception e) {
            XesLog.dt(TAG, "setUserStatus: Exception=" + e.getMessage());
        }
    }

    public void setHeadResource(int resId) {
        ivHead.setImageResource(resId);
    }

    /**
     * Running totals that updateGold and updateCard add to; displayGold(int) and displayCard
     * overwrite them.
     */
    int totalGold;
    int totalCard;

    /**
     * Sets an absolute gold value and logs it with the previous total. The stuId and hash stay -1
     * in the log when no student is bound.
     */
    @Override
    public void displayGold(int gold) {
        int oldGold = totalGold;
        totalGold = gold;
        tvGold.setText(totalGold + "");
        int stuId = -1;
        int hashCode = -1;
        if (getUserRTCStatus() != null) {
            GroupHonorStudent joinedUserStatus = getUserRTCStatus().getGroupHonorStudent();
            if (joinedUserStatus != null) {
                GoldLog.setGold(joinedUserStatus, gold, "displayGold");
                stuId = joinedUserStatus.getStuId();
                hashCode = joinedUserStatus.hashCode();
            }
        }
        GoldLog.displayGoldStu(stuId, hashCode, gold, oldGold, 2);
    }


    @Override
    public void displayGold(int stuId, int gold) {
        String oldGoldString = tvGold.getText() + "";
        try {
            int oldGold = XesConvertUtils.tryParseInt(oldGoldString, 0);
            if (gold < oldGold) {
                GoldLog.displayErrorGold(getStuId(), oldGold, gold, "StudentQualityView:displayGold");
            }
            GoldLog.displayGoldPlug(stuId, gold);
        } catch (Exception e) {
        }
        tvGold.setText(gold + "");
    }

    @Override
    public void updateGold(int stuId, int gold) {
        totalGold += gold;
        tvGold.smoothAddNum(gold);
        if (getUserRTCStatus() != null) {
            GroupHonorStudent joinedUserStatus = getUserRTCStatus().getGroupHonorStudent();
            if (joinedUserStatus != null) {
                GoldLog.setGold(joinedUserStatus, totalGold, "updateGold");
            }
        }
    }

    @Override
    public void smoothAddGoldNum(int addNum) {
        super.smoothAddGoldNum(addNum);
    }

    /**
     * Overwrites the card total and copies it into the bound student model so that model stays in
     * step with the label.
     */
    @Override
    public void displayCard(int stuId, int card) {
        totalCard = card;
        tvCard.setText(totalCard + "");
        if (getUserRTCStatus() != null) {
            GroupHonorStudent joinedUserStatus = getUserRTCStatus().getGroupHonorStudent();
            if (joinedUserStatus != null) {
                joinedUserStatus.setCard(totalCard);
            }
        }
    }

    @Override
    public void updateCard(int stuId, int card) {
        totalCard += card;
        tvCard.smoothAddNum(card);
        if (getUserRTCStatus() != null) {
            GroupHonorStudent joinedUserStatus = getUserRTCStatus().getGroupHonorStudent();
            if (joinedUserStatus != null) {
                joinedUserStatus.setCard(totalCard);
            }
        }
    }

    @Override
    public void updateMedal(String iconUrl) {
        // Empty URLs are ignored, so the current medal image stays.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        ImageLoader.with(mContext).load(iconUrl).into(ivMedal);
    }

    /**
     * The title name last applied to ivTitle; setUserStatus compares against it to skip unchanged
     * titles.
     */
    private String lastContinueName;
    /**
     * True from the start to the end of titleAnimation.
     */
    private boolean isTitleAnimationRunning = false;

    @Override
    public void updateTitle(String continueName) {

        if (TextUtils.isEmpty(continueName)) {
            return;
        }
        // ivTitle's tag holds the title name currently shown. A null or empty tag means no title
        // yet, so the drawable is set at once; otherwise the change slides in.
        if (ivTitle != null && (ivTitle.getTag() == null || ivTitle.getTag().equals(""))) {
            Drawable drawable = VideoTitleUtils.getTitleDrawable(mContext, continueName);
            if (userStatus != null) {
                GroupHonorStudent joinedUserStatus = userStatus.getGroupHonorStudent();
                if (joinedUserStatus != null) {
                    XesLog.dt(TAG, "updateTitle:stuId=" + getStuId() + ",name=(" + continueName + "," + joinedUserStatus.getContinueName() + ")");
                }
            }
            ivTitle.setImageDrawable(drawable);
            ivTitle.setTag(continueName);
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivTitle.getLayoutParams();
                layoutParams.width = (int) (width * (XesDensityUtils.dp2px(10) * 1.0f) / height);
                ivTitle.setLayoutParams(layoutParams);
            }
            lastContinueName = continueName;
        } else {
            // Slides both title images up by 10 dp over ANIM_DELAY_MIN (500 ms).
            titleAnimation(XesDensityUtils.dp2px(-10), ANIM_DELAY_MIN, continueName);
        }
    }

    /**
     * ivTitle's tag must be non-null when called, since it is compared with equals; updateTitle
     * calls this only in that case. A title equal to the current tag is ignored.
     */
    public void titleAnimation(int offset, int duration, String continueName) {
        if (ivTitle == null) {
            return;
        }
        if (ivTitle.getTag().equals(continueName)) {
            return;
        }
        isTitleAnimationRunning = true;
        // The incoming title is drawn into the lower image, and both images move up together.
        // fillAfter keeps them at the end offset, and on end ivTitle takes the new drawable and
        // tag.
        ivTitleBelow.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, continueName));
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offset);
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, offset);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation2.setDuration(duration);
        animation2.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Drawable drawable = VideoTitleUtils.getTitleDrawable(mContext, continueName);
                ivTitle.setImageDrawable(drawable);
                ivTitle.setTag(continueName);
                if (drawable != null) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivTitle.getLayoutParams();
                    layoutParams.width = (int) (width * (XesDensityUtils.dp2px(10) * 1.0f) / height);
                    ivTitle.setLayoutParams(layoutParams);
                }
                isTitleAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Clearing first cancels any slide still running on either image before the new pair
        // starts.
        ivTitle.clearAnimation();
        ivTitle.startAnimation(animation);
        ivTitleBelow.clearAnimation();
        ivTitleBelow.startAnimation(animation2);
    }


    /**
     * 选中
     *
     * @param isChoose
     */
    @Override
    public void onChoose(boolean isChoose) {
        // Shows the selection marker; changeInteractMode turns it on for the viewer's own tile in
        // rtc_interact.
        ivChoose.setVisibility(isChoose ? VISIBLE : GONE);
    }

    /**
     * Showing the flag also hides the mic in onMicEnable, which checks the flag's visibility.
     */
    public void setFlagBg(int resource) {
        ivFlag.setVisibility(VISIBLE);
        ivFlag.setBackgroundResource(resource);
    }

    protected String mInitModuleJsonStr;


    /**
     * 麦克风状态
     *
     * @param isClickable
     */
    @Override
    protected void onMicEnable(boolean isClickable) {
        // The previous changeMic is kept so the icon is reset only when leaving the volume-driven
        // mode. For example, open to muted gives wasChange true and changeMic false, so the
        // selector drawable returns in place of the volume-level icon.
        boolean wasChange = changeMic;
        changeMic = false;
        if (isOpenAudio) {
            if(isTeacher){
                ivMic.setVisibility(GONE);
            }else{
                // Non-teachers see the mic unless the flag is showing.
                ivMic.setVisibility(ivFlag.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
            // An open mic is unselected and enabled and turns on volume icons; a muted mic is
            // shown as selected.
            if (isClickable) {
                ivMic.setSelected(false);
                ivMic.setEnabled(true);
                changeMic = true;
            } else {
                ivMic.setEnabled(true);
                ivMic.setSelected(true);
            }
        } else {
            ivMic.setVisibility(GONE);
        }
        if (wasChange && !changeMic) {
            ivMic.setImageResource(R.drawable.selector_group3v3_three_item_video_mic);
        }
    }

    @Override
    protected void onMicError() {
        changeMic = false;
        if (isOpenAudio) {
            // The mic is shown again only when no flag is up and the seat is not a teacher's.
            if (ivMic.getVisibility() != VISIBLE && ivFlag.getVisibility() != VISIBLE && !isTeacher) {
                ivMic.setVisibility(VISIBLE);
            }
            if (isMe()) {
                ivMic.setEnabled(false);
            } else {
                ivMic.setSelected(true);
            }
            ivMic.setImageResource(R.drawable.selector_group3v3_three_item_video_mic);
            voiceWave.setVisibility(GONE);
        } else {
            ivMic.setVisibility(GONE);
            voiceWave.setVisibility(GONE);
        }
    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {
        // A drop from CONNECTED to NO_VIDEO scales the avatar in, and a rise to CONNECTED hides
        // the head group and scales the video out. Both return early. The scale-end listeners then
        // recompute the state, which sets lastState equal to it, so the next call here reaches the
        // state layout below.
        if (!startTeamCeremony) {
            if (lastState == RTCVideoState.CONNECTED && videoState == RTCVideoState.NO_VIDEO) {
                GroupHonorStudent joinedUserStatus = userStatus.getGroupHonorStudent();
                if (joinedUserStatus != null) {
                    personVideoView.startIn(joinedUserStatus.getIconUrl());
                }
                XesLog.dt(TAG, "onVideoState:(startIn)videoState=" + videoState);
                return;
            } else if (lastState != RTCVideoState.CONNECTED && videoState == RTCVideoState.CONNECTED) {
                GroupHonorStudent joinedUserStatus = userStatus.getGroupHonorStudent();
                if (joinedUserStatus != null) {
                    groupHead.setVisibility(GONE);
                    personVideoView.startOut(joinedUserStatus.getIconUrl());
                }
                XesLog.dt(TAG, "onVideoState:(startOut)videoState=" + videoState);
                return;
            }
        }
        // Every flag starts false, and each state case turns on only what that state shows.
        boolean isShowHead = false;
        boolean isShowVideo = false;
        boolean isShowInfoRoot = false;
        boolean isShowRlGold = false;
        boolean isEnableMute = false;
        boolean isOfflineUser = false;
        int resStateIcon = 0;

        // During the ceremony, head, video and info stay hidden, clicks are off and the
        // placeholder icon is shown.
        if (startTeamCeremony) {
            isShowVideo = false;
            isEnableMute = false;
            resStateIcon = R.drawable.bg_item_group_quality_team_no_student;
        } else {
            switch (videoState) {
                case CONNECTING:
                    //头像显示，视频不显示，可点击，无状态图标
                    isShowHead = true;
                    isShowInfoRoot = true;
                    isEnableMute = true;
                    isShowRlGold = true;
                    break;
                case OFFLINE:
                    //头像半透明显示，视频不显示，不可点击，隐藏麦克风
                    ivMic.setVisibility(View.GONE);
                    isShowHead = true;
                    isShowInfoRoot = true;
                    isShowRlGold = true;
                    isOfflineUser = true;
                    break;
                case CAMERA_ERROR:
                case NO_VIDEO:
                    //头像显示，视频不显示，可点击，无状态图标
                    isShowHead = true;
                    isShowInfoRoot = true;
                    isEnableMute = true;
                    isShowRlGold = true;
                    break;
                case CONNECTED:
                    //头像不显示，视频显示，可点击，无状态图标
                    isShowVideo = true;
                    isEnableMute = true;
                    isShowInfoRoot = true;
                    isShowRlGold = true;
                    break;
                // An empty seat shows only the default head, with no info bar, gold or clicks.
                case NO_STUDENT:
                    //只显示头像，不可点击，无状态图标
                    resStateIcon = 0;
                    isShowHead = true;
                    break;
                // An AI seat hides head and video but keeps info and gold visible and shows the
                // placeholder icon.
                case AI:
                    //头像不显示，视频不显示，不可点击，显示状态图标
                    // ai同学一直显示金币
                    isShowInfoRoot = true;
                    isShowRlGold = true;
                    resStateIcon = R.drawable.bg_item_group_quality_team_no_student;
                    break;
                case FLUENT:
                    //头像显示，视频不显示，可点击，无状态图标
                    isShowHead = true;
                    isShowInfoRoot = true;
                    isEnableMute = true;
                    isShowRlGold = true;
                    break;
                // Any other state keeps only the info bar and gold.
                default:
                    isShowInfoRoot = true;
                    isShowRlGold = true;
                    break;
            }
        }

        // Offline students get a half-transparent avatar; every other state restores full opacity.
        ivHead.setAlpha(isOfflineUser ? 0.5f : 1.0f);
        offlineVisible = isOfflineUser;
        groupHead.setVisibility(isShowHead ? VISIBLE : GONE);
        // Gold appears only when the state allows it, the caller allows it through showGold, and
        // the tile is in shown mode.
        rlGold.setVisibility(isShowRlGold && showGold && isShow ? VISIBLE : GONE);
        // The video view and its container are toggled together so no empty container is left
        // visible.
        setVideoViewVisibility(isShowVideo);
        videoContainer.setVisibility(isShowVideo ? VISIBLE : GONE);
        // INVISIBLE keeps the state icon's space, so the layout does not shift when the icon comes
        // and goes.
        ivState.setVisibility(resStateIcon == 0 ? View.INVISIBLE : View.VISIBLE);
        infoRoot.setVisibility(isShowInfoRoot && isShow ? VISIBLE : GONE);
        // The state's clickability applies only when video is open or the tile is the viewer's
        // own; otherwise direct taps are off and only userClick.canClick can allow them.
        if (isOpenVideo || isMe()) {
            mEnableMute = isEnableMute;
        } else {
            mEnableMute = false;
        }

        if (resStateIcon != 0) {
            ivState.setImageResource(resStateIcon);
        }

        // For another student, a fixed status text replaces the name while the camera is occupied,
        // and the name is restored once it is free.
        if (!isMe() && userStatus != null) {
            if(userStatus.isCameraOccupy()){
                tvName.setText("拍照中");
            }else {
                GroupHonorStudent joinedUserStatus = userStatus.getGroupHonorStudent();
                if (joinedUserStatus != null) {
                    String name = userStatus.getGroupHonorStudent().getShowStuName();
                    String showName;
                    if (showFullName) {
                        showName = name;
                    } else {
                        showName = getShortName(name);
                    }
                    tvName.setText(showName);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * True only when a status with a student model is bound and that student is the viewer.
     */
    protected boolean isMe() {
        return userStatus != null && userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
    }

    @Override
    public boolean setVideoView(View videoView) {
        if (videoView == null) {
            return false;
        }
        videoView.setOnClickListener(null);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enableMute = false;
                if (!mEnableMute && userClick != null && userStatus != null) {
                    enableMute = userClick.canClick(userStatus.getStuId());
                } else {
                    enableMute = mEnableMute;
                }
                if(enableMute){
                    onUserClick(userStatus, StudentQualityView.this);
                }
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return super.setVideoView(videoView);
    }

    @Override
    public void reportAudioVolumeOfSpeaker(final int volume) {
        if (volume > 30) {
            if (voiceWave.getVisibility() == VISIBLE) {
                // A wave already playing is left to finish and not restarted.
                if (voiceWave.isAnimating()) {
                    return;
                }
                // The wave animation asset is loaded once and reused for later plays.
                if (!setVoiceWave) {
                    setVoiceWave = true;
                    voiceWave.setAnimation("student_voice_wave/sound.json");
                }
                // Lottie playback is started on the main thread, either directly or through a
                // posted runnable.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    voiceWave.playAnimation();
                } else {
                    LiveMainHandler.post(wavePlayRun);
                }
            }
            // Volume icons apply only while the mic is visible and open. For example, volume 80
            // picks the half icon and 200 picks the full icon.
            if (ivMic.getVisibility() == VISIBLE && changeMic) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    if (volume > 125) {
                        ivMic.setImageResource(micResource[2]);
                    } else {
                        ivMic.setImageResource(micResource[1]);
                    }
                } else {
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // changeMic is checked again when the posted runnable runs, because
                            // the mic may have been muted in between.
                            if (changeMic) {
                                if (volume > 125) {
                                    ivMic.setImageResource(micResource[2]);
                                } else {
                                    ivMic.setImageResource(micResource[1]);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    @Override
    public int getPopPositon() {
        return PopWindowUtils.TYPE_LEFT_ALIGNTOP;
    }

    /**
     * The flag is set before refreshing so the refresh takes the ceremony branch.
     */
    public void startTeamCeremony() {
        startTeamCeremony = true;
        invalidateVideoUI();
        personVideoView.startTeamCeremony();
    }

    /**
     * Clears the ceremony flag and refreshes. A bound status is required, and the seat animation
     * plays only when a student is attached.
     */
    public void showUserEnter() {
        startTeamCeremony = false;
        invalidateVideoUI();
        if (userStatus.getGroupHonorStudent() != null) {
            personVideoView.seat();
        }
    }

    /**
     * reportAudioVolumeOfSpeaker takes index 1 for volumes 31 to 125 and index 2 above 125.
     */
    private int[] micResource = {R.drawable.ic_group3v3_item_video_mic_normal, R.drawable.ic_group3v3_item_video_mic_normal_half, R.drawable.ic_group3v3_three_item_video_mic_full};
    /**
     * Set once the wave asset has been loaded into voiceWave.
     */
    private boolean setVoiceWave = false;
    /**
     * One runnable reused for each off-main-thread wave start.
     */
    private Runnable wavePlayRun = new Runnable() {
        @Override
        public void run() {
            voiceWave.playAnimation();
        }
    };

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    /**
     * The request is remembered. A scan requested while the user video state is 0 is sent as off,
     * and all other requests are passed on unchanged. A bound status is required, since its video
     * state is read first.
     */
    public void startScan(boolean isScan) {
        scanStart = isScan;
        if(getUserRTCStatus().getUserVideoState()==0 && isScan){
            if (personVideoView != null) {
                personVideoView.startScan(false);
            }
        }else {
            if (personVideoView != null) {
                personVideoView.startScan(isScan);
            }
        }
    }

    Animator.AnimatorListener hotWordAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (animatorListener != null) {
                animatorListener.onAnimationStart(AnimatorListener.Type.HOTWORD);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Loading an empty JSON clears the finished animation before the view is hidden. The
            // hand-up icon then reflects whether the last hot word was the hand-up token.
            lavHotwords.setAnimationFromJson("{}");
            lavHotwords.setVisibility(GONE);
            if(isHandUp){
                ivHandUp.setVisibility(VISIBLE);
            }else {
                ivHandUp.setVisibility(GONE);
            }
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(AnimatorListener.Type.HOTWORD);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private boolean isHandUp = false;

    /**
     * The listener is removed before it is added so repeated calls register it only once. The
     * emoji loader resolves the token into the Lottie view, and the hand-up flag is set after
     * loading starts.
     */
    public void playHotWordAnimation(String lottieJsonPath) {
        lavHotwords.setVisibility(VISIBLE);
        SpannableStringBuilder spannable = new SpannableStringBuilder(lottieJsonPath);
        lavHotwords.removeAnimatorListener(hotWordAnimatorListener);
        lavHotwords.addAnimatorListener(hotWordAnimatorListener);
        EmojiLoader.with(mContext)
                .load(spannable)
                .into(lavHotwords);
        if(lottieJsonPath.equals("[举手]")){
            isHandUp = true;
        }else {
            isHandUp = false;
        }
    }

    /**
     * Calling it again while already raised changes nothing.
     */
    public void showHandUp(){
        if(isHandUp){
            return;
        }
        isHandUp = true;
        ivHandUp.setVisibility(VISIBLE);
    }

    /**
     * Moves the hand-up icon to the parent's top-left with 3 dp margins: 0 anchors to the parent
     * and -1 unsets a constraint.
     */
    public void changeHandUpToLeft(){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivHandUp.getLayoutParams();
        layoutParams.leftToLeft = 0;
        layoutParams.topToTop = 0;
        layoutParams.rightToLeft = -1;
        layoutParams.bottomToBottom = -1;
        layoutParams.leftMargin = XesDensityUtils.dp2px(3);
        layoutParams.topMargin = XesDensityUtils.dp2px(3);
        layoutParams.setMarginEnd(0);
        ivHandUp.setLayoutParams(layoutParams);
    }

    /**
     * Adds a full-size bubble with up to three lines of emoji-rendered text and removes it after
     * 3000 ms. Each call adds its own bubble, so calls close together stack on top of each other.
     */
    public void showMessage(String message) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setBackgroundResource(R.drawable.bg_live_business_small_msg);
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.COLOR_333333));
        textView.setTextSize(13);
        textView.setLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        // A fresh UUID is given to each emoji load.
        EmojiLoader.with(textView.getContext())
                .load(ssb)
                .setUuid(UUID.randomUUID())
                .into(textView);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = XesDensityUtils.dp2px(4);
        layoutParams.bottomMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        relativeLayout.addView(textView, layoutParams);
        addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Runnable removeViewRunable = new Runnable() {
            @Override
            public void run() {
                removeView(relativeLayout);
            }
        };
        AppMainHandler.postDelayed(removeViewRunable, 3000);
    }

    /**
     * Clears any image delegate left by playAnswerAnimation so the images load from the folder.
     * The listener registered in init shows the flag when playback ends.
     */
    public void playCompletedAnimation() {
        ltCompleted.setAnimation("interact_complete/interact_complete.json");
        ltCompleted.setImageAssetsFolder("interact_complete/images");
        ltCompleted.setImageAssetDelegate(null);
        ltCompleted.setVisibility(VISIBLE);
        ltCompleted.playAnimation();
    }

    public void playAnswerAnimation(final String answer) {
        // Empty answers play nothing.
        if (StringUtils.isEmpty(answer)) {
            return;
        }
        final String finalAnswer;
        // The two Chinese yes/no answers map to "yes" and "no", and any other answer is
        // lower-cased. For example "A" becomes "a".
        if("是".equals(answer)) {
            finalAnswer = "yes";
        }
        else if("否".equals(answer)) {
            finalAnswer = "no";
        } else {
            finalAnswer = answer.toLowerCase();
        }
        // fetchTargetBitMap swaps a ".png" ending for the answer-specific variant, so "x.png"
        // becomes "x_yes.png" for a yes answer.
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("interact_vote/images", "interact_vote/interact_vote.json", "interact_vote_result.png") {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String fileName, String imageId, int width, int height) {
                return fetchBitmapFromAssets(ltCompleted, fileName.replace(".png", "_" + finalAnswer + ".png"), imageId, width, height, mContext);
            }
        };
        // The cache key includes the answer, so each answer's composition is cached apart from the
        // others.
        ltCompleted.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "answer" + finalAnswer);
        ltCompleted.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String fileName = lottieImageAsset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(ltCompleted, fileName, lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        });
        ltCompleted.setVisibility(VISIBLE);
        ltCompleted.playAnimation();
    }

    /**
     * Shared by the completion and answer animations. On end it hides the Lottie view, shows the
     * flag, records showFlag and hides the mic, then notifies the external listener.
     */
    Animator.AnimatorListener answerAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (animatorListener != null) {
                animatorListener.onAnimationStart(AnimatorListener.Type.COMPLETE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            XesLog.dt(TAG, "onAnimationEnd");
            ltCompleted.setVisibility(GONE);
            ivFlag.setVisibility(VISIBLE);
            showFlag = true;
            ivMic.setVisibility(GONE);
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(AnimatorListener.Type.COMPLETE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * False while other students' overlays are switched off by changeOtherVideoStatus; gates the
     * info bar and gold in onVideoState and showGold.
     */
    private boolean isShow = true;

    /**
     * Width and height of 0 mean match-constraint, which lets the percent widths take effect.
     */
    public void changeInteractMode(@ChatUIConstrain String mode) {
        XesLog.dt(TAG, "changeInteractMode:mode=" + mode);
        final ConstraintLayout.LayoutParams clContentLayoutParams = (ConstraintLayout.LayoutParams) clContent.getLayoutParams();
        final ConstraintLayout.LayoutParams videoContainerLayoutParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
        if ("common_interact".equals(mode) || "rtc_interact".equals(mode)) {
            if ("common_interact".equals(mode)) {
                onChoose(false);
                clContentLayoutParams.width = 0;
                clContentLayoutParams.height = 0;
                videoContainerLayoutParams.width = 0;
                videoContainerLayoutParams.height = 0;
                setInfoRootBackResource(R.drawable.bg_live_business_quality_root_info_gradient_10_corner);
                // Coming from chat, the container is fixed at 66% and scaled up while the
                // content's percent animates from 0.66 to 1.0. At the end value 0.34, the content
                // is 100% and the container scale is 1.0/0.66, about 1.515, so it fills the same
                // area.
                if ("chat".equals(lastInteractMode)) {
                    videoContainerLayoutParams.matchConstraintPercentWidth = 0.66f;
                    videoContainer.setLayoutParams(videoContainerLayoutParams);
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.34f);
                    valueAnimator.setInterpolator(InterpolatorProvider.getEasingDefault());
                    valueAnimator.setDuration(300);
                    valueAnimator.start();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            clContentLayoutParams.matchConstraintPercentWidth = 0.66f + value;
                            clContent.setLayoutParams(clContentLayoutParams);
                            videoContainer.setScaleX((0.66f + value) / 0.66f);
                            videoContainer.setScaleY((0.66f + value) / 0.66f);
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The gold and card layout switches only after the grow animation
                            // ends.
                            changeGoldAndCardLayout(mode);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    // From any other mode the content and container jump straight to full width
                    // with no scaling.
                    videoContainer.setScaleX(1.0f);
                    videoContainer.setScaleY(1.0f);
                    clContentLayoutParams.matchConstraintPercentWidth = 1f;
                    videoContainerLayoutParams.matchConstraintPercentWidth = 1f;
                    clContent.setLayoutParams(clContentLayoutParams);
                    videoContainer.setLayoutParams(videoContainerLayoutParams);
                }
            } else {
                // rtc_interact marks the viewer's own tile as chosen and sizes both views to match
                // the parent.
                if (isMe()) {
                    onChoose(true);
                }
                changeGoldAndCardLayout(mode);
                setInfoRootBackResource(R.drawable.bg_live_business_quality_root_info_gradient_8_corner);
                clContentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                clContentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                clContent.setLayoutParams(clContentLayoutParams);
                videoContainer.setLayoutParams(videoContainerLayoutParams);
            }
            // Both interact modes use the small gold icon; chat below switches back to the regular
            // one.
            ImageView imageView = tvGold.getImageView();
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_quality_student_me_gold_small);
            }
        } else if ("chat".equals(mode)) {
            changeGoldAndCardLayout(mode);
            setInfoRootBackResource(R.drawable.bg_live_business_quality_root_info_gradient_8_corner);
            onChoose(false);
            clContentLayoutParams.width = 0;
            clContentLayoutParams.height = 0;
            videoContainerLayoutParams.width = 0;
            videoContainerLayoutParams.height = 0;
            ImageView imageView = tvGold.getImageView();
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_quality_student_me_gold);
            }
            // Coming from common_interact, the content shrinks from 100% to 66% while the
            // container scale drops from about 1.515 to 1.0. At value 0.17, for example, the
            // content is 83% and the scale about 1.258.
            if ("common_interact".equals(lastInteractMode)) {
                videoContainerLayoutParams.matchConstraintPercentWidth = 0.66f;
                videoContainer.setLayoutParams(videoContainerLayoutParams);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.34f);
                valueAnimator.setInterpolator(InterpolatorProvider.getEasingDefault());
                valueAnimator.setDuration(300);
                valueAnimator.start();
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        clContentLayoutParams.matchConstraintPercentWidth = 1.0f - value;
                        clContent.setLayoutParams(clContentLayoutParams);
                        videoContainer.setScaleX((1.0f - value) / 0.66f);
                        videoContainer.setScaleY((1.0f - value) / 0.66f);
                    }
                });
            } else {
                // From any other mode the 66% chat width is applied at once.
                clContentLayoutParams.matchConstraintPercentWidth = 0.66f;
                videoContainerLayoutParams.matchConstraintPercentWidth = 0.66f;
                clContent.setLayoutParams(clContentLayoutParams);
                videoContainer.setLayoutParams(videoContainerLayoutParams);
            }
        }
        // Recorded last so the branches above compare against the previous mode.
        lastInteractMode = mode;
    }

    private String lastInteractMode = "";

    /**
     * Interact modes use a 23 dp info bar, white 11 dp gold anchored to the content's right edge,
     * and a hidden card. Chat uses a 17 dp bar with dark 13 dp gold placed right of the content
     * and under the card. Any other mode only re-applies the info bar's current params.
     */
    public void changeGoldAndCardLayout(@ChatUIConstrain String mode) {
        ConstraintLayout.LayoutParams rlGoldLayoutParams = (ConstraintLayout.LayoutParams) rlGold.getLayoutParams();
        ConstraintLayout.LayoutParams rlInfoRootLayoutParams = (ConstraintLayout.LayoutParams) infoRoot.getLayoutParams();
        if ("common_interact".equals(mode) || "rtc_interact".equals(mode)) {
            rlInfoRootLayoutParams.height = XesDensityUtils.dp2px(23);
            rlGoldLayoutParams.leftToRight = -1;
            rlGoldLayoutParams.topToBottom = -1;
            rlGoldLayoutParams.rightToRight = R.id.cl_content;
            // The right margin is the info bar's left padding plus 4 dp, so the gold lines up
            // inside the bar's inset.
            rlGoldLayoutParams.rightMargin = infoRoot.getPaddingLeft() + XesDensityUtils.dp2px(4);
            rlGoldLayoutParams.bottomMargin = XesDensityUtils.dp2px(3);
            rlGold.setLayoutParams(rlGoldLayoutParams);
            tvGold.setTextColor(Color.WHITE);
            tvGold.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

            rlCard.setVisibility(View.GONE);
        } else if ("chat".equals(mode)) {
            rlInfoRootLayoutParams.height = XesDensityUtils.dp2px(17);
            rlGoldLayoutParams.leftToRight = R.id.cl_content;
            rlGoldLayoutParams.topToBottom = R.id.rl_quality_student_me_card;
            rlGoldLayoutParams.rightToRight = -1;
            rlGoldLayoutParams.rightMargin = 0;
            rlGoldLayoutParams.bottomMargin = 0;
            rlGold.setLayoutParams(rlGoldLayoutParams);
            tvGold.setTextColor(getResources().getColor(R.color.COLOR_333333));
            tvGold.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            rlCard.setVisibility(View.VISIBLE);
        }
        infoRoot.setLayoutParams(rlInfoRootLayoutParams);
    }

    /**
     * Title and info follow isShow in every mode, but gold and flag are touched only in
     * rtc_interact. When restored, they reappear only if showGold or showFlag allow.
     */
    public void changeOtherVideoStatus(boolean isShow) {
        XesLog.dt(TAG, "changeOtherVideoStatus:isShow=" + isShow);
        this.isShow = isShow;
        if (isShow) {
            flTitle.setVisibility(VISIBLE);
            infoRoot.setVisibility(VISIBLE);
            if ("rtc_interact".equals(lastInteractMode)) {
                if (showGold) {
                    rlGold.setVisibility(VISIBLE);
                }
                if (showFlag) {
                    ivFlag.setVisibility(VISIBLE);
                }
            }
        } else {
            flTitle.setVisibility(GONE);
            infoRoot.setVisibility(GONE);
            if ("rtc_interact".equals(lastInteractMode)) {
                rlGold.setVisibility(GONE);
                ivFlag.setVisibility(GONE);
            }
        }
    }

    /**
     * Like changeOtherVideoStatus but applies in every mode, and it does not change isShow.
     */
    public void showOtherView(boolean show) {
        if (show) {
            flTitle.setVisibility(VISIBLE);
            infoRoot.setVisibility(VISIBLE);
            if (showGold) {
                rlGold.setVisibility(VISIBLE);
            }
            if (showFlag) {
                ivFlag.setVisibility(VISIBLE);
            }
        } else {
            flTitle.setVisibility(GONE);
            infoRoot.setVisibility(GONE);
            rlGold.setVisibility(GONE);
            ivFlag.setVisibility(GONE);
        }
    }

    private CornerImageView cornerImageView;

    /**
     * Inserts the stage overlay directly above personVideoView, so a video view at index 2 puts
     * the overlay at index 3. Returns true only when an overlay was added or removed. A second
     * show while one is attached returns false.
     */
    public boolean showStageViewStatus(boolean showStageViewStatus) {
        if (clContent != null && personVideoView != null) {
            if (showStageViewStatus) {
                if (cornerImageView != null && cornerImageView.getParent() != null) {
                    return false;
                }
                int index = clContent.indexOfChild(personVideoView);
                if (index > -1) {
                    cornerImageView = new CornerImageView(clContent.getContext());
                    // Solid background behind the stage image, so nothing underneath shows
                    // through.
                    cornerImageView.setBackgroundColor(0xFFFFFAE8);
                    cornerImageView.setImageResource(R.drawable.bg_hand_speak_go_stage_noback);
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    clContent.addView(cornerImageView, index + 1, layoutParams);
                    return true;
                }
            } else {
                if (cornerImageView != null && cornerImageView.getParent() != null) {
                    clContent.removeView(cornerImageView);
                    cornerImageView = null;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing unless the hand is raised. cancelAnimation stops Lottie playback and
     * clearAnimation drops any view animation.
     */
    public void clearHandUpStatus() {
        if (isHandUp) {
            lavHotwords.cancelAnimation();
            lavHotwords.clearAnimation();
            lavHotwords.setVisibility(GONE);
            ivHandUp.setVisibility(GONE);
            isHandUp = false;
        }
    }

    /**
     * Stops the completion animation and hides the flag and hand-up icon, resetting showFlag so
     * the show helpers no longer bring the flag back.
     */
    public void clearCompleteStatus() {
        XesLog.dt(TAG, "clearCompleteStatus");
        ltCompleted.cancelAnimation();
        ltCompleted.setVisibility(GONE);
        ivFlag.setVisibility(GONE);
        ivHandUp.setVisibility(GONE);
        showFlag = false;
    }

    public void setNameVisible(boolean show) {
        tvName.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE keeps the name's layout space, while setNameVisible uses GONE and frees it.
     */
    public void setNameInVisible(boolean show) {
        tvName.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only records the preference; it takes effect at the next onVideoState, showGold or show/hide
     * helper call.
     */
    public void setGoldVisible(boolean show) {
        showGold = show;
    }

    public void setPraiseVisible(boolean visible) {
        ivPraise.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPraiseNumVisible(boolean visible) {
        ivPraiseNum.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPraiseNum(String num) {
        ivPraiseNum.setText(num);
    }

    /**
     * The count is clamped to 5, and 0 or less does nothing. One praise plays at once.
     */
    public void runPraiseAnim(int count) {
        if (count > 5) {
            count = 5;
        }
        if (count <= 0) return;
        if (count == 1) {
            addPraiseNum();
            return;
        }
        int lastDeltaTime;
        if (count > 1) {
            // nextInt(500)+500 gives a spread between 500 and 999 ms.
            lastDeltaTime = new Random().nextInt(ANIM_DELAY_DELTA) + ANIM_DELAY_MIN;
        } else {
            lastDeltaTime = 0;
        }
        // 随机点赞的浮动间隔的总是时间 = 噪音总时间
        int noiseDeltaTime = (int) (lastDeltaTime * NOISE_PERCENT);
        // 点赞间隔的固定时间（不包括随机浮动）
        int delayTime = (lastDeltaTime - noiseDeltaTime) / count + 1;
        for (int i = 0; i < count; i++) {
            // 把噪音传递下去，为了防止噪音总时间被耗尽
            int deltaTime = (int) (noiseDeltaTime / (count - i) * (new Random().nextFloat()));
            noiseDeltaTime = noiseDeltaTime - deltaTime;
            LiveMainHandler.postDelayed(praiseRunnable, deltaTime + delayTime);
        }
    }

    /**
     * Pool of up to 20 finished praise views kept for reuse.
     */
    private LinkedBlockingQueue<LottieAnimationView> praiseLottieQueue = new LinkedBlockingQueue<>(20);

    /**
     * Reuses a pooled view when one is free, or builds and sets up a new one, so each view is set
     * up only once.
     */
    private LottieAnimationView getPraiseLottie() {
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new LinkedBlockingQueue<>(20);
        }
        LottieAnimationView view;
        if (!praiseLottieQueue.isEmpty()) {
            view = praiseLottieQueue.poll();
        } else {
            view = new LottieAnimationView(mContext);
            addPraiseLottieView(view);
        }
        return view;
    }

    /**
     * One shared runnable; posting it several times queues one praise per post.
     */
    Runnable praiseRunnable = new Runnable() {
        @Override
        public void run() {
            addPraiseNum();
        }
    };

    private void addPraiseNum() {
        LottieAnimationView view = getPraiseLottie();
        if (view != null) {
            // A view can have only one parent, so it is detached before being added to the praise
            // layout.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            praiseLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            view.playAnimation();
            // Resetting progress to 0 after play starts a reused view from its first frame.
            view.setProgress(0.0f);
        }
    }

    private void addPraiseLottieView(final LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setId(R.id.livebusiness_orderspeech_praise_lottie);
        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 随机点赞动画,使用随机方案
        final String lottieBaseStr = PraiseUtils.getLottieBaseStr();
        int imgId = PraiseUtils.getLottieImgIds();
        // 相同logo
        final Bitmap bitmap = PraiseUtils.getLottieBitmap(mContext, imgId);
        final String imgPrefix = lottieBaseStr + "images";
        final String imgJsonName = lottieBaseStr + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgPrefix, imgJsonName);
        String dataJson = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lottieAnimationView.setAnimationFromJson(dataJson, lottieBaseStr + imgId);
        lottieAnimationView.useHardwareAcceleration(true);
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                // The particle image is replaced by the chosen bitmap when one was loaded; every
                // other image comes from the assets.
                if ("like_particle.png".equals(lottieImageAsset.getFileName())) {
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, lottieImageAsset.getFileName(), lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        });
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the view is paused, removed from the layout and returned to the pool
                // while fewer than 20 are waiting; beyond that it is not kept.
                lottieAnimationView.pauseAnimation();
                praiseLayout.removeView(lottieAnimationView);
                try {
                    if (praiseLottieQueue.size() < 20) {
                        praiseLottieQueue.add(lottieAnimationView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * INVISIBLE hides the info bar, title and gold but keeps their layout space.
     */
    public void setIconViewGone() {
        infoRoot.setVisibility(View.INVISIBLE);
        flTitle.setVisibility(View.INVISIBLE);
        rlGold.setVisibility(View.INVISIBLE);
    }

    public void setIconViewShow() {
        infoRoot.setVisibility(View.VISIBLE);
        flTitle.setVisibility(View.VISIBLE);
        rlGold.setVisibility(View.VISIBLE);
    }

    /**
     * The added view fills clContent, constrained on all four sides to the parent (id 0).
     */
    public void addClContent(View view) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftToLeft = 0;
        layoutParams.topToTop = 0;
        layoutParams.rightToRight = 0;
        layoutParams.bottomToBottom = 0;
        clContent.addView(view, layoutParams);
    }

    public void removeClContent(View view) {
        clContent.removeView(view);
    }


    /**
     * Unlike setUserStatus, this also writes the name on the viewer's own tile and makes it
     * visible.
     */
    public void showStudentName() {
        UserRTCStatus userStatus = getUserRTCStatus();
        if (userStatus != null && userStatus instanceof GroupClassUserRtcStatus) {
            GroupHonorStudent joinedUserStatus = ((GroupClassUserRtcStatus) userStatus).getGroupHonorStudent();
            if (joinedUserStatus != null) {
                String name = joinedUserStatus.getShowStuName();
                String showName;
                if (showFullName) {
                    showName = name;
                } else {
                    showName = getShortName(name);
                }
                tvName.setText(showName);
                tvName.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Re-applies the rounded clip to both the content and the video container. A radius of 0 also
     * switches the info bar to its square background; other radii keep the current one.
     */
    public void resetFlContentOutlineCorner(int dp) {
        headCornerSize = XesDensityUtils.dp2px(dp);
        clContent.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        clContent.setClipToOutline(true);
        videoContainer.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
        videoContainer.setClipToOutline(true);
        if(dp == 0){
            setInfoRootBackResource(R.drawable.bg_live_business_quality_root_info_gradient_0_corner);
        }
    }

    public void setInfoRootBackResource(int resourceId){
        // Null-checked so it can run before the views are bound.
        if(infoRoot != null){
            infoRoot.setBackgroundResource(resourceId);
        }
    }
}
