/*
 * Renders one student's tile in a one-to-one live class: avatar, name, gold count, title badge,
 * mic and voice wave, a video surface, and queue animations for taking turns to speak. The flow
 * goes from setUserStatus and updateRTCVideoState, which turn a GroupClassUserRtcStatus into an
 * RTCVideoState, to onVideoState, which decides what each child view shows. A switch between
 * CONNECTED and any other state first runs a PersonVideoView scale animation and returns early.
 * When that animation ends, the listener set in bindListener recomputes the state and redraws.
 * initViews must bind the child views before setDataStorage, setUserStatus or any redraw, because
 * those methods use the bound views without null checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
 * qualityView
 */
public class StudentQuality1v1View extends StudentView<GroupClassUserRtcStatus> {
    /**
     * Set by startScan so that each later updateRTCVideoState for a real student can re-apply the
     * head scan to the new video state.
     */
    private boolean scanStart = false;

    /**
     * Callbacks for playRollSpeechSelectAnimation: animationStart runs when the roll-select Lottie
     * starts, and animationEnd runs only when it finishes normally, not when it is cancelled.
     */
    public interface AnimationEndListener {
        void animationEnd();

        void animationStart();
    }

    protected View infoRoot;
    protected ImageView ivHead;
    protected TextView tvName;
    protected ImageView ivMic;
    /**
     * Corner radius in pixels (8dp), set in initViews and used by setVideoView to round the
     * corners of the video surface.
     */
    protected int headCornerSize;
    protected ImageView ivChoose;
    protected ImageView ivMonitor;
    protected View ivOffline;
    protected PersonVideoView personVideoView;
    protected ImageView ivTitle;
    protected ImageView ivTitleBelow;
    protected FrameLayout flTitle;
    protected FrameLayout flContent;
    protected String mInitModuleJsonStr;

    private String hasPk;
    /**
     * Compared against 8 in the NEXT_CHOOSE case of onVideoState to decide whether the avatar and
     * speech-up visuals show.
     */
    protected int speakType;
    protected boolean isPlayBack;
    /**
     * In playback, tvGold is always hidden and the scale-end listeners keep the current state
     * instead of recomputing it.
     */
    protected boolean mIsEnglish = false;
    /**
     * Read once from the isLightTheme attribute and used to pick the light drawable variants in
     * onVideoState.
     */
    protected boolean lightPattern = false;

    protected ImageView ivSpeechUpBg;
    protected ImageView ivSpeechUpState;
    protected LottieAnimationView lvSpeechUpState;
    protected ImageView ivSpeechUpOthersTip;
    /**
     * True while titleAnimation runs, so setUserStatus does not overwrite ivTitle in the middle of
     * a slide.
     */
    private boolean isTitleAnimationRunning = false;
    protected TextView tvOrderNumber;
    protected LottieAnimationView ltCompleted;

    protected ImageView ivState;
    protected ViewGroup videoContainer;
    protected LineWaveVoiceView voiceWave;
    protected SmoothAddView tvGold;
    protected LottieAnimationView ltRollSelect;

    public StudentQuality1v1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLightPattern(context, attrs);
    }

    public StudentQuality1v1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLightPattern(context, attrs);
    }

    public StudentQuality1v1View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLightPattern(context, attrs);
    }

    private void initLightPattern(Context context, AttributeSet attrs) {
        // The attribute defaults to false when absent, and the TypedArray is recycled right after
        // the single read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Student3v3ThreeView);
        lightPattern = typedArray.getBoolean(R.styleable.Student3v3ThreeView_isLightTheme, false);
        typedArray.recycle();
        // The light-theme styling of ivState and flContent happens here only if those views are
        // already bound when the constructor reaches this point. After that, the light theme only
        // changes which drawables onVideoState picks.
        if (lightPattern) {
            if (ivState != null) {
                ivState.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivState.setImageResource(R.drawable.group3v3_three_item_no_student_light);
            }
            if (flContent != null) {
                flContent.setBackgroundResource(R.drawable.shape_rectangle_light_orange_3v3_three);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setDataStorage(DataStorage dataStorage, String mInitModuleJsonStr) {
        // Requires a non-null dataStorage. It also uses personVideoView, so initViews must have
        // run first.
        this.dataStorage = dataStorage;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        // Caches fluent mode, which updateRTCVideoState refreshes from the room data whenever that
        // data is present.
        isFluent = dataStorage.getRoomData().isFluentMode();
        mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);
        UserRTCStatus userRTCStatus = this.getUserRTCStatus();
        // The numeric student id is turned into a string to compare it with the user-info id. The
        // head scan is added only when this tile shows the logged-in user.
        if (userRTCStatus != null && dataStorage.getUserInfo() != null && ("" + userRTCStatus.getStuId()).equals(dataStorage.getUserInfo().getId())) {
            personVideoView.addHeadScan();
        }
    }

    @Override
    public ImageView getIvMonitor() {
        return ivMonitor;
    }

    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_3v3_three_rtc_student_1v1_new;
    }

    /**
     * Shared by both speech-up animations. It counts Lottie repeats and is reset to 0 each time
     * one of them starts.
     */
    int repeatCount = 0;

    @Override
    protected void initViews(View rootView) {
        // Converted once so the same radius serves the video outline in setVideoView.
        headCornerSize = XesDensityUtils.dp2px(8);
        flContent = (FrameLayout) rootView.findViewById(R.id.fl_content);
        ivHead = (ImageView) rootView.findViewById(R.id.iv_item_3v3_three_head);
        ivState = (ImageView) rootView.findViewById(R.id.iv_item_3v3_three_rtc_state);
        tvOrderNumber = (TextView) rootView.findViewById(R.id.tv_order_number);
        ivSpeechUpState = (ImageView) rootView.findViewById(R.id.iv_speech_up_state);
        lvSpeechUpState = (LottieAnimationView) rootView.findViewById(R.id.lv_speech_up_state);
        ivSpeechUpOthersTip = (ImageView) rootView.findViewById(R.id.iv_order_speech_up_others);
        ivSpeechUpBg = (ImageView) rootView.findViewById(R.id.iv_order_speech_up_bg);
        videoContainer = (ViewGroup) rootView.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = (TextView) rootView.findViewById(R.id.fl_item_3v3_three_rtc_name);
        voiceWave = (LineWaveVoiceView) rootView.findViewById(R.id.ll_item_3v3_three_rtc_voice_wave);
        ivMic = (ImageView) rootView.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        tvGold = (SmoothAddView) rootView.findViewById(R.id.tv_item_3v3_three_rtc_energy);
        ivChoose = (ImageView) rootView.findViewById(R.id.iv_item_3v3_three_rtc_choosed);
        personVideoView = (PersonVideoView) rootView.findViewById(R.id.pvv_live_3v3three_video_out);
        ltCompleted = rootView.findViewById(R.id.lt_item_3v3_three_completed);
        ltRollSelect = rootView.findViewById(R.id.lt_item_3v3_three_roll_select);
        infoRoot = rootView.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        ivOffline = rootView.findViewById(R.id.iv_item_3v3_three_rtc_offline);
        ivTitle = (ImageView) rootView.findViewById(R.id.iv_item_3v3_three_rtc_title);
        flTitle = (FrameLayout) rootView.findViewById(R.id.fl_item_3v3_three_rtc_title);
        ivTitleBelow = (ImageView) rootView.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        ivMonitor = rootView.findViewById(R.id.group1v6_monitor_show_iv);

        Drawable geGoldDrawable = getResources().getDrawable(R.drawable.icon_group3v3_gold_small);
        tvGold.getImageView().setImageDrawable(geGoldDrawable);
        // Starts at "0" until setUserStatus writes the student's real gold count.
        tvGold.setText("0");

        // Sets the voice wave to three bottom-aligned lines, not mirrored, with 1dp between lines.
        voiceWave.setAlignBottom(true);
        voiceWave.setMirror(false);
        voiceWave.setLineCount(3);
        voiceWave.setlineMicrophonePadding(0);
        voiceWave.setLinePadding(XesDensityUtils.dp2px(1));
        // Called last because the listeners it installs use personVideoView, which is only bound
        // just above.
        bindListener();
    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userRTCStatus) {
        // Keeps the previous state in lastState before it is overwritten, so onVideoState can
        // detect a change to or from CONNECTED.
        lastState = videoStatus;
        if (userRTCStatus != null) {
            if (userRTCStatus.getGroupHonorStudent() != null) {
                Log.d("GroupClassFrameBll", "updateRTCVideoState==" + userRTCStatus.toString() + "  isOpenVideo==" + isOpenVideo);
                // A robot, or a student id of 0, is drawn as the AI placeholder no matter what its
                // join or speaking flags say.
                if (userRTCStatus.isRobot() || userRTCStatus.getGroupHonorStudent().getStuId() == 0) {
                    videoStatus = RTCVideoState.AI;
                } else {
                    boolean isMe = (userRTCStatus.getGroupHonorStudent() == null || userRTCStatus.getGroupHonorStudent().isMe()) ? true : false;
                    // Refreshes fluent mode from the room data when there is room data, and
                    // otherwise keeps the cached value.
                    isFluent = dataStorage.getRoomData() != null ? dataStorage.getRoomData().isFluentMode() : isFluent;
                    // Checks run in priority order. For someone else who has not joined, only
                    // speaking matters. Otherwise speaking beats next-to-speak, which beats
                    // ready-to-speak, which beats fluent (others only), which beats the camera
                    // checks. Example: joined, not speaking or queued, not fluent, hasCamera true,
                    // isOpenVideo true, userVideoState 1, video not prepared gives CONNECTING;
                    // once the video is prepared it gives CONNECTED.
                    if (!userRTCStatus.isJoined() && !isMe) {
                        // 他人未加入房间
                        if (userRTCStatus.isSpeak()) {
                            videoStatus = RTCVideoState.CHOOSE;
                        } else {
                            videoStatus = RTCVideoState.OFFLINE;
                        }
                    } else {
                        if (userRTCStatus.isSpeak()) {
                            videoStatus = RTCVideoState.CHOOSE;
                        } else if (userRTCStatus.isNextSpeak()) {
                            videoStatus = RTCVideoState.NEXT_CHOOSE;
                        } else if (userRTCStatus.isReadySpeak()) {
                            videoStatus = RTCVideoState.READY_SPEECH;
                        } else {
                            if (isFluent && !isMe) {
                                videoStatus = RTCVideoState.FLUENT;
                            } else {
                                if (userRTCStatus.hasCamera()) {
                                    videoStatus = RTCVideoState.CONNECTING;
                                    if (isOpenVideo) {
                                        // A user video state of 0 means NO_VIDEO even when video
                                        // is open and a camera exists.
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
                                    // A missing camera counts as CAMERA_ERROR only for the local
                                    // user with video open; for everyone else it shows as
                                    // NO_VIDEO.
                                    if (isMe && isOpenVideo) {
                                        videoStatus = RTCVideoState.CAMERA_ERROR;
                                    } else {
                                        videoStatus = RTCVideoState.NO_VIDEO;
                                    }
                                }
                            }
                        }
                    }
                    // Re-applies an active scan so startScan can check it against the user video
                    // state that was just read.
                    if (scanStart) {
                        startScan(true);
                    }
                }
            } else {
                // A status without an honor-student record, or a null status, both give the
                // empty-seat state.
                videoStatus = RTCVideoState.NO_STUDENT;
            }
        } else {
            videoStatus = RTCVideoState.NO_STUDENT;
        }
        return videoStatus;
    }

    @Override
    public void smoothAddEnergyNum(int addNum) {
    }

    @Override
    public void invalidateAudioUI() {
        // Does nothing after the view is finished or before a user status is set.
        if (isFinished()) {
            return;
        }
        if (userStatus == null) {
            return;
        }
        // With a mic present, the mic UI is rebuilt from the audio state only when
        // recoveryLasState is set. Without a mic, the error look is always shown.
        if (userStatus.hasMic()) {
            if (recoveryLasState) {
                onMicEnable(userStatus.getUserAudioState() != 0);
            }
        } else {
            onMicError();
        }
    }

    /**
     * Controls whether a tap on the tile reaches onUserClickListener. onVideoState overwrites it
     * on every redraw, so a value from setEnableMute lasts only until the next redraw.
     */
    protected boolean mEnableMute = true;

    @Override
    public void setEnableMute(boolean enable) {
        mEnableMute = enable;
    }

    public void bindListener() {
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is always sent to the analytics tracker, even when forwarding is
                // blocked.
                if (mEnableMute) {
                    onUserClick(userStatus, StudentQuality1v1View.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        personVideoView.setListener(new PersonVideoView.AnimationListenerAdapter() {
            @Override
            public void onScaleInEnd() {
                // Both scale-end callbacks make lastState equal to videoStatus: playback copies it
                // over, while live mode recomputes, which also copies. With the two equal, the
                // transition checks in onVideoState find no change and fall through to redraw the
                // whole tile.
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

    protected void onUserClick(UserRTCStatus item, StudentQuality1v1View studentViewView) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(item, studentViewView);
        }
    }

    protected OnUserClickListener onUserClickListener;

    @Override
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public void setUserStatus(final GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        if (userStatus != null && userStatus.getGroupHonorStudent() != null) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (groupHonorStudent.isMe()) {
                voiceWave.setLineColor(getResources().getColor(R.color.white));
            }
            // A null name becomes an empty string, and an empty name falls back to a fixed default
            // label.
            String userName = groupHonorStudent.getStuName() != null ? groupHonorStudent.getStuName() + "" : "";
            if (TextUtils.isEmpty(userName)) {
                userName = "网校学员";
            }
            tvName.setText(userName);
            // Loads the avatar as a circle, with a default head shown as a placeholder until the
            // image arrives.
            ImageLoader.with(ContextManager.getContext()).asCircle().load(groupHonorStudent.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
            tvGold.setText(String.valueOf(groupHonorStudent.getGold()));
            // 设置称号图片
            if (groupHonorStudent.getContinueName() != null && !isTitleAnimationRunning) {
                if (ivTitle != null) {
                    ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, groupHonorStudent.getContinueName()));
                }
            }
        }
    }


    @Override
    public void updateTitle(String title) {
        // An empty title is ignored. The first title, when the view has no tag yet or an empty
        // tag, is set directly. Later titles slide in: up 10dp over 500ms.
        if (TextUtils.isEmpty(title)) return;

        if (ivTitle != null && (ivTitle.getTag() == null || ivTitle.getTag().equals(""))) {
            ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, title));
            ivTitle.setTag(title);
        } else {
            titleAnimation(XesDensityUtils.dp2px(-10), 500, title);
        }
    }

    public void titleAnimation(int dy, int duration, final String name) {
        if (ivTitle == null) return;
        // The tag holds the title currently shown, so asking for the same title again does
        // nothing.
        if (ivTitle.getTag().equals(name)) return;
        isTitleAnimationRunning = true;
        // ivTitleBelow is loaded with the new title and moves by the same dy as ivTitle, bringing
        // the new title up into place as the old one moves out.
        ivTitleBelow.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, dy);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, dy);
        translateAnimation.setDuration(duration);
        translateAnimation1.setDuration(duration);

        // Only the first animation has a listener. When it ends, the new title is moved into
        // ivTitle, the tag is updated and setUserStatus may change the title again.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        // Clears any running slide first, so two quick title changes do not stack animations.
        ivTitle.clearAnimation();
        ivTitleBelow.clearAnimation();
        ivTitle.setAnimation(translateAnimation);
        ivTitleBelow.setAnimation(translateAnimation1);

        translateAnimation.startNow();
        translateAnimation1.startNow();
    }

    @Override
    protected void onChoose(boolean isChoose) {
        ivChoose.setVisibility(isChoose ? VISIBLE : GONE);
    }

    /**
     * 设置多人讲话序号
     */
    public void setSpeechUpOrderNum(int number) {
        if (tvOrderNumber != null) {
            // The queue number shows only from 2 upward. Example: 1 hides the label, and 3 shows
            // the fixed prefix followed by 3. The text is set even while the label is hidden.
            tvOrderNumber.setVisibility(number > 1 ? VISIBLE : GONE);
            tvOrderNumber.setText("排队" + number);
        }
    }

    @Override
    protected void onMicEnable(boolean enable) {
        // Resets the wave to silence before deciding what to show, so an old level does not
        // remain.
        voiceWave.setVolume(0);

        // When audio is closed, both the mic icon and the wave are hidden whatever the mic state.
        if (isOpenAudio) {
            voiceWave.setVisibility(enable ? VISIBLE : GONE);
            ivMic.setVisibility(enable ? GONE : VISIBLE);
            // Live audio shows the wave. Muted audio shows the mic icon selected and enabled.
            // onMicError instead shows it disabled, so the two icon looks stay distinct.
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
        if (isOpenAudio) {
            voiceWave.setVisibility(GONE);
            ivMic.setVisibility(VISIBLE);
            ivMic.setEnabled(false);
        } else {
            ivMic.setVisibility(GONE);
            voiceWave.setVisibility(GONE);
        }
    }

    // 视频时用到
    @Override
    protected void onVideoState(RTCVideoState videoState) {
        // A change from CONNECTED to NO_VIDEO starts the scale-in to the avatar. A change from any
        // other state to CONNECTED starts the scale-out. Both return before touching the other
        // views. The full layout is drawn when the scale-end listener redraws with lastState equal
        // to the current state.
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
        // Each case only sets flags and an image id. All visibility changes are applied together
        // after the switch, so a state that leaves a flag false hides that view.
        boolean showOffline = false;
        boolean showHead = false;
        boolean showGold = false;
        boolean showVideo = false;
        int imageId = 0;
        boolean showInfo = false;
        boolean showSpeechUp = false;
        boolean enableMute = false;
        switch (videoState) {
            case NO_STUDENT:
                if (lightPattern) {
                    imageId = R.drawable.group3v3_three_item_no_student_light;
                } else {
                    imageId = R.drawable.group3v3_three_item_no_student;
                }
                break;
            case AI:
                showGold = true;
                showInfo = true;
                if (lightPattern) {
                    imageId = R.drawable.group3v3_three_item_ido_light;
                } else {
                    imageId = R.drawable.group3v3_three_item_ido;
                }
                break;
            case FLUENT:
            case NO_VIDEO:
            case CONNECTING:
                showHead = true;
                showGold = true;
                showInfo = true;
                enableMute = true;
                break;
            // OFFLINE hides the mic and wave directly, because the flags below do not control
            // them.
            case OFFLINE:
                showOffline = true;
                showHead = true;
                showGold = true;
                showInfo = true;
                ivMic.setVisibility(GONE);
                voiceWave.setVisibility(GONE);
                break;
            case READY_SPEECH:
                showHead = true;
                showGold = true;
                showInfo = true;
                showSpeechUp = true;
                break;
            case NEXT_CHOOSE:
                // Only when speakType is 8 does NEXT_CHOOSE show the avatar and the speech-up
                // animation; otherwise it shows only gold and info.
                if (speakType == 8) {
                    showHead = true;
                    showGold = true;
                    showInfo = true;
                    showSpeechUp = true;
                } else {
                    showGold = true;
                    showInfo = true;
                }
                break;
            case CAMERA_ERROR:
                showGold = true;
                showInfo = true;
                enableMute = true;
                if (lightPattern) {
                    imageId = R.drawable.group3v3_three_item_no_camera_light;
                } else {
                    imageId = R.drawable.group3v3_three_item_no_camera;
                }
                break;
            // CHOOSE shows just the state image and hides the info row, gold, avatar and video.
            case CHOOSE:
                if (lightPattern) {
                    imageId = R.drawable.group3v3_three_item_choose_light;
                } else {
                    imageId = R.drawable.group3v3_three_item_choose;
                }
                break;
            case CONNECTED:
                showVideo = true;
                showGold = true;
                showInfo = true;
                enableMute = true;
                break;
            default:
                showGold = true;
                showInfo = true;
                break;
        }

        ivOffline.setVisibility(showOffline ? View.VISIBLE : View.GONE);
        ivHead.setVisibility(showHead ? View.VISIBLE : View.GONE);
        setVideoViewVisibility(showVideo);
        videoContainer.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        // ivState is made INVISIBLE instead of GONE when there is no image, so it keeps its space.
        // Its image is set only at the end, and only when the id is non-zero.
        if (imageId != 0) {
            ivState.setVisibility(View.VISIBLE);
        } else {
            ivState.setVisibility(View.INVISIBLE);
        }
        // In playback, gold stays hidden whatever the state asks for.
        tvGold.setVisibility(isPlayBack ? View.GONE : (showGold ? View.VISIBLE : View.GONE));
        infoRoot.setVisibility(showInfo ? View.VISIBLE : View.GONE);

        // 处理多人讲话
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
            // Any running speech-up Lottie is cancelled and hidden when the state no longer asks
            // for it.
            if (lvSpeechUpState.getVisibility() == VISIBLE) {
                lvSpeechUpState.cancelAnimation();
                lvSpeechUpState.setVisibility(GONE);
            }
        }
        ivSpeechUpBg.setVisibility(showSpeechUp ? VISIBLE : GONE);

        // Taps on someone else's tile are blocked while video is closed. Otherwise the state
        // decides: FLUENT, NO_VIDEO, CONNECTING, CAMERA_ERROR and CONNECTED allow them.
        if (!isOpenVideo && !isMe()) {
            mEnableMute = false;
        } else {
            mEnableMute = enableMute;
        }

        if (imageId != 0) {
            ivState.setImageResource(imageId);
        }
    }

    /**
     * Always plays the asset set for other users. The JSON is read from the assets, and the image
     * delegate loads each frame bitmap from the matching images folder.
     */
    private void playReadySpeechUpAnima() {
        String imagePath = "";
        String jsonPath = "";
        String animName = "";
        animName = "ready_other";
        imagePath = "live_business_orderspeech/ready_other/" + "images";
        jsonPath = "live_business_orderspeech/ready_other/" + "data.json";

        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagePath, jsonPath);

        lvSpeechUpState.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), animName);
        lvSpeechUpState.useHardwareAcceleration(true);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String filename = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvSpeechUpState, filename, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvSpeechUpState.setImageAssetDelegate(assetDelegate);
        // Old listeners are removed and the counter is reset, so repeated calls do not add
        // listeners or carry over the repeat count.
        lvSpeechUpState.removeAllAnimatorListeners();
        lvSpeechUpState.removeAllUpdateListeners();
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
                float fraction = animation.getAnimatedFraction();
                // With setRepeatCount(2) the animation runs three times. repeatCount becomes 1 and
                // then 2 at the two repeats, so only during the third run does a fraction of 0.555
                // or more pin the progress at 0.555 and pause there.
                if (repeatCount > 1) {
                    if (fraction >= 0.555f) {
                        lvSpeechUpState.setProgress(0.555f);
                        lvSpeechUpState.pauseAnimation();
                    }
                }
            }
        });
        lvSpeechUpState.setVisibility(VISIBLE);
        // Changes the scale of the roll-select view, not of the speech-up animation being started.
        ltRollSelect.setScaleX(1.2f);
        ltRollSelect.setScaleY(1.2f);
        lvSpeechUpState.setRepeatCount(2);
        lvSpeechUpState.playAnimation();
    }

    /**
     * Picks the local-user or other-user asset set through isMe and stops each on its third run at
     * a different fraction: 0.526 for the local user and 0.555 for others.
     */
    private void playNextSpeechUpAnima() {
        String imagePath = "";
        String jsonPath = "";
        String animName = "";
        if (isMe()) {
            animName = "ready_mine";
            imagePath = "live_business_orderspeech/ready_mine/" + "images";
            jsonPath = "live_business_orderspeech/ready_mine/" + "data.json";
        } else {
            animName = "ready_other";
            imagePath = "live_business_orderspeech/ready_other/" + "images";
            jsonPath = "live_business_orderspeech/ready_other/" + "data.json";
        }
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagePath, jsonPath);

        lvSpeechUpState.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), animName);
        lvSpeechUpState.useHardwareAcceleration(true);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String filename = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvSpeechUpState, filename, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvSpeechUpState.setImageAssetDelegate(assetDelegate);

        lvSpeechUpState.removeAllAnimatorListeners();
        lvSpeechUpState.removeAllUpdateListeners();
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
                    float fraction = animation.getAnimatedFraction();
                    if (isMe()) {
                        if (fraction >= 0.526f) {
                            lvSpeechUpState.setProgress(0.526f);
                            lvSpeechUpState.pauseAnimation();
                        }
                    } else {
                        if (fraction >= 0.555f) {
                            lvSpeechUpState.setProgress(0.555f);
                            lvSpeechUpState.pauseAnimation();
                        }
                    }
                }
            }
        });
        lvSpeechUpState.setVisibility(VISIBLE);
        ltRollSelect.setScaleX(1.2f);
        ltRollSelect.setScaleY(1.2f);
        lvSpeechUpState.setRepeatCount(2);
        lvSpeechUpState.playAnimation();
    }

    /**
     * False when there is no status or no honor-student record.
     */
    protected boolean isMe() {
        return userStatus != null && userStatus.getGroupHonorStudent() != null
                && userStatus.getGroupHonorStudent().isMe();
    }

    @Override
    public boolean setVideoView(View videoView) {
        // Keeps the result of the base class and only adds rounded clipping. Outline clipping
        // needs API 21 or later, so older devices show square corners.
        boolean add = super.setVideoView(videoView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
            videoView.setClipToOutline(true);
        }
        return add;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volumeLevel) {
        if (voiceWave != null) {
            // Levels under 30 are treated as silence. Example: 25 is sent to the wave as 0, while
            // 30 passes through unchanged.
            if (volumeLevel < 30) {
                volumeLevel = 0;
            }
            voiceWave.setVolume(volumeLevel);
        }
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    public void playCompletedAnimation() {
        // While the completion Lottie is visible, further calls are ignored, so it cannot restart
        // halfway. hideCompletedAnimation makes it playable again.
        if (ltCompleted.getVisibility() == VISIBLE) {
            return;
        }
        ltCompleted.setVisibility(VISIBLE);
        ltCompleted.playAnimation();
    }

    public void hideCompletedAnimation() {
        ltCompleted.setVisibility(GONE);
    }

    /**
     * Ignored while the roll-select view is visible, so a second caller's listener is never called
     * during a play. The listener must be non-null because both its callbacks are called without a
     * check.
     */
    public void playRollSpeechSelectAnimation(final AnimationEndListener animationEndListener) {
        if (ltRollSelect.getVisibility() == VISIBLE) {
            return;
        }
        ltRollSelect.setVisibility(VISIBLE);
        ltRollSelect.setScaleX(1.5f);
        ltRollSelect.setScaleY(1.3f);

        ltRollSelect.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationEndListener.animationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view and removes the listeners before the callback, so the callback may
                // start the animation again and the next play only calls its own listener.
                hideRollSpeechSelectAnimation();
                ltRollSelect.removeAllAnimatorListeners();
                animationEndListener.animationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the view is hidden and the listeners are dropped; animationEnd is not
                // called.
                hideRollSpeechSelectAnimation();
                ltRollSelect.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ltRollSelect.playAnimation();
    }

    public void hideRollSpeechSelectAnimation() {
        ltRollSelect.setVisibility(GONE);
    }

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Also releases the voice wave's own resources after the base teardown.
        if (voiceWave != null) {
            voiceWave.destroy();
        }
    }

    /**
     * Stores the request before acting on it. When the user video state is 0, the scan is stopped
     * even if a start was asked for. It assumes getUserRTCStatus() returns a status, because it is
     * called without a null check.
     */
    public void startScan(boolean start) {
        this.scanStart = start;
        if (getUserRTCStatus().getUserVideoState() == 0 && start) {
            if (personVideoView != null) {
                personVideoView.startScan(false);
            }
        } else if (personVideoView != null) {
            personVideoView.startScan(start);
        }
    }
}
