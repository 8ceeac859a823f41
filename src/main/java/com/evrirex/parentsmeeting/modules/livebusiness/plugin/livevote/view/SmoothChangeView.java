/*
 * A LinearLayout that shows a number in an inner TextView, optionally with an icon before or above
 * it, and moves the shown number step by step to a new value instead of jumping. The constructor
 * reads the SmoothAddView attributes, then initTextViewAttribute builds the layout.
 * setNumSmoothChange splits the gap between the current value and the target into at most
 * maxAddCount steps and posts an IncrementTask that redraws the text on each tick. totalEnergy
 * holds the latest target: it is parsed back from the text by setText, and it is what a cancelled
 * task leaves on screen.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class SmoothChangeView extends LinearLayout {

    private TextView textView;

    private ImageView imageView;

    private IncrementTask task;

    /**
     * Total run time of one change, in milliseconds; divided among the steps, and also sets the
     * length of the scale animations.
     */
    private long duration = 1200;

    /**
     * Upper bound on the number of text updates per change, so large jumps still finish in about
     * duration milliseconds.
     */
    private int maxAddCount = 30;

    private boolean showIconAnim = true;

    private int textSize = 15;
    private int textCustomColor = Color.WHITE;

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.2f;
    private static final int REPEAT_COUNT = 4;

    private int compoundDrawablePadding = 0;

    private ColorStateList textColor;
    private CharSequence text;
    private int drawableLeftResId;
    private int drawableTopResId;
    /**
     * 是否显示数字变大变小的动画
     */
    private boolean showNumAnim;

    public void setTextColor(int color) {
        textCustomColor = color;
        textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setTextShadow() {
        textView.setShadowLayer(3, 0, 1, getResources().getColor(R.color.COLOR_5C281300));
    }

    /**
     * the final energy
     */
    private int totalEnergy = 0;
    protected int uid;
    int changeNum;
    /**
     * how many times to update the number per every change.
     */
    int addTimes;
    /**
     * the time gap in every milliseconds
     */
    int timeGap;
    /**
     * Handler that the steps of IncrementTask are posted to and removed from.
     */
    Handler mainHandler = LiveMainHandler.createMainHandler();
    private String mPreFix = "";
    private String mSuffix = "";

    public SmoothChangeView(Context context) {
        this(context, null);
    }

    public SmoothChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textView = new TextView(context);
        textView.getPaint().setFakeBoldText(true);
        // Shadow radius 3 with a 1px offset in both x and y; setTextShadow uses a purely vertical
        // offset instead.
        textView.setShadowLayer(3, 1, 1, getResources().getColor(R.color.COLOR_5C281300));
        addView(textView);

        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmoothAddView);
            if (ta != null) {
                duration = ta.getInt(R.styleable.SmoothAddView_animDuration, 1200);
                showIconAnim = ta.getBoolean(R.styleable.SmoothAddView_showIconAnim, true);
                showNumAnim = ta.getBoolean(R.styleable.SmoothAddView_showNumAnim, false);
                drawableLeftResId = ta.getResourceId(R.styleable.SmoothAddView_drawableLeft, 0);
                drawableTopResId = ta.getResourceId(R.styleable.SmoothAddView_drawableTop, 0);
                // The default 15 is read as pixels here and goes through the same conversion as a
                // set value, but it is applied to the TextView only when the attribute is present.
                textSize = ta.getDimensionPixelSize(R.styleable.SmoothAddView_textSize, 15);
                // 像素转换为 sp
                textSize = (int) (textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
                if (ta.hasValue(R.styleable.SmoothAddView_textSize)) {
                    textView.setTextSize(textSize);
                }
                textColor = ta.getColorStateList(R.styleable.SmoothAddView_textColor);
                text = ta.getString(R.styleable.SmoothAddView_text);
                compoundDrawablePadding = ta.getDimensionPixelSize(R.styleable.SmoothAddView_drawablePadding, 0);
                maxAddCount = ta.getInteger(R.styleable.SmoothAddView_maxAddCount, 30);
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTextViewAttribute();
    }

    protected void initTextViewAttribute() {
        // Goes through setText so that a numeric initial text also seeds totalEnergy.
        setText(text);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        // A left drawable takes priority over a top drawable; the icon is inserted at index 0 so
        // it sits before or above the text.
        if (drawableLeftResId != 0) {
            setOrientation(HORIZONTAL);
            imageView = new ImageView(getContext());
            imageView.setImageResource(drawableLeftResId);
            addView(imageView, 0);
        } else if (drawableTopResId != 0) {
            setOrientation(VERTICAL);
            imageView = new ImageView(getContext());
            imageView.setImageResource(drawableTopResId);
            addView(imageView, 0);
        }
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        // Without any drawable the orientation stays LinearLayout's default horizontal, so the
        // padding becomes a left margin.
        if (getOrientation() == HORIZONTAL) {
            textParams.leftMargin = compoundDrawablePadding;
        } else {
            textParams.topMargin = compoundDrawablePadding;
        }
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
    }

    /**
     * Does nothing when the target equals the current totalEnergy or when the text is empty, and
     * in the empty case totalEnergy is not updated either.
     */
    public void setNumSmoothChange(int energy) {
        if (energy == totalEnergy) {
            return;
        }
        try {
            // Cancelling first makes the previous task write its own target, which is still
            // totalEnergy at this point, so the new run starts from a settled value.
            cancelAnim();
            boolean isIncrement = false;
            if (!TextUtils.isEmpty(getText().toString())) {
                int restEnergy;
                if (totalEnergy < energy) {
                    isIncrement = true;
                    restEnergy = energy - totalEnergy;
                } else {
                    restEnergy = totalEnergy - energy;
                }
                // restEnergy is at least 1 because equal values returned early, so addTimes is
                // never zero. Example: 10 to 100 gives restEnergy 90, addTimes 30, timeGap 1200/30
                // = 40ms and increment 3, showing 10, 13, ... 100.
                this.addTimes = Math.min(restEnergy, maxAddCount);
                this.timeGap = (int) (duration / addTimes);
                // Integer division can leave a remainder, e.g. 10 to 105 gives increment 3 and the
                // last tick shows 103; the task's final branch then writes the exact 105.
                int increment = restEnergy / addTimes;

                IncrementTask incrementTask = new IncrementTask(totalEnergy,
                        energy, increment, timeGap, showIconAnim, showNumAnim, isIncrement);
                this.task = incrementTask;
                // Updated before the task runs, so a later cancel or the final step writes the new
                // target rather than an intermediate number.
                totalEnergy = energy;
                mainHandler.post(incrementTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * 前缀
     *
     * @param preFix
     */
    public void setPreFix(String preFix) {
        mPreFix = preFix;
    }

    /**
     * 后缀
     *
     * @param suffix
     */
    public void setSuffix(String suffix) {
        mSuffix = suffix;
    }


    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Shows the text as given, while the number parsed from the prefix- and suffix-stripped copy
     * becomes totalEnergy; text that does not parse leaves totalEnergy unchanged.
     */
    public void setText(CharSequence text) {
        if (text != null) {
            String s = withoutFix(text.toString());
            textView.setText(text);
            try {
                totalEnergy = Integer.parseInt(s);
            } catch (Exception e) {
            }
        }
    }

    /**
     * String.replace removes every occurrence of the prefix or suffix, not only the one at the
     * start or end.
     */
    private String withoutFix(String s) {
        if (s.startsWith(mPreFix)) {
            s = s.replace(mPreFix, "");
        }
        if (s.endsWith(mSuffix)) {
            s = s.replace(mSuffix, "");
        }
        return s;
    }

    public boolean isAnimRunning() {
        return task != null && task.isRunning();
    }

    public void cancelAnim() {
        if (task != null) {
            task.cancel();
            removeCallbacks(task);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending ticks so no step is posted after the view leaves the window.
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * One run from startNum to endNum. Each run() call writes one value and reposts itself after
     * timeGap until it passes endNum, then writes endNum exactly.
     */
    class IncrementTask implements Runnable {
        int startNum;
        int endNum;
        int currentNum;
        long timeGap;
        boolean hasAnimStarted = false;
        boolean hasNumAnimStarted = false;
        ScaleAnimation animation;
        ScaleAnimation numAnimation;
        boolean showIconAnim;
        boolean showNumAnim;
        boolean isRunning;
        int increment;
        boolean canceled;
        boolean isIncrement = true;//增长  or  递减

        IncrementTask(int start, int end, int increment, long timeGap, boolean showIconAnim, boolean showNumAnim, boolean isIncrement) {
            this.startNum = start;
            this.timeGap = timeGap;
            this.increment = increment;
            this.endNum = end;
            this.currentNum = startNum;
            this.showIconAnim = showIconAnim;
            this.showNumAnim = showNumAnim;
            this.isIncrement = isIncrement;
            if (showIconAnim) {
                animation = new ScaleAnimation(MIN_SCALE, MAX_SCALE, MIN_SCALE, MAX_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Each pass lasts a quarter of duration; with 4 repeats in REVERSE mode it plays 5
                // passes (1.0 to 1.2 and back), 1500ms at the 1200ms default. fillAfter false
                // returns the view to normal size at the end.
                animation.setDuration((int) (duration * 1.0f / REPEAT_COUNT));
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setRepeatCount(REPEAT_COUNT);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setFillAfter(false);
                animation.setFillBefore(true);

            }

            if (showNumAnim) {
                numAnimation = new ScaleAnimation(MIN_SCALE, MAX_SCALE, MIN_SCALE, MAX_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                numAnimation.setDuration((int) (duration * 1.0f / REPEAT_COUNT));
                numAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                numAnimation.setRepeatCount(REPEAT_COUNT);
                numAnimation.setRepeatMode(Animation.REVERSE);
                numAnimation.setFillAfter(false);
                numAnimation.setFillBefore(true);
            }

            isRunning = false;
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }
            // Continues while currentNum has not passed endNum in the direction of travel; the
            // first value past it ends the run.
            if (currentNum <= endNum && isIncrement || currentNum >= endNum && !isIncrement) {
                //数量变化时，播放变大变小动画
                if (animation != null && !hasAnimStarted && !animation.hasStarted()) {
                    hasAnimStarted = true;
                    if (getImageView() != null) {
                        getImageView().clearAnimation();
                        getImageView().startAnimation(animation);
                    }
                }

                //数量变化时，播放变大变小动画
                if (numAnimation != null && !hasNumAnimStarted && !numAnimation.hasStarted()) {
                    hasNumAnimStarted = true;
                    if (getTextView() != null) {
                        getTextView().clearAnimation();
                        getTextView().startAnimation(numAnimation);
                    }
                }

                isRunning = true;
                textView.setText(mPreFix + currentNum + mSuffix);
                if (isIncrement) {
                    currentNum += increment;
                } else {
                    currentNum -= increment;
                }
                mainHandler.postDelayed(this, timeGap);
            } else {
                // Uses setText instead of the bare TextView so totalEnergy is parsed back to
                // endNum.
                setText(mPreFix + endNum + mSuffix);
                isRunning = false;
            }
        }

        /**
         * Marks the task cancelled so a run() already queued returns at once, clears both scale
         * animations and shows the current totalEnergy with prefix and suffix.
         */
        public void cancel() {
            canceled = true;
            isRunning = false;
            currentNum = endNum;
            if (getImageView() != null) {
                getImageView().clearAnimation();
            }
            if (getTextView() != null) {
                getTextView().clearAnimation();
            }
            mainHandler.removeCallbacks(this);
            if (animation != null) {
                animation.cancel();
                animation = null;
            }
            if (numAnimation != null) {
                numAnimation.cancel();
                numAnimation = null;
            }
            setText(mPreFix + totalEnergy + mSuffix);
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

}
