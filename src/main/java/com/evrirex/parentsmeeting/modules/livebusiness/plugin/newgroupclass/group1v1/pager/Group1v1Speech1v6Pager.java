/*
 * Runs a one-to-one speaking screen in a live class: it sets up the local student's video, the
 * teacher's video and a shared-screen picture, then animates them in and out around a center bar.
 * When the honor-group data arrives, it creates the rendering surfaces, sizes every frame against
 * the live video rectangle and binds each frame to a source region. start() checks permissions and
 * then shows the intro; two seconds later the bar shrinks into a corner, the frames fade in, and
 * the action object is told to show video and start recording. The first speech report while shown
 * sends one request, and its success decides whether CloseView plays praise or encouragement. The
 * flags, translation targets and reference sizes in the fields carry state between these steps.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6For1v1View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * Implements OnUserClickListener so that taps on the student view open an audio/video control
 * popup. The layout resource goes to the base constructor and is chosen by pad mode.
 */
public class Group1v1Speech1v6Pager extends Group1v1BasePager implements OnUserClickListener {
    /**
     * Sent as the speak type in every report that noteSpeaking builds.
     */
    private static final int speechType = 5;
    /**
     * True unless LiveBussUtil.isNewRecordAndMain holds. It decides where init1v1Data takes the
     * source id from, and it is passed as a flag to each LiveSurfaceCreate for the teacher and
     * shared-screen surfaces.
     */
    protected boolean isRtcPlay;
    private SurfaceTextureView ppt;
    private Student1v6For1v1View pStudentView;
    private PhotoTeacherView pTeacherView;
    private RelativeLayout rlGroup3v31v1RtcBg;
    private RelativeLayout rlGroup1v1TeacherRtcBg;
    private RelativeLayout rlGroup1v1PptRtcBg;
    private LottieAnimationView lavBg;
    private LottieAnimationView lavRibbon;
    private LottieAnimationView lavGreat;
    /**
     * Looked up by user id in initVideoView. A non-null myRtcStatus is also the gate that lets
     * vInvalidate repaint the student view.
     */
    private GroupClassUserRtcStatus myRtcStatus;
    private GroupClassUserRtcStatus mTeacherRtcStatus;
    private ConfirmAlertDialog confirmAlertDialog;
    /**
     * Parsed from the teacher info, defaulting to -1 when parsing fails, while myStuId defaults to
     * 0; vInvalidate and the volume callback treat uid 0 as the local student.
     */
    private int teacherId;
    private View rootView;
    private SurfaceTextureView svVideoMine;
    private SurfaceTextureView svVideoTeacher;
    /**
     * Size of the live_video anchor rectangle, captured in layoutView. With
     * bgViewWidth/bgViewHeight it scales positions in layoutView, showMoveView and updateLavBg, so
     * layoutView must run before the other two.
     */
    private int rootViewWidth;
    private int rootViewHeight;
    private int bgViewWidth;
    private int bgViewHeight;
    /**
     * Translation reached in showMoveView and used as the start value in showRecoverView; if
     * showRecoverView runs first, both stay at their default of 0.
     */
    private float targetX;
    private float targetY;
    private LinearLayout llGroup3v31v1aCenter;
    /**
     * 用户自定义的带点击事件的popwindow
     */
    RtcItemPopupWindow popupWindow;
    /**
     * Title image of the background animation, kept by playLavBg so that showLavTitle can put it
     * back after hideLavTitle blanks it.
     */
    private Bitmap lavTitleBitmap;
    /**
     * Corner radius in pixels (8dp), shared by the three rounded video surfaces.
     */
    private float radius;
    /**
     * Set before the request is sent, so a later reportSpeak does nothing even when that first
     * request does not succeed.
     */
    private boolean reported;//（只上报一次）
    /**
     * Set only in the report's success callback; CloseView reads it to choose between the praise
     * and encouragement animations.
     */
    private boolean reportedSuccess;

    /**
     * Picks the pad or phone layout and stores the RTC server. It also parses the local student
     * id, which defaults to 0 when the user id cannot be parsed.
     */
    public Group1v1Speech1v6Pager(ILiveRoomProvider provider, BaseLivePluginDriver baseLivePluginDriver, boolean isPlayBack, Group1v1Action mGroup1v1Action, RtcServer rtcServer) {
        super(provider, baseLivePluginDriver, isPlayBack, mGroup1v1Action,
                provider.getDataStorage().getRoomData().isPadMode() ? R.layout.page_group1v6_1v1_pad_new : R.layout.page_group1v6_1v1_new);
        mRtcServer = rtcServer;
        isRtcPlay = !LiveBussUtil.isNewRecordAndMain(mILiveRoomProvider);
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        teacherId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), -1);
    }

    /**
     * Only looks up views and wires the finish button. The video surfaces and sizes are set up
     * later in setGroupHonorGroups3v3.
     */
    @Override
    public void initViews() {
        rootView = findViewById(R.id.group3v3_group_1v1);

        lavBg = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_bg);
        lavRibbon = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_ribbon);
        llGroup3v31v1aCenter = (LinearLayout) findViewById(R.id.ll_group3v3_1v1_center);
        lavGreat = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_great);
        rlGroup3v31v1RtcBg = (RelativeLayout) findViewById(R.id.rl_group3v3_1v1_rtc_bg);
        rlGroup1v1TeacherRtcBg = (RelativeLayout) findViewById(R.id.rl_group3v3_1v1_teacher_rtc_bg);
        rlGroup1v1PptRtcBg = (RelativeLayout) findViewById(R.id.rl_group3v3_1v1_ppt_rtc_bg);
        pStudentView = (Student1v6For1v1View) findViewById(R.id.sv_group_photo_video_mine);
        pTeacherView = (PhotoTeacherView) findViewById(R.id.sv_group_photo_video_teacher);
        ppt = (SurfaceTextureView) findViewById(R.id.stv_live_1v6_1v1_ppt);

        rlFinishSpeech = (RelativeLayout) findViewById(R.id.rl_finish_speech);
        tvFinishSpeech = (TextView) findViewById(R.id.tv_finish_speech);
        lvFinishSpeechOK = (LottieAnimationView) findViewById(R.id.lv_finish_speech_btn_ok);

        // The finish button starts disabled. When clicked, it asks the action object to finish
        // speaking with false and then reports the click to the analytics helper.
        if (rlFinishSpeech != null) {
            rlFinishSpeech.setEnabled(false);
            rlFinishSpeech.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGroup1v1Action.finishSpeak(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * 布局
     */
    private void layoutView() {
        // Scales every frame from a reference canvas, 1080x810 on pad and 668x375 on phone. Each
        // size is rootSize * designValue / referenceSize, multiplied before dividing so integer
        // truncation happens only once; e.g. on phone with a 1336x750 video rect the shared-screen
        // frame is 1336*456/668 = 912 wide and 750*260/375 = 520 high.
        Rect roomVideoRect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        rootViewWidth = roomVideoRect.width();
        rootViewHeight = roomVideoRect.height();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pad puts the shared-screen frame at the bottom, centered horizontally, and the teacher
        // frame at a left margin near the top. Phone puts the shared-screen frame at the bottom
        // left and the teacher frame at the top right.
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            bgViewWidth = 1080;
            bgViewHeight = 810;


            //ppt框
            params.width = rootViewWidth * 868 / bgViewWidth;
            params.height = rootViewHeight * 510 / bgViewHeight;
            params.bottomMargin = rootViewHeight * 80 / bgViewHeight;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlGroup1v1PptRtcBg.setLayoutParams(params);

            //老师框
            RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pad example with a 2160x1620 video rect: teacher frame width 2160*288/1080 = 576,
            // left margin 2160*224/1080 = 448.
            pParams.width = rootViewWidth * 288 / bgViewWidth;
            pParams.height = rootViewHeight * 196 / bgViewHeight;
            pParams.leftMargin = rootViewWidth * 224 / bgViewWidth;
            pParams.topMargin = rootViewHeight * 16 / bgViewHeight;
            rlGroup1v1TeacherRtcBg.setLayoutParams(pParams);

            //老师
            RelativeLayout.LayoutParams pParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pParams1.width = rootViewWidth * 224 / bgViewWidth;
            pParams1.height = rootViewHeight * 168 / bgViewHeight;
            pParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            pTeacherView.setLayoutParams(pParams1);

            //学生框
            LinearLayout.LayoutParams SParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            SParams.width = rootViewWidth * 576 / bgViewWidth;
            SParams.height = rootViewHeight * 392 / bgViewHeight;
            SParams.gravity = Gravity.CENTER;
            rlGroup3v31v1RtcBg.setLayoutParams(SParams);

            //学生
            RelativeLayout.LayoutParams SParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            SParams2.width = rootViewWidth * 448 / bgViewWidth;
            SParams2.height = rootViewHeight * 336 / bgViewHeight;
            SParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            pStudentView.setLayoutParams(SParams2);

        } else {
            bgViewWidth = 668;
            bgViewHeight = 375;

            //ppt框
            params.width = rootViewWidth * 456 / bgViewWidth;
            params.height = rootViewHeight * 260 / bgViewHeight;
            params.leftMargin = rootViewWidth * 12 / bgViewWidth;
            params.bottomMargin = rootViewHeight * 59 / bgViewHeight;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlGroup1v1PptRtcBg.setLayoutParams(params);

            //老师框
            RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pParams.width = rootViewWidth * 164 / bgViewWidth;
            pParams.height = rootViewHeight * 110 / bgViewHeight;
            pParams.rightMargin = rootViewWidth * 12 / bgViewWidth;
            pParams.topMargin = rootViewHeight * 62 / bgViewHeight;
            pParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlGroup1v1TeacherRtcBg.setLayoutParams(pParams);

            //老师
            RelativeLayout.LayoutParams pParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pParams1.width = rootViewWidth * 128 / bgViewWidth;
            pParams1.height = rootViewHeight * 97 / bgViewHeight;
            pParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            pTeacherView.setLayoutParams(pParams1);

            //学生框
            LinearLayout.LayoutParams SParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            SParams.width = rootViewWidth * 328 / bgViewWidth;
            SParams.height = rootViewHeight * 220 / bgViewHeight;
            SParams.gravity = Gravity.CENTER;
            rlGroup3v31v1RtcBg.setLayoutParams(SParams);
            //学生
            RelativeLayout.LayoutParams SParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            SParams2.width = rootViewWidth * 256 / bgViewWidth;
            SParams2.height = rootViewHeight * 194 / bgViewHeight;
            SParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            pStudentView.setLayoutParams(SParams2);
        }

    }


    /**
     * 初始化视频画面
     */
    private void initVideoView() {
        // Turns streams on before any view is bound.
        streamState(true);

        pStudentView.setDataStorage(mILiveRoomProvider.getDataStorage(), mBaseLivePluginDriver.getInitModuleJsonStr());
        pTeacherView.setDataStorage(mILiveRoomProvider.getDataStorage());

        pTeacherView.setTvNameSuffixVisible(View.INVISIBLE);
        pTeacherView.setTvNameVisible(View.INVISIBLE);

        pStudentView.setOnUserClickListener(this);

        // The local student's frame is always marked as having video and audio open, whatever the
        // fetched status says.
        myRtcStatus = getUserRtcStatus(myStuId);
        pStudentView.setUserStatus(myRtcStatus);
        pStudentView.setOpenVideo(true);
        pStudentView.setOpenAudio(true);
        pStudentView.invalidate();

        mTeacherRtcStatus = getUserRtcStatus(teacherId);
        pTeacherView.setUserStatus(mTeacherRtcStatus);
        pTeacherView.invalidate();

        // New surfaces are created on every call; init1v1Data binds the teacher surface and gives
        // both surfaces their source regions, so it must run after this method.
        svVideoMine = new SurfaceTextureView(mContext);
        svVideoTeacher = new SurfaceTextureView(mContext);

        pStudentView.setVideoView(svVideoMine);

        /* 设置圆角 */
        if (svVideoMine != null && svVideoTeacher != null && ppt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radius = XesDensityUtils.dp2px(8);
            svVideoMine.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            svVideoMine.setClipToOutline(true);

            svVideoTeacher.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            svVideoTeacher.setClipToOutline(true);

            ppt.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            ppt.setClipToOutline(true);
        }

    }

    @Override
    public void setGroupHonorGroups3v3(GroupHonorGroups3v3 groupHonorGroups3v3) {
        // The first entry of the own group's list becomes the honor student, but only when that
        // list is non-null and non-empty. The three calls that follow must stay in order: the
        // surfaces from initVideoView are needed by init1v1Data, and layoutView sets the sizes
        // that later animations read.
        super.setGroupHonorGroups3v3(groupHonorGroups3v3);
        if (mGroupHonorGroups3v3 != null && mGroupHonorGroups3v3.getSelfGroup() != null && mGroupHonorGroups3v3.getSelfGroup().getList() != null && mGroupHonorGroups3v3.getSelfGroup().getList().size() > 0) {
            mGroupHonorStudent = mGroupHonorGroups3v3.getSelfGroup().getList().get(0);
        }
        initVideoView();
        layoutView();
        init1v1Data();
    }

    /**
     * 初始化数据
     */
    public void init1v1Data() {
        // In RTC play, the source id is the parsed teacher id (0 if parsing fails). Otherwise, the
        // "get_player_id" plugin action is asked for a long id. The teacher and shared-screen
        // surfaces share that id and differ only in the source region they crop.
        long liveId;
        if (isRtcPlay) {
            liveId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), 0);
        } else {
            PluginActionData actionData = PluginActionData.obtainData("get_player_id");
            PluginActionData bundle = mILiveRoomProvider.doPluginAction(actionData);
            liveId = bundle.getLong("id");
        }

        initMineVideo();
        initTeacherVideo(liveId);
        initPptVideo(liveId);
    }

    //初始化自己视频
    private void initMineVideo() {
        //设置自己的视频图层大小
        RectF dSrcRectF2 = new RectF(0f, 0f, 1f, 1f);
        // Id 0 with the full unit rectangle renders the whole local camera frame.
        svVideoMine.setSurfaceCreate(new LiveSurfaceCreate(0, dSrcRectF2, 0, true));
    }

    //初始化老师视频
    private void initTeacherVideo(long liveId) {
        //设置老师的视频图层大小
        RectF src = new RectF();
        // The teacher view crops the right quarter of the source (0.75 to 1.0 across) and its top
        // 0.44444445 of the height.
        src.left = 0.75f;
        src.right = 1.0f;
        src.top = 0f;
        src.bottom = 0.44444445f;
        svVideoTeacher.setSurfaceCreate(new LiveSurfaceCreate(liveId, src, 0, isRtcPlay));
        pTeacherView.setVideoView(svVideoTeacher);
    }

    //初始化ppt视频
    private void initPptVideo(long liveId) {
        //设置第二个视频图层大小
        RectF src = new RectF();
        // The shared-screen view crops the left three quarters of the same source at full height,
        // next to the teacher region.
        src.left = 0.0f;
        src.right = 0.75f;
        src.top = 0f;
        src.bottom = 1.0f;
        ppt.setSurfaceCreate(new LiveSurfaceCreate(liveId, src, 0, isRtcPlay));
    }

    /**
     * 发开始广告
     */
    @Override
    public void showStartView() {
        // Does nothing if the background view is missing. Setting isShow here is what lets
        // noteSpeaking report; the move step and hiding of chat run 2000 ms later.
        if (lavBg == null) {
            return;
        }
        showStartAnim();
        playLavBg();
        isShow = true;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                showMoveView();
                /*关闭聊天，坐席举手*/
                setMsgPagerVisibility(false);
            }
        }, 2000);
    }

    @Override
    public void start() {
        // Entry point; the intro starts only from the permission callback.
        checkPermission();
    }

    private void checkPermission() {
        // The callback goes on to showStartView whether hasPermission is true or false.
        XesPermission.checkPermissionHave(mContext, 201);
        XesPermission.checkPermissionHave(mContext, 202);
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean hasPermission) {
                /*关闭聊天，坐席举手*/
                setMsgPagerVisibility(false);
                showStartView();
            }
        }, 201);
    }

    /**
     * Loads the looping background animation and replaces its ${text1} placeholder with
     * strSpeakVideo. Only the five listed images pass the target filter; for those, the overridden
     * fetchTargetBitMap loads from the imagesPath argument it receives.
     */
    private void playLavBg() {
        if (lavBg == null) {
            return;
        }
        lavBg.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/bg/" + "images";
        String jsonPath = "live_business_group_1v1/bg/" + "data.json";

        //修改TextDelegate
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakVideo);
        lavBg.setTextDelegate(textDelegate);

        String[] files = new String[5];
        files[0] = "img_0.png";
        files[1] = "img_1.png";
        files[2] = "img_3.png";
        files[3] = "img_4.png";
        files[4] = "img_5.png";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath) {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String imagesPath, String fileName, int width, int height) {
                return getBitMapFromAssets(imagesPath, Group1v1Speech1v6Pager.this.mContext);
            }
        };
        // The first filtered image is kept as the title bitmap so showLavTitle can restore it
        // after hideLavTitle swaps in a transparent pixel.
        lavTitleBitmap = bubbleEffectInfo.getBitMapFromAssets(files[0], lavBg.getContext());

        bubbleEffectInfo.setTargetFileFilter(files);
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavBg.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavBg, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavBg.setImageAssetDelegate(imageAssetDelegate);
        // Every font family in the animation resolves to the default bold-italic typeface.
        lavBg.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            }
        });
        lavBg.playAnimation();
        lavBg.loop(true);
    }

    /**
     * Plays sound 0, then fades in the background over 200 ms while the center bar fades in and
     * grows from scale 0 to 1 over 500 ms, all at once.
     */
    private void showStartAnim() {
        playAcc(0);

        AnimatorSet ready = new AnimatorSet();

        ObjectAnimator start_lav = ObjectAnimator.ofFloat(lavBg, "alpha", 0f, 1f);
        start_lav.setDuration(200);

        /*桥背景*/
        ObjectAnimator center = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "alpha", 0f, 1f);
        center.setDuration(200);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0f, 1f);
        scaleX.setInterpolator(getScaleInterpolator());
        scaleX.setDuration(500);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0f, 1f);
        scaleY.setInterpolator(getScaleInterpolator());
        scaleY.setDuration(500);

        ready.playTogether(start_lav, center, scaleX, scaleY);
        ready.start();
    }

    /**
     * Shrinks the center bar to half size and moves it toward a corner, while the two frames grow
     * and fade in. Phone example: rootView right 1336, bar right 1000, bar width 400, video width
     * 1336 gives targetX = 336 + 100 - 1336*12/668 = 436 - 24 = 412.
     */
    @Override
    public void showMoveView() {
        /*播放音乐*/
        playSound(R.raw.live_business_group_1v1_move);
        /*血条移动位置*/
        int layoutRight = llGroup3v31v1aCenter.getRight();
        int layoutBottom = llGroup3v31v1aCenter.getBottom();
        int layoutTop = llGroup3v31v1aCenter.getTop();
        int width1 = llGroup3v31v1aCenter.getWidth();
        int height1 = llGroup3v31v1aCenter.getHeight();

        // Pad lines up the top edges and adds a 16-unit offset; phone lines up the bottom edges
        // and subtracts a 70-unit offset. The last term is integer arithmetic, so it is truncated
        // before being added.
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            targetX = rootView.getRight() - layoutRight + width1 * 1 * 0.25f - (rootViewWidth * 220 / bgViewWidth);
            targetY = rootView.getTop() - layoutTop - height1 * 1 * 0.25f + (rootViewHeight * 16 / bgViewHeight);
        } else {
            targetX = rootView.getRight() - layoutRight + width1 * 1 * 0.25f - (rootViewWidth * 12 / bgViewWidth);
            targetY = rootView.getBottom() - layoutBottom + height1 * 1 * 0.25f - (rootViewHeight * 70 / bgViewHeight);
        }
        final ObjectAnimator transX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", 0
                , targetX);
        transX.setInterpolator(getMoveInterpolator());
        transX.setDuration(500);

        final ObjectAnimator transY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", 0
                , targetY);
        transY.setInterpolator(getMoveInterpolator());
        transY.setDuration(500);

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 1f, 0.5f);
        scaleX.setInterpolator(getMoveInterpolator());
        scaleX.setDuration(500);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 1f, 0.5f);
        scaleY.setInterpolator(getMoveInterpolator());
        scaleY.setDuration(500);

        /*rtc布局*/
        final ObjectAnimator rtcXAlpha = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "alpha", 0, 1f);
        rtcXAlpha.setInterpolator(getMoveInterpolator());
        rtcXAlpha.setDuration(500);
        /*rtc布局*/
        final ObjectAnimator pptXAlpha = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "alpha", 0, 1f);
        pptXAlpha.setInterpolator(getMoveInterpolator());
        pptXAlpha.setDuration(500);
        /*rtc布局*/
        final ObjectAnimator rtcX = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "scaleX", 0, 1f);
        rtcX.setInterpolator(getMoveInterpolator());
        rtcX.setDuration(500);
        /*rtc布局*/
        final ObjectAnimator rtcY = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "scaleY", 0, 1f);
        rtcY.setInterpolator(getMoveInterpolator());
        rtcY.setDuration(500);
        /*rtc布局*/
        final ObjectAnimator pptX = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "scaleX", 0, 1f);
        pptX.setInterpolator(getMoveInterpolator());
        pptX.setDuration(500);
        /*rtc布局*/
        final ObjectAnimator pptY = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "scaleY", 0, 1f);
        pptY.setInterpolator(getMoveInterpolator());
        pptY.setDuration(500);

        // All ten animators run together for 500 ms and share the move interpolator.
        final AnimatorSet room = new AnimatorSet();
        room.playTogether(scaleX, scaleY, transX, transY, rtcXAlpha, pptXAlpha, rtcX, rtcY, pptX, pptY);
        room.start();

        // The title is cleared after 300 ms, partway through the move. Showing video and starting
        // recording go through LiveMainHandler at 500 ms, when the animation ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLavTitle();
            }
        }, 300);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroup1v1Action.showVideoSuccess();
                mGroup1v1Action.startRecord();
            }
        }, 500);
    }

    /**
     * Uses an empty images path and plays once without looping, unlike the background.
     */
    private void playLavRibbon() {
        if (lavRibbon == null) {
            return;
        }
        lavRibbon.useHardwareAcceleration();
        String jsonPath = "live_business_group_1v1/ribbon/" + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("", jsonPath);
        String json = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavRibbon.setAnimationFromJson(json, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavRibbon, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavRibbon.setImageAssetDelegate(imageAssetDelegate);
        lavRibbon.playAnimation();
    }

    /**
     * Rewrites the background's ${text1} with the praise string, plays sound 1 and shows the
     * shared overlay view with the "great" assets.
     */
    private void playLavGreat() {
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakPraiseVideo);
        lavBg.setTextDelegate(textDelegate);
        playAcc(1);
        lavGreat.setVisibility(View.VISIBLE);
        lavGreat.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/great/" + "images";
        String jsonPath = "live_business_group_1v1/great/" + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavGreat.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavGreat, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavGreat.setImageAssetDelegate(imageAssetDelegate);
        lavGreat.playAnimation();
    }

    /**
     * Same steps as playLavGreat, but with the encouragement string, sound 2 and the "comeon"
     * assets, on the same overlay view.
     */
    private void playLavComeOn() {
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakEncourageVideo);
        lavBg.setTextDelegate(textDelegate);
        playAcc(2);
        lavGreat.setVisibility(View.VISIBLE);
        lavGreat.useHardwareAcceleration();
        String imagesPath = "live_business_group_1v1/comeon/" + "images";
        String jsonPath = "live_business_group_1v1/comeon/" + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lavGreat.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavGreat, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavGreat.setImageAssetDelegate(imageAssetDelegate);
        lavGreat.playAnimation();
    }

    /**
     * 切掉画面，恢复成一个血条
     */
    public void showRecoverView() {

        /*播放音乐*/
        playSound(R.raw.live_business_group_1v1_move);

        final AnimatorSet room = new AnimatorSet();

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0.5f, 1f);
        scaleX.setInterpolator(getMoveInterpolator());
        scaleX.setDuration(500);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0.5f, 1f);
        scaleY.setInterpolator(getMoveInterpolator());
        scaleY.setDuration(500);
        final ObjectAnimator transX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", targetX
                , 0);
        transX.setInterpolator(getMoveInterpolator());
        transX.setDuration(500);

        final ObjectAnimator transY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", targetY
                , 0);
        transY.setInterpolator(getMoveInterpolator());
        transY.setDuration(500);

        final ObjectAnimator rtcRAlpha = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "alpha", 1f, 0);
        rtcRAlpha.setInterpolator(getMoveInterpolator());
        rtcRAlpha.setDuration(500);

        /*rtc布局*/
        final ObjectAnimator rtcLAlpha = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "alpha", 1f, 0);
        rtcLAlpha.setInterpolator(getMoveInterpolator());
        rtcLAlpha.setDuration(500);

        room.playTogether(scaleX, scaleY, transX, transY, rtcRAlpha, rtcLAlpha);
        room.start();
    }


    /**
     * 发下课广告
     */
    @Override
    public void CloseView() {

        if (null != popupWindow) {
            popupWindow.dismiss();
        }

        rlFinishSpeech.setVisibility(View.GONE);

        updateLavBg();
        showRecoverView();
        if (reportedSuccess) {
            playLavGreat();
            playLavRibbon();
        } else {
            playLavComeOn();
        }

        /*主动调用结束*/
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lavBg != null) {
                    lavBg.cancelAnimation();
                    lavBg.destroyDrawingCache();
                }
                if (lavRibbon != null) {
                    lavRibbon.cancelAnimation();
                    lavRibbon.destroyDrawingCache();
                    lavRibbon = null;
                }

                /*恢复播放blurdialog隐藏speechpager*/
                isShow = false;
                if (mGroup1v1Action != null) {
                    mGroup1v1Action.closeCallback();
                }
                setMsgPagerVisibility(true);
                GroupClassActionBridge.updateFrame(getClass());
            }
        }, 3000);
    }


    /**
     * Swaps image_0 for a transparent pixel and empties ${text1}, hiding the title while the
     * background keeps looping.
     */
    private void hideLavTitle() {
        lavBg.updateBitmap("image_0", createAlphaBitmap());
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", "");
        lavBg.setTextDelegate(textDelegate);
    }

    /**
     * Needs playLavBg to have stored the title bitmap first.
     */
    private void showLavTitle() {
        lavBg.updateBitmap("image_0", lavTitleBitmap);
    }

    /**
     * Keeps the title but blanks images 1, 3, 4 and 5. It then lays out the bar with MATCH_PARENT
     * and a scaled top margin; e.g. on pad with height 1620, 1620*130/810 = 260.
     */
    private void updateLavBg() {
        showLavTitle();
        lavBg.updateBitmap("image_1", createAlphaBitmap());
        lavBg.updateBitmap("image_3", createAlphaBitmap());
        lavBg.updateBitmap("image_4", createAlphaBitmap());
        lavBg.updateBitmap("image_5", createAlphaBitmap());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            params.topMargin = rootViewHeight * 130 / bgViewHeight;
        } else {
            params.topMargin = rootViewHeight * 43 / bgViewHeight;
        }
        llGroup3v31v1aCenter.setLayoutParams(params);
    }

    /**
     * 1x1 透明图片
     */
    private Bitmap createAlphaBitmap() {
        // A new 1x1 ARGB_4444 bitmap on each call, marked as having alpha, so the replaced layer
        // draws as transparent.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        bitmap.setHasAlpha(true);
        return bitmap;
    }

    @Override
    public void vInvalidate(final long userId) {
        // Posts invalidation to the main handler. uid 0 counts as the local student, and the
        // student view is repainted only once myRtcStatus has been set.
        if (userId == teacherId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pTeacherView.invalidate();
                }
            });
        }

        if (myRtcStatus != null && (userId == 0 || userId == myStuId)) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pStudentView.invalidate();
                }
            });
        }
    }

    //刷新喇叭

    @Override
    public void reportAudioVolumeOfSpeakerRtc(final long uid, final int totalVolume) {
        // Same 0-or-self rule as vInvalidate. The null check runs inside the posted task, at the
        // time it executes.
        if (uid == 0 || uid == myStuId) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pStudentView != null) {
                        pStudentView.reportAudioVolumeOfSpeaker(totalVolume);
                    }
                }
            });
        }
    }

    @Override
    public void reportSpeak() {
        // Sends at most one report per showing; see noteSpeaking.
        noteSpeaking();
    }

    @Override
    public void updateItemEnergyView(int position, int toVal) {
        // After the base update, the student view animates its energy counter for the given
        // position.
        super.updateItemEnergyView(position, toVal);

        pStudentView.smoothAddEnergyNum(position);
    }

    @Override
    public void onUserClick(UserRTCStatus userStatus, AbsStudentView view) {

        // Returns without a popup if the status is null, has no honor student, or has no camera.
        final GroupClassUserRtcStatus userRtcStatus = (GroupClassUserRtcStatus) userStatus;


        if (userRtcStatus == null || userRtcStatus.getGroupHonorStudent() == null) {
            return;
        }

        boolean hasCamera = userRtcStatus.hasCamera();

        /*关闭摄像头*/
        if (hasCamera == false) {
            return;
        }

        //防止多次弹出
        if (null != popupWindow) {
            popupWindow.dismiss();
        }

        popupWindow = new RtcItemPopupWindow(mContext, mILiveRoomProvider, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, mILiveRoomProvider.getDataStorage(), userRtcStatus, true, true);


        /* 获取rlGroup3v31v1RtcBg左上角的坐标 */
        int[] location = new int[2];
        // Both the pad and phone offsets start from the student frame's window position. locX
        // centers the popup on the frame's left quarter point; e.g. x 200, popup width 300, frame
        // width 400 gives 200 - (150 - 100) = 150.
        rlGroup3v31v1RtcBg.getLocationInWindow(location);

        int locX = 0;
        int locY = 0;

        // On pad the popup opens below the frame's vertical middle with an upward background. On
        // phone it sits above the frame, shifted up by its own measured height.
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            popupWindow.setBackground(R.drawable.live_business_ps_3v3_hotword_bg_up);
            /* 修改显示位置 */
            locX = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - rlGroup3v31v1RtcBg.getWidth() / 4);
            locY = location[1] + +rlGroup3v31v1RtcBg.getHeight() / 2;
        } else {
            /* 修改显示位置 */
            locX = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - rlGroup3v31v1RtcBg.getWidth() / 4);
            locY = location[1] - popupWindow.getContentView().getMeasuredHeight();
        }

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                Gravity.NO_GRAVITY, locX, locY);


        // Each choice dismisses the popup and runs executeUserAction with the inverted mute flag,
        // using true for video and false for audio. It then saves the local control state; only
        // video changes are also audited.
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {

            @Override
            public void onMuteAudio(UserRTCStatus userStatus, boolean isMute) {
                popupWindow.dismiss();
                executeUserAction(!isMute, false);
                new RTCLocalCtrlSaveHelper(userRtcStatus).saveLocalRtcCtrlStatus();
            }

            @Override
            public void onMuteVideo(UserRTCStatus userStatus, boolean isMute) {
                popupWindow.dismiss();
                executeUserAction(!isMute, true);
                auditSendMsg(isMute);
                new RTCLocalCtrlSaveHelper(userRtcStatus).saveLocalRtcCtrlStatus();
            }
        });
    }

    /**
     * Audits "cameraclosed" when the camera is muted and "rtcready" otherwise, passing false as
     * the first argument.
     */
    public void auditSendMsg(boolean isMute) {
        // 音视频开关状态改变埋点
        AuditHelper
                .getInstance(mILiveRoomProvider.getDataStorage())
                .auditStatusChange(false, isMute ? "cameraclosed" : "rtcready");

    }

    /**
     * Reports only while the screen is shown, and only once.
     */
    private void noteSpeaking() {

        if (!isShow) {
            return;
        }

        if (reported) {
            return;
        }
        reported = true;

        if (mGroup1v1Action != null) {
            final ReportSpeakParams params = new ReportSpeakParams();
            // All parameters are built inside one try. If the plan id fails to parse, the fields
            // after it stay unset, but the request is still sent.
            try {
                params.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
                CourseInfoProxy infoProxy = mILiveRoomProvider.getDataStorage().getCourseInfo();
                if (infoProxy != null) {
                    params.setClassId(infoProxy.getClassId());
                    params.setTeamId(infoProxy.getTeamId());
                    params.setCourseId(infoProxy.getCourseId());
                }
                params.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
                params.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
                params.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));

                params.setInteractionId(mInteractionId);
                params.setIsPlayback(isPlayBack ? 1 : 0);

                params.setSpeakType(speechType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a success callback marks the report as successful; any other outcome leaves
            // reportedSuccess false.
            mGroup1v1Action.reportSpeak(params, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    reportedSuccess = true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pStudentView.invalidate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        svVideoTeacher.setSurfaceCreate(null);
        svVideoTeacher.destroy();
        svVideoMine.setSurfaceCreate(null);
        svVideoMine.destroy();
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
    }

    @Override
    public int getLayoutId() {
        // Returns 0 here; the real layout is passed to the base constructor.
        return 0;
    }

    public void invalidateTeacherView() {
        if (pTeacherView != null) {
            pTeacherView.invalidate();
        }
    }

    @Override
    public void initAudioAndVideoState() {
        // Turns streams back on, in the same way initVideoView does at startup.
        streamState(true);
    }

    @Override
    public void showReadOver() {
        // Shows the finish button with its lottie. updateStopViewRunnable is scheduled 10000 ms
        // later.
        rlFinishSpeech.setVisibility(View.VISIBLE);

        /*背景框和按钮动画*/
        showFinishLottie(true);
        LiveMainHandler.postDelayed(updateStopViewRunnable, 10000);
    }


    /*向上移动*/
    @Override
    public void moveRlFinishSpeech() {
        // Animates translationY from 0 to the view's height plus 12dp over 1500 ms; positive
        // values move it toward the bottom of the screen.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlFinishSpeech, "translationY", 0
                , rlFinishSpeech.getHeight() + XesDensityUtils.dp2px(12));
        objectAnimator.setInterpolator(getMoveInterpolator());
        objectAnimator.setDuration(1500);
        objectAnimator.start();
    }
}
