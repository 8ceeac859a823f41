/*
 * Random picks of lottie asset prefixes and heart drawables for the praise animation, bitmap
 * loading for a picked drawable, and a press-to-enlarge touch effect for the praise button.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.Random;

/**
 * Description：点赞工具类
 */
public class PraiseUtils {
    private static String[] lottieStrs = new String[]{
            "debate/praise/like_1/",
            "debate/praise/like_2/",
            "debate/praise/like_3/"};

    private static int[] lottieIds = {R.drawable.live_basics_debate_heart_blue,R.drawable.live_basics_debate_heart_green,R.drawable.live_basics_debate_heart_red,R.drawable.live_basics_debate_heart_yellow};

    //获取json数据前缀
    public static String getLottieBaseStr() {
        // A new Random is made on each call; nextInt(3) gives 0 to 2, one index for each of the
        // three prefixes.
        int index = new Random().nextInt(3);
        return lottieStrs[index];
    }

    //获取图像ID
    public static int getLottieImgIds() {
        // nextInt(4) gives 0 to 3, covering all four heart colours.
        int index = new Random().nextInt(4);
        return lottieIds[index];
    }

    //图像ID获取bitmap
    public static Bitmap getLottieBitmap(Context context,int id) {
        return DrawableHelper.bitmapFromResource(context.getResources(), id);
    }

    public static void praiseScale(View view){
        // This replaces any touch listener already set on the view. A press scales it from 1.0 to
        // 1.2 over 100 ms, and a release or cancel scales it back.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f);
                        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f);
                        AnimatorSet mAnimatorSet = new AnimatorSet();
                        mAnimatorSet.play(oa1).with(oa2);
                        mAnimatorSet.setDuration(100);//动画时间
                        mAnimatorSet.start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ObjectAnimator oa11 = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
                        ObjectAnimator oa22 = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);
                        AnimatorSet mAnimatorSet1 = new AnimatorSet();
                        mAnimatorSet1.play(oa11).with(oa22);
                        mAnimatorSet1.setDuration(100);//动画时间
                        mAnimatorSet1.start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch and click
                // handling still runs.
                return false;
            }
        });
    }

}
