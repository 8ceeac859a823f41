/*
 * A LinearLayout that shows a number in a TextView, optionally with an icon to its left or above
 * it, and animates changes to that number. The constructor reads styled attributes, then
 * initTextViewAttribute builds the icon and the layout. setText parses the shown text, minus
 * prefix and suffix, into totalEnergy, which is where setNumSmoothChange starts counting.
 * setNumSmoothChange cancels any running IncrementTask and posts a new one to the main handler;
 * the task rewrites the text step by step and pulses the icon and text with scale animations.
 * Cancelling, or detaching the view, stops the task and shows the target value at once.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.group3v3.business.mainclass.weight;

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

/**
 * 自定义文本动画
 *
 */
public class SmoothChangeView extends LinearLayout {

    /** 文本view */
    private TextView textView;
    /** 图标view */
    private ImageView imageView;
    /** 动画持续时间 */
    private long duration = 1200;
    /** 最大加数次数 */
    private int maxAddCount = 30;
    /** 是否展示图标动画 */
    private boolean showIconAnim = true;
    /** 是否展示文本动画 */
    private boolean showNumAnim;
    /** 左图标资源 */
    private int drawableLeftResId;
    /** 上图标资源 */
    private int drawableTopResId;
    /** 文本大小 */
    private int textSize = 15;
    /** 文本颜色 */
    private ColorStateList textColor;
    /** 文本 */
    private CharSequence text;
    /** 间距 */
    private int compoundDrawablePadding = 0;
    /** 文本数值 */
    private int totalEnergy = 0;
    /** 前缀 */
    private String mPreFix = "";
    /** 后缀 */
    private String mSuffix = "";
    /** 文本颜色 */
    private int textCustomColor = Color.WHITE;

    protected int uid;

    public SmoothChangeView(Context context) {
        this(context, null);
    }

    public SmoothChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Applied straight to the TextView, so it replaces any ColorStateList read from the textColor
     * attribute.
     */
    public void setTextColor(int color) {
        this.textCustomColor = color;

        textView.setTextColor(textCustomColor);
    }

    /**
     * 构造一个自定义的文本控件
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SmoothChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The TextView is added first so that an icon added later at index 0 sits before it.
        textView = new TextView(context);
        this.addView(textView);
        try {
            // Attributes come from the SmoothAddView styleable; if reading throws, the exception
            // is only printed and the field defaults stay in place.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmoothAddView);
            if (typedArray != null) {
                duration = typedArray.getInt(R.styleable.SmoothAddView_animDuration, 1200);
                showIconAnim = typedArray.getBoolean(R.styleable.SmoothAddView_showIconAnim, true);
                showNumAnim = typedArray.getBoolean(R.styleable.SmoothAddView_showNumAnim, false);
                drawableLeftResId = typedArray.getResourceId(R.styleable.SmoothAddView_drawableLeft, 0);
                drawableTopResId = typedArray.getResourceId(R.styleable.SmoothAddView_drawableTop, 0);
                // Read in pixels (the default is 15sp converted to px), then turned back into sp
                // on the next line because TextView.setTextSize takes sp by default; e.g. with
                // scaledDensity 3 the default gives 45 px, and 45 / 3 + 0.5 truncates to 15.
                textSize = typedArray.getDimensionPixelSize(R.styleable.SmoothAddView_textSize,
                        (int) (15 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f));
                int pxValue = (int) (textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
                textSize = pxValue;
                textColor = typedArray.getColorStateList(R.styleable.SmoothAddView_textColor);
                text = typedArray.getString(R.styleable.SmoothAddView_text);
                compoundDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.SmoothAddView_drawablePadding, 0);
                maxAddCount = typedArray.getInteger(R.styleable.SmoothAddView_maxAddCount, 30);
                typedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the attributes are read so that the text, colour, size and icon use them.
        initTextViewAttribute();
    }

    protected void initTextViewAttribute() {
        // Going through setText also seeds totalEnergy when the text attribute holds a plain
        // number.
        setText(text);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        textView.setTextSize(textSize);
        // A left icon takes priority over a top icon; at most one ImageView is created, placed
        // before the TextView, and the orientation follows it.
        if (drawableLeftResId != 0) {
            this.setOrientation(LinearLayout.HORIZONTAL);
            imageView = new ImageView(getContext());
            imageView.setImageResource(drawableLeftResId);
            addView(imageView, 0);
        } else if (drawableTopResId != 0) {
            this.setOrientation(LinearLayout.VERTICAL);
            imageView = new ImageView(getContext());
            imageView.setImageResource(drawableTopResId);
            addView(imageView, 0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Orientation 0 is HORIZONTAL, which is also LinearLayout's default, so without an icon
        // the padding goes into the left margin.
        if (getOrientation() == 0) {
            params.leftMargin = compoundDrawablePadding;
        } else {
            params.topMargin = compoundDrawablePadding;
        }
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
    }

    /** 动画缩放系数 */
    private static final float MAX_SCALE = 1.2f;
    /** 动画最小缩放系数 */
    private static final float MIN_SCALE = 1f;
    /** 默认动画重复次数 */
    private static final int REPEAT_COUNT = 4;

    /**
     * Counts from totalEnergy to toNum. The step count is the difference capped at maxAddCount,
     * each step waits duration / steps ms and moves by difference / steps (integer division); e.g.
     * 0 to 60 with the defaults gives 30 steps, 40 ms apart, +2 each, showing 0, 2, ..., 60.
     */
    public void setNumSmoothChange(final int toNum) {
        if (toNum == totalEnergy) {
            return;
        }
        try {
            // The old task's cancel writes the current totalEnergy into the text before the new
            // run is set up.
            cancelAnim();
            // Nothing is animated while the text is empty, and totalEnergy keeps its old value.
            if (TextUtils.isEmpty(getText().toString())) {
                return;
            }
            boolean isAdd = false;
            int increment = 0;
            if (totalEnergy < toNum) {
                isAdd = true;
                increment = toNum - totalEnergy;
            } else {
                increment = totalEnergy - toNum;
            }
            addTimes = Math.min(increment, maxAddCount);
            timeGap = (int) (duration / addTimes);
            int value = increment / addTimes;
            task = new IncrementTask(totalEnergy, toNum, value, timeGap, showIconAnim, showNumAnim, isAdd);
            // totalEnergy holds the target before the first step runs, so a later call or a cancel
            // starts from the target, not from the number on screen.
            totalEnergy = toNum;

            mainHandler.post(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-thread handler on which each IncrementTask reposts itself.
     */
    Handler mainHandler = LiveMainHandler.createMainHandler();
    private IncrementTask task;
    int changeNum;
    /**
     * Step count and delay of the latest animation, recomputed on every setNumSmoothChange call.
     */
    int addTimes;
    int timeGap;

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Set the prefix and suffix before setText or setNumSmoothChange, because parsing and every
     * animation frame use the values held at that moment.
     */
    public void setPreFix(String preFix) {
        mPreFix = preFix;
    }

    public void setSuffix(String suffix) {
        mSuffix = suffix;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Shows the text as given; if the text minus prefix and suffix parses as an int it becomes
     * totalEnergy, e.g. prefix "x" turns "x12" into 12. Null or unparsable text leaves totalEnergy
     * unchanged.
     */
    public void setText(CharSequence text) {
        if (text != null) {
            String withoutFix = withoutFix(text.toString());
            textView.setText(text);
            try {
                totalEnergy = Integer.parseInt(withoutFix);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Strips mPreFix when the text starts with it and mSuffix when it ends with it; String.replace
     * removes every occurrence, not only the one at that end.
     */
    private String withoutFix(String number) {
        if (number.startsWith(mPreFix)) {
            number = number.replace(mPreFix, "");
        }
        if (number.endsWith(mSuffix)) {
            number = number.replace(mSuffix, "");
        }
        return number;
    }

    /**
     * True from the task's first step until it reaches its end value or is cancelled.
     */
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
        // Stops the task so that it does not keep reposting itself after the view has left the
        // window.
        if (task != null) {
            task.cancel();
            removeCallbacks(task);
        }
    }

    /**
     * 逐步改变数值并播放缩放动画的任务
     */
    class IncrementTask implements Runnable {
        int startNum;
        int currentNum;
        int increment;
        int endNum;
        long timeGap;
        boolean showNumAnim;
        boolean showIconAnim;
        /**
         * Make sure each scale animation starts only once per task, on its first step.
         */
        boolean hasAnimStarted = false;
        boolean hasNumAnimStarted = false;
        /**
         * Set by cancel; a run that was already queued then returns at once.
         */
        boolean canceled;
        ScaleAnimation animation;
        ScaleAnimation numAnimation;
        boolean isRunning;
        /**
         * True counts upward to endNum, false counts downward.
         */
        boolean isIncrement = true;

        IncrementTask(int start, int end, int increment, long timeGap, boolean showIconAnim, boolean showNumAnim,
                      boolean isIncrement) {
            this.startNum = start;
            this.timeGap = timeGap;
            this.increment = increment;
            this.endNum = end;
            this.currentNum = start;
            this.showIconAnim = showIconAnim;
            this.showNumAnim = showNumAnim;
            this.isIncrement = isIncrement;

            // The icon pulse scales from 1x to 1.2x about its centre. Each pass lasts duration /
            // 4, and it plays 5 reversing passes (1 + 4 repeats), so 1200 ms gives 300 ms passes
            // and 1500 ms in all, ending back at 1x.
            if (showIconAnim) {
                animation = new ScaleAnimation(MIN_SCALE, MAX_SCALE, MIN_SCALE, MAX_SCALE, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(((int) (duration * 1f / REPEAT_COUNT)));
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setRepeatCount(REPEAT_COUNT);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setFillAfter(false);
                animation.setFillBefore(true);
            }
            // The same pulse for the text, built only when showNumAnim is set.
            if (showNumAnim) {
                numAnimation = new ScaleAnimation(MIN_SCALE, MAX_SCALE, MIN_SCALE, MAX_SCALE, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                numAnimation.setDuration(((int) (duration * 1f / REPEAT_COUNT)));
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
            // Keeps stepping while currentNum has not passed endNum in the counting direction; a
            // step that lands exactly on endNum is still shown, and the next run goes to the else
            // branch.
            boolean canIncrement = ((currentNum <= endNum) && isIncrement) || ((currentNum >= endNum) && !isIncrement);
            if (canIncrement) {
                if (animation != null) {
                    // hasStarted also keeps the task from restarting an animation that the view
                    // has already begun.
                    if (!hasAnimStarted && !animation.hasStarted()) {
                        hasAnimStarted = true;
                        // No ImageView exists when neither drawable attribute was set, and then
                        // only the text changes.
                        if (getImageView() != null) {
                            getImageView().clearAnimation();
                            getImageView().startAnimation(animation);
                        }
                    }
                }
                if (numAnimation != null) {
                    if (!hasNumAnimStarted && !numAnimation.hasStarted()) {
                        hasNumAnimStarted = true;
                        if (getTextView() != null) {
                            getTextView().clearAnimation();
                            getTextView().startAnimation(numAnimation);
                        }
                    }
                }
                isRunning = true;
                // Shows the current value and then advances it; this text bypasses setText, so
                // totalEnergy is not touched.
                textView.setText(mPreFix + currentNum + mSuffix);
                if (isIncrement) {
                    currentNum = currentNum + increment;
                } else {
                    currentNum = currentNum - increment;
                }
                mainHandler.postDelayed(this, timeGap);
            } else {
                // The last stepped value falls short of endNum when the step does not divide the
                // difference, so endNum is written explicitly at the end; e.g. 0 to 65 has 30
                // steps of +2, shows up to 64, reaches 66 and then sets 65.
                setText(mPreFix + endNum + mSuffix);
                isRunning = false;
            }
        }

        /**
         * Jumps straight to the final state: it clears both animations, drops queued runs and
         * shows totalEnergy, which setNumSmoothChange has already set to the target.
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
