/*
 * Renders one student's tile in a group-class video grid, driven by a GroupClassUserRtcStatus.
 * Status updates flow through updateRTCVideoState, which maps the student's join, speak,
 * fluent-mode, camera and video flags to an RTCVideoState. onVideoState then shows or hides the
 * avatar, state image, video container and info bar, and decides whether a click is forwarded.
 * When the tile enters or leaves CONNECTED, the PersonVideoView plays a scale animation first; its
 * end callbacks recompute the state and redraw. Side methods handle the mic icon and voice wave,
 * the combo-title swap animation, two Lottie overlays and the head-scan effect.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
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

import com.airbnb.lottie.LottieAnimationView;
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
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.VideoTitleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceView;

public class Student1v6ConnectMicroView extends StudentView<GroupClassUserRtcStatus> {

    protected View infoRoot;
    protected View ivOffline;
    protected TextView tvName;
    protected LineWaveVoiceView voiceWave;
    protected ImageView ivMic;
    protected SmoothAddView tvEnergy;
    protected ImageView ivHead;
    protected ImageView ivState;
    protected ImageView ivChoose;
    protected ImageView ivTitle;
    protected FrameLayout flTitle;
    protected ImageView ivTitleBelow;
    protected FrameLayout flContent;
    protected ViewGroup videoContainer;
    protected PersonVideoView personVideoView;
    /**
     * 用户点击回调
     */
    protected OnUserClickListener onUserClickListener;
    /**
     * Stored but not read anywhere in this class.
     */
    private String hasPk;
    /**
     * Remembered by startScan so that each live state recomputation in updateRTCVideoState
     * re-applies the scan effect with fresh video state.
     */
    private boolean scanStart = false;
    protected String mInitModuleJsonStr;
    // 视频圆角大小
    protected int headCornerSize;
    /** 是否是英语直播 */
    protected boolean mIsEnglish = false;

    /**
     * 是否可点击静音
     */
    protected boolean mEnableMute = true;

    /**
     * 是否是浅色模式
     */
    protected boolean lightPattern = false;

    /**
     * Overlay shown by playCompletedAnimation; its visibility doubles as the "already playing"
     * guard.
     */
    protected LottieAnimationView ltCompleted;
    protected LottieAnimationView ltRollSelect;

    public Student1v6ConnectMicroView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLightPattern(context, attrs);
    }

    public Student1v6ConnectMicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLightPattern(context, attrs);
    }

    public Student1v6ConnectMicroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initLightPattern(context, attrs);
    }

    /**
     * Reads the isLightTheme attribute from the Student3v3ThreeView styleable (default false) and
     * restyles the state image and content frame. The null checks let it run whether or not the
     * views have been bound yet.
     */
    private void initLightPattern(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Student3v3ThreeView);
        if(ivState != null) {
            ivState.setImageResource(R.drawable.group3v3_connect_micro_no_student);
        }
        lightPattern = typedArray.getBoolean(R.styleable.Student3v3ThreeView_isLightTheme, false);
        // The TypedArray is recycled right after the single read; no attributes are taken from it
        // after this point.
        typedArray.recycle();
        if(lightPattern) {
            if(ivState != null) {
                ivState.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivState.setImageResource(R.drawable.group3v3_connect_micro_no_student);
            }
            if(flContent != null) {
                flContent.setBackgroundResource(R.drawable.shape_rectangle_light_orange_3v3_three);
                ((FrameLayout.LayoutParams)flContent.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setDataStorage(DataStorage dataStorage, String initModuleJsonStr) {
        // Must be called before updateRTCVideoState, which dereferences dataStorage to refresh the
        // fluent flag.
        this.dataStorage = dataStorage;
        mInitModuleJsonStr = initModuleJsonStr;
        isFluent = dataStorage.getRoomData().isFluentMode();
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        UserRTCStatus userRTCStatus = getUserRTCStatus();
        // stuId is turned into a string with "" + so it can be compared with the user-info id. For
        // example, 1024 becomes "1024". The head scan is added only on the tile that shows the
        // local user, and personVideoView must already be bound by initViews.
        if ((userRTCStatus != null) && (("" + userRTCStatus.getStuId()).equals(dataStorage.getUserInfo().getId()))) {
            personVideoView.addHeadScan();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_3v3_three_rtc_student_new;
    }

    @Override
    protected void initViews(View itemView) {
        // 8dp corner radius, later used by setVideoView to clip the video view to a rounded
        // outline.
        headCornerSize = XesDensityUtils.dp2px(8);
        flContent = (FrameLayout) itemView.findViewById(R.id.fl_content);
        ivHead = itemView.findViewById(R.id.iv_item_3v3_three_head);
        ivState = itemView.findViewById(R.id.iv_item_3v3_three_rtc_state);
        videoContainer = itemView.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = itemView.findViewById(R.id.fl_item_3v3_three_rtc_name);
        voiceWave = itemView.findViewById(R.id.ll_item_3v3_three_rtc_voice_wave);
        ivMic = itemView.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        tvEnergy =  itemView.findViewById(R.id.tv_item_3v3_three_rtc_energy);
        ivChoose = itemView.findViewById(R.id.iv_item_3v3_three_rtc_choosed);
        personVideoView =  itemView.findViewById(R.id.pvv_live_3v3three_video_out);
        ltCompleted = (LottieAnimationView) itemView.findViewById(R.id.lt_item_3v3_three_completed);
        ltRollSelect = (LottieAnimationView) itemView.findViewById(R.id.lt_item_3v3_three_roll_select);
        infoRoot = itemView.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        ivOffline =  itemView.findViewById(R.id.iv_item_3v3_three_rtc_offline);
        ivTitle =  itemView.findViewById(R.id.iv_item_3v3_three_rtc_title);
        flTitle =  itemView.findViewById(R.id.fl_item_3v3_three_rtc_title);
        ivTitleBelow =  itemView.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        // Energy starts at "0" so SmoothAddView has a base value before any student data arrives.
        tvEnergy.setText("0");

        // Three bottom-aligned, unmirrored lines with 1dp gaps. Volumes fed in by
        // reportAudioVolumeOfSpeaker animate these lines.
        voiceWave.setAlignBottom(true);
        voiceWave.setMirror(false);
        voiceWave.setLineCount(3);
        voiceWave.setlineMicrophonePadding(0);
        // 调节声音线条之间的间距
        voiceWave.setLinePadding(XesDensityUtils.dp2px(1));
        // Bound last because it needs personVideoView, which is looked up above.
        bindListener();
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userStatus) {
        // The previous status is saved first so onVideoState can detect a move into or out of
        // CONNECTED and play the scale animation instead of a plain redraw.
        lastState = videoStatus;
        if (null == userStatus || null == userStatus.getGroupHonorStudent()) {
            videoStatus = RTCVideoState.NO_STUDENT;
        } else {
            Log.d("GroupClassFrameBll", "updateRTCVideoState==" + userStatus.toString() + "  isOpenVideo==" + isOpenVideo);
            // A robot, or a student id of 0, is shown as AI and returns at once, so the scan
            // effect is not re-applied for such tiles.
            if (userStatus.isRobot() || userStatus.getGroupHonorStudent().getStuId() == 0) {
                videoStatus = RTCVideoState.AI;
                return videoStatus;
            }
            boolean isMe = (userStatus.getGroupHonorStudent() != null
                    && userStatus.getGroupHonorStudent().isMe());
            if (dataStorage.getRoomData() != null) {
                isFluent = dataStorage.getRoomData().isFluentMode();
            }
            // Another student who has not joined shows CHOOSE while speaking, else OFFLINE. The
            // local user is never OFFLINE here, even before joining.
            if (!userStatus.isJoined() && !isMe) {
                if (userStatus.isSpeak()) {
                    videoStatus = RTCVideoState.CHOOSE;
                } else {
                    videoStatus = RTCVideoState.OFFLINE;
                }
            } else if (userStatus.isSpeak()) {
                videoStatus = RTCVideoState.CHOOSE;
            } else {
                // In fluent mode other students never get video. The local user still goes through
                // the camera checks so their own preview can show.
                if (isFluent && !isMe) {
                    videoStatus = RTCVideoState.FLUENT;
                } else {
                    // Worked case: camera present, isOpenVideo true, non-zero video state but not
                    // yet prepared gives CONNECTING. Once isVideoPrepared turns true it gives
                    // CONNECTED. A video state of 0 gives NO_VIDEO.
                    if (userStatus.hasCamera()) {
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
                        // A missing camera is flagged as CAMERA_ERROR only for the local user with
                        // video open. Everyone else simply shows NO_VIDEO.
                        if (isMe && isOpenVideo) {
                            videoStatus = RTCVideoState.CAMERA_ERROR;
                        } else {
                            videoStatus = RTCVideoState.NO_VIDEO;
                        }
                    }
                }
            }
            if (scanStart) {
                startScan(true);
            }
        }
        return videoStatus;

    }

    @Override
    public void invalidateAudioUI() {
        // Without a mic the error icon is shown. With one, the audio state is pushed only when
        // recoveryLasState is set, and a state of 0 means muted.
        if (null == this.userStatus) {
            return;
        }
        if (this.userStatus.hasMic()) {
            if (recoveryLasState) {
                boolean openAudio = this.userStatus.getUserAudioState() != 0;
                this.onMicEnable(openAudio);
            }
        } else {
            onMicError();
        }
    }

    @Override
    public void setEnableMute(boolean enable) {
        mEnableMute = enable;
    }

    public void bindListener() {
        // A click reaches onUserClick only while mEnableMute is true, which onVideoState resets on
        // every render. The analytics tracking call runs either way.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEnableMute) {
                    onUserClick(userStatus, Student1v6ConnectMicroView.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        personVideoView.setListener(new PersonVideoView.AnimationListenerAdapter() {

            @Override
            public void onScaleInStart() {

            }

            @Override
            public void onScaleInEnd() {
                // After a scale animation, live mode recomputes the state. That sets lastState
                // equal to the new status, so the redraw below takes the full-layout path instead
                // of starting another transition. Playback does not recompute and only syncs
                // lastState to the current status for the same effect.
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
     * Does nothing when no listener has been set.
     */
    protected void onUserClick(UserRTCStatus userStatus, Student1v6ConnectMicroView studentView) {
        if (null != onUserClickListener) {
            onUserClickListener.onUserClick(userStatus, studentView);
        }
    }

    @Override
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        // A null status or one with no student leaves the tile's name, avatar and energy exactly
        // as before; only the superclass call runs.
        if ((userStatus == null) || (userStatus.getGroupHonorStudent() == null)) {
        } else {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            boolean isMe = groupHonorStudent.isMe();
            if (isMe) {
                voiceWave.setLineColor(getResources().getColor(R.color.white));
            }
            // A null or empty student name falls back to the fixed default label.
            String name = userStatus.getGroupHonorStudent().getStuName() == null ? "" : "" + userStatus.getGroupHonorStudent().getStuName();
            if (TextUtils.isEmpty(name)) {
                name = "网校学员";
            }
            tvName.setText(name);
            // The avatar is loaded as a circle with the default head drawable as placeholder.
            ImageLoader.with(ContextManager.getContext()).asCircle().load(groupHonorStudent.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
            tvEnergy.setText(String.valueOf(groupHonorStudent.getEnergy()));
            String name1 = groupHonorStudent.getContinueName();
            // The title image is not touched while a title swap animation runs, so a status
            // refresh cannot cut the swap short. The tag is not set here.
            if (name1 != null && !isTitleAnimationRunning) {
                if(ivTitle != null) {
                    ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, groupHonorStudent.getContinueName()));
                }
            }
        }
    }

    public void smoothAddNum(int addNum) {
        tvEnergy.smoothAddNum(addNum);
    }

    @Override
    public void updateTitle(String name) {
        // Empty names are ignored. With no tag or an empty tag there is no current title, so the
        // first one is set directly without animating. Later names animate upward 10dp over 500
        // ms.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (ivTitle != null && (ivTitle.getTag() == null || ivTitle.getTag().equals(""))) {
            ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
            ivTitle.setTag(name);
        } else {
            titleAnimation(XesDensityUtils.dp2px(-10), 500, name);
        }
    }

    /**
     * Set for the length of the title swap and read by setUserStatus.
     */
    private boolean isTitleAnimationRunning = false;

    /**
     * 连击称号刷新特效
     */
    public void titleAnimation(int offy, int duration, final String name) {
        if (ivTitle == null) {
            return;
        }
        // Skips when the requested title is already shown. The tag holds the name last applied.
        if (ivTitle.getTag().equals(name)) {
            return;
        }
        isTitleAnimationRunning = true;
        // The new title is drawn on the lower image first. Both images then slide by the same
        // offset, and when the top one ends it takes over the new drawable and tag and clears the
        // running flag.
        ivTitleBelow.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
        TranslateAnimation downTrans = new TranslateAnimation(0, 0, 0, offy);
        TranslateAnimation upTrans = new TranslateAnimation(0, 0, 0, offy);
        downTrans.setDuration(duration);
        upTrans.setDuration(duration);
        downTrans.setAnimationListener(new Animation.AnimationListener() {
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
        // Old animations are cleared before new ones are attached, so repeated calls restart both
        // slides together.
        ivTitle.clearAnimation();
        ivTitleBelow.clearAnimation();
        ivTitle.setAnimation(downTrans);
        ivTitleBelow.setAnimation(upTrans);
        downTrans.startNow();
        upTrans.startNow();

    }

    @Override
    protected void onChoose(boolean choose) {
        ivChoose.setVisibility(choose ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMicEnable(boolean enable) {
        // 只要麦克风状态更新，直接清除音量值
        voiceWave.setVolume(0);
        // With audio open, the wave shows when the mic is on and a selected, enabled mic icon
        // shows when muted. With audio closed both are hidden.
        if (isOpenAudio) {
            voiceWave.setVisibility(enable ? View.VISIBLE : View.GONE);
            ivMic.setVisibility(!enable ? View.VISIBLE : View.GONE);
            if (enable) {
                ivMic.setSelected(false);
            } else {
                ivMic.setSelected(true);
                ivMic.setEnabled(true);
            }
        } else {
            ivMic.setVisibility(GONE);
            voiceWave.setVisibility(GONE);
        }
    }

    @Override
    protected void onMicError() {
        // Shows the mic icon in its disabled state in place of the wave. With audio closed both
        // are hidden.
        if (isOpenAudio) {
            voiceWave.setVisibility(GONE);
            ivMic.setVisibility(VISIBLE);
            ivMic.setEnabled(false);
        } else {
            ivMic.setVisibility(GONE);
            voiceWave.setVisibility(GONE);
        }
    }


    @Override
    protected void onVideoState(RTCVideoState videoState) {
        boolean showState = false;
        boolean showMem = false;
        boolean showVideo = false;
        boolean showContent = false;
        // 是否可点击
        boolean canClick = false;
        // Leaving CONNECTED for NO_VIDEO starts the scale-in to the avatar, and entering CONNECTED
        // from any other state starts the scale-out. Both return without touching other views; the
        // animation end callbacks redraw afterwards. userStatus must be non-null on these paths.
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
        // 0 means "no state image". ivState then becomes INVISIBLE, keeping its layout space, and
        // its old drawable is left in place.
        int imageState = 0;
        switch (videoState) {
            case NO_STUDENT:
                imageState = R.drawable.group3v3_connect_micro_no_student;
                break;
            case AI:
                if(lightPattern) {
                    imageState = R.drawable.group3v3_three_item_ido_light;
                } else {
                    imageState = R.drawable.group3v3_three_item_ido;
                }
                showContent = true;
                showVideo = false;
                break;
            case LINK_MIC:
                imageState = R.drawable.group3v3_connect_micro_no_student;
                showContent = true;
                showVideo = false;
                break;
            case CHOOSE:
                if(lightPattern) {
                    imageState = R.drawable.group3v3_three_item_choose_light;
                } else {
                    imageState = R.drawable.group3v3_three_item_choose;
                }
                break;
            // Worked case: OFFLINE shows the offline badge, avatar and info bar, hides mic and
            // wave, and leaves canClick false, so clicks are not forwarded.
            case OFFLINE:
                showVideo = false;
                showMem = true;
                showState = true;
                showContent = true;
                ivMic.setVisibility(GONE);
                voiceWave.setVisibility(GONE);
                break;
            case NO_VIDEO:
                showVideo = false;
                showMem = true;
                showContent = true;
                canClick = true;
                break;
            case CONNECTING:
                showMem = true;
                showContent = true;
                showVideo = false;
                canClick = true;
                break;
            case FLUENT:
                showMem = true;
                showContent = true;
                showVideo = false;
                canClick = true;
                break;
            case CAMERA_ERROR:
                if(lightPattern) {
                    imageState = R.drawable.group3v3_three_item_no_camera_light;
                } else {
                    imageState = R.drawable.group3v3_three_item_no_camera;
                }
                showVideo = false;
                showContent = true;
                canClick = true;
                break;
            case CONNECTED:
                showVideo = true;
                showContent = true;
                canClick = true;
                break;
            default:
                showContent = true;
                break;
        }
        ivOffline.setVisibility(showState ? View.VISIBLE : View.GONE);
        ivHead.setVisibility(showMem ? View.VISIBLE : View.GONE);
        setVideoViewVisibility(showVideo);
        videoContainer.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        ivState.setVisibility(imageState == 0 ? View.INVISIBLE : View.VISIBLE);
        // The energy counter is hidden in every state on this tile.
        tvEnergy.setVisibility(View.GONE);
        infoRoot.setVisibility(showContent ? View.VISIBLE : View.GONE);
        // 未开视频的其他学员不可点击
        if (isOpenVideo || isMe()) {
            mEnableMute = canClick;
        } else {
            mEnableMute = false;
        }
        if (imageState != 0) {
            ivState.setImageResource(imageState);
        }
    }

    /**
     * True only when the status and its student exist and the student is flagged as the local
     * user.
     */
    protected boolean isMe() {
        return userStatus != null && userStatus.getGroupHonorStudent() != null && userStatus.getGroupHonorStudent().isMe();
    }


    @Override
    public boolean setVideoView(View videoView) {
        boolean has = super.setVideoView(videoView);
        // Outline clipping exists from API 21 on. Below that the video keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
            videoView.setClipToOutline(true);
        }
        return has;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        if (voiceWave != null) {
            // 音量过小时按静音处理
            if (volume < 30) {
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
     * Returns without restarting while the overlay is visible. Only hideCompletedAnimation makes
     * it playable again.
     */
    public void playCompletedAnimation(){
        if(ltCompleted.getVisibility() == View.VISIBLE) {
            return;
        }
        ltCompleted.setVisibility(View.VISIBLE);
        ltCompleted.playAnimation();
    }

    public void hideCompletedAnimation(){
        ltCompleted.setVisibility(View.GONE);
    }

    public void playRollSpeechSelectAnimation(final AnimationEndListener animationEndListener){
        // Returns early while visible; end and cancel both hide it again.
        if(ltRollSelect.getVisibility() == View.VISIBLE) {
            return;
        }
        // The overlay is stretched 1.5x wide and 1.3x tall before it plays.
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

    public void hideRollSpeechSelectAnimation(){
        ltRollSelect.setVisibility(View.GONE);
    }

    /**
     * Read by the scale animation callbacks to decide between recomputing the state and just
     * syncing lastState.
     */
    protected boolean isPlayBack = false;

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The voice wave is released separately after the superclass teardown.
        if(voiceWave != null) {
            voiceWave.destroy();
        }
    }

    /**
     * Requires a non-null status. A request to start while the video state is 0 is passed on as
     * stop, and the flag is kept so a later state recomputation can start the scan once video is
     * on.
     */
    public void startScan(boolean scanStart) {
        this.scanStart = scanStart;
        if (getUserRTCStatus().getUserVideoState() == 0 && scanStart) {
            if (personVideoView != null) {
                personVideoView.startScan(false);
            }
        } else {
            if (personVideoView != null) {
                personVideoView.startScan(scanStart);
            }
        }
    }

    /**
     * Callbacks for playRollSpeechSelectAnimation. Only animationStart and a normal finish are
     * reported; a cancel is not.
     */
    public interface AnimationEndListener{
        void animationStart();
        void animationEnd();
    }
}
