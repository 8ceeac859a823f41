/*
 * Sizes and animates the flash-moment layout. calc posts its work to the centre root so it runs
 * once the root has been measured, then applies fixed dp margins to that root and sizes the
 * student video box from the root's width. anim shrinks the student view to half size and slides
 * it toward the top-right corner of the live_video anchor rect. getAdaptedScale compares the same
 * rect against a 375x667 design size to pick a scale factor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.bll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class FlashCalcLayoutBll {
    /**
     * Margin values are in dp and are converted with dp2px when applied.
     */
    private static final float marginT = 48;
    private static final float marginB = 85 ;
    private static final float marginH = 32 ;
    private static final float STU_READING_MARGIN_H = 10;
    private static final float STU_READING_BG_PADDING = 3;
    private static final float STU_READING_RADIO = 9.f/15;
    private final ILiveRoomProvider liveRoomProvider;

    public FlashCalcLayoutBll(ILiveRoomProvider liveRoomProvider) {
        this.liveRoomProvider = liveRoomProvider;
    }

    public void calc(View contentView, final View rlCenterSpeechRoot, View headerContainer, final View flStuViewBg) {
        // Posting defers the work until the root has been laid out; run any earlier and getWidth
        // could still return 0.
        rlCenterSpeechRoot.post(new Runnable() {
            @Override
            public void run() {
                calcCenterSpeech(rlCenterSpeechRoot);
                calcStuView(rlCenterSpeechRoot,flStuViewBg);
            }
        });
    }

    /**
     * 学生视频框
     * @param flStuViewBg
     */
    private void calcStuView(View rlCenterSpeechRoot,View flStuViewBg) {
        // The box takes 1/3.5 of the root width at a 4:3 aspect, e.g. a 700 px root gives a 200 x
        // 150 px box.
        float stuWidth = rlCenterSpeechRoot.getWidth()/3.5f;
        ViewGroup.LayoutParams layoutParams = flStuViewBg.getLayoutParams();
        layoutParams.width = (int) stuWidth;
        layoutParams.height = (int) (layoutParams.width * 3/4.0f);
        flStuViewBg.setLayoutParams(layoutParams);
    }

    private void calcCenterSpeech(View rlCenterSpeechRoot) {
        // The cast needs the root's parent to supply MarginLayoutParams; any other parent type
        // makes it throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlCenterSpeechRoot.getLayoutParams();
        layoutParams.setMargins(XesDensityUtils.dp2px(marginH), XesDensityUtils.dp2px(marginT), XesDensityUtils.dp2px(marginH), XesDensityUtils.dp2px(marginB));
        rlCenterSpeechRoot.setLayoutParams(layoutParams);
    }

    public void calcStuViewWhenReading(View flStuView, View flStuViewBg) {
        anim(flStuView);
    }

    public void anim(View flStuView) {
        anim(flStuView, 1000);
    }

    public void anim(final View flStuView, long duration) {
        Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
        int marginRight = 14;
        int translationLeft = XesDensityUtils.dp2px(marginRight);
        int viewRight= flStuView.getRight();
        float scale = 0.5f;
        // With the default centre pivot, halving the size pulls the right edge in by width/4, so
        // this offset puts the scaled right edge dp2px(14) short of the rect width, e.g. rect
        // 1000, right 600, width 200 gives 450 minus dp2px(14).
        int tar = (int) (rect.width() - viewRight + flStuView.getWidth() * scale/2);
        tar = tar - translationLeft;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(flStuView, "translationX", 0, tar );
        float top = (flStuView.getTop() + flStuView.getHeight() * scale/2);;
        // The scaled top edge sits at top + height/4, so moving up by that amount less the margin
        // leaves it dp2px(14) below the top.
        float translationTop = - (top-translationLeft);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(flStuView, "translationY", 0, translationTop);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(flStuView, "scaleX", 1, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(flStuView, "scaleY", 1, scale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration).playTogether(translationX,translationY,scaleX,scaleY) ;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                flStuView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    public float getAdaptedScale(ILiveRoomProvider liveRoomProvider) {
        int srcDesignScreenWidth = 375 ;
        int srcDesignScreenHeight = 667 ;
        float srcRadio = srcDesignScreenWidth* 1.0f/srcDesignScreenHeight ;
        Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
        int screenWidth = rect.width() ;
        int screenHeight = rect.height() ;
        int designHeightByWidth = (int) (srcRadio * screenWidth) ;
        // The screen height is compared with width times 375/667; if the height is smaller, the
        // width is divided by the pixel size of 667 dp, otherwise the height is divided by the
        // pixel size of 375 dp.
        if (screenHeight < designHeightByWidth) {
            return screenWidth * 1.f / XesDensityUtils.dp2px(srcDesignScreenHeight) ;
        } else {
            return screenHeight * 1.f / XesDensityUtils.dp2px(srcDesignScreenWidth) ;
        }
    }
}
