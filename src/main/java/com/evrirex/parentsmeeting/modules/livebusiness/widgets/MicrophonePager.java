/*
 * Plugin view that shows a looping Lottie microphone animation and slides it up into place once
 * permission 202 is held. showMicrophone checks the permission first; if it is missing, a
 * PermissionPopupWindow is placed over the animation view, and tapping it runs PermissionChecker
 * and starts the animation once the permission is granted. showMicrophoneNoCheck skips the check.
 * During playback the star images are fetched only while setHasVoiceStatus has set the flag, and
 * each loop repeat clears the flag again, so voice must be reported again in every cycle.
 * onDestroy dismisses the popup and cancels the animation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.util.DemotionUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.ui.util.InterpolatorProvider;

public class MicrophonePager extends BaseLivePluginView {
    /**
     * Duration in milliseconds of the slide-in animation.
     */
    protected static final long MOVE_DURATION_1 = 1500;
    private LottieAnimationView lavMicrophone;
    /**
     * Read whenever star bitmaps are fetched; set by setHasVoiceStatus and cleared on each
     * animation repeat.
     */
    private boolean isHasVoice;  //是否有声音
    /**
     * Created lazily the first time the permission is found missing and reused after that; stays
     * null if the permission was always held.
     */
    protected PermissionPopupWindow permissionPopupWindow;

    public MicrophonePager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_livebasics_common_microphone;
    }

    @Override
    public void initViews() {
        super.initViews();
        lavMicrophone = (LottieAnimationView) findViewById(R.id.lav_microphone);
    }

    /**
     * 播放麦克风动画
     */
    private void playLavMicrophone() {
        lavMicrophone.useHardwareAcceleration();
        // The asset folder depends on needDemotion: the half set when demoted, the full set
        // otherwise. Both the images folder and data.json are resolved under it.
        final String serverPath = getDirForAdapter();
        final String path = serverPath + "images";
        final String fileName = serverPath + "data.json";
        final String[] micBgBmpName = new String[]{"star1.png", "star2.png", "star3.png",
                "star4.png", "star5.png", "star7.png", "star8.png"};
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(
                path, fileName, micBgBmpName) {
            // Star file names return a bitmap only while isHasVoice is true and null otherwise;
            // every other asset file is always loaded from assets.
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String
                    fileName, String id, int width, int height) {
                if ("star1.png".equals(fileName) || "star2.png".equals(fileName)
                        || "star3.png".equals(fileName) || "star4.png".equals(fileName)
                        || "star5.png".equals(fileName) || "star7.png".equals(fileName)
                        || "star8.png".equals(fileName)) {
                    if (isHasVoice) {
                        //有声音-显示红色底图
                        return getBitMapFromAssets(fileName, mContext);
                    } else {
                        //没有声音-不显示红色底
                        return null;
                    }
                } else {
                    return getBitMapFromAssets(fileName, mContext);
                }
            }
        };
        lavMicrophone.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        bubbleEffectInfo.setTargetFileFilter(micBgBmpName);
        // Each image asset Lottie asks for is resolved through bubbleEffectInfo, which is given
        // the asset's file name, id, width and height.
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                final String assetFileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavMicrophone, assetFileName, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavMicrophone.setImageAssetDelegate(assetDelegate);
        lavMicrophone.playAnimation();
        lavMicrophone.loop(true);
        // On each loop restart, unless demoted, isHasVoice is cleared and null bitmaps are passed
        // for image_3 and image_5 through image_10. The next cycle therefore starts without voice
        // until setHasVoiceStatus is called again.
        lavMicrophone.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (needDemotion) {
                    return;
                }
                isHasVoice = false;
                lavMicrophone.updateBitmap("image_3", null);
                lavMicrophone.updateBitmap("image_5", null);
                lavMicrophone.updateBitmap("image_6", null);
                lavMicrophone.updateBitmap("image_7", null);
                lavMicrophone.updateBitmap("image_8", null);
                lavMicrophone.updateBitmap("image_9", null);
                lavMicrophone.updateBitmap("image_10", null);
            }
        });
    }

    //降级时使用精简版动画资源
    private String getDirForAdapter() {
        return needDemotion ? "live_business_speechinteraction/microphone_half/" :
                "live_business_speechinteraction/microphone_full/";
    }

    // 是否需要降级
    private boolean needDemotion = DemotionUtils.needDemotion("lottie");

    //动画更新麦克风状态有声音
    public void setHasVoiceStatus() {
        this.isHasVoice = true;
    }

    public void onDestroy() {
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (lavMicrophone != null) {
            lavMicrophone.cancelAnimation();
            lavMicrophone.destroyDrawingCache();
        }
    }

    /**
     * 麦克风动画
     */
    private void showMicrophoneWithAnim() {
        playLavMicrophone();

        // Slides the view from one view height below its resting place up to translationY 0. If
        // the view has not been laid out yet, its height is 0 and there is no visible slide.
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(lavMicrophone, "translationY", lavMicrophone.getHeight(), 0);
        showAnim.setInterpolator(InterpolatorProvider.getEasingSharp());
        showAnim.setDuration(MOVE_DURATION_1);
        showAnim.start();
    }

    /**
     * 展示麦克风
     */
    public void showMicrophone() {
        // Passes show=true, which turns dismissal of the popup off instead of scheduling the
        // five-second auto-hide.
        checkPermissionTips(lavMicrophone, true);
    }

    public void showMicrophoneNoCheck() {
        showMicrophoneWithAnim();
    }

    /**
     * Used only by the show=false path, which posts it with a 5000 ms delay.
     */
    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    private void checkPermissionTips(final View finalView, boolean show) {
        // When the permission is held, any earlier popup is dismissed and the animation starts
        // straight away.
        if (XesPermission.checkPermissionHave(mContext, 202)) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
            showMicrophoneWithAnim();
        } else {
            if (permissionPopupWindow == null) {
                permissionPopupWindow = new PermissionPopupWindow(mContext);
            }
            // Posted so that the view's window location and size are read after layout rather than
            // during this call.
            finalView.post(new Runnable() {
                @Override
                public void run() {
                    int x = 0;
                    int y = 0;
                    int[] finalLocation = new int[2];
                    // 通过组件(或view)的实例来获取组件的位置，单位为px
                    finalView.getLocationInWindow(finalLocation);
                    permissionPopupWindow.initData("麦克风");
                    // Centres the popup horizontally on the view and lines up their bottom edges.
                    // For example, view left 100 and width 60 with popup width 200 gives x = 100 -
                    // (100 - 30) = 30, so both centres sit at 130.
                    x = finalLocation[0] - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - finalView.getWidth() / 2);
                    y = finalLocation[1] + finalView.getHeight() - permissionPopupWindow.getContentView().getMeasuredHeight();
                    // The cast requires mContext to be an Activity, because the popup is anchored
                    // to that Activity's decor view.
                    permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                    permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCheck();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
            // Removes any pending auto-hide first, so an earlier show=false call cannot dismiss
            // this newly shown popup.
            LiveMainHandler.removeCallbacks(hidePermissionDelay);
            if (show) {
                permissionPopupWindow.enableDismiss(false);
            } else {
                LiveMainHandler.postDelayed(hidePermissionDelay, 5000);
            }
        }
    }

    private void permissionCheck() {
        if (mContext == null) {
            return;
        }
        PermissionChecker.getStatus(((Activity) mContext), new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean status) {
                // Ignores the status passed in and reads permission 202 again itself, dismissing
                // the popup and starting the animation only if the permission is now held.
                boolean recoding = XesPermission.checkPermissionHave(mContext, 202);
                if (recoding && permissionPopupWindow != null) {
                    permissionPopupWindow.forceDismiss();
                }
                if (recoding) {
                    showMicrophoneWithAnim();
                }
            }
        });
    }
}
