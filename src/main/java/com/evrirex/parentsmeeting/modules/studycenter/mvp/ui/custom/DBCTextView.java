/*
 * Draws a TextView's text itself, line by line from its Layout, stretching every line except the
 * last and those ending in a newline so they fill the view width. onDraw walks the lines and
 * advances the baseline by a fixed line height, and drawScaledText spreads the leftover width
 * evenly between characters, keeping leading blanks together as one block.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描述：全角TextView
 */

public class DBCTextView extends AppCompatTextView {

    private int mViewWidth;
    /**
     * Baseline of the line being drawn, shared by onDraw and drawScaledText and reset on each
     * draw.
     */
    private int mLineY;

    public DBCTextView(Context context) {
        super(context);
    }

    public DBCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DBCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        mViewWidth = getMeasuredWidth();
        String text = getText().toString();
        mLineY = 0;
        // The first baseline sits one text size below the top of the view; padding is not added.
        mLineY += getTextSize();
        Layout layout = getLayout();
        if( layout == null){
            return;
        }

        // 具体行高参数
        int textHeight = (int) ((int) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent) * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // The last line is never stretched, so each text ends with a normal, unstretched line.
            if (i < layout.getLineCount() - 1) {
                if (needScale(line)) {
                    drawScaledText(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, mLineY, paint);
                }
            } else {
                canvas.drawText(line, 0, mLineY, paint);
            }
            mLineY += textHeight;
        }
    }

    // 绘制两端对齐的文本
    private void drawScaledText(Canvas canvas, int lineStart, String line, float lineWidth) {
        float x = 0;
        // A line longer than three characters that starts with two ASCII spaces has them drawn as
        // one block and removed before the spacing is computed.
        if (isFirstLineOfParagraph(lineStart, line)) {
            String blanks = "  ";
            canvas.drawText(blanks, x, mLineY, getPaint());
            x += StaticLayout.getDesiredWidth(blanks, getPaint());
            line = line.substring(2);
        }

        int gapCount = line.length() - 1;
        // 行首两个全角空格整体绘制，不参与分散
        int start = 2;
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            String blanks = line.substring(0, 2);
            float blanksWidth = StaticLayout.getDesiredWidth(blanks, getPaint());
            canvas.drawText(blanks, x, mLineY, getPaint());
            x += blanksWidth;
        } else {
            start = 0;
        }
        // 需要分散的长度
        float d = (mViewWidth - lineWidth) / (gapCount - start);


        for (int i = start; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, mLineY, getPaint());
            x += cw + d;
        }
    }

    // 根据是否有足够空格判断是否为首行
    private boolean isFirstLineOfParagraph(int lineStart, String displayed) {
        return displayed.length() > 3 && displayed.charAt(0) == ' ' && displayed.charAt(1) == ' ';
    }

    // 是否需要两端对齐（不以换行结尾）
    private boolean needScale(String line) {
        // Null or empty lines are not stretched.
        if (line == null || line.length() == 0) {
            return false;
        } else {
            return line.charAt(line.length() - 1) != '\n';
        }
    }
}
