/*
 * Plays a full-screen ribbon Lottie animation once, then hides it and tells a RibbonPagerListener
 * that the page has ended. initViews binds the animation view; showSpeakOverRibbonCheerLottie
 * loads the assets, starts playback and attaches the end listener. The listener's onPageEnd is the
 * only signal the caller gets that the animation is over.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.widget;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 全屏彩带动画页面
 */


public class LottieRibbonView extends BaseLivePluginView {

    private LottieAnimationView lvSpeakOverRibbonCheer;
    private RibbonPagerListener listener;

    public LottieRibbonView(ILiveRoomProvider mILiveRoomProvider, RibbonPagerListener listener) {
        super(mILiveRoomProvider.getWeakRefContext().get());
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_livebasics_ribon_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        lvSpeakOverRibbonCheer = findViewById(R.id.lv_speak_over_ribbon_cheer);
    }


    /**
     * 播放全屏彩带动画，结束后通知监听
     */
    public void showSpeakOverRibbonCheerLottie() {
        // If initViews has not bound the view, nothing plays and the listener is never called.
        if (lvSpeakOverRibbonCheer != null) {
            lvSpeakOverRibbonCheer.setAnimation("livebusiness_quality_orderspeech/ribbon_full_screen/data.json");
            lvSpeakOverRibbonCheer.setImageAssetsFolder("livebusiness_quality_orderspeech/ribbon_full_screen/images");
            lvSpeakOverRibbonCheer.setVisibility(View.VISIBLE);
            lvSpeakOverRibbonCheer.playAnimation();
            // Clearing earlier listeners before adding a new one keeps repeated calls from firing
            // onPageEnd more than once per run.
            lvSpeakOverRibbonCheer.removeAllAnimatorListeners();
            lvSpeakOverRibbonCheer.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hides the view and stops it, so the last frame does not stay on screen
                    // before the caller is notified.
                    if (lvSpeakOverRibbonCheer != null) {
                        lvSpeakOverRibbonCheer.setVisibility(View.GONE);
                        lvSpeakOverRibbonCheer.cancelAnimation();
                    }
                    if (listener != null) {
                        listener.onPageEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }
}
