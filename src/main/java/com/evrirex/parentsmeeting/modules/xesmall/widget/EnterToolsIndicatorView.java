/*
 * Draws a row of page indicator dots: indicatorCount circles of radius 3dp with 6dp gaps between
 * them. The dot at currentIndicator uses curColor (R.color.white) and the others use defColor
 * (R.color.COLOR_50000000). setIndicatorCount triggers a remeasure and a redraw, while
 * setCurrentIndicator only redraws. The measured size comes from the dot count alone and ignores
 * the parent's constraints.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;

public class EnterToolsIndicatorView extends View {
    private Paint paint;
    private int indicatorCount;
    private int currentIndicator;
    private int curColor;
    private int defColor;
    private int radius;
    private int margin;
    private int drawX;
    private int drawY;
    private RectF rect;
    private int curWidth;

    public EnterToolsIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public EnterToolsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnterToolsIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);
        curColor = context.getResources().getColor(R.color.white);
        defColor = context.getResources().getColor(R.color.COLOR_50000000);
        paint.setColor(curColor);
        radius = XesDensityUtils.dp2px(3);
        curWidth = radius * 6;
        margin = XesDensityUtils.dp2px(6);
        drawX = 0;
        // The circle centre sits one radius down, which is the vertical middle of the 2 * radius
        // measured height.
        drawY = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: at a density where the radius is 9 px and the margin is 18 px, 4 dots measure
        // 18*4 + 18*3 = 126 px wide and 18 px high.
        int width = (radius * 2) * indicatorCount + (margin * (indicatorCount - 1));
        int height = radius * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawX is a field, so it is reset on every pass; otherwise each redraw would start where
        // the last one ended.
        drawX = 0;
        for(int i=0;i<indicatorCount;i++){
            if(currentIndicator == i){
                paint.setColor(curColor);
                canvas.drawCircle(drawX+radius, drawY, radius, paint);
                drawX += radius*2;
            }else{
                paint.setColor(defColor);
                canvas.drawCircle(drawX+radius, drawY, radius, paint);
                drawX += radius*2;
            }
            // A margin is added only between dots, which matches the count - 1 margins in
            // onMeasure.
            if(i != indicatorCount -1)
            drawX += margin;
        }
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
        requestLayout();
        postInvalidate();
    }

    /**
     * An index outside 0..count-1 matches no dot, so every dot is drawn in defColor.
     */
    public void setCurrentIndicator(int current){
        currentIndicator = current;
        postInvalidate();
    }
}
