/*
 * Shows a capped count as a row of digit images behind a fixed prefix image, pops the whole row
 * from 1.5x scale back to normal each time the count changes, and hides the row once updates stop.
 * setChangeNumber records the new target and posts an IncrementTask on the main handler. The task
 * renders a value through getImageNums, plays startScaleAnima, and reposts itself after 250 ms
 * until it has rendered the target. The outer fields currentNum, isRunning and canceled are shared
 * by the view and the task, and the delayed hide check reads isRunning to decide whether to hide
 * the view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.ArrayList;
import java.util.List;

public class NumberMultiplyView extends LinearLayout {

    /**
     * 最大展示数字
     */
    private static final int MAX_NUM = 99;

    /**
     * 当前展示数字
     */
    private int currentNum;
    /**
     * 最终要展示数字
     */
    private int totalNum;
    /**
     * Created by the first setChangeNumber and reused after that, with its range rewritten in
     * place.
     */
    private IncrementTask task;

    /**
     * Runs and reposts the task; the hide check goes through LiveMainHandler's static methods
     * instead.
     */
    Handler mainHandler = LiveMainHandler.createMainHandler();
    Context mContext;

    private List<ImageView> imageViews;

    /**
     * Digits 0 to 9 index the first ten drawables directly; index 10 is used only for the leading
     * prefix image.
     */
    private int[] ids = {R.drawable.live_business_order_speech_praise_click_coin_0,
            R.drawable.live_business_order_speech_praise_click_coin_1,
            R.drawable.live_business_order_speech_praise_click_coin_2,
            R.drawable.live_business_order_speech_praise_click_coin_3,
            R.drawable.live_business_order_speech_praise_click_coin_4,
            R.drawable.live_business_order_speech_praise_click_coin_5,
            R.drawable.live_business_order_speech_praise_click_coin_6,
            R.drawable.live_business_order_speech_praise_click_coin_7,
            R.drawable.live_business_order_speech_praise_click_coin_8,
            R.drawable.live_business_order_speech_praise_click_coin_9,
            R.drawable.live_business_order_speech_praise_click_coin_x};

    /**
     * True from the moment the task is posted until it renders the final target; while it is set
     * no second post is made, and checkIsRun hides the view only once it is false.
     */
    private boolean isRunning = false;
    /**
     * Set by cancel and cleared whenever the task's range is set again, so a cancelled task
     * resumes on the next setChangeNumber.
     */
    private boolean canceled = false;
    /**
     * Posted 300 ms after each scale animation ends; startScaleAnima removes it again, so it only
     * fires if no new value was rendered in the meantime. Nothing in this class makes the view
     * visible again after this hides it.
     */
    private Runnable checkIsRun = new Runnable() {
        @Override
        public void run() {
            // 动画完成后，要是检测数字还没变，隐藏数字。
            if (!isRunning) {
                setVisibility(View.GONE);
            }
        }
    };

    public NumberMultiplyView(Context context) {
        this(context, null);
    }

    public NumberMultiplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child 0 and imageViews[0] are always the prefix image, and digit images are later inserted
     * at index 1 of both, so list order matches child order. The prefix starts GONE and is shown
     * on the first render.
     */
    public NumberMultiplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        imageViews = new ArrayList<>();
        ImageView preImageView = new ImageView(mContext);
        preImageView.setImageResource(ids[10]);
        imageViews.add(preImageView);
        LinearLayout.LayoutParams toalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        toalParams.gravity = Gravity.CENTER_VERTICAL;
        addView(preImageView, toalParams);
        preImageView.setVisibility(GONE);
    }

    /**
     * Lets the next setChangeNumber start again from 1 with any target; it does not stop a task
     * that is already posted.
     */
    public void resetNumber() {
        totalNum = 0;
        currentNum = 0;
    }


    /**
     * After clamping, the task starts one above the current value. Example from zero with num 5:
     * the task renders 1 at once, jumps currentNum to 5, and 250 ms later renders 5 and clears
     * isRunning. If a task is already running, only its range is rewritten and the pending post
     * picks up the new range. A num equal to totalNum is still accepted and shows the same value
     * again.
     */
    public void setChangeNumber(int num) {
        if (num > MAX_NUM) {
            num = MAX_NUM;
        }
        if (num < totalNum) {
            return;
        }
        try {
            totalNum = num;
            if (task == null) {
                task = new IncrementTask(currentNum + 1, num);
            } else {
                task.setChangeParameter(currentNum + 1, num);
            }
            // Posting only while idle means the single task instance is never queued twice.
            if (!isRunning) {
                isRunning = true;
                mainHandler.post(task);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取展示数字View相应图片
     *
     * @param num 要展示的数字
     * @return 数字图片列表
     */
    private List<ImageView> getImageNums(int num) {
        // Digit images are created on demand and never removed; unused ones are set to GONE.
        // Example for 42: ten is 4, units is 2, and len is 3 (two digits plus the prefix). With
        // only the prefix present, two views are inserted at index 1, then child 1 shows drawable
        // 4 and child 2 shows drawable 2.
        int im = imageViews.size();
        int thousa;
        int hund;
        int ten;
        int units;
        int[] nums;
        thousa = num % 10000 / 1000;
        hund = num % 1000 / 100;
        ten = num % 100 / 10;
        units = num % 10;

        if (thousa == num) {
            thousa = 0;
        }
        // len counts the prefix too, so it equals the number of children needed.
        int len;
        if (thousa > 0) {
            len = 5;
            nums = new int[]{thousa, hund, ten, units};
        } else if (hund > 0) {
            len = 4;
            nums = new int[]{hund, ten, units};
        } else if (ten > 0) {
            len = 3;
            nums = new int[]{ten, units};
        } else {
            len = 2;
            nums = new int[]{units};
        }
        //不足位数，则增加
        int addIm = len - im;
        for (int i = 0; i < addIm; i++) {
            ImageView imageView = new ImageView(mContext);
            imageViews.add(1, imageView);
            LinearLayout.LayoutParams numParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            numParams1.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, 1, numParams1);
        }
        // Index 0 is the prefix and indices 1 to nums.length get the digits, most significant
        // first. Any later children are hidden, so rendering 7 after 42 hides child 2.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (i == 0) {
                imageView.setVisibility(VISIBLE);
            } else if (i <= nums.length) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(ids[nums[i - 1]]);
            } else {
                imageView.setVisibility(GONE);
            }
        }
        return imageViews;
    }

    /**
     * Removes any pending hide before animating, so the view stays up through a series of updates.
     * With the task's 150 ms animation and the 300 ms delay, a hide would fire 450 ms after the
     * animation starts, which is later than the task's 250 ms repost. A hide therefore only
     * survives after the final render.
     */
    private void startScaleAnima(long time) {
        if (imageViews != null && imageViews.size() > 0) {
            // 启动动画，要删除隐藏的view
            LiveMainHandler.removeCallbacks(checkIsRun);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 1f),
                    ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 1f));
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画完成后，要是检测数字还没变，隐藏数字。
                    LiveMainHandler.postDelayed(checkIsRun, 300);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.setDuration(time);
            set.start();
        }
    }


    /**
     * Stops further renders; the task stays reusable because the next setChangeNumber clears
     * canceled and posts it again.
     */
    public void cancelAnim() {
        if (task != null) {
            task.cancel();
            removeCallbacks(task);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Renders at most two values per range: the start value at once, then the end value on the
     * next tick, without counting through the numbers in between.
     */
    class IncrementTask implements Runnable {

        int startNum;
        int endNum;
        int increment;

        /**
         * Also resets the outer currentNum and both flags; setChangeNumber sets isRunning back to
         * true right after construction.
         */
        IncrementTask(int startNum, int endNum) {
            this.startNum = startNum;
            this.endNum = endNum;
            currentNum = startNum;
            isRunning = false;
            canceled = false;
        }

        /**
         * Leaves isRunning alone, so an already queued task keeps running and just picks up the
         * new range.
         */
        public void setChangeParameter(int startNum, int endNum) {
            this.startNum = startNum;
            this.endNum = endNum;
            currentNum = startNum;
            canceled = false;
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }
            // Rendering the start value and then jumping currentNum to endNum sends the next tick
            // into the else branch, which finishes the range.
            if (currentNum < endNum) {
                isRunning = true;
                getImageNums(currentNum);
                startScaleAnima(150);
                currentNum = endNum;
                if (!canceled) {
                    mainHandler.postDelayed(this, 250);
                }
            } else {
                getImageNums(endNum);
                startScaleAnima(150);
                // Clearing isRunning here is what lets checkIsRun hide the view after this last
                // animation, and what lets the next setChangeNumber post again.
                isRunning = false;
            }
        }

        public void cancel() {
            canceled = true;
            isRunning = false;
            mainHandler.removeCallbacks(this);
        }

        /**
         * Reports the outer view's shared flag, not a flag kept per task.
         */
        public boolean isRunning() {
            return isRunning;
        }
    }
}
