/*
 * A custom student tile for a group video class: it shows one student's avatar, name, energy,
 * title, microphone level, video surface and speech-queue animations, driven by a
 * GroupClassUserRtcStatus. initViews binds the child views and click handlers; setDataStorage
 * supplies room data that updateRTCVideoState reads to reduce the status to a single
 * RTCVideoState. onVideoState then turns that state into view visibility, a state image and click
 * permission. The inherited lastState and videoStatus fields link these steps, because
 * onVideoState compares them to detect video being switched on or off. When that happens it hands
 * off to PersonVideoView's scale animation, whose end callbacks recompute and redraw the tile.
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
 * The type argument fixes what setUserStatus receives and what updateRTCVideoState inspects;
 * userStatus, videoStatus, lastState, isOpenVideo and isFluent come from StudentView.
 */
public class Student1v6For1v1View extends StudentView<GroupClassUserRtcStatus> {

    /**
     * 头像的圆角大小(px)
     */
    protected int headCornerSize;
    protected FrameLayout flContent;
    protected ImageView ivHead;
    protected ImageView ivState;
    protected TextView tvOrderNumber;
    protected ImageView ivSpeechUpState;
    protected LottieAnimationView lvSpeechUpState;
    protected ImageView ivSpeechUpOthersTip;
    protected ImageView ivSpeechUpBg;
    protected LineWaveVoiceView voiceWave;
    protected ImageView ivMic;
    protected SmoothAddView tvEnergy;
    protected ImageView ivChoose;
    protected PersonVideoView personVideoView;
    protected LottieAnimationView ltCompleted;
    protected LottieAnimationView ltRollSelect;
    protected TextView tvName;
    protected View infoRoot;
    protected View ivOffline;
    protected ImageView ivTitle;
    protected FrameLayout flTitle;
    protected ImageView ivTitleBelow;
    protected ViewGroup videoContainer;
    protected ImageView ivMonitor;
    /**
     * Only the value 8 is checked: in NEXT_CHOOSE it adds the avatar and the speech-up background
     * and animation.
     */
    protected int speakType;

    /**
     * Remembered by startScan so that every later updateRTCVideoState for a real student
     * re-applies the scan request to the current video state.
     */
    private boolean scanStart = false;

    protected boolean mIsEnglish = false;
    /**
     * Gates the root click in bindListener; onVideoState overwrites it on every redraw according
     * to the state and isOpenVideo.
     */
    protected boolean mEnableMute = true;
    protected String mInitModuleJsonStr;
    protected boolean isPlayBack;
    /**
     * Read once in the constructors from the isLightTheme attribute (default false); selects the
     * light variants of the state images in onVideoState.
     */
    protected boolean lightPattern = false;

    public Student1v6For1v1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLightPattern(context, attrs);
    }

    public Student1v6For1v1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLightPattern(context, attrs);
    }

    public Student1v6For1v1View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLightPattern(context, attrs);
    }

    /**
     * The null checks matter because ivState and flContent are assigned only in initViews; if they
     * are still null here, only the flag is stored and onVideoState's light images are the sole
     * effect.
     */
    private void initLightPattern(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Student3v3ThreeView);
        lightPattern = mTypedArray.getBoolean(R.styleable.Student3v3ThreeView_isLightTheme, false);
        mTypedArray.recycle();

        if (lightPattern) {
            // 修改无人状态布局
            if (null != ivState) {
                ivState.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivState.setImageResource(R.drawable.group3v3_three_item_no_student_light);
            }

            if (null != flContent) {
                flContent.setBackgroundResource(R.drawable.shape_rectangle_light_orange_3v3_three);

                ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
                // The cast requires flContent's parent to be a FrameLayout, or a
                // ClassCastException is thrown; the margins change the existing params object in
                // place and take effect on the next layout pass.
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
                layoutParams1.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setDataStorage(DataStorage dataStorage, String initModuleJsonStr) {
        this.dataStorage = dataStorage;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.isFluent = dataStorage.getRoomData().isFluentMode();
        this.mIsEnglish = BusinessDataUtil.isEnglish(dataStorage);

        UserRTCStatus userRTCStatus = getUserRTCStatus();
        if (userRTCStatus != null && dataStorage.getUserInfo() != null) {
            // The numeric id is turned into text before comparing, e.g. stuId 1234 becomes "1234"
            // and matches a user id of "1234"; only then is the head scan added to the video view.
            if (("" + userRTCStatus.getStuId()).equals(dataStorage.getUserInfo().getId())) {
                personVideoView.addHeadScan();
            }
        }
    }

    /**
     * 获取摄像头管理员
     */
    @Override
    public ImageView getIvMonitor() {
        return this.ivMonitor;
    }


    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_3v3_three_rtc_student_1v1_new;
    }

    @Override
    protected void initViews(View rootView) {
        // Converted once; setVideoView reuses it as the corner radius of the video outline.
        headCornerSize = XesDensityUtils.dp2px(8);
        flContent = rootView.findViewById(R.id.fl_content);
        ivHead = rootView.findViewById(R.id.iv_item_3v3_three_head);
        ivState = rootView.findViewById(R.id.iv_item_3v3_three_rtc_state);
        tvOrderNumber = rootView.findViewById(R.id.tv_order_number);
        ivSpeechUpState = rootView.findViewById(R.id.iv_speech_up_state);
        lvSpeechUpState = rootView.findViewById(R.id.lv_speech_up_state);
        ivSpeechUpOthersTip = rootView.findViewById(R.id.iv_order_speech_up_others);
        ivSpeechUpBg = rootView.findViewById(R.id.iv_order_speech_up_bg);
        videoContainer = (ViewGroup) rootView.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        tvName = rootView.findViewById(R.id.fl_item_3v3_three_rtc_name);
        voiceWave = rootView.findViewById(R.id.ll_item_3v3_three_rtc_voice_wave);
        ivMic = rootView.findViewById(R.id.iv_item_3v3_three_rtc_mic);
        tvEnergy = rootView.findViewById(R.id.tv_item_3v3_three_rtc_energy);
        ivChoose = rootView.findViewById(R.id.iv_item_3v3_three_rtc_choosed);
        personVideoView = rootView.findViewById(R.id.pvv_live_3v3three_video_out);
        ltCompleted = rootView.findViewById(R.id.lt_item_3v3_three_completed);
        ltRollSelect = rootView.findViewById(R.id.lt_item_3v3_three_roll_select);
        infoRoot = rootView.findViewById(R.id.rl_item_3v3_three_rtc_info_root);
        ivOffline = rootView.findViewById(R.id.iv_item_3v3_three_rtc_offline);
        ivTitle = rootView.findViewById(R.id.iv_item_3v3_three_rtc_title);
        flTitle = rootView.findViewById(R.id.fl_item_3v3_three_rtc_title);
        ivTitleBelow = rootView.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        ivMonitor = rootView.findViewById(R.id.group1v6_monitor_show_iv);

        // The energy counter shows 0 until setUserStatus writes the student's real value.
        tvEnergy.setText("0");
        // The voice wave is drawn as three bars standing on the bottom edge, 1dp apart, not
        // mirrored.
        voiceWave.setAlignBottom(true);
        voiceWave.setMirror(false);
        voiceWave.setLineCount(3);
        voiceWave.setlineMicrophonePadding(0);
        voiceWave.setLinePadding(XesDensityUtils.dp2px(1));
        // Must come after the lookups because bindListener uses personVideoView.
        bindListener();
    }


    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus userRTCStatus) {
        // Saving the previous state first is what lets onVideoState detect the CONNECTED to
        // NO_VIDEO and other-to-CONNECTED transitions.
        lastState = videoStatus;
        if (userRTCStatus == null || userRTCStatus.getGroupHonorStudent() == null) {
            videoStatus = RTCVideoState.NO_STUDENT;
        } else if (userRTCStatus.isRobot() || userRTCStatus.getGroupHonorStudent().getStuId() == 0) {
            videoStatus = RTCVideoState.AI;
        } else {
            Log.d("GroupClassFrameBll", "updateRTCVideoState==" + userRTCStatus.toString() + "  isOpenVideo==" + isOpenVideo);
            // True here only for the local user's tile, because a null honor student was already
            // handled by the first branch.
            boolean isMic = userRTCStatus.getGroupHonorStudent() == null
                    || userRTCStatus.getGroupHonorStudent().isMe();

            if (null != dataStorage.getRoomData()) {
                this.isFluent = dataStorage.getRoomData().isFluentMode();
            }

            // A remote student who has not joined still shows CHOOSE while picked to speak,
            // otherwise OFFLINE; the local tile skips this test.
            if (!userRTCStatus.isJoined() && !isMic) {
                if (userRTCStatus.isSpeak()) {
                    videoStatus = RTCVideoState.CHOOSE;
                } else {
                    videoStatus = RTCVideoState.OFFLINE;
                }
            } else if (userRTCStatus.isSpeak()) {
                videoStatus = RTCVideoState.CHOOSE;
            } else if (userRTCStatus.isNextSpeak()) {
                videoStatus = RTCVideoState.NEXT_CHOOSE;
            } else if (userRTCStatus.isReadySpeak()) {
                videoStatus = RTCVideoState.READY_SPEECH;
            } else if (userRTCStatus.isLinkMic()) {
                videoStatus = RTCVideoState.LINK_MIC;
            } else if (isFluent && !isMic) {
                videoStatus = RTCVideoState.FLUENT;
            } else if (userRTCStatus.getTeacherMuteVideo() == 0) {
                videoStatus = RTCVideoState.NO_VIDEO;
            } else if (userRTCStatus.hasCamera()) {
                // CONNECTING is the default for a camera, upgraded to CONNECTED only when the tile
                // may show video, the user's video state is nonzero and the stream is prepared.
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
                // A missing camera is reported as CAMERA_ERROR only on the local tile with video
                // open; other students just show NO_VIDEO.
                if (isMic && isOpenVideo) {
                    videoStatus = RTCVideoState.CAMERA_ERROR;
                } else {
                    videoStatus = RTCVideoState.NO_VIDEO;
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
            return;
        } else {
            onMicError();
        }
    }


    @Override
    public void setEnableMute(boolean mEnableMute) {
        this.mEnableMute = mEnableMute;
    }

    public void bindListener() {
        // The click is forwarded only while mEnableMute is true, but the analytics call runs for
        // every click.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEnableMute) {
                    onUserClick(userStatus, Student1v6For1v1View.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // After the avatar/video scale animation finishes, live mode recomputes the state, which
        // also copies videoStatus into lastState. Playback mode copies it directly. Either way the
        // next redraw no longer matches the transition branch in onVideoState and runs the full
        // layout switch.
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
     * Does nothing when no listener has been set.
     */
    protected void onUserClick(UserRTCStatus userStatus, Student1v6For1v1View view) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userStatus, view);
        }
    }

    protected OnUserClickListener onUserClickListener;

    @Override
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        if (userStatus != null && userStatus.getGroupHonorStudent() != null) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (groupHonorStudent.isMe()) {
                voiceWave.setLineColor(getResources().getColor(R.color.white));
            }
            String stuName = userStatus.getGroupHonorStudent().getStuName() == null ? ""
                    : "" + userStatus.getGroupHonorStudent().getStuName();
            if (TextUtils.isEmpty(stuName)) {
                stuName = "网校学员";
            }
            tvName.setText(stuName);
            // Loads the avatar as a circle, with the default head drawable shown until it arrives.
            ImageLoader.with(ContextManager.getContext()).asCircle().load(groupHonorStudent.getIconUrl()).
                    placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
            tvEnergy.setText(String.valueOf(groupHonorStudent.getEnergy()));

            // The title image is skipped while a title animation runs, so a status refresh does
            // not overwrite the new title in mid-slide.
            if (groupHonorStudent.getContinueName() != null && !isTitleAnimationRunning && ivTitle != null) {
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, groupHonorStudent.getContinueName()));
            }
        }
    }

    @Override
    public void smoothAddEnergyNum(int energyNum) {
        tvEnergy.smoothAddNum(energyNum);
    }

    @Override
    public void updateTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (ivTitle != null && (ivTitle.getTag() == null || ivTitle.getTag().equals(""))) {
            ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, title));
            ivTitle.setTag(title);
        } else {
            titleAnimation(XesDensityUtils.dp2px(-10), 500, title);
        }
    }

    private boolean isTitleAnimationRunning = false;
    /**
     * Shared by both speech-up animations: reset to 0 when one starts and incremented on each
     * Lottie repeat.
     */
    int repeatCount = 0;

    /**
     * Returns at once when the tag already holds this name. The new title is drawn on
     * ivTitleBelow, and both views shift by the same offset (for example -10dp is -30px at density
     * 3).
     */
    public void titleAnimation(int offset, int duration, final String name) {
        if (ivTitle == null) {
            return;
        }
        if (ivTitle.getTag().equals(name)) {
            return;
        }
        isTitleAnimationRunning = true;
        ivTitleBelow.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
        TranslateAnimation upAnim = new TranslateAnimation(0, 0, 0, offset);
        TranslateAnimation dwAnim = new TranslateAnimation(0, 0, 0, offset);
        upAnim.setDuration(duration);
        dwAnim.setDuration(duration);
        upAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end callback and the delayed runnable below write the same image, tag and
                // flag, so whichever runs first leaves the same final state.
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
                ivTitle.setTag(name);
                isTitleAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivTitle.clearAnimation();
        ivTitleBelow.clearAnimation();
        ivTitle.setAnimation(upAnim);
        ivTitleBelow.setAnimation(dwAnim);
        upAnim.startNow();
        dwAnim.startNow();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
                ivTitle.setTag(name);
                isTitleAnimationRunning = false;
            }
        }, duration);
    }

    @Override
    protected void onChoose(boolean isSelect) {
        ivChoose.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * The badge is visible only for positions above 1; for example 3 shows "排队3" and 1 hides it,
     * though the text is written in both cases.
     */
    public void setSpeechUpOrderNum(int number) {
        if (tvOrderNumber != null) {
            tvOrderNumber.setVisibility(number > 1 ? View.VISIBLE : View.GONE);
            tvOrderNumber.setText("排队" + number);
        }
    }

    @Override
    protected void onMicEnable(boolean enable) {
        voiceWave.setVolume(0);
        if (isOpenAudio) {
            voiceWave.setVisibility(enable ? VISIBLE : GONE);
            ivMic.setVisibility(enable ? GONE : VISIBLE);
            if (enable) {
                ivMic.setSelected(false);
            } else {
                ivMic.setSelected(true); //横线预览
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

    @Override
    protected void onVideoState(RTCVideoState state) {
        // Video switching off (CONNECTED to NO_VIDEO) shrinks back to the avatar, and switching on
        // expands to video; both return early, and the animation's end callback triggers the full
        // redraw.
        if (lastState == RTCVideoState.CONNECTED && state == RTCVideoState.NO_VIDEO) {
            //关视频
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (null != groupHonorStudent) {
                personVideoView.startIn(groupHonorStudent.getIconUrl());
            }
            return;
        } else if (lastState != RTCVideoState.CONNECTED && state == RTCVideoState.CONNECTED) {
            //开视频
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            if (null != groupHonorStudent) {
                personVideoView.startOut(groupHonorStudent.getIconUrl());
            }
            return;
        }

        // Every flag starts off, so each case sets only what it shows.
        boolean videoRegion = false;
        boolean offline = false;
        boolean head = false;
        boolean info = false;
        boolean enableMute = false;
        boolean showSpeechUpBg = false;
        int res = 0;
        switch (state) {
            case CAMERA_ERROR: {
                if (lightPattern) {
                    res = R.drawable.group3v3_three_item_no_camera_light;
                } else {
                    res = R.drawable.group3v3_three_item_no_camera;
                }
                info = true;
                enableMute = true;
                break;
            }
            case OFFLINE: {
                offline = true;
                head = true;
                info = true;

                // Offline hides the audio views directly, because invalidateAudioUI may still show
                // them.
                ivMic.setVisibility(View.GONE);
                voiceWave.setVisibility(View.GONE);
                break;
            }
            case NO_STUDENT: {
                if (lightPattern) {
                    res = R.drawable.group3v3_three_item_no_student_light;
                } else {
                    res = R.drawable.group3v3_three_item_no_student;
                }
                break;
            }
            case NEXT_CHOOSE: {
                info = true;
                // 仅在发言类型为8时展示排麦背景与动画
                if (speakType == 8) {
                    head = true;
                    showSpeechUpBg = true;
                }
                break;
            }
            case READY_SPEECH: //预备发言
            {
                head = true;
                info = true;
                enableMute = false;
                showSpeechUpBg = true;
                break;
            }
            case FLUENT:
            case NO_VIDEO:
            case CONNECTING: {
                head = true;
                info = true;
                enableMute = true;
                break;
            }
            case CHOOSE: {
                if (lightPattern) {
                    res = R.drawable.group3v3_three_item_choose_light;
                } else {
                    res = R.drawable.group3v3_three_item_choose;
                }
                break;
            }
            case AI: {
                if (lightPattern) {
                    res = R.drawable.group3v3_three_item_ido_light;
                } else {
                    res = R.drawable.group3v3_three_item_ido;
                }
                info = true;
                break;
            }
            case CONNECTED: {
                videoRegion = true;
                info = true;
                enableMute = true;
                break;
            }
            case LINK_MIC: {
                res = R.drawable.group1v6_item_link_mic;
                info = true;
                break;
            }
            // Any other state shows just the info bar.
            default:
                info = true;
                break;
        }

        ivOffline.setVisibility(offline ? VISIBLE : GONE);
        ivHead.setVisibility(head ? VISIBLE : GONE);
        setVideoViewVisibility(videoRegion);
        videoContainer.setVisibility(videoRegion ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the state image's layout space when there is no image.
        ivState.setVisibility(res == 0 ? INVISIBLE : VISIBLE);
        tvEnergy.setVisibility(!isPlayBack && info ? VISIBLE : GONE);
        infoRoot.setVisibility(info ? VISIBLE : GONE);
        // READY_SPEECH always reaches here with the flag set, and NEXT_CHOOSE only when speakType
        // is 8; otherwise a still visible speech animation is cancelled and hidden.
        if (showSpeechUpBg) {
            switch (state) {
                case READY_SPEECH:
                    playReadySpeechUpAnima();
                    break;
                case NEXT_CHOOSE:
                    playNextSpeechUpAnima();
                    break;
                default:
                    break;
            }
        } else if (lvSpeechUpState.getVisibility() == VISIBLE) {
            lvSpeechUpState.cancelAnimation();
            lvSpeechUpState.setVisibility(GONE);
        }
        ivSpeechUpBg.setVisibility(showSpeechUpBg ? VISIBLE : GONE);

        if (!isOpenVideo) //不允许查看用户静音一定不能点击,否则可点击及禁止点击
        {
            if (!isMe()) {
                mEnableMute = false;
            } else {
                mEnableMute = enableMute;
            }
        } else {
            mEnableMute = enableMute;
        }

        // With res 0 the old drawable is left in place, but the view is already INVISIBLE.
        if (res != 0) {
            ivState.setImageResource(res);
        }
    }


    /**
     * Loads the ready_other Lottie data and images from assets. Old listeners are removed first so
     * repeated calls do not stack them.
     */
    private void playReadySpeechUpAnima() {
        String assets = "live_business_orderspeech/ready_other/";
        String image_folder = assets + "images";
        String data_json = assets + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(image_folder, data_json);
        lvSpeechUpState.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "ready_other");
        lvSpeechUpState.useHardwareAcceleration(true);
        ImageAssetDelegate delegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvSpeechUpState, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvSpeechUpState.setImageAssetDelegate(delegate);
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
        // With a repeat count of 2 the animation can run three passes; repeatCount reaches 2 in
        // the third, and from fraction 0.555 onward it is pinned at that frame and paused, holding
        // the pose.
        lvSpeechUpState.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (repeatCount > 1 && (animation.getAnimatedFraction() >= 0.555F)) {
                    //0.555表示第二次需要播放的进度;
                    lvSpeechUpState.setProgress(0.555F);
                    lvSpeechUpState.pauseAnimation();
                }
            }
        });
        lvSpeechUpState.setVisibility(View.VISIBLE);
        ltRollSelect.setScaleX(1.2f);
        ltRollSelect.setScaleY(1.2f);
        lvSpeechUpState.setRepeatCount(2);
        lvSpeechUpState.playAnimation();
    }

    /**
     * Picks the ready_mine or ready_other asset folder by isMe, and the folder name doubles as the
     * Lottie cache key; the listener setup matches playReadySpeechUpAnima.
     */
    private void playNextSpeechUpAnima() {
        String assets = "live_business_orderspeech/";
        String animaName = "";
        if (isMe()) {
            animaName = "ready_mine";
            assets = assets + animaName + "/";
        } else {
            animaName = "ready_other";
            assets = assets + animaName + "/";
        }

        String image_folder = assets + "images";
        String data_json = assets + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(image_folder, data_json);
        lvSpeechUpState.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), animaName);
        lvSpeechUpState.useHardwareAcceleration(true);
        ImageAssetDelegate delegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvSpeechUpState, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvSpeechUpState.setImageAssetDelegate(delegate);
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
                // isMe is checked on every frame, so the hold point follows the current student:
                // 0.526 for the local user, 0.555 for others, reached only in the third pass.
                if (repeatCount > 1) {
                    float animatedFraction = animation.getAnimatedFraction();
                    if (isMe()) {
                        //0.526表示第二次需要播放的进度;
                        if (animatedFraction >= 0.526F) {
                            lvSpeechUpState.setProgress(0.526F);
                            lvSpeechUpState.pauseAnimation();

                        }
                    } else {
                        if (animatedFraction >= 0.555F) {
                            //0.555表示第二次需要播放的进度;
                            lvSpeechUpState.setProgress(0.555F);
                            lvSpeechUpState.pauseAnimation();
                        }
                    }


                }
            }
        });
        lvSpeechUpState.setVisibility(View.VISIBLE);
        ltRollSelect.setScaleX(1.2f);
        ltRollSelect.setScaleY(1.2f);
        lvSpeechUpState.setRepeatCount(2);
        lvSpeechUpState.playAnimation();
    }


    /**
     * False when there is no status or no honor student.
     */
    protected boolean isMe() {
        boolean isMe = false;
        if (userStatus != null && userStatus.getGroupHonorStudent() != null) {
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            isMe = groupHonorStudent.isMe();
        }


        return isMe;
    }

    @Override
    public boolean setVideoView(View v) {
        boolean isAdd = super.setVideoView(v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setOutlineProvider(new TextureVideoViewOutlineProvider(headCornerSize));
            v.setClipToOutline(true);
        }

        return isAdd;
    }

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {
        if (voiceWave != null) {
            // For example, 25 is drawn as 0, while 30 and above are passed through.
            if (volume < 30) {//音量低于30时按0处理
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
     * 播放完成动画
     */
    public void playCompletedAnimation() {
        // While the view is visible the call is ignored, so repeated calls do not restart the
        // animation; hideCompletedAnimation only hides it and does not stop playback.
        if (ltCompleted.getVisibility() == View.VISIBLE) {
            return;
        }
        ltCompleted.setVisibility(View.VISIBLE);
        ltCompleted.playAnimation();
    }

    /**
     * 隐藏完成动画
     */
    public void hideCompletedAnimation() {
        ltCompleted.setVisibility(View.GONE);
    }

    /**
     * animationEnd is reported only after a normal finish, never after a cancel.
     */
    public interface AnimationEndListener {
        void animationEnd();

        void animationStart();
    }

    /**
     * Ignored while already visible. The view is stretched 1.5 by 1.3, and the listener must not
     * be null. End and cancel both hide the view and remove all animator listeners, so a later
     * call starts with only its own listener.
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

    public void hideRollSpeechSelectAnimation() {
        ltRollSelect.setVisibility(View.GONE);
    }

    /**
     * Playback mode hides the energy counter and, after the scale animation, syncs lastState
     * instead of recomputing the state.
     */
    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (null != voiceWave) {
            voiceWave.destroy();
        }
    }

    /**
     * The stored flag is re-applied by updateRTCVideoState. The video view receives the requested
     * value only when the user's video state is nonzero; with state 0 both branches send false, so
     * the effect is startScan(scan && state != 0). getUserRTCStatus must not be null here.
     */
    public void startScan(boolean scan) {
        this.scanStart = scan;
        UserRTCStatus userRTCStatus = getUserRTCStatus();
        if (userRTCStatus.getUserVideoState() != 0) {
            if (null != personVideoView) {
                personVideoView.startScan(scan);
            }
        } else {
            if (scan) {
                if (null != personVideoView) {
                    personVideoView.startScan(false);
                }
            } else {
                if (null != personVideoView) {
                    personVideoView.startScan(scan);
                }
            }
        }
    }
}
