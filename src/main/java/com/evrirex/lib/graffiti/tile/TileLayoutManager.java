/*
 * Turns a vertical scroll offset into a range of tile positions and asks the graffiti view to
 * recycle the tiles outside that range. setCanvasHeight must first be given a non-zero item
 * height, or scrolling recycles nothing. Each scroll records the new offset so the next call can
 * compare against it.
 */
package com.evrirex.lib.graffiti.tile;

public class TileLayoutManager {

    private final IGraffitiView mGraffitiView;
    private int mViewHeight;
    private float mScale;
    private float mLastScrollY = 0;

    private int mItemHeight;

    private int mColumn;

    private int mCount;

    public TileLayoutManager(IGraffitiView graffitiView) {
        this.mGraffitiView = graffitiView;
    }

    public void setCanvasHeight(int itemHeight, int column, int count) {
        this.mItemHeight = itemHeight;
        this.mColumn = column;
        this.mCount = count;
    }

    public void scrollTo(float newY, int viewHeight, float scale) {
        this.mViewHeight = viewHeight;
        this.mScale = scale;
        // Both branches end in the same recycleChildren call, so the scroll direction only picks
        // which named method runs.
        if (newY - mLastScrollY > 0) {
            recycleTileFromStart(newY);
        } else {
            recyclerTileFromEnd(newY);
        }
        this.mLastScrollY = newY;
    }

    public void recycleTileFromStart(float newY) {
        recycleChildren(newY);
    }

    // 向上滑动，(从尾部回收...)
    public void recyclerTileFromEnd(float newY) {
        recycleChildren(newY);
    }

    private void recycleChildren(float newY) {
        int[] region = checkPosition(newY);
        if (region != null && region.length == 2) {
            mGraffitiView.recyclerChildren(region[0], region[1]); // 回收数据的填充
        }
    }

    private int[] checkPosition(float y) {
        // A zero item height would divide by zero below, so recycling is skipped instead.
        if (mItemHeight == 0) {
            return null;
        }
        // y 计算出 图片的 行号
        int top = (int) Math.floor(y / mItemHeight) * mColumn;
        // (y + 可视高度) 计算出 图片的行号
        int bottom = (int) Math.ceil((y + mViewHeight) / mItemHeight) * mColumn;
        // 暂时防止边界溢出 +- 20 -- 只计算可视区域的子视图
        top = Math.max(top - 20, 0);
        // Example: item height 500, 3 columns, y 1200 and view height 1000 give top floor(2.4)*3 =
        // 6 and bottom ceil(4.4)*3 = 15. The 20-position margins then give 0 and min(35, count).
        bottom = Math.min(bottom + 20, mCount);
        return new int[]{top, bottom};
    }
}
