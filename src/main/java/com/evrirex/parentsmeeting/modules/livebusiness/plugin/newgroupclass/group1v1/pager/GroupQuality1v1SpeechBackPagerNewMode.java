/*
 * Runs the on-screen sequence for a one-to-one speaking turn in a group class: the student's own
 * camera tile sits beside the teacher video and a slide video. The constructor builds the status
 * objects, attaches the camera surface, sizes the panels from the live_video anchor rect and
 * subscribes to player and H5 events. start waits one second, then showStartAnim either loads a
 * start H5 page listing the group's students or goes straight to showMoveView. When that H5 is
 * destroyed, the H5 observer calls showMoveView, which attaches the teacher and slide surfaces and
 * shows the panels. CloseView enlarges the student tile and plays the result animations, and two
 * seconds later it resets the video state and calls the action's close callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.INTERACT;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.UserSurfaceView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组1对1发言
 */
public class GroupQuality1v1SpeechBackPagerNewMode extends Group1v1BasePager {
    private View rootView;
    private SurfaceTextureView svVideoTeacher;
    private SurfaceTextureView svVideoPpt;
    private StudentQualityView pStudentView;
    private PhotoTeacherView pTeacherView;

    /**
     * 动画背景
     */
    private LottieAnimationView lavBg;
    private RelativeLayout rl1v1Result;
    /**
     * 动画页面中间飘带
     */
    private LottieAnimationView lavRibbon;
    /**
     * 动画页面点赞
     */
    private LottieAnimationView lavLike;

    /**
     * 瀑布中学生RTC布局
     */
    private RelativeLayout rlQuality1v1StudentRtcBg;
    private ImageView iv1v1Name;
    private TextView tvResultName;
    private RelativeLayout rl1v1ResultBottom;

    private View bgInActivity;
    /**
     * 学生RTC布局的飘带
     */
    private LottieAnimationView lavStudentRtcBgRibbon;
    /**
     * 瀑布中老师RTC布局
     */
    private RelativeLayout rlQuality1v1TeacherRtcBg;
    private RelativeLayout rlQuality1v1PptRtcBg;
    /**
     * Width and height of the live_video anchor rect, read once in layoutView; the slide-panel
     * size and the vertical margins are derived from them.
     */
    private int rootViewWidth;
    private int rootViewHeight;
    /**
     * Minimal teacher status: joined and video prepared, with no student data attached.
     */
    private GroupClassUserRtcStatus mTeacherRtcStatus;
    /**
     * The student's own status. The camera and mic flags are set from permission checks, and
     * onResume refreshes the camera flag.
     */
    private GroupClassUserRtcStatus myRtcStatus;
    private int bgViewWidth;
    private int bgViewHeight;
    private String TAG = "GroupQuality1v1Speech1v6BackPagerNew";
    /**
     * Tag sent with the start H5 request; mH5Observer compares the destroyed H5's tag against it
     * to decide when to move on to showMoveView.
     */
    private String GROUP_1V1_START_TAG = "group_1v1_Start_tag";

    private boolean startPreview = false;
    /**
     * Corner radius in pixels (8dp) for the outline clipping of the teacher and slide surfaces.
     */
    private float radius;

    private Observer<PluginEventData> mH5Observer;
    /**
     * Teacher user id parsed from the teacher info, or -1 when parsing fails; initPlayer uses it
     * as the id for both the teacher and slide surfaces.
     */
    private int teacherId;

    /**
     * Result of the permission check with code 201. It is taken in the constructor, re-read on
     * every onResume, and decides whether the self video is switched to CONNECTED.
     */
    private boolean camera;
    /**
     * Surface-create objects for the teacher and slide videos. They stay null until initPlayer
     * runs, which is why CloseView checks them.
     */
    LiveSurfaceCreate liveSurfaceCreateTea;
    LiveSurfaceCreate liveSurfaceCreatePPt;
    /**
     * Last value passed to setMsgPagerVisibility.
     */
    boolean open;
    /**
     * Interaction kind chosen by the caller; initData uses HAND_SPEAK to pick a different title
     * background.
     */
    private INTERACT interact;

    public GroupQuality1v1SpeechBackPagerNewMode(ILiveRoomProvider liveRoomProvider,
                                                 BaseLivePluginDriver driver, boolean isPlayback, Group1v1Action action, INTERACT interact) {
        super(liveRoomProvider, driver, isPlayback, action, R.layout.page_group1v6_quality_1v1_new_mode);
        //初始化必须的基础
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        teacherId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), -1);
        camera = XesPermission.checkPermissionHave(mContext, 201);
        this.interact = interact;
        // initVideoView, initCameraView and layoutView all dereference view fields assigned in
        // initViews, so those must already be set when the constructor body runs. initVideoView
        // also creates svVideoTeacher, which the player observer and onDestroy later use.
        initVideoView();
        initCameraView();
        layoutView();
        initData();
        registerH5CloseEvent();

        // The player observer shows or hides the teacher surface as the player stops or opens;
        // onDestroy unregisters it.
        PluginEventBus.register(driver, "player_notice", observer);
    }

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
        iv1v1Name = (ImageView) findViewById(R.id.iv_1v1_name);
        tvResultName = (TextView) findViewById(R.id.tv_result_name);
        rl1v1ResultBottom = (RelativeLayout) findViewById(R.id.rl_1v1_result_bottom);
        lavStudentRtcBgRibbon = (LottieAnimationView) findViewById(R.id.lav_student_rtc_bg_ribbon);

        rlQuality1v1PptRtcBg = (RelativeLayout) findViewById(R.id.rl_quality_1v1_ppt_rtc_bg);
        bgInActivity = findViewById(R.id.bg_in_activity);
        svVideoPpt = (SurfaceTextureView) findViewById(R.id.sv_group_photo_video_ppt);
    }

    @Override
    public void initData() {
        if (interact == INTERACT.HAND_SPEAK) {
            iv1v1Name.setBackgroundResource(R.drawable.bg_group_hand_speak_title);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    private void layoutView() {
        Rect svLivePlayRect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        rootViewWidth = svLivePlayRect.width();
        rootViewHeight = svLivePlayRect.height();

        // Student and teacher backgrounds are both 175x134dp, pinned to the right with an 8dp
        // margin. Their vertical margins are set so the two boxes sit close around the middle of
        // the screen.
        RelativeLayout.LayoutParams studentBgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        studentBgLayoutParams.width = XesDensityUtils.dp2px(175);
        studentBgLayoutParams.height = XesDensityUtils.dp2px(134);
        studentBgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        studentBgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom margin is half the root height minus 140dp. With a 360dp-tall root it is 40dp, so
        // the 134dp box spans 186dp to 320dp from the top, which starts 6dp below the centre at
        // 180dp.
        studentBgLayoutParams.setMargins(0, 0, XesDensityUtils.dp2px(8), rootViewHeight / 2 - XesDensityUtils.dp2px(140));
        rlQuality1v1StudentRtcBg.setLayoutParams(studentBgLayoutParams);
        rlQuality1v1StudentRtcBg.setVisibility(View.GONE);

        RelativeLayout.LayoutParams teacherBgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        teacherBgLayoutParams.width = XesDensityUtils.dp2px(175);
        teacherBgLayoutParams.height = XesDensityUtils.dp2px(134);
        teacherBgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        teacherBgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Mirrors the student box: the top margin is the same 40dp for a 360dp root, so the box
        // spans 40dp to 174dp and ends 6dp above the centre. This leaves a 12dp gap between
        // teacher and student.
        teacherBgLayoutParams.setMargins(0, rootViewHeight / 2 - XesDensityUtils.dp2px(140), XesDensityUtils.dp2px(8), 0);
        rlQuality1v1TeacherRtcBg.setLayoutParams(teacherBgLayoutParams);
        rlQuality1v1TeacherRtcBg.setVisibility(View.GONE);

        RelativeLayout.LayoutParams pStudentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 167x126dp tile inside the 175x134dp background leaves 4dp of background on each side.
        pStudentLayoutParams.width = XesDensityUtils.dp2px(167);
        pStudentLayoutParams.height = XesDensityUtils.dp2px(126);
        pStudentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pStudentView.setLayoutParams(pStudentLayoutParams);

        RelativeLayout.LayoutParams pptLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the root width minus the 12dp left and 199dp right margins (211dp in total),
        // and the height keeps a 4:3 ratio. For an 811dp root this gives 600x450dp; the integer
        // division truncates after the multiplication by 3.
        pptLayoutParams.width = rootViewWidth - XesDensityUtils.dp2px(211);
        pptLayoutParams.height = (rootViewWidth - XesDensityUtils.dp2px(211)) * 3 / 4;
        pptLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pptLayoutParams.setMargins(XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(199), 0);
        rlQuality1v1PptRtcBg.setLayoutParams(pptLayoutParams);
        // All three panels start hidden; showMoveView makes them visible.
        rlQuality1v1PptRtcBg.setVisibility(View.GONE);
    }

    /**
     * Builds both status objects and binds them to the student and teacher views, then creates the
     * teacher surface and gives it and the slide surface rounded outlines.
     */
    private void initVideoView() {
        pStudentView.setDataStorage(mILiveRoomProvider.getDataStorage(), mBaseLivePluginDriver.getInitModuleJsonStr());
        pStudentView.setPlayBack(true);
        pStudentView.setOpenAudio(true);
        pStudentView.setOpenVideo(true);
        pTeacherView.setDataStorage(mILiveRoomProvider.getDataStorage());
        pTeacherView.setPlayBack(true);
        pTeacherView.setOpenAudio(true);
        pTeacherView.setOpenVideo(true);
        pTeacherView.setTvNameSuffixVisible(View.INVISIBLE);
        pTeacherView.setTvNameVisible(View.INVISIBLE);

        myRtcStatus = new GroupClassUserRtcStatus();
        // The self entry is filled from the stored user info and flagged as me and not a teacher.
        GroupHonorStudent groupHonorStudent = new GroupHonorStudent("GroupQuality1v1SpeechBackPagerNewMode:initVideoView");
        groupHonorStudent.setStuId(myStuId);
        groupHonorStudent.setStuName(mILiveRoomProvider.getDataStorage().getUserInfo().getShowName());
        groupHonorStudent.setEnName(mILiveRoomProvider.getDataStorage().getUserInfo().getEnglishName());
        groupHonorStudent.setIconUrl(mILiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
        groupHonorStudent.setMe(true);
        groupHonorStudent.setTeacher(false);
        // Gold comes from the achieve_action plugin result; when that action returns null, no gold
        // is set.
        PluginActionData septData = mILiveRoomProvider.doPluginAction(PluginActionData.obtainData("achieve_action"));
        if (septData != null) {
            int golds = septData.getInt("achieve_gold_total");
            groupHonorStudent.setGold(golds);
        }
        myRtcStatus.setGroupHonorStudent(groupHonorStudent);
        myRtcStatus.setJoined(true);
        myRtcStatus.setVideoPrepared(true);
        // The result of permission code 202 becomes the mic flag, alongside the camera flag from
        // the constructor.
        boolean hasRecordAudio = XesPermission.checkPermissionHave(mContext, 202);
        myRtcStatus.setHasCamera(camera);
        myRtcStatus.setHasMic(hasRecordAudio);

        pStudentView.setUserStatus(myRtcStatus);
        pStudentView.getIvMonitor().setVisibility(View.VISIBLE);
        pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameropen);
        pStudentView.getIvState().setVisibility(View.GONE);
        pStudentView.invalidate();
        mTeacherRtcStatus = new GroupClassUserRtcStatus();
        mTeacherRtcStatus.setJoined(true);
        mTeacherRtcStatus.setVideoPrepared(true);
        pTeacherView.setUserStatus(mTeacherRtcStatus);
        pTeacherView.invalidate();

        // The teacher surface stays invisible until initTeacherVideo or a player_open_success
        // event shows it.
        svVideoTeacher = new SurfaceTextureView(mContext);
        svVideoTeacher.setVisibility(View.INVISIBLE);
        pTeacherView.changeVideoState(RTCVideoState.CONNECTED);
        pTeacherView.setVideoView(svVideoTeacher);
        // When the camera check failed, this overrides the camera-open icon set above; onResume
        // restores that icon once the permission turns true.
        if (!camera) {
            pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);
        }
        if (null != svVideoTeacher) {
            // setOutlineProvider and setClipToOutline need API 21, so below Lollipop neither
            // surface gets rounded corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radius = XesDensityUtils.dp2px(8f);
                svVideoTeacher.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                svVideoTeacher.setClipToOutline(true);

                svVideoPpt.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                svVideoPpt.setClipToOutline(true);
            }
        }
    }

    private void initCameraView() {
        // The surface from UserSurfaceView becomes the student tile's video view. It is attached
        // before startPreview changes the tile's video state.
        SurfaceView surfaceView = UserSurfaceView.getUserSurfaceView(mContext, 0L);
        pStudentView.setVideoView(surfaceView);
    }

    /**
     * Both surfaces are keyed to teacherId, so a failed parse hands -1 to each of them.
     */
    public void initPlayer() {
        initTeacherVideo(teacherId);
        initPptVideo(teacherId);
    }

    private void initTeacherVideo(long teacherId) {
        // The surface is built from the rect the room reports for teacher_header and tagged so its
        // owner can be told apart; it is made visible at once.
        RectF userMainRect = mILiveRoomProvider.getTeacherMainRect("teacher_header");
        liveSurfaceCreateTea = new LiveSurfaceCreate(teacherId, userMainRect,
                0, true);
        liveSurfaceCreateTea.setVideoTag("GroupQuality1v1SpeechBackPagerNewModeT");
        svVideoTeacher.setSurfaceCreate(liveSurfaceCreateTea);
        svVideoTeacher.setVisibility(View.VISIBLE);
    }

    private void initPptVideo(long teacherId) {
        // Same pattern as the teacher video but with the ppt rect. Visibility is not touched here;
        // showMoveView shows the containing panel.
        RectF userMainRect = mILiveRoomProvider.getTeacherMainRect("ppt");
        liveSurfaceCreatePPt = new LiveSurfaceCreate(teacherId, userMainRect,
                0, true);
        liveSurfaceCreatePPt.setVideoTag("GroupQuality1v1SpeechBackPagerNewModeP");
        svVideoPpt.setSurfaceCreate(liveSurfaceCreatePPt);
    }

    @Override
    public void showStartView() {
        // Starts the entrance first, then marks the pager as shown and hides the self video
        // through setMsgPagerVisibility(false).
        showStartAnim();
        isShow = true;
        setMsgPagerVisibility(false);
    }

    @Override
    public void start() {
        checkPermission();
    }

    private void checkPermission() {
        // Delays the preview by 1000 ms after start.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        }, 1000);
    }

    private void startPreview() {
        // This flag lets later onResume calls refresh the preview state while the pager is shown.
        startPreview = true;
        // Without the camera flag the video state is left unchanged, but the video UI is still
        // refreshed before the start view is shown.
        if (camera) {
            pStudentView.changeVideoState(RTCVideoState.CONNECTED);
        }
        pStudentView.invalidateVideoUI();
        showStartView();
    }

    private void showStartAnim() {
        ArrayList<GroupHonorStudent> studentsList = GroupUtils.getAllGroupHonorStudentList(mILiveRoomProvider.getDataStorage());
        // With no students, or with no 1v1-onstage URL configured, the H5 step is skipped and the
        // panels are shown directly.
        if (studentsList.size() > 0) {
            String h5Url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "1v1-onstage");
            if (TextUtils.isEmpty(h5Url)) {
                showMoveView();
            } else {
                // Appends the query to the configured value as is. For a value of x and myStuId 42
                // the result is x?stuId=42&page=start.
                h5Url = h5Url + "?stuId=" + myStuId + "&page=start";
                showStartH5(studentsList, h5Url);
            }
        } else {
            showMoveView();
        }
    }

    private void showStartH5(ArrayList<GroupHonorStudent> studentsList, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The h5Tag set here is the value mH5Observer later matches to continue with
            // showMoveView once this page is destroyed.
            jsonObject.put("h5Type", LCH5Config.GROUP_1V1_START_H5);
            jsonObject.put("h5Tag", GROUP_1V1_START_TAG);
            jsonObject.put("h5Url", url);
            jsonObject.put("pub", true);
            jsonObject.put("interactId", mInteractionId);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("ratio", 2);

            JSONArray jsonArray = new JSONArray();
            // The members array, one object per student, travels under extraUrlArgs.
            listToJSONArray(studentsList, jsonArray);
            JSONObject extraData = new JSONObject();
            extraData.put("members", jsonArray);

            jsonObject.put("extraUrlArgs", extraData);

            CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
        } catch (JSONException e) {
            // On a JSONException nothing is loaded and the exception is reported.
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    private void listToJSONArray(ArrayList<GroupHonorStudent> groupHonorStudentsList,
                                 JSONArray jsonArray) throws JSONException {
        // Appends one object per student, in list order, to the passed array; a JSONException from
        // any put stops the loop and propagates to the caller.
        for (GroupHonorStudent groupHonorStudent : groupHonorStudentsList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stuId", groupHonorStudent.getStuId());
            jsonObject.put("stuName", groupHonorStudent.getShowStuName());
            jsonObject.put("enName", groupHonorStudent.getEnName());
            jsonObject.put("iconUrl", groupHonorStudent.getIconUrl());
            jsonObject.put("gold", groupHonorStudent.getGold());
            jsonObject.put("energy", groupHonorStudent.getEnergy());
            jsonObject.put("continueRights", groupHonorStudent.getContinueRights());
            jsonObject.put("continueName", groupHonorStudent.getContinueName());
            jsonObject.put("nickName", groupHonorStudent.getNickName());
            // GroupUtils adds further fields to the same object before it is appended.
            GroupUtils.addStudentInfo(groupHonorStudent, jsonObject);
            jsonArray.put(jsonObject);
        }
    }

    @Override
    public void showMoveView() {
        // Reached either straight from showStartAnim or from the H5 destroy event. It attaches the
        // teacher and slide surfaces, shows the live panels, hides the result panel and starts the
        // ribbon over the student box.
        initPlayer();
        rlQuality1v1StudentRtcBg.setVisibility(View.VISIBLE);
        rlQuality1v1TeacherRtcBg.setVisibility(View.VISIBLE);
        rlQuality1v1PptRtcBg.setVisibility(View.VISIBLE);
        bgInActivity.setVisibility(View.VISIBLE);
        rl1v1Result.setVisibility(View.GONE);
        playStudentRtcBgRibbon();
    }

    /**
     * 播放Lottie-背景
     */
    private void playLavBg() {
        lavBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/1v1shangtai_bg/" + "images";
        String jsonPath = "live_business_group_1v1/1v1shangtai_bg/" + "data.json";
        // Loads the animation JSON from the data.json asset, and the delegate resolves each image
        // by file name from the images folder, at the size the asset declares.
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavBg.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String imageName = lottieImageAsset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavBg, imageName, lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lavBg.setImageAssetDelegate(imageAssetDelegate);
        lavBg.playAnimation();
    }

    /**
     * 播放Lottie-屏幕中间飘带
     */
    private void playLavRibbon() {
        lavRibbon.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/qualityribbon/" + "images";
        String jsonPath = "live_business_group_1v1/qualityribbon/" + "data.json";
        // Same loading scheme as playLavBg, using the qualityribbon asset folder.
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavRibbon.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String imageName = lottieImageAsset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavRibbon, imageName, lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lavRibbon.setImageAssetDelegate(imageAssetDelegate);
        lavRibbon.playAnimation();
    }

    /**
     * 播放Lottie-屏幕中点赞特效
     */
    private void playLavLike() {
        lavLike.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/like/" + "images";
        String jsonPath = "live_business_group_1v1/like/" + "data.json";
        // Same loading scheme as playLavBg, using the like asset folder.
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavLike.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String imageName = lottieImageAsset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavLike, imageName, lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lavLike.setImageAssetDelegate(imageAssetDelegate);
        lavLike.playAnimation();
    }

    public void showRecoverView() {
        // These 10 ms animations move the name, bottom bar, result text and student box 50px down,
        // so the slide-up below starts from that offset.
        ObjectAnimator studentAnimator1 = ObjectAnimator.ofFloat(iv1v1Name, "translationY", 0.0F, 50.0F);
        studentAnimator1.setDuration(10);
        studentAnimator1.start();

        ObjectAnimator teacherAnimator = ObjectAnimator.ofFloat(rl1v1ResultBottom, "translationY", 0.0F, 50.0F);
        teacherAnimator.setDuration(10);
        teacherAnimator.start();

        ObjectAnimator pptAnimator1 = ObjectAnimator.ofFloat(tvResultName, "translationY", 0.0F, 50.0F);
        pptAnimator1.setDuration(10);
        pptAnimator1.start();

        ObjectAnimator studentAnimator = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "translationY", 0.0F, 50.0F);
        studentAnimator.setDuration(10);
        studentAnimator.start();

        // Hides the teacher, slide and activity backgrounds and shows the result panel before it
        // fades in.
        rlQuality1v1TeacherRtcBg.setVisibility(View.GONE);
        rlQuality1v1PptRtcBg.setVisibility(View.GONE);
        bgInActivity.setVisibility(View.GONE);
        rl1v1Result.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // The result panel fades in over 150 ms. The name slides up over 500 ms right away; the
        // bottom bar, text and student box follow after 100 ms, so the entrance ends at about 600
        // ms.
        ObjectAnimator rlResultAnimator = ObjectAnimator.ofFloat(rl1v1Result, "alpha", 0.0F, 1.0F);
        rlResultAnimator.setDuration(150);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv1v1Name, "translationY", 50.0F, 0.0F);
        animator2.setInterpolator(getMoveInterpolator());
        animator2.setDuration(500);

        ObjectAnimator animator7 = ObjectAnimator.ofFloat(rl1v1ResultBottom, "translationY", 50.0F, 0.0F);
        animator7.setInterpolator(getMoveInterpolator());
        animator7.setStartDelay(100);
        animator7.setDuration(500);

        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(tvResultName, "translationY", 50.0F, 0.0F);
        textAnimator.setInterpolator(getMoveInterpolator());
        textAnimator.setStartDelay(100);
        textAnimator.setDuration(500);

        ObjectAnimator studentRtcBgAnimator3 = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "translationY", 50.0F, 0.0F);
        studentRtcBgAnimator3.setInterpolator(getMoveInterpolator());
        studentRtcBgAnimator3.setStartDelay(100);
        studentRtcBgAnimator3.setDuration(500);

        set.playTogether(rlResultAnimator,
                animator2,
                animator7,
                textAnimator,
                studentRtcBgAnimator3);
        set.start();

        // After 2850 ms the result panel and the student box fade out over 150 ms, finishing at
        // about 3000 ms. This is later than the 2000 ms cleanup in CloseView.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator rlResultAnimator1 = ObjectAnimator.ofFloat(rl1v1Result, "alpha", 1.0F, 0.0F);
                rlResultAnimator1.setDuration(150);
                rlResultAnimator1.start();

                ObjectAnimator studentRtcBgAnimator4 = ObjectAnimator.ofFloat(rlQuality1v1StudentRtcBg, "alpha", 1.0F, 0.0F);
                studentRtcBgAnimator4.setDuration(150);
                studentRtcBgAnimator4.start();
            }
        }, 2850);

    }

    @Override
    public void CloseView() {
        // The student box is resized and centred before showRecoverView animates it, so the
        // slide-up runs on the enlarged box.
        moveMineView(rlQuality1v1StudentRtcBg);
        showRecoverView();
        tvResultName.setText(strSpeakPraiseVideo);
        playLavBg();
        playLavRibbon();
        playLavLike();
        playAcc(1);
        // After 2000 ms: switches the self video to NO_VIDEO, stops the background and ribbon
        // animations, clears isShow, notifies the action, shows the self video again and passes
        // null to both teacher and slide surface objects.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
                if (lavBg != null) {
                    lavBg.cancelAnimation();
                    lavBg.destroyDrawingCache();
                }
                if (lavStudentRtcBgRibbon != null) {
                    lavStudentRtcBgRibbon.cancelAnimation();
                    lavStudentRtcBgRibbon.destroyDrawingCache();
                }
                pStudentView.invalidateVideoUI();
                isShow = false;
                if (mGroup1v1Action != null) {
                    mGroup1v1Action.closeCallback();
                }
                setMsgPagerVisibility(true);
                // These objects are assigned only in initPlayer, so the null checks cover a close
                // that arrives before showMoveView ran.
                if (liveSurfaceCreateTea != null) {
                    liveSurfaceCreateTea.onCreate(null);
                }
                if (liveSurfaceCreatePPt != null) {
                    liveSurfaceCreatePPt.onCreate(null);
                }
            }
        }, 2000);
    }

    private void moveMineView(View mine) {
        pStudentView.setIconViewGone();
        // Centres a 200x154dp background around a 184x138dp video, which leaves 8dp on each side.
        // It also resets the tile's corner outline and swaps in the result background shape.
        RelativeLayout.LayoutParams rtcBgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rtcBgLayoutParams.width = XesDensityUtils.dp2px(200);
        rtcBgLayoutParams.height = XesDensityUtils.dp2px(154);
        rtcBgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlQuality1v1StudentRtcBg.setLayoutParams(rtcBgLayoutParams);

        final RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoLayoutParams.width = XesDensityUtils.dp2px(184);
        videoLayoutParams.height = XesDensityUtils.dp2px(138);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pStudentView.setLayoutParams(videoLayoutParams);
        pStudentView.
                resetFlContentOutlineCorner(RelativeLayout.CENTER_IN_PARENT);

        rlQuality1v1StudentRtcBg.setBackground(mContext.getResources().
                getDrawable(R.drawable.live_business_shape_1v1_quality_student_bg));
    }

    @Override
    public void updateItemEnergyView(int index, int volume) {
        super.updateItemEnergyView(index, volume);
        // After the base handling, the index value (not the volume) is passed to the student
        // tile's energy counter.
        pStudentView.smoothAddEnergyNum(index);
    }

    @Override
    public void onResume() {
        // Keeping the old value makes it possible to detect a permission granted while the app was
        // paused, and to switch the monitor icon back to camera-open only then.
        boolean oldCamera = camera;
        camera = XesPermission.checkPermissionHave(mContext, 201);
        // The status flag is refreshed on every resume, whatever the preview state.
        myRtcStatus.setHasCamera(camera);
        if (!oldCamera && camera) {
            pStudentView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_cameropen);
            pStudentView.invalidateVideoUI();
        }
        // startPreview is true only after the first delayed preview, and isShow turns false once
        // the result closes. Only in between does resuming refresh the self-video state; the start
        // sequence is not replayed.
        if (startPreview && isShow) {
            if (camera) {
                pStudentView.changeVideoState(RTCVideoState.CONNECTED);
            }
            pStudentView.invalidateVideoUI();
        }
    }

    @Override
    public void initAudioAndVideoState() {
        // Applies the same permission and preview refresh as onResume.
        onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the surface-create object before destroying the teacher surface.
        svVideoTeacher.setSurfaceCreate(null);
        svVideoTeacher.destroy();
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        // Removes both bus observers registered by the constructor.
        PluginEventBus.unregister("player_notice", observer);
        PluginEventBus.unregister("commonH5", mH5Observer);
    }

    private void registerH5CloseEvent() {
        // The observer is created only once, but it is registered again on each call.
        if (mH5Observer == null) {
            mH5Observer = new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    if (TextUtils.equals("commonH5_destroy", pluginEventData.getOperation())) {
                        String h5Tag = pluginEventData.getString("commonH5_destroy_tag");
                        // Only the destroy of the start H5 tagged with GROUP_1V1_START_TAG moves
                        // on to the live panels; other H5 pages are ignored.
                        if (TextUtils.equals(GROUP_1V1_START_TAG, h5Tag)) {
                            showMoveView();
                        }
                    }
                }
            };
        }
        PluginEventBus.register(mBaseLivePluginDriver, "commonH5", mH5Observer);
    }

    @Override
    public void setRemoteVolumeReduce(boolean volumeReduce) {
    }

    @Override
    protected void setMsgPagerVisibility(boolean open) {
        // Records the value and forwards it as the self-video visibility. It is false while the
        // pager shows its start view and true again after the close cleanup.
        this.open = open;
        GroupClassActionBridge.setSelfVideoVisible(getClass(), open);
    }


    private void playStudentRtcBgRibbon() {
        // Plays the small ribbon sound, then shows the ribbon view and starts its animation, which
        // is loaded the same way as playLavBg.
        playSound(R.raw.livebusiness_orderspeech_ribbon_small);
        lavStudentRtcBgRibbon.setVisibility(View.VISIBLE);
        lavStudentRtcBgRibbon.useHardwareAcceleration();
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("livebusiness_quality_orderspeech/ribbon_cheer/images"
                , "livebusiness_quality_orderspeech/ribbon_cheer/data.json");
        lavStudentRtcBgRibbon.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String imageName = lottieImageAsset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavStudentRtcBgRibbon, imageName, lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lavStudentRtcBgRibbon.setImageAssetDelegate(imageAssetDelegate);
        lavStudentRtcBgRibbon.playAnimation();

    }

    private Observer<PluginEventData> observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String op = pluginEventData.getOperation();
            // The teacher surface is hidden before the player stops and shown again once it opens;
            // other operations are ignored.
            if ("player_notice_before_stop".equals(op)) {
                XesLog.dt(TAG, "onChanged:operation=player_notice_before_stop");
                svVideoTeacher.setVisibility(View.INVISIBLE);
            } else if ("player_open_success".equals(op)) {
                XesLog.dt(TAG, "onChanged:operation=player_open_success");
                svVideoTeacher.setVisibility(View.VISIBLE);
            }
        }
    };
}
