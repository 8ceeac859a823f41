package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.TipsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.DistributeCardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechCutToStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.PraiseSmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import java.util.List;

/**
 * 有序的连麦演讲页面
 * 团队教学  6视频
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {
    //课件中心区域，用于定位权限弹窗
    private View centerCoursewareView;
    //连麦学生视频View
    protected OrderSpeechQualityViewV2 speechStudentView;
    //无人连麦（默认状态）
    protected ConstraintLayout clNoStudentSpeechLayout;
    //举手（默认状态）
    protected TextView tvHandUp;
    protected TextView tvHandUpDone;
    protected LottieAnimationView lavHandUpLottie;

    DistributeCardPopupWindow disCardPopWindow;
    //绒布袋
    protected ImageView ivSilkbagButton;
    //表扬
    protected ConstraintLayout receivePraiseLayout;
    protected PraiseSmoothChangeView tvPraiseNum;
    //关闭按钮状态区
    protected ConstraintLayout closeMsgLayout;
    protected ImageView ivFinishSpeech;
    //礼物标签
    protected ConstraintLayout clLabelOpenParent;
    protected ConstraintLayout clLabelStaticInfo;
    protected RelativeLayout labelCutdownLayout;
    //点击领取礼物
    protected ImageView ivClickGiftOpenButton;
    protected ConstraintLayout clGiftOpenLayout;
    //首发学生切换视图
    protected ConstraintLayout clPremiereLayout;
    private OrderSpeechCutToStudentView cuttoStudent1;
    private OrderSpeechCutToStudentView cuttoStudent2;
    private OrderSpeechCutToStudentView cuttoStudent3;
    private OrderSpeechCutToStudentView cuttoStudent4;
    private OrderSpeechCutToStudentView cuttoStudent5;
    private OrderSpeechCutToStudentView cuttoStudent6;
    private OrderSpeechTeamView student1;
    //连麦学生的视频显示
    protected SurfaceTextureView svVideoStudent;
    //当前连麦的视频流通道
    protected LiveSurfaceCreate liveSurfaceCreate;

    protected ILiveRoomProvider liveRoomProvider;

    protected GroupClassUserRtcStatus userRTCStatus;

    protected String slikbagTips;
    protected TipsEntity tipsEntity;
    /**
     * Holds the tip state code: -1 for none, 0 for string only, 1 to 3 for think, read or both.
     */
    protected int silkTipsStates = 0;
    /**
     * 0 means no speaker id has been recorded.
     */
    protected int lastSpeechStuId = 0;

    protected int mySpeechStatus;

    protected RtcServer mTeamRtcServer;
    protected String interactId;
    protected int grabVersion;

    protected int nextSpeechUid = 0;

    private boolean isFirstShowPraiseButton = true;
    protected boolean isFirstShowGapMic = false;
    protected boolean hasQuickSettingPopShown = false;

    //每5秒循环播放一次举手动画
    private Runnable showHandUpLottieRunnable = new Runnable() {
        @Override
        public void run() {
            showHanddUpLottie();
            // The runnable reschedules itself, so the hand-up animation replays every 5000 ms
            // until its callbacks are removed.
            postDelayed(this, 5000L);
        }
    };

    /**
     * 结束连麦
     */
    private void finishSelfSpeech() {

        // All teardown runs only when svVideoStudent exists. speechStudentView is then used
        // without a null check.
        if (svVideoStudent != null) {
            speechStudentView.setOpenVideo(false);
            if (mTeamRtcServer != null) {
                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                    // A lastSpeechStuId of 0 means no speaker is recorded, so the current
                    // student's id is used instead. The config flag selects which of the two RTC
                    // calls turns the stream off.
                    mTeamRtcServer.executeCommand(lastSpeechStuId == 0 ? getMyStuId() : lastSpeechStuId, 10);
                } else {
                    mTeamRtcServer.enableAudioNetStream(lastSpeechStuId == 0 ? getMyStuId() : lastSpeechStuId, false);
                }
            }

            svVideoStudent.setVisibility(GONE);
            if (liveSurfaceCreate != null) {
                if (liveSurfaceCreate.mSurface != null) {
                    // The cut video is stopped only when a surface exists, but liveSurfaceCreate
                    // is cleared either way, so the next speaker starts from a fresh surface.
                    RtcCutVideo.getInstance().javastop(liveSurfaceCreate.mSurface, lastSpeechStuId);
                }
                liveSurfaceCreate = null;
            }
            speechStudentView.invalidate();
        }
    }

    LivePermissionPopupWindow liveCommonPermissionPopupWindow;

    /**
     * 展示权限设置popabove（surfactview）
     *
     * @param userRtcStatus
     */
    public void showPermissionSettingPop(
            GroupClassUserRtcStatus userRtcStatus,
            boolean serverAudioPermission,
            LivePermissionPopupWindow.OnPermissionSettingClickListener onPermissionSettingClickListener) {

        // Once the user has clicked a setting in this popup, it is never shown again. In this
        // class the flag is only ever set to true.
        if (hasQuickSettingPopShown) {
            return;
        }
        if (userRtcStatus == null) {
            return;

        }
        // Dismiss any popup still showing, so that at most one is on screen.
        dismissPermissionSettingPop();
        if (serverAudioPermission) {
            //录音权限弹窗
            liveCommonPermissionPopupWindow = LivePermissionPopUtil.createCheckAudioPop(mContext, false);
        } else {
            //音频权限弹窗
            liveCommonPermissionPopupWindow = LivePermissionPopUtil.create(mContext, userRtcStatus);
        }

        // The factory may return null. In that case nothing is shown, and the earlier popup has
        // already been dismissed.
        if (liveCommonPermissionPopupWindow == null) {
            return;
        }

        liveCommonPermissionPopupWindow.setOnClickListener(new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
            @Override
            public void onPermissionSettingClick(View view, LivePermissionPopupWindow.PermissionState secondLevelState) {
                hasQuickSettingPopShown = true;
                if (onPermissionSettingClickListener != null) {
                    onPermissionSettingClickListener.onPermissionSettingClick(view, secondLevelState);
                }
            }
        });

        Point point = getViewLocation(centerCoursewareView);
        int popHorizontal = 0;

        int[] location = new int[2];
        centerCoursewareView.getLocationInWindow(location);
        //弹窗最左侧坐标
        int startOffsetX = location[0] - liveCommonPermissionPopupWindow.getContentView().getMeasuredWidth() / 2;
        //垂直方向
        if (ivFinishSpeech.getVisibility() == View.VISIBLE) {
            //在结束发言按钮上方
            popHorizontal = (int) (point.y - XesDensityUtils.dp2px(25));
        } else if (clGiftOpenLayout.getVisibility() != View.VISIBLE) {
            //在下方
            popHorizontal = (int) (point.y + XesDensityUtils.dp2px(35));
        } else {
            //在领取礼物区域上方
            popHorizontal = (int) (point.y - XesDensityUtils.dp2px(35));
        }
        if (disCardPopWindow != null && disCardPopWindow.isShowing()) {
            //发卡弹窗显示时再上移
            popHorizontal = popHorizontal - (disCardPopWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(mContext, 20));
        }
        // mContext must be an Activity here, or the cast throws.
        liveCommonPermissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                startOffsetX,
                popHorizontal);
    }

    /**
     * 隐藏权限设置popabove（surfactview）
     */
    public void dismissPermissionSettingPop() {
        // The field is cleared only when the popup was showing. A popup that was created but not
        // shown stays referenced.
        if (liveCommonPermissionPopupWindow != null && liveCommonPermissionPopupWindow.isShowing()) {
            liveCommonPermissionPopupWindow.forceDismiss();
            liveCommonPermissionPopupWindow = null;
        }
    }

    private Point getViewLocation(View view) {
        int[] position = new int[2];
        // Screen coordinates are used, while the x offset above comes from window coordinates.
        view.getLocationOnScreen(position);
        return new Point(position[0], position[1]);
    }

    /**
     * 展示或隐藏首发学生切换视图
     */
    public void setShowCutToView(boolean isShow, GroupHonorStudent groupHonorStudent, List<GroupHonorStudent> honorStudentArrayList) {
        // Nothing happens until clPremiereLayout exists. Hiding affects only the container and
        // leaves the slot views as they were.
        if (clPremiereLayout != null) {
            if (isShow) {
                clPremiereLayout.setVisibility(View.VISIBLE);
                if (groupHonorStudent != null) {
                    cuttoStudent1.setVisibility(View.VISIBLE);
                    cuttoStudent1.setStudentInfo(groupHonorStudent.getShowStuName(), groupHonorStudent.getIconUrl());
                }
                // List entries 0 to 4 fill slots 2 to 6, and entries beyond the fifth are ignored.
                // Slots not covered keep their previous visibility. Slot 1 is reserved for
                // groupHonorStudent.
                for (int i = 0; i < honorStudentArrayList.size(); i++) {
                    GroupHonorStudent s = honorStudentArrayList.get(i);
                    switch (i) {
                        case 0:
                            cuttoStudent2.setVisibility(View.VISIBLE);
                            cuttoStudent2.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 1:
                            cuttoStudent3.setVisibility(View.VISIBLE);
                            cuttoStudent3.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 2:
                            cuttoStudent4.setVisibility(View.VISIBLE);
                            cuttoStudent4.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 3:
                            cuttoStudent5.setVisibility(View.VISIBLE);
                            cuttoStudent5.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 4:
                            cuttoStudent6.setVisibility(View.VISIBLE);
                            cuttoStudent6.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        default:
                            break;
                    }
                }
            } else {
                clPremiereLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置用户RTC状态
     */
    public void setUserRtcStatus(GroupClassUserRtcStatus userRTCStatus) {
        this.userRTCStatus = userRTCStatus;
    }

    public void setSlikbagTips(String slikbagTips) {
        this.slikbagTips = slikbagTips;
    }

    public void setSlikbagTipsV2(TipsEntity tipsEntity) {
        this.tipsEntity = tipsEntity;
    }

    /**
     * Layout visibility follows the first argument, but the second is the one stored. A positive
     * first value shows the speaker view instead of the empty-stage layout.
     */
    public void setNextSpeechUid(int mNextSpeechUid, int nextSpeechUid) {
        this.nextSpeechUid = nextSpeechUid;
        if (mNextSpeechUid > 0) {
            clNoStudentSpeechLayout.setVisibility(GONE);
            speechStudentView.setVisibility(VISIBLE);
        } else {
            clNoStudentSpeechLayout.setVisibility(VISIBLE);
            speechStudentView.setVisibility(GONE);
        }
    }

    boolean isCanFinishSpeech = false;
    boolean isCanShowSilk = false;
    boolean isCanClickLablePraise = true;

    /**
     * Status codes handled here are -2, -1, 1 to 5, and 0. Any other value leaves the views
     * unchanged. The whole method is a no-op while ivFinishSpeech is null.
     */
    public void setSpeechInOrderStatus(int mySpeechStatus, int videoStatus, List<Integer> progreesUsers) {
        this.mySpeechStatus = mySpeechStatus;
        if (ivFinishSpeech != null) {
            switch (mySpeechStatus) {
                case -2:
                    //自己未点击举手
                    isCanClickLablePraise = true;

                    //结束连麦按钮
                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    // With grabVersion 1 and videoStatus 2, the close area replaces the hand-up
                    // button and its animation.
                    if (grabVersion == 1 && videoStatus == 2) {
                        tvHandUp.setVisibility(View.GONE);
                        LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                        if (lavHandUpLottie.isAnimating()) {
                            lavHandUpLottie.cancelAnimation();
                        }
                        lavHandUpLottie.setVisibility(View.GONE);
                        closeMsgLayout.setVisibility(VISIBLE);
                    } else {
                        //举手
                        tvHandUp.setVisibility(View.VISIBLE);
                        tvHandUp.setAlpha(1f);
                        lavHandUpLottie.setVisibility(View.VISIBLE);
                        closeMsgLayout.setVisibility(GONE);
                    }
                    tvHandUpDone.setVisibility(GONE);
                    // 绒花袋
                    ivSilkbagButton.setVisibility(GONE);
                    // 表扬区域
                    receivePraiseLayout.setVisibility(View.GONE);
                    // 开启礼物
                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);

                    // The non-stage branches only clear isFirstShowPraiseButton. Status 0 sets it
                    // back to true.
                    if (isFirstShowPraiseButton) {
                        isFirstShowPraiseButton = false;
                    }
                    OrderSpeechLog.showGraspMic(liveRoomProvider.getDLLogger(), interactId);
                    // isFirstShowGapMic is one-shot. The animation loop starts, and the "9" log is
                    // sent, only on the first -2 status after the flag is set to true. The
                    // showGraspMic log above is sent on every -2 status.
                    if (isFirstShowGapMic) {
                        isFirstShowGapMic = false;
                        LiveMainHandler.postDelayed(showHandUpLottieRunnable, 0);
                        OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "9", interactId, "", "");
                    }
                    break;

                case -1:
                    isCanClickLablePraise = true;
                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    tvHandUp.setVisibility(View.GONE);
                    LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                    if (lavHandUpLottie.isAnimating()) {
                        lavHandUpLottie.cancelAnimation();
                    }
                    lavHandUpLottie.setVisibility(View.GONE);
                    // Status -1 shows "等待公布结果" only when videoStatus is not 2 and the student is
                    // listed in progreesUsers. Otherwise it shows the close area.
                    if (videoStatus == 2 || !containsId(progreesUsers, getMyStuId())) {
                        tvHandUpDone.setVisibility(GONE);
                        closeMsgLayout.setVisibility(VISIBLE);
                    } else {
                        tvHandUpDone.setVisibility(View.VISIBLE);
                        tvHandUpDone.setText("等待公布结果");
                        closeMsgLayout.setVisibility(GONE);
                    }
                    // 绒花袋
                    ivSilkbagButton.setVisibility(GONE);
                    // 表扬区域
                    receivePraiseLayout.setVisibility(View.GONE);
                    // 开启礼物
                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);


                    if (isFirstShowPraiseButton) {
                        isFirstShowPraiseButton = false;
                    }
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    //排队上台中

                    isCanClickLablePraise = true;

                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    tvHandUp.setVisibility(View.GONE);
                    LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                    if (lavHandUpLottie.isAnimating()) {
                        lavHandUpLottie.cancelAnimation();
                    }
                    lavHandUpLottie.setVisibility(View.GONE);
                    // Queued students see "排队上台中" when grabVersion is 0 or they are not in
                    // progreesUsers. Otherwise tvHandUpDone keeps whatever state it had before.
                    if (grabVersion == 0 || !containsId(progreesUsers, getMyStuId())) {
                        tvHandUpDone.setVisibility(View.VISIBLE);
                        tvHandUpDone.setText("排队上台中");
                    }
                    ivSilkbagButton.setVisibility(GONE);
                    receivePraiseLayout.setVisibility(View.GONE);
                    closeMsgLayout.setVisibility(View.GONE);
                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);


                    if (isFirstShowPraiseButton) {
                        isFirstShowPraiseButton = false;
                    }

                    break;


                case 0:
                    //已通过上台
                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    tvHandUp.setVisibility(View.GONE);
                    LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                    if (lavHandUpLottie.isAnimating()) {
                        lavHandUpLottie.cancelAnimation();
                    }
                    lavHandUpLottie.setVisibility(View.GONE);
                    tvHandUpDone.setVisibility(View.GONE);

                    receivePraiseLayout.setVisibility(View.VISIBLE);
                    closeMsgLayout.setVisibility(View.VISIBLE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);

                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);


                    tvPraiseNum.cancelAnim();
                    // Tips come from tipsEntity only when it holds at least one think or read
                    // entry. Otherwise the plain slikbagTips string is the fallback, and an empty
                    // string hides the silk bag.
                    if ((null == tipsEntity) ||
                            ((tipsEntity != null && (tipsEntity.getThink() == null || tipsEntity.getThink().length < 1))
                                    && ((tipsEntity.getRead() == null || tipsEntity.getRead().length < 1)))) {

                        if (TextUtils.isEmpty(slikbagTips)) {
                            silkTipsStates = -1;
                            ivSilkbagButton.setVisibility(GONE);
                        } else {
                            silkTipsStates = 0;
                            ivSilkbagButton.setVisibility(View.VISIBLE);
                            //打点
                            OrderSpeechLog.showSilkbag(liveRoomProvider.getDLLogger(), interactId);
                        }
                    } else {
                        //可以看提示
                        ivSilkbagButton.setVisibility(View.VISIBLE);
                        // silkTipsStates codes: 1 means think only, 2 means read only, 3 means
                        // both. The fallback branch sets 0 when only the string exists and -1 when
                        // there is nothing.
                        if (tipsEntity.getThink() != null && tipsEntity.getThink().length >= 1) {
                            if (tipsEntity.getRead() != null && tipsEntity.getRead().length >= 1) {
                                //双按钮都显示
                                silkTipsStates = 3;
                            } else {
                                // 只有想想
                                silkTipsStates = 1;
                            }
                        } else {
                            // 只有读读
                            silkTipsStates = 2;
                        }
                        //打点
                        OrderSpeechLog.showSilkbag(liveRoomProvider.getDLLogger(), interactId);
                    }
                    //放大准备，确定状态
                    if (silkTipsStates >= 0) {
                        // Only animate when some tip exists. The rotation is posted 300 ms later
                        // so that the ±6 degree shake, spread over 900 ms, starts once the 300 ms
                        // scale-in has finished.
                        scaleAnimator(ivSilkbagButton, 0f, 1f, 300, true);
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rotationAnimator(ivSilkbagButton, 900, 0, 6f, 0, -6f, 0, 6f, 0, -6f, 0, 6f, 0);
                            }
                        }, 300);

                    }

                    isFirstShowPraiseButton = true;

                    isCanFinishSpeech = false;
                    isCanShowSilk = true;


                    break;

                default:
                    break;
            }
        }
    }

    //点击领取礼物按钮后，标签或者盲盒的出现时机需再手动设置
    private void setOpenGiftAndLabelLayout(int videoStatus) {
        // The gift layout is always hidden first. Statuses 0 and 3, and any unlisted value, do
        // nothing more.
        clGiftOpenLayout.setVisibility(GONE);
        switch (videoStatus) {
            case 0:// "还不是连麦学生", 不用处理  正常态
                break;
            case 1:// "需要领取礼物", 点击领取礼物
            case 2:// "已领取待领取文具盒", 点领取文具
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                scaleAnimator(ivClickGiftOpenButton, 0f, 1f, 300, true);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator rotationAnima = rotationAnimator(ivClickGiftOpenButton, 900, 0, 6f, 0, -6f, 0, 6f, 0, -6f, 0, 6f, 0);
                        // The showOpenGiftLayout listener is attached to the shake animator, which
                        // begins 300 ms after the scale-in starts.
                        rotationAnima.addListener(showOpenGiftLayout);
                    }
                }, 300);
                break;
            case 3:// "已领取文具盒", 文具盒解锁
                break;
            case 4:// "已领取属性和盲盒，等待礼物确认", 正常
                ivClickGiftOpenButton.setVisibility(GONE);
                //已经展开了
                clLabelStaticInfo.setVisibility(View.VISIBLE);
                labelCutdownLayout.setVisibility(View.VISIBLE);
                clLabelOpenParent.setVisibility(View.VISIBLE);
                // All three label views slide from an offset back to 0 over 500 ms with the same
                // curve. For example, labelCutdownLayout starts 92dp above its rest position and
                // clLabelOpenParent starts 54dp below it.
                setTranslationAnima(clLabelOpenParent,
                        "translationY", XesDensityUtils.dp2px(54f), 0,
                        500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                setTranslationAnima(labelCutdownLayout,
                        "translationY", -XesDensityUtils.dp2px(92f), 0,
                        500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                setTranslationAnima(clLabelStaticInfo,
                        "translationY", -XesDensityUtils.dp2px(68f), 0,
                        500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                break;
        }
    }

    /**
     * 刷新主讲老师头像位置
     */
    public void moveTeacherHeader() {
        setTeacherView();
    }

    /**
     * 刷新麦上学生状态
     */
    public void initRollData() {
        speechStudentView.setUserStatus(userRTCStatus);
    }

}
