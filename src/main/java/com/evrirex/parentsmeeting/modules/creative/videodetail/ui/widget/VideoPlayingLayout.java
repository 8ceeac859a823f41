/*
 * Overlays a Lottie animation that loops forever, loaded from the ct_video_playing assets folder.
 * Frames come from data.json and images from its images subfolder. The animation plays only while
 * the view is both attached to a window and VISIBLE. Detaching or any other visibility pauses it,
 * and onAttachedToWindow and setVisibility each re-check the other condition.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.LottieEffectInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class VideoPlayingLayout extends RelativeLayout {
    private static String LOTTIE_RES_ASSETS_ROOTDIR = "ct_video_playing";
    private static String IMAGE_RES_PATH = LOTTIE_RES_ASSETS_ROOTDIR + "/images";
    private static String JSON_PATH = LOTTIE_RES_ASSETS_ROOTDIR + "/data.json";
    LottieAnimationView lottieAnimationView;
    Logger logger = LoggerFactory.getLogger("VideoPlayingLayout");
    /**
     * Tracks attachment so that setVisibility(VISIBLE) before attach does not start playback.
     * onAttachedToWindow starts it instead.
     */
    boolean attachedToWindow = false;

    /**
     * There is no one-argument constructor, so this view is only built by XML inflation or with
     * explicit attributes.
     */
    public VideoPlayingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.setLogMethod(false);
        init();
    }


    /**
     * Builds the animation view once. "bubble" is the cache key for the parsed JSON. The image
     * delegate loads each frame image from assets at the size declared for that asset.
     */
    public void init() {
        lottieAnimationView = new LottieAnimationView(getContext());
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(IMAGE_RES_PATH, JSON_PATH);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, lottieImageAsset.getFileName(), lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), getContext());
            }
        };
        lottieAnimationView.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(getContext()), "bubble");
        lottieAnimationView.setImageAssetDelegate(imageAssetDelegate);
        lottieAnimationView.useHardwareAcceleration(true);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        addView(lottieAnimationView);
    }


    /**
     * Checks only this view's own visibility, not its ancestors'.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        logger.d("onAttachedToWindow:visibility=" + getVisibility());
        if (getVisibility() == VISIBLE) {
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.pauseAnimation();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logger.d("onDetachedFromWindow:visibility=" + getVisibility());
        attachedToWindow = false;
        lottieAnimationView.pauseAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        logger.d("setVisibility:visibility=" + visibility + ",att=" + attachedToWindow);
        if (visibility == VISIBLE) {
            if (attachedToWindow) {
                lottieAnimationView.playAnimation();
            }
        } else {
            lottieAnimationView.pauseAnimation();
        }
    }
}
