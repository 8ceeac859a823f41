/*
 * A vertical index bar that draws each string in mData as a fixed 15dp row, centred vertically,
 * with a filled circle behind the selected row. setData stores the strings and forces a new
 * measure pass. onMeasure computes the size and rebuilds the Index rows whenever the size changes,
 * and onDraw paints those rows. Touch events map the finger's y to a row, move the highlight, and
 * notify the OnitemSelectListener on drags past the touch slop and on taps. selectIndex changes
 * the highlight from code without calling the listener.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaIndexBarView extends View {
    /**
     * Width in dp used when the parent does not give an exact width.
     */
    private static final int MIN_WDITH_DP = 15;//dip
    private static final int ITEM_HEIGHT = 15;
    private static final String TAG = "IndexBar";
    private static final int textColorSelected = 0xffffffff;
    private static final int textColorNormal = Color.parseColor("#333333");
    private static final int bgColor = Color.parseColor("#F93834");
    /**
     * mWidth and mHeight are the last measured size; they bound the row rects and the range of
     * valid touches.
     */
    private int mWidth;
    private int mHeight;
    private int mFontHieght;
    private float mFontWidht;
    /**
     * Built only by buildIndexList and null until data exists at measure time; every touch and
     * draw method checks it first.
     */
    private List<Index> indexList;
    private Paint textPaint;
    /**
     * Index of the highlighted row; buildIndexList resets it to 0 when it falls outside new data.
     */
    private int currentSelectIndex = 0;//default first
    private int mItemHeith;
    private List<String> mData;

    private Paint bgPaint;
    /**
     * Last position reported to the listener or set by selectIndex; a lift only reports when the
     * row differs from this.
     */
    private int mClickPostion = 0;
    /**
     * Size at the last rebuild; onMeasure rebuilds the rows only when the measured size differs
     * from these.
     */
    private int lastWidth;
    private int lastHegiht;
    private int contentHight;//view内容高度，所有item的高度

    public AreaIndexBarView(Context context) {
        this(context, null);
    }

    public AreaIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intit();
    }

    public AreaIndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intit();
    }

    private void intit() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColorNormal);
        // The text size is 10dp in pixels; a one-letter width and the font height are also
        // measured from this paint.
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
        // Row height in pixels; at a density of 2.0 it is 30.
        mItemHeith = dip2px(getContext(), 15);
    }

    public void setData(List<String> mData) {
        this.mData = mData;
        // No measured height equals -1, so the next onMeasure rebuilds the rows even if the size
        // stays the same.
        lastHegiht = -1;
        requestLayout();
        invalidate();
    }

    public void selectIndex(int index) {
        // The call is ignored before the first build or for an index outside the rows.
        if (indexList == null || indexList.size() <= 0 || index > indexList.size() - 1 || index < 0) {
            return;
        }
        indexList.get(currentSelectIndex).isSelected = false;
        currentSelectIndex = index;
        // Syncing mClickPostion means a later tap on this same row reports nothing.
        mClickPostion = index;
        indexList.get(currentSelectIndex).isSelected = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float DownY = event.getY();
                // The y of the down event is kept as the origin for the touch-slop test on moves.
                downY = DownY;
                updateSelectItem(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // p is the distance moved since DOWN; moves within the touch slop are ignored.
                int p = (int) Math.abs(moveY - downY);
                if (p >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Past the slop, the listener fires each time the finger crosses into a
                    // different row.
                    boolean selectChange = updateSelectItem(event);
                    if (selectChange) {
                        if (null != onitemSelectListener) {
                            onitemSelectListener.onItemSelected(currentSelectIndex);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift reports only a tap that went down and came up on the same row, different
                // from the last reported one.
                boolean selectChange = updateSelectItem(event);
                if (selectChange) {
                    if (null != onitemSelectListener) {
                        mClickPostion = currentSelectIndex;
                        onitemSelectListener.onItemSelected(mClickPostion);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true consumes the gesture, so move and up events keep arriving after the down.
        return true;
    }

    /**
     * The row under the finger at the last down event.
     */
    int downPosition;
    private float downY;

    /**
     * 更新焦点item
     *
     * @param event
     * @return true 表示焦点有变更
     */
    private boolean updateSelectItem(MotionEvent event) {
        int index = findTouchItemIndex((int) event.getX(), (int) event.getY());
        // A touch outside every row changes nothing.
        if (index == -1) {
            return false;
        }

        // Down and move both move the highlight, but only a move returns true; down changes it
        // without a report.
        if (MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downPosition = index;
            }
            boolean result = false;
            if (index != currentSelectIndex) {
                indexList.get(currentSelectIndex).isSelected = false;
                indexList.get(index).isSelected = true;
                currentSelectIndex = index;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    result = true;
                }
                invalidate();
            }
            return result;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // Going down on row 3 with 0 last reported and lifting on row 3 gives true. Dragging
            // from 3 to 5 gives false here, since the move already reported 5.
            if (index == downPosition && mClickPostion != currentSelectIndex) {
                return true;
            }
        }
        return false;
    }

    private int findTouchItemIndex(int x, int y) {
        // A y outside 0 to mHeight means no row; x is not checked.
        if (indexList == null || indexList.size() <= 0 || y > mHeight || y < 0) {
            return -1;
        }

        for (int i = 0; i < indexList.size(); i++) {
            // Adjacent rows share an edge, so a y exactly on it picks the upper row, the first
            // match.
            if (inTargetArea(indexList.get(i), y)) {
                return i;
            }
        }
        return -1;
    }

    private boolean inTargetArea(Index index, int y) {
        return (index.rectF.top <= y && index.rectF.bottom >= y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int modWidth = dip2px(getContext(), MIN_WDITH_DP);
            // Without an exact width, the bar is 15dp, capped at the available size.
            width = (modWidth <= widthSize) ? modWidth : widthSize;
        }
        mWidth = width;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        contentHight = getContentHeight();

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height, the larger of the content height and the spec size is used;
            // with 10 rows of 30px and a spec of 500, the height is 500.
            height = (contentHight > heightSize) ? contentHight : heightSize;
        }
        mHeight = height;

        int widhtMeasure = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Rows are rebuilt only on a size change or after setData, so ordinary re-measures keep
        // the existing Index objects and their selection.
        if (lastWidth != mWidth || lastHegiht != mHeight) {
            lastWidth = lastWidth != mWidth ? mWidth : lastWidth;
            lastHegiht = lastHegiht != mHeight ? mHeight : lastHegiht;
            buildIndexList();
        }
        setMeasuredDimension(widhtMeasure, heightMeasure);

    }

    private void buildIndexList() {
        if (mData == null || mData.size() <= 0) {
            return;
        }
        indexList = new ArrayList<>();
        if (currentSelectIndex >= mData.size()) {
            currentSelectIndex = 0;
        }
        // Rows are centred vertically: with a height of 500 and content of 300, startY is 100 and
        // row 0 spans 100 to 130. Content taller than the view starts at 0.
        int startY = Math.max((mHeight - contentHight) / 2, 0);
        for (int i = 0; i < mData.size(); i++) {
            Index index = new Index();
            RectF rect = new RectF();
            rect.left = 0;
            rect.right = mWidth;
            rect.top = startY + mItemHeith * i;
            rect.bottom = rect.top + mItemHeith;
            index.rectF = rect;
            index.text = mData.get(i);
            index.isSelected = i == currentSelectIndex;
            indexList.add(index);
        }
    }

    /**
     * 获取view内容高度
     */
    private int getContentHeight() {
        if (mData != null && mData.size() > 0) {
            return mItemHeith * mData.size();
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until rows have been built from data.
        if (indexList == null || indexList.size() <= 0) {
            return;
        }
        for (int i = 0; i < indexList.size(); i++) {
            indexList.get(i).draw(canvas, textPaint, bgPaint);
        }
    }

    OnitemSelectListener onitemSelectListener = null;

    public void setOnitemSelectListener(OnitemSelectListener ListViewSection) {
        this.onitemSelectListener = ListViewSection;
    }

    public interface OnitemSelectListener {
        void onItemSelected(int section);
    }

    /**
     * One row: its rect across the full width, its label, its selection flag, and a baseline that
     * is cached after the first draw.
     */
    private static class Index {
        RectF rectF;
        String text;
        boolean isSelected;
        int baseLineY;

        public void draw(Canvas canvas, Paint textPaint, Paint bgPaint) {
            if (isSelected) {
                // The circle's radius is half the shorter side of the row, so it fits inside the
                // row.
                int r = (int) (Math.min(rectF.width(), rectF.height()) / 2);
                // The text paint is shared by all rows, so its colour is set again before each row
                // is drawn.
                textPaint.setColor(textColorSelected);
                float centerXf = rectF.centerX(), centerYf = rectF.centerY();
                canvas.drawCircle(centerXf, centerYf, r, bgPaint);
            } else {
                textPaint.setColor(textColorNormal);
            }
            // The baseline is worked out once per Index, and a rebuild creates new Index objects
            // that work it out afresh. It centres the glyph box: for centerY 115, top -10 and
            // bottom 3, the baseline is 118.
            if (0 == baseLineY) {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float top = fontMetrics.top;//为基线到字体上边框的距离
                float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
                baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);

            }
            canvas.drawText(text, rectF.centerX(), baseLineY, textPaint);
        }

        public boolean containsPos(int x, int y) {
            // False when no rect has been assigned yet.
            return rectF != null && rectF.contains(x, y);
        }
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; 15dp at a density of 1.5 gives
        // 23.
        return (int) (dipValue * scale + 0.5f);
    }

    public static class IndexEntity implements Serializable {

        /**
         * 区域barView索引
         */
        private int areaBarIndex;
        /**
         * 区域listView索引
         */
        private int areaListIndex;

        /**
         * 获取该区域bar索引
         */
        public int getAreaBarIndex() {
            return areaBarIndex;
        }

        public void setAreaBarIndex(int areaBarIndex) {
            this.areaBarIndex = areaBarIndex;
        }

        public int getAreaListIndex() {
            return areaListIndex;
        }

        public void setAreaListIndex(int areaListIndex) {
            this.areaListIndex = areaListIndex;
        }
    }
}
