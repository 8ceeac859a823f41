/*
 * Runs the local student's one-on-one speech stage inside the 3v3 group class. It binds the
 * student's own RTC tile and plays a zoom-in and looping Lottie background. It then shrinks the
 * center panel and slides it to the bottom-right corner while the student speaks. On close it
 * moves the panel back and plays a praise or an encouragement effect. start() checks permissions
 * and, only when group honor data is already set, builds the tile and runs showStartView. Speech
 * reports arrive through reportSpeak into noteSpeaking, which sets the reportedSuccess flag that
 * CloseView reads. Timing rests on delayed posts: 3000 ms before the move, 800 ms more before the
 * quick-setting pop, and 3000 ms after close before the close callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * Implements OnUserClickListener so that a click on the student tile opens an RtcItemPopupWindow
 * with audio and video toggles.
 */
public class Group1v1Speech3v3Pager extends Group1v1BasePager implements OnUserClickListener {
    private View rootView;
    private LottieAnimationView lavBg;
    private LottieAnimationView lavRibbon;
    private LinearLayout llGroup3v31v1aCenter;
    private View clGroup3v3Inter;
    private TextView tvNoSee;
    private Student3v3View pStudentView;
    private RelativeLayout rlGroup3v31v1RtcBg;

    /**
     * Set to true only when the move animation's translationY finishes. It decides whether an
     * audio toggle from the popup shows the quick-setting pop, and whether reopening the camera
     * resets cameraCloseTimes.
     */
    private boolean isOnStage = false;
    private LottieAnimationView lavGreat;
    private static final int speechType = 5;
    private SurfaceTextureView svVideoMine;
    private float radius;
    private TextView selectedNameView;
    private ConfirmAlertDialog confirmAlertDialog;
    /**
     * Assigned in initMyItemView; vInvalidate redraws the tile only once this is non-null.
     */
    private GroupClassUserRtcStatus myRtcStatus;


    /**
     * At most one popup is kept; onUserClick dismisses the previous one before it builds a new
     * one.
     */
    RtcItemPopupWindow popupWindow;
    /**
     * Attached to the student's own tile. The audio toggle calls executeUserAction directly and
     * then checks the quick-setting pop. The video toggle does not mute anything; it opens the
     * same popup as a tile click.
     */
    UserVideoActionListener onStudentViewClickListener = new UserVideoActionListener() {
        @Override
        public void onMuteAudio(UserRTCStatus status, boolean mute) {
            // The first argument means "open", so it is the inverse of mute; false as the second
            // argument selects audio, matching muteAudio below.
            executeUserAction(!mute, false);
            GroupClassUserRtcStatus myRtcStatus = getUserRtcStatus(myStuId);
            checkAndShowQuickSettingPop(myRtcStatus);
        }

        @Override
        public void onMuteVideo(UserRTCStatus status, boolean mute) {
            onUserClick(status, pStudentView);
        }
    };

    /**
     * The numeric student id is parsed from the user info, with 0 given as the default when the id
     * does not parse; vInvalidate and the renderer lookup compare against this value.
     */
    public Group1v1Speech3v3Pager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean isArts, Group1v1Action group1v1Action, RtcServer rtcServer) {
        super(iLiveRoomProvider, baseLivePluginDriver, isArts, group1v1Action);
        mRtcServer = rtcServer;
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_group3v3_1v1_new;
    }

    @Override
    public void initViews() {
        rootView = findViewById(R.id.group3v3_group_1v1);
        lavBg = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_bg);
        lavRibbon = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_ribbon);
        llGroup3v31v1aCenter = (LinearLayout) findViewById(R.id.ll_group3v3_1v1_center);
        lavGreat = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_great);
        rlGroup3v31v1RtcBg = (RelativeLayout) findViewById(R.id.rl_group3v3_1v1_rtc_bg);
        clGroup3v3Inter = findViewById(R.id.cl_group3v3_inter);
        tvNoSee = (TextView) clGroup3v3Inter.findViewById(R.id.tv_group3v3_inter_left);
        pStudentView = (Student3v3View) findViewById(R.id.sv_group_photo_video_mine);
        rlFinishSpeech = (RelativeLayout) findViewById(R.id.rl_finish_speech);
        tvFinishSpeech = (TextView) findViewById(R.id.tv_finish_speech);
        lvFinishSpeechOK = (LottieAnimationView) findViewById(R.id.lv_finish_speech_btn_ok);
        // The finish-speech button stays disabled until updateStopTextView enables it.
        rlFinishSpeech.setEnabled(false);
        rlFinishSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGroup1v1Action.finishSpeak(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setGroupHonorGroups3v3(GroupHonorGroups3v3 groupHonorGroups3v3) {
        super.setGroupHonorGroups3v3(groupHonorGroups3v3);
        if (mGroupHonorGroups3v3 != null && mGroupHonorGroups3v3.getSelfGroup() != null
                && mGroupHonorGroups3v3.getSelfGroup().getList() != null) {
            if (mGroupHonorGroups3v3.getSelfGroup().getList().size() > 0) {
                mGroupHonorStudent = mGroupHonorGroups3v3.getSelfGroup().getList().get(0);
            }
        }
    }

    private void initMyItemView() {
        // Prepares the local tile: streamState(true), data storage, both listeners, and the
        // current RTC status.
        streamState(true);
        pStudentView.setDataStorage(mILiveRoomProvider.getDataStorage(), mBaseLivePluginDriver.getInitModuleJsonStr());
        pStudentView.setOnUserClickListener(this);
        pStudentView.setUserVideoActionListener(onStudentViewClickListener);
        myRtcStatus = getUserRtcStatus(myStuId);
        // A camera that is already closed on entry counts as one close; for example, video off
        // gives 1 and video on gives 0, and muteVideo then increments or resets from this value.
        cameraCloseTimes = !myRtcStatus.isVideoOpen() ? 1 : 0;
        pStudentView.setUserStatus(myRtcStatus);
        // 先开视频，再开音频
        pStudentView.setOpenVideo(true);
        pStudentView.setOpenAudio(true);
        // The renderer view is fetched from the RTC server by the local id; when it is null, the
        // tile is drawn without a video surface.
        SurfaceView renderView = mRtcServer.obtainRendererView(myStuId);
        //设置渲染视图
        if (renderView != null) {
            pStudentView.setVideoView(renderView);
        }
        pStudentView.invalidate();
    }

    @Override
    public void showStartView() {
        showStartAnim();
        playLavBg();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showMoveView();
                setMsgPagerVisibility(false);
                // isShow gates noteSpeaking, so speech reported before this 3000 ms mark is not
                // counted.
                isShow = true;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAndShowQuickSettingPop(getUserRtcStatus(myStuId));
                    }
                }, 800);
            }
        }, 3000);
        startRecord();
        showStartExtraGoldTip();
    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();
        mGroup1v1Action.startRecord();
    }

    @Override
    public void showStartExtraGoldTip() {
        // The camera-award sound plays only when hasExtraGold() is true.
        if (!hasExtraGold()) {
            return;
        }
        playSound(R.raw.live_business_open_camera_award);
    }

    //开播动画,开麦开视频权限检查

    @Override
    public void start() {
        // Permission checks run first, because they build the tile and start the animations; the
        // message pager is then hidden.
        onCheckPermission();
        setMsgPagerVisibility(false);
    }

    private void onCheckPermission() {
        // The result of this first check is not kept; only the second check below decides the
        // toast.
        XesPermission.checkPermissionHave(mContext, 201);
        boolean recordPermission = XesPermission.checkPermissionHave(mContext, 202);
        // Without group honor data, no tile and no start animation are set up, although the toast
        // can still appear.
        if (null != mGroupHonorGroups3v3) {
            initMyItemView();
            showStartView();
        }
        if (!recordPermission) {
            XesToastUtils.showToastLong(mContext, "麦克风故障，请检查");
        }
    }

    private void playLavBg() {
        //开启硬件加速
        lavBg.useHardwareAcceleration();
        //设置资源根路径
        String folderPath = "live_business_group_1v1/bg/";
        String relateImagePath = folderPath + "images";
        String jsonAssetsPath = folderPath + "data.json";
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakVideo);
        lavBg.setTextDelegate(textDelegate);

        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(relateImagePath, jsonAssetsPath) {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView view, String bubbleImagePath, String name, int w, int h) {
                return getBitMapFromAssets(bubbleImagePath, Group1v1Speech3v3Pager.this.mContext);
            }
        };
        // File names handed to the effect info's target filter; the overridden fetchTargetBitMap
        // above reads these bitmaps from the given asset path with getBitMapFromAssets.
        String[] repalcePath = {"img_1.png", "img_3.png", "img_4.png", "img_5.png"};
        bubbleEffectInfo.setTargetFileFilter(repalcePath);
        // The image folder is null because every bitmap comes from the ImageAssetDelegate set
        // next.
        lavBg.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavBg, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavBg.setImageAssetDelegate(imageAssetDelegate);
        lavBg.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            }
        });
        lavBg.playAnimation();
        // loop(true) keeps the background repeating; CloseView later swaps its images through
        // updateLavBg.
        lavBg.loop(true);

    }


    /**
     * 开场缩放动画
     */
    private void showStartAnim() {
        // playAcc(0) starts the opening sound. The background fades in over 200 ms while the
        // center panel fades in over 200 ms and scales from 0 to full size over 500 ms, all in one
        // AnimatorSet.
        playAcc(0);
        //缩放动画 zoom anim
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator oaAlphaBg = ObjectAnimator.ofFloat(lavBg, "alpha", 0, 1f);
        oaAlphaBg.setDuration(200);
        ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "alpha", 0, 1f);
        oaAlpha.setDuration(200);
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0, 1f);
        oaScaleX.setInterpolator(getScaleInterpolator());
        oaScaleX.setDuration(500);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0, 1f);
        oaScaleY.setInterpolator(getScaleInterpolator());
        oaScaleY.setDuration(500);
        animatorSet1.playTogether(oaAlphaBg, oaAlpha, oaScaleX, oaScaleY);
        animatorSet1.start();
    }


    /**
     * Computed in showMoveView and reused by showRecoverView to run the slide in reverse; before
     * any move they stay 0.
     */
    private float targetX;
    private float targetY;

    @Override
    public void showMoveView() {
        int right = llGroup3v31v1aCenter.getRight();
        int bottom = llGroup3v31v1aCenter.getBottom();
        int containerWidth = llGroup3v31v1aCenter.getWidth();
        int containerHeight = llGroup3v31v1aCenter.getHeight();
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator oaAlphaBg = ObjectAnimator.ofFloat(lavBg, "alpha", 1, 0f);
        oaAlphaBg.setDuration(200);
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 1f, 0.6f);
        oaScaleX.setInterpolator(getMoveInterpolator());
        oaScaleX.setDuration(500);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 1f, 0.6f);
        oaScaleY.setInterpolator(getMoveInterpolator());
        oaScaleY.setDuration(500);


        // The scale pivot is the view's center by default, so scaling to 0.6 pulls each edge in by
        // 0.2 of the size. For example, with root right 1000, panel right 800, width 500 and 10 dp
        // equal to 30 px, targetX = 200 + 100 - 30 = 270. The scaled right edge ends at 800 - 100
        // + 270 = 970, which is 30 px inside the root.
        targetX = rootView.getRight() - right + containerWidth * 0.2f - XesDensityUtils.dp2px(10f);
        targetY = rootView.getBottom() - bottom + containerHeight * 0.2f - XesDensityUtils.dp2px(10f);

        ObjectAnimator translationX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", 0, targetX);
        translationX.setInterpolator(getMoveInterpolator());
        translationX.setDuration(500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", 0, targetY);
        translationY.setInterpolator(getMoveInterpolator());
        translationY.setDuration(500);

        // The listener sits on translationY only; since all five animators run 500 ms, its end
        // marks the end of the whole move.
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOnStage = true;
            }
        });

        animatorSet1.playTogether(oaAlphaBg, oaScaleX, oaScaleY, translationX, translationY);
        animatorSet1.start();
        // showVideoSuccess is posted after a fixed 500 ms, matching the animation length rather
        // than waiting for the animator's end.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroup1v1Action.showVideoSuccess();
            }
        }, 500);
    }


    private void playLavRibbon() {
        // Plays the ribbon once (no loop) with an empty image path, so every bitmap comes from the
        // effect info's fetchBitmapFromAssets.
        lavRibbon.useHardwareAcceleration();
        final String jsonAssetsPath = "live_business_group_1v1/ribbon/"
                + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("", jsonAssetsPath);
        lavRibbon.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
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

    private void playLavGreat() {
        // The praise string goes into the background animation's ${text1}, not into lavGreat;
        // playAcc(1) plays the praise sound.
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakPraiseVideo);
        lavBg.setTextDelegate(textDelegate);
        playAcc(1);
        lavGreat.setVisibility(View.VISIBLE);
        //开启硬件加速
        lavGreat.useHardwareAcceleration();
        //设置资源根路径
        String folderPath = "live_business_group_1v1/great/";
        String relateImagePath = folderPath + "images";
        String jsonAssetsPath = folderPath + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(relateImagePath,
                jsonAssetsPath);
        // Unlike the background, the folder path is passed as Lottie's image asset folder here.
        lavGreat.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), folderPath);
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

    private void playLavComeOn() {
        // Mirrors playLavGreat with the encouragement string, playAcc(2) and the comeon assets. It
        // reuses the lavGreat view, so CloseView plays either this effect or the praise one, never
        // both.
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakEncourageVideo);
        lavBg.setTextDelegate(textDelegate);
        playAcc(2);
        lavGreat.setVisibility(View.VISIBLE);
        //开启硬件加速
        lavGreat.useHardwareAcceleration();
        //设置资源根路径
        String folderPath = "live_business_group_1v1/comeon/";
        String relateImagePath = folderPath + "images";
        String jsonAssetsPath = folderPath + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(relateImagePath,
                jsonAssetsPath);
        lavGreat.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), folderPath);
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
     * Reverses showMoveView with the stored targetX and targetY. The background fades back in over
     * 200 ms while the panel scales from 0.6 to 1 and translates back to 0 over 500 ms.
     */
    public void showRecoverView() {
        playSound(R.raw.live_business_group_1v1_move);
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator oaAlphaBg = ObjectAnimator.ofFloat(lavBg, "alpha", 0, 1f);
        oaAlphaBg.setDuration(200);
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0.6f, 1f);
        oaScaleX.setInterpolator(getMoveInterpolator());
        oaScaleX.setDuration(500);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0.6f, 1f);
        oaScaleY.setInterpolator(getMoveInterpolator());
        oaScaleY.setDuration(500);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", targetX, 0);
        translationX.setInterpolator(getMoveInterpolator());
        translationX.setDuration(500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", targetY, 0);
        translationY.setInterpolator(getMoveInterpolator());
        translationY.setDuration(500);
        animatorSet1.playTogether(oaAlphaBg, oaScaleX, oaScaleY, translationX, translationY);
        animatorSet1.start();
    }

    @Override
    public void updateGoldView(int gold, int effect) {
        // After the base update, the gold amount is forwarded to the achievement bridge under
        // event code 188.
        super.updateGoldView(gold, effect);
        AchievementEntity achievementEntity = new AchievementEntity();
        achievementEntity.setGold(gold);
        AchieveEventBridge.achieveUpdate(getClass(), 188, achievementEntity);
    }

    //倒计时结束，角标消失，动画消失
    @Override
    public void CloseView() {
        // Hides the corner widgets and the finish button, blanks the background images and
        // repositions the panel. It then moves the panel back and picks the praise plus ribbon
        // effect when a speech was reported, or the encouragement effect otherwise.
        super.CloseView();
        if (clGroup3v3Inter.getVisibility() == View.VISIBLE) {
            clGroup3v3Inter.setVisibility(View.GONE);
        }
        rlFinishSpeech.setVisibility(View.GONE);
        updateLavBg();
        showRecoverView();
        logToDebug("CloseView reportedSuccess = " + reportedSuccess);
        if (reportedSuccess) {
            playLavGreat();
            playLavRibbon();
        } else {
            playLavComeOn();
        }
        // After 3000 ms the view stops counting speech and the action's close callback runs. The
        // camera-award pop follows 1000 ms later, but only when the action exists. The message
        // pager returns in either case.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isShow = false;
                if (mGroup1v1Action != null) {
                    mGroup1v1Action.closeCallback();
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showOpenCameraAwardPopFromResult(true);
                        }
                    }, 1000);
                }
                setMsgPagerVisibility(true);
                clGroup3v3Inter.setVisibility(View.GONE);
            }
        }, 3000);

    }


    private void updateLavBg() {
        // Replaces the four background image layers with fresh 1x1 bitmaps and gives the center
        // panel a new full-size layout.
        lavBg.updateBitmap("image_1", createAlphaBitmap());
        lavBg.updateBitmap("image_3", createAlphaBitmap());
        lavBg.updateBitmap("image_4", createAlphaBitmap());
        lavBg.updateBitmap("image_5", createAlphaBitmap());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin scales with the live video area: 45 px per 375 px of its height, so for
        // example a 750 px high area gives 750 * 45 / 375 = 90 px.
        lp.topMargin = mILiveRoomProvider.getAnchorPointViewRect("live_video").height() * 45 / 375;
        llGroup3v31v1aCenter.setLayoutParams(lp);
    }

    private Bitmap createAlphaBitmap() {
        // Each call creates a separate 1x1 ARGB_4444 bitmap marked as having alpha, one for each
        // replaced layer.
        final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        bitmap.setHasAlpha(true);
        return bitmap;
    }


    @Override
    public void onDestroy() {
        // After base teardown, the background view's drawing cache is released and the reference
        // dropped.
        super.onDestroy();
        if (lavBg != null) {
            lavBg.destroyDrawingCache();
            lavBg = null;
        }
    }


    //权限回调

    @Override
    public void onResume() {
        // The tile's RTC status is refreshed from the current permission state before the base
        // resume runs.
        LivePermissionPopUtil.updateRtcStatus(mContext, pStudentView);
        super.onResume();
    }

    @Override
    public void initAudioAndVideoState() {
        //do nothing
    }

    @Override
    public void playCountDownSound() {

    }

    //更新音视频权限状态
    private void updateRtcStatus(boolean hasMic, boolean hasCamera, GroupClassUserRtcStatus myRtcStatus) {
        if (myRtcStatus != null) {
            myRtcStatus.setHasMic(hasMic);
            myRtcStatus.setHasCamera(hasCamera);
        }
    }

    @Override
    public void vInvalidate(final long stuId) {
        // Only the local student's id triggers a redraw, and only after initMyItemView has set
        // myRtcStatus; the redraw is posted to the main handler.
        if (myRtcStatus != null && stuId == myStuId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pStudentView.invalidate();
                }
            });
        }
    }


    @Override
    public void reportAudioVolumeOfSpeakerRtc(final long stuId, final int anInt) {

        // The stuId argument is not checked, so every volume report drives the local tile's volume
        // display; the null check covers calls made before initViews.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pStudentView != null) {
                    pStudentView.reportAudioVolumeOfSpeaker(anInt);
                }
            }
        });
    }


    @Override
    public void setRemoteVolumeReduce(boolean reduce) {
        //do nothing
    }


    @Override
    public void reportSpeak() {
        // Speech reports are counted only through noteSpeaking, which keeps just the first one
        // while isShow is true.
        noteSpeaking();
    }

    @Override
    public void updateItemEnergyView(int energy, int effect) {
        super.updateItemEnergyView(energy, effect);
        // After the base update, the tile animates the added energy.
        pStudentView.smoothAddEnergyNum(energy);
    }

    @Override
    public void onUserClick(final UserRTCStatus status, final AbsStudentView studentView) {
        // Returns without a popup when the status or its honor student is missing, or when both
        // camera and mic permissions are absent.
        GroupClassUserRtcStatus userRtcStatus = (GroupClassUserRtcStatus) status;
        if (userRtcStatus == null || userRtcStatus.getGroupHonorStudent() == null) {
            return;
        }
        boolean videoClose = !userRtcStatus.hasCamera();
        boolean audioClose = !userRtcStatus.hasMic();
        if (videoClose && audioClose) return;

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new RtcItemPopupWindow(this.mContext,
                this.mILiveRoomProvider,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                mILiveRoomProvider.getDataStorage(), userRtcStatus,
                true, true);
        int[] location = new int[2];
        rlGroup3v31v1RtcBg.getLocationInWindow(location);
        int x;
        int y;
        if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            popupWindow.setBackground(R.drawable.live_business_ps_3v3_hotword_bg_up);
            // The popup is centered on a point one quarter of the way across the RTC background.
            // For example, with location (100, 400), a background 200 by 100 and a popup 160 by
            // 60, x = 100 - (80 - 50) = 70. In pad mode y = 400 + 50 = 450, below the middle with
            // an upward-pointing background; otherwise y = 400 - 60 = 340, just above the top.
            x = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - rlGroup3v31v1RtcBg.getWidth() / 4);
            y = location[1] + rlGroup3v31v1RtcBg.getHeight() / 2;
        } else {
            x = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - rlGroup3v31v1RtcBg.getWidth() / 4);
            y = location[1] - popupWindow.getContentView().getMeasuredHeight();
        }
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        // Both toggles dismiss the popup first. The audio toggle checks the quick-setting pop only
        // once the panel is on stage, while the video toggle checks it every time.
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
            @Override
            public void onMuteAudio(UserRTCStatus status, boolean mute) {
                popupWindow.dismiss();
                muteAudio(mute, userRtcStatus);
                if (isOnStage) {
                    checkAndShowQuickSettingPop(userRtcStatus);
                }
            }

            @Override
            public void onMuteVideo(UserRTCStatus status, boolean mute) {
                popupWindow.dismiss();
                muteVideo(mute, userRtcStatus);
                checkAndShowQuickSettingPop(userRtcStatus);
            }
        });
    }

    @Override
    public void muteAudio(boolean mute, UserRTCStatus status) {
        // Opens or closes the mic, persists the local control state for this status, and redraws
        // the tile.
        executeUserAction(!mute, false);
        new RTCLocalCtrlSaveHelper(status).saveLocalRtcCtrlStatus();
        pStudentView.invalidate();
    }

    @Override
    public void muteVideo(boolean mute, UserRTCStatus status) {
        // Besides persisting and redrawing like muteAudio, it sends an audit status. Each close
        // adds one to cameraCloseTimes. The first reopen after the panel reaches the stage resets
        // the count to 0 and sets isFirstVideoOpen, so later reopens keep the count.
        executeUserAction(!mute, true);
        new RTCLocalCtrlSaveHelper(status).saveLocalRtcCtrlStatus();
        auditSendMsg(mute);
        pStudentView.invalidate();
        if (mute) {
            cameraCloseTimes++;
        } else {
            if (isOnStage && !isFirstVideoOpen) {
                cameraCloseTimes = 0;
                isFirstVideoOpen = true;
            }
        }
    }

    public void auditSendMsg(boolean isCameraClose) {
        // Reports "cameraclosed" when the camera is closed and "rtcready" otherwise.
        AuditHelper.getInstance(mILiveRoomProvider.getDataStorage()).auditStatusChange(false, isCameraClose ? "cameraclosed" : "rtcready");
    }


    /**
     * Both flags are set together in noteSpeaking, and nothing in this class resets them, so one
     * speech marks every later CloseView as a success.
     */
    private boolean reported = false;
    private boolean reportedSuccess = false;

    /**
     * A speech counts only while the view is shown, and only the first one is kept. reportedSuccess
     * then makes CloseView play the praise effect.
     */
    private void noteSpeaking() {
        if (!isShow) {
            logToDebug("noteSpeaking   return  isShow == false ");
        } else if (reported) {
            logToDebug("noteSpeaking   return  reported == false ");
        } else {
            reported = true;
            reportedSuccess = true;
        }
    }

    @Override
    public void showReadOver() {
        // Shows the finish button, plays its Lottie, and posts updateStopViewRunnable to run 10
        // seconds later.
        rlFinishSpeech.setVisibility(View.VISIBLE);
        showFinishLottie(true);
        LiveMainHandler.postDelayed(updateStopViewRunnable, 10 * 1000);
    }

    @Override
    public void moveRlFinishSpeech() {
        // Slides the finish button down by its own height plus 12 dp over 1500 ms, moving it fully
        // below its start position.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(rlFinishSpeech, "translationY", 0,
                rlFinishSpeech.getHeight() + XesDensityUtils.dp2px(12f));
        translationY.setInterpolator(getMoveInterpolator());
        translationY.setDuration(1500);
        translationY.start();
    }

    @Override
    public void updateStopTextView() {
        // Switches the finish text to its normal background, enables the button that initViews
        // left disabled, and calls showFinishLottie(false); each step is skipped if its view is
        // null.
        if (tvFinishSpeech != null) {
            tvFinishSpeech.setBackground(mContext.getDrawable(R.drawable.bg_group_1v1_over_normal));
        }
        if (rlFinishSpeech != null) {
            rlFinishSpeech.setEnabled(true);
        }
        showFinishLottie(false);
    }
}
