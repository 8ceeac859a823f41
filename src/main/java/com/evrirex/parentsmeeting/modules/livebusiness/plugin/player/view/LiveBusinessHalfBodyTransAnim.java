/*
 * Plays a full-screen Lottie animation over the activity's decor view on each mode change and
 * removes it when the animation ends. showAnim first asks the beforeShowAnim hook, then on the UI
 * thread adds a new LottieAnimationView, loads the animation JSON from assets and starts it. The
 * end listener calls closeAnim, which posts the removal of the overlay to the decor view.
 * isAnimStart prevents a second overlay from being stacked while one is playing, and release goes
 * through the same closeAnim path.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;

/**
 * 模式切换时播放的半身直播转场动画
 */
public class LiveBusinessHalfBodyTransAnim {
    private final Activity mContext;
    /**
     * Asset folder holding the animation; data.json is read from inside it.
     */
    private static final String LOTTIE_RES_ASSETS_ROOTDIR = "livebusiness_halfbody_translate";
    private LottieAnimationView animationView;
    private ViewGroup decorView;
    /**
     * Set to true when an overlay is added, and back to false in closeAnim or when showing throws.
     */
    private boolean isAnimStart;
    /**
     * Package-private so that subclasses can read the provider in their beforeShowAnim override.
     */
    ILiveRoomProvider mLiveRoomProvider;

    public LiveBusinessHalfBodyTransAnim(Activity mActivity) {
        this.mContext = mActivity;
    }

    public void setLiveRoomProvider(ILiveRoomProvider liveRoomProvider) {
        this.mLiveRoomProvider = liveRoomProvider;
    }

    public void onModeChange() {
        showAnim();
    }

    private void showAnim() {
        // Subclasses override the hook and return false to skip the animation for this mode
        // change.
        boolean doShowAnim = beforeShowAnim();
        if (!doShowAnim) {
            return;
        }
        try {
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A mode change that arrives while an animation is already playing does
                        // nothing, so only one overlay is on screen at a time.
                        if (!isAnimStart) {
                            isAnimStart = true;
                            decorView = (ViewGroup) mContext.getWindow().getDecorView();
                            animationView = new LottieAnimationView(mContext);
                            animationView.useHardwareAcceleration(true);
                            animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // -1 is MATCH_PARENT, so the overlay covers the whole decor view.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                            decorView.addView(animationView, params);
                            startAnim();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // runOnUiThread runs the Runnable immediately when called on the UI thread, so
            // exceptions from building the overlay can land here too; the flag is reset so a later
            // mode change can try again.
            e.printStackTrace();
            isAnimStart = false;
        }
    }

    private void startAnim() {
        if (animationView != null) {
            String imgFolder = "";
            String jsonPath = LOTTIE_RES_ASSETS_ROOTDIR + "/data.json";
            LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(imgFolder, jsonPath);
            // The animation JSON is read from the assets path built above.
            String jsonStr = lottieEffectInfo.getJsonStrFromAssets(mContext);
            animationView.setAnimationFromJson(jsonStr, null);
            animationView.playAnimation();
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal is driven by the end of the animation, so the overlay stays until it
                    // finishes playing.
                    closeAnim();
                }
            });
        }
    }

    private void closeAnim() {
        // The flag is cleared at once, so a new showAnim can start before the old overlay has
        // actually been removed.
        isAnimStart = false;
        try {
            // The current pair is captured so the posted removal takes away this overlay even if
            // the fields change before it runs.
            final ViewGroup parent = decorView;
            final LottieAnimationView view = animationView;
            if (parent != null && view != null) {
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                        // The fields are cleared only if no newer overlay has replaced them;
                        // otherwise an animation started after this close would lose its
                        // references.
                        if (animationView == view) {
                            decorView = null;
                            animationView = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Release removes any overlay that is showing, through the same posted removal.
        closeAnim();
    }

    protected boolean beforeShowAnim() {
        // The default is to always animate.
        return true;
    }
}
