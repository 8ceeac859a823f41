/*
 * Shows a star count and animates each new star. setUpdateStarNumber first shows the previous
 * count at once through showOldStar. Then, 500 ms later, it animates the new one. For counts 1 to
 * 3 it lights one of three star images. At 4 it cross-fades from the image row to a numeric
 * counter. Above 4 it bumps the counter. Every pop animation calls the optional BgmCallback when
 * it starts.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.happyexplore.R;

import java.util.ArrayList;
import java.util.List;

public class ExploreStarView extends LinearLayout {

    private LinearLayout llLessFour;
    private LinearLayout llMoreFour;
    private TextView tvStarNumber;
    private LinearLayout llStarNumber;
    private Context mContext;

    public ExploreStarView(Context context) {
        this(context, null);
    }

    public ExploreStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Holds the first, second and third star images in that order; index number - 1 picks the star
     * for a count of 1 to 3.
     */
    private List<ImageView> imageViews;

    private void initView() {
        // The layout is inflated with this view as its parent, so its views become children and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.happyexplore_layout_stars_view, this);
        imageViews = new ArrayList<>();
        imageViews.add(((ImageView) findViewById(R.id.first_star)));
        imageViews.add(((ImageView) findViewById(R.id.second_star)));
        imageViews.add(((ImageView) findViewById(R.id.third_star)));
        llLessFour = ((LinearLayout) findViewById(R.id.ll_star_number_less_four));
        llMoreFour = ((LinearLayout) findViewById(R.id.ll_star_number_more_four));
        llStarNumber = (LinearLayout) findViewById(R.id.ll_star_number);
        tvStarNumber = (TextView) findViewById(R.id.tv_star_number);
    }

    public void setUpdateStarNumber(final int number) {
        // A count of zero or less changes nothing, which also keeps imageViews.get(number - 1)
        // from using a negative index.
        if (number <= 0) return;
        showOldStar(number);

        // The delay lets the previous state show first. The runnable runs on the UI thread through
        // this view's handler.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // For number 2, showOldStar has already lit index 0 and darkened indexes 1 and 2,
                // so only index 1 is lit and popped here.
                if (number <= 3) {
                    ImageView imageView = imageViews.get(number - 1);
                    imageView.setImageResource(R.drawable.happyexplore_icon_happy_explore_star_light);
                    playScaleAnim(imageView);
                } else if (number == 4) {
                    // Fades the three-image row from opaque to clear over 150 ms, then marks it
                    // INVISIBLE so it keeps its space but is no longer drawn.
                    ObjectAnimator showAnim = ObjectAnimator.ofFloat(llLessFour, "alpha", 1, 0);
                    showAnim.setDuration(150);
                    showAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            llLessFour.setVisibility(View.INVISIBLE);
                        }
                    });
                    // Fades the counter row in; it is made VISIBLE when the fade starts, otherwise
                    // the fade would run on a hidden view.
                    ObjectAnimator hideAnim = ObjectAnimator.ofFloat(llMoreFour, "alpha", 0, 1);
                    hideAnim.setDuration(150);
                    hideAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            llMoreFour.setVisibility(View.VISIBLE);
                        }
                    });
                    tvStarNumber.setText(String.valueOf(number));
                    // Both fades start together, so the two rows cross-fade while the counter
                    // pops.
                    showAnim.start();
                    hideAnim.start();
                    playScaleAnim(llStarNumber);
                } else if (number > 4) {
                    tvStarNumber.setText(String.valueOf(number));
                    playScaleAnim(llStarNumber);
                }
            }
        },500);
    }


    private void showOldStar(int number) {
        // For counts up to 4, the image row shows the previous count. For example, number 3 lights
        // indexes 0 and 1 and darkens index 2. Number 4 lights all three, and the second loop does
        // not run.
        if (number <= 4) {
            llLessFour.setVisibility(VISIBLE);
            for (int i = 0; i < number - 1; i++) {
                ImageView imageView = imageViews.get(i);
                imageView.setImageResource(R.drawable.happyexplore_icon_happy_explore_star_light);
            }
            int i;
            for (i = number - 1; i < 3; i++) {
                ImageView imageView = imageViews.get(i);
                imageView.setImageResource(R.drawable.happyexplore_icon_happy_explore_star_dark);
            }
        } else {
            // Above 4, the counter shows the previous count. For example, number 6 shows 5 until
            // the delayed step sets 6.
            llMoreFour.setVisibility(VISIBLE);
            tvStarNumber.setText(String.valueOf(number - 1));
        }
    }

    /**
     * 背景音乐
     */
    public static abstract class BgmCallback {
        /**
         * Called at the start of each scale animation, if a callback has been set.
         */
        public abstract void playBgm();
    }

    private BgmCallback bgmCallback;

    public void setBgmCallback(BgmCallback callback) {
        this.bgmCallback = callback;
    }

    /**
     * Scales the target on both axes from 3 times its size down to normal over 300 ms with a
     * cubic-bezier ease, so it appears large and settles into place.
     */
    private void playScaleAnim(View targetView) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(targetView, "scaleX", 3, 1);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(targetView, "scaleY", 3, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new PathInterpolator(0.34f, 0.69f, 0.1f, 1f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (bgmCallback != null)
                    bgmCallback.playBgm();
            }
        });
        animatorSet.start();

    }
}
