package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.Random;

import org.xutils.xutils.common.util.DensityUtil;

public class OrderSpeechPraiseUtils {

    private static String[] lottieStrs = {"debate/praise/like_1/","debate/praise/like_2/","debate/praise/like_3/"};
    private static int[] lottieIds = {R.drawable.live_basics_debate_heart_blue,R.drawable.live_basics_debate_heart_green,R.drawable.live_basics_debate_heart_red,
            R.drawable.live_basics_debate_heart_yellow};


    public static String getLottieBaseStr() {
        // The bound 3 is hard-coded rather than taken from lottieStrs.length, so adding a path
        // also needs this number changed.
        int random = new Random().nextInt(3);
        return lottieStrs[random];
    }

    public static int getLottieImgIds() {
        // Uses the array length, so ids can be added freely.
        int random = new Random().nextInt(lottieIds.length);
        return lottieIds[random];
    }

    public static Bitmap getLottieBitmap(Context context, int pointResId) {
        Bitmap bitmap = DrawableHelper.bitmapFromResource(context.getResources(), pointResId);
        // Always 25x25 dp whatever the source shape, for example 75x75 px at density 3. The source
        // is recycled when scaling made a separate copy, because only the scaled copy is kept.
        Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap,
                DensityUtil.dip2px(25), DensityUtil.dip2px(25), true);
        if (newbitmap != bitmap) {
            bitmap.recycle();
        }
        return newbitmap;
    }

}
