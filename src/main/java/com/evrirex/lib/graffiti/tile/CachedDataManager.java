/*
 * Keeps the line data for a grid of tiles and redraws a tile on demand. setCanvasSize creates one
 * empty TileData per tile, updateLineData registers or extends a line under its line index, and
 * updateTileData records which line ids touch which tile. The adapter handed to the view in the
 * constructor then replays every point of every line listed for a bound tile onto the holder's
 * canvas. clear drops the tile-to-line links but keeps the registered lines.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.Canvas;

import com.evrirex.lib.graffiti.utils.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CachedDataManager {
    private static final String TAG = "CachedDataManager";
    private final ArrayList<TileData> mTileDataList = new ArrayList<>();

    /**
     * Maps a line index to its action; every id in a tile's set must be a key here, or binding
     * throws.
     */
    private final HashMap<Long, DrawAction> mLineMap = new HashMap<>();
    private float mCanvasWidth;
    private float mCanvasHeight;


    private final IGraffitiView mGraffitiView;

    /**
     * Adapter handed to the view; its tile count follows mTileDataList, so it changes with
     * setCanvasSize.
     */
    BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public void createTileHolder(RecyclePool.TileHolder holder, int pos) {
            Logs.w(TAG, " create tile holder ... pos = " + pos + "");
        }

        @Override
        public void bindTileHolder(RecyclePool.TileHolder holder, int pos) {
            holder.mTile.drawPosText(pos);
            TileData tileData = mTileDataList.get(pos);
            if (tileData.mLineIdSet.isEmpty()) {
                return;
            }
            Canvas canvas = holder.getCanvas();
            canvas.save();
            // Line points are in whole-canvas coordinates, and shifting by the holder's position
            // maps them into this tile; for example, a holder at x=512 draws a point at x=600 at
            // x=88.
            canvas.translate(-holder.getX(), -holder.getY());
            DrawAction action;
            long start = System.currentTimeMillis();
            // Lines are replayed in HashSet iteration order, not in the order their ids were
            // added.
            for (Long lineId : tileData.mLineIdSet) {
                if (!mLineMap.containsKey(lineId)) {
                    throw new IllegalStateException(" line id = " + lineId + " not exists");
                }
                action = mLineMap.get(lineId);
                if (action == null) {
                    continue;
                }
                if (action == null || action.getDrawObject() == null || action.getPointList() == null) {
                    continue;
                }
                List<DrawAction.Point> pointList = action.getPointList();
                TileDrawObject drawObject = action.getDrawObject();
                if (pointList == null || pointList.isEmpty()) {
                    continue;
                }

                if(drawObject instanceof BezierDrawObject){
                    // Points go through prepare, draw and finish in order, because each draw
                    // object keeps its previous point between calls.
                    for (int i = 0; i < pointList.size(); i++) {
                        TileDrawObject.Preparation preparation = drawObject.prepare(action, i, mCanvasWidth, mCanvasHeight);
                        drawObject.draw(canvas, preparation);

                        drawObject.finish(preparation);
                    }
                }else {
                    for (int i = 0; i < pointList.size(); i++) {
                        TileDrawObject.Preparation preparation = drawObject.prepare(action, i, mCanvasWidth, mCanvasHeight);
                        drawObject.draw(canvas, preparation);

                        drawObject.finish(preparation);
                    }
                }
            }
            canvas.restore();
            Logs.e(TAG, " bind holder " + pos + " bind data duration = " + (System.currentTimeMillis() - start));
        }


        @Override
        public int getTileItemSize() {
            return mTileDataList.size();
        }
    };

    public CachedDataManager(IGraffitiView graffitiView) {
        mGraffitiView = graffitiView;
        mGraffitiView.setAdapter(mAdapter);
    }

    /**
     * Must run before updateTileData, which throws for positions past the list; rebuilding the
     * list also drops every earlier tile-to-line link.
     */
    void setCanvasSize(int count, float width, float height) {
        mTileDataList.clear();
        for (int i = 0; i < count; i++) {
            mTileDataList.add(new TileData());
        }
        mCanvasWidth = width;
        mCanvasHeight = height;
        Logs.w(TAG, " count = " + count + "TileData list size = " + mTileDataList.size());
    }

    /**
     * For a repeated line index, the new points are appended to the first action's list, which
     * must therefore be mutable; the new action object itself is not stored.
     */
    void updateLineData(DrawAction action, boolean empty) {
        if (empty) {
            return;
        }
        long lineIndex = action.getLineIndex();
        DrawAction existLine = null;
        if (mLineMap.containsKey(lineIndex)) {
            existLine = mLineMap.get(lineIndex);
        }
        if (existLine == null) {
            mLineMap.put(lineIndex, action);
        } else {
            existLine.getPointList().addAll(action.getPointList());
        }
    }

    void updateTileData(int pos, long lineId) {
        if (mTileDataList.size() <= pos) {
            throw new IllegalStateException("tile data size must > pos" + "   mTileDataList.size() = " + mTileDataList.size() + "    pos = " + pos);
        }
        mTileDataList.get(pos).addLineId(lineId);
    }

    /**
     * Positions past the end of the list count as empty.
     */
    public boolean isEmptyTileDataByPos(int pos) {
        if (pos >= mTileDataList.size()) {
            return true;
        }
        TileData tileData = mTileDataList.get(pos);
        return tileData.mLineIdSet.isEmpty();
    }

    /**
     * Registered lines in mLineMap are kept, so a later updateTileData can link them again.
     */
    public void clear() {
        for (TileData tileData : mTileDataList) {
            tileData.mLineIdSet.clear();
        }
    }

    public static class TileData {
        /**
         * Because this is a set, a line id added twice to the same tile is stored once.
         */
        private final HashSet<Long> mLineIdSet = new HashSet<>();

        public void addLineId(long lineId) {
            mLineIdSet.add(lineId);
        }

    }

}
