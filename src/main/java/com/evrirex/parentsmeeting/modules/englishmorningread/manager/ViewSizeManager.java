/*
 * Animates views in two ways. It resizes a player view's layout width and height over 500 ms, with
 * an optional vertical slide. It also fades a picture view in or out with a small translation. The
 * resize uses ViewSizeChangeAnimation, which reads the starting size in initialize and
 * interpolates the layout params in applyTransformation. For pictures, a static WeakHashMap keeps
 * one AnimatorSet per view: each new show or hide cancels the previous set, and a set removes its
 * own entry on end only if it is still the registered one.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @description：view 变大小或者调整位置功能
 */
public class ViewSizeManager {

  // 每个 view 当前正在运行的显示/隐藏动画
  private static final Map<View, AnimatorSet> sImageAnimators = new WeakHashMap<>();

  /**
   * Removing the entry before cancelling means the cancelled set's end listener finds no matching
   * entry, so it cannot remove a newer set.
   */
  private static void cancelImageAnimator(View picView) {
    AnimatorSet previous = sImageAnimators.remove(picView);
    if (previous != null) {
      previous.cancel();
    }
  }

  /**
   * The identity check keeps a newer set that was registered for the same view after this one.
   */
  private static void releaseImageAnimator(View picView, Animator ended) {
    if (sImageAnimators.get(picView) == ended) {
      sImageAnimators.remove(picView);
    }
  }

  /**
   * 放大视频播放器大小
   */
  public static void enlargePlayerView(View view, int width, int height, int translationY) {

    if (view == null) {
      return;
    }
    // Clearing stops any running size animation, so the new one measures the view's current size
    // as its start.
    view.clearAnimation();
    //将所需设定的宽高和动画View传入自定义的动画类中
    Animation animation = new ViewSizeChangeAnimation(view, height, width);
    animation.setDuration(500);
    // A translationY of 0 skips the slide; otherwise the view slides from 0 to translationY over
    // the same 500 ms as the resize.
    if (translationY != 0) {
      ObjectAnimator mAnimator = ObjectAnimator
          .ofFloat(view, "translationY", 0, translationY);

      mAnimator.setDuration(500);

      // With auto-cancel, starting another ObjectAnimator on the same view and property cancels
      // this one.
      mAnimator.setAutoCancel(true);
      mAnimator.start();
    }

    view.startAnimation(animation);
  }

  /**
   * 缩小视频播放器到原始大小
   */
  public static void smallPlayerView(View view, int width, int height, int translationY) {
    if (view == null) {
      return;
    }
    view.clearAnimation();
    // 将所需修改的宽高和动画View传入自定义的动画类中
    Animation animation = new ViewSizeChangeAnimation(view, height, width);
    animation.setDuration(500);

    if (translationY != 0) {
      ObjectAnimator mAnimator = ObjectAnimator
          .ofFloat(view, "translationY", translationY, 0);

      mAnimator.setDuration(500);
      mAnimator.setAutoCancel(true);
      mAnimator.start();
    }

    view.startAnimation(animation);
  }

  /**
   * An Animation that changes the view's LayoutParams, so surrounding layout reflows, unlike a
   * scale transform.
   */
  private static class ViewSizeChangeAnimation extends Animation {

    View view;
    int targetHeight;
    int initialHeight;
    int initialWidth;
    int targetWidth;

    private ViewSizeChangeAnimation(View view, int targetHeight, int targetWidth) {
      this.view = view;
      this.targetHeight = targetHeight;
      this.targetWidth = targetWidth;
    }

    //动画触发运行的函数，重写此函数以系在动画
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      // 按动画进度从初始宽高过渡到目标宽高
      view.getLayoutParams().height = initialHeight + (int) ((targetHeight - initialHeight)
          * interpolatedTime);

      // Example: initialWidth 300, targetWidth 900 at interpolatedTime 0.25 gives 300 + (int)(600
      // × 0.25) = 450; the cast drops any fraction.
      view.getLayoutParams().width = initialWidth + (int) ((targetWidth - initialWidth)
          * interpolatedTime);

      // Writing LayoutParams fields directly does not relayout the view, so a layout pass is
      // requested on every frame.
      view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      // The framework calls initialize with the view's size just before the animation runs, so the
      // start size is taken then, not at construction.
      initialHeight = height;
      initialWidth = width;
    }

    /**
     * 重写此函数返回True，确保动画在过程中发生变化
     */
    @Override
    public boolean willChangeBounds() {
      return true;
    }
  }

  /**
   * 放大pic的移动
   */
  public static void largeImageView(View picView) {
    //取消在原来的位置的动画
    cancelImageAnimator(picView);
    // Visibility is set after cancelling because a cancelled hide set still calls onAnimationEnd,
    // which would set the view to GONE.
    picView.setVisibility(View.VISIBLE);
    // translationX stays at 1 px and translationY goes from 0 to 1 px, so the visible effect is
    // mostly the alpha fade from 0 to 1.
    final ObjectAnimator mTraXAnimator = ObjectAnimator
        .ofFloat(picView, "translationX", 1f, 1f);
    ObjectAnimator mTraYAnimator = ObjectAnimator
        .ofFloat(picView, "translationY", 0, 1f);

    ObjectAnimator mAlphaAnimator = ObjectAnimator
        .ofFloat(picView, "alpha", 0, 1);
    AnimatorSet mAnimatorSet = new AnimatorSet();
    //记录当前动画，供下次调用时取消
    sImageAnimators.put(picView, mAnimatorSet);
    mAnimatorSet.setDuration(500);
    mAnimatorSet.playTogether(mTraXAnimator, mTraYAnimator, mAlphaAnimator);
    mAnimatorSet.start();
    mAnimatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Clears this view's map entry only if this set is still the registered one.
        releaseImageAnimator(picView, animator);
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  /**
   * 缩小pic的移动
   */
  public static void smallImageView(View picView) {
    // Mirror of largeImageView: translationY goes from 1 to 0 px and alpha from 1 to 0; visibility
    // is left unchanged until the end.
    ObjectAnimator mTraXAnimator = ObjectAnimator
        .ofFloat(picView, "translationX", 1f, 1f);
    ObjectAnimator mTraYAnimator = ObjectAnimator
        .ofFloat(picView, "translationY", 1f, 0);
    ObjectAnimator mAlphaAnimator = ObjectAnimator
        .ofFloat(picView, "alpha", 1, 0);
    AnimatorSet mAnimatorSet = new AnimatorSet();
    //取消在原来的位置的动画
    cancelImageAnimator(picView);
    sImageAnimators.put(picView, mAnimatorSet);
    mAnimatorSet.setDuration(500);
    mAnimatorSet.playTogether(mTraXAnimator, mTraYAnimator, mAlphaAnimator);
    mAnimatorSet.start();
    mAnimatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // This also runs when the set is cancelled, since AnimatorSet calls onAnimationEnd after a
        // cancel.
        picView.setVisibility(View.GONE);
        releaseImageAnimator(picView, animator);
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
