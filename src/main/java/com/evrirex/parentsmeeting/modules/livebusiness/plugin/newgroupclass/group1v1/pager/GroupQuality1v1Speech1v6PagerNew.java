/*
 * Runs the student's on-stage 1v1 speech screen in a group class. It shows the student's own
 * camera tile next to the teacher's video, reacts to speech, gold, energy and monitor events, and
 * ends with a praise or encouragement result animation. Setup starts in setGroupHonorGroups3v3,
 * which picks the teacher video id, builds both video views, measures the live video area and
 * subscribes to shared H5 page events. start then opens a configured start H5 page or goes
 * straight to the stage view. Plugin event bus observers for the H5 page, the monitor state and
 * the teacher header feed back into the view state, and isCloseView keeps late callbacks from
 * re-showing the stage once closing has begun. Closing is a chain of posted delays that ends by
 * destroying both video surfaces and calling the action's closeCallback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.goldctrl.GoldCtrl;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1v1 上台发言页面
 */
public class GroupQuality1v1Speech1v6PagerNew extends Group1v1BasePager implements OnUserClickListener {
    private static final int speechType = 5;

    /**
     * Tag that ties the start H5 page together: the load request, the close request and the
     * destroy event are all matched against this same value.
     */
    private String GROUP_1V1_START_TAG = "group_1v1_Start_tag";

    private ConfirmAlertDialog confirmAlertDialog;

    /**
     * Teacher's user id, parsed in the constructor and -1 when it cannot be parsed. vInvalidate
     * compares incoming ids against it.
     */
    private int teacherId;
    /**
     * 底页containsView
     **/
    private View rootView;
    /**
     * Corner radius in pixels (8 dp) for both video surfaces. It is set only on API 21 and above,
     * where outline clipping exists.
     */
    private float radius;

    /**
     * 奖品背景容器
     */
    private RelativeLayout rl1v1Result;
    /**
     * 鼓掌动画容器
     */
    private LottieAnimationView lavBg;
    /**
     * 丝带动画容器
     */
    private LottieAnimationView lavRibbon;
    /**
     * 点赞动画容器
     */
    private LottieAnimationView lavLike;

    /**
     * 上台和对镜的背景容器
     */
    private RelativeLayout rlQuality1v1StudentRtcBg;
    /**
     * Right-hand boxes that hold the teacher tile; layoutView places this one above the student
     * box.
     */
    private RelativeLayout rlQuality1v1TeacherRtcBg;

    /**
     * 上台中间 视角
     */
    private StudentQualityView pStudentView;
    /**
     * Tile showing the teacher's video. The name and name suffix are hidden in initVideoView.
     */
    private PhotoTeacherView pTeacherView;

    /**
     * Action popup for a tapped user. Only one is kept: an open popup is dismissed before a new
     * one is shown, and closeViewAction dismisses it as well.
     */
    RtcItemPopupWindow popupWindow;

    /**
     * Own camera surface is created by this pager; the teacher surface is fetched from the room's
     * shared surface proxy. closeViewAction destroys both.
     */
    private SurfaceTextureView svVideoMine;
    private SurfaceTextureView svVideoTeacher;
    private TextView tvResultName;
    private ImageView iv1v1Name;
    private RelativeLayout rl1v1ResultBottom;

    /**
     * Own and teacher RTC states, looked up in initVideoView. myRtcStatus stays null until then,
     * and layoutView and vInvalidate check for that.
     */
    private GroupClassUserRtcStatus myRtcStatus;
    private GroupClassUserRtcStatus mTeacherRtcStatus;
    /**
     * Size in pixels of the live_video anchor area, read in layoutOtherView. layoutView and
     * moveMineView derive margins from the height, so it has to be read before either of them
     * runs.
     */
    private int rootViewWidth, rootViewHeight;
    /**
     * reported lets only the first speech report count. reportedSuccess then selects the praise
     * path in CloseView and closeViewAction instead of the encouragement path.
     */
    private boolean reported;
    private boolean reportedSuccess;
    /**
     * False when the room is a new record-and-main room. It chooses the parsed teacher id or the
     * player id as the teacher video source, and it is passed to the surface proxy.
     */
    protected boolean isRtcPlay;
    /**
     * Set once closing starts. The H5 event handling checks it so that a late page event cannot
     * bring the stage view back.
     */
    private boolean isCloseView;
    private VideoPlayerRenderObserver videoPlayerRenderObserver;

    /**
     * 学生背景 丝带特效
     */
    private LottieAnimationView lavStudentRtcBgRibbon;

    /**
     * 老师对镜 鼓掌
     */
    private LottieAnimationView lavTeacherBg;

    /**
     * 学生上台 鼓掌
     */
    private LottieAnimationView lavStudentBg;

    /**
     * Gold and energy deltas shown as "+n" text by updateGoldView.
     */
    private TextView tvGold;
    private TextView tvEnergy;
    /**
     * 跟连对奖励
     */
    private TextView tvGoldContinueTip;

    /**
     * Becomes true when the start H5 page reports it was destroyed; after that CloseStartH5 sends
     * nothing.
     */
    private boolean isShowStartH5 = false;

    /**
     * Created once and reused. registerH5CloseEvent registers it on the commonH5 channel, and
     * onDestroy unregisters it.
     */
    private Observer<PluginEventData> mH5Observer;
    private MonitorComponent monitorComponent;
    /**
     * Last known open state of the monitor. layoutView first sets it from the student's own flag
     * combined with the teacher's flag, and monitor_modify events replace it later.
     */
    private boolean localMonitor = false;
    /**
     * Result of the last permission 201 check made on a monitor_resume event. It stays true until
     * such an event arrives.
     */
    private boolean monitorPermission = true;


    /**
     * Hands the speech layout to the superclass and stores the RTC server. The own id falls back
     * to 0 and the teacher id to -1 when the stored strings do not parse.
     */
    public GroupQuality1v1Speech1v6PagerNew(ILiveRoomProvider provider, BaseLivePluginDriver entity, boolean isPresent, Group1v1Action action, RtcServer rtcServer) {
        super(provider, entity, isPresent, action, R.layout.page_group1v6_quality_1v1_new_up);
        mRtcServer = rtcServer;
        isRtcPlay = !LiveBussUtil.isNewRecordAndMain(mILiveRoomProvider);
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        teacherId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), -1);
    }

    /**
     * Binds every view from the inflated layout. The finish button starts disabled; once it is
     * enabled elsewhere, a click asks the action to finish speaking with false and then reports
     * the click to the analytics helper.
     */
    @Override
    public void initViews() {

        rootView = findViewById(R.id.group3v3_group_1v1);
        rl1v1Result = (RelativeLayout) findViewById(R.id.rl_1v1_result);
        lavBg = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_bg);
        lavLike = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_like);
        lavRibbon = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_ribbon);

        rlQuality1v1StudentRtcBg = (RelativeLayout) findViewById(R.id.rl_quality_1v1_student_rtc_bg);
        rlQuality1v1TeacherRtcBg = (RelativeLayout) findViewById(R.id.rl_quality_1v1_teacher_rtc_bg);

        pStudentView = (StudentQualityView) findViewById(R.id.sv_group_photo_video_student);
        pTeacherView = (PhotoTeacherView) findViewById(R.id.sv_group_photo_video_teacher);
        tvResultName = (TextView) findViewById(R.id.tv_result_name);
        iv1v1Name = (ImageView) findViewById(R.id.iv_1v1_name);
        rl1v1ResultBottom = (RelativeLayout) findViewById(R.id.rl_1v1_result_bottom);

        lavStudentRtcBgRibbon = (LottieAnimationView) findViewById(R.id.lav_student_rtc_bg_ribbon);
        lavTeacherBg = (LottieAnimationView) findViewById(R.id.lav_quality_1v1_teacher_rtc_bg);
        lavStudentBg = (LottieAnimationView) findViewById(R.id.lav_quality_1v1_student_rtc_bg);
        tvGold = (TextView) findViewById(R.id.tv_gold);
        tvEnergy = (TextView) findViewById(R.id.tv_energy);
        tvGoldContinueTip = (TextView) findViewById(R.id.tv_gold_continueTip);
        rlFinishSpeech = (RelativeLayout) findViewById(R.id.rl_finish_speech);
        tvFinishSpeech = (TextView) findViewById(R.id.tv_finish_speech);
        lvFinishSpeechOK = (LottieAnimationView) findViewById(R.id.lv_finish_speech_btn_ok);
        rlFinishSpeech.setEnabled(false);
        rlFinishSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGroup1v1Action.finishSpeak(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows the gold delta as text, so goldValue 5 gives "+5", and shows the energy delta only in
     * new class PK mode. Zero or negative gold stops after the text, so the tile's gold update and
     * the achievement event run only for a real gain; both are passed the code 188 as it stands.
     */
    @Override
    public void updateGoldView(int goldValue, int energyValue) {
        super.updateGoldView(goldValue, energyValue);
        tvGold.setVisibility(View.VISIBLE);
        tvGold.setText("+" + goldValue);
        if (isNewClassPk()) {
            tvEnergy.setVisibility(View.VISIBLE);
            tvEnergy.setText("+" + energyValue);
        }
        if (goldValue <= 0) {
            return;
        }
        if (pStudentView != null) {
            pStudentView.updateGold(188, goldValue);

        }
        AchievementEntity entity = new AchievementEntity();
        entity.setGold(goldValue);
        AchieveEventBridge.achieveUpdate(this.getClass(), 188, entity);
    }

    /**
     * Shows the shared consecutive-reward tip only when GoldCtrl reports it is active for this
     * room. Otherwise the tip text is left as it is.
     */
    @Override
    public void updateGoldCtrView() {
        if (GoldCtrl.hasGoldCtrl(mILiveRoomProvider)) {
            tvGoldContinueTip.setText(GoldCtrl.tip);
        }
    }

    /**
     * Places the student and teacher boxes on the right edge and chooses the monitor icon. It
     * needs rootViewHeight from layoutOtherView: with a height of 0 every margin below becomes
     * -128 dp and the boxes leave their intended spots.
     */
    private void layoutView() {

        if (pStudentView != null) {
            pStudentView.getIvMonitor().setVisibility(View.VISIBLE);
            pStudentView.setIconViewShow();
            pStudentView.showGold(true);
            pStudentView.resetFlContentOutlineCorner(8);
        }
        if (myRtcStatus != null) {
            if (pStudentView != null) {
                if (mILiveRoomProvider != null && mILiveRoomProvider.getRtcBridge() != null) {
                    // Monitoring counts as open only when both the student's own status and the
                    // teacher side report it. Without a provider or RTC bridge the previous value
                    // is kept.
                    localMonitor = myRtcStatus.isMonitor() && mILiveRoomProvider.getRtcBridge().isTeacherMonitor();
                }
                // Icon precedence: a closed camera wins over the monitor state. Permission 201 is
                // checked last, so when it is absent the exception icon overrides both earlier
                // choices.
                if (myRtcStatus.getUserVideoState() == 0) {
                    pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameraclose);
                } else {
                    pStudentView.getIvMonitor().setImageResource(localMonitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
                }
                if (!XesPermission.checkPermissionHave(mContext, 201)) {
                    pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);
                }
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = XesDensityUtils.dp2px(176);
        layoutParams.height = XesDensityUtils.dp2px(132);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 264 dp value is two 132 dp boxes, so H/2 - 132 dp alone would make the student box
        // start exactly at the vertical centre; the extra 4 dp pulls it past the centre. Example
        // at 1 px per dp with H = 376: the margin is 188 - 132 + 4 = 60, so the box spans y 184 to
        // 316.
        layoutParams.setMargins(0, 0, XesDensityUtils.dp2px(8), rootViewHeight / 2 - XesDensityUtils.dp2px(264) / 2 + XesDensityUtils.dp2px(4));
        rlQuality1v1StudentRtcBg.setLayoutParams(layoutParams);
        rlQuality1v1StudentRtcBg.setBackground(mContext.getResources().getDrawable(R.drawable.live_business_shape_1v1_quality_bottom_bg));

        RelativeLayout.LayoutParams layoutParamsTeacherRtc = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTeacherRtc.width = XesDensityUtils.dp2px(176);
        layoutParamsTeacherRtc.height = XesDensityUtils.dp2px(132);
        layoutParamsTeacherRtc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsTeacherRtc.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Mirror of the student margin, taken from the top. With the same numbers the teacher box
        // spans y 60 to 192, so the two boxes overlap by 8 dp around the centre.
        layoutParamsTeacherRtc.setMargins(0, rootViewHeight / 2 - XesDensityUtils.dp2px(264) / 2 + XesDensityUtils.dp2px(4), XesDensityUtils.dp2px(8), 0);
        rlQuality1v1TeacherRtcBg.setLayoutParams(layoutParamsTeacherRtc);


        RelativeLayout.LayoutParams teacherBglayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
        teacherBglayoutParams.width = XesDensityUtils.dp2px(176);
        teacherBglayoutParams.height = XesDensityUtils.dp2px(132);
        teacherBglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        teacherBglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The applause overlay has the same 176 x 132 dp size as the teacher box but leaves out
        // the 4 dp shift, so it sits 4 dp higher. Its 28 dp padding on every side shrinks the
        // animation inside it.
        teacherBglayoutParams.setMargins(0, rootViewHeight / 2 - XesDensityUtils.dp2px(264) / 2, XesDensityUtils.dp2px(8), 0);
        lavTeacherBg.setLayoutParams(teacherBglayoutParams);
        lavTeacherBg.setPadding(XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(28));
    }

    /**
     * Registers the monitor and teacher-header observers, asks the RTC server for this student's
     * renderer, and binds both tiles to their RTC states. It creates the surfaces that
     * initMineVideo and initTeacherVideo use, so it must run before init1v1Data. The teacher
     * surface is obtained under the teacher_header key and teacherHeaderId.
     */
    private void initVideoView(long teacherHeaderId) {

        monitorComponent = new MonitorComponent();
        PluginEventBus.register(this.mBaseLivePluginDriver, "monitor_component", monitorComponent);

        videoPlayerRenderObserver = new VideoPlayerRenderObserver();
        PluginEventBus.register(mBaseLivePluginDriver, "data_bus_key_group1v1", videoPlayerRenderObserver, true);
        streamState(true);
        mRtcServer.obtainRendererView(myStuId);

        pStudentView.setDataStorage(mILiveRoomProvider.getDataStorage(), mBaseLivePluginDriver.getInitModuleJsonStr());
        pTeacherView.setDataStorage(mILiveRoomProvider.getDataStorage());
        pTeacherView.setTvNameSuffixVisible(View.INVISIBLE);
        pTeacherView.setTvNameVisible(View.INVISIBLE);
        pStudentView.setOnUserClickListener(this);
        myRtcStatus = getUserRtcStatus(myStuId);
        pStudentView.setUserStatus(myRtcStatus);
        pStudentView.setOpenVideo(true);
        pStudentView.setOpenAudio(true);
        pStudentView.getIvState().setVisibility(View.GONE);
        pStudentView.invalidate();

        mTeacherRtcStatus = getUserRtcStatus(teacherId);
        pTeacherView.setUserStatus(mTeacherRtcStatus);
        pTeacherView.invalidate();

        svVideoMine = new SurfaceTextureView(mContext);
        pStudentView.setVideoView(svVideoMine);
        svVideoTeacher = mILiveRoomProvider.getSurfaceTextureViewProxy("teacher_header", teacherHeaderId, 0, isRtcPlay).getSurfaceTextureView();
        // Outline clipping needs API 21; below that the two videos keep square corners.
        if ((svVideoMine != null && svVideoTeacher != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radius = XesDensityUtils.dp2px(8);
            svVideoMine.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            svVideoMine.setClipToOutline(true);
            svVideoTeacher.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            svVideoTeacher.setClipToOutline(true);
        }
        // A medal appears only when the shared group info exists and this student's entry carries
        // one. Otherwise the tile shows no medal.
        if (mILiveRoomProvider.getDataStorage() != null && mILiveRoomProvider.getDataStorage()
                .getGroupClassShareData() != null && mILiveRoomProvider.getDataStorage().getGroupClassShareData()
                .getGroupInfo() != null) {
            GroupHonorGroups3v3 groups3v3 = mILiveRoomProvider.getDataStorage()
                    .getGroupClassShareData().getGroupInfo();
            if (groups3v3 != null) {
                GroupHonorStudent student = groups3v3.getGroupHonorStudent(myStuId);
                if (student.getMedal() != null) {
                    pStudentView.updateMedal(student.getMedal().getMedalWithoutUrl());
                }
            }
        }
    }

    /**
     * Entry point for setting up the stage. When the own group list is non-empty, its first
     * student becomes mGroupHonorStudent. In RTC play mode the teacher video id is the parsed
     * teacher id (0 if unparsable); otherwise it is the id returned by the get_player_id plugin
     * action. The steps then run in this order: build the video views, measure the area and hide
     * both boxes, attach the surfaces, and listen for H5 events.
     */
    @Override
    public void setGroupHonorGroups3v3(GroupHonorGroups3v3 groupInfo) {
        super.setGroupHonorGroups3v3(groupInfo);
        if (mGroupHonorGroups3v3 != null && mGroupHonorGroups3v3.getSelfGroup() != null
                && mGroupHonorGroups3v3.getSelfGroup().getList() != null
                && mGroupHonorGroups3v3.getSelfGroup().getList().size() > 0) {
            mGroupHonorStudent = mGroupHonorGroups3v3.getSelfGroup().getList().get(0);
        }
        long teacherHeaderId;
        if (isRtcPlay) {
            teacherHeaderId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), 0);
        } else {
            PluginActionData pad = PluginActionData.obtainData("get_player_id");
            teacherHeaderId = mILiveRoomProvider.doPluginAction(pad).getLong("id");
        }
        initVideoView(teacherHeaderId);
        layoutOtherView();
        init1v1Data(teacherHeaderId);
        registerH5CloseEvent();
    }

    /**
     * Reads the size of the live_video anchor rect for later margins. It hides both boxes until
     * showMoveView makes them visible.
     */
    private void layoutOtherView() {
        Rect rect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        rootViewWidth = rect.width();
        rootViewHeight = rect.height();
        rlQuality1v1StudentRtcBg.setVisibility(View.GONE);
        rlQuality1v1TeacherRtcBg.setVisibility(View.GONE);
    }

    /**
     * 开始1v1
     */
    public void init1v1Data(long teacherHeaderId) {
        // Binds the own surface first and then the teacher's. teacherHeaderId is passed along, but
        // initTeacherVideo only attaches the surface already fetched in initVideoView.
        initMineVideo();
        initTeacherVideo(teacherHeaderId);
    }

    private void initMineVideo() {
        RectF backgroundRectF = new RectF(0, 0, 1, 1);
        svVideoMine.setSurfaceCreate(new LiveSurfaceCreate(0, backgroundRectF, 0, true));
    }

    private void initTeacherVideo(long teacherHeaderId) {
        pTeacherView.setVideoView(svVideoTeacher);
    }

    /**
     * The first entry plays the start sequence, which may open an H5 page; any later entry goes
     * straight to the stage view. In both cases the question view, teacher header, message area
     * and self video are hidden through setMsgPagerVisibility(false).
     */
    @Override
    public void showStartView() {
        if (firstIn) {
            showStartAnim();
        } else {
            showMoveView();
        }
        setMsgPagerVisibility(false);
    }

    /**
     * Start goes through checkPermission, which does nothing except call showStartView.
     */
    @Override
    public void start() {
        checkPermission();
    }

    /**
     * 权限判断
     */
    private void checkPermission() {
        showStartView();
    }

    /**
     * Opens the start H5 page only when the room has at least one group student and the init
     * config holds a 1v1-onstage URL; in every other case the stage view is shown right away. The
     * URL gets this student's id, page=start and showVideoFrame=1 appended as a query, so student
     * 123 adds stuId=123.
     */
    private void showStartAnim() {
        ArrayList<GroupHonorStudent> list = GroupUtils.getAllGroupHonorStudentList(mILiveRoomProvider.getDataStorage());
        if (list.size() > 0) {
            String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "1v1-onstage");
            if (TextUtils.isEmpty(url)) {
                showMoveView();
            } else {
                url = url + "?stuId=" + myStuId + "&page=start&showVideoFrame=1";
                showStartH5(list, url);
            }
        } else {
            showMoveView();
        }
    }

    /**
     * Publishes a shared H5 page (pub true) under the start tag, with refresh hidden. All group
     * members are passed as the members array inside extraUrlArgs. On a JSON error the exception
     * goes to the crash report and no page is requested.
     */
    private void showStartH5(ArrayList<GroupHonorStudent> list, String url) {
        String tag = GROUP_1V1_START_TAG;
        JSONObject data = new JSONObject();
        try {
            data.put("h5Type", LCH5Config.GROUP_1V1_START_H5);
            data.put("h5Tag", tag);
            data.put("h5Url", url);
            data.put("pub", true);
            data.put("interactId", mInteractionId);
            data.put("hideRefresh", true);
            data.put("ratio", 2);
            data.put("level", 299);

            {
                JSONArray jsonArray = new JSONArray();
                listToJSONArray(list, jsonArray);
                JSONObject extraUrlArgs = new JSONObject();
                extraUrlArgs.put("members", jsonArray);
                data.put("extraUrlArgs", extraUrlArgs);
            }
            CommonH5EventBridge.loadCommonH5(getClass(), data);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * Asks the shared H5 module to close the start page by resending its type, tag and the same
     * rebuilt URL with pub false. Nothing is sent when the page has already reported its
     * destruction or when no 1v1-onstage URL is configured.
     */
    private void CloseStartH5() {
        if (isShowStartH5) {
            return;
        }
        String tag = GROUP_1V1_START_TAG;
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "1v1-onstage");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url + "?stuId=" + myStuId + "&page=start&showVideoFrame=1";
        JSONObject data = new JSONObject();
        try {
            data.put("h5Type", LCH5Config.GROUP_1V1_START_H5);
            data.put("h5Tag", tag);
            data.put("h5Url", url);
            data.put("pub", false);
            data.put("interactId", mInteractionId);
            CommonH5EventBridge.loadCommonH5(getClass(), data);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * Appends one object per member to jsonArray in list order, then lets
     * GroupUtils.addStudentInfo add its own fields to each item. An empty list leaves the array
     * empty. The first JSON error is thrown, and items already added stay in the array.
     */
    private void listToJSONArray(ArrayList<GroupHonorStudent> list, JSONArray jsonArray) throws JSONException {
        for (GroupHonorStudent member : list) {
            JSONObject jsonItem = new JSONObject();
            jsonItem.put("stuId", member.getStuId());
            jsonItem.put("stuName", member.getShowStuName());
            jsonItem.put("enName", member.getEnName());
            jsonItem.put("iconUrl", member.getIconUrl());
            jsonItem.put("gold", member.getGold());
            jsonItem.put("energy", member.getEnergy());
            jsonItem.put("continueRights", member.getContinueRights());
            jsonItem.put("continueName", member.getContinueName());
            jsonItem.put("nickName", member.getNickName());
            GroupUtils.addStudentInfo(member, jsonItem);
            jsonArray.put(jsonItem);
        }
    }

    /**
     * Shows the stage: positions the boxes and the monitor icon, marks the pager as shown so that
     * speech reports count, hides the result panel, and plays the ribbon, which also starts
     * recording.
     */
    @Override
    public void showMoveView() {
        // 开始1v1
        layoutView();
        isShow = true;
        rlQuality1v1StudentRtcBg.setVisibility(View.VISIBLE);
        rlQuality1v1TeacherRtcBg.setVisibility(View.VISIBLE);
        rl1v1Result.setVisibility(View.GONE);
        playStudentRtcBgRibbon();
    }

    /**
     * 鼓掌动画
     */
    private void playLavBg() {
        // Loads the applause animation JSON from assets and serves each image layer by its file
        // name from the images folder next to it. The animation plays once.
        lavBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/1v1shangtai_bg/" + "images";
        String jsonPath = "live_business_group_1v1/1v1shangtai_bg/" + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavBg.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                Bitmap bmp = bubbleEffectInfo.fetchBitmapFromAssets(lavBg, fileName, asset.getId(), asset
                        .getWidth(), asset.getHeight(), mContext);
                return bmp;
            }
        };
        lavBg.setImageAssetDelegate(assetDelegate);
        lavBg.playAnimation();
    }

    /**
     * 绶带动画
     */
    private void playLavRibbon() {

        // The close cleanup sets lavRibbon to null, so a later call does nothing.
        if (lavRibbon == null) {
            return;
        }
        lavRibbon.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/qualityribbon/" + "images";
        String jsonPath = "live_business_group_1v1/qualityribbon/" + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavRibbon.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                Bitmap bmp = bubbleEffectInfo.fetchBitmapFromAssets(lavRibbon, fileName, asset.getId(), asset
                        .getWidth(), asset.getHeight(), mContext);
                return bmp;
            }
        };
        lavRibbon.setImageAssetDelegate(assetDelegate);
        lavRibbon.playAnimation();
    }

    /**
     * Loads its assets the same way as the other effects, but loops until the close cleanup
     * cancels it.
     */
    private void playLavLike() {

        if (lavLike == null) {
            return;
        }
        lavLike.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/like/" + "images";
        String jsonPath = "live_business_group_1v1/like/" + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavLike.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                Bitmap bmp = bubbleEffectInfo.fetchBitmapFromAssets(lavLike, fileName, asset.getId(), asset
                        .getWidth(), asset.getHeight(), mContext);
                return bmp;
            }
        };
        lavLike.setImageAssetDelegate(assetDelegate);
        lavLike.loop(true);
        lavLike.playAnimation();
    }


    /**
     * Shows the result panel. The four views are first jumped to a 50 px downward offset by 10 ms
     * animators. Then the panel fades in over 150 ms while the title slides up at once, and the
     * bottom row, result text and student box follow 100 ms later, each over 500 ms. After 2850 ms
     * the panel and the student box fade out over 150 ms, just before the 3000 ms cleanup in
     * closeViewAction.
     */
    public void showRecoverView() {
        AnimatorSet set;
        ObjectAnimator objectAnimatorResult;
        ObjectAnimator objectAnimatorTranslateY;
        ObjectAnimator objectAnimatorTranslateResultY;
        ObjectAnimator objectAnimatorTitle;
        ObjectAnimator objectAnimatorRlQuality1v1StudentRtcBgY;
        objectAnimatorTranslateY = ObjectAnimator.ofFloat(iv1v1Name, "translationY", 0f, 50f);
        objectAnimatorTranslateY.setDuration(10);
        objectAnimatorTranslateY.start();

        // 标题位移
        objectAnimatorTranslateResultY = ObjectAnimator.ofFloat(rl1v1ResultBottom, "translationY", 0f, 50f);
        objectAnimatorTranslateResultY.setDuration(10);
        objectAnimatorTranslateResultY.start();

        // The variable is reused for the result text; the bottom-row animator above has already
        // been started.
        objectAnimatorTranslateResultY = ObjectAnimator.ofFloat(tvResultName, "translationY", 0f, 50f);
        objectAnimatorTranslateResultY.setDuration(10);
        objectAnimatorTranslateResultY.start();

        // 蓝色的背景 位移
        objectAnimatorRlQuality1v1StudentRtcBgY = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "translationY", 0f, 50f);
        objectAnimatorRlQuality1v1StudentRtcBgY.setDuration(10);
        objectAnimatorRlQuality1v1StudentRtcBgY.start();

        // The teacher box is hidden so that only the student box stays on screen with the result
        // panel.
        rlQuality1v1TeacherRtcBg.setVisibility(View.GONE);
        rl1v1Result.setVisibility(View.VISIBLE);
        set = new AnimatorSet();
        ObjectAnimator objectAnimatorBottom;
        //1v1 背景
        objectAnimatorResult = ObjectAnimator.ofFloat(rl1v1Result, "alpha", 0f, 1f);
        objectAnimatorResult.setDuration(150);


        // 标题位移
        objectAnimatorTranslateY = ObjectAnimator.ofFloat(iv1v1Name, "translationY", 50f, 0f);
        objectAnimatorTranslateY.setInterpolator(getMoveInterpolator());
        objectAnimatorTranslateY.setDuration(500);

        // 标题位移
        objectAnimatorTranslateResultY = ObjectAnimator.ofFloat(rl1v1ResultBottom, "translationY", 50f, 0f);
        objectAnimatorTranslateResultY.setInterpolator(getMoveInterpolator());
        objectAnimatorTranslateResultY.setStartDelay(100);
        objectAnimatorTranslateResultY.setDuration(500);

        // 标题位移
        objectAnimatorTitle = ObjectAnimator.ofFloat(tvResultName, "translationY", 50f, 0f);
        objectAnimatorTitle.setInterpolator(getMoveInterpolator());
        objectAnimatorTitle.setStartDelay(100);
        objectAnimatorTitle.setDuration(500);

        // 蓝色的背景 位移
        objectAnimatorBottom = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "translationY", 50f, 0f);
        objectAnimatorBottom.setInterpolator(getMoveInterpolator());
        objectAnimatorBottom.setStartDelay(100);
        objectAnimatorBottom.setDuration(500);


        set.playTogether(objectAnimatorResult, objectAnimatorTranslateY, objectAnimatorTranslateResultY, objectAnimatorTitle, objectAnimatorBottom);
        set.start();
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //1v1 背景
                ObjectAnimator objectAnimator;
                objectAnimator = ObjectAnimator.ofFloat(rl1v1Result, "alpha", 1f, 0f);
                objectAnimator.setDuration(150);
                objectAnimator.start();


                //蓝色的背景消失
                objectAnimator = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "alpha", 1f, 0f);
                objectAnimator.setDuration(150);
                objectAnimator.start();
            }
        }, 2850);
    }

    /**
     * After a successful speech the teacher applause sequence plays first and closing waits 5000
     * ms, which leaves room for its 2300 ms hand-off to the student applause. Otherwise closing
     * starts at once. On the success path closeCallback therefore runs about 8000 ms after this
     * call.
     */
    @Override
    public void CloseView() {
        if (reportedSuccess) {
            playTeacherRtcBg();
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeViewAction();
                }
            }, 5000);
        } else {
            closeViewAction();
        }
    }

    /**
     * Ends the stage. It marks closing so that H5 events are ignored, dismisses the popup, hides
     * the finish button, closes the start H5 page, re-centres the own video and shows the result
     * panel. Success shows the praise text with the ribbon; otherwise the encouragement text
     * appears without it, and playAcc receives 1 or 2 to match. Everything is torn down after 3000
     * ms.
     */
    public void closeViewAction() {
        isCloseView = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        rlFinishSpeech.setVisibility(View.GONE);
        CloseStartH5();
        // With false, moveMineView detaches the own surface and attaches it again in a centred
        // box, without the pop-in animation.
        moveMineView(false);
        showRecoverView();
        if (reportedSuccess) {
            tvResultName.setText(strSpeakPraiseVideo);
            playLavBg();
            playLavRibbon();
            playLavLike();
            playAcc(1);
        } else {
            tvResultName.setText(strSpeakEncourageVideo);
            playLavBg();
            playLavLike();
            playAcc(2);
        }
        // Cleanup stops the effects and drops the ribbon, like and finish references, so their
        // players do nothing afterwards. It then destroys both surfaces, reports the close to the
        // action and restores the message pager. Both surfaces must exist here, so this path needs
        // setGroupHonorGroups3v3 to have run.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lavBg != null) {
                    lavBg.cancelAnimation();
                    lavBg.destroyDrawingCache();
                }
                if (lavStudentRtcBgRibbon != null) {
                    lavStudentRtcBgRibbon.cancelAnimation();
                    lavStudentRtcBgRibbon.destroyDrawingCache();
                }
                if (lavRibbon != null) {
                    lavRibbon.cancelAnimation();
                    lavRibbon.destroyDrawingCache();
                    lavRibbon = null;
                }
                if (lavLike != null) {
                    lavLike.cancelAnimation();
                    lavLike.destroyDrawingCache();
                    lavLike = null;
                }
                if (lvFinishSpeechOK != null) {
                    lvFinishSpeechOK.cancelAnimation();
                    lvFinishSpeechOK = null;
                }
                isShow = false;
                svVideoTeacher.setVisibility(View.GONE);
                svVideoTeacher.setSurfaceCreate(null);
                svVideoTeacher.destroy();
                svVideoMine.setSurfaceCreate(null);
                svVideoMine.destroy();

                if (mGroup1v1Action != null) {
                    mGroup1v1Action.closeCallback();
                }
                setMsgPagerVisibility(true);
                GroupClassActionBridge.updateFrame(this.getClass());
            }
        }, 3000);
    }

    /**
     * Redraws the teacher tile or the own tile on the main thread when that user's state changes.
     * The own tile is redrawn only once initVideoView has set myRtcStatus; the teacher check has
     * no such guard.
     */
    @Override
    public void vInvalidate(long stuId) {
        if (stuId == teacherId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pTeacherView.invalidate();
                }
            });
        }
        if (myRtcStatus != null && stuId == myStuId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pStudentView.invalidate();
                }
            });
        }
    }

    /**
     * Volume reported for id 0 is handled the same way as this student's own id; other speakers
     * are ignored. The tile update is posted to the main thread.
     */
    @Override
    public void reportAudioVolumeOfSpeakerRtc(long stuId, final int totalRemoteVolume) {
        if (stuId == 0 || stuId == myStuId) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pStudentView != null) {
                        pStudentView.reportAudioVolumeOfSpeaker(totalRemoteVolume);
                    }
                }
            });
        }
    }

    /**
     * Only records the speech through noteSpeaking. Nothing is shown now; the flag only changes
     * which result CloseView plays later.
     */
    @Override
    public void reportSpeak() {
        noteSpeaking();
    }

    /**
     * Besides the base handling, it passes the energy delta to the student tile's
     * smoothAddEnergyNum.
     */
    @Override
    public void updateItemEnergyView(int goldValue, int energyValue) {
        super.updateItemEnergyView(goldValue, energyValue);
        pStudentView.smoothAddEnergyNum(energyValue);
    }

    /**
     * Opens the RTC control popup for a tapped user who has a group student record and a camera;
     * any other tap is ignored. The popup is centred horizontally over the student box and placed
     * just above it. Example: a box at x 1000 that is 352 px wide, with a 300 px popup, gives x =
     * 1000 - (150 - 176) = 1026.
     */
    @Override
    public void onUserClick(final UserRTCStatus view, AbsStudentView absStudentView) {
        final GroupClassUserRtcStatus mine = (GroupClassUserRtcStatus) view;
        if (mine == null || mine.getGroupHonorStudent() == null) {
            return;
        }
        if (!mine.hasCamera()) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new RtcItemPopupWindow(mContext, mILiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mILiveRoomProvider.getDataStorage(), mine, true, true);
        final int[] position = new int[2];
        rlQuality1v1StudentRtcBg.getLocationInWindow(position);
        int x = position[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - rlQuality1v1StudentRtcBg.getWidth
                () / 2);
        int y = position[1] - popupWindow.getContentView().getMeasuredHeight();
        // mContext must be an Activity for this cast, because the popup is anchored to that
        // activity's decor view.
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {

            // Dismisses the popup, passes the inverse of the flag with false (the video handler
            // passes true), and saves this user's new local RTC control state.
            @Override
            public void onMuteAudio(UserRTCStatus bean, final boolean isAudioOnl) {
                popupWindow.dismiss();
                executeUserAction(!isAudioOnl, false);
                RTCLocalCtrlSaveHelper helper = new RTCLocalCtrlSaveHelper(mine);
                helper.saveLocalRtcCtrlStatus();
            }

            // Turning the camera on (isVideoOnly false) may first show the legal privacy dialog.
            // When showDialog returns true this handler stops, and knowListener runs the same
            // steps instead. When the camera is turned off, or no dialog is shown, the steps run
            // here directly. Afterwards the icon shows camera closed, or else open or camera-open
            // depending on localMonitor.
            @Override
            public void onMuteVideo(final UserRTCStatus bean, final boolean isVideoOnly) {
                if (!isVideoOnly) {
                    if (LegalPrivacyTipManager.showDialog(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider
                            , true, new LegalPrivacyTipListener() {
                                @Override
                                public void knowListener() {
                                    popupWindow.dismiss();
                                    executeUserAction(!isVideoOnly, true);
                                    auditSendMsg(isVideoOnly);
                                    RTCLocalCtrlSaveHelper helper = new RTCLocalCtrlSaveHelper(mine);
                                    helper.saveLocalRtcCtrlStatus();
                                    if (isVideoOnly) {
                                        pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameraclose);
                                    } else {
                                        pStudentView.getIvMonitor().setImageResource(localMonitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
                                    }
                                }
                            })) {
                        return;
                    }
                }
                popupWindow.dismiss();
                executeUserAction(!isVideoOnly, true);
                auditSendMsg(isVideoOnly);
                RTCLocalCtrlSaveHelper helper = new RTCLocalCtrlSaveHelper(mine);
                helper.saveLocalRtcCtrlStatus();
                if (isVideoOnly) {
                    pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameraclose);
                } else {
                    pStudentView.getIvMonitor().setImageResource(localMonitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
                }

            }
        });
    }

    /**
     * Reports the camera change to the audit helper: cameraclosed when the camera is being turned
     * off, rtcready otherwise. The first argument is false for both.
     */
    public void auditSendMsg(boolean isVideoOnly) {
        AuditHelper.getInstance(mILiveRoomProvider.getDataStorage()).auditStatusChange(false, isVideoOnly ? "cameraclosed" : "rtcready");
    }

    /**
     * Ignores reports before showMoveView sets isShow and after the close cleanup clears it. The
     * first accepted report sets both flags, and any later report is dropped.
     */
    private void noteSpeaking() {
        if (!isShow) {
            return;
        }
        if (reported) {
            return;
        }
        reported = true;
        reportedSuccess = true;
    }

    /**
     * Redraws the own tile on resume; initViews must already have bound it.
     */
    @Override
    public void onResume() {
        pStudentView.invalidate();
    }

    /**
     * Restores the teacher header and the message pager, releases the sounds and unregisters the
     * three bus observers. Each unregister is skipped when its observer was never created, which
     * is the case if setGroupHonorGroups3v3 never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        QualityBridge.showTeacherHeader(getClass(), true);
        setMsgPagerVisibility(true);
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        if (mH5Observer != null) {
            PluginEventBus.unregister("commonH5", mH5Observer);
        }
        if (monitorComponent != null) {
            PluginEventBus.unregister("monitor_component", monitorComponent);
        }
        if (videoPlayerRenderObserver != null) {

            PluginEventBus.unregister("data_bus_key_group1v1", videoPlayerRenderObserver);
        }

    }


    public void invalidateTeacherView() {
        if (pTeacherView != null) {
            pTeacherView.invalidate();
        }
    }

    /**
     * Applies the stream state again, the same way initVideoView does.
     */
    @Override
    public void initAudioAndVideoState() {
        streamState(true);
    }

    /**
     * Rebuilds the student box at 200 x 154 dp with a 184 x 138 dp tile centred inside it and a 13
     * dp corner, and hides the icons and gold in both modes. true places the box centred
     * horizontally above the bottom edge at rootViewHeight * 90 / 375 (750 px gives 180 px) and
     * pops it in by scaling from 0 over 500 ms. false centres it in the parent and attaches the
     * own surface again without animation.
     */
    private void moveMineView(boolean move) {
        pStudentView.setIconViewGone();
        pStudentView.showGold(false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = XesDensityUtils.dp2px(200);
        layoutParams.height = XesDensityUtils.dp2px(154);

        if (move) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Multiplying before dividing keeps the integer result exact to the pixel; dividing 90
            // by 375 first would give 0.
            layoutParams.bottomMargin = rootViewHeight * 90 / 375;
        } else {
            pStudentView.removeVideoView(svVideoMine);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        rlQuality1v1StudentRtcBg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams teacherlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        teacherlayoutParams.width = XesDensityUtils.dp2px(184);
        teacherlayoutParams.height = XesDensityUtils.dp2px(138);
        teacherlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pStudentView.setLayoutParams(teacherlayoutParams);
        pStudentView.resetFlContentOutlineCorner(13);

        // The own surface is added back only after the tile has its new size. With true it was
        // never removed.
        if (!move) {

            pStudentView.setVideoView(svVideoMine);
        }
        rlQuality1v1StudentRtcBg.setBackground(mContext.getResources().getDrawable(R.drawable.live_business_shape_1v1_quality_student_bg));
        if (move) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator objectAnimatorScaleX;
            ObjectAnimator objectAnimatorScaleY;
            ObjectAnimator objectAnimatorAlpha;
            objectAnimatorAlpha = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "alpha", 0f, 1f);
            objectAnimatorAlpha.setDuration(200);
            objectAnimatorScaleX = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "scaleX", 0f, 1f);
            objectAnimatorScaleX.setDuration(500);
            objectAnimatorScaleY = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "scaleY", 0f, 1f);
            objectAnimatorScaleY.setDuration(500);
            set.playTogether(objectAnimatorAlpha, objectAnimatorScaleX, objectAnimatorScaleY);
            set.start();
        }
        rlQuality1v1StudentRtcBg.setVisibility(View.VISIBLE);

    }

    /**
     * Listens on the commonH5 channel. When the start page is destroyed, it marks that so no close
     * request is sent and, unless closing, shows the stage again. A showVideoFrame action from the
     * page pops the student box into the middle, also only while not closing. Action data that is
     * not valid JSON is only printed. The observer is built once but registered on every call.
     */
    private void registerH5CloseEvent() {
        if (mH5Observer == null) {
            mH5Observer = new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    if (TextUtils.equals("commonH5_destroy", pluginEventData.getOperation())) {
                        String h5Tag = pluginEventData.getString("commonH5_destroy_tag");
                        if (TextUtils.equals(GROUP_1V1_START_TAG, h5Tag)) {
                            isShowStartH5 = true;
                            if (isCloseView) {
                                return;
                            }
                            // showVideoFrame may have popped the box into the middle; it is hidden
                            // here, and showMoveView moves it back to the right-hand layout and
                            // shows it again.
                            rlQuality1v1StudentRtcBg.setVisibility(View.GONE);
                            showMoveView();
                        }
                    } else if ("commonH5_action".equals(pluginEventData.getOperation())) {
                        String message = pluginEventData.getString("commonH5_action_data");
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String action = jsonObject.optString("action");
                            if ("showVideoFrame".equals(action)) {
                                if (isCloseView) {
                                    return;
                                }
                                moveMineView(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        PluginEventBus.register(this.mBaseLivePluginDriver, "commonH5", mH5Observer);
    }

    /**
     * Switches four shared UI parts together: the question view (0 shown, 1 hidden), the teacher
     * header, the message area and the self video.
     */
    @Override
    protected void setMsgPagerVisibility(boolean isShow) {
        MessageActionBridge.questionShow(this.getClass(), isShow ? 0 : 1);
        QualityBridge.showTeacherHeader(this.getClass(), isShow);
        MessageActionBridge.setVisible(this.getClass(), isShow);
        GroupClassActionBridge.setSelfVideoVisible(this.getClass(), isShow);
    }

    public void updateMonitorView(boolean monitorStatus) {
        // Unchanged status is ignored. The stored value is the network status; the permission is
        // applied only to the icon, so a lost permission keeps the open-monitor icon hidden.
        if (pStudentView.getIvMonitor() == null || localMonitor == monitorStatus) {
            return;
        }
        localMonitor = monitorStatus;
        pStudentView.getIvMonitor().setImageResource(localMonitor && monitorPermission ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
    }

    /**
     * Unlike updateMonitorView, this always redraws the icon, combining the stored monitor state
     * with the new permission. Any camera-closed or exception icon set by layoutView is replaced.
     */
    public void setMonitorPermission(boolean monitorPermission) {
        this.monitorPermission = monitorPermission;
        if (pStudentView.getIvMonitor() != null) {
            boolean open = localMonitor && this.monitorPermission;
            pStudentView.getIvMonitor().setImageResource(open ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        }
    }

    /**
     * Plays the small ribbon sound and the cheer ribbon over the student box, then tells the
     * action the video is shown and starts recording. When the ribbon view is null, the early
     * return skips those two calls as well.
     */
    private void playStudentRtcBgRibbon() {
        if (lavStudentRtcBgRibbon == null) {
            return;
        }
        playSound(R.raw.livebusiness_orderspeech_ribbon_small);

        lavStudentRtcBgRibbon.setVisibility(View.VISIBLE);
        lavStudentRtcBgRibbon.useHardwareAcceleration();
        String imagesPath = "livebusiness_quality_orderspeech/ribbon_cheer/images";
        String jsonPath = "livebusiness_quality_orderspeech/ribbon_cheer/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavStudentRtcBgRibbon.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                Bitmap bmp = bubbleEffectInfo.fetchBitmapFromAssets(lavStudentRtcBgRibbon, fileName, asset.getId(), asset
                        .getWidth(), asset.getHeight(), mContext);
                return bmp;
            }
        };
        lavStudentRtcBgRibbon.setImageAssetDelegate(assetDelegate);
        lavStudentRtcBgRibbon.playAnimation();
        mGroup1v1Action.showVideoSuccess();
        mGroup1v1Action.startRecord();
    }

    /**
     * Shows the finish button with its lottie and schedules the base pager's stop-view runnable
     * after 10000 ms.
     */
    @Override
    public void showReadOver() {

        rlFinishSpeech.setVisibility(View.VISIBLE);
        showFinishLottie(true);
        LiveMainHandler.postDelayed(updateStopViewRunnable, 10000);
    }

    /**
     * Slides the finish button down by its own height plus 12 dp over 1500 ms, so a 40 dp button
     * moves 52 dp. The height is read at call time, so the button must already be laid out.
     */
    @Override
    public void moveRlFinishSpeech() {
        ObjectAnimator objectAnimatorTranslationY = ObjectAnimator.ofFloat(rlFinishSpeech, "translationY", 0f,
                rlFinishSpeech.getHeight() + XesDensityUtils.dp2px(12));
        objectAnimatorTranslationY.setInterpolator(getMoveInterpolator());
        objectAnimatorTranslationY.setDuration(1500);
        objectAnimatorTranslationY.start();
    }


    /**
     * 老师上线 鼓掌
     */
    public void playTeacherRtcBg() {
        // Teacher applause timeline. The sound and gesture animation start now. At 2000 ms the
        // overlay slides 132 dp down, one box height toward the student box, while shrinking to
        // nothing over 300 ms. At 2300 ms, when that motion ends, the student applause starts.
        playSound(R.raw.livebusiness_interact_hot);
        lavTeacherBg.setVisibility(View.VISIBLE);
        lavTeacherBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/gesturegreat/images";
        String jsonPath = "live_business_group_1v1/gesturegreat/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavTeacherBg.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                Bitmap bmp = bubbleEffectInfo.fetchBitmapFromAssets(lavTeacherBg, fileName, asset.getId(), asset
                        .getWidth(), asset.getHeight(), mContext);
                return bmp;
            }
        };
        lavTeacherBg.setImageAssetDelegate(assetDelegate);
        lavTeacherBg.playAnimation();
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet set;
                ObjectAnimator objectAnimatorScaleX;
                ObjectAnimator objectAnimatorScaleY;
                ObjectAnimator objectAnimator;
                set = new AnimatorSet();
                //位移
                objectAnimator = ObjectAnimator.ofFloat(lavTeacherBg, "translationY", 0f, XesDensityUtils.dp2px(132));
                objectAnimator.setInterpolator(getMoveInterpolator());
                objectAnimator.setDuration(300);
                // 宽度缩小
                objectAnimatorScaleX = ObjectAnimator.ofFloat(lavTeacherBg, "scaleX", 1f, 0f);
                objectAnimatorScaleX.setDuration(300);
                //高度缩小
                objectAnimatorScaleY = ObjectAnimator.ofFloat(lavTeacherBg, "scaleY", 1f, 0f);
                objectAnimatorScaleY.setDuration(300);
                set.playTogether(objectAnimator, objectAnimatorScaleX, objectAnimatorScaleY);
                set.start();
            }
        }, 2000);
        //动画结束后 学生动画开始
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playStudentRtcBg();
            }
        }, 2300);
    }

    /**
     * 学生上线 鼓掌
     */
    private void playStudentRtcBg() {
        // Plays the student applause once, and the end listener hides the view when the animation
        // finishes.
        playSound(R.raw.livebusiness_interact_gesture_get);
        lavStudentBg.setVisibility(View.VISIBLE);
        lavStudentBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/gesturegreatget/images";
        String jsonPath = "live_business_group_1v1/gesturegreatget/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavStudentBg.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                Bitmap bmp = bubbleEffectInfo.fetchBitmapFromAssets(lavStudentBg, fileName, asset.getId(), asset
                        .getWidth(), asset.getHeight(), mContext);
                return bmp;
            }
        };
        lavStudentBg.setImageAssetDelegate(assetDelegate);
        lavStudentBg.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lavStudentBg.setVisibility(View.GONE);
            }
        });
        lavStudentBg.playAnimation();
    }

    /**
     * Returns 0; the speech layout is the one passed to the superclass constructor.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }


    /**
     * On group1v1_hide_teacher_view it hides the shared teacher header; other operations on
     * data_bus_key_group1v1 are ignored. getClass() here belongs to this inner class, so this
     * inner class is passed as the sender.
     */
    private class VideoPlayerRenderObserver implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("group1v1_hide_teacher_view".equals(pluginEventData.getOperation())) {
                QualityBridge.showTeacherHeader(getClass(), false);
            }
        }
    }

    /**
     * monitor_modify carries the new monitor status for updateMonitorView. monitor_resume checks
     * permission 201 again and passes the result to setMonitorPermission.
     */
    private class MonitorComponent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("monitor_modify".equals(pluginEventData.getOperation())) {
                boolean monitorStatus = pluginEventData.getBoolean("monitor_status");
                updateMonitorView(monitorStatus);
            } else if ("monitor_resume".equals(pluginEventData.getOperation())) {
                boolean permissionHave = XesPermission.checkPermissionHave(mContext, 201);
                setMonitorPermission(permissionHave);
            }
        }
    }
}
