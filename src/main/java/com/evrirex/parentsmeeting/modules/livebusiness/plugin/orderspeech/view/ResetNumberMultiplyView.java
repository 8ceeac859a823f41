/*
 * Shows a count as a row of digit images that ticks up one step at a time with a pop-in scale
 * animation, then hides itself after a quiet period. setChangeNumber adds to the running count and
 * schedules IncrementTask on mainHandler. The task advances currentNum by one every 200 ms,
 * redraws the digits through getImageNums, animates the whole row and reports each value to the
 * listener. Each animation re-arms checkIsRun one second after it ends, and if no run is in
 * progress by then the count goes back to zero and every image is hidden. The outer fields
 * currentNum, isRunning and canceled are shared by the view, the task and checkIsRun.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;

import java.util.ArrayList;
import java.util.List;

public class ResetNumberMultiplyView extends LinearLayout {
    Context mContext;
    /**
     * Value currently displayed. It keeps counting past MAX_NUM even though the digits stop at 99,
     * and it carries over between setChangeNumber calls until checkIsRun, cancelAnim or
     * resetNumber sets it back to 0.
     */
    private int currentNum;
    private IncrementTask task;
    Handler mainHandler;
    /**
     * True while the task still has steps left. setChangeNumber uses it to choose between
     * reposting the task and only moving its end point, and checkIsRun hides the row only when it
     * is false.
     */
    private boolean isRunning = false;
    /**
     * Set by the cancel paths so that a task run already queued returns without drawing;
     * setChangeNumber clears it again when it gives the task a new range.
     */
    private boolean canceled = false;

    /**
     * Pixel sizes are resolved when the instance is built. They must be declared before imgWH,
     * whose initializer reads them in field order.
     */
    private float SIZE_12 = XesDensityUtils.dp2px(12);
    private float SIZE_16 = XesDensityUtils.dp2px(16);
    private float SIZE_19 = XesDensityUtils.dp2px(19);
    private float SIZE_20 = XesDensityUtils.dp2px(20);

    /**
     * Indexes 0 to 9 hold the digit images and index 10 holds the image for the leading slot.
     * purple_ids uses the same layout and is chosen once the number is above 10.
     */
    private int[] ids = {R.drawable.live_business_order_speech_quality_praise_click_coin_0, R.drawable.live_business_order_speech_quality_praise_click_coin_1, R.drawable.live_business_order_speech_quality_praise_click_coin_2, R.drawable.live_business_order_speech_quality_praise_click_coin_3
            , R.drawable.live_business_order_speech_quality_praise_click_coin_4, R.drawable.live_business_order_speech_quality_praise_click_coin_5, R.drawable.live_business_order_speech_quality_praise_click_coin_6, R.drawable.live_business_order_speech_quality_praise_click_coin_7
            , R.drawable.live_business_order_speech_quality_praise_click_coin_8, R.drawable.live_business_order_speech_quality_praise_click_coin_9, R.drawable.live_business_order_speech_quality_praise_click_coin_x};
    private int[] purple_ids = {R.drawable.live_business_order_speech_quality_praise_click_purple_coin_0, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_1, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_2, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_3
            , R.drawable.live_business_order_speech_quality_praise_click_purple_coin_4, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_5, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_6, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_7
            , R.drawable.live_business_order_speech_quality_praise_click_purple_coin_8, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_9, R.drawable.live_business_order_speech_quality_praise_click_purple_coin_x};
    /**
     * Width and height for each image, indexed like ids: digit 1 is narrower at 12dp, and index 10
     * is 19dp tall to match the placeholder's layout params.
     */
    private Point[] imgWH = {new Point(SIZE_16, SIZE_20), new Point(SIZE_12, SIZE_20), new Point(SIZE_16, SIZE_20), new Point(SIZE_16, SIZE_20), new Point(SIZE_16, SIZE_20), new Point(SIZE_16, SIZE_20),
    new Point(SIZE_16, SIZE_20), new Point(SIZE_16,SIZE_20),new Point(SIZE_16,SIZE_20),new Point(SIZE_16,SIZE_20),new Point(SIZE_16,SIZE_19)
    };

    private List<ImageView> imageViews;
    /**
     * This caps the display only. getImageNums clamps to it, so at most two digit images follow
     * the leading image.
     */
    private static final int MAX_NUM = 99;
    NumberChangeListener numberChangeListener;

    public ResetNumberMultiplyView(Context context) {
        this(context, null);
    }


    public ResetNumberMultiplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResetNumberMultiplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainHandler = LiveMainHandler.createMainHandler();
        mContext = context;
        imageViews = new ArrayList<>();
        // Slot 0 of imageViews is this leading image. Digit views are always inserted after it, so
        // it stays first in both the list and the layout, and it stays hidden until the first step
        // is drawn.
        ImageView placeHolder = new ImageView(mContext);
        placeHolder.setImageResource(ids[10]);
        imageViews.add(placeHolder);
        LinearLayout.LayoutParams lp = new LayoutParams(XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(19));
        lp.gravity = Gravity.CENTER_VERTICAL;
        placeHolder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(placeHolder, lp);
        placeHolder.setVisibility(GONE);
    }

    /**
     * 重置数字
     */
    public void resetNumber() {
        currentNum = 0;
    }

    /**
     * 设置数字
     *
     * @param number 优质点赞数
     */
    public void setChangeNumber(int number) {
        try {
            // Cancels a pending reset, so adding more during the idle second keeps the current
            // total instead of clearing it.
            mainHandler.removeCallbacks(checkIsRun);
            if (task == null) {
                // The new end is relative to the current value, so calls accumulate: if the row
                // shows 3 and 2 is added, it counts on to 5.
                task = new IncrementTask(currentNum, currentNum + number);
            } else {
                task.setChangeParameter(currentNum, currentNum + number);
            }
            // During a run the loop already reposts itself and reads endNum at each step, so only
            // the range changes. Otherwise the task is restarted at once, and the 200 ms reset
            // check covers number 0, where the task has nothing to do and no animation would
            // re-arm the check.
            if (!isRunning) {
                mainHandler.postDelayed(checkIsRun, 200);
                mainHandler.removeCallbacks(task);
                mainHandler.post(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取数字bitmap集合
     */
    private List<ImageView> getImageNums(int number) {
        // Example: 23 gives ten 2 and unit 3, so nums is {2, 3} and length is 3, counting the
        // leading view. 7 gives {7} and length 2.
        if (number > MAX_NUM) {
            number = MAX_NUM;
        }
        int size = imageViews.size();
        int thousand = number % 10000 / 1000;
        int hundred = number % 1000 / 100;
        int ten = number % 100 / 10;
        int unit = number % 10;
        int length = 0;
        int thousandNum = thousand;
        if (thousand == number) {
            thousandNum = 0;
        }
        int[] nums = null;
        if (thousandNum > 0) {
            nums = new int[]{thousand, hundred, ten, unit};
            length = 5;
        } else if (hundred > 0) {
            nums = new int[]{hundred, ten, unit};
            length = 4;
        } else if (ten > 0) {
            nums = new int[]{ten, unit};
            length = 3;
        } else {
            nums = new int[]{unit};
            length = 2;
        }

        // Views are only ever added, never removed, and step is how many are missing. With one
        // view present and 23 requested, two blank ImageViews are inserted at position 1; their
        // content is set in the loop below, so the order of insertion does not matter.
        int step = length - size;

        for (int i = 0; i < step; i++) {
            ImageView imageView = new ImageView(mContext);
            imageViews.add(1, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(imageView,1);
        }
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (i == 0) {
                imageView.setVisibility(VISIBLE);
                // Values up to 10 use the normal set. From 11 up, every image switches to the
                // purple set, the leading one included.
                if (number > 10) {
                    imageView.setImageResource(purple_ids[10]);
                } else {
                    imageView.setImageResource(ids[10]);
                }
            } else if (i <= nums.length) {
                if (number > 10) {
                    imageView.setImageResource(purple_ids[nums[i - 1]]);
                } else {
                    imageView.setImageResource(ids[nums[i - 1]]);
                }
                imageView.setVisibility(VISIBLE);
                // addView without params gives LinearLayout params, so this cast holds. Each width
                // and height come from imgWH for the digit shown.
                LinearLayout.LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
                lp.width = (int) imgWH[nums[i-1]].getX();
                lp.height = (int) imgWH[nums[i-1]].getY();
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = 0;
                imageView.setLayoutParams(lp);
            } else {
                // Views left from a longer number are hidden rather than removed, for example when
                // the count resets from 12 and then shows 1.
                imageView.setVisibility(GONE);
            }

        }
        return imageViews;
    }

    /**
     * num++
     */
    class IncrementTask implements Runnable {

        /**
         * startNum and endNum bound the current run; the progress itself lives in the outer
         * currentNum.
         */
        int startNum;
        int endNum;
        int increment;

        /**
         * Also resets the shared outer flags, so a newly built task starts in a clean state that
         * is not cancelled.
         */
        IncrementTask(int startNum, int endNum) {
            this.startNum = startNum;
            this.endNum = endNum;
            currentNum = startNum;
            isRunning = false;
            canceled = false;
        }

        /**
         * Unlike the constructor, it leaves isRunning untouched. An active loop therefore keeps
         * going, and setChangeNumber does not post a second copy.
         */
        public void setChangeParameter(int startNum, int endNum) {
            this.startNum = startNum;
            this.endNum = endNum;
            currentNum = startNum;
            canceled = false;
        }

        @Override
        public void run() {
            // A run that was queued before a cancel can still execute; this check drops it.
            if (canceled) {
                return;
            }
            // Each call advances one step and reposts itself after 200 ms. Counting from 0 to 3
            // draws 1, 2 and 3, and the fourth call only clears isRunning.
            if (currentNum < endNum) {
                isRunning = true;
                currentNum += 1;
                getImageNums(currentNum);
                startScaleAnima(150);
                if (numberChangeListener != null) {
                    numberChangeListener.onNumberChange(currentNum);
                }
                // The listener may cancel from inside its callback, so the flag is checked again
                // before rescheduling.
                if (!canceled) {
                    mainHandler.postDelayed(this, 200);  // 每200毫秒加一
                }
            } else {
                isRunning = false;
            }
        }

        /**
         * 用户取消动画继续执行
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

    private void startScaleAnima(long duration) {
        if (imageViews != null && imageViews.size() > 0) {
            // Each new step pushes the reset back so the row stays visible while counting. The end
            // listener re-arms the reset for one second after the last animation.
            mainHandler.removeCallbacks(checkIsRun);
            AnimatorSet set = new AnimatorSet();
            // Scales the whole layout from 1.5 times down to normal size, not single digits.
            ObjectAnimator animtorX = ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 1.0f);
            ObjectAnimator animtorY = ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 1.0f);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mainHandler.postDelayed(checkIsRun, 1000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.playTogether(animtorX, animtorY);
            set.setDuration(duration);
            set.start();
        }
    }

    /**
     * Stops counting and hides everything at once instead of waiting for checkIsRun.
     */
    public void cancelAnim() {
        if (task != null) {
            canceled = true;
            task.cancel();
            // This removeCallbacks goes through the View's own queue, while task.cancel clears
            // mainHandler.
            removeCallbacks(task);
        }
        currentNum = 0;
        isRunning = false;
        if (imageViews != null && imageViews.size() > 0) {
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    imageView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting loop so it does not keep running on mainHandler after the view
        // leaves the window.
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Reset check, posted 200 ms after a start and 1000 ms after each animation. It does nothing
     * while a run is still in progress.
     */
    private Runnable checkIsRun = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                resetNumber();
                if (imageViews != null && imageViews.size() > 0) {
                    for (ImageView imageView : imageViews) {
                        if (imageView != null) {
                            imageView.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    };

    //优质点赞数变化监听
    public void setNumberChangeListener(NumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    public interface NumberChangeListener {
        void onNumberChange(int num);
    }
}
