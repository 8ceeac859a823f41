/*
 * Animates a number shown in a text view from its current value to a new target in steps, one step
 * every 300 ms. setNumSmoothChange clamps the target to MAX_NUM and derives a step size from the
 * distance and the duration. It then hands start, target and step to a single reused
 * IncrementTask, which the handler reruns until the target is reached. The view and the task share
 * currentNum: the task writes it on every tick, and the view reads it to size the next change. An
 * optional listener hears about every step and about the final step, which may be shorter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 弹出文字动画控件
 */
public class PraiseSmoothChangeView extends AppCompatTextView {

    /**
     * Per instance, so the value read from attributes applies only to this view.
     */
    private int MAX_NUM = 999;
    /**
     * 默认的动画时间
     */
    private long duration = 1500;
    /**
     * 最大增加次数
     */
    private int maxAddCount = 30;

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.2f;

    private static final int REPEAT_COUNT = 4;
    /**
     * 文字 发生改变时是否执行动画效果
     */
    private boolean showIconAnim = false;
    /***是否执行文字改变动画**/
    private boolean showNumAnim;
    private String mPreFix = "";

    /**
     * Last target accepted by setNumSmoothChange, after clamping. The next call compares against
     * it to skip repeats and to choose the direction.
     */
    private int totalNum = 0;
    OnNumberChangeListener numberChangeListener;//数字变化回调
    /**
     * Next value the task will display. Both the view and IncrementTask write it, and a new step
     * size is measured from it.
     */
    private int currentNum;
    /**
     * Created on the first change and reused for every later one, so each view has one runnable to
     * post.
     */
    private IncrementTask task;
    private int lastLen = 1;
    int timeGap;
    int addTimes;
    int changeNum;
    Context mContext;
    /**
     * Schedules every tick of the task; cancel removes pending ticks from it.
     */
    Handler mainHandler = LiveMainHandler.createMainHandler();

    public PraiseSmoothChangeView(Context context) {
        this(context, null);
    }

    public PraiseSmoothChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseSmoothChangeView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        try {
            // The defaults passed here equal the field initializers, so a view without these
            // attributes, or one whose lookup throws, keeps the same settings.
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ImageSmoothChangeView);
            if (a != null) {
                duration = a.getInt(R.styleable.ImageSmoothChangeView_smoothAnimDuration, 1500);
                showIconAnim = a.getBoolean(R.styleable.ImageSmoothChangeView_smoothShowIconAnim, false);
                showNumAnim = a.getBoolean(R.styleable.ImageSmoothChangeView_smoothShowNumAnim, false);
                maxAddCount = a.getInteger(R.styleable.ImageSmoothChangeView_smoothMaxAddCount, 30);
                MAX_NUM = a.getInteger(R.styleable.ImageSmoothChangeView_smoothMaxNum, 999);
                a.recycle();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        initTextViewAttribute();
    }

    protected void initTextViewAttribute() {
    }

    private void startScaleAnima(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animScalex = ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 1.0f);
        ObjectAnimator animScaley = ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 1.0f);
        animatorSet.playTogether(animScalex, animScaley);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Starts or redirects the count toward num. A call made while a count runs does not post
     * again; the queued task picks up the new values on its next tick.
     */
    public void setNumSmoothChange(int num) {
        if (num > MAX_NUM) {
            num = MAX_NUM;
        }

        // Compared after clamping, so once MAX_NUM is the total, every larger request is ignored,
        // as is a repeat of the current target.
        if (num == totalNum) {
            return;
        }

        // Equal values returned above, so one of the branches below always sets the direction.
        boolean isIncrement = true;
        if (totalNum < num) {
            isIncrement = true;
        } else if (totalNum > num) {
            isIncrement = false;
        }

        try {
            timeGap = 300;
            // With the default 1500 ms this gives 5 ticks. A duration from 300 to 599 ms makes the
            // divisor below zero; the exception is caught and the call changes nothing. Below 300
            // ms the divisor is -1, and the step falls back to 2.
            addTimes = (int) (duration / timeGap);
            // Measured from currentNum, the value on screen, not from totalNum, so a redirect
            // mid-count sizes its steps from where the display is. Example with 5 ticks: 0 to 20
            // gives 20 / 4 = 5.
            int increment = Math.abs(num - currentNum) / (addTimes - 1);
            // The step is the size of the change in either direction. Any change of less than 8
            // steps by 2.
            if (increment <= 1) {
                increment = 2;
            }
            if (task == null) {
                // The start is already one step past currentNum, and the constructor writes it
                // into currentNum. So the first value shown is one step away: 0 to 20 shows 5, 10,
                // 15, then 20.
                task = new IncrementTask(isIncrement ? currentNum + increment : currentNum - increment, num, increment, timeGap, showIconAnim, showNumAnim, isIncrement);
            } else {
                task.setChangeParameter(isIncrement ? currentNum + increment : currentNum - increment, num, increment, timeGap, showIconAnim, showNumAnim, isIncrement);
            }
            totalNum = num;


            // The flag is set before posting, so a second call that arrives before the first tick
            // does not post the same runnable twice.
            if (!task.isRunning()) {
                task.isRunning = true;
                mainHandler.post(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAnimRunning() {
        return task != null && task.isRunning();
    }

    /**
     * Stops the count and resets the text and both counters to zero. Detaching, by contrast, keeps
     * totalNum.
     */
    public void cancelAnim() {
        if (task != null) {
            task.cancel();
            // This clears the view's own message queue; cancel has already cleared mainHandler's
            // queue.
            removeCallbacks(task);
        }
        currentNum = 0;
        totalNum = 0;
        setText(String.valueOf(0));
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Only stops pending ticks; totalNum stays. After reattaching, a request for the same total is
     * ignored, and the next accepted request clears the canceled flag through setChangeParameter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Each run shows currentNum, moves it one step toward endNum and posts itself again after
     * timeGap ms. It stops once currentNum meets or passes endNum.
     */
    class IncrementTask implements Runnable {
        int startNum;
        int endNum;
        long timeGap;
        int increment;
        ScaleAnimation animation;
        ScaleAnimation numAnimation;
        boolean hasAnimStarted = false;
        boolean hasNumAnimStarted = false;
        boolean isRunning;
        boolean showIconAnim;
        boolean showNumAnim;
        boolean isIncrement = true;
        boolean canceled;

        /**
         * Leaves isRunning false; setNumSmoothChange sets it just before posting.
         */
        IncrementTask(int start, int end, int increment, long timeGap, boolean showIconAnim, boolean showNumAnim, boolean isIncrement) {
            this.startNum = start;
            this.timeGap = timeGap;
            this.increment = increment;
            this.endNum = end;
            currentNum = start;
            this.showIconAnim = showIconAnim;
            this.showNumAnim = showNumAnim;
            this.isIncrement = isIncrement;
            isRunning = false;
        }

        /**
         * Clears canceled so a task stopped by cancel can run again. It leaves isRunning alone, so
         * a task that is still queued is not posted a second time.
         */
        public void setChangeParameter(int start, int end, int increment, long timeGap, boolean showIconAnim, boolean showNumAnim, boolean isIncrement) {
            this.startNum = start;
            this.timeGap = timeGap;
            this.increment = increment;
            this.endNum = end;
            currentNum = start;
            this.showIconAnim = showIconAnim;
            this.showNumAnim = showNumAnim;
            this.isIncrement = isIncrement;
            canceled = false;
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }
            // Keeps stepping while currentNum is still short of endNum in the chosen direction.
            if ((currentNum < endNum && isIncrement) || (currentNum > endNum && !isIncrement)) {
                if (animation != null) {
                    if (!hasAnimStarted && !animation.hasStarted()) {
                        hasAnimStarted = true;
                    }
                }
                if (numAnimation != null) {
                    if (!hasNumAnimStarted && !numAnimation.hasStarted()) {
                        hasNumAnimStarted = true;
                    }
                }
                // Set when the task is posted and kept while intermediate values are shown. A
                // target reached on the first run turns it false.
                isRunning = true;

                // The value is shown before stepping, so each tick displays the value the previous
                // tick computed.
                setText(mPreFix + currentNum);
                if (numberChangeListener != null) {
                    numberChangeListener.onNumberChange(increment, timeGap);
                }
                if (isIncrement) {
                    currentNum = currentNum + increment;
                } else {
                    currentNum = currentNum - increment;
                }
                mainHandler.postDelayed(this, timeGap);
            } else {
                // Reached or passed: the exact target is shown instead of the overshot value.
                setText(mPreFix + endNum);
                if (numberChangeListener != null) {
                    // Size of the last real change. Example, 0 to 7 with step 2: ticks show 2, 4
                    // and 6, currentNum becomes 8, and lastUpdate = 2 - (8 - 7) = 1.
                    int lastUpdate = isIncrement ? increment - (currentNum - endNum)
                            : increment + (currentNum - endNum);
                    numberChangeListener.onChangeEnd(lastUpdate, timeGap);
                }
                currentNum = endNum;
                isRunning = false;
            }

        }

        /**
         * Moves currentNum to the target, so a later change measures its step from that target and
         * not from a midway value.
         */
        public void cancel() {
            canceled = true;
            isRunning = false;
            currentNum = endNum;
            mainHandler.removeCallbacks(this);
            if (animation != null) {
                animation.cancel();
                animation = null;
            }
            if (numAnimation != null) {
                numAnimation.cancel();
                numAnimation = null;
            }
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

    /**
     * onNumberChange fires once for each intermediate value shown; onChangeEnd fires once, when
     * the exact target is shown.
     */
    public interface OnNumberChangeListener {
        /**
         * 数值改变
         *
         * @param increment 单次增加的步长
         * @param interval  时间间隔
         */
        void onNumberChange(int increment, long interval);

        /**
         * 数据改变结束
         *
         * @param lastUpdate 最后一次更新数据时的离和值（实际和指定和的差值，部分情况下不等于increment）
         * @param interval   时间间隔
         */
        void onChangeEnd(int lastUpdate, long interval);
    }

    public void setNumberChangeListener(OnNumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

}
