package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget.fillblank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * One blank of a fill-in question, drawn in place of a space: an underline, the answer written on
 * it, and while the blank can be edited and is not the one being typed in, a small pencil mark.
 * Drawing records where the blank is (x, y = baseline, lineWidth, lineHeight) so the answer box
 * can be laid over it. A tap reaches mOnClick with the blank's id.
 */
public class ReplaceSpan extends ReplacementSpan {

    /**
     * Told about taps on a blank.
     */
    public interface OnClick {
        void onClick(TextView textView, int id, ReplaceSpan span);
    }

    public int id;
    public String mText;
    public Object mObject;
    public OnClick mOnClick;
    public float x;
    public int y;
    public int lineWidth;
    public int lineHeight;

    private final TextPaint mPaint;
    private final boolean editable;
    private final int minWidth;
    private int lineColor = Color.parseColor("#DCDCDC");
    private boolean bitmapVisible = true;

    public ReplaceSpan(Context context, TextPaint paint, boolean editable) {
        this.mPaint = paint;
        this.editable = editable;
        this.minWidth = XesDensityUtils.dp2px(60);
    }

    public void setDrawLineColor(int color) {
        this.lineColor = color;
    }

    public void setBitmapVisible(boolean visible) {
        this.bitmapVisible = visible;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int textWidth = TextUtils.isEmpty(mText) ? 0 : (int) mPaint.measureText(mText) + XesDensityUtils.dp2px(16);
        lineWidth = Math.max(minWidth, textWidth);
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return lineWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        this.x = x;
        this.y = y;
        this.lineHeight = metrics.descent - metrics.ascent;
        int color = paint.getColor();
        float strokeWidth = paint.getStrokeWidth();
        if (!TextUtils.isEmpty(mText)) {
            paint.setColor(Color.parseColor("#F07737"));
            float textWidth = paint.measureText(mText);
            canvas.drawText(mText, x + (lineWidth - textWidth) / 2, y, paint);
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(XesDensityUtils.dp2px(1));
        float lineY = y + metrics.descent;
        canvas.drawLine(x, lineY, x + lineWidth, lineY, paint);
        if (editable && bitmapVisible && TextUtils.isEmpty(mText)) {
            // A pencil: a slanted stroke with its tip, in the middle of the blank.
            float size = lineHeight / 2f;
            float cx = x + lineWidth / 2f;
            float cy = y - size / 2f;
            canvas.drawLine(cx - size / 2, cy + size / 2, cx + size / 2, cy - size / 2, paint);
            canvas.drawLine(cx - size / 2, cy + size / 2, cx - size / 2 + size / 5, cy + size / 2, paint);
        }
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }
}
