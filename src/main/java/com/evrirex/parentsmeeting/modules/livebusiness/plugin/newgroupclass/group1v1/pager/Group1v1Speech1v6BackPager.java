/*
 * Shows the playback-side 1v1 speaking overlay: the student's front camera, a teacher tile and a
 * PPT tile, each sized by scaling fixed design-canvas numbers to the live video area, with Lottie
 * and property animations around them. start() checks permissions, then after one second
 * startPreview() binds a CameraX Preview into the student tile and calls showStartView(). One
 * second after that, showStartView() crops the teacher and PPT views from the shared player render
 * and slides the title to a corner. CloseView() reverses that move, plays praise or encouragement,
 * and two seconds later unbinds the camera and detaches both surfaces.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.google.common.util.concurrent.ListenableFuture;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6For1v1View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LivePreviewView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * 一对一语音  1v6普通班
 */
public class Group1v1Speech1v6BackPager extends  Group1v1BasePager {

    /**
     * Front-lens selector built in bindPreview(), which runs in the same provider callback that
     * sets processCameraProvider, so whenever the provider is non-null this is non-null too.
     */
    private CameraSelector cameraSelector;
    /**
     * Null until the CameraX provider future completes on the main executor, and it stays null if
     * that future fails; each camera bind and unbind below is guarded on it, so a failed provider
     * just means no camera image.
     */
    private ProcessCameraProvider processCameraProvider;
    /**
     * Preview surface created once in initCameraView() and reused; CloseView() detaches it from
     * the student tile and startPreview() reattaches it when it has no parent.
     */
    private LivePreviewView mPreviewView;
    /**
     * The Preview use case currently bound, or null; startPreview() unbinds the old one before
     * binding a new one, and CloseView() and onDestroy() unbind it and reset it to null.
     */
    private Preview preview;
    /**
     * Corner radius in pixels (8dp) used to round the teacher and PPT surfaces; it is only set on
     * Lollipop and above.
     */
    private float radius;
    /** 视频窗口 老师 */
    private SurfaceTextureView svVideoTeacher;

    /**
     * Container for the teacher tile: layoutView() sizes it, showMoveView() grows and fades it in,
     * showRecoverView() fades it out.
     */
    private RelativeLayout rlGroup1v1TeacherRtcBg;

    /** 视频窗口 PPT */
    private SurfaceTextureView ppt;

    /**
     * Container for the PPT surface, sized and placed in layoutView() and faded in and out by the
     * move and recover animations.
     */
    private RelativeLayout rlGroup1v1PptRtcBg;


    /**
     * Title group popped in by showStartAnim(), shrunk and slid to a corner by showMoveView() and
     * brought back by showRecoverView(); updateLavBg() replaces its layout params.
     */
    private LinearLayout llGroup3v31v1aCenter;
    /**
     * Sized in layoutView() as a LinearLayout child centered by gravity.
     */
    private RelativeLayout rlGroup3v31v1RtcBg;
    /**
     * Looping background animation whose ${text1} slot and image slots are swapped as the page
     * moves from title, to hidden title, to result.
     */
    private LottieAnimationView lavBg;
    /**
     * Shared by both result animations: playLavGreat() and playLavComeOn() each load their own
     * asset set into this one view.
     */
    private LottieAnimationView lavGreat;
    /**
     * Student tile that receives mPreviewView, the local status and energy updates.
     */
    private Student1v6For1v1View pStudentView;
    private PhotoTeacherView pTeacherView;
    /**
     * Status for the local student, built once in initVideoView() from the user's id and names and
     * flagged joined and video-prepared.
     */
    private GroupClassUserRtcStatus myRtcStatus;
    /**
     * Teacher status with no student record attached, flagged only as joined and video-prepared.
     */
    private GroupClassUserRtcStatus mTeacherRtcStatus;
    // UI View
    private View rootView;
    /**
     * Design-canvas size the layout numbers are written in: 1080x810 on pad, 668x375 on phone. Set
     * in layoutView() and reused by showMoveView() and updateLavBg(), so those must run after
     * layoutView().
     */
    private int bgViewWidth, bgViewHeight;
    /**
     * Pixel size of the "live_video" anchor rect; each design number is mapped as value * root
     * size / canvas size.
     */
    private int rootViewWidth, rootViewHeight;
    //移动距离
    private float targetX, targetY;
    //老师id
    private int teacherId;
    /**
     * Chooses the CloseView() result branch: true plays the great and ribbon animations, false the
     * encouragement one.
     */
    private boolean reportedSuccess;
    private LottieAnimationView lavRibbon;
    /**
     * Passed to both LiveSurfaceCreate objects; false when LiveBussUtil.isNewRecordAndMain(...)
     * returns true.
     */
    protected boolean isRtcPlay;
    /**
     * Original title image (img_0.png), kept so showLavTitle() can put it back after
     * hideLavTitle() replaced it with a transparent bitmap.
     */
    Bitmap lavTitleBitmap;

    /**
     * Kept after being handed to the teacher and PPT surfaces so CloseView() can call
     * onCreate(null) on them.
     */
    LiveSurfaceCreate liveSurfaceCreateTea;
    LiveSurfaceCreate liveSurfaceCreatePPt;


    public Group1v1Speech1v6BackPager(ILiveRoomProvider provider, BaseLivePluginDriver baseLivePluginDriver,
                                      boolean isPlayBack, Group1v1Action group1v1Action) {
        // The layout resource is chosen by pad mode and handed to the superclass; both the pad and
        // the phone layout must provide every view id looked up in initViews().
        super(provider, baseLivePluginDriver, isPlayBack, group1v1Action,provider.getDataStorage().getRoomData().isPadMode()?
                R.layout.page_group1v6_1v1_pad_new:
                R.layout.page_group1v6_1v1_new);
        // A non-numeric user id becomes 0 and a non-numeric teacher id becomes -1, so the two
        // fallbacks never match each other.
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        teacherId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getTeacherInfo().getId(), -1);

        isRtcPlay = !LiveBussUtil.isNewRecordAndMain(mILiveRoomProvider);

        // initVideoView() and layoutView() dereference the views found in initViews(), so those
        // lookups must already have happened. initCameraView() creates mPreviewView before its
        // asynchronous callback can use it.
        initVideoView();
        initCameraView();
        layoutView();
        initData();
    }

    @Override
    public void initViews() {

        // Only looks views up; sizing is done later in layoutView(), once the anchor rect is
        // known.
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
        // The PPT surface comes from the layout, unlike the teacher surface, which initVideoView()
        // creates in code.
        ppt = (SurfaceTextureView) findViewById(R.id.stv_live_1v6_1v1_ppt);

    }

    /**
     * 布局View
     */
    private void layoutView() {

        //获取xml屏幕的宽和高
        Rect rect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        // Every size below is design value * root size / canvas size in int arithmetic, multiplied
        // first so small values keep precision; a 2160-pixel-wide pad root gives the PPT box 2160
        // * 868 / 1080 = 1736 px.
        rootViewWidth = rect.width();
        rootViewHeight = rect.height();
        RelativeLayout.LayoutParams ppttextureviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pad: PPT box centered at the bottom, teacher box offset from the top-left, title box
        // 576x392 design units.
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            bgViewWidth = 1080;
            bgViewHeight = 810;
            ppttextureviewLayoutParams.width = rootViewWidth * 868 / bgViewWidth;
            ppttextureviewLayoutParams.height = rootViewHeight * 510 / bgViewHeight;
            ppttextureviewLayoutParams.bottomMargin = rootViewHeight * 80 / bgViewHeight;
            ppttextureviewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ppttextureviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlGroup1v1PptRtcBg.setLayoutParams(ppttextureviewLayoutParams);
            RelativeLayout.LayoutParams textureviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textureviewLayoutParams.width = rootViewWidth * 288 / bgViewWidth;
            textureviewLayoutParams.height = rootViewHeight * 196 / bgViewHeight;
            textureviewLayoutParams.leftMargin = rootViewWidth * 224 / bgViewWidth;
            textureviewLayoutParams.topMargin = rootViewHeight * 16 / bgViewHeight;
            rlGroup1v1TeacherRtcBg.setLayoutParams(textureviewLayoutParams);
            RelativeLayout.LayoutParams textureviewLayoutParams22 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textureviewLayoutParams22.width = rootViewWidth * 224 / bgViewWidth;
            textureviewLayoutParams22.height = rootViewHeight * 168 / bgViewHeight;
            textureviewLayoutParams22.addRule(RelativeLayout.CENTER_IN_PARENT);
            pTeacherView.setLayoutParams(textureviewLayoutParams22);
            LinearLayout.LayoutParams textureviewLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textureviewLayoutParams2.width = rootViewWidth * 576 / bgViewWidth;
            textureviewLayoutParams2.height = rootViewHeight * 392 / bgViewHeight;
            textureviewLayoutParams2.gravity = Gravity.CENTER;
            rlGroup3v31v1RtcBg.setLayoutParams(textureviewLayoutParams2);
            RelativeLayout.LayoutParams textureviewLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textureviewLayoutParams3.leftMargin = rootViewWidth * 64 / bgViewWidth;
            textureviewLayoutParams3.rightMargin = rootViewWidth * 64 / bgViewWidth;
            textureviewLayoutParams3.topMargin = rootViewWidth * 14 / bgViewHeight;
            textureviewLayoutParams3.bottomMargin = rootViewWidth * 14 / bgViewHeight;
            textureviewLayoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            pStudentView.setLayoutParams(textureviewLayoutParams3);
        } else {
            // Phone: PPT box at the bottom-left, teacher box at the top-right; a 1336-pixel-wide
            // root gives the teacher box 1336 * 164 / 668 = 328 px of width.
            bgViewWidth = 668;
            bgViewHeight = 375;
            ppttextureviewLayoutParams.width = rootViewWidth * 456 / bgViewWidth;
            ppttextureviewLayoutParams.height = rootViewHeight * 260 / bgViewHeight;
            ppttextureviewLayoutParams.leftMargin = rootViewWidth * 12 / bgViewWidth;
            ppttextureviewLayoutParams.bottomMargin = rootViewHeight * 59 / bgViewHeight;
            ppttextureviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlGroup1v1PptRtcBg.setLayoutParams(ppttextureviewLayoutParams);
            RelativeLayout.LayoutParams textureviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textureviewLayoutParams.width = rootViewWidth * 164 / bgViewWidth;
            textureviewLayoutParams.height = rootViewHeight * 110 / bgViewHeight;
            textureviewLayoutParams.rightMargin = rootViewWidth * 12 / bgViewWidth;
            textureviewLayoutParams.topMargin = rootViewHeight * 62 / bgViewHeight;
            textureviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlGroup1v1TeacherRtcBg.setLayoutParams(textureviewLayoutParams);
            RelativeLayout.LayoutParams textureviewLayoutParams22 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The inner teacher frame is centered in its container rather than filling it.
            textureviewLayoutParams22.width = rootViewWidth * 128 / bgViewWidth;
            textureviewLayoutParams22.height = rootViewHeight * 97 / bgViewHeight;
            textureviewLayoutParams22.addRule(RelativeLayout.CENTER_IN_PARENT);
            pTeacherView.setLayoutParams(textureviewLayoutParams22);
            LinearLayout.LayoutParams textureviewLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textureviewLayoutParams2.width = rootViewWidth * 328 / bgViewWidth;
            textureviewLayoutParams2.height = rootViewHeight * 220 / bgViewHeight;
            textureviewLayoutParams2.gravity = Gravity.CENTER;
            rlGroup3v31v1RtcBg.setLayoutParams(textureviewLayoutParams2);
            RelativeLayout.LayoutParams textureviewLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textureviewLayoutParams3.leftMargin = rootViewWidth * 32 / bgViewWidth;
            textureviewLayoutParams3.rightMargin = rootViewWidth * 32 / bgViewWidth;
            textureviewLayoutParams3.topMargin = rootViewWidth * 6 / bgViewHeight;
            textureviewLayoutParams3.bottomMargin = rootViewWidth * 6 / bgViewHeight;
            textureviewLayoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            pStudentView.setLayoutParams(textureviewLayoutParams3);
        }

    }

    /**
     * Sets up both tiles before any video source exists: statuses, the teacher surface and rounded
     * corners.
     */
    private void initVideoView() {
        // Both tiles are put in playback mode with audio and video flagged on.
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

        //初始化 个人信息
        myRtcStatus = new GroupClassUserRtcStatus();
        GroupHonorStudent student = new GroupHonorStudent("Group1v1Speech1v6BackPager:initVideoView");//传入当前Log类的信息
        student.setStuId(myStuId);
        student.setStuName(mILiveRoomProvider.getDataStorage().getUserInfo().getShowName());
        student.setEnName(mILiveRoomProvider.getDataStorage().getUserInfo().getEnglishName());
        student.setMe(true);
        student.setTeacher(false);
        myRtcStatus.setGroupHonorStudent(student);
        myRtcStatus.setJoined(true);
        myRtcStatus.setVideoPrepared(true);
        pStudentView.setUserStatus(myRtcStatus);
        pStudentView.invalidate();

        //初始化 老师信息
        mTeacherRtcStatus = new GroupClassUserRtcStatus();
        mTeacherRtcStatus.setJoined(true);
        mTeacherRtcStatus.setVideoPrepared(true);
        pTeacherView.setUserStatus(mTeacherRtcStatus);
        pTeacherView.invalidate();
        // The teacher surface is created in code and starts invisible; initTeacherVideo() gives it
        // a source and makes it visible.
        svVideoTeacher = new SurfaceTextureView(mContext);
        svVideoTeacher.setVisibility(View.INVISIBLE);
        //正常通讯
        pTeacherView.changeVideoState(RTCVideoState.CONNECTED);
        pTeacherView.setVideoView(svVideoTeacher);
        // Rounded clipping uses view outline providers, which exist from Lollipop on; older
        // devices keep square corners.
        if (svVideoTeacher != null && ppt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radius = XesDensityUtils.dp2px(8.0f);
                svVideoTeacher.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                svVideoTeacher.setClipToOutline(true);
                ppt.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                ppt.setClipToOutline(true);
            }
        }
        // The PPT surface stays hidden until initPlayer() attaches its source.
        if (ppt != null) {
            ppt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests the CameraX provider asynchronously; nothing is bound to the camera here.
     */
    private void initCameraView() {
        // The listener runs on the main thread, so processCameraProvider and the views touched in
        // bindPreview() are written only from the UI thread.
        Executor executor = ContextCompat.getMainExecutor(mContext);
        mPreviewView = new LivePreviewView(mContext);
        final ListenableFuture<ProcessCameraProvider> cameraProviderProvider = ProcessCameraProvider.getInstance(mContext);
        cameraProviderProvider.addListener(new Runnable() {
            @Override
            public void run() {
                // A failed or interrupted future is only logged and leaves processCameraProvider
                // null; startPreview() then skips binding but still shows the tile and the start
                // view.
                try {
                    // Camera provider is now guaranteed to be available
                    processCameraProvider = cameraProviderProvider.get();
                    bindPreview();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }, executor);


    }
    /**
     * Only builds the front-lens selector and puts the preview view into the student tile; the
     * CameraX bind itself happens later in startPreview(), after the permission step.
     */
    void bindPreview() {

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                .build();

        pStudentView.changeVideoState(RTCVideoState.CONNECTED);
        pStudentView.setVideoView(mPreviewView);

    }


    /**
     * 初始化+显示视频 （老师 和 PPT）
     */
    public void initPlayer() {
        // renderId stays 0 when the "get_player_id" action returns null; the teacher and PPT crops
        // always share the same id.
        long renderId = 0;
        PluginActionData pluginActionData = mILiveRoomProvider.doPluginAction(PluginActionData.obtainData("get_player_id"));
        if (pluginActionData != null) {
            renderId = pluginActionData.getLong("id");
        }
        //老师
        initTeacherVideo(renderId);
        //ppt
        initPptVideo(renderId);

    }

    /**
     * Crops the right quarter (0.75 to 1) and the top 0.44444445, about 4/9, of the shared player
     * render for the teacher tile.
     */
    private void initTeacherVideo(long renderId) {
        RectF rectF = new RectF();
        //右侧
        rectF.left = 0.75f;
        rectF.right = 1;
        //上半部分
        rectF.top = 0f;
        rectF.bottom = 0.44444445f;
        liveSurfaceCreateTea = new LiveSurfaceCreate(renderId, rectF, 0, isRtcPlay);
        svVideoTeacher.setSurfaceCreate(liveSurfaceCreateTea);
        svVideoTeacher.setVisibility(View.VISIBLE);

    }

    /**
     * PPT takes the left three quarters at full height, the horizontal complement of the teacher's
     * right-quarter column, so the two tiles split one render side by side.
     */
    private  void initPptVideo(long renderId){
        RectF rectF = new RectF();
        //左侧
        rectF.left = 0;
        rectF.right = 0.75f;
        //全高
        rectF.top = 0f;
        rectF.bottom = 1f;
        liveSurfaceCreatePPt = new LiveSurfaceCreate(renderId, rectF,
                0 ,isRtcPlay);
        ppt.setSurfaceCreate(liveSurfaceCreatePPt);
        ppt.setVisibility(View.VISIBLE);
    }
    @Override
    public void showStartView() {
        showStartAnim();
        playLavBg();
        // isShow is set before the delayed step, so it is already true during the one-second wait;
        // CloseView() resets it two seconds after closing starts.
        isShow = true;
        // The one-second delay lets the 300 ms entrance pop finish and gives the title group a
        // laid-out position, which showMoveView() reads to compute its targets.
        postDelayed( new Runnable() {
            @Override
            public void run() {
                initPlayer();
                showMoveView();
                setMsgPagerVisibility(false);
            }
        }, 1000);


    }

    @Override
    public void start() {
        // 打开摄像头
        checkPermission();

    }

    private void checkPermission() {
        XesPermission.checkPermissionHave(mContext, 201);
        XesPermission.checkPermissionHave(mContext, 202);
        //判断
        int checkId = 201;
        // Casts mContext to Activity, so this pager must be built with an Activity context. The
        // callback does not read allPermissionHas; startPreview() runs one second after it in
        // every case.
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean allPermissionHas) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPreview();
                    }
                }, 1000);
            }
        }, checkId);
    }

    /**
     * Attaches and binds the camera preview, then starts the visible sequence.
     */
    private void startPreview() {
        // The tile is marked connected even when no camera ends up bound.
        pStudentView.changeVideoState(RTCVideoState.CONNECTED);
        mPreviewView.setVisibility(View.VISIBLE);
        // CloseView() removes mPreviewView from the tile, so a later start re-adds it only when it
        // has no parent, which keeps one view from being added to two parents.
        if (mPreviewView.getParent() == null) {
            pStudentView.setVideoView(mPreviewView);
        }
        if (processCameraProvider != null) {
            // Unbinding the previous Preview first keeps a single Preview bound across repeated
            // starts.
            if (preview != null) {
                processCameraProvider.unbind(preview);
            }
            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(mPreviewView.createSurfaceProvider());
            try {
                Activity activity = (Activity) mContext;
                // Binding to the Activity as LifecycleOwner ties the camera to its lifecycle; the
                // IllegalArgumentException CameraX raises when no camera matches the front-lens
                // selector is only logged.
                processCameraProvider.bindToLifecycle((LifecycleOwner) activity, cameraSelector, preview);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        pStudentView.invalidateVideoUI();
        // The start animation is always triggered from here, after the camera setup attempt,
        // whether or not binding succeeded.
        showStartView();
    }

    private void playLavBg() {
        // With no view nothing is loaded, which leaves lavTitleBitmap null.
        if (lavBg == null) {
            return;
        }
        lavBg.useHardwareAcceleration();
        String imagePath = "live_business_group_1v1/bg/" + "images";
        String jsonPath = "live_business_group_1v1/bg/" + "data.json";
        TextDelegate mTextDelegate = new TextDelegate(lavBg);
        // The ${text1} text layer shows strSpeakVideo until hideLavTitle() blanks it or a result
        // animation replaces it.
        mTextDelegate.setText("${text1}", strSpeakVideo);
        lavBg.setTextDelegate(mTextDelegate);

        //设置部分图片替换
        final String[] targetFileNames = new String[]{"img_0.png", "img_1.png", "img_3.png", "img_4.png", "img_5.png"};
        // Target-file bitmaps load straight from assets by the given path; the view, width and
        // height arguments are not used.
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagePath, jsonPath) {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String path, String fileName, int width, int height) {
                return getBitMapFromAssets(path, mContext);
            }
        };
        // The title image is read once here and cached for showLavTitle().
        lavTitleBitmap = bubbleEffectInfo.getBitMapFromAssets(targetFileNames[0], lavBg.getContext());
        // Marks these five file names as targets for fetchTargetBitMap; img_2.png is not among
        // them.
        bubbleEffectInfo.setTargetFileFilter(targetFileNames);

        lavBg.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);

        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String name = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavBg, name, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };

        lavBg.setImageAssetDelegate(imageAssetDelegate);
        // Each font the animation asks for is served as the default bold-italic typeface, whatever
        // family it names.
        lavBg.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            }
        });
        lavBg.playAnimation();
        // The background keeps looping until CloseView()'s delayed task cancels it.
        lavBg.loop(true);
    }

    /**
     * Entrance: plays sound index 0, fades the background and title in, and pops the title.
     */
    private void showStartAnim() {
        playAcc(0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(lavBg, "alpha", 0f, 1f);
        alpha.setDuration(200);
        ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "alpha", 0f, 1f);
        titleAlpha.setDuration(200);
        // The title scale runs 0 → 1.2 → 1 → 1.2 → 1 within 300 ms, while the two fades take 200
        // ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0f, 1.2f, 1f,1.2f, 1f);
        scaleX.setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0f, 1.2f, 1f,1.2f, 1f);
        scaleY.setDuration(300);
        animatorSet.playTogether(alpha, titleAlpha, scaleX, scaleY);
        animatorSet.start();
    }


    @Override
    public void showMoveView() {
        playSound(R.raw.live_business_group_1v1_move);
        //获取整个View的右边位置，以及顶部和底部距离父View的距离
        int rightLLGroup3v31v1a = llGroup3v31v1aCenter.getRight();
        int bottomLLGroup3v31v1a = llGroup3v31v1aCenter.getBottom();
        int topLLGroup3v31v1a = llGroup3v31v1aCenter.getTop();
        //获取View的宽和高
        int widthLLGroup3v31v1a = llGroup3v31v1aCenter.getWidth();
        int heightLLGroup3v31v1a = llGroup3v31v1aCenter.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        //X轴
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 1f, 0.5f);
        scaleX.setInterpolator(getMoveInterpolator());
        scaleX.setDuration(500);
        //Y轴
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 1f, 0.5f);
        scaleY.setInterpolator(getMoveInterpolator());
        scaleY.setDuration(500);
        //计算最后View到达的位置
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            targetX = rootView.getRight() - rightLLGroup3v31v1a + widthLLGroup3v31v1a * 0.25f - rootViewWidth * 220 / bgViewWidth;
            targetY = rootView.getTop() - topLLGroup3v31v1a - heightLLGroup3v31v1a * 0.25f + rootViewHeight * 16 / bgViewHeight;
        } else {
            targetX = rootView.getRight() - rightLLGroup3v31v1a + widthLLGroup3v31v1a * 0.25f - rootViewWidth * 12 / bgViewWidth;
            targetY = rootView.getBottom() - bottomLLGroup3v31v1a + heightLLGroup3v31v1a * 0.25f - rootViewHeight * 70 / bgViewHeight;
        }
        // targetX and targetY stay in fields so showRecoverView() can animate back from exactly
        // this offset.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", 0f, targetX);
        translationX.setInterpolator(getMoveInterpolator());
        translationX.setDuration(500L);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", 0f, targetY);
        translationY.setInterpolator(getMoveInterpolator());
        translationY.setDuration(500L);
        // The PPT and teacher containers grow from 0 and fade in alongside the move, all with the
        // same 500 ms duration and interpolator.
        ObjectAnimator signalAlpha = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "alpha", 0f, 1f);
        signalAlpha.setInterpolator(getMoveInterpolator());
        signalAlpha.setDuration(500L);

        ObjectAnimator groupAlpha = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "alpha", 0f, 1f);
        groupAlpha.setInterpolator(getMoveInterpolator());
        groupAlpha.setDuration(500L);

        ObjectAnimator signalscaleX = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "scaleX", 0f, 1f);
        signalscaleX.setInterpolator(getMoveInterpolator());
        signalscaleX.setDuration(500);

        ObjectAnimator signalscaleY = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "scaleY", 0f, 1f);
        signalscaleY.setInterpolator(getMoveInterpolator());
        signalscaleY.setDuration(500);

        ObjectAnimator groupScaleX = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "scaleX", 0f, 1f);
        groupScaleX.setInterpolator(getMoveInterpolator());
        groupScaleX.setDuration(500);

        ObjectAnimator groupScaleY = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "scaleY", 0f, 1f);
        groupScaleY.setInterpolator(getMoveInterpolator());
        groupScaleY.setDuration(500);
        animatorSet.playTogether(scaleX, scaleY, translationX, translationY, signalAlpha,groupAlpha,
                signalscaleX, signalscaleY,groupScaleX, groupScaleY);
        animatorSet.start();

        // The title is hidden once the 500 ms move has finished.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLavTitle();
            }
        }, 500);
    }

    /**
     * The ribbon has only a JSON path, with an empty image path, and no loop is set on it.
     */
    private void playLavRibbon() {
        lavRibbon.useHardwareAcceleration();

        String jsonPath = "live_business_group_1v1/ribbon/" + "data.json";
        final LottieEffectInfo effectInfo = new LottieEffectInfo("", jsonPath);

        lavRibbon.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext), null);

        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String name = asset.getFileName();
                return effectInfo.fetchBitmapFromAssets(lavRibbon, name, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };

        lavRibbon.setImageAssetDelegate(imageAssetDelegate);
        lavRibbon.playAnimation();
    }

    /**
     * Praise result: switches the background text, plays sound index 1 and loads the great assets
     * into lavGreat.
     */
    private void playLavGreat() {

        // The background text is switched to the praise string before the result animation plays
        // over it.
        TextDelegate mTextDelegate = new TextDelegate(lavBg);
        mTextDelegate.setText("${text1}", strSpeakPraiseVideo);
        lavBg.setTextDelegate(mTextDelegate);

        playAcc(1);
        lavGreat.setVisibility(View.VISIBLE);
        lavGreat.useHardwareAcceleration();

        String imagePath = "live_business_group_1v1/great/" + "images";
        String jsonPath = "live_business_group_1v1/great/" + "data.json";
        final LottieEffectInfo effectInfo = new LottieEffectInfo(imagePath, jsonPath);

        lavGreat.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext), null);

        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String name = asset.getFileName();
                return effectInfo.fetchBitmapFromAssets(lavGreat, name, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };

        lavGreat.setImageAssetDelegate(imageAssetDelegate);
        lavGreat.playAnimation();
    }

    /**
     * Same steps as playLavGreat(), but with the encouragement string, sound index 2 and the
     * comeon assets, loaded into the same lavGreat view.
     */
    private void playLavComeOn() {

        TextDelegate mTextDelegate = new TextDelegate(lavBg);
        mTextDelegate.setText("${text1}", strSpeakEncourageVideo);
        lavBg.setTextDelegate(mTextDelegate);

        playAcc(2);
        lavGreat.setVisibility(View.VISIBLE);
        lavGreat.useHardwareAcceleration();

        String imagePath = "live_business_group_1v1/comeon/" + "images";
        String jsonPath = "live_business_group_1v1/comeon/" + "data.json";
        final LottieEffectInfo effectInfo = new LottieEffectInfo(imagePath, jsonPath);

        lavGreat.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext), null);

        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String name = asset.getFileName();
                return effectInfo.fetchBitmapFromAssets(lavGreat, name, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };

        lavGreat.setImageAssetDelegate(imageAssetDelegate);
        lavGreat.playAnimation();
    }

    /**
     * Reverses showMoveView(): the title animates from the stored targetX/targetY back to 0 and
     * from scale 0.5 back to 1, and the PPT and teacher containers fade out, all without the move
     * interpolator. If showMoveView() never ran, both targets are 0 and the group only rescales.
     */
    public void showRecoverView() {
        playSound(R.raw.live_business_group_1v1_move);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0.5f, 1f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0.5f, 1f);
        scaleY.setDuration(500);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", targetX, 0f);
        translationX.setDuration(500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", targetY, 0f);
        translationY.setDuration(500);
        ObjectAnimator signalAlpha = ObjectAnimator.ofFloat(rlGroup1v1PptRtcBg, "alpha", 1f, 0f);
        signalAlpha.setDuration(500);
        ObjectAnimator groupAlpha = ObjectAnimator.ofFloat(rlGroup1v1TeacherRtcBg, "alpha", 1f, 0f);
        groupAlpha.setDuration(500);



        animatorSet.playTogether(scaleX, scaleY, translationX, translationY, signalAlpha, groupAlpha);
        animatorSet.start();
    }

    @Override
    public void CloseView() {
        // updateLavBg() restores the title image and re-lays the title group before the recover
        // animation starts from the stored offsets.
        updateLavBg();
        showRecoverView();
        if (reportedSuccess) {
            playLavGreat();
            playLavRibbon();
        } else {
            playLavComeOn();
        }
        // Teardown waits 2 s so the result animation can play first; it is posted through
        // LiveMainHandler instead of the pager's own postDelayed.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pStudentView.changeVideoState(RTCVideoState.NO_VIDEO);
                // Detaching mPreviewView here is what lets startPreview() re-add it on the next
                // start.
                if (mPreviewView != null) {
                    mPreviewView.setVisibility(View.GONE);
                    pStudentView.removeVideoView(mPreviewView);
                }
                // Unbinding releases the camera, and the null reset means onDestroy()'s identical
                // guarded step finds nothing left to unbind.
                if (processCameraProvider != null) {
                    if (preview != null) {
                        processCameraProvider.unbind(preview);
                        preview = null;
                    }
                }

                pStudentView.invalidateVideoUI();
                isShow = false;
                if (lavBg != null) {
                    lavBg.cancelAnimation();
                }
                // The action is told to close only after the camera is released and the background
                // stopped.
                if (mGroup1v1Action != null) {
                    mGroup1v1Action.closeCallback();
                }
                setMsgPagerVisibility(true);
                // onCreate(null) is called on each kept LiveSurfaceCreate; both fields are null if
                // initPlayer() never ran.
                if(liveSurfaceCreateTea!=null){
                    liveSurfaceCreateTea.onCreate(null);
                }
                if(liveSurfaceCreatePPt!=null){
                    liveSurfaceCreatePPt.onCreate(null);
                }
            }
        }, 2000);
    }

    /**
     * Hides the title by swapping asset image_0 for a transparent 1x1 bitmap and setting ${text1}
     * to an empty string.
     */
    private void hideLavTitle() {
        if (lavBg != null) {
            lavBg.updateBitmap("image_0", createAlphaBitmap());
            TextDelegate mTextDelegate = new TextDelegate(lavBg);
            mTextDelegate.setText("${text1}", "");
            lavBg.setTextDelegate(mTextDelegate);
        }
    }

    private void showLavTitle() {
        // lavTitleBitmap is null if playLavBg() returned early because lavBg was missing.
        lavBg.updateBitmap("image_0", lavTitleBitmap);
    }

    private void updateLavBg() {
        showLavTitle();
        // Images 1, 3, 4 and 5 are blanked with transparent bitmaps while the title image comes
        // back.
        lavBg.updateBitmap("image_1", createAlphaBitmap());
        lavBg.updateBitmap("image_3", createAlphaBitmap());
        lavBg.updateBitmap("image_4", createAlphaBitmap());
        lavBg.updateBitmap("image_5", createAlphaBitmap());
        // The title group is re-laid to fill its parent and pushed down by a scaled margin; on a
        // 1620-pixel-tall pad root, 1620 * 130 / 810 = 260 px.
        RelativeLayout.LayoutParams textureviewLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            textureviewLayoutParams2.topMargin = rootViewHeight * 130 / bgViewHeight;
        } else {
            textureviewLayoutParams2.topMargin = rootViewHeight * 43 / bgViewHeight;
        }
        llGroup3v31v1aCenter.setLayoutParams(textureviewLayoutParams2);
    }

    private Bitmap createAlphaBitmap() {
        // A new 1x1 ARGB_4444 bitmap starts with every pixel zero, fully transparent; each call
        // returns a fresh one.
        Bitmap mFrontBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        mFrontBitmap.setHasAlpha(true);
        return mFrontBitmap;
    }

    @Override
    public void updateItemEnergyView(final int x, final int y) {
        super.updateItemEnergyView(x, y);
        // After the superclass handles the update, x is also passed to the student tile's
        // smoothAddEnergyNum.
        pStudentView.smoothAddEnergyNum(x);
    }

    @Override
    public void setRemoteVolumeReduce(boolean isReduce) {

    }

    @Override
    public int getLayoutId() {
        // The layout resource reaches the superclass through the constructor instead.
        return 0;
    }

    @Override
    public void onResume() {
        // Only the student tile is redrawn on resume.
        pStudentView.invalidate();
    }


    @Override
    public void onDestroy() {
        // The teacher surface was created by this pager in initVideoView(), so it is detached and
        // destroyed here; the Preview unbind repeats CloseView()'s guarded step for a page
        // destroyed before closing.
        super.onDestroy();
        svVideoTeacher.setSurfaceCreate(null);
        svVideoTeacher.destroy();
        if (processCameraProvider != null) {
            if (preview != null) {
                processCameraProvider.unbind(preview);
                preview = null;
            }
        }
        if(soundPoolHelper!=null){
            soundPoolHelper.release();
        }
    }
}
