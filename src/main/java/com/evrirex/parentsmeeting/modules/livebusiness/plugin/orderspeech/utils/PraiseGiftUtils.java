/*
 * Helpers for a praise/gift feature: two methods pick a random entry from fixed tables (an asset
 * path prefix or a drawable id), one loads a drawable resource as a 90x90 bitmap, and one attaches
 * a press-to-enlarge touch effect to a view. All methods are static, and no state is kept between
 * calls besides the two tables.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.Random;

public class PraiseGiftUtils {

    private static String[] giftStrs = {
            "debate/praise/like_1/",
            "debate/praise/like_2/",
            "debate/praise/like_3/"
    };

    private static int[] giftIds = {
            R.drawable.live_business_order_speech_gift_1_bag,
            R.drawable.live_business_order_speech_gift_2_bag,
            R.drawable.live_business_order_speech_gift_3_bag,
            R.drawable.live_business_order_speech_gift_4_bag,
            R.drawable.live_business_order_speech_gift_5_bag
    };

    public static String getGiftBaseStr() {
        // The bound 3 must equal giftStrs.length: nextInt(3) yields 0..2, so a path added without
        // raising the bound is never picked.
        int random = new Random().nextInt(3);
        return giftStrs[random];
    }

    public static int getGiftImgIds() {
        // Same rule as above: the bound 5 matches the five ids, giving indices 0..4.
        int random = new Random().nextInt(5);
        return giftIds[random];
    }

    /**
     * 从资源加载礼物图片并缩放为 90x90
     *
     * @param context
     * @param resId   图片资源 id
     * @return 缩放后的 Bitmap
     */
    public static Bitmap getGiftBitmap(Context context, int resId) {
        Bitmap background = DrawableHelper.bitmapFromResource(context.getResources(), resId);
        // The size is in pixels, not dp. When the source is already 90x90, createScaledBitmap may
        // return the same object, so the source is recycled only when a new bitmap came back;
        // recycling it otherwise would destroy the returned one.
        Bitmap scaled = Bitmap.createScaledBitmap(background, 90, 90, true);
        if (scaled != background) {
            background.recycle();
        }
        return scaled;
    }

    /**
     * 礼物点击缩放效果
     */
    public static void giftScale(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down enlarges the view to 1.2x on both axes in 100 ms, and up or cancel animates
                // it back from 1.2 to 1. Returning false lets the view's own touch handling run,
                // so its click listener still fires; the later up or cancel events arrive only
                // when that handling keeps the gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(animatorX).with(animatorY);
                        animatorSet.setDuration(100);
                        animatorSet.start();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1);
                        animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1);
                        animatorSet = new AnimatorSet();
                        animatorSet.play(animatorX).with(animatorY);
                        animatorSet.setDuration(100);
                        animatorSet.start();
                        break;
                }
                return false;
            }
        });
    }
}
