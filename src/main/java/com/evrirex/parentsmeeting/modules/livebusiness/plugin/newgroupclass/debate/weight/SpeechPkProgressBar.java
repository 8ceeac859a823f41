/*
 * Draws a two-sided versus bar: a rounded border and gradient track, images at both ends, blue and
 * orange fill bitmaps that meet at a slider head marking the current progress, a title, left and
 * right percentages with their texts, and optional result labels. Progress is either stored
 * directly or animated by ProgressAnim. computeScroll polls that animation on each draw to move
 * the fill end and pulse the slider background scale. Values requested during an animation are
 * cached and applied 100 ms after it ends. Layout is recomputed inside onDraw every frame, each
 * step reading rectangles set by the step before, and height comes from bitmap sizes read at
 * construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * PK进度条
 */
public class SpeechPkProgressBar extends View {
    /**
     * Animation ratio at which the slider background pulse peaks; computeScroll grows the scale
     * before this point and shrinks it after.
     */
    private static final float HALF_PROGRESS = 0.5F;
    private static final String BG_STARTCOLOR_DEF = "#6DBCFF";
    private static final String BG_ENDCOLOR_DEF = "#0094E0";
    private static final String PROGRESS_STARTCOLOR_DEF = "#FFCF1B";
    private static final String PROGRESS_ENDCOLOR_DEF = "#FF881B";
    /**
     * Fallback inner bar height in pixels when the attribute is absent; initSlidHeader also uses
     * the bar height as a lower bound for the view height.
     */
    private static final int DEFUALT_INNERBAR_HEIGHT = 100;
    /**
     * Length in milliseconds of every smooth move; ProgressAnim divides elapsed time by it, so 350
     * ms elapsed gives a ratio of 0.5.
     */
    private static final long ANIM_DURATION = 700;
    private Paint borderPaint;
    private Paint textTitlePaint;
    private Paint textLeftPaint;
    private Paint textRightPaint;
    private String leftText;
    private String rightText;
    /**
     * Border stroke in pixels; getProgressRightBound also keeps the fill end at least twice this
     * far from the measured right edge.
     */
    private float strokeWidth = 6;

    private RectF borderRect;// 边框区域
    private RectF progressRect;// 进度条区域
    private RectF currentPorgressRect;// 当前进度条区域

    private Bitmap mSlidHeader;
    private Bitmap mSlidHeaderLeft;
    private Bitmap mSlidHeaderRight;

    private Bitmap mSlidProcessLeft;
    private Bitmap mSlidProcessRight;

    /**
     * Width of the centre slider head; half of it is cut from each end of the track, and each fill
     * bitmap stops half a head short of the fill end.
     */
    private int mSliderWidth;

    private int mSliderHeight;
    private int mSliderLeftWidth;
    private int mSliderLeftHeight;
    private int mSliderRightWidth;
    private int mSliderRightHeight;

    private int mSliderProcessLeftWidth;
    private int mSliderProcessRightWidth;

    /**
     * Slider position in view pixels as of the last draw, read by getSliderDrawRect.
     */
    private int mSbOffsetX;
    private int mSbOffsetY;
    //view的宽、高
    private int mHeight, mWidth;


    /**
     * Set only by smoothAddProgress; while it is 0 both percentage labels show 0%.
     */
    private int total = 0;// 总进度
    private int mProgress = 0;// 当前进度
    private int mMaxProgress = 100;
    /**
     * Current pulse scale for the slider background: 0 at both ends of an animation and
     * MAX_SCALE_RATIO at its midpoint.
     */
    private float sliderBgScaleRatio = 0;

    /**
     * Progress requested during an animation, applied when it finishes; -1 means nothing is
     * waiting, and a later request replaces an earlier one.
     */
    private int mCacheProgress = -1;

    RectF currentProgressShaderRect;// 当前进度条区域
    Matrix currentProgressMatrix;

    RectF totalProgressShaderRect;
    Matrix totalProgressMatrix;

    private LinearGradient currentProgressPaintShader;
    private Paint currentProgressPaint;// 当前进度画笔
    private LinearGradient totalProgressPaintShader;
    private Paint totalProgressPaint;//总进度画笔


    private Bitmap sliderBg;
    private Matrix sliderBgMatrix;
    private int sliderBgWidth;
    private int sliderBgHeight;
    private ProgressAnim anim;
    /**
     * Fill length in pixels measured from progressRect.left; -1 means not yet computed, and
     * drawCurrentProgress then derives it from the progress value.
     */
    private float progressRightBound = -1f;
    private String titleText = "大学必修音乐课，你支持吗";
    /**
     * Chooses which result labels drawLabelBitmap shows at the two ends.
     */
    private ShowType showType = ShowType.NONE;

    private String TAG = "SpeechPkProgressBar";
    private int slidHearResId;
    private int slidHearLeft;
    private int slidHearRight;
    private int sliderBgResId;
    private float innerBarHeight;

    //边框颜色
    private int mBorderColor;
    private int mProgressColor_start;
    private int mProgressColor_end;
    private int mBgColor_start;
    private int mBgColor_end;

    private int mSlidLabelSuccessHeight;
    private int mSlidLabelSuccessWidth;
    private Bitmap mSlidLabelRightSuccess;
    private Bitmap mSlidLabelLeftSuccess;
    private Bitmap mSlidLabelLeftPing;
    private Bitmap mSlidLabelRightPing;

    /**
     * PING puts a label on both sides, each SUCCESS value labels only its own side, and NONE draws
     * none.
     */
    public enum ShowType {
        LEFT_SUCCESS, RIGHT_SUCCESS, PING, NONE
    }

    public SpeechPkProgressBar(Context context) {
        this(context, null);
    }

    public SpeechPkProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, using -1 for any absent resource id and transparent for any
     * absent colour, then loads bitmaps and builds paints; initPaint must come after the reads
     * because the border paint takes mBorderColor.
     */
    public SpeechPkProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpeechPkProgressBar);
        // getDimension returns pixels, and the 100 fallback is used as pixels too.
        innerBarHeight = a.getDimension(R.styleable.SpeechPkProgressBar_innerProgressBarHeight, DEFUALT_INNERBAR_HEIGHT);
        slidHearResId = a.getResourceId(R.styleable.SpeechPkProgressBar_sliderHeader, -1);
        slidHearLeft = a.getResourceId(R.styleable.SpeechPkProgressBar_sliderLeft, -1);
        slidHearRight = a.getResourceId(R.styleable.SpeechPkProgressBar_sliderRight, -1);
        sliderBgResId = a.getResourceId(R.styleable.SpeechPkProgressBar_sliderHeaderBg, -1);
        mBorderColor = a.getColor(R.styleable.SpeechPkProgressBar_border_line_color, Color.TRANSPARENT);
        mProgressColor_start = a.getColor(R.styleable.SpeechPkProgressBar_progress_color_start, Color.TRANSPARENT);
        mProgressColor_end = a.getColor(R.styleable.SpeechPkProgressBar_progress_color_end, Color.TRANSPARENT);
        mBgColor_start = a.getColor(R.styleable.SpeechPkProgressBar_bg_color_start, Color.TRANSPARENT);
        mBgColor_end = a.getColor(R.styleable.SpeechPkProgressBar_bg_color_end, Color.TRANSPARENT);
        a.recycle();
        initSlidHeader();
        initPaint();
    }


    /**
     * Loads the optional head and end images plus the fixed fill and label bitmaps, then settles
     * mHeight. Each optional image present overwrites mHeight with its own height, so the right
     * image wins over the left and the left over the head. Afterwards mHeight is raised to at
     * least 1.5 times the slider background height and to at least innerBarHeight. Example: right
     * image 80 px, background 60 px, bar 50 px gives 90.
     */
    private void initSlidHeader() {
        if (slidHearResId != -1) {
            mSlidHeader = DrawableHelper.bitmapFromResource(getContext().getResources(), slidHearResId);
            mHeight = mSlidHeader.getHeight();
            mSliderWidth = mSlidHeader.getWidth();
            mSliderHeight = mSlidHeader.getHeight();
        }
        if (slidHearLeft != -1) {
            mSlidHeaderLeft = DrawableHelper.bitmapFromResource(getContext().getResources(), slidHearLeft);
            mHeight = mSlidHeaderLeft.getHeight();
            mSliderLeftWidth = mSlidHeaderLeft.getWidth();
            mSliderLeftHeight = mSlidHeaderLeft.getHeight();
        }
        if (slidHearRight != -1) {
            mSlidHeaderRight = DrawableHelper.bitmapFromResource(getContext().getResources(), slidHearRight);
            mHeight = mSlidHeaderRight.getHeight();
            mSliderRightWidth = mSlidHeaderRight.getWidth();
            mSliderRightHeight = mSlidHeaderRight.getHeight();
        }

        mSlidProcessLeft = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_speech_vs_blue);
        mSliderProcessLeftWidth = mSlidProcessLeft.getWidth();
        mSlidProcessRight = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_speech_vs_orange);
        mSliderProcessRightWidth = mSlidProcessRight.getWidth();

        mSlidLabelRightSuccess = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_speech_right_vs_success);
        mSlidLabelLeftSuccess = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_speech_left_vs_success);
        mSlidLabelLeftPing = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_speech_left_vs_ping);
        mSlidLabelRightPing = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_speech_right_vs_ping);
        // All four result labels are placed using the size of the right success label.
        mSlidLabelSuccessWidth = mSlidLabelRightSuccess.getWidth();
        mSlidLabelSuccessHeight = mSlidLabelRightSuccess.getHeight();

        if (sliderBgResId != -1) {
            sliderBg = DrawableHelper.bitmapFromResource(getResources(), sliderBgResId);
            sliderBgWidth = sliderBg.getWidth();
            sliderBgHeight = sliderBg.getHeight();
            // Horizontal room reserved for the enlarged slider background: 1.5 times its width,
            // split evenly between both sides, so a 40 px background adds 60 px, 30 px per side.
            animExtraSpace = (int) (sliderBgWidth * MAX_SCALE_RATIO);
        }
        if (mHeight < sliderBgHeight * MAX_SCALE_RATIO) {
            mHeight = (int) (sliderBgHeight * MAX_SCALE_RATIO);
        }
        if (mHeight < innerBarHeight) {
            mHeight = (int) innerBarHeight;
        }
    }


    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    /**
     * Sets the value directly only when no animation runs; otherwise it is cached and applied by
     * the finish listener set in smoothAddProgress.
     */
    public void setProgress(int progress) {
        if (!isAnimRunning()) {
            this.mProgress = progress;
            invalidate();
        } else {
            cacheProgress(progress);
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    /**
     * Caps the reported value at mMaxProgress; the stored field may still be larger.
     */
    public int getProgress() {
        return mProgress > mMaxProgress ? mMaxProgress : mProgress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    private void initPaint() {
        // 边框画笔
        borderPaint = new Paint();
        borderPaint.setFilterBitmap(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(mBorderColor);

        //标题画笔
        textTitlePaint = new Paint();
        textTitlePaint.setColor(Color.WHITE);
        textTitlePaint.setTextSize(XesDensityUtils.sp2px(15));
        textTitlePaint.setTextAlign(Paint.Align.CENTER);
        textTitlePaint.setTypeface(Typeface.DEFAULT);
        textTitlePaint.setFakeBoldText(true);//false取消粗体

        // 左文本画笔
        textLeftPaint = new Paint();
        textLeftPaint.setColor(Color.WHITE);
        textLeftPaint.setTextSize(XesDensityUtils.sp2px(11));
        textLeftPaint.setTextAlign(Paint.Align.LEFT);
        textLeftPaint.setTypeface(Typeface.DEFAULT);
        textLeftPaint.setFakeBoldText(true);//false取消粗体
        // 右文本画笔
        textRightPaint = new Paint();
        textRightPaint.setColor(Color.WHITE);
        textRightPaint.setTextSize(XesDensityUtils.sp2px(11));
        textRightPaint.setTextAlign(Paint.Align.RIGHT);
        textRightPaint.setTypeface(Typeface.DEFAULT);
        textRightPaint.setFakeBoldText(true);//false取消粗体

        // 当前进度画笔
        currentProgressPaint = new Paint();
        currentProgressPaint.setStyle(Paint.Style.FILL);
        currentProgressPaint.setAntiAlias(true);
        currentProgressPaint.setFilterBitmap(true);

        // 总进度画笔
        totalProgressPaint = new Paint();
        totalProgressPaint.setStyle(Paint.Style.FILL);
        totalProgressPaint.setAntiAlias(true);
        totalProgressPaint.setFilterBitmap(true);


    }


    /**
     * Height is always mHeight when positive. Width is the spec size, and mWidth keeps that size
     * even when a slider background adds animExtraSpace to the measured width. As a result the end
     * images, labels and texts are placed within mWidth while the border, track and head use the
     * wider measured width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = mHeight;
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mWidth = measureWidth;
        if (measureHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
        }
        //使用滑块背景时，单独设置宽高
        if (sliderBg != null) {
            if (realMeasureWidth != measureWidth + animExtraSpace) {
                realMeasureWidth = measureWidth + animExtraSpace;
            }
            // Sets the size directly, so the parent's width constraint does not cap the widened
            // width.
            setMeasuredDimension(realMeasureWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 平滑设置进度
     */
    public void smoothAddProgress(int progress) {
        // Animates against a total of 100.
        smoothAddProgress(progress, 100);
    }

    /**
     * 平滑设置进度
     */
    public void smoothAddProgress(int progress, int total) {
        // Clearing canceled lets computeScroll drive the new animation after an earlier cancle
        // call.
        canceled = false;
        this.mProgress = progress;
        this.total = total;
        // Without progressRect there is no track width to turn progress into pixels, so the value
        // is applied directly instead.
        if (progressRect == null) {//进度条未初始化，取消动画
            animRunning = false;
            XesLog.dt(TAG, "smoothAddProgress:total=" + this.total + ",progress=" + this.mProgress);
            setProgress(mProgress);
        } else {
            this.animRunning = true;
            // Target fill length in pixels: capped progress times track width over max. Example:
            // progress 60, width 500, max 100 gives 300.
            float end = getProgress() * progressRect.width() / getMaxProgress();
            // Cancelling the old animation also drops its listener, so it cannot fire a stale
            // finish callback.
            if (anim != null) {
                anim.cancel();
                anim = null;
            }
            // Starts from the fill end as drawn now, so a move that interrupts another continues
            // from the current position.
            float start = getProgressRightBound();
            XesLog.dt(TAG, "smoothAddProgress:total=" + this.total + ",progress=" + progress + ",start=" + start + ",width=" + progressRect.width() + ",end=" + end);
            anim = new ProgressAnim(start, end);
            anim.setAnimListener(new ProgressAnim.ProgressAnimListener() {
                @Override
                public void onAnimFinish() {
                    animRunning = false;
                    if (mCacheProgress != -1) {
                        // The cached value is read and cleared before posting, so a request
                        // arriving during the delay is cached afresh.
                        final int cachedProgress = mCacheProgress;
                        mCacheProgress = -1;
                        // After 100 ms setProgress finds animRunning false and stores the value
                        // directly.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setProgress(cachedProgress);
                                invalidate();
                            }
                        }, 100);

                    }
                }
            });
            // The redraw makes the framework call computeScroll, which advances the animation.
            invalidate();
        }

    }

    private void cacheProgress(int progress) {
        this.mCacheProgress = progress;
    }

    /**
     * True while a move is in progress; set by smoothAddProgress and computeScroll, cleared by
     * computeScroll, the finish listener and cancle.
     */
    boolean animRunning;

    public boolean isAnimRunning() {
        return animRunning;
    }

    /**
     * When true, computeScroll stops advancing the animation even though it still exists;
     * smoothAddProgress clears it.
     */
    boolean canceled;

    /**
     * Freezes the fill where it is drawn now and redraws; the texts use the stored progress while
     * the fill keeps its current length.
     */
    public void cancle() {
        canceled = true;
        animRunning = false;
        setProgress(mProgress);
    }

    /**
     * Runs as part of each draw: advances the animation, updates the pulse scale and fill end, and
     * invalidates to request the next frame. A result of 0 or a cancelled state ends the move, so
     * an offset of exactly 0 also counts as finished.
     */
    @Override
    public void computeScroll() {//注意要重写采样函数
        if (anim != null) {
            tempOffsetX = anim.computeProgress();
            if ((tempOffsetX > 0) && !canceled) {
                animRunning = true;
                // The pulse scale rises linearly to 1.5 at the midpoint and falls back to 0: ratio
                // 0.25 gives 0.75, 0.5 gives 1.5, and 0.75 gives 0.75.
                if (anim.getAnimRatio() > HALF_PROGRESS) {
                    sliderBgScaleRatio = (Math.abs(1 - anim.getAnimRatio())) * 2 * MAX_SCALE_RATIO;
                } else {
                    sliderBgScaleRatio = (anim.getAnimRatio()) * 2 * MAX_SCALE_RATIO;
                }
                setProgressRightBound(tempOffsetX);
                invalidate();
            } else {//动画结束或已取消
                animRunning = false;
            }
        } else {
            animRunning = false;
        }
    }

    float lastOffsetX;
    float tempOffsetX;
    float lastStartX;
    /**
     * Largest scale applied to the slider background; it also sets how much extra width is
     * reserved for it.
     */
    private static final float MAX_SCALE_RATIO = 1.5F;

    /**
     * Linear, time-based interpolation of the fill end between two pixel offsets over
     * ANIM_DURATION; it does not run on its own but is polled from computeScroll.
     */
    static class ProgressAnim {
        float startOffsetX;
        float currentOffsetX;
        float endOffsetX;
        long startTime;
        boolean isAdd;

        ProgressAnim(float start, float end) {
            this.startOffsetX = start;
            this.endOffsetX = end;
            // Direction fixes which comparison computeProgress uses; equal start and end count as
            // shrinking and finish at the first poll.
            this.isAdd = endOffsetX > start;
            // A growing move leaves currentOffsetX at 0, below its positive end, so its first poll
            // interpolates.
            if (!isAdd) {
                currentOffsetX = start;
            }
            //currentAnimationTimeMillis可以跳帧,较类似流畅度，有一定偏差
            //currentTimeMillis 系统当前时间，类似秒表
            startTime = AnimationUtils.currentAnimationTimeMillis();
        }

        float animRatio;

        /**
         * Returns the new offset until the target is reached, with the ratio being elapsed time
         * over 700 ms capped at 1. Example: start 100, end 300, 350 ms elapsed gives 200. Once
         * reached, it notifies the listener and returns 0, and it does the same on every later
         * poll.
         */
        public float computeProgress() {
            if (isAdd) {
                if (currentOffsetX < endOffsetX) {
                    animRatio = ((AnimationUtils.currentAnimationTimeMillis() - startTime)) / (float) ANIM_DURATION;
                    if (animRatio > 1) {
                        animRatio = 1;
                    }
                    return currentOffsetX = startOffsetX + ((endOffsetX - startOffsetX) * (animRatio));
                }
            } else {
                if (currentOffsetX > endOffsetX) {
                    animRatio = ((AnimationUtils.currentAnimationTimeMillis() - startTime)) / (float) ANIM_DURATION;
                    if (animRatio > 1) {
                        animRatio = 1;
                    }
                    return currentOffsetX = startOffsetX - ((startOffsetX - endOffsetX) * (animRatio));
                }
            }
            if (mAnimListener != null) {
                mAnimListener.onAnimFinish();
            }
            return 0;
        }

        public float getAnimRatio() {
            return animRatio;
        }

        /**
         * Jumps to the end so later polls report finished, and drops the listener so no finish
         * callback fires.
         */
        public void cancel() {
            currentOffsetX = endOffsetX;
            mAnimListener = null;
        }

        interface ProgressAnimListener {
            void onAnimFinish();
        }

        private ProgressAnimListener mAnimListener;

        public void setAnimListener(ProgressAnimListener animListener) {
            mAnimListener = animListener;
        }
    }

    private void setProgressRightBound(float x) {
        progressRightBound = x;
    }

    /**
     * Caps the fill end at the measured width minus two stroke widths; the -1 marker passes
     * through unchanged.
     */
    private float getProgressRightBound() {
        if (progressRightBound > getMeasuredWidth() - strokeWidth * 2) {
            return getMeasuredWidth() - strokeWidth * 2;
        }
        return progressRightBound;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawBoder sets borderRect, drawTotalProgress derives progressRect from
        // it, drawCurrentProgress derives currentPorgressRect, and the later steps read those and
        // paint over earlier ones. An exception in any step is caught and skips the remaining
        // steps for that frame.
        try {
            drawBoder(canvas);

            drawTotalProgress(canvas);

            // This step only computes the fill rectangle and gradient; the fill itself is painted
            // by the two fill bitmap steps.
            drawCurrentProgress(canvas);

            drawSliderLeftAndRight(canvas);
            drawRightVsBitmap(canvas);
            drawLeftVsBitmap(canvas);

            // Drawn after the fill bitmaps so the head covers the gap between them.
            drawSlider(canvas);

            drawTitleText(canvas);

            drawLeftPresentText(canvas);
            drawRightPresentText(canvas);

            drawLabelBitmap(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws the percentage left-aligned from 30 dp inside the left image's right edge, and the
     * left text right-aligned ending 44 dp inside it, leaving the text 14 dp left of the
     * percentage.
     */
    private void drawLeftPresentText(Canvas canvas) {
        float x = mSliderLeftWidth - XesDensityUtils.dp2px(30);
        float y = mHeight - XesDensityUtils.dp2px(11);
        // Caps the stored progress at 100 as a side effect, which the right label and later reads
        // then see.
        if (mProgress > 100) {
            mProgress = 100;
        }
        canvas.drawText((total != 0 ? mProgress : 0) + "%", x, y, textLeftPaint);
        x = mSliderLeftWidth - XesDensityUtils.dp2px(44);
        canvas.drawText(leftText, x, y, textRightPaint);
    }

    /**
     * Mirrors the left side with 100 minus progress, floored at 0, so progress 65 shows 65% left
     * and 35% right; both sides show 0% while total is 0.
     */
    private void drawRightPresentText(Canvas canvas) {
        float x = mWidth - mSliderRightWidth + XesDensityUtils.dp2px(30);
        float y = mHeight - XesDensityUtils.dp2px(11);
        int progress = total != 0 ? 100 - mProgress : 0;
        if (progress < 0) {
            progress = 0;
        }
        canvas.drawText(progress + "%", x, y, textRightPaint);
        x = mWidth - mSliderRightWidth + XesDensityUtils.dp2px(44);
        canvas.drawText(rightText, x, y, textLeftPaint);
    }

    /**
     * Places labels 20 dp in from each end of mWidth and centres them vertically; the left one
     * shows for LEFT_SUCCESS or PING, the right one for RIGHT_SUCCESS or PING.
     */
    private void drawLabelBitmap(Canvas canvas) {
        if (showType == ShowType.NONE) {
            return;
        }
        {
            /*------------------------------------------------------------左边------------------------------*/
            canvas.save();
            //最左边距离左边的距离
            float x = XesDensityUtils.dp2px(20);
            // Translating lets the drawing rectangle start at x 0, and save and restore keep the
            // shift from reaching later drawing.
            canvas.translate(x, 0);
            int top = (mHeight - mSlidLabelSuccessHeight) / 2;
            //中间图片绘制区域
            Rect interceptRect = new Rect(0, top, mSlidLabelSuccessWidth, top + mSlidLabelSuccessHeight);
            if (showType == ShowType.LEFT_SUCCESS) {
                canvas.drawBitmap(mSlidLabelLeftSuccess, interceptRect, interceptRect, currentProgressPaint);
            } else if (showType == ShowType.PING) {
                canvas.drawBitmap(mSlidLabelLeftPing, interceptRect, interceptRect, currentProgressPaint);
            }
            canvas.restore();
        }

        {
            /*------------------------------------------------------------右边------------------------------*/
            canvas.save();
            //右标签距离左边的距离
            float x = mWidth - XesDensityUtils.dp2px(20) - mSlidLabelSuccessWidth;
            canvas.translate(x, 0);
            //中间图片绘制区域
            int top = (mHeight - mSlidLabelSuccessHeight) / 2;
            Rect interceptRect = new Rect(0, top, mSlidLabelSuccessWidth, top + mSlidLabelSuccessHeight);

            if (showType == ShowType.RIGHT_SUCCESS) {
                canvas.drawBitmap(mSlidLabelRightSuccess, interceptRect, interceptRect, currentProgressPaint);
            } else if (showType == ShowType.PING) {
                canvas.drawBitmap(mSlidLabelRightPing, interceptRect, interceptRect, currentProgressPaint);
            }
            canvas.restore();
        }
    }

    private void drawTitleText(Canvas canvas) {
        // Centered on the border's horizontal center because the paint uses Align.CENTER.
        float x = borderRect.centerX();
        // Baseline 4 dp above the vertical centre.
        float y = mHeight / 2 - XesDensityUtils.dp2px(4);
        canvas.drawText(titleText, x, y, textTitlePaint);
    }

    /**
     * Left end image at the view origin, right one ending at mWidth.
     */
    private void drawSliderLeftAndRight(Canvas canvas) {
        if (mSlidHeaderLeft != null) {
            canvas.drawBitmap(mSlidHeaderLeft, 0, 0, currentProgressPaint);
        }
        if (mSlidHeaderRight != null) {
            canvas.drawBitmap(mSlidHeaderRight, mWidth - mSliderRightWidth, 0, currentProgressPaint);
        }
    }

    /**
     * 绘制滑块
     */
    private void drawSlider(Canvas canvas) {
        // Centres the head on the fill end, then clamps it into the usable span: from
        // animExtraSpace/2 (or 0 without a slider background) up to the measured width minus half
        // the extra space minus the head width. The result is stored for getSliderDrawRect.
        if (mSlidHeader != null) {
            float startX = currentPorgressRect.right - mSliderWidth / 2;
            float startY = (getMeasuredHeight() - mSliderHeight) / 2;
            float leftBound = animExtraSpace / 2;
            if (animExtraSpace != 0) {
                if (startX < leftBound) {
                    startX = leftBound;
                }
            } else if (startX < 0) {
                startX = 0;
            }
            float rightBound = getMeasuredWidth() - animExtraSpace / 2 - mSliderWidth;
            if (startX > rightBound) {
                startX = rightBound;
            }
            mSbOffsetX = (int) startX;
            mSbOffsetY = (int) startY;
            canvas.drawBitmap(mSlidHeader, startX, startY, currentProgressPaint);

            if (lastStartX != startX) {
                lastStartX = startX;
            }
        }
    }

    /**
     * 绘制滑块背景的缩放效果
     */
    private void drawSilderEffect(Canvas canvas) {
        // Draws only when the scaled width is at least one pixel, which excludes the start and end
        // of a move, where the scale is 0.
        if (sliderBg != null) {//动画
            if ((int) (sliderBgScaleRatio * sliderBgWidth) > 0) {
                if (sliderBgMatrix == null) {
                    sliderBgMatrix = new Matrix();
                }
                sliderBgMatrix.reset();
                sliderBgMatrix.postScale(sliderBgScaleRatio, sliderBgScaleRatio);
                int scaleWidth = (int) (sliderBg.getWidth() * sliderBgScaleRatio);
                int scaleHeight = (int) (sliderBg.getHeight() * sliderBgScaleRatio);

                // Centres the scaled background on the fill end, capping its left edge at the
                // measured width minus half of the extra space plus head width.
                float left = currentPorgressRect.right - scaleWidth / 2;
                float top = (getMeasuredHeight() - scaleHeight) / 2;
                float rightBound = getMeasuredWidth() - (animExtraSpace + mSliderWidth) / 2;
                if (left > rightBound) {
                    left = rightBound;
                }
                sliderBgMatrix.postTranslate(left, top);
                canvas.drawBitmap(sliderBg, sliderBgMatrix, currentProgressPaint);
            }
        }
    }

    /**
     * 计算当前进度区域及渐变
     */
    private void drawCurrentProgress(Canvas canvas) {
        // Builds the fill from progressRect.left over progressRightBound pixels. The first time
        // the bound holds the -1 marker it is set from progress, e.g. 40 of 100 over a 500 px
        // track gives 200. After that only computeScroll changes the bound.
        float progressRightBound = getProgressRightBound();
        if (progressRightBound == -1) {
            float rightTemp = getProgress() * progressRect.width() / getMaxProgress();
            setProgressRightBound(rightTemp);
            progressRightBound = rightTemp;
        }
        if (lastOffsetX != progressRightBound) {
            lastOffsetX = progressRightBound;
        }
        // The gradient runs top to bottom, is built once from the constructor's colours, and is
        // not rebuilt on later draws.
        if (currentProgressPaintShader == null) {
            currentProgressPaintShader = new LinearGradient(
                    progressRect.left + progressRightBound / 2, progressRect.top,
                    progressRect.left + progressRightBound / 2, progressRect.bottom,
                    mProgressColor_start, mProgressColor_end, Shader.TileMode.CLAMP);
            currentProgressPaint.setShader(currentProgressPaintShader);
        }
        if (currentProgressShaderRect == null) {
            currentProgressShaderRect = new RectF();
        }
        currentProgressShaderRect.left = progressRect.left + progressRightBound / 2;
        currentProgressShaderRect.top = progressRect.top;
        currentProgressShaderRect.right = progressRect.left + progressRightBound / 2;
        currentProgressShaderRect.bottom = progressRect.bottom;

        // The local matrix is a fresh Matrix that nothing here changes, so the gradient stays in
        // view coordinates.
        if (currentProgressMatrix == null) {
            currentProgressMatrix = new Matrix();
        }
        currentProgressMatrix.mapRect(currentProgressShaderRect);
        currentProgressPaintShader.setLocalMatrix(currentProgressMatrix);
        if (currentPorgressRect == null) {
            currentPorgressRect = new RectF();
        }
        currentPorgressRect.left = progressRect.left;
        currentPorgressRect.top = progressRect.top;
        currentPorgressRect.right = progressRect.left + progressRightBound;//修改currentPorgressRect的right -》修改了drawSlider()里面的right
        currentPorgressRect.bottom = progressRect.bottom;


    }

    /**
     * Fills from the head's right edge to the right end image with the orange bitmap, unscaled
     * because source and destination have the same size. Example: mWidth 600, right image 100,
     * fill end 300, head 40 gives x 320 and width 180, ending at 500.
     */
    private void drawRightVsBitmap(Canvas canvas) {
        canvas.save();
        float x = currentPorgressRect.right + mSliderWidth / 2;
        canvas.translate(x, 0);
        Rect interceptRect = new Rect(0, (int) currentPorgressRect.top, (int) (mWidth - mSliderRightWidth - currentPorgressRect.right - mSliderWidth / 2), (int) currentPorgressRect.bottom);
        RectF rect = new RectF(0, currentPorgressRect.top, (mWidth - mSliderRightWidth - currentPorgressRect.right - mSliderWidth / 2), currentPorgressRect.bottom);
        canvas.drawBitmap(mSlidProcessRight, interceptRect, rect, currentProgressPaint);
        canvas.restore();
    }

    /**
     * Fills with the blue bitmap from half a head left of the track start, over the fill length,
     * so it ends at the head's left edge. Example: track start 120, head 40, fill end 300 draws
     * from 100 to 280, where the head starts.
     */
    private void drawLeftVsBitmap(Canvas canvas) {
        canvas.save();
        float x = currentPorgressRect.left - mSliderWidth / 2;
        canvas.translate(x, 0);
        int right = (int) (currentPorgressRect.right - currentPorgressRect.left);
        //中间图片绘制区域
        Rect interceptRect = new Rect(0, (int) currentPorgressRect.top, right, (int) currentPorgressRect.bottom);
        RectF rect = new RectF(0, currentPorgressRect.top, (currentPorgressRect.right - currentPorgressRect.left), currentPorgressRect.bottom);
        canvas.drawBitmap(mSlidProcessLeft, interceptRect, rect, currentProgressPaint);
        canvas.restore();
    }

    /**
     * Insets the track from the border by each end image's width plus half a head, so empty and
     * full fills centre the head on the track ends. It paints the track as a pill with corner
     * radius half its height and logs when the left edge moves between draws.
     */
    private void drawTotalProgress(Canvas canvas) {
        if (progressRect == null) {
            progressRect = new RectF();
        }
        float tempOffsetX = progressRect.left;
        progressRect.left = borderRect.left + mSliderLeftWidth + mSliderWidth / 2;
        progressRect.top = borderRect.top;
        progressRect.right = borderRect.right - mSliderRightWidth - mSliderWidth / 2;
        progressRect.bottom = borderRect.bottom;
        if (tempOffsetX != progressRect.left) {
            XesLog.dt(TAG, "drawTotalProgress:left=" + tempOffsetX + "," + progressRect.left);
        }
        if (totalProgressPaintShader == null) {
            totalProgressPaintShader = new LinearGradient(
                    progressRect.centerX(), progressRect.top,
                    progressRect.centerX(), progressRect.bottom,
                    mBgColor_start, mBgColor_end, Shader.TileMode.CLAMP);
            totalProgressPaint.setShader(totalProgressPaintShader);
        }
        if (totalProgressShaderRect == null) {
            totalProgressShaderRect = new RectF();
        }
        totalProgressShaderRect.left = progressRect.centerX();
        totalProgressShaderRect.top = progressRect.top;
        totalProgressShaderRect.right = progressRect.centerX();
        totalProgressShaderRect.bottom = progressRect.bottom;
        if (totalProgressMatrix == null) {
            totalProgressMatrix = new Matrix();
        }
        totalProgressMatrix.mapRect(totalProgressShaderRect);
        totalProgressPaintShader.setLocalMatrix(totalProgressMatrix);

        canvas.drawRoundRect(progressRect, progressRect.height() / 2, progressRect.height() / 2, totalProgressPaint);

    }

    /**
     * 描边
     */
    private void drawBoder(Canvas canvas) {
        // Spans the measured width minus half the extra space on each side and centres
        // innerBarHeight vertically; the stroke uses mBorderColor, which is transparent by
        // default.
        if (borderRect == null) {
            borderRect = new RectF();
        }
        borderRect.left = animExtraSpace / 2;
        borderRect.top = (getMeasuredHeight() - innerBarHeight) / 2;
        borderRect.right = getMeasuredWidth() - animExtraSpace / 2;
        borderRect.bottom = borderRect.top + innerBarHeight;
        canvas.drawRoundRect(borderRect, borderRect.height() / 2, borderRect.height() / 2, borderPaint);
    }

    /**
     * 获取当前标签绘制区域
     */
    public Rect getSliderDrawRect() {
        // Gives the head's window-relative bounds from the offsets of the last draw, or null
        // without a head image; before any draw the offsets are 0.
        Rect rect = null;
        if (mSlidHeader != null) {
            rect = new Rect();
            int[] location = new int[2];
            getLocationInWindow(location);
            rect.left = location[0] + mSbOffsetX;
            rect.top = location[1] + mSbOffsetY;
            rect.right = rect.left + mSlidHeader.getWidth();
            rect.bottom = rect.top + mSlidHeader.getHeight();
        }
        return rect;
    }

    /**
     * Zero unless a slider background is set; then the measured width grows by this amount and the
     * border, track and head keep half of it clear on each side.
     */
    int animExtraSpace;
    /**
     * Last widened measured width.
     */
    int realMeasureWidth;
}
