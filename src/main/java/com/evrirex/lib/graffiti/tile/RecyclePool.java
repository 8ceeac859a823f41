/*
 * Keeps a list of reusable tile holders and decides which holder serves each tile position. A
 * lookup returns the holder already bound to that position; otherwise it hands out a free holder
 * and marks it as taken until the caller binds it. Each holder moves through three flags: invalid
 * (free), update (handed out but not yet bound) and bound (after bindData). recyclerChildren
 * clears bound holders whose position falls outside a kept range, which returns them to the free
 * state for later lookups.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.evrirex.lib.graffiti.utils.Logs;

import java.util.ArrayList;

public class RecyclePool {

    public static final int NO_POSITION = -1;

    private static final String TAG = "RecyclePool";

    private final ArrayList<TileHolder> mCacheTileHolder = new ArrayList<>();

    void putTileHolder(TileHolder holder) {
        // Adding the same holder twice is ignored, so each holder sits in the list at most once.
        if (mCacheTileHolder.contains(holder)) {
            return;
        }
        mCacheTileHolder.add(holder);
    }

    TileHolder getTileHolderByPosition(int pos) {
        for (int i = 0; i < mCacheTileHolder.size(); i++) {
            final TileHolder holder = mCacheTileHolder.get(i);
            if (holder.mPos == pos) {
                if (holder.mFlags == TileHolder.FLAG_BOUND) {
                    return holder;
                } else {
                    // A holder at this position that is not bound was handed out but never filled;
                    // clearing it makes it invalid, so the second loop can hand it out again, or
                    // hand out an earlier free holder.
                    holder.clear();
                }
            }
        }
        for (int i = 0; i < mCacheTileHolder.size(); i++) {
            final TileHolder holder = mCacheTileHolder.get(i);
            if (holder.mFlags == TileHolder.FLAG_INVALID) {
                // Marking the holder as update stops a later lookup, made before bindData, from
                // handing out the same holder as free.
                holder.mFlags = TileHolder.FLAG_UPDATE;
                return holder;
            }
        }
        // Null comes back when every holder is bound to another position or still in the update
        // state.
        return null;
    }

    // 命中区域回收其他块的内存 --- 回收的时侯记住更新 position
    void recyclerChildren(int start, int end) {
        for (int i = 0; i < mCacheTileHolder.size(); i++) {
            final TileHolder holder = mCacheTileHolder.get(i);
            // The kept range is inclusive at both ends; with start 0 and end 40, a holder at
            // position 40 keeps its content.
            if (holder.mPos >= start && holder.mPos <= end) {
                Log.v(TAG, " not change ... = " + (holder.mPos));
            } else {
                // Only bound holders are cleared; holders in the update state outside the range
                // are left as they are.
                if (holder.mFlags == TileHolder.FLAG_BOUND) {
                    Log.v(TAG, " clear tile holder = " + holder.mPos);
                    holder.clear();
                }
            }
        }
    }

    int getCacheTileHolderSize() {
        return mCacheTileHolder.size();
    }

    public void clearAll() {
        for (TileHolder holder : mCacheTileHolder) {
            holder.clear();
        }
    }

    public static class TileHolder {
        static final int FLAG_BOUND = 1111;

        static final int FLAG_UPDATE = 1112;
        static final int FLAG_INVALID = 1113;

        public final Rect mRegion = new Rect();
        /**
         * Stays NO_POSITION until bindData runs, and clear sets it back.
         */
        public int mPos = NO_POSITION;
        public int mFlags;
        public Tile mTile;

        public TileHolder(int width, int height, int index) {
            mTile = new Tile(width, height, index);
            mFlags = FLAG_INVALID;
        }

        public void bindData(int pos, Rect rect) {
            mPos = pos;
            mRegion.set(rect);
            mFlags = FLAG_BOUND;
        }

        public boolean draw(Canvas canvas, Rect clipRegion) {
            // A null clip region means the tile is drawn whatever its region is.
            boolean canDraw = clipRegion != null ? Rect.intersects(clipRegion, mRegion) : true;
            if (canDraw && canvas != null) {
                Bitmap bitmap = mTile.getBitmap();
                if (bitmap != null) {
                    // The bitmap is drawn unscaled, with its top-left corner at the region's
                    // top-left corner.
                    canvas.drawBitmap(bitmap, mRegion.left, mRegion.top, null);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        public Bitmap getBitmap() {
            return mTile.getBitmap();
        }

        public Canvas getCanvas() {
            return mTile.getCanvas();
        }

        public void clear() {
            // An invalid holder is already free and blank, so repeated clears skip the bitmap
            // erase and the log.
            if (mFlags == FLAG_INVALID) {
                return;
            }
            Logs.i(TAG, " clear tile ...");
            mPos = NO_POSITION;
            mFlags = FLAG_INVALID;
            mTile.clear();
        }

        public float getX() {
            return mRegion.left;
        }

        public float getY() {
            return mRegion.top;
        }
    }
}
