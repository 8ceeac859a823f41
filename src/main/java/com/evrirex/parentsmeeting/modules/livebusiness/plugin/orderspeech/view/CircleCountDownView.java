/*
 * Draws a countdown ring: startCountDown runs a linear animator from 0 to 100 over mCountdownTime
 * seconds, each update converts the value to degrees and redraws, and onDraw paints an arc from
 * the top of the view. When the animator ends without having been cancelled, the registered
 * listener's countDownFinished is called. Ring colour, width, duration, direction and stroke cap
 * come from XML attributes, and layout computes the arc bounds that onDraw uses.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class CircleCountDownView extends View {

    private int strokeCap = 0;
    private int mRingColor; // 圆环颜色
    private float mRingWidth; // 圆环宽度
    private int mRingProgessTextSize; // 进度文字大小
    private int mProgessTextColor; // 进度文字颜色
    private int mCountdownTime; // 默认的倒计时时间
    private int circleType; // 倒计时方式 0为逆时针旋转；1为顺时针旋转

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private RectF mRectF;
    private float mCurrentProgress;
    private OnCountDownFinishListener mListener;
    private ValueAnimator valueAnimator;

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleCountDownView);
        // 圆环颜色
        mRingColor = typedArray.getColor(R.styleable.CircleCountDownView_ringColor, context.getResources().getColor(R.color.colorAccent));
        // 圆环宽度
        mRingWidth = typedArray.getDimensionPixelSize(R.styleable.CircleCountDownView_ringWidth, 2);
        // 进度文字大小,这里用默认值
        mRingProgessTextSize = typedArray.getDimensionPixelSize(R.styleable.CircleCountDownView_progressTextSize, XesDensityUtils.sp2px(12));
        // 进度文字颜色
        mProgessTextColor = typedArray.getColor(R.styleable.CircleCountDownView_progressTextColor, context.getResources().getColor(R.color.colorAccent));
        // 默认的倒计时时间
        mCountdownTime = typedArray.getInteger(R.styleable.CircleCountDownView_countdownTime, 60);
        // 倒计时方式
        circleType = typedArray.getInteger(R.styleable.CircleCountDownView_circleType, 0);
        // 端点类型
        strokeCap = typedArray.getInteger(R.styleable.CircleCountDownView_strokeCap, 0);

        typedArray.recycle(); // 回收空间

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);

        // Only 0, 1 and 2 map to a cap in onDraw; any other value falls back to 0, a butt cap.
        if (strokeCap < 0 || strokeCap > 2) {
            strokeCap = 0;
        }
    }

    public void setCountdownTime(int mCountdownTime) {
        this.mCountdownTime = mCountdownTime;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // The rectangle is inset by half the ring width because the stroke is centred on the path;
        // e.g. width 100 and ring width 10 give bounds 5..95, keeping the whole stroke inside the
        // view.
        mRectF = new RectF(0 + mRingWidth / 2, 0 + mRingWidth / 2, mWidth - mRingWidth / 2, mHeight - mRingWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mRingColor); // 设置圆环颜色
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setStrokeWidth(mRingWidth); // 设置圆环宽度

        switch (strokeCap) {
            case 0:
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 1:
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
                mPaint.setStrokeCap(Paint.Cap.SQUARE);
                break;
        }

        mPaint.setAntiAlias(true); // 消除锯齿

        // Type 1 sweeps clockwise from 12 o'clock by the progress, so the ring grows. Otherwise
        // the sweep is progress minus 360, which is negative, so a full ring shrinks
        // counter-clockwise. E.g. at 90 degrees of progress, type 1 draws a quarter arc and the
        // other type draws the remaining three quarters.
        if (circleType == 1)
            canvas.drawArc(mRectF, -90, mCurrentProgress, false, mPaint); // 根据进度画圆弧
        else
            canvas.drawArc(mRectF, -90, mCurrentProgress - 360, false, mPaint); // 根据进度画圆弧
    }

    private ValueAnimator getValA(long time) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator()); // 匀速变化
        animator.setRepeatCount(0);
        return animator;
    }

    boolean isCancel;

    public void startCountDown() {
        // Cancels any running animator first so only one drives the ring; that run's cancel
        // callback sets isCancel before the flag is cleared below, so the old run does not report
        // finishing.
        stopCountDown();
        // Seconds to milliseconds, e.g. the default 60 gives 60000 ms.
        valueAnimator = getValA(mCountdownTime * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Maps 0..100 to whole degrees: value 25 gives 90, value 100 gives 360.
                mCurrentProgress = (int) ((value / 100) * 360);
                invalidate();
            }
        });
        valueAnimator.start();
        isCancel = false;

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // cancel() fires onAnimationCancel before onAnimationEnd, so a stopped countdown
                // sets isCancel first and does not notify; only a natural end reaches the
                // listener.
                if (!isCancel && mListener != null) {
                    mListener.countDownFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isCancel = true;
            }
        });
    }

    /**
     * Stops without touching mCurrentProgress, so the ring stays frozen where it was.
     */
    public void stopCountDown() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    public void stopAndResetCountDown() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // Redraws so the ring shows zero.
        mCurrentProgress = 0;
        // Zero progress draws nothing in clockwise mode (type 1) but a full ring in the other
        // mode, since that sweep is -360.
        invalidate();
    }

    public void setAddCountDownListener(OnCountDownFinishListener mListener) {
        this.mListener = mListener;
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }

}
