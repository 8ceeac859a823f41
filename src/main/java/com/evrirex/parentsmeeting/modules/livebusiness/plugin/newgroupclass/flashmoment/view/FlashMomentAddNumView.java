/*
 * Shows a count of up to two digits as digit images and plays a one-second entrance. The view
 * slides in from the right while fading in over 200 ms, then fades out in the last 200 ms and
 * hides itself. play caps the number, updateIcon maps each decimal character to a drawable, and
 * startAnimation runs the animators. isAnimationRunning is set when the slide starts and cleared
 * when the fade-out ends. While it is set, play waits one second and startAnimation skips a new
 * run.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.HashMap;
import java.util.Map;

public class FlashMomentAddNumView extends FrameLayout {

    private ImageView mTensImageView;

    private ImageView mDigitsImageView;

    /**
     * Keys are the characters '0' to '9', because updateIcon looks up the characters of the
     * decimal string rather than integer values.
     */
    public static final Map<Character, Integer> numberIconMap = new HashMap<>(10);

    static {
        numberIconMap.put('0', R.drawable.ic_add_num_0);
        numberIconMap.put('1', R.drawable.ic_add_num_1);
        numberIconMap.put('2', R.drawable.ic_add_num_2);
        numberIconMap.put('3', R.drawable.ic_add_num_3);
        numberIconMap.put('4', R.drawable.ic_add_num_4);
        numberIconMap.put('5', R.drawable.ic_add_num_5);
        numberIconMap.put('6', R.drawable.ic_add_num_6);
        numberIconMap.put('7', R.drawable.ic_add_num_7);
        numberIconMap.put('8', R.drawable.ic_add_num_8);
        numberIconMap.put('9', R.drawable.ic_add_num_9);
    }

    /**
     * Read by play to choose the post delay and by startAnimation to skip overlapping runs.
     */
    private boolean isAnimationRunning = false;

    public FlashMomentAddNumView(Context context) {
        super(context);
        init(context);
    }

    public FlashMomentAddNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashMomentAddNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FlashMomentAddNumView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this FrameLayout itself, so the two digit ImageViews can only
        // be looked up after this call.
        inflate(context, R.layout.custom_view_flash_moment_add_num, this);
        setBackgroundResource(R.drawable.shape_flash_moment_add_num);
        mTensImageView = findViewById(R.id.iv_add_num_tens);
        mDigitsImageView = findViewById(R.id.iv_add_num_digits);
    }

    /**
     * 播放动画（播放过程中，延时防止重叠）
     */
    public void play(int num) {
        // Values above 99 are clamped so two digit images are always enough, e.g. 150 shows as 99.
        final int finalNum = num >= 99 ? 99 : num;
        // The update and animation are posted rather than run directly. With a run in progress the
        // post waits 1000 ms, the length of one full run; otherwise it has no delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateIcon(finalNum);
                startAnimation();
            }
        }, isAnimationRunning ? 1000 : 0);

    }

    private void updateIcon(int num) {
        String numStr = String.valueOf(num);
        int tensIconId = -1;
        int digitsIconId = -1;
        // Two characters fill both images, e.g. 42 gives tens 4 and digits 2. A single character
        // such as 7 leaves tensIconId at -1, so the tens image is hidden.
        if (numStr.length() > 1) {
            tensIconId = numberIconMap.get(numStr.charAt(0));
            digitsIconId = numberIconMap.get(numStr.charAt(1));
        } else {
            digitsIconId = numberIconMap.get(numStr.charAt(0));
        }
        setTensImageIcon(tensIconId);
        setDigitsIcon(digitsIconId);
    }

    private void setDigitsIcon(int resId) {
        // -1 is updateIcon's no-icon marker; GONE hides the image and also frees its space in the
        // layout.
        if (resId == -1) {
            mDigitsImageView.setVisibility(GONE);
        } else {
            mDigitsImageView.setVisibility(VISIBLE);
            mDigitsImageView.setImageResource(resId);
        }
    }

    private void setTensImageIcon(int resId) {
        if (resId == -1) {
            mTensImageView.setVisibility(GONE);
        } else {
            mTensImageView.setVisibility(VISIBLE);
            mTensImageView.setImageResource(resId);
        }
    }

    private void startAnimation() {
        if (isAnimationRunning) {
            // 正在播放，不用继续了
            return;
        }
        // Slides from one measured width to the right back to the layout position; before the
        // first measure the width is 0 and there is no slide.
        ObjectAnimator translationObjAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getMeasuredWidth(), 0);
        translationObjAnim.setDuration(1000);
        translationObjAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translationObjAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility and the running flag change when the animator actually begins, not
                // when start() is called.
                setVisibility(VISIBLE);
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        translationObjAnim.start();

        ObjectAnimator alphaObjAnim1 = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
        alphaObjAnim1.setDuration(200);
        alphaObjAnim1.start();

        // Starts at 800 ms and lasts 200 ms, so it ends together with the 1000 ms slide; its end
        // is what clears isAnimationRunning.
        ObjectAnimator alphaObjAnim2 = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0);
        alphaObjAnim2.setStartDelay(800);
        alphaObjAnim2.setDuration(200);
        alphaObjAnim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
                isAnimationRunning = false;
            }
        });
        alphaObjAnim2.start();
    }

}
