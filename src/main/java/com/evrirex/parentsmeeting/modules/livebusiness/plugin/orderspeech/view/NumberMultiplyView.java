/*
 * Shows a count as an "x" image followed by one image per digit, and pops the whole view with a
 * scale animation each time the count changes. setChangeNumber clamps and records the target, then
 * posts the single shared IncrementTask on the main handler. The task first shows the number just
 * above the previous count, then after 250 ms shows the target and stops. The view and the task
 * share currentNum, isRunning and canceled. About 300 ms after the last animation ends, the view
 * hides itself if no task is running.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.ArrayList;
import java.util.List;

public class NumberMultiplyView extends LinearLayout {
    /**
     * Upper clamp applied in setChangeNumber; with it only the ones and tens branches of
     * getImageNums are reached.
     */
    private static final int MAX_NUM = 99;
    Context mContext;
    Handler mainHandler = LiveMainHandler.createMainHandler();
    private int totalNum;
    private int currentNum;
    private List<ImageView> imageViews;
    /**
     * Set by setChangeNumber and the task while a step is scheduled, and cleared when the task
     * shows the final value or is cancelled; checkIsRun reads it to decide whether to hide the
     * view.
     */
    private boolean isRunning = false;
    /**
     * Cleared by the task constructor and setChangeParameter, set by cancel; a run that sees it
     * true returns without drawing or reposting.
     */
    private boolean canceled = false;
    /**
     * Created on the first setChangeNumber and reused afterwards, so at most one task instance is
     * ever posted.
     */
    private IncrementTask task;
    /**
     * Indices 0–9 are looked up directly by digit value (ids[digit]); index 10 is the image the
     * constructor places first, ahead of the digits.
     */
    private int[] ids = {
            R.drawable.live_business_order_speech_quality_praise_click_coin_0,
            R.drawable.live_business_order_speech_quality_praise_click_coin_1,
            R.drawable.live_business_order_speech_quality_praise_click_coin_2,
            R.drawable.live_business_order_speech_quality_praise_click_coin_3,
            R.drawable.live_business_order_speech_quality_praise_click_coin_4,
            R.drawable.live_business_order_speech_quality_praise_click_coin_5,
            R.drawable.live_business_order_speech_quality_praise_click_coin_6,
            R.drawable.live_business_order_speech_quality_praise_click_coin_7,
            R.drawable.live_business_order_speech_quality_praise_click_coin_8,
            R.drawable.live_business_order_speech_quality_praise_click_coin_9,
            R.drawable.live_business_order_speech_quality_praise_click_coin_x,
    };

    public NumberMultiplyView(Context context) {
        this(context, null);
    }

    public NumberMultiplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the leading image is created here, at child index 0 and hidden; digit views are
     * inserted after it on demand by getImageNums.
     */
    public NumberMultiplyView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        imageViews = new ArrayList<>();
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(ids[10]);
        imageViews.add(imageView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(imageView, params);
        imageView.setVisibility(GONE);

    }

    /**
     * Clears the floor that setChangeNumber checks, so a smaller number is accepted again; a task
     * already posted keeps running.
     */
    public void resetNumber() {
        totalNum = 0;
        currentNum = 0;
    }

    public void setChangeNumber(int number) {
        // Example: 150 becomes 99 before anything else is compared or stored.
        if (number > MAX_NUM) {
            number = MAX_NUM;
        }
        // A lower value is dropped, but an equal one passes and replays the animation from
        // currentNum + 1 to the same total.
        if (number < totalNum) {
            return;
        }
        try {
            totalNum = number;
            if (task == null) {
                // The constructor also sets currentNum to startNum and clears isRunning and
                // canceled.
                task = new IncrementTask(currentNum + 1, totalNum);
            } else {
                // If a run is already scheduled, it picks up the new range when it fires instead
                // of a second copy being posted.
                task.setChangeParameter(currentNum + 1, totalNum);
            }
            // Example: from 0, setChangeNumber(5) creates the task with range 1..5 and posts it; a
            // later setChangeNumber(8) while idle resets the range to 6..8 and posts it again.
            if (!isRunning) {
                isRunning = true;
                mainHandler.post(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据数字获取图片集
     *
     * @param num
     * @return 返回的第一个是x图片
     */
    private List<ImageView> getImageNums(int num) {

        int size = imageViews.size();
        // Example: num 37 gives thousand 0, hundred 0, decade 3, bit 7, so the tens branch yields
        // nums {3, 7} and count 3: the leading image plus two digits.
        int thousand = ((num % 10000) / 1000);//千
        int hundred = ((num % 1000) / 100);//百
        int decade = (num % 100) / 10;//十
        int bit = (num % 10);//个
        int count = 4;
        int[] nums;
        if (thousand == num) {
            thousand = 0;
        }
        if (thousand > 0) {
            count = 5;
            nums = new int[]{
                    thousand, hundred, decade, bit
            };
        } else if (hundred > 0) {
            count = 4;
            nums = new int[]{
                    hundred, decade, bit
            };
        } else if (decade > 0) {
            count = 3;
            nums = new int[]{
                    decade, bit
            };
        } else {
            // A single-digit value still needs two views: the leading image and the ones digit.
            count = 2;
            nums = new int[]{
                    bit
            };
        }

        // Missing digit views are inserted at index 1, right after the leading image, so the list
        // order always matches the child order. When the list is already long enough, offset is
        // zero or negative and nothing is added.
        int offset = count - size;
        for (int i = 0; i < offset; i++) {
            ImageView imageView = new ImageView(mContext);
            imageViews.add(1, imageView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, 1, params);
        }
        // Extra views left over from a longer number are hidden. Example: after 37 there are three
        // views; for 5, view 1 shows ids[5] and view 2 is set to GONE.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (i == 0) {
                imageView.setVisibility(VISIBLE);
            } else if (i <= nums.length) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(ids[nums[i - 1]]);
            } else {
                imageView.setVisibility(GONE);
            }
        }
        return imageViews;
    }

    /**
     * Posted 300 ms after each scale animation ends; it hides the whole view only if no task step
     * is pending by then.
     */
    private Runnable checkIsRun = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                NumberMultiplyView.this.setVisibility(GONE);
            }
        }
    };

    private void startScaleAnima(long duration) {
        if (imageViews != null && imageViews.size() > 0) {
            // Dropping the pending hide check keeps an earlier animation's timer from hiding the
            // view during a later pop.
            LiveMainHandler.removeCallbacks(checkIsRun);
            AnimatorSet animatorSet = new AnimatorSet();
            // The view shrinks from 1.5 times its size back to normal on both axes, giving one pop
            // per shown value.
            final ObjectAnimator ofFloat1 = ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 1f);
            final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 1f);
            animatorSet.playTogether(ofFloat1, ofFloat2);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LiveMainHandler.postDelayed(checkIsRun, 300);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.setDuration(duration);
            animatorSet.start();
        }

    }

    /**
     * Draws at most two values per range: the start value, then the end value 250 ms later.
     */
    class IncrementTask implements Runnable {
        int startNum;
        int endNum;
        int increment;

        IncrementTask(int startNum, int endNum) {
            this.startNum = startNum;
            this.endNum = endNum;
            currentNum = startNum;
            isRunning = false;
            canceled = false;
        }

        /**
         * Called by setChangeNumber on a task that may still be scheduled; it also clears canceled
         * so a cancelled task can be reused.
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
            // Example: range 6..8 shows 6, jumps currentNum straight to 8 and reposts; the next
            // run finds 8 not below 8, shows 8 and clears isRunning. Values between the start and
            // the end are never drawn.
            if (currentNum < endNum) {
                isRunning = true;
                getImageNums(currentNum);
                startScaleAnima(150);
                currentNum = endNum;
                if (!canceled) {
                    mainHandler.postDelayed(this, 250);
                }
            } else {
                // When the range starts at its end (for example, an equal number passed to
                // setChangeNumber), this branch is reached on the first run and the value is drawn
                // once.
                getImageNums(endNum);
                startScaleAnima(150);
                isRunning = false;
            }
        }

        /**
         * Clearing isRunning here lets the next setChangeNumber post the task again.
         */
        public void cancel() {
            canceled = true;
            isRunning = false;
            mainHandler.removeCallbacks(this);
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

    public void cancelAnim() {
        if (task != null) {
            task.cancel();
            // Also clears any copy of the task queued through the view's own handler, in addition
            // to the copy removed from mainHandler in cancel.
            removeCallbacks(task);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (task != null && isRunning) {
            mainHandler.removeCallbacks(task);
            mainHandler.post(task);
        }
    }
}
