/*
 * Maps pixel rectangles to tile positions in a row-major grid of fixed-size cells, where position
 * = column index + row index * column count. For each position in the rectangle's index span whose
 * cell really intersects it, the view manager is asked for a holder. hit checks every such
 * position, while hitWhenDraw skips positions with empty tile data. setCanvasSize sets the row
 * count that hit uses to clamp its last index.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.Rect;

import com.evrirex.lib.graffiti.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public class TileRegionManager {

    private static final String TAG = "TileRegionManager";

    private final Rect mBounds = new Rect();

    private final int mItemWidth;
    private final int mItemHeight;
    private final int mColumn;

    private int mRow;

    private final TileViewManager mGraffitiView;

    public TileRegionManager(TileViewManager view, int itemWidth, int itemHeight, int column) {
        mGraffitiView = view;
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
        mColumn = column;
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    public void setCanvasSize(int width, int height) {
        // Non-positive sizes are ignored, so the earlier bounds and row count stay in place.
        if (width > 0 && height > 0) {
            mBounds.set(0, 0, width, height);
            // Rows round up: height 1000 with item height 300 gives 3.33, so 4 rows.
            mRow = (int) Math.ceil((1.0f * height) / (1.0f * mItemHeight));
            Logs.e(TAG, " set canvas size width = " + width + " height = " + height + " row = " + mRow + " column = " + mColumn);
        }
    }

    public List<RecyclePool.TileHolder> hit(int left, int top, int right, int bottom) {
        long start = System.currentTimeMillis();
        int startX = (int) (left * 1.0f / mItemWidth);
        int startY = (int) (top * 1.0f / mItemHeight);
        int endX = (int) (right * 1.0f / mItemWidth);
        int endY = (int) (bottom * 1.0f / mItemHeight);
        // Example: 100x100 cells, 4 columns, rect (150,50,320,260) gives columns 1..3 and rows
        // 0..2, so positions 1 to 3+2*4 = 11 are scanned. A cell such as position 4 (column 0) is
        // in the index span but is dropped by the intersection test.
        int startHitIndex = Math.max(startX + startY * mColumn, 0);
        int endHitIndex = endX + endY * mColumn;
        // Until setCanvasSize has run, the row count is 0 and the end index is not clamped.
        if (mColumn * mRow > 0) {
            endHitIndex = Math.min(endHitIndex, mColumn * mRow - 1);
        }
        List<RecyclePool.TileHolder> list = new ArrayList<>();
        for (int pos = startHitIndex; pos <= endHitIndex; pos++) {
            Rect rect = mGraffitiView.createRegionRectByPos(pos);
            // Rect.intersects needs a positive overlap, so a cell that only shares an edge with
            // the rectangle is left out. A right edge at exactly 400 puts column 4 in the span,
            // but it is then dropped here.
            boolean isIntersect = rect.intersects(left, top, right, bottom);
            if (isIntersect) {
                RecyclePool.TileHolder holder = mGraffitiView.tryGetTileHolderForPositionByDeadline(pos);
                // Holders are added in ascending position order.
                list.add(holder);
            }
        }
        Logs.d(TAG, " hit ... start =  " + startHitIndex + " end = " + endHitIndex + " result = " + list.size() + " hit duration = " + (System.currentTimeMillis() - start));

        return list;
    }

    public List<RecyclePool.TileHolder> hitWhenDraw(Rect rect) {
        if (rect != null && !rect.isEmpty()) {
            // sort swaps the coordinates in the caller's rect so that left <= right and top <=
            // bottom before the cell indices are computed.
            rect.sort();
            int left = rect.left;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;
            long start = System.currentTimeMillis();
            int startX = (int) (left * 1.0f / mItemWidth);
            int startY = (int) (top * 1.0f / mItemHeight);
            int endX = (int) (right * 1.0f / mItemWidth);
            int endY = (int) (bottom * 1.0f / mItemHeight);
            // Unlike hit, the indices are neither clamped at zero nor clamped to the row count;
            // positions are filtered only by the empty-data check and the intersection test.
            int startHitIndex = startX + startY * mColumn;
            int endHitIndex = endX + endY * mColumn;
            List<RecyclePool.TileHolder> list = new ArrayList<>();
            for (int pos = startHitIndex; pos <= endHitIndex; pos++) {
                if (!mGraffitiView.isEmptyTileDataByPos(pos)) {
                    Rect region = mGraffitiView.createRegionRectByPos(pos);
                    boolean isIntersect = region.intersects(left, top, right, bottom);
                    if (isIntersect) {
                        RecyclePool.TileHolder holder = mGraffitiView.tryGetTileHolderForPositionByDeadline(pos);
                        list.add(holder);
                    }
                }
            }
            Logs.d(TAG, " hitWhenDraw ... start =  " + startHitIndex + " end = " + endHitIndex + " result = " + list.size() + " hit duration = " + (System.currentTimeMillis() - start));
            return list;
        }
        // A null or empty rect gives null, not an empty list, so callers must check for null.
        return null;
    }
}
