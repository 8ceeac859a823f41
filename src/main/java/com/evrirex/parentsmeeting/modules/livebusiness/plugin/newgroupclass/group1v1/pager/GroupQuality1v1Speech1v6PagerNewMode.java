/*
 * Runs a practice-on-stage screen: the student's own camera, the teacher's camera and a
 * shared-screen feed are laid out side by side, then a result screen plays. setGroupHonorGroups3v3
 * creates the video views, reads the anchor size, binds the video sources and subscribes to H5
 * events, which supplies the views and sizes that start's layout relies on. start shows either an
 * H5 opening page or the on-stage layout. Flags set while that layout is up record whether a
 * speech report arrived, and CloseView reads them to choose the praise path or the encourage path,
 * with delayed main-handler posts sequencing the animations and teardown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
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
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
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
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1对6练习上台页面
 */
public class GroupQuality1v1Speech1v6PagerNewMode extends Group1v1BasePager implements OnUserClickListener {

    private static final int speechType = 5;
    /**
     * 全屏布局视图
     */
    private View rootView;
    /**
     * 预备上台和练习上台结果布局视图
     */
    private RelativeLayout rl1v1Result;
    /**
     * 预备上台和练习上台结果全屏背景的动画效果
     */
    private LottieAnimationView lavBg;
    /**
     * 预备上台和练习上台结果点赞的动画效果
     */
    private LottieAnimationView lavLike;
    /**
     * 练习上台结果彩带的动画效果
     */
    private LottieAnimationView lavRibbon;
    /**
     * 学生视图的布局
     */
    private RelativeLayout rlQuality1v1StudentRtcBg;
    /**
     * 老师视图的布局
     */
    private RelativeLayout rlQuality1v1TeacherRtcBg;
    /**
     * PPT分享的布局
     */
    private RelativeLayout rlQuality1v1PptRtcBg;
    /**
     * 预备上台和练习上台时对应的背景View
     */
    private View bgInActivity;
    /**
     * 学生本人显示采集视图
     */
    private StudentQualityView pStudentView;
    /**
     * 老师画面的采集视图
     */
    private PhotoTeacherView pTeacherView;
    /**
     * 屏幕共享画面来源的采集视图
     */
    private SurfaceTextureView svVideoPpt;
    /**
     * 学生本人视频渲染用的TextureView
     */
    private SurfaceTextureView svVideoMine;
    /**
     * 老师视频渲染用的TextureView
     */
    private SurfaceTextureView svVideoTeacher;
    /**
     * 结果页面文案
     */
    private TextView tvResultName;
    /**
     * 结果页面名字装饰图片
     */
    private ImageView iv1v1Name;
    /**
     * 结果页下方布局
     */
    private RelativeLayout rl1v1ResultBottom;
    /**
     * 预备上台结束播放的彩带动画效果
     */
    private LottieAnimationView lavStudentRtcBgRibbon;
    /**
     * 老师为你鼓掌时的动画效果
     */
    private LottieAnimationView lavTeacherBg;
    /**
     * 老师给你鼓掌结束时的动画效果
     */
    private LottieAnimationView lavStudentBg;
    /**
     * 显示获得的奖励金币数
     */
    private TextView tvGold;
    /**
     * 显示获得的奖励能量数
     */
    private TextView tvEnergy;
    /**
     * 额外获得金币的提示
     */
    private TextView tvGoldContinueTip;
    /**
     * 圆角半径
     */
    private float radius;
    /**
     * 老师的ID
     */
    private int teacherId;
    /**
     * 当前有没有完成练习上台
     */
    private boolean reported;
    /**
     * 练习上台是否成功
     */
    private boolean reportedSuccess;
    /**
     * 是否关闭页面
     */
    private boolean isCloseView = false;
    /**
     * 开始页面H5的标记
     */
    private String GROUP_1V1_START_TAG = "group_1v1_Start_tag";
    /**
     * 标记H5开始页面有没有关闭
     */
    private boolean isShowStartH5;
    /**
     * Set from getUserRtcStatus(myStuId) in initVideoView; layoutView and vInvalidate skip their
     * monitor-icon and self-refresh work while it is still null.
     */
    private GroupClassUserRtcStatus myRtcStatus;
    /**
     * The teacher's RTC status, fetched with the teacherId field (fallback -1) in initVideoView
     * and handed to pTeacherView.
     */
    private GroupClassUserRtcStatus mTeacherRtcStatus;
    /**
     * Created once by registerH5CloseEvent and unregistered from the "commonH5" key in onDestroy.
     */
    private Observer<PluginEventData> mH5Observer;
    /**
     * Height and width of the "live_video" anchor rectangle, captured in layoutOtherView; they
     * stay 0 until then, and layoutView and moveMineView derive box sizes and margins from them.
     */
    private int rootViewHeight;
    private int rootViewWidth;
    private ConfirmAlertDialog confirmAlertDialog;
    /**
     * Holds at most one settings popup at a time: each new one dismisses the previous, and
     * closeViewAction dismisses whatever is left.
     */
    RtcItemPopupWindow popupWindow;
    /**
     * 当前页面视频，是否显示过一次快捷设置弹窗
     */
    private boolean hasQuickSettingPopShown = false;

    public GroupQuality1v1Speech1v6PagerNewMode(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean initFirstIn, Group1v1Action group1v1Action, RtcServer mRtcServer) {
        super(iLiveRoomProvider, baseLivePluginDriver, initFirstIn, group1v1Action, R.layout.page_group1v6_quality_1v1_new_mode);
        this.mRtcServer = mRtcServer;
        // The student id falls back to 0 and the teacher id to -1 when parsing fails;
        // setGroupHonorGroups3v3 reparses the teacher id separately with a 0 fallback for the
        // video bindings.
        this.myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        teacherId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), -1);
    }

    /**
     * Looks up every view from the inflated layout, so it has to run before any method that
     * touches these fields. A tap on the finish button tells the action object to finish speaking
     * with false, then records the click for analytics.
     */
    @Override
    public void initViews() {
        rootView = findViewById(R.id.group3v3_group_1v1);
        rl1v1Result = findViewById(R.id.rl_1v1_result);
        lavBg = findViewById(R.id.live_business_1v1_lottie_bg);
        lavLike = findViewById(R.id.live_business_1v1_lottie_like);
        lavRibbon = findViewById(R.id.live_business_1v1_lottie_ribbon);
        rlQuality1v1StudentRtcBg = findViewById(R.id.rl_quality_1v1_student_rtc_bg);
        rlQuality1v1TeacherRtcBg = findViewById(R.id.rl_quality_1v1_teacher_rtc_bg);
        rlQuality1v1PptRtcBg = findViewById(R.id.rl_quality_1v1_ppt_rtc_bg);
        bgInActivity = findViewById(R.id.bg_in_activity);
        pStudentView = findViewById(R.id.sv_group_photo_video_student);
        pTeacherView = findViewById(R.id.sv_group_photo_video_teacher);
        svVideoPpt = findViewById(R.id.sv_group_photo_video_ppt);
        tvResultName = findViewById(R.id.tv_result_name);
        iv1v1Name = findViewById(R.id.iv_1v1_name);
        rl1v1ResultBottom = findViewById(R.id.rl_1v1_result_bottom);
        lavStudentRtcBgRibbon = findViewById(R.id.lav_student_rtc_bg_ribbon);
        lavTeacherBg = findViewById(R.id.lav_quality_1v1_teacher_rtc_bg);
        lavStudentBg = findViewById(R.id.lav_quality_1v1_student_rtc_bg);
        tvGold = findViewById(R.id.tv_gold);
        tvEnergy = findViewById(R.id.tv_energy);
        tvGoldContinueTip = findViewById(R.id.tv_gold_continueTip);
        rlFinishSpeech = findViewById(R.id.rl_finish_speech);
        tvFinishSpeech = findViewById(R.id.tv_finish_speech);
        lvFinishSpeechOK = findViewById(R.id.lv_finish_speech_btn_ok);
        // Disabled at bind time; moveRlFinishSpeech disables it again and greys its text.
        rlFinishSpeech.setEnabled(false);
        rlFinishSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGroup1v1Action.finishSpeak(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * The gold text is always refreshed, even for 0, and energy only in the new PK mode. Only a
     * positive amount reaches the student view and the achievement event: goldNum 5 shows "+5",
     * updates pStudentView and posts an entity with gold 5, while goldNum 0 shows "+0" and returns
     * early.
     */
    @Override
    public void updateGoldView(int goldNum, int energyNum) {
        super.updateGoldView(goldNum, energyNum);
        tvGold.setVisibility(View.VISIBLE);
        tvGold.setText("+" + goldNum);
        //使用的是新PK模式就显示能量
        if (isNewClassPk()) {
            tvEnergy.setVisibility(View.VISIBLE);
            tvEnergy.setText("+" + energyNum);
        }

        if (goldNum <= 0) {
            return;
        }
        if (pStudentView != null) {
            pStudentView.updateGold(188, goldNum);
        }
        AchievementEntity entity = new AchievementEntity();
        entity.setGold(goldNum);
        AchieveEventBridge.achieveUpdate(GroupQuality1v1Speech1v6PagerNewMode.this.getClass(), 188, entity);
    }

    @Override
    public void updateGoldCtrView() {
        // Replaces the continuation tip text only when gold control is active for the room;
        // otherwise the text is left as it was.
        if (GoldCtrl.hasGoldCtrl(mILiveRoomProvider)) {
            tvGoldContinueTip.setText(GoldCtrl.tip);
        }
    }

    /**
     * 设置学生本人摄像头的视图布局
     */
    private void layoutView() {
        // Sets the monitor icon and the sizes of the on-stage panels. It reads rootViewWidth and
        // rootViewHeight, so layoutOtherView has to have run first, or the shared-screen box is
        // computed from a width of 0.
        if (pStudentView == null) {
            return;
        }
        //显示
        pStudentView.getIvMonitor().setVisibility(View.VISIBLE);

        pStudentView.setIconViewShow();
        pStudentView.showGold(true);
        pStudentView.resetFlContentOutlineCorner(8);
        if (myRtcStatus != null) {
            if (mILiveRoomProvider != null && mILiveRoomProvider.getRtcBridge() != null) {
                //是否是局部监管
                localMonitor = myRtcStatus.isMonitor() && mILiveRoomProvider.getRtcBridge().isTeacherMonitor();
            }
            // Icon precedence: video state 0 gives the camera-closed icon, any other state gives
            // the open icon under local monitoring or the camera-open icon otherwise, and a
            // missing permission 201 then overrides both with the exception icon because it is
            // checked last.
            if (myRtcStatus.getUserVideoState() == 0) {

                pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameraclose);
            } else {
                pStudentView.getIvMonitor().setImageResource(localMonitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
            }
            if (!XesPermission.checkPermissionHave(mContext, 201)) {
                pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);
            }
        }

        // The shared-screen box is the root width minus 211 dp at a 4:3 ratio; its 12 dp left and
        // 199 dp right margins add up to that same 211 dp. Example at density 2 with an 800 px
        // root: width 800 - 422 = 378 px, height 378 * 3 / 4 = 283 px after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = rootViewWidth - XesDensityUtils.dp2px(211);
        params.height = (rootViewWidth - XesDensityUtils.dp2px(211)) * 3 / 4;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(199), 0);
        rlQuality1v1PptRtcBg.setLayoutParams(params);

        // The student box hugs the right bottom. Without the finish button it is 134 dp tall and
        // sits rootViewHeight / 2 - 140 dp above the bottom, mirroring the teacher box's top
        // margin, which leaves a 2 * (140 - 134) = 12 dp gap around the vertical centre; with the
        // button shown it grows by 53 dp to hold it and uses a 16 dp margin. The visibility is
        // read once per call, so a later change keeps this layout until layoutView runs again.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = XesDensityUtils.dp2px(175);
        if (rlFinishSpeech.getVisibility() == View.GONE) {
            params1.height = XesDensityUtils.dp2px(134);
            params1.setMargins(0, 0, XesDensityUtils.dp2px(8), rootViewHeight / 2 - XesDensityUtils.dp2px(140));
        } else {
            params1.height = XesDensityUtils.dp2px(134 + 53);
            params1.setMargins(0, 0, XesDensityUtils.dp2px(8), XesDensityUtils.dp2px(16));
        }
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlQuality1v1StudentRtcBg.setLayoutParams(params1);
        rlQuality1v1StudentRtcBg.setBackground(mContext.getResources().getDrawable(R.drawable.live_business_shape_1v1_quality_newmode));


        // One LayoutParams instance is shared by the student view and its applause animation, so
        // both occupy the same 167 x 126 dp spot, leaving 4 dp on each side within the 175 dp box.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = XesDensityUtils.dp2px(167);
        params2.height = XesDensityUtils.dp2px(126);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pStudentView.setLayoutParams(params2);
        lavStudentBg.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.width = XesDensityUtils.dp2px(175);
        params3.height = XesDensityUtils.dp2px(134);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Same branch as the student box, so the teacher box mirrors it from the top.
        if (rlFinishSpeech.getVisibility() == View.GONE) {
            params3.setMargins(0, rootViewHeight / 2 - XesDensityUtils.dp2px(140), XesDensityUtils.dp2px(8), 0);
        } else {
            params3.setMargins(0, XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(8), 0);
        }
        rlQuality1v1TeacherRtcBg.setLayoutParams(params3);

        // The teacher applause animation takes the teacher box's size and right alignment but
        // always uses the 16 dp top margin, whatever the finish button's visibility; the 28 dp
        // padding insets its content.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.width = XesDensityUtils.dp2px(175);
        params4.height = XesDensityUtils.dp2px(134);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params4.setMargins(0, XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(8), 0);
        lavTeacherBg.setLayoutParams(params4);
        lavTeacherBg.setPadding(XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(28));
    }

    /**
     * 初始化摄像头视图
     *
     * @param teacherStuId 老师的ID
     */
    private void initVideoView(long teacherStuId) {
        // A new MonitorComponent is registered under "monitor_component" on each call, and
        // onDestroy unregisters the one held in the field. Streams and reduced remote volume are
        // switched on before any view is bound.
        monitorComponent = new MonitorComponent();
        PluginEventBus.register(mBaseLivePluginDriver, "monitor_component", monitorComponent);
        streamState(true);
        //获取渲染视图
        mRtcServer.obtainRendererView(myStuId);
        setRemoteVolumeReduce(true);
        //设置学生视图数据源
        pStudentView.setDataStorage(mILiveRoomProvider.getDataStorage(), mBaseLivePluginDriver.getInitModuleJsonStr());
        //设置老师视图数据源
        pTeacherView.setDataStorage(mILiveRoomProvider.getDataStorage());
        pTeacherView.setTvNameSuffixVisible(View.INVISIBLE);
        pTeacherView.setTvNameVisible(View.INVISIBLE);
        //设置点击事件
        pStudentView.setOnUserClickListener(this);
        //更新学生状态
        myRtcStatus = getUserRtcStatus(myStuId);
        pStudentView.setUserStatus(myRtcStatus);
        //学生视图设置的音视频状态
        pStudentView.setOpenVideo(true);
        pStudentView.setOpenAudio(true);
        pStudentView.getIvState().setVisibility(View.GONE);
        pStudentView.invalidate();
        //设置老师视图状态
        mTeacherRtcStatus = getUserRtcStatus(teacherId);
        pTeacherView.setUserStatus(mTeacherRtcStatus);
        pTeacherView.invalidate();

        // A fresh texture view is made for the student on each call, while the teacher's comes
        // from the room's surface proxy under the "teacher_header" key.
        svVideoMine = new SurfaceTextureView(mContext);
        pStudentView.setVideoView(svVideoMine);
        svVideoTeacher = mILiveRoomProvider.getSurfaceTextureViewProxy(
                "teacher_header", teacherStuId, 0, true).getSurfaceTextureView();
        // Rounded clipping with an 8 dp radius is applied to the student, teacher and
        // shared-screen views only when both the student and teacher views exist and the platform
        // is Lollipop or newer, where View outlines are available.
        if (svVideoMine != null && svVideoTeacher != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置圆角
                radius = XesDensityUtils.dp2px(8);
                svVideoMine.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                //设置裁剪
                svVideoMine.setClipToOutline(true);
                svVideoTeacher.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                svVideoTeacher.setClipToOutline(true);
                svVideoPpt.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                svVideoPpt.setClipToOutline(true);
            }
        }
        //设置学生奖牌值
        if (mILiveRoomProvider.getDataStorage() != null) {
            if (mILiveRoomProvider.getDataStorage().getGroupClassShareData() != null) {
                GroupHonorGroups3v3 groupInfo = mILiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();
                if (groupInfo != null) {
                    GroupHonorStudent groupHonorStudent = groupInfo.getGroupHonorStudent(myStuId);
                    if (groupHonorStudent.getMedal() != null) {
                        pStudentView.updateMedal(groupHonorStudent.getMedal().getMedalWithoutUrl());
                    }
                }
            }
        }
    }

    /**
     * 设置小组荣誉数据并初始化视图
     */
    @Override
    public void setGroupHonorGroups3v3(GroupHonorGroups3v3 groupHonorGroups3v3) {
        // Runs the setup in a fixed order: video views first, because init1v1Data binds the
        // svVideoMine and svVideoTeacher created there; then anchor sizes; then video sources;
        // then the H5 listener. Each call repeats all four steps. Before that, the first member of
        // the student's own group, if any, becomes mGroupHonorStudent.
        super.setGroupHonorGroups3v3(groupHonorGroups3v3);

        if (mGroupHonorGroups3v3 != null && mGroupHonorGroups3v3.getSelfGroup() != null && mGroupHonorGroups3v3.getSelfGroup().getList() != null && mGroupHonorGroups3v3.getSelfGroup().getList().size() > 0) {
            mGroupHonorStudent = mGroupHonorGroups3v3.getSelfGroup().getList().get(0);
        }
        // This local teacherId, with a 0 fallback, shadows the field of the same name, which falls
        // back to -1.
        long teacherId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), 0);
        initVideoView(teacherId);
        layoutOtherView();
        // Binds the student texture to the full frame of source 0, attaches the teacher texture to
        // its view, and binds the shared-screen texture to the teacher id with a crop rectangle.
        init1v1Data(teacherId);
        registerH5CloseEvent();
    }

    /**
     * 获取根布局尺寸并隐藏各视图
     */
    private void layoutOtherView() {
        // Reads the anchor size that later layout math uses and hides the four on-stage panels
        // until showMoveView reveals them.
        Rect rect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        rootViewWidth = rect.width();
        rootViewHeight = rect.height();
        rlQuality1v1StudentRtcBg.setVisibility(View.GONE);
        rlQuality1v1TeacherRtcBg.setVisibility(View.GONE);
        rlQuality1v1PptRtcBg.setVisibility(View.GONE);
        bgInActivity.setVisibility(View.GONE);

    }


    /**
     * 初始化各个视图的数据
     *
     * @param teacherStuId 老师的ID
     */
    public void init1v1Data(long teacherStuId) {
        /*初始化学生*/
        initMineVideo();
        /*初始化老师*/
        initTeacherVideo(teacherStuId);
        /*初始化PPT*/
        initPptVideo(teacherStuId);

    }

    /**
     * The unit rectangle from 0 to 1 on both axes, with source id 0, covers the whole frame.
     */
    private void initMineVideo() {
        RectF rectF = new RectF(0, 0, 1f, 1f);
        svVideoMine.setSurfaceCreate(new LiveSurfaceCreate(0, rectF, 0, true));
    }

    private void initTeacherVideo(long teacherStuId) {
        pTeacherView.setVideoView(svVideoTeacher);
    }

    /**
     * Passes a rectangle spanning x 0 to 0.75 and y 0 to 1 together with teacherStuId, unlike the
     * full unit rectangle used for the student.
     */
    private void initPptVideo(long teacherStuId) {
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.right = 0.75f;
        rectF.top = 0;
        rectF.bottom = 1;
        svVideoPpt.setSurfaceCreate(new LiveSurfaceCreate(teacherStuId, rectF, 0, true));
    }

    /**
     * On first entry the opening-animation path is tried; a re-entry goes straight to the on-stage
     * layout.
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

    @Override
    public void start() {
        // start routes through checkPermission, which itself only calls showStartView.
        checkPermission();
    }

    private void checkPermission() {
        showStartView();
    }


    private void showStartAnim() {
        // The H5 opening page needs both a non-empty list of group students and a configured
        // "1v1-onstage" URL; if either is missing, the on-stage layout is shown instead. With URL
        // u and myStuId 42 the page loads u?stuId=42&page=start&showVideoFrame=1.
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
     * 通知H5渲染开场动画
     */
    private void showStartH5(ArrayList<GroupHonorStudent> list, String url) {
        // Asks the common H5 plugin to open the page with pub true; the tag is what the destroy
        // event is matched against in registerH5CloseEvent, and the group students travel as a
        // "members" array under extraUrlArgs. A JSON error is reported and no page is requested.
        JSONObject object = new JSONObject();
        try {
            object.put("h5Type", LCH5Config.GROUP_1V1_START_H5);
            object.put("h5Tag", GROUP_1V1_START_TAG);
            object.put("h5Url", url);
            object.put("pub", true);
            object.put("interactId", mInteractionId);
            object.put("hideRefresh", true);
            object.put("ratio", 2);
            object.put("level", 299);

            JSONArray array = new JSONArray();
            listToJSONArray(list, array);
            JSONObject urlArgs = new JSONObject();
            urlArgs.put("members", array);

            object.put("extraUrlArgs", urlArgs);
            CommonH5EventBridge.loadCommonH5(getClass(), object);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }


    /**
     * 关闭H5开场动画
     */
    private void CloseStartH5() {
        // Does nothing once the H5 destroy event for this tag has set isShowStartH5, or when no
        // URL is configured. Otherwise the same type, tag and URL are sent again with pub false.
        if (isShowStartH5) {
            return;
        }
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "1v1-onstage");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url + "?stuId=" + myStuId + "&page=start&showVideoFrame=1";
        JSONObject object = new JSONObject();
        try {
            object.put("h5Type", LCH5Config.GROUP_1V1_START_H5);
            object.put("h5Tag", GROUP_1V1_START_TAG);
            object.put("h5Url", url);
            object.put("pub", false);
            object.put("interactId", mInteractionId);
            CommonH5EventBridge.loadCommonH5(getClass(), object);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * Adds one object per student in list order, with the fields read here plus whatever
     * GroupUtils.addStudentInfo appends. An exception propagates, so showStartH5 then sends
     * nothing for the whole list.
     */
    private void listToJSONArray(ArrayList<GroupHonorStudent> list, JSONArray array) throws JSONException {
        JSONObject studentJson;
        for (GroupHonorStudent student : list) {
            studentJson = new JSONObject();
            studentJson.put("stuId", student.getStuId());
            studentJson.put("stuName", student.getShowStuName());
            studentJson.put("enName", student.getEnName());
            studentJson.put("iconUrl", student.getIconUrl());
            studentJson.put("gold", student.getGold());
            studentJson.put("energy", student.getEnergy());
            studentJson.put("continueRights", student.getContinueRights());
            studentJson.put("continueName", student.getContinueName());
            studentJson.put("nickName", student.getNickName());
            GroupUtils.addStudentInfo(student, studentJson);
            array.put(studentJson);
        }
    }

    /**
     * 学生移到右下角
     */
    @Override
    public void showMoveView() {
        // isShow is set here and gates noteSpeaking, so a speech report only counts once this
        // layout is up. layoutView runs before the panels become visible, so they appear at their
        // computed sizes; the result panel is hidden and recording starts.
        if (mGroup1v1Action != null) {
            mGroup1v1Action.showVideoSuccess();
        }
        layoutView();
        isShow = true;
        rlQuality1v1StudentRtcBg.setVisibility(View.VISIBLE);
        rlQuality1v1TeacherRtcBg.setVisibility(View.VISIBLE);
        rlQuality1v1PptRtcBg.setVisibility(View.VISIBLE);
        bgInActivity.setVisibility(View.VISIBLE);
        rl1v1Result.setVisibility(View.GONE);
        startRecord();
    }

    @Override
    public void onCountDownFinish() {
        // After the base countdown handling, the quick-settings popup check runs with the current
        // status, the small ribbon plays over the student box, and recording starts through the
        // action object.
        super.onCountDownFinish();
        checkAndShowQuickSettingPop(getUserRtcStatus(myStuId));
        playStudentRtcBgRibbon();
        mGroup1v1Action.startRecord();
    }

    /**
     * 播放结果页面全屏背景
     */
    private void playLavBg() {
        // Parses the Lottie JSON from assets on each call and supplies frame images through a
        // delegate that asks the effect info for each image by file name, id and size. This one
        // plays once, while playLavLike loops.
        lavBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/1v1shangtai_bg/images";
        String jsonPath = "live_business_group_1v1/1v1shangtai_bg/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavBg.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavBg, fileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavBg.setImageAssetDelegate(imageAssetDelegate);
        lavBg.playAnimation();
    }

    /**
     * 播放练习上台结果彩带飞舞动画
     */
    private void playLavRibbon() {
        // Returns once the close cleanup has nulled lavRibbon, so the ribbon cannot replay
        // afterwards.
        if (lavRibbon == null) {
            return;
        }
        lavRibbon.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/qualityribbon/images";
        String jsonPath = "live_business_group_1v1/qualityribbon/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavRibbon.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavRibbon, fileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavRibbon.setImageAssetDelegate(imageAssetDelegate);
        lavRibbon.playAnimation();
    }

    /**
     * 播放点赞动画效果
     */
    private void playLavLike() {
        // Same null guard as the ribbon; this animation loops until the cleanup in closeViewAction
        // cancels it.
        if (lavLike == null) {
            return;
        }
        lavLike.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/like/images";
        String jsonPath = "live_business_group_1v1/like/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavLike.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavLike, fileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavLike.setImageAssetDelegate(imageAssetDelegate);
        lavLike.loop(true);
        lavLike.playAnimation();
    }

    /**
     * 显示结果页面
     */
    public void showRecoverView() {

        // Four 10 ms animations first shift the name image, bottom area, text and student box 50
        // px down, so the slide-up animations below start from that offset.
        ObjectAnimator animatorName2 = ObjectAnimator.ofFloat(iv1v1Name, "translationY", new float[]{0f, 50f});
        animatorName2.setDuration(10);
        animatorName2.start();

        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(rl1v1ResultBottom, "translationY", new float[]{0f, 50f});
        animatorBottom.setDuration(10);
        animatorBottom.start();

        ObjectAnimator animatorText = ObjectAnimator.ofFloat(tvResultName, "translationY", new float[]{0f, 50f});
        animatorText.setDuration(10);
        animatorText.start();

        ObjectAnimator animatorStudent = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "translationY", new float[]{0f, 50f});
        animatorStudent.setDuration(10);
        animatorStudent.start();

        // The teacher, shared-screen and backdrop panels go away before the result panel is shown.
        rlQuality1v1TeacherRtcBg.setVisibility(View.GONE);
        rlQuality1v1PptRtcBg.setVisibility(View.GONE);
        bgInActivity.setVisibility(View.GONE);
        rl1v1Result.setVisibility(View.VISIBLE);

        // Everything starts together: the result panel fades in over 150 ms, the name slides up
        // over 500 ms at once, and the bottom area, text and student box follow after 100 ms,
        // ending at 600 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorRl = ObjectAnimator.ofFloat(rl1v1Result, "alpha", new float[]{0f, 1f});
        animatorRl.setDuration(150);

        ObjectAnimator animatorName = ObjectAnimator.ofFloat(iv1v1Name, "translationY", new float[]{50f, 0f});
        animatorName.setInterpolator(getMoveInterpolator());
        animatorName.setDuration(500);

        ObjectAnimator animatorBottom2 = ObjectAnimator.ofFloat(rl1v1ResultBottom, "translationY", new float[]{50f, 0f});
        animatorBottom2.setInterpolator(getMoveInterpolator());
        animatorBottom2.setStartDelay(100);
        animatorBottom2.setDuration(500);

        ObjectAnimator animatorText2 = ObjectAnimator.ofFloat(tvResultName, "translationY", new float[]{50f, 0f});
        animatorText2.setInterpolator(getMoveInterpolator());
        animatorText2.setStartDelay(100);
        animatorText2.setDuration(500);

        ObjectAnimator animatorStudent2 = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "translationY", new float[]{50f, 0f});
        animatorStudent2.setInterpolator(getMoveInterpolator());
        animatorStudent2.setStartDelay(100);
        animatorStudent2.setDuration(500);

        animatorSet.playTogether(animatorRl, animatorName, animatorBottom2, animatorText2, animatorStudent2);
        animatorSet.start();

        // At 2850 ms the result panel and student box fade out over 150 ms, ending at 3000 ms,
        // alongside the 3000 ms teardown that closeViewAction posts right after calling this
        // method.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animatorRl = ObjectAnimator.ofFloat(rl1v1Result, "alpha", new float[]{1f, 0f});
                animatorRl.setDuration(150);
                animatorRl.start();
                ObjectAnimator animatorStudent3 = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "alpha", new float[]{1f, 0f});
                animatorStudent3.setDuration(150);
                animatorStudent3.start();
            }
        }, 2850);
    }

    /**
     * 关闭上台
     */
    @Override
    public void CloseView() {

        // On success the teacher's applause sequence plays first and the result page follows after
        // 5000 ms; otherwise it is shown at once. Success timeline: applause at 0, teacher
        // animation shrinks from 2000 to 2300 ms, student animation at 2300 ms, result at 5000 ms,
        // teardown at 8000 ms.
        super.CloseView();

        if (reportedSuccess) {
            playTeacherRtcBg();
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeViewAction();
                }
            }, 5 * 1000);
        } else {
            closeViewAction();
        }

    }

    /**
     * 真正进行关闭上台
     */
    public void closeViewAction() {
        // isCloseView is set first, so H5 events arriving from now on no longer move the student
        // view or reopen the on-stage layout. The student view is recentred with
        // moveMineView(false) before showRecoverView animates it.
        isCloseView = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        rlFinishSpeech.setVisibility(View.GONE);
        CloseStartH5();
        moveMineView(false);
        showRecoverView();
        showOpenCameraAwardPopFromResult(false);
        // Success gets the praise text, the extra ribbon and playAcc(1); otherwise the encourage
        // text and playAcc(2). Both paths play the backdrop and the looping like animation.
        if (reportedSuccess) {
            //成功完成的练习上台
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

        // Teardown 3000 ms later. lavRibbon, lavLike and lvFinishSpeechOK are nulled, so their
        // null checks stop later reuse, while lavBg and the small ribbon are only cancelled.
        // isShow goes false, which makes noteSpeaking ignore reports; then both camera surfaces
        // are detached and destroyed before the action object and the frame are notified.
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

                //将聊天View显示出来
                setMsgPagerVisibility(true);
                GroupClassActionBridge.updateFrame(getClass());
            }
        }, 3 * 1000);
    }

    /**
     * 刷新对应用户的视图
     *
     * @param stuId 用户ID
     */
    @Override
    public void vInvalidate(long stuId) {
        //老师的话
        if (stuId == teacherId) {
            //刷新老师视图
            AppMainHandler.post(new Runnable() {
                // Posted to the main handler, so the redraw runs on the UI thread whatever thread
                // reports the change; this branch handles the teacherId match.
                @Override
                public void run() {
                    pTeacherView.invalidate();
                }
            });
        }

        // The student's own view is redrawn only after initVideoView has set myRtcStatus.
        if (myRtcStatus != null) {
            if (stuId == myStuId) {
                //本人
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pStudentView.invalidate();
                    }
                });
            }
        }
    }

    @Override
    public void reportAudioVolumeOfSpeakerRtc(final long stuId, final int volume) {
        // A stuId of 0 is treated like myStuId, so both update the student's own volume meter;
        // other ids are ignored. The update is posted to the main handler and skipped if the view
        // is gone.
        if (stuId == 0 || stuId == myStuId) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pStudentView != null) {
                        pStudentView.reportAudioVolumeOfSpeaker(volume);
                    }
                }
            });
        }
    }

    @Override
    public void reportSpeak() {
        // Forwards to noteSpeaking, which applies the isShow and first-report checks.
        noteSpeaking();
    }

    @Override
    public void updateItemEnergyView(int goldNum, int energyNum) {
        super.updateItemEnergyView(goldNum, energyNum);
        // Animates the added energy on the student's own view after the base updates its state.
        pStudentView.smoothAddEnergyNum(energyNum);
    }

    @Override
    public void onUserClick(UserRTCStatus status, AbsStudentView absStudentView) {
        // The status is cast to GroupClassUserRtcStatus, and the settings popup opens only when it
        // has honour data and a camera; any other click does nothing.
        GroupClassUserRtcStatus userRtcStatus = (GroupClassUserRtcStatus) status;
        if (userRtcStatus == null || userRtcStatus.getGroupHonorStudent() == null) {
            return;
        }
        boolean hasCamera = userRtcStatus.hasCamera();
        if (!hasCamera) {
            return;
        }
        showStudentViewSettingPOp(userRtcStatus);
    }

    private void showStudentViewSettingPOp(final GroupClassUserRtcStatus userRtcStatus) {
        // Dismisses any earlier popup, then places the new one centred above the student box using
        // the content view's measured size. Example: a box at x 600 with width 350 and a 200-wide
        // popup gives popX = 600 - (100 - 175) = 675, so both centres sit at 775; popY puts the
        // popup's bottom on the box's top. mContext must be an Activity for the decor view lookup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new RtcItemPopupWindow(mContext, mILiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mILiveRoomProvider.getDataStorage(), userRtcStatus, true, true);
        int[] location = new int[2];
        rlQuality1v1StudentRtcBg.getLocationInWindow(location);
        int popX = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - rlQuality1v1StudentRtcBg.getWidth() / 2);
        int popY = location[1] - popupWindow.getContentView().getMeasuredHeight();
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, popX, popY);
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
            @Override
            public void onMuteAudio(UserRTCStatus userRTCStatus, boolean isMuteAudio) {
                // Audio needs no confirmation: the popup closes, the mute is applied and the
                // quick-settings check runs.
                popupWindow.dismiss();
                muteAudio(isMuteAudio, userRtcStatus);
                checkAndShowQuickSettingPop(userRtcStatus);
            }

            @Override
            public void onMuteVideo(final UserRTCStatus userRTCStatus, final boolean isMuteVideo) {
                // Turning the camera off goes straight to the common path below; turning it on
                // first tries the legal privacy notice.
                if (isMuteVideo) {
                    //关闭摄像头，不需要校验权限
                } else {
                    //开启摄像头，就需要校验 法务告知书
                    boolean isShown = LegalPrivacyTipManager.showDialog(mILiveRoomProvider.getWeakRefContext().get(),
                            mILiveRoomProvider, true, new LegalPrivacyTipListener() {
                                @Override
                                public void knowListener() {
                                    popupWindow.dismiss();
                                    muteVideo(isMuteVideo, userRtcStatus);
                                }
                            });
                    // When the notice is shown, the change waits for its acknowledgement, whose
                    // callback closes the popup and applies muteVideo without the quick-settings
                    // check.
                    if (isShown) {
                        //如果弹窗展示出来了，就直接return，不再走之后的代码
                        return;
                    }
                }

                popupWindow.dismiss();
                muteVideo(isMuteVideo, userRtcStatus);
                checkAndShowQuickSettingPop(userRtcStatus);
            }
        });
    }

    @Override
    public void muteAudio(boolean isMuteAudio, UserRTCStatus userRTCStatus) {
        // The first argument is the enabled state, the inverse of the mute flag, and false selects
        // audio; the new state is saved locally before the view is redrawn.
        executeUserAction(!isMuteAudio, false);
        RTCLocalCtrlSaveHelper helper = new RTCLocalCtrlSaveHelper(userRTCStatus);
        helper.saveLocalRtcCtrlStatus();
        pStudentView.invalidate();
    }

    @Override
    public void muteVideo(boolean isMuteVideo, UserRTCStatus userRTCStatus) {
        // Same inversion, with true selecting video; the audit status is updated and the monitor
        // icon chosen by the same rules as layoutView, without the permission check.
        executeUserAction(!isMuteVideo, true);
        auditSendMsg(isMuteVideo);
        RTCLocalCtrlSaveHelper helper = new RTCLocalCtrlSaveHelper(userRTCStatus);
        helper.saveLocalRtcCtrlStatus();
        if (isMuteVideo) {
            /*关闭摄像头*/
            pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameraclose);
        } else {
            /*开启摄像头*/
            pStudentView.getIvMonitor().setImageResource(localMonitor ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        }
        pStudentView.invalidate();
        // Each mute increments cameraCloseTimes; the first unmute while on stage resets it to 0
        // and sets isFirstVideoOpen, after which unmutes leave the count alone. For example, mute,
        // mute, then unmute on stage gives 1, 2, then 0.
        if (isMuteVideo) {
            cameraCloseTimes++;
        } else if (isOnStage && !isFirstVideoOpen) {
            cameraCloseTimes = 0;
            isFirstVideoOpen = true;
        }
    }

    /**
     * 摄像头状态变化时上报审核状态
     *
     * @param mute 是否关闭摄像头
     */
    public void auditSendMsg(boolean mute) {
        // Reports "cameraclosed" when muting and "rtcready" otherwise, with false as the first
        // argument in both cases.
        AuditHelper.getInstance(mILiveRoomProvider.getDataStorage()).auditStatusChange(false, mute ? "cameraclosed" : "rtcready");
    }

    /**
     * 记录完成练习上台
     */
    private void noteSpeaking() {
        // Records success only for the first report while the on-stage layout is shown. Both flags
        // are private and only ever set to true in this class, so later reports change nothing.
        if (!isShow) {
            return;
        }
        if (reported) {
            return;
        }
        //完成练习上台
        reported = true;
        reportedSuccess = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        pStudentView.invalidate();
    }

    @Override
    public void onDestroy() {
        // Releases the sound pool and unregisters the two observers registered in
        // registerH5CloseEvent and initVideoView.
        super.onDestroy();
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
    }

    public void invalidateTeacherView() {
        if (pTeacherView != null) {
            pTeacherView.invalidate();
        }
    }

    @Override
    public void initAudioAndVideoState() {
        // Switches the streams on with the same streamState(true) call that initVideoView makes.
        streamState(true);
    }

    @Override
    public int getLayoutId() {
        // The layout resource is passed to the base constructor; this returns 0.
        return 0;
    }

    /**
     * Empty body, so the calls from showStartView, closeViewAction and onDestroy leave the message
     * pager unchanged in this class.
     */
    @Override
    protected void setMsgPagerVisibility(boolean isVisible) {

    }

    /**
     * 学生窗口移到底部或中央
     *
     * @param moveToBottom 是否移到底部
     */
    private void moveMineView(boolean moveToBottom) {
        // Icons and gold are hidden, and the box becomes 200 x 154 dp around a centred 184 x 138
        // dp view with 13 dp corners. Moving to the bottom centres it horizontally with a bottom
        // margin of rootViewHeight * 90 / 375, e.g. 180 px for a 750 px root.
        pStudentView.setIconViewGone();
        pStudentView.showGold(false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = XesDensityUtils.dp2px(200);
        params.height = XesDensityUtils.dp2px(138 + 16);
        if (moveToBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = rootViewHeight * 90 / 375;
        } else {
            // In the centre case the texture view is removed here and added back once the new
            // layout params are set.
            pStudentView.removeVideoView(svVideoMine);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        rlQuality1v1StudentRtcBg.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = XesDensityUtils.dp2px(184);
        params2.height = XesDensityUtils.dp2px(138);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        pStudentView.setLayoutParams(params2);
        pStudentView.resetFlContentOutlineCorner(13);
        if (!moveToBottom) {
            pStudentView.setVideoView(svVideoMine);
        }

        rlQuality1v1StudentRtcBg.setBackground(mContext.getResources().getDrawable(R.drawable.live_business_shape_1v1_quality_student_bg));
        // Only the move to the bottom pops in, with alpha over 200 ms and scale from 0 to 1 over
        // 500 ms, all started together.
        if (moveToBottom) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorRl = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "alpha", new float[]{0f, 1f});
            animatorRl.setDuration(200);

            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "scaleX", new float[]{0f, 1f});
            animatorScaleX.setDuration(500);

            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "scaleY", new float[]{0f, 1f});
            animatorScaleY.setDuration(500);
            animatorSet.playTogether(animatorRl, animatorScaleX, animatorScaleY);
            animatorSet.start();
        }
        rlQuality1v1StudentRtcBg.setVisibility(View.VISIBLE);

    }

    /**
     * 注册H5关闭的事件
     */
    private void registerH5CloseEvent() {
        // The observer is built once and reused, but it is registered under "commonH5" on every
        // call.
        if (mH5Observer == null) {
            mH5Observer = new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData data) {
                    // When the start page with this tag is destroyed, isShowStartH5 is set so that
                    // CloseStartH5 sends nothing. Unless closing is under way, the student box is
                    // hidden, the start camera award popup is removed and showMoveView takes over,
                    // laying the box out again and showing it.
                    if (TextUtils.equals("commonH5_destroy", data.getOperation())) {
                        String h5Tag = data.getString("commonH5_destroy_tag");
                        if (TextUtils.equals(GROUP_1V1_START_TAG, h5Tag)) {
                            isShowStartH5 = true;
                            if (isCloseView) {
                                return;
                            }
                            rlQuality1v1StudentRtcBg.setVisibility(View.GONE);
                            hideOpenCameraAwardPopFromStart();
                            showMoveView();
                        }
                    } else if ("commonH5_action".equals(data.getOperation())) {
                        // A "showVideoFrame" action from the page moves the student box to the
                        // bottom with its pop-in and shows the extra gold tip; the action name
                        // matches the showVideoFrame flag in the start URL. Action data that fails
                        // to parse is only printed.
                        String actionStr = data.getString("commonH5_action_data");
                        try {
                            JSONObject actionJson = new JSONObject(actionStr);
                            String action = actionJson.optString("action");
                            if ("showVideoFrame".equals(action)) {
                                if (isCloseView) {
                                    return;
                                }
                                moveMineView(true);
                                showStartExtraGoldTip();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        PluginEventBus.register(mBaseLivePluginDriver, "commonH5", mH5Observer);
    }

    /**
     * Created and registered in initVideoView, unregistered in onDestroy.
     */
    private MonitorComponent monitorComponent;

    /**
     * 局部监管
     */
    private class MonitorComponent implements Observer<PluginEventData> {

        /**
         * Reacts to two operations: "monitor_modify" passes the monitor flag to updateMonitorView,
         * and "monitor_resume" rechecks permission 201 and passes the result to
         * setMonitorPermission.
         */
        @Override
        public void onChanged(PluginEventData data) {
            if ("monitor_modify".equals(data.getOperation())) {
                boolean isMonitor = data.getBoolean("monitor_status");
                updateMonitorView(isMonitor);
            } else if ("monitor_resume".equals(data.getOperation())) {
                boolean haveCameraPermission = XesPermission.checkPermissionHave(mContext, 201);
                setMonitorPermission(haveCameraPermission);
            }
        }
    }

    /**
     * 是否是局部监管学生
     */
    private boolean localMonitor = false;
    /**
     * 是否有权限
     */
    private boolean monitorPermission = true;

    /**
     * Called by MonitorComponent. It ignores the video state, so it can replace the camera-closed
     * or exception icon.
     */
    public void updateMonitorView(boolean isMonitor) {
        // This acts only when the requested state differs from the stored one. The stored value is
        // the network flag; the permission is applied only to the icon, so granting it again
        // restores the open icon. Only the open and camera-open icons are set here, never the
        // camera-closed one.
        if (pStudentView.getIvMonitor() != null && localMonitor != isMonitor) {
            localMonitor = isMonitor;
            pStudentView.getIvMonitor().setImageResource(localMonitor && monitorPermission
                    ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        }
    }

    /**
     * Unlike updateMonitorView, this always redraws the icon, even when nothing changed; a false
     * permission forces the camera-open icon.
     */
    public void setMonitorPermission(boolean monitorPermission) {
        this.monitorPermission = monitorPermission;
        if (pStudentView.getIvMonitor() != null) {
            boolean showMonitor = localMonitor && this.monitorPermission;
            pStudentView.getIvMonitor().setImageResource(showMonitor
                    ? R.drawable.live_business_monitor_show_open : R.drawable.live_business_monitor_show_cameropen);
        }
    }

    /**
     * Plays the ribbon sound and animation over the student box. The view stays visible after the
     * animation ends and is cancelled in the close teardown.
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
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavStudentRtcBgRibbon.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavStudentRtcBgRibbon, fileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavStudentRtcBgRibbon.setImageAssetDelegate(imageAssetDelegate);
        lavStudentRtcBgRibbon.playAnimation();
    }

    @Override
    public void showReadOver() {
        // The finish button appears with its animation, and updateStopViewRunnable runs 10000 ms
        // later; the student and teacher boxes keep the sizes from the last layoutView call.
        rlFinishSpeech.setVisibility(View.VISIBLE);
        showFinishLottie(true);
        LiveMainHandler.postDelayed(updateStopViewRunnable, 10000);
    }

    /**
     * 禁用完成按钮并置灰
     */
    @Override
    public void moveRlFinishSpeech() {
        // Disables the finish button and switches its text to the greyed colour and background.
        rlFinishSpeech.setEnabled(false);
        if (tvFinishSpeech != null) {
            tvFinishSpeech.setTextColor(mContext.getColor(R.color.COLOR_66E02727));
            tvFinishSpeech.setBackground(mContext.getDrawable(R.drawable.shape_corners_23dp_fbe9e9));
        }
    }


    /**
     * 播放老师为你鼓掌动画
     */
    public void playTeacherRtcBg() {
        // After the applause animation starts, it shrinks to scale 0 while moving down 132 dp
        // between 2000 and 2300 ms, and the student's received-applause animation starts at 2300
        // ms, when the shrink ends.
        playSound(R.raw.livebusiness_interact_hot);
        lavTeacherBg.setVisibility(View.VISIBLE);
        lavTeacherBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/gesturegreat/images";
        String jsonPath = "live_business_group_1v1/gesturegreat/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavTeacherBg.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavTeacherBg, fileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavTeacherBg.setImageAssetDelegate(imageAssetDelegate);
        lavTeacherBg.playAnimation();

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animatorRl = ObjectAnimator.ofFloat(lavTeacherBg, "translationY", new float[]{0f, XesDensityUtils.dp2px(132)});
                animatorRl.setInterpolator(getMoveInterpolator());
                animatorRl.setDuration(300);

                ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(lavTeacherBg, "scaleX", new float[]{1f, 0f});
                animatorScaleX.setDuration(300);

                ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(lavTeacherBg, "scaleY", new float[]{1f, 0f});
                animatorScaleY.setDuration(300);
                animatorSet.playTogether(animatorRl, animatorScaleX, animatorScaleY);
                animatorSet.start();
            }
        }, 2000);

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playStudentRtcBg();
            }
        }, 2300);
    }

    /**
     * 播放老师给你鼓掌时对应的动画效果
     */
    private void playStudentRtcBg() {
        // Plays the received-applause sound and animation on the student box and hides the view
        // when the animation ends.
        playSound(R.raw.livebusiness_interact_gesture_get);
        lavStudentBg.setVisibility(View.VISIBLE);
        lavStudentBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/gesturegreatget/images";
        String jsonPath = "live_business_group_1v1/gesturegreatget/data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavStudentBg.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavStudentBg, fileName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavStudentBg.setImageAssetDelegate(imageAssetDelegate);
        lavStudentBg.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lavStudentBg.setVisibility(View.GONE);
            }
        });
        lavStudentBg.playAnimation();
    }

    @Override
    public void permissionPopupWindowShow() {
        // x is half of the screen width minus 160 dp, less 60 dp, and the popup's top sits 90 dp
        // above the screen bottom. Example at density 2 on a 1600 x 900 screen: x = (1600 - 320) /
        // 2 - 120 = 520, y = 900 - 180 = 720.
        if (liveCommonPermissionPopupWindow != null) {
            int horizontalOffset = (XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(160)) / 2 - XesDensityUtils.dp2px(60);
            int verticalOffset = XesScreenUtils.getScreenHeight() - XesDensityUtils.dp2px(90);
            liveCommonPermissionPopupWindow.showAtLocation(getInflateView(), Gravity.NO_GRAVITY, horizontalOffset, verticalOffset);
        }
    }
}
