/*
 * A LinearLayout that shows a number in an inner TextView, with an optional icon placed before it:
 * to its left or above it, depending on which drawable attribute is set. smoothAddNum counts the
 * label up from the last known total to the new total. It does this by posting an IncrementTask to
 * a handler again and again, while optional scale pulses play on the icon and the text.
 * totalEnergy is the shared running total: setText parses it from the label after stripping the
 * prefix and suffix, smoothAddNum advances it at once, and a cancelled task shows it directly. Set
 * the prefix and suffix before setText, or the parse fails and the total keeps its old value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
 * 带数值显示的控件 在数值增加时带平滑增加动画
 */
public class SmoothAddView extends LinearLayout {
    /**
     * Peak scale of a pulse. Each pulse pass lasts duration / REPEAT_COUNT and then repeats
     * REPEAT_COUNT more times in reverse, so the default 1200 ms gives five passes of 300 ms each.
     */
    private static final float MAX_SCALE = 1.2f;
    private static final float MIN_SCALE = 1.0f;
    private static final int REPEAT_COUNT = 4;
    /**
     * These hold the plan from the latest smoothAddNum call. The running task keeps its own
     * copies.
     */
    int addTimes;
    int increment;
    int timeGap;
    protected int uid;
    private TextView textView;
    private ImageView imageView;
    private IncrementTask task;
    private long duration = 1200L;//动画时长

    private int drawableLeftResId;
    private int drawableTopResId;
    private int maxAddCount = 30;//每次最多叠加次数
    private boolean showIconAnim = true;//是否显示icon缩放动画
    private boolean showNumAnim;
    private int textSize = 15;
    private ColorStateList textColor;
    private int compoundDrawablePadding = 0;
    private CharSequence text;

    /**
     * Running total behind the label. smoothAddNum starts counting from it and sets it to the end
     * value before the count begins.
     */
    private int totalEnergy = 0;
    //前缀后缀文本 eg: 10能量中 10是真正的能量值 能量是后缀文本
    private String mPreFix = "";
    private String mSuffix = "";

    /**
     * Every IncrementTask tick is posted to this handler and removed from it.
     */
    Handler mainHandler = LiveMainHandler.createMainHandler();

    public SmoothAddView(Context context) {
        this(context, null);
    }

    public SmoothAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置当前布局的基本参数
        textView = new TextView(context);
        // The text view is added first, so an icon later inserted at index 0 sits before it.
        addView(textView);
        try {
            // If reading the attributes fails, the error is printed and the field defaults stay in
            // place.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmoothAddView);
            if (typedArray != null) {
                duration = typedArray.getInt(R.styleable.SmoothAddView_animDuration, 1200);
                showIconAnim = typedArray.getBoolean(R.styleable.SmoothAddView_showIconAnim, true);
                showNumAnim = typedArray.getBoolean(R.styleable.SmoothAddView_showNumAnim, false);
                //读取图标资源
                drawableLeftResId = typedArray.getResourceId(R.styleable.SmoothAddView_drawableLeft, 0);
                drawableTopResId = typedArray.getResourceId(R.styleable.SmoothAddView_drawableTop, 0);

                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // The size is read in pixels and converted back to sp, because
                // TextView.setTextSize(int) takes sp. For example, at scaledDensity 3, a 15sp
                // attribute reads as 45 px, and 45 / 3 + 0.5 truncates back to 15.
                this.textSize = typedArray.getDimensionPixelSize(R.styleable.SmoothAddView_textSize, (int) (15 * displayMetrics.scaledDensity + 0.5f));
                this.textSize = (int) (this.textSize / displayMetrics.scaledDensity + 0.5f);
                this.textColor = typedArray.getColorStateList(R.styleable.SmoothAddView_textColor);
                this.text = typedArray.getString(R.styleable.SmoothAddView_text);
                this.compoundDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.SmoothAddView_drawablePadding, 0);
                // Caps the number of ticks per call; more ticks would not fit usefully inside
                // duration.
                this.maxAddCount = typedArray.getInteger(R.styleable.SmoothAddView_maxAddCount, 30);
                typedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTextViewAttribute();
    }

    protected void initTextViewAttribute() {
        // Routing through setText also seeds totalEnergy from the XML text when that text parses
        // as an integer.
        setText(text);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        textView.setTextSize(textSize);
        // If both drawable attributes are set, the left one wins and the top one is ignored.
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


        // The drawable padding becomes a margin on the side that faces the icon: left when
        // horizontal, top when vertical.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        if(getOrientation()==LinearLayout.HORIZONTAL){
            layoutParams.leftMargin = compoundDrawablePadding;
        }else{
            layoutParams.topMargin = compoundDrawablePadding;
        }
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 从原始值平滑增加到后来的值
     */
    public void smoothAddNum(int addNum) {
        try {
            cancelAnim();
            // An empty label has no base value to animate from, so nothing happens.
            if (TextUtils.isEmpty(getText().toString())) {
                return;
            }
            if (addNum <= 0) {
                return;
            }
            //最多 maxAddCount 次循环生成进度值 每个进度延迟为 duration / 次数
            int added = totalEnergy;
            // Worked example: addNum 60 with duration 1200 gives addCount 30, timeGap 40 ms and
            // increment 2. The label then shows old, old+2, and so on up to old+60 over 31 ticks.
            int addCount = addNum > maxAddCount ? maxAddCount : addNum;
            addTimes = addCount;
            timeGap = (int) (duration / addCount);
            increment = addNum / addCount;
            task = new IncrementTask(added, addNum, increment, timeGap, showIconAnim, showNumAnim);
            // The total is updated before the task runs, so a cancel or a new call sees the target
            // value, not a partial one.
            totalEnergy = added + addNum;
            mainHandler.post(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取显示数值的TextView
     */
    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setPreFix(String prefix){
        mPreFix = prefix;
    }

    public void setSuffix(String suffix){
        mSuffix = suffix;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * 直接设置文本 并且不执行动画
     *
     * @param text 设置标签显示数值
     */
    public void setText(CharSequence text) {
        if (text == null) {
            return;
        }
        String num = withoutFix(text.toString());
        textView.setText(text);
        try {
            // If the text does not parse as an integer, totalEnergy keeps its previous value.
            totalEnergy = Integer.parseInt(num);
        } catch (Exception ignored) {
        }
    }
    public void setTextCenter(){
        String textNum = "" + textView.getText();
        //只有个位数或者两位数才居中显示
        int length = textNum.length();
        // The length counts the prefix and suffix as well, because it is taken from the full
        // displayed text.
        if(length == 1 || length == 2){
            LinearLayout.LayoutParams  lp = (LayoutParams) textView.getLayoutParams();
            // The layout params are rewritten only when a left margin exists. The weight of 1 lets
            // the text fill the spare width.
            if(lp.leftMargin != 0){
                lp.leftMargin = 0;
                lp.weight = 1;
                textView.setLayoutParams(lp);
            }
        }
    }
    /**
     * 剥去前缀后缀 返回纯数值
     */
    private String withoutFix(String text) {
        //去掉前缀
        String preFix = mPreFix;
        // Each fix is removed only when the text starts or ends with it, so a bare number passes
        // through unchanged.
        if (text.startsWith(preFix)) {
            text = text.replace(preFix, "");
        }
        //去掉后缀
        String suffix = mSuffix;
        if (text.endsWith(suffix)) {
            text = text.replace(suffix, "");
        }

        return text;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public boolean isAnimRunning() {
        // This is true from the first tick until the last tick or a cancel.
        return task != null && task.isRunning();
    }

    public void cancelAnim() {
        // Cancelling jumps the label straight to totalEnergy, which is the target of the latest
        // call.
        if (task != null) {
            task.cancel();
            removeCallbacks(task);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops further ticks and settles the label on the final total.
        if (task != null) {
            task.cancel();
        }

    }


    /**
     * One counting run from oldNum to oldNum + addNum. Each run() call shows one value and reposts
     * itself after timeGap until the value passes endNum.
     */
    class IncrementTask implements Runnable {
        int startNum;
        int addNum;
        int endNum;
        long timeGap;//每次增加的间隔时间
        int currentNum;
        int increment;
        boolean isRunning;
        boolean showIconAnim;
        boolean showNumAnim;
        ScaleAnimation animation;
        ScaleAnimation numAnimation;
        boolean hasAnimStarted = false;
        boolean hasNumAnimStarted = false;
        boolean canceled;

        /**
         * Builds the pulse animations once, so run() can start each of them a single time.
         */
        IncrementTask(int oldNum, int addNum, int increment, long timeGap, boolean showIconAnim, boolean showNumAnim) {
            this.startNum = oldNum;
            this.addNum = addNum;
            this.timeGap = timeGap;
            this.increment = increment;
            this.endNum = oldNum + addNum;
            this.currentNum = oldNum;
            this.showIconAnim = showIconAnim;
            this.showNumAnim = showNumAnim;
            if (showIconAnim) {
                animation = new ScaleAnimation(1.0f, MAX_SCALE, 1.0f, MAX_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration((int) (duration * 1.0f / REPEAT_COUNT));
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setRepeatCount(REPEAT_COUNT);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setFillAfter(false);
                animation.setFillBefore(true);
            }
            if (showNumAnim) {
                numAnimation = new ScaleAnimation(1.0f, MAX_SCALE, 1.0f, MAX_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
            // The condition is inclusive, so endNum itself is shown when the steps land on it
            // exactly. Otherwise the else branch snaps the label to endNum.
            if (currentNum <= endNum) {
                // The flags and hasStarted checks make sure each pulse starts only on the first
                // tick, not on every repost.
                synchronized (this) {
                    if (animation != null && !hasAnimStarted && !animation.hasStarted()) {
                        hasAnimStarted = true;
                        if (getImageView() != null) {
                            getImageView().clearAnimation();
                            getImageView().startAnimation(animation);
                        }
                    }
                    if (numAnimation != null && !hasNumAnimStarted && !numAnimation.hasStarted()) {
                        hasNumAnimStarted = true;
                        if (getTextView() != null) {
                            getTextView().clearAnimation();
                            getTextView().startAnimation(numAnimation);
                        }
                    }
                }
                isRunning = true;
                textView.setText(mPreFix + currentNum + mSuffix);
                //计算下一次增加的数值
                currentNum += increment;
                // The task reposts itself, so one post from smoothAddNum drives the whole run.
                mainHandler.postDelayed(this, timeGap);
            } else {
                // The final value goes through setText so that totalEnergy is parsed back from the
                // label.
                setText(mPreFix + endNum + mSuffix);
                isRunning = false;
            }
        }

        public void cancel() {
            // Setting canceled makes an already queued run() return at once, even if
            // removeCallbacks misses it.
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
            synchronized (this) {
                if (animation != null) {
                    animation.cancel();
                    animation = null;
                }
            }
            if (numAnimation != null) {
                numAnimation.cancel();
                numAnimation = null;
            }
            // This shows the outer totalEnergy, not endNum, so it also reflects the newest call
            // when a fresh task replaced this one.
            setText(mPreFix + totalEnergy + mSuffix);
        }

        public boolean isRunning() {
            return isRunning;
        }
    }
}
