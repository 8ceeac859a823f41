/*
 * Shows a looping Lottie microphone at the bottom of the live room and gates it on microphone
 * permission (code 202). Construction lays out the view and runs the permission check. If
 * permission is granted, showMicrophoneAnim slides the view up and plays the Lottie animation.
 * Otherwise a permission tip is anchored above the view, and onResume or a tap on the tip
 * re-checks. When audioState is 0 (mic closed), a voice popup prompts the user to open the mic
 * instead; tapping it switches to state 1 and plays the animation. isShow, audioState and
 * isHasVoice are shared between these paths.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.util.DemotionUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.VoicePopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.bll.StatementsInterface;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;

public class StatementsPager extends BaseLivePluginView {

    protected ILiveRoomProvider mILiveRoomProvider;
    protected LottieAnimationView lavSpeechInteractionMicrophone;
    /**
     * While true, the star images are served to the Lottie view; the first animation repeat sets
     * it false and setHasVoiceStatus sets it true again.
     */
    private boolean isHasVoice = true;
    /**
     * Duration in milliseconds of the slide-up in showMicrophoneAnim.
     */
    protected static final long MOVE_DURATION_1 = 1500;
    private static final long MOVE_DURATION_2 = 1000;

    /** 权限提示框 */
    protected PermissionPopupWindow permissionPopupWindow;
    /**
     * Taken from the "live_video" anchor rect; only the height is used, as the baseline for
     * placing popups.
     */
    private int rootViewWidth;
    private int rootViewHeight;

    /**
     * 0 means the microphone is closed, so the voice popup is shown instead of the animation; 1
     * means it is open and the Lottie plays.
     */
    int audioState = 0;
    private boolean firstIn;
    private ILiveLogger mILiveLogger;
    StatementsInterface statementsInterface;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private DLLoggerToDebug mDLLoggerToDebug;

    /**
     * needDemotion must be set before layoutView, because layoutView can reach playLavMicrophone,
     * which picks its asset folder from that flag.
     */
    public StatementsPager(ILiveRoomProvider liveBll, BaseLivePluginDriver baseLivePluginDriver, StatementsInterface statementsInterface, int audioState) {
        super(liveBll.getWeakRefContext().get());
        this.mILiveRoomProvider = liveBll;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        mILiveLogger = liveBll.getDLLogger();
        this.statementsInterface = statementsInterface;
        mDLLoggerToDebug = new DLLoggerToDebug(mILiveLogger, GroupSpeechLog.TAG);
        this.audioState = audioState;
        needDemotion = DemotionUtils.needDemotion("lottie");
        layoutView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_statements_index;
    }

    @Override
    public void initViews() {
        super.initViews();
        lavSpeechInteractionMicrophone = (LottieAnimationView) findViewById(R.id.live_business_speech_interaction_microphone);
    }

    /**
     * Closing hides and stops the animation and clears isShow. Opening dismisses the voice prompt.
     * Either way showMicrophoneAnim then runs, so a closed mic ends in showVoiceView and an open
     * one ends in playing the Lottie.
     */
    public void onVoiceStatChange(boolean isClosed) {
        if (isClosed) {
            audioState = 0;
            lavSpeechInteractionMicrophone.cancelAnimation();
            lavSpeechInteractionMicrophone.setVisibility(View.GONE);
            isShow = false;
        } else {
            audioState = 1;
            if (mVoicePopupWindow != null) {
                mVoicePopupWindow.forceDismiss();
            }
        }
        showMicrophoneAnim();
    }

    public View getView(){return lavSpeechInteractionMicrophone;}

    /**
     * Sizes the view to 200dp square and centres it horizontally in the "ppt" anchor width. For
     * example, at density 3 with a 1000px width, leftMargin = 500 - 300 = 200, so the 600px view
     * spans 200 to 800. The -40dp bottom margin pushes part of it below the parent's bottom edge.
     */
    protected void layoutView() {
        Rect pptRect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        rootViewWidth = pptRect.width();
        rootViewHeight = pptRect.height();
        Rect microphoneRect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
        RelativeLayout.LayoutParams statementsRelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the 200dp width, subtracting half of it (100dp) below centres the view.
        statementsRelParams.width = XesDensityUtils.dp2px(200);
        statementsRelParams.height = XesDensityUtils.dp2px(200);
        statementsRelParams.leftMargin = microphoneRect.width() / 2 - XesDensityUtils.dp2px(100);
        statementsRelParams.bottomMargin = XesDensityUtils.dp2px(-40);
        statementsRelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lavSpeechInteractionMicrophone.setLayoutParams(statementsRelParams);
        checkShowMicrophone();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 校验显示麦克风图标
     */
    protected void checkShowMicrophone() {
        checkPermission();
    }

    /**
     * 校验发言机会权限
     */
    private void checkPermission() {
        checkPermissionTips(lavSpeechInteractionMicrophone, true);
    }

    /**
     * 展示发言工具
     */
    protected void showMicrophoneAnim() {
        playLavMicrophone();
        // Starts 200dp below the resting position, the same as the view height, and eases up to
        // translationY 0.
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(lavSpeechInteractionMicrophone, "translationY", XesDensityUtils.dp2px(200), 0);
        moveAnimator.setInterpolator(getMoveInterpolator());
        moveAnimator.setDuration(MOVE_DURATION_1);
        moveAnimator.start();
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Clears the view field, so afterwards playLavMicrophone returns early and the posted
     * voice-popup runnable skips its work.
     */
    public void stopRecordAction() {
        if (lavSpeechInteractionMicrophone != null) {
            lavSpeechInteractionMicrophone.cancelAnimation();
            lavSpeechInteractionMicrophone.setVisibility(View.GONE);
            lavSpeechInteractionMicrophone.destroyDrawingCache();
            lavSpeechInteractionMicrophone = null;
            isShow = false;
        }
    }

    private void playLavMicrophone() {
        if (lavSpeechInteractionMicrophone == null) {
            return;
        }
        /**
         * 默认话筒关闭状态
         * 提示开麦不播lottie
         */
        if (audioState == 0) {
            showVoiceView();
            return;
        }

        /**
         * lottie启动，显示语音框
         */
        if (statementsInterface != null) {
            statementsInterface.onVoiceShow();
        }
        lavSpeechInteractionMicrophone.setVisibility(View.VISIBLE);
        lavSpeechInteractionMicrophone.useHardwareAcceleration();
        String dirForAdapter = getDirForAdapter();
        String imagesFloderNameString = dirForAdapter + "images";
        String jsonAssetName = dirForAdapter + "data.json";
        // Names of the star images whose bitmaps are withheld once isHasVoice turns false;
        // fetchTargetBitMap checks the same seven names.
        final String[] targetFileFilter = {"star1.png", "star2.png", "star3.png",
                "star4.png", "star5.png", "star7.png", "star8.png"};
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesFloderNameString,
                jsonAssetName, targetFileFilter) {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView addBubbleView, String bitMapName,
                                            String imagesFloderName, int desWidth, int desHeight) {
                // Star images load only while isHasVoice is true; any other image always loads
                // from assets.
                if ("star1.png".equals(bitMapName)
                        || "star2.png".equals(bitMapName)
                        || "star3.png".equals(bitMapName)
                        || "star4.png".equals(bitMapName)
                        || "star5.png".equals(bitMapName)
                        || "star7.png".equals(bitMapName)
                        || "star8.png".equals(bitMapName)) {
                    if (isHasVoice) {
                        return getBitMapFromAssets(bitMapName, mContext);
                    } else {
                        return null;
                    }
                }
                return getBitMapFromAssets(bitMapName, mContext);
            }
        };

        String jsonStrFromAssets = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavSpeechInteractionMicrophone.setAnimationFromJson(jsonStrFromAssets, null);
        bubbleEffectInfo.setTargetFileFilter(targetFileFilter);
        // Lottie asks this delegate for every image asset, and it routes the request through
        // bubbleEffectInfo so the star rule above applies.
        ImageAssetDelegate myImageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String bitMapName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavSpeechInteractionMicrophone, bitMapName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavSpeechInteractionMicrophone.setImageAssetDelegate(myImageAssetDelegate);
        lavSpeechInteractionMicrophone.playAnimation();
        lavSpeechInteractionMicrophone.loop(true);
        // At each loop repeat (unless demoted), isHasVoice is cleared and the listed image ids get
        // null bitmaps, so those layers show only during the first pass.
        lavSpeechInteractionMicrophone.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (needDemotion) {
                    return;
                }
                isHasVoice = false;
                lavSpeechInteractionMicrophone.updateBitmap("image_3", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_5", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_6", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_7", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_8", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_9", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_10", null);


            }
        });
    }

    /**
     * Demoted devices use the microphone_half asset folder and others use microphone_full. Both
     * images and data.json are read relative to it.
     */
    private String getDirForAdapter() {

        if (needDemotion) {
            return "live_business_speechinteraction/microphone_half/";
        } else {
            return "live_business_speechinteraction/microphone_full/";
        }
    }

    /**
     * Set once in the constructor from DemotionUtils for "lottie". It picks the asset folder and
     * makes the repeat listener leave bitmaps untouched.
     */
    private boolean needDemotion;

    public PathInterpolator getMoveInterpolator() {
        // The cubic Bezier control points (0.34, 0.69) and (0.1, 1) give a fast start that eases
        // into the end.
        return new PathInterpolator(0.34f, 0.69f, 0.1f, 1f);
    }

    /**
     * Tears down the popups and view, then makes the message pager visible again.
     */
    public void closeView() {
        OnDestroy();
        setMsgPagerVisibility(true);
    }

    public void setHasVoiceStatus() {
        isHasVoice = true;
    }

    /**
     * Dismisses both popups before stopRecordAction clears the microphone view.
     */
    public void OnDestroy() {
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (mVoicePopupWindow != null) {
            mVoicePopupWindow.forceDismiss();
        }
        stopRecordAction();
    }

    /**
     * Runs only outside "in-training" mode, with room data present and a non-null anchor view. If
     * permission 202 is granted, the tip is dismissed and the microphone shown. Otherwise the tip
     * popup is created once, reused, and shown after layout.
     */
    public void checkPermissionTips(final View finalView, boolean showNow) {
        if (mILiveRoomProvider.getDataStorage() != null && mILiveRoomProvider.getDataStorage().getRoomData() != null
                && !"in-training".equals(mILiveRoomProvider.getDataStorage().getRoomData().getMode())
                && finalView != null) {
            if (XesPermission.checkPermissionHave(mContext, 202)) {
                if (permissionPopupWindow != null) {
                    permissionPopupWindow.forceDismiss();
                }
                isShow = true;
                showMicrophoneAnim();
                return;
            }
            if (permissionPopupWindow == null) {
                permissionPopupWindow = new PermissionPopupWindow(mContext);
            }
            // Posted to the anchor view so that its window location and width are read when the
            // view is next handled on its message queue.
            Runnable showTipsRunn = new Runnable() {
                @Override
                public void run() {
                    final int[] location = new int[2];
                    finalView.getLocationInWindow(location);

                    permissionPopupWindow.initData("麦克风");

                    // Centres the popup over the anchor. For example, with left 200, popup width
                    // 400 and view width 600: x = 200 - (200 - 300) = 300, giving both a centre at
                    // 500.
                    int x = location[0] - ((permissionPopupWindow.getContentView().getMeasuredWidth() / 2) - finalView.getWidth() / 2);
                    // Places the popup's bottom at rootViewHeight, the live_video anchor height.
                    int y = rootViewHeight - permissionPopupWindow.getContentView().getMeasuredHeight();
                    permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, x, y);

                    permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCheck();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
            finalView.post(showTipsRunn);
            // Cancels any pending hidePermissionDelay so an auto-hide cannot close the tip just
            // shown.
            LiveMainHandler.removeCallbacks(hidePermissionDelay);
            // showNow passes false to enableDismiss on the tip.
            if (showNow) {
                permissionPopupWindow.enableDismiss(false);
            }
        }
    }

    public void permissionCheck() {
        if (mContext == null) {
            return;
        }
        XesPermission.checkPermissionHave(mContext, 202);
        // The callback re-reads the real permission state rather than relying on the status
        // argument. It reveals the microphone only when permission is now held.
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean status) {
                boolean currentStatus = XesPermission.checkPermissionHave(mContext, 202);
                if (currentStatus && permissionPopupWindow != null) {
                    permissionPopupWindow.forceDismiss();
                }
                if (currentStatus) {
                    isShow = true;
                    showMicrophoneAnim();
                }
            }
        });
    }

    /**
     * Set true once the microphone has been revealed after permission was granted.
     * onVoiceStatChange(true) clears it, as does stopRecordAction when the view is present.
     * onResume uses it to decide between showing the tip again and revealing the microphone.
     */
    private boolean isShow = false;
    private Runnable hidePermissionDelay = new Runnable() {

        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    /**
     * Covers returning from the system settings. If permission is still missing after the
     * microphone was shown, the tip is shown again. If permission was granted while nothing was
     * shown, the microphone is revealed now.
     */
    public void onResume() {
        boolean have = XesPermission.checkPermissionHave(mContext, 202);
        if (have) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
        if (isShow) {
            if (!have) {
                if (permissionPopupWindow == null) {
                    permissionPopupWindow = new PermissionPopupWindow(mContext);
                }
                final int[] location = new int[2];
                lavSpeechInteractionMicrophone.getLocationInWindow(location);

                // Uses the same centring as checkPermissionTips, but runs immediately rather than
                // posted, since the view has already been laid out by this point.
                int x = location[0] - ((permissionPopupWindow.getContentView().
                        getMeasuredWidth() / 2) - lavSpeechInteractionMicrophone.getWidth() / 2);
                int y = rootViewHeight - permissionPopupWindow.getContentView().getMeasuredHeight();
                permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, x, y);

                permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCheck();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            if (have) {
                isShow = true;
                showMicrophoneAnim();
            }
        }
    }

    /**
     * 设置消息框显示状态
     */
    protected void setMsgPagerVisibility(boolean isShow) {
        // Maps true to 0 and false to 1 for questionShow.
        MessageActionBridge.questionShow(getClass(), isShow ? 0 : 1);
    }

    VoicePopupWindow mVoicePopupWindow;

    /**
     * The popup is created lazily and placed in a posted runnable so the view's window location is
     * available.
     */
    private void showVoiceView() {
        if (mVoicePopupWindow == null) {
            mVoicePopupWindow = new VoicePopupWindow(mContext);
        }
        // 气泡逻辑
        lavSpeechInteractionMicrophone.post(new Runnable() {
            @Override
            public void run() {
                // The field may be nulled by stopRecordAction between posting and running.
                if (lavSpeechInteractionMicrophone == null) {
                    return;
                }
                int[] location = new int[2];
                lavSpeechInteractionMicrophone.getLocationInWindow(location);
                // Places the bubble 16dp left of the microphone view and its top 50dp above the
                // live_video height.
                int x = location[0] - XesDensityUtils.dp2px(16);
                int y = rootViewHeight - XesDensityUtils.dp2px(50);

                mVoicePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, x, y);

                mVoicePopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVoicePopupWindow.forceDismiss();
                        // Switches to audioState 1 and plays the animation; onVoiceStatChange also
                        // calls forceDismiss on this popup again.
                        onVoiceStatChange(false);
                        if (statementsInterface != null) {
                            statementsInterface.onVoiceOpen();
                        }
                        // Cleared so the next showVoiceView builds a fresh popup.
                        mVoicePopupWindow = null;
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }
}
