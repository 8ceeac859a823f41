/*
 * Plays a short fly-away animation of a freshly loaded tag image. showMarkSuccessAnim lazily adds
 * a centred 100×75 dp ImageView to the container found in initViews. It keeps the view hidden
 * while ImageLoader loads the file, then shows it and posts startAnim once the drawable is ready.
 * startAnim builds one AnimationSet on first use and reuses it; its listener posts
 * CallBack.onAnimEnd when the set finishes. initViews must run before the first
 * showMarkSuccessAnim, and onDestroy cancels any running animation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;

import java.io.File;
import java.util.List;

/**
 * 添加标签成功的动效
 */
public class MarkBackAnimView extends BaseLivePluginView {

    // 展示的图片的宽
    private static final int IMAGE_WIDTH_DP = 100;

    // 展示的图片的高
    private static final int IMAGE_HEIGHT_DP = 75;

    // 用于实现动画效果
    private FrameLayout flContainer;

    /**
     * Built once in startAnim and reused, so its translation stays fixed to the view size measured
     * on that first call.
     */
    private AnimationSet animationSet;

    private ImageView imageView;

    private CallBack mCallBack;

    public interface CallBack {
        // 动画结束
        void onAnimEnd();
    }

    public MarkBackAnimView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_yw_mark_back_anim;
    }

    @Override
    public void initViews() {
        super.initViews();
        flContainer = findViewById(R.id.fl_live_business_ywmark_anim_container);
    }

    /**
     * 图片加载完成后开启动效
     * @param file 图片文件
     * @param url 图片url
     * @param offset 课件的时间戳
     * @param markItemEntityList 一些打点数据
     */
    public void showMarkSuccessAnim(File file, final String url, final long offset, final List<MarkItemEntityV2> markItemEntityList) {
        // The image view is created only on the first call; later calls reuse it for the next
        // image.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 展示图片的宽高
            int showImageWidth = XesDensityUtils.dp2px(IMAGE_WIDTH_DP);
            int showImageHeight = XesDensityUtils.dp2px(IMAGE_HEIGHT_DP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(showImageWidth, showImageHeight);
            layoutParams.gravity = Gravity.CENTER;
            flContainer.addView(imageView, layoutParams);
        }
        if (imageView != null) {
            // Hidden until the new drawable is ready, so nothing shows before the animation can
            // start.
            imageView.setVisibility(View.GONE);
            ImageLoader.with(imageView.getContext()).load(file.getAbsolutePath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure as usual; no animation
                            // starts, and onAnimEnd is never called for this image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                            }
                            // Posting the start lets the visibility change and the drawable take
                            // effect first. Returning false below lets Glide still put the
                            // drawable into imageView.
                            MarkBackAnimView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    startAnim(url, offset, markItemEntityList);
                                }
                            });
                            return false;
                        }
                    }).into(imageView);
        }
    }

    // 动画效果
    private void startAnim(final String url, long offset, final List<MarkItemEntityV2> markItemEntityList) {
        if (animationSet == null) {
            animationSet = new AnimationSet(true);
            // The set's 800 ms duration is applied to each child animation.
            animationSet.setDuration(800);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(alphaAnimation);

            //Scale 0.0f 表示完全缩小为一个点，1.0f 表示保持原尺寸
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0.0f);
            animationSet.addAnimation(scaleAnimation);

            // 展示图片的宽高
            int showImageWidth = XesDensityUtils.dp2px(IMAGE_WIDTH_DP);
            int showImageHeight = XesDensityUtils.dp2px(IMAGE_HEIGHT_DP);

            // Moves the centred image right by half the spare width and up by half the spare
            // height. For example, a 1000 px wide view with a 300 px image gives (1000 - 300) / 2
            // = 350 px, computed with integer division.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0.0f, (getWidth() - showImageWidth) / 2, 0.0f, -(getHeight() - showImageHeight) / 2);
            animationSet.addAnimation(translateAnimation);
        }

        // The listener is set again on every call because the set is reused; the callback is
        // posted to the view's queue after the set ends.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MarkBackAnimView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onAnimEnd();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animationSet);
    }

    public void setCallback(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public void onDestroy() {
        // Cancels only a set that is still running; clearAnimation then detaches any animation
        // from the image view.
        if (animationSet != null && !animationSet.hasEnded() ) {
            animationSet.cancel();
        }
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }
}
