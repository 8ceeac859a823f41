/*
 * Draws a horizontal progress track with tick marks, called scales, and optional labels above or
 * below them. onDraw paints the track and its filled part first, then each tick and its label,
 * placing each one by mapping a progress value onto the content width with getProgressWidth.
 * Vertical positions stack a text row, the tick height and the line height according to
 * scalePosition and textPosition. With AVERAGE separation and a positive count, the ticks are
 * rebuilt on every draw and replace any list passed to setScales. Only setScales invalidates; the
 * other setters take effect at the next draw.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.treasureview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleView extends View {

    private Paint paint;

    private int lineColor = Color.WHITE; //白色
    private int progressColor = Color.YELLOW; //黄色
    private int scaleColor = Color.WHITE; //白色
    private int scaleColorReach = Color.YELLOW; //黄色
    private int textColor = Color.YELLOW; //黄色
    private int textColorReach = Color.YELLOW; //黄色
    private ScalePosition scalePosition = ScalePosition.Top;
    private ScaleSeparation scaleSeparation = ScaleSeparation.SPECIAL;
    /**
     * Number of equal steps between zero and max in AVERAGE mode; zero leaves the scales list as
     * given.
     */
    private int scaleSeparationCount = 0;
    private TextPosition textPosition = TextPosition.Bottom;

    private float lineEndCornerRadius = 0;
    private float scaleEndCornerRadius = 0;

    /**
     * progress and max use the same units as each Scale.progress; widths are divided by max, so it
     * should be positive before drawing.
     */
    private float progress = 0;
    private float max = 0;

    /**
     * Whether AVERAGE mode adds a tick at max and at zero, respectively.
     */
    private boolean enableEndScale = true;
    private boolean enableStartScale = true;

    private List<Scale> scales;

    private float lineHeight = XesDensityUtils.dp2px(5);
    private float scaleHeight = XesDensityUtils.dp2px(7);
    private float scaleWidth = XesDensityUtils.dp2px(4);

    private float textSize = XesDensityUtils.dp2px(11);

    private float textGap = XesDensityUtils.dp2px(4);
    private TextFormat textFormat;


    public List<Scale> getScales() {
        return scales;
    }


    public void setEnableEndScale(boolean enableEndScale) {
        this.enableEndScale = enableEndScale;
    }

    public void setEnableStartScale(boolean enableStartScale) {
        this.enableStartScale = enableStartScale;
    }

    public enum ScalePosition {
        Top, Bottom
    }

    public enum ScaleSeparation {
        AVERAGE, SPECIAL
    }


    public enum TextPosition {
        Top, Bottom
    }

    public ScaleView(Context context) {
        this(context,null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ScaleView,defStyleAttr,0);
        parseAttrs(a);
        a.recycle();
        paint = new Paint();
    }

    private void parseAttrs(TypedArray a) {
        if(a != null && a.getIndexCount() == 0){
        }
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public void setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextGap(float textGap) {
        this.textGap = textGap;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setScaleColor(int scaleColor) {
        this.scaleColor = scaleColor;
    }

    public void setScaleColorReach(int scaleColorReach) {
        this.scaleColorReach = scaleColorReach;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setScalePosition(ScalePosition scalePosition) {
        this.scalePosition = scalePosition;
    }

    public void setScaleSeparation(ScaleSeparation scaleSeparation) {
        this.scaleSeparation = scaleSeparation;
    }
    public void setScaleSeparationCount(int count) {
        this.scaleSeparationCount = count;
    }

    public void setTextPosition(TextPosition textPosition) {
        this.textPosition = textPosition;
    }

    public void setLineEndCornerRadius(float lineEndCornerRadius) {
        this.lineEndCornerRadius = lineEndCornerRadius;
    }

    public void setScaleEndCornerRadius(float scaleEndCornerRadius) {
        this.scaleEndCornerRadius = scaleEndCornerRadius;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setScales(List<Scale> scales) {
        this.scales = scales;

        invalidate();
    }

    public void setTextFormat(TextFormat textFormat) {
        this.textFormat = textFormat;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The desired height stacks tick, line, text and gap plus 6 pixels, and resolveSize fits
        // it to the parent's limit; with the defaults at density 2 that is 14+10+22+8+6 = 60
        // pixels.
        int heightSpec = resolveSize((int) (scaleHeight + lineHeight + textSize + 6 + textGap), heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpec, heightMode));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLineNdProgress(canvas);
        drawScaleNdText(canvas);
    }

    private void drawScaleNdText(Canvas canvas) {
        // Rebuilt every frame, so changes to max, the count or textFormat show without calling
        // setScales.
        if(scaleSeparation == ScaleSeparation.AVERAGE && scaleSeparationCount > 0){
            createScale();
        }
        if(scales == null || scales.size() == 0){
            return;
        }



        for (Scale s : scales) {
            // Ticks beyond max are skipped rather than pinned to the end.
            if(s.progress > max){
                continue;
            }
            drawScale(canvas,s);
            drawScaleText(canvas,s);
        }
    }

    private void drawScaleText(Canvas canvas, Scale s) {
        // The label is centred on the tick because the paint is set to Align.CENTER below.
        float x = getProgressWidth(s.progress) + getPaddingLeft();
        float y = 0;
        // y is the text baseline: below the track it sits under tick, line and gap; above the
        // track it is one text size from the top.
        if(textPosition == TextPosition.Bottom){
            y += 0;
            y += scaleHeight;
            y += lineHeight;
            y += textSize;
            y += textGap;
        }else{
            y += textSize;
        }

        if(TextUtils.isEmpty(s.text)){
            return;
        }
        // A tick counts as reached once progress equals or passes it.
        if(progress >= s.progress){
            paint.setColor(textColorReach);
        }else {
            paint.setColor(textColor);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        canvas.drawText(s.text,0,s.text.length(),x,y,paint);
    }

    private void drawScale(Canvas canvas,Scale s) {
        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;

        left = getProgressWidth(s.progress) - scaleWidth / 2 + getPaddingLeft();
        // When labels sit on top, ticks and track both start below the text row and gap.
        if(textPosition == TextPosition.Top){
            top += textSize;
            top += textGap;
        }
        right = left + scaleWidth;
       // With Bottom, the track is not pushed down, so the tick starts at the track top and runs
       // scaleHeight down, past the line when taller; with Top, the track sits under a scaleHeight
       // band and the tick spans that band plus the line.
       if(scalePosition == ScalePosition.Bottom){
           bottom += top;
           bottom += scaleHeight;
       } else if(scalePosition == ScalePosition.Top){
            bottom += top;
            bottom += scaleHeight;
            bottom += lineHeight;
        }

       if(progress >= s.progress){
           paint.setColor(scaleColorReach);
       }else{
           paint.setColor(scaleColor);
       }

       RectF scaleRect = new RectF(left,top,right,bottom);
       canvas.drawRoundRect(scaleRect,scaleEndCornerRadius,scaleEndCornerRadius,paint);
    }

    private void createScale() {
        scales = new ArrayList<>();
        // Example: max 100 and count 4 give steps of 25; with both ends enabled the ticks are 0,
        // 25, 50, 75 and 100, and disabling the start drops 0. textFormat receives the index i,
        // not the progress value.
        float perScaleProgress = (max / scaleSeparationCount);

        int startScaleCursor = enableStartScale ? 0 : 1;
        int endScaleCursor = enableEndScale ? scaleSeparationCount + 1 : scaleSeparationCount;
        for (int i = startScaleCursor; i < endScaleCursor; i++) {
            Scale scale = new Scale(i * perScaleProgress);
            if(textFormat != null){
                scale.text = textFormat.format(i);
            }
            scales.add(scale);
        }
    }

    private void drawLineNdProgress(Canvas canvas) {
        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;

        left += getPaddingLeft();
        if(scalePosition == ScalePosition.Top){
            top += scaleHeight;
        }
        if(textPosition == TextPosition.Top){
            top += textSize;
            top += textGap;
        }
        // The track fills the padded content width; the filled part shares its top, bottom and
        // corner radius, so it overlays the track from the left end.
        right = getMeasuredWidth() - getPaddingRight();
        bottom +=top;
        bottom +=lineHeight;
        paint.setColor(lineColor);
        RectF lineRect = new RectF(left,top,right,bottom);
        canvas.drawRoundRect(lineRect,lineEndCornerRadius,lineEndCornerRadius,paint);

        float progressWidth = getProgressWidth(progress);
        paint.setColor(progressColor);
        RectF progressRect = new RectF(left,top,left + progressWidth,bottom);
        canvas.drawRoundRect(progressRect,lineEndCornerRadius,lineEndCornerRadius,paint);
    }

    private float getProgressWidth(float progress) {
        // Progress above max is clamped to the full width. Example: content width 300, max 100 and
        // progress 40 give 120 pixels.
        float resMax = progress > max ? max : progress;
       return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * resMax  / max;
    }

    public float getMax() {
        return max;
    }

    /**
     * A tick at a progress value in the same units as max, with an optional label; empty text
     * draws no label.
     */
    public static class Scale{
        public Scale(int progress, CharSequence text) {
            this.progress = progress;
            this.text = text;
        }

        public Scale(float progress) {
            this.progress = progress;
        }

        float progress;
        CharSequence text;
    }

    public void setTextColorReach(int textColorReach) {
        this.textColorReach = textColorReach;
    }

    /**
     * Supplies a tick's label; in AVERAGE mode it is called with the tick index.
     */
    public interface TextFormat {
        CharSequence format(double scaleValue);
    }
}
