/*
 * Renders one student tile in a three-person group class: name, avatar, energy and gold counters,
 * mic and voice level, title and medal images, and either the live video or a state image. Data
 * arrives through setDataStorage and setUserStatus. updateRTCVideoState turns the RTC status into
 * an RTCVideoState, and onVideoState applies that state to the views. A move into or out of
 * CONNECTED is handed to PersonVideoView's scale animation instead, and its end callbacks work the
 * state out again and refresh the UI. The flags mEnableMute, scanStart and isTitleAnimationRunning
 * are shared across these steps and decide which clicks are acted on, whether the head scan
 * resumes, and whether a title update is held back.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.VideoTitleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.StrokeTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VoiceImageView;

public class Student3v3View extends StudentView<GroupClassUserRtcStatus> {

    /**
     * The speech-tip popup currently on screen, or null. showSpeechTip replaces it, and
     * closeSpeechTip and destroy dismiss it.
     */
    private PopupWindow tipsWindow;
    private TextView tvcontent;

    /**
     * Callbacks for the roll-call select Lottie animation. animationEnd fires only on a normal
     * finish, not on cancel.
     */
    public interface AnimationEndListener {
        void animationStart();

        void animationEnd();
    }

    protected UserVideoActionListener userVideoActionListener;
    private UserClick userClick;
    /**
     * Remembers the last startScan request, so updateRTCVideoState can apply it again after each
     * state change.
     */
    private boolean scanStart = false;
    private String hasPk;

    public Student3v3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLightPattern(context, attrs);
    }

    protected View infoRoot;
    protected ImageView ivHead;
    protected StrokeTextView tvName;
    protected ImageView ivMic;
    protected VoiceImageView voiceWave;
    protected View voiceRoot;
    protected SmoothAddView tvEnergy;
    protected SmoothAddView tvGold;
    protected View goldLayout;
    protected View energyLayout;
    protected ViewGroup videoContainer;
    protected ImageView ivChoose, ivMonitor;
    protected ImageView ivState;
    protected View ivOffline;
    protected LottieAnimationView ltCompleted, ltRollSelect;
    protected PersonVideoView personVideoView;
    protected ImageView ivTitle; // 标题
    protected ImageView ivTitleBelow; // 动画时支持上推的下一个标题
    protected ImageView ivMedal;
    protected ImageView ivMedalHeadIcon;//勋章icon(头像装饰)
    protected FrameLayout flContent;
    protected ConstraintLayout flTitle;
    protected boolean isPlayBack;
    protected boolean mIsEnglish = false;
    protected boolean mEnableMute = true;
    protected String mInitModuleJsonStr;
    protected int headCornerSize;
    /**
     * Read from the isLightTheme styleable attribute. It switches the AI, camera-error and
     * empty-slot state images to their light versions.
     */
    protected boolean lightPattern = false;

    /**
     * Reads the light-theme flag from the XML attributes and recycles the TypedArray right away.
     * The image swap only takes effect if ivState is already bound when this runs; otherwise
     * onVideoState still picks the light drawables later.
     */
    private void initLightPattern(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Student3v3ThreeView);
        lightPattern = typedArray.getBoolean(R.styleable.Student3v3ThreeView_isLightTheme, false);
        typedArray.recycle();
        if (lightPattern && ivState != null) {
            ivState.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivState.setImageResource(R.drawable.group3v3_three_item_no_student_light);
        }
    }


    public Student3v3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLightPattern(context, attrs);
    }

    public Student3v3View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLightPattern(context, attrs);
    }

    @Override
    public void setDataStorage(DataStorage dataStorage, String InitModuleJsonStr) {
        // Must be called before any state update, because updateRTCVideoState reads dataStorage
        // without a null check.
        this.dataStorage = dataStorage;
        this.mInitModuleJsonStr = InitModuleJsonStr;
        isFluent = dataStorage.getRoomData().isFluentMode();
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        UserRTCStatus userRTCStatus = getUserRTCStatus();
        if (voiceWave != null && userRTCStatus != null) {
            voiceWave.setUid(userRTCStatus.getStuId());
        }
        if (userRTCStatus != null && dataStorage.getUserInfo() != null) {
            // The student id is turned into a string by concatenation so it can be compared with
            // the string id in user info; a match adds the head-scan overlay to this tile.
            if (("" + userRTCStatus.getStuId()).equals(dataStorage.getUserInfo().getId())) {
                personVideoView.addHeadScan();
            }
        }

        // For the local student the name is hidden and the monitor icon is shown. Other students
        // get a visible name with the other color and no monitor.
        if (isMe()) {
            tvName.setTextColor(Color.parseColor("#FFF68F"));
            tvName.setVisibility(View.INVISIBLE);
            showMonitor(true);
        } else {
            tvName.setTextColor(Color.parseColor("#FFFFFF"));
            tvName.setVisibility(View.VISIBLE);
            showMonitor(false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_3v3_rtc_student_new;
    }

    public void setUserVideoActionListener(UserVideoActionListener listener) {
        this.userVideoActionListener = listener;
    }

    @Override
    protected void initViews(View view) {
        // The 8dp corner radius is kept in pixels here and used later by setVideoView to clip the
        // video view.
        headCornerSize = XesDensityUtils.dp2px(8);
        flContent = view.findViewById(R.id.fl_content);
        goldLayout = view.findViewById(R.id.gold_layout);
        energyLayout = view.findViewById(R.id.fl_team_energy);
        ivHead = view.findViewById(R.id.iv_item_3v3_three_head);
        ivState = view.findViewById(R.id.iv_item_3v3_three_rtc_state);
        videoContainer = view.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = view.findViewById(R.id.fl_item_3v3_three_rtc_name);
        ivMonitor = view.findViewById(R.id.group1v6_monitor_show_iv);
        voiceWave = view.findViewById(R.id.ll_item_3v3_three_rtc_voice_wave);
        ivMic = view.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        tvEnergy = view.findViewById(R.id.tv_item_3v3_three_rtc_energy);
        tvGold = view.findViewById(R.id.tv_livevideo_primary_team_gold);
        ivChoose = view.findViewById(R.id.iv_item_3v3_three_rtc_choosed);
        personVideoView = view.findViewById(R.id.pvv_live_3v3three_video_out);
        ltCompleted = view.findViewById(R.id.lt_item_3v3_three_completed);
        ltRollSelect = view.findViewById(R.id.lt_item_3v3_three_roll_select);
        infoRoot = view.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        voiceRoot = view.findViewById(R.id.ll_item_3v3_three_rtc_voice_root);
        ivOffline = view.findViewById(R.id.iv_item_3v3_three_rtc_offline);
        ivTitle = view.findViewById(R.id.iv_item_3v3_three_rtc_title);
        flTitle = view.findViewById(R.id.fl_item_3v3_three_rtc_title);
        ivTitleBelow = view.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        ivMedal = view.findViewById(R.id.iv_medal);
        ivMedalHeadIcon = view.findViewById(R.id.iv_medal_head_icon);
        // Starts the energy counter at zero so it shows a number before any status arrives.
        tvEnergy.setText("0");
        bindListener();
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userRTCStatus) {
        // The old state is saved first so onVideoState can tell a switch into or out of CONNECTED
        // apart from any other change.
        lastState = videoStatus;
        if (userRTCStatus == null || userRTCStatus.getGroupHonorStudent() == null) {
            videoStatus = RTCVideoState.NO_STUDENT;
        } else {
            Log.d("GroupClassFrameBll", "updateRTCVideoState==" + userRTCStatus.toString()
                    + "  isOpenVideo==" + isOpenVideo);
            // A robot flag or a student id of 0 both count as AI, so the tile shows the AI image
            // and hides the voice area.
            if (userRTCStatus.isRobot() || userRTCStatus.getGroupHonorStudent().getStuId() == 0) {
                videoStatus = RTCVideoState.AI;
            } else {
                // isSelf is true when the student is this device's user, and also when the honor
                // student is null. In either case the OFFLINE and FLUENT branches are skipped.
                boolean isSelf = userRTCStatus.getGroupHonorStudent() != null && !userRTCStatus.getGroupHonorStudent().isMe() ? false : true;
                // Fluent mode is read again on every update when room data exists. Otherwise the
                // value from setDataStorage is kept.
                isFluent = (dataStorage.getRoomData() != null) ? dataStorage.getRoomData().isFluentMode() : isFluent;
                if (!userRTCStatus.isJoined() && !isSelf) {
                    videoStatus = RTCVideoState.OFFLINE;
                } else {
                    // Example: another student who has joined while the room is in fluent mode
                    // gets FLUENT, whatever their camera state.
                    if (isFluent && !isSelf) {
                        videoStatus = RTCVideoState.FLUENT;
                    } else if (userRTCStatus.getTeacherMuteVideo() == 0) {
                        videoStatus = RTCVideoState.NO_VIDEO;
                    } else {
                        // With a camera the state starts as CONNECTING. It only becomes CONNECTED
                        // when local video is open, the user's video state is non-zero and the
                        // video is prepared. Example: open, state 1, not prepared gives
                        // CONNECTING.
                        if (userRTCStatus.hasCamera()) {
                            videoStatus = RTCVideoState.CONNECTING;
                            if (isOpenVideo) {
                                if (userRTCStatus.getUserVideoState() != 0) {
                                    if (userRTCStatus.isVideoPrepared()) {
                                        videoStatus = RTCVideoState.CONNECTED;
                                    }
                                } else {
                                    videoStatus = RTCVideoState.NO_VIDEO;
                                }

                            } else {
                                videoStatus = RTCVideoState.NO_VIDEO;
                            }
                        } else {
                            // Without a camera, only the local student with video turned on sees
                            // CAMERA_ERROR. Everyone else sees NO_VIDEO.
                            if (isSelf && isOpenVideo) {
                                videoStatus = RTCVideoState.CAMERA_ERROR;
                            } else {
                                videoStatus = RTCVideoState.NO_VIDEO;
                            }
                        }
                    }
                }
                // Applies the stored scan request again, so startScan can check it against the
                // student's current video state.
                if (scanStart) {
                    startScan(true);
                }
            }
        }
        return videoStatus;
    }

    @Override
    public void invalidateAudioUI() {
        // Returns without changing anything until a status has been set.
        if (userStatus == null) {
            return;
        }
        if (userStatus.isJoined()) {
            if (userStatus.hasMic()) {
                // When recoveryLasState is false the mic views are left as they are, even for a
                // joined student who has a mic.
                if (recoveryLasState) {
                    onMicEnable(userStatus.getUserAudioState() != 0);
                }
            } else {
                onMicError();
            }
        } else {
            // A student who has not joined shows neither the mic icon nor the voice wave.
            ivMic.setVisibility(View.INVISIBLE);
            voiceWave.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setEnableMute(boolean enableMute) {
        mEnableMute = enableMute;
    }

    private boolean setVoiceWave = false;


    /**
     * Called from initViews once personVideoView is bound. It wires up tile clicks and the
     * scale-animation callbacks that finish a video on/off switch.
     */
    public void bindListener() {
        personVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local student's tile can be clicked when muting is allowed, or when the
                // UserClick hook allows this student id. Other students' tiles need mEnableMute.
                if (isMe()) {
                    boolean canClick = mEnableMute;
                    if (!mEnableMute && userClick != null && userStatus != null) {
                        canClick = userClick.canClick(userStatus.getStuId());
                    }
                    if (canClick) {
                        onUserClick(userStatus, Student3v3View.this);
                    }
                } else {
                    if (mEnableMute) {
                        onUserClick(userStatus, Student3v3View.this);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        personVideoView.setListener(new PersonVideoView.AnimationListenerAdapter() {
            @Override
            public void onScaleInEnd() {
                // In playback no new state is worked out; lastState is only brought level with the
                // current state before the UI is refreshed.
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
        });
    }

    public void setUserClick(UserClick userClick) {
        this.userClick = userClick;
    }

    /**
     * Passes the click to the listener if one is set; if none is set the click is ignored.
     */
    protected void onUserClick(UserRTCStatus userRTCStatus, Student3v3View view) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userRTCStatus, view);
        }
    }

    /**
     * Attached to the name only through enableNameClickable. It asks the listener to turn this
     * student's video on or off.
     */
    View.OnClickListener nameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEnableMute) {
                // Clicks are ignored while there is no status or the teacher has muted this video,
                // but the click is still recorded for analytics.
                if (userStatus == null || userStatus.getTeacherMuteVideo() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mEnableMute) {
                    // mute is true when the user's video is currently off. onMuteVideo therefore
                    // receives true while the video is on and false while it is off.
                    boolean mute = userStatus.getUserVideoState() == 0;
                    if (userVideoActionListener != null) {
                        userVideoActionListener.onMuteVideo(userStatus, !mute);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public OnUserClickListener getOnUserClickListener() {
        return onUserClickListener;
    }

    private Drawable nameSelector;

    /**
     * 用户名可点击
     *
     * @param enable
     */
    public void enableNameClickable(boolean enable) {
        if (tvName != null && (mContext != null && mContext.getResources() != null)) {
            if (nameSelector == null) {
                nameSelector = mContext.getResources().getDrawable(R.drawable.selector_group3v3_item_video_name);
                nameSelector.setBounds(0, 0, nameSelector.getIntrinsicWidth(), nameSelector.getIntrinsicHeight());
            }
            if (enable) {
                tvName.setCompoundDrawables(null, null, nameSelector, null);
                tvName.setOnClickListener(nameClickListener);
                tvName.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Clears the selected state on every touch and returns false so that the
                        // click listener still fires.
                        tvName.setSelected(false);
                        return false;
                    }
                });
            } else {
                tvName.setCompoundDrawables(null, null, null, null);
                tvName.setOnClickListener(null);
                tvName.setOnTouchListener(null);
            }
        }
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        // The base class stores the status first; this method then fills in the visible fields
        // from the honor student.
        super.setUserStatus(userStatus);
        if (userStatus != null && userStatus.getGroupHonorStudent() != null) {
            GroupHonorStudent student = userStatus.getGroupHonorStudent();
            // Concatenating with an empty string turns a null name into the text null, so the null
            // check on the name is what falls back to the fixed default name.
            String s = "" + userStatus.getGroupHonorStudent().getStuName();
            if (student.getStuName() == null || TextUtils.isEmpty(s)) {
                s = "网校学员";
            }
            tvName.setText(s);
            ImageLoader.with(ContextManager.getContext()).asCircle().load(student.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
            tvEnergy.setText(String.valueOf(student.getEnergy()));
            tvGold.setText(String.valueOf(student.getGold()));
            // The title image is only replaced when no title animation is running; otherwise the
            // running animation would be overwritten mid-way.
            if (student.getContinueName() != null && !isTitleAnimationRunning) {
                if (ivTitle != null) {
                    ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, student.getContinueName()));
                }
            }
        }
    }

    @Override
    public void smoothAddEnergyNum(int energyNum) {
        tvEnergy.smoothAddNum(energyNum);
    }

    @Override
    public void smoothAddGoldNum(int goldNum) {
        tvGold.smoothAddNum(goldNum);
    }

    public View getNameView() {
        return tvName;
    }

    @Override
    public void updateTitle(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (ivTitle != null) {
            // On the first title, when the tag is empty, the image is set directly and the name is
            // stored as the tag. Later changes go through a 500 ms animation that moves the title
            // up 10dp.
            if (ivTitle.getTag() == null || ivTitle.getTag().equals("")) {
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
                ivTitle.setTag(name);
            } else {
                titleAnimation(XesDensityUtils.dp2px(-10), 500, name);
            }
        }
    }

    @Override
    public void updateMedal(String medalUrl) {
        // An empty URL leaves the medal view as it was, including any medal shown before.
        if (!TextUtils.isEmpty(medalUrl)) {
            ivMedal.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(medalUrl).into(ivMedal);
        }
    }

    @Override
    public void updateHeadMedal(String medalUrl) {
        // The URL is ignored and the head medal icon is always hidden.
        ivMedalHeadIcon.setVisibility(View.GONE);
    }


    /**
     * True from the start of titleAnimation until the first animation ends. setUserStatus reads it
     * to leave the title alone.
     */
    private boolean isTitleAnimationRunning = false;

    /**
     * The tag must not be null here; updateTitle only calls this after checking that it is set.
     * Animating to the name already shown does nothing.
     */
    public void titleAnimation(int distance, final int time, final String name) {
        if (ivTitle == null) {
            return;
        }
        if (ivTitle.getTag().equals(name)) {
            return;
        } else {
            isTitleAnimationRunning = true;
            // The next title is drawn into the lower view, and both views slide by the same
            // distance over the same time, so the new title appears to push the old one up.
            ivTitleBelow.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
            TranslateAnimation titleAnimation1 = new TranslateAnimation(0, 0, 0, distance);
            TranslateAnimation titleAnimation2 = new TranslateAnimation(0, 0, 0, distance);
            titleAnimation1.setDuration(time);
            titleAnimation2.setDuration(time);
            titleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the first animation has a listener. When it ends, the main title takes
                    // the new image and tag, ready for the next comparison.
                    ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
                    ivTitle.setTag(name);
                    isTitleAnimationRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Clears any animation still running on either view before the new pair is attached
            // and started.
            ivTitle.clearAnimation();
            ivTitleBelow.clearAnimation();
            ivTitle.setAnimation(titleAnimation1);
            ivTitleBelow.setAnimation(titleAnimation2);
            titleAnimation1.startNow();
            titleAnimation2.startNow();
        }
    }

    @Override
    protected void onChoose(boolean isChoosed) {
        ivChoose.setVisibility(isChoosed ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public ImageView getIvMonitor() {
        return ivMonitor;
    }

    public void showMonitor(boolean isVisible) {
        if (ivMonitor != null) {
            ivMonitor.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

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

    @Override
    protected void onMicEnable(boolean isOpen) {
        // The voice level is reset to zero first, so a stale level is not shown when the wave
        // becomes visible again.
        voiceWave.setVoice(0);
        // When local audio is off, the mic icon stays visible but disabled and no wave is shown.
        // When audio is on, a selected icon marks a closed mic.
        if (isOpenAudio) {
            ivMic.setEnabled(true);
            voiceWave.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
            ivMic.setVisibility(View.VISIBLE);
            if (isOpen) {
                ivMic.setSelected(false);
            } else {
                ivMic.setSelected(true);
            }
        } else {
            ivMic.setVisibility(View.VISIBLE);
            ivMic.setEnabled(false);
            voiceWave.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onMicError() {
        voiceWave.setVisibility(View.INVISIBLE);
        ivMic.setVisibility(View.VISIBLE);
        ivMic.setEnabled(false);
    }


    @Override
    protected void onVideoState(RTCVideoState rtcVideoState) {
        // Video switching on/off is handled by the scale animation, which refreshes the UI when done
        if (lastState == RTCVideoState.CONNECTED && rtcVideoState == RTCVideoState.NO_VIDEO) {
            final GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startIn(honorStudent.getIconUrl());
            }
            return;
        }
        if (lastState != RTCVideoState.CONNECTED && rtcVideoState == RTCVideoState.CONNECTED) {
            final GroupHonorStudent honorStudent = userStatus.getGroupHonorStudent();
            if (honorStudent != null) {
                personVideoView.startOut(honorStudent.getIconUrl());
            }
            return;
        }
        // Defaults before the switch: the info is visible, no avatar, no state image (0), no video
        // and muting not allowed. Each case changes only what it needs.
        int infoVisible = View.VISIBLE;
        int headVisible = View.INVISIBLE;
        int headBitmap = View.GONE;
        boolean videoViewVisible = false;
        int voiceRootVisible = View.VISIBLE;
        int videoState = 0;
        boolean enableMute = false;
        int energyVisible = View.VISIBLE;
        switch (rtcVideoState) {
            case NO_STUDENT:
                // The empty slot always uses the light drawable and hides the info, energy and
                // voice rows.
                videoState = R.drawable.group3v3_three_item_no_student_light;
                infoVisible = View.INVISIBLE;
                energyVisible = View.INVISIBLE;
                voiceRootVisible = View.INVISIBLE;
                break;
            case AI:
                if (lightPattern) {
                    videoState = R.drawable.group3v3_three_item_ido_light;
                } else {
                    videoState = R.drawable.group3v3_three_item_ido;
                }
                voiceRootVisible = View.INVISIBLE;
                break;
            case CONNECTING:
            case FLUENT:
            case NO_VIDEO:
                headVisible = View.VISIBLE;
                enableMute = true;
                break;
            case OFFLINE:
                headVisible = View.VISIBLE;
                headBitmap = View.VISIBLE;
                voiceRootVisible = View.INVISIBLE;
                // An offline tile hides the mic and wave here directly, on top of the voice-root
                // visibility set further down.
                ivMic.setVisibility(View.INVISIBLE);
                voiceWave.setVisibility(View.INVISIBLE);
                break;
            case CONNECTED:
                videoViewVisible = true;
                enableMute = true;
                break;
            case CAMERA_ERROR:
                videoState = R.drawable.group3v3_three_item_no_camera;
                if (lightPattern) {
                    videoState = R.drawable.group3v3_three_item_no_camera_light;
                }
                enableMute = true;
                break;
            default:
                break;
        }
        ivOffline.setVisibility(View.GONE);
        ivHead.setVisibility(headVisible);
        // The avatar is drawn at half opacity only when both flags are visible, which happens only
        // in OFFLINE. Every other case gets full opacity.
        ivHead.setAlpha((headVisible != View.VISIBLE || headBitmap != View.VISIBLE) ? 1f : 0.5f);
        ivMedalHeadIcon.setVisibility(headVisible);
        setVideoViewVisibility(videoViewVisible);
        videoContainer.setVisibility(videoViewVisible ? View.VISIBLE : View.INVISIBLE);
        ivState.setVisibility((videoState == 0 ? View.INVISIBLE : View.VISIBLE));
        // In playback the energy counter and gold row are always hidden, whatever the state asks
        // for.
        tvEnergy.setVisibility(isPlayBack ? View.INVISIBLE : energyVisible);
        goldLayout.setVisibility(isPlayBack ? View.INVISIBLE : energyVisible);

        infoRoot.setVisibility(infoVisible);
        // Muting from this state only counts when local video is open or the tile is the local
        // student's. Otherwise it is forced off, and that also turns off name clicks below.
        if (isOpenVideo || isMe()) {
            mEnableMute = enableMute;
        } else {
            mEnableMute = false;
        }

        // A value of 0 means no state image. ivState is then hidden and its old image is left in
        // place.
        if (videoState != 0) {
            ivState.setImageResource(videoState);
        }

        voiceRoot.setVisibility(voiceRootVisible);
        enableNameClickable(mEnableMute);
    }

    protected boolean isMe() {
        return userStatus != null && userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
    }

    @Override
    public boolean setVideoView(View view) {
        boolean result = super.setVideoView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
            view.setClipToOutline(true);
        }
        // The local student's video view takes over the click handling of the person view: any old
        // listener is removed and the same canClick rule is applied.
        if (isMe()) {
            view.setOnClickListener(null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean canClick = mEnableMute;
                    if (!mEnableMute && userClick != null && userStatus != null) {
                        canClick = userClick.canClick(userStatus.getStuId());
                    }
                    if (canClick) {
                        onUserClick(userStatus, Student3v3View.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return result;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        if (voiceWave != null) {
            // Volumes below 30 are treated as silence. For example 25 draws as 0, while 30 is
            // passed on unchanged.
            if (volume < 30) {
                volume = 0;
            }
            voiceWave.setVoice(volume);
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    public void playCompletedAnimation() {
        // Returns early while the animation is already showing, so it does not restart.
        if (ltCompleted.getVisibility() == View.VISIBLE) {
            return;
        }
        ltCompleted.setVisibility(View.VISIBLE);
        ltCompleted.playAnimation();
    }

    public void hideCompletedAnimation() {
        ltCompleted.setVisibility(View.INVISIBLE);
    }

    public void playRollSpeechSelectAnimation(final AnimationEndListener animationEndListener) {
        // The visibility check stops a second call from adding another listener while an animation
        // is already playing.
        if (ltRollSelect.getVisibility() == View.VISIBLE) {
            return;
        }
        ltRollSelect.setVisibility(View.VISIBLE);
        // Enlarges the Lottie view unevenly, 1.5 wide by 1.3 tall, before playing.
        ltRollSelect.setScaleX(1.5f);
        ltRollSelect.setScaleY(1.3f);
        ltRollSelect.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animationEndListener.animationStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is hidden and all listeners are removed when the animation ends or is
                // cancelled, so later calls start clean. Only a normal end calls animationEnd.
                hideRollSpeechSelectAnimation();
                animationEndListener.animationEnd();
                ltRollSelect.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hideRollSpeechSelectAnimation();
                ltRollSelect.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ltRollSelect.playAnimation();
    }

    public void hideRollSpeechSelectAnimation() {
        ltRollSelect.setVisibility(View.INVISIBLE);
    }

    public void setPlayBack(boolean playBack) {
        this.isPlayBack = playBack;
    }


    /**
     * The speech tip is closed as well, so its popup does not outlive the tile.
     */
    @Override
    public void destroy() {
        super.destroy();
        closeSpeechTip();
        if (voiceWave != null) {
            voiceWave.destroyDrawingCache();
            voiceWave.clearAnimation();
        }
    }

    public void startScan(boolean scan) {
        scanStart = scan;
        // A scan request is turned into a stop when the student's video is off (state 0).
        // getUserRTCStatus must not be null here.
        if (getUserRTCStatus().getUserVideoState() == 0 && scan) {
            if (personVideoView != null) {
                personVideoView.startScan(false);
            }
        } else {
            if (personVideoView != null) {
                personVideoView.startScan(scan);
            }
        }
    }

    public void showSpeechTip(boolean isSelf, boolean isLeft) {
        // Dismisses any tip already on screen before building a new one.
        if (tipsWindow != null) {
            tipsWindow.dismiss();
        }
        View view = View.inflate(mContext, R.layout.pop_group3v3_layout_speach_tips_new, null);
        tvcontent = view.findViewById(R.id.group3v3_speech_toggle_tips);
        if (isSelf) {
            tvcontent.setText("你被老师选中发言啦");
        } else {
            tvcontent.setText("Ta被老师选中发言啦");
        }
        // Popup size is 243 by 49 dp and it does not take focus, so the class screen keeps its
        // input.
        tipsWindow = new PopupWindow(view, XesDensityUtils.dp2px(243),
                XesDensityUtils.dp2px(49),
                false);
        tipsWindow.setOutsideTouchable(false);
        tipsWindow.setFocusable(false);

        tipsWindow.setContentView(view);

        int[] location = new int[2];
        // 获取在当前窗口内的绝对坐标
        rootView.getLocationInWindow(location);

        // Centers the popup vertically on the tile. For example, a top of 100, a height of 200 and
        // a popup 98 px tall give 100 + 100 - 49 = 151.
        int yPos = location[1]
                + rootView.getHeight() / 2
                - tipsWindow.getHeight() / 2;
        // When isLeft is set, the popup sits just left of the tile with padding on its right.
        // Otherwise it sits just right of the tile, with the left-facing background and padding on
        // its left.
        if (isLeft) {
            tipsWindow.showAtLocation(rootView, Gravity.NO_GRAVITY,
                    location[0] - tipsWindow.getWidth(),
                    yPos);
            tvcontent.setPadding(0, 0, XesDensityUtils.dp2px(33), 0);
        } else {
            tvcontent.setBackground(mContext.getDrawable(R.drawable.bg_speech_left_tips));
            tvcontent.setPadding(XesDensityUtils.dp2px(33), 0, 0, 0);
            tipsWindow.showAtLocation(rootView, Gravity.NO_GRAVITY,
                    location[0] + rootView.getWidth(),
                    yPos);
        }
        // Remembers which popup this timer belongs to, so after 8 seconds it only closes that same
        // popup and not a newer tip shown since.
        final PopupWindow shownWindow = tipsWindow;
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipsWindow == shownWindow) {
                    closeSpeechTip();
                }
            }
        }, 8000);
    }

    public void closeSpeechTip() {
        if (tipsWindow != null) {
            // The field is cleared after dismissing, so later calls and pending timers see that no
            // tip is showing.
            tipsWindow.dismiss();
            tipsWindow = null;
        }
    }

    public SmoothAddView getTvEnergy() {
        return tvEnergy;
    }
}
