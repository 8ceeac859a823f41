/*
 * Draws a horizontal progress bar with tick marks above it and optional text labels below. onDraw
 * paints three layers in a fixed order: the full-width background track, then the fill sized by
 * progress/max, then each tick, so ticks lie on top of the fill. From the top padding down, the
 * layout stacks the tick zone (scaleHeight), the bar (progressBarHeight), a gap and the label
 * text, and calculateViewHeight adds up the same parts for onMeasure. One shared Paint is reset
 * before each use, and the setters only assign fields, so a new value shows on the next draw.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.oratorscaleprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class OratorScaleProgressView extends View {

    /***
     * 进度条的高度
     */
    private float progressBarHeight = 15f;
    /**
     * Height in px of the tick zone above the bar; pbTop starts right after it.
     */
    private int scaleHeight = 21;
    /**
     * Tick width in px; half of it is also used as the tick's corner radius.
     */
    private int scaleWidth = 12;
    /**
     * Denominator for both the fill width and the tick positions; only the fill clamps progress to
     * it.
     */
    private int max = 0;
    /**
     * Drives the fill width and is compared with each tick's scaleProgress to choose the tick
     * colour.
     */
    private int progress = 0;
    private int progressColor = Color.YELLOW;
    private int progressBackgroundColor = Color.WHITE;
    /**
     * 刻度字体大小
     */
    private int scaleTextSize = 36;
    /**
     * 刻度字体颜色
     */
    private int scaleTextColor = Color.YELLOW;
    /**
     * 刻度字体的对齐方式
     */
    private Paint.Align scaleTextAlign = Paint.Align.CENTER;
    /**
     * 刻度字体到进度条的距离,单位是px
     */
    private int distanceScaleText2ProgressBar = 24;

    /**
     * Shared by every draw step: each step sets its colour first, and only the label path sets
     * text size and alignment.
     */
    private Paint mPaint;
    /**
     * Null or empty means no ticks are drawn.
     */
    private List<ScaleEntity> scales;

    public OratorScaleProgressView(Context context) {
        this(context, null);
    }

    public OratorScaleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OratorScaleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize takes the spec size under EXACTLY, the smaller of spec and computed under
        // AT_MOST, and the computed height under UNSPECIFIED; with the defaults and no padding
        // that is 15+21+36+24+10 = 106 px.
        setMeasuredDimension(widthMeasureSpec, resolveSize((int) calculateViewHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws cover earlier ones, so the background must come first and the ticks last.
        drawProgressBackground(canvas);
        drawProgress(canvas);
        drawScale(canvas);
    }

    /**
     * 描绘刻度
     *
     * @param canvas
     */
    private void drawScale(Canvas canvas) {
        if (scales == null || scales.size() == 0) {
            return;
        }
        for (ScaleEntity scale : scales) {
            drawScale(canvas, scale);
        }
    }

    private void drawScale(Canvas canvas, ScaleEntity scale) {
        /**画刻度*/
        float scaleLeft = scaleLeft(scale.getScaleProgress());
        float scaleTop = scaleTop();
        float scaleRight = scaleLeft + scaleWidth;
        // The tick runs past the bar top by half its width, using integer division; with default
        // values and zero top padding it spans 0 to 27 while the bar spans 21 to 36.
        float scaleBottom = scaleBottom() + scaleWidth / 2;
        /**根据progress的值判断是否画背景比例还是比例*/
        if (scale.getScaleProgress() > progress) {
            mPaint.setColor(progressBackgroundColor);
        } else {
            mPaint.setColor(progressColor);
        }
        canvas.drawRoundRect(new RectF(scaleLeft, scaleTop, scaleRight, scaleBottom), scaleWidth / 2, scaleWidth / 2, mPaint);
        /**画刻度字体*/
        if (TextUtils.isEmpty(scale.getScaleText())) {
            return;
        }
        mPaint.setColor(scaleTextColor);
        mPaint.setTextSize(scaleTextSize);
        mPaint.setTextAlign(scaleTextAlign);
        // Horizontal centre of the tick, so with CENTER alignment the label sits centred under it.
        float textLeft = scaleLeft + scaleWidth / 2f;
        // drawText takes a baseline y, so the text size is added to place the glyph tops about at
        // the gap; with zero top padding that is 36+24+36 = 96.
        float textTop = pbBottom() + distanceScaleText2ProgressBar + scaleTextSize;
        canvas.drawText(scale.getScaleText(), 0, scale.getScaleText().length(), textLeft, textTop, mPaint);
    }

    private void drawProgress(Canvas canvas) {
        mPaint.setColor(progressColor);
        float areaProgressLeft = getPaddingLeft();
        float areaProgressTop = pbTop();
        float areaProgressRight = areaProgressLeft + calculateProgressWidth(progress);
        float areaProgressBottom = pbBottom();
        // A corner radius of half the bar height gives fully rounded ends.
        canvas.drawRoundRect(new RectF(areaProgressLeft, areaProgressTop, areaProgressRight, areaProgressBottom), progressBarHeight / 2, progressBarHeight / 2, mPaint);
    }

    private void drawProgressBackground(Canvas canvas) {
        mPaint.setColor(progressBackgroundColor);
        float areaProgressLeft = getPaddingLeft();
        float areaProgressTop = pbTop();
        float areaProgressRight = areaProgressLeft + calculateProgressBGWidth();
        float areaProgressBottom = pbBottom();
        canvas.drawRoundRect(new RectF(areaProgressLeft, areaProgressTop, areaProgressRight, areaProgressBottom), progressBarHeight / 2, progressBarHeight / 2, mPaint);
    }

    /***
     * 计算进度的长度
     *
     * @param progress
     * @return float
     */
    private float calculateProgressWidth(int progress) {
        float progressWidth;
        // Only values above max are clamped, so the fill never passes the end of the track; with
        // max 10, progress 12 becomes 10 and fills the full width.
        if (progress > max) {
            progress = max;
        }
        // The float cast before dividing avoids integer division: progress 3, max 10 and width 600
        // give 0.3 × 600 = 180 px.
        progressWidth = (float) progress / max * calculateProgressBGWidth();
        return progressWidth;
    }

    /***
     * 计算进度背景的长度
     *
     * @return float
     */
    private float calculateProgressBGWidth() {
        // Based on measured width, so it is meaningful only after onMeasure; left and right
        // padding are excluded.
        return getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    private float scaleLeft(int scaleProgress) {
        // Divides by max, as the fill does. Example: width 600 and max 10 give 60 px per step.
        // scaleProgress 3 yields 180, minus 6 for half of scaleWidth 12, so the tick spans 174 to
        // 186, centred where the fill for progress 3 ends.
        return (float) (calculateProgressBGWidth() / (double) max) * scaleProgress - scaleWidth / 2 + getPaddingLeft();
    }

    private float scaleRight(int scaleProgress) {
        return scaleLeft(scaleProgress) + scaleWidth;
    }

    private float scaleTop() {
        return getPaddingTop();
    }

    private float scaleBottom() {
        return scaleTop() + scaleHeight;
    }

    private float pbTop() {
        return scaleTop() + scaleHeight;
    }


    private float pbBottom() {
        return pbTop() + progressBarHeight;
    }

    private float pbRight() {
        return pbLeft() + calculateProgressBGWidth();
    }

    private float pbLeft() {
        return getPaddingLeft();
    }

    public List<ScaleEntity> getScales() {
        return scales;
    }

    public void setScales(List<ScaleEntity> scales) {
        this.scales = scales;
    }

    public float getProgressBarHeight() {
        return progressBarHeight;
    }

    public void setProgressBarHeight(float progressBarHeight) {
        this.progressBarHeight = progressBarHeight;
    }

    public int getScaleHeight() {
        return scaleHeight;
    }

    /**
     * 设置刻度的高度
     * 注意:此高度是指刻度在进度条之上的高度
     *
     * @param scaleHeight
     */
    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getProgressBGColor() {
        return this.progressBackgroundColor;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
    }

    public int getScaleTextSize() {
        return scaleTextSize;
    }

    public void setScaleTextSize(int scaleTextSize) {
        this.scaleTextSize = scaleTextSize;
    }

    public int getScaleTextColor() {
        return scaleTextColor;
    }

    public void setScaleTextColor(int scaleTextColor) {
        this.scaleTextColor = scaleTextColor;
    }

    public float getDistanceScaleText2ProgressBar() {
        return distanceScaleText2ProgressBar;
    }

    public void setDistanceScaleText2ProgressBar(int distanceScaleText2ProgressBar) {
        this.distanceScaleText2ProgressBar = distanceScaleText2ProgressBar;
    }

    private boolean isUIThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 计算高度
     *
     * @return
     */
    private float calculateViewHeight() {
        // The leading 0 changes nothing; the extra 10 px sits below the label baseline.
        return 0 + progressBarHeight + scaleHeight + scaleTextSize + distanceScaleText2ProgressBar + getPaddingTop() + getPaddingBottom() + 10;
    }

}
