/*
 * Draws a vertical column of text entries, one per fixed-height row, and lets the user pick one by
 * tapping or dragging along it. setData stores the strings and makes the next onMeasure rebuild
 * the per-row Index list, whose rectangles are centered vertically in the measured height. onDraw
 * then has each Index paint itself. Touch events map the y coordinate to a row, move the single
 * selected flag, and report the row to OnitemSelectListener on a drag across rows or on a tap that
 * starts and ends on the same row. selectIndex moves the selection from code without notifying the
 * listener.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区地域索引
 */
public class AreaIndexBar extends View {
    private static final String TAG = "IndexBar";

    /******颜色定义 *********************/
    private static final int textColorSelected = Color.WHITE;
    private static final int textColorNormal = Color.parseColor("#212831");
    private static final int bgColor = Color.parseColor("#EB002A");
    /**
     * Width in dp used when the parent does not fix the width, capped by the size the parent
     * offers.
     */
    private static final int MIN_WDITH_DP = 15;
    private static final int ITEM_HEIGHT = 15;

    /**
     * 数据源
     */
    private List<String> mData;
    /**
     * 组件尺寸
     */
    private int mWidth, mHeight;
    /**
     * 对应于字体的属性drawText
     */
    private int mFontHieght;
    private float mFontWidht;
    /**
     * 索引区域高度
     */
    private int mItemHeith;
    /**
     * 索引内容画笔
     */
    private Paint textPaint, /**背景画笔*/bgPaint;

    /**
     * Receives row positions, and is called only from touch handling, never from selectIndex.
     */
    OnitemSelectListener onitemSelectListener;
    // 记录当前down触摸的item
    int downPosition;
    // 记录当前down触摸的y坐标
    private float downY;

    /**
     * Row rectangles and labels, one per data entry in the same order; null until the first
     * measure with non-empty data, and replaced as a whole on each rebuild.
     */
    private List<Index> indexList;

    public AreaIndexBar(Context context) {
        this(context, null);
    }

    public AreaIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intit();
    }

    /**
     * 初始化画笔参数
     */
    private void intit() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColorNormal);
        textPaint.setTextSize(dip2px(getContext(), 10));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        mFontWidht = textPaint.measureText("A");
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        mFontHieght = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Each row is 15 dp tall; at density 3.0 that is 45 px, used both for layout and for hit
        // testing.
        mItemHeith = dip2px(getContext(), 15);
    }

    public void setData(List<String> data) {
        mData = data;
        // 数据变化后，下次测量时重新构造索引
        lastHegiht = -1;
        // requestLayout leads to onMeasure, where the reset lastHegiht differs from the measured
        // height and triggers buildIndexList; the new entry count also changes the wrap-content
        // height.
        this.requestLayout();
        this.invalidate();
    }

    private int contentHight;
    /**
     * Row whose Index carries isSelected; buildIndexList resets it to 0 when it no longer fits the
     * data.
     */
    private int currentSelectIndex = 0;
    /**
     * Last row reported on ACTION_UP or set through selectIndex; a tap on that same row produces
     * no callback.
     */
    private int mClickPostion = 0;

    public void selectIndex(int index) {
        // Out-of-range calls and calls before the first layout are ignored. The old row's flag is
        // cleared before the new one is set, so one row stays highlighted. Setting mClickPostion
        // as well keeps a later tap on this row from being reported.
        if (indexList != null && indexList.size() > 0 && index <= indexList.size() - 1 && index >= 0) {
            Index indexObj = indexList.get(currentSelectIndex);
            indexObj.isSelected = false;
            currentSelectIndex = index;
            mClickPostion = index;
            indexObj = indexList.get(currentSelectIndex);
            indexObj.isSelected = true;
            this.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the MOVE and UP events of a gesture coming to this
        // view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // down 触碰情况下依然执行
                float xMove = event.getX();
                float yMove = event.getY();
                downY = yMove;
                // DOWN highlights the touched row at once but never calls the listener; it also
                // records downPosition for the UP check.
                updateSelectItem(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // 触摸位置变换太小，不执行
                if (((int) Math.abs(event.getY() - downY)) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                // Reports only when the drag reaches a row other than the highlighted one, so
                // moving within one row fires once.
                if (updateSelectItem(event)) {
                    if (onitemSelectListener != null) {
                        onitemSelectListener.onItemSelected(currentSelectIndex);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is reported only if it ends on the DOWN row and that row differs from
                // mClickPostion. Example: select row 2 in code, then tap row 2; DOWN leaves the
                // current row at 2, and UP sees mClickPostion 2 and stays silent.
                if (updateSelectItem(event)) {
                    if (onitemSelectListener != null) {
                        mClickPostion = currentSelectIndex;
                        onitemSelectListener.onItemSelected(currentSelectIndex);
                    }
                }

                break;
        }

        return true;
    }

    private boolean updateSelectItem(MotionEvent event) {
        boolean refresh = false;
        // Returns true only for a MOVE that changes the selection or an UP that passes the tap
        // rules; a touch outside every row (index -1) changes nothing.
        int index = findTouchItemIndex((int) event.getX(), (int) event.getY());
        if (index != -1) {
            if (MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    downPosition = index; // 记录当前down触摸的item
                }
                if (index != currentSelectIndex) {
                    Index indexObj = indexList.get(currentSelectIndex);
                    indexObj.isSelected = false;
                    indexObj = indexList.get(index);
                    indexObj.isSelected = true;
                    currentSelectIndex = index;
                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        refresh = true;
                    }
                    // DOWN redraws too, even though it returns false.
                    this.invalidate();
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                if (index == downPosition && mClickPostion != currentSelectIndex) // 如果是down的postion等于up的，UP回调
                    refresh = true;
            }
        }

        return refresh;
    }

    /**
     * 根据x，y查找落点的item
     *
     * @param x
     * @param y
     * @return
     */
    private int findTouchItemIndex(int x, int y) {
        if (indexList != null && indexList.size() > 0) {
            // Only y is tested, so any x still hits a row.
            if (y > mHeight || y < 0) {
                // 超出高度范围的落点过滤
                return -1;
            }
            // Rows share edges (the bottom of row i equals the top of row i+1) and the test is
            // inclusive, so a y exactly on a boundary goes to row i, the first match. Touches in
            // the empty margins above or below the centered rows return -1.
            for (int i = 0; i < indexList.size(); i++) {
                if (inTargetArea(indexList.get(i), y)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 判断点击区域是否落在特定的item中
     *
     * @param index
     * @param y
     * @return
     */
    private boolean inTargetArea(Index index, int y) {
        if (index.rectF.top <= y && index.rectF.bottom >= y) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度：精确模式取给定值，否则取最小宽度与给定宽度的较小者
        // 高度：精确模式取给定值，否则取内容高度与给定高度的较大者
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With wrap_content and an AT_MOST limit of 300 px, 15 dp at density 3.0 gives 45 px,
        // which is kept as the smaller value.
        if (modeWidth == MeasureSpec.EXACTLY) {
            mWidth = sizeWidth;
        } else {
            int width = dip2px(getContext(), MIN_WDITH_DP);
            mWidth = width > sizeWidth ? sizeWidth : width;
        }
        int sizeHight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHight = MeasureSpec.getMode(heightMeasureSpec);
        // The content height is recomputed on every measure, so it follows the current entry count.
        contentHight = this.getContentHeight();
        if (modeHight == MeasureSpec.EXACTLY) {
            mHeight = sizeHight;
        } else {
            mHeight = contentHight > sizeHight ? contentHight : sizeHight;
        }
        int widthMeasureSpecs = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        int heightMeasureSpecs = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        // 根据view大小重新构造索引数据源
        if (lastWidth != mWidth || lastHegiht != mHeight) {
            lastWidth = lastWidth != mWidth ? mWidth : lastWidth;
            lastHegiht = lastHegiht != mHeight ? mHeight : lastHegiht;
            // Rebuilding only after a size change, or after setData reset lastHegiht, keeps
            // repeated measure passes from discarding the Index objects and their cached
            // baselines.
            this.buildIndexList();
        }
        this.setMeasuredDimension(widthMeasureSpecs, heightMeasureSpecs);
    }

    private int lastWidth;
    private int lastHegiht;

    /**
     * 根据数据源构造索引区域
     */
    private void buildIndexList() {
        if (mData != null && mData.size() > 0) {
            indexList = new ArrayList<Index>();
            // Keeps the selected row valid when the new data has fewer entries.
            if (currentSelectIndex >= mData.size()) {
                currentSelectIndex = 0;
            }
            // Example: mHeight 600 and ten 45 px rows give contentHight 450 and startY 75, so row
            // 3 spans 210 to 255. When the content is taller than the view, rows start at 0 and
            // run past the bottom edge.
            int startY = Math.max((mHeight - contentHight) / 2, 0);// top center
            for (int i = 0; i < mData.size(); i++) {
                Index index = new Index();
                RectF rect = new RectF();
                rect.left = 0;
                rect.right = mWidth;
                rect.top = startY + i * mItemHeith;
                rect.bottom = rect.top + mItemHeith;
                index.rectF = rect;
                index.text = mData.get(i);
                index.isSelected = (i == currentSelectIndex);
                indexList.add(index);
            }
        }
    }

    /**
     * 索引内容高度
     *
     * @return
     */
    private int getContentHeight() {
        if (mData != null && mData.size() > 0) {
            // Depends on mItemHeith, set in intit, and is 0 for null or empty data.
            return mItemHeith * mData.size();
        }
        return 0;
    }

    protected void onDraw(Canvas canvas) {
        if (indexList != null && indexList.size() > 0) {
            for (int i = 0; i < indexList.size(); i++) {
                indexList.get(i).draw(canvas, textPaint, bgPaint);
            }
        }
    }

    /**
     * One row: its full-width rectangle, label and selected flag, plus a text baseline computed on
     * the first draw.
     */
    private static class Index {
        private int baseLineY;
        private boolean isSelected;
        String text;
        RectF rectF;

        public void draw(Canvas canvas, Paint textPaint, Paint bgPaint) {
            if (isSelected) {
                // The circle fills the row's shorter side; a 45 px row in a 45 px wide bar gives
                // radius 22.
                int radius = (int) (Math.min(rectF.width(), rectF.height()) / 2.0f);
                // The shared textPaint color is set on every draw, so the selected color never
                // carries over to the next row.
                textPaint.setColor(textColorSelected);
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, bgPaint);
            } else {
                textPaint.setColor(textColorNormal);
            }
            // 0 means the baseline is not computed yet; each rebuild creates new Index objects, so
            // the baseline follows the new rectangles.
            if (baseLineY == 0) {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float top = fontMetrics.top;// 为基线到字体上边框的距离
                float bottom = fontMetrics.bottom;// 为基线到字体下边框的距离
                // Centers the glyph box on the row: with top -28 and bottom 8, the baseline is
                // centerY + 14 - 4 = centerY + 10.
                baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);// 基线中间点的y轴计算公式// 文本水平居中方式
            }

            canvas.drawText(text, rectF.centerX(), baseLineY, textPaint);
        }

        public boolean containsPos(int xMove, int yMove) {
            return rectF != null && rectF.contains(xMove, yMove);
        }

    }

    public void setOnitemSelectListener(OnitemSelectListener onitemSelectListener) {
        this.onitemSelectListener = onitemSelectListener;
    }

    public interface OnitemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
