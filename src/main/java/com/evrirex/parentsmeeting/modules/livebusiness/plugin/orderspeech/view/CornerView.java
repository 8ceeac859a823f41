/*
 * A plain-colour view with rounded corners, where one chosen side can keep square corners. draw()
 * opens a layer and paints the shape mask: a rounded rectangle plus a half-rectangle covering the
 * side to square off. It then opens a second layer with an SRC_IN paint, so the view's normal
 * drawing, including its background colour, shows only where the mask is.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebasics.R;

public class CornerView extends View {

    private int mColor;
    private final RectF roundRect = new RectF();
    /**
     * 圆角半径
     */
    private float mRadius = 10f;
    private int mContinueCorner = 2;

    /**
     * 负责内容绘制
     */
    private final Paint desPaint = new Paint();

    /**
     * 负责控制绘制的形状
     */
    private final Paint srcPaint = new Paint();

    public CornerView(Context context) {
        this(context, null);
    }

    public CornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerView);
        mColor = typedArray.getColor(R.styleable.CornerView_viewColor, Color.parseColor("#FFFFFFFF"));
        float displayDensity = context.getResources().getDisplayMetrics().density;
        // The dimension comes in pixels and is divided by density here, then multiplied back in
        // init(), so it ends as pixels again: at density 3 a 10dp attribute reads 30 px, becomes
        // 10, then 30. The default is 5dp.
        mRadius = typedArray.getDimension(R.styleable.CornerView_cornerRadius, 5 * displayDensity) / displayDensity;
        // 0 squares the right corners, 1 the bottom, 2 the left and 3 the top; any other value
        // leaves all four rounded.
        mContinueCorner = typedArray.getInteger(R.styleable.CornerView_cornerContinue, 2);
        typedArray.recycle();

        init();
    }

    public void init() {
        //设置Paint的属性
        desPaint.setAntiAlias(true);
        desPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//只在与下层形状相交的地方绘制内容
        //设置画笔的抗锯齿
        srcPaint.setAntiAlias(true);
        float density = getResources().getDisplayMetrics().density;
        mRadius *= density;
        // The colour is applied as the background, which super.draw paints inside the mask.
        setBackgroundColor(mColor);
    }

    public void setColor(String colorStr) {
        // An empty or null string keeps the current colour; a malformed one makes Color.parseColor
        // throw.
        if (!TextUtils.isEmpty(colorStr)) {
            mColor = Color.parseColor(colorStr);
            setBackgroundColor(mColor);

        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();
        roundRect.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(roundRect, srcPaint, Canvas.ALL_SAVE_FLAG);
        //按 mContinueCorner 画一块矩形，使对应一侧的角保持直角
        switch (mContinueCorner) {
            case 0:
                canvas.drawRect((roundRect.left + roundRect.right) / 2, roundRect.top,
                        roundRect.right, roundRect.bottom, srcPaint);
                break;
            case 1:
                canvas.drawRect(roundRect.left, (roundRect.top + roundRect.bottom) / 2,
                        roundRect.right, roundRect.bottom, srcPaint);
                break;
            case 2:
                // With roundRect.left at 0, right / 2 is the horizontal middle, the same midpoint
                // case 0 computes; case 3 halves bottom the same way.
                canvas.drawRect(roundRect.left, roundRect.top,
                        roundRect.right / 2, roundRect.bottom, srcPaint);
                break;
            case 3:
                canvas.drawRect(roundRect.left, roundRect.top,
                        roundRect.right, roundRect.bottom / 2, srcPaint);
                break;
        }
        canvas.drawRoundRect(roundRect, mRadius, mRadius, srcPaint);
        //画子view(最终显示的内容)
        canvas.saveLayer(roundRect, desPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
