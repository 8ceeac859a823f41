/*
 * Reports, once and at the next animation start, where an image asset sits inside a playing Lottie
 * animation and how big it is. getBitMapLoc only registers a listener on the view; the work
 * happens in onAnimationStart. That handler reads the asset's bitmap size by refid, finds the
 * layer by id, and takes the layer's current transform position. It divides the position by the
 * drawable's dp scale, subtracts half the bitmap size to get a top-left corner, and hands the
 * result in a BitmapInfo to the callback. The callback is reached only if the drawable,
 * composition layer, layer and transform all exist; otherwise nothing is reported at all.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TransformKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.CompositionLayer;
import com.airbnb.lottie.utils.Utils;

public class LottieUtil {
    static String TAG = "LottieUtil";

    /**
     * Result for OnGetInfo: width and height stay 0 when no bitmap matches refid, and pointF is
     * the top-left corner in position units divided by the dp scale.
     */
    public static class BitmapInfo {
        public int width;
        public int height;
        public PointF pointF;
    }

    public interface OnGetInfo {
        void onGet(BitmapInfo info);
    }

    /**
     * Every call adds a new listener, which removes itself on the next animation start, so each
     * added listener fires only once. The values are read at start, so the position is
     * the layer's transform at that moment.
     */
    public static void getBitMapLoc(final LottieAnimationView lottieView, final String refid, final int id, final OnGetInfo onGetInfo) {
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                lottieView.removeAnimatorListener(this);
                Log.d(TAG, "getBitMapLoc:vw=" + lottieView.getWidth() + ",vh=" + lottieView.getHeight());
                LottieDrawable lottieDrawable = lottieView.getLottieDrawable();
                if (lottieDrawable != null) {
                    BitmapInfo info = new BitmapInfo();
                    // A missing bitmap does not stop the lookup; the size stays 0 and the corner
                    // becomes the scaled position itself.
                    Bitmap bitmap = lottieDrawable.getImageAsset(refid);
                    if (bitmap != null) {
                        info.width = bitmap.getWidth();
                        info.height = bitmap.getHeight();
                        Log.d(TAG, "getBitMapLoc:bw=" + bitmap.getWidth() + ",bh=" + bitmap.getHeight());
                    }
                    CompositionLayer compositionLayer = lottieDrawable.getCompositionLayer();
                    if (compositionLayer != null) {
                        // With no layer for this id, or no transform on it, the callback is never
                        // called, so callers cannot count on getting an answer.
                        BaseLayer baseLayer = compositionLayer.getLayerMap(id);
                        if (baseLayer != null) {
                            TransformKeyframeAnimation transform = baseLayer.getTransform();
                            if (transform != null) {
                                BaseKeyframeAnimation<PointF, PointF> position = transform.getPosition();
                                PointF pvalue = null;
                                if (position != null) {
                                    pvalue = position.getValue();
                                }
                                // Worked example: position (300, 450) with dpScale 1.5 gives a
                                // centre of (200, 300); a 100x60 bitmap then gives a corner of
                                // (150, 270). The half sizes use integer division, so a width of
                                // 101 subtracts 50.
                                float density = Utils.dpScale();
                                Log.d(TAG, "getBitMapLoc:density=" + density);
                                if (pvalue != null) {
                                    float x = pvalue.x / density;
                                    float y = pvalue.y / density;
                                    info.pointF = new PointF(x - info.width / 2, y - info.height / 2);
                                } else {
                                    // With no position value the corner is (0, 0) and the bitmap
                                    // size is not subtracted.
                                    info.pointF = new PointF(0, 0);
                                }
                                Log.d(TAG, "getBitMapLoc:pvalue=" + pvalue);
                                Log.d(TAG, "getBitMapLoc:position=" + info.pointF);
                                // onGetInfo must be non-null by the time the lookup gets this far.
                                onGetInfo.onGet(info);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
