/*
 * Stacks a Lottie animation that fills the box under an ImageView pinned to its bottom centre, so
 * the icon and the animation can be shown, hidden and driven separately. Child clipping is turned
 * off so either child can draw past the box edges. The animation methods forward to the
 * LottieAnimationView, and the image methods change the ImageView's RelativeLayout parameters in
 * place.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.treasureview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

public class ScaleBox extends RelativeLayout {


    private int imageHeight = 0;
    private int imageWidth = 0;
    private int imageMarginLeft = 0;
    private int imageMarginTop = 0;

    private int imageMarginRight = 0;
    private int imageMarginBottom = 0;


    private ImageView imageView;
    private LottieAnimationView animationView;


    private RelativeLayout.LayoutParams imageViewLayoutParams;
    private RelativeLayout.LayoutParams placeViewLayoutParams;
    public ScaleBox(Context context) {
        this(context,null);
    }

    public ScaleBox(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScaleBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * The animation is added first so the image, added second, draws above it. The image starts
     * with the zero width and height held in its fields, so it takes no space until setImageSize
     * is called.
     */
    private void createView() {
        animationView = new LottieAnimationView(getContext());
        animationView.setMaxProgress(80);
        placeViewLayoutParams = new LayoutParams(-1, -1);
        addView(animationView,placeViewLayoutParams);
        imageView = new ImageView(getContext());
        imageViewLayoutParams = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
        imageViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        imageViewLayoutParams.addRule(CENTER_HORIZONTAL);
        placeViewLayoutParams.setMargins(imageMarginLeft,imageMarginTop,imageMarginRight,imageMarginBottom);
        addView(imageView,imageViewLayoutParams);
    }


    /**
     * 设置图标
     * @param id
     */
    public void setImageResource(int id) {
       imageView.setImageResource(id);
    }

    /**
     * 设置图标边距
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setImageMargin(int left ,int top ,int right,int bottom){
        imageMarginBottom=bottom;
        imageMarginRight=right;
        imageMarginTop=top;
        imageMarginLeft=left;
        // The cast holds because createView gave the image RelativeLayout parameters; setting them
        // again triggers a new layout pass.
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(left,top,right,bottom);
        imageView.setLayoutParams(layoutParams);
    }
    /**
     * 设置动画
     * @param fileName
     */
    public void setAnimation(String fileName) {
        // fileName names an assets folder that must hold data.json, plus an images subfolder for
        // any bitmaps the animation references.
        animationView.setImageAssetsFolder(fileName + "/images");
        animationView.setAnimation(fileName + "/data.json");
    }

    /**
     * 设置动画监听
     * @param animatorListener
     */
    public void setAnimationListener(Animator.AnimatorListener animatorListener) {
        // Listeners are added, not replaced, so each call registers one more.
        animationView.addAnimatorListener(animatorListener);
    }

    /**
     * 播放
     */
    public void playAnimation() {
        animationView.playAnimation();
    }

    /**
     * 继续
     */
    public void resumeAnimation() {
        animationView.resumeAnimation();
    }

    /**
     * 暂停
     */
    public void pauseAnimation() {
        animationView.pauseAnimation();
    }

    /**
     * 取消
     */
    public void cancelAnimation() {
        animationView.cancelAnimation();
    }

    /**
     * 循环
     * @param repeat
     */
    public void repeat(boolean repeat) {
        animationView.loop(repeat);
    }

    /**
     * 设置图片是否显示
     * @param visible
     */
    public void setImageVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden image gives up its space in the layout.
        imageView.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * 设置动画是否显示
     * @param visible
     */
    public void setAnimationVisible(boolean visible) {
        animationView.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * 设置imageView大小
     * @param width
     * @param height
     */
    public void setImageSize(int width,int height) {
        imageHeight = width;
        imageWidth =height;
        // The passed width and height go straight into the image's layout parameters, which is
        // what sizes the view.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=height;
        imageView.setLayoutParams(layoutParams);
    }
    /**
     * 设置动画进度
     * @param progress
     */


    public void setAnimProgress(int progress) {
        // The int is widened to the float progress value the Lottie view takes.
        animationView.setProgress(progress);
    }
}
