/*
 * Renders drawing actions into a grid of fixed-size bitmap tiles covering a tall canvas, and
 * paints the tiles inside a scrolling display rectangle. Calls such as addAction, resetActions,
 * clear and scrollTo are queued on a shared serial executor. Each turns incoming actions into
 * DrawAction objects, asks TileRegionManager which tiles a stroke touches, draws into those tiles
 * and records line data in CachedDataManager. postInvalidate then stores a snapshot of the visible
 * tiles in a volatile holder, which the nested view reads in onDraw. setDrawingExecutor must be
 * called before queued calls, and setAdapter before tiles are created.
 */
package com.evrirex.lib.graffiti.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.evrirex.lib.graffiti.WXTGraffitiEngineImpl;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.thread.SerialExecutor;
import com.evrirex.lib.graffiti.utils.ListUtil;
import com.evrirex.lib.graffiti.utils.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TileViewManager extends BaseTileGraffitiView {

    private static final String TAG = "TileViewManager";

    private final DrawGraffitiView drawGraffitiView;
    /**
     * Hex form of this instance's hash code, used as the executor group key so removeGroupTasks
     * cancels only delayed resets queued by this manager.
     */
    private final String mHashFlag;
    private final RecyclePool mRecyclerPool; //平铺内容缓存管理器

    private final CachedDataManager mCacheDataManager;

    private List<RecyclePool.TileHolder> tileList;
    /**
     * Tile width in canvas units; it stays fixed, while the tile height and column count are
     * replaced in the constructor from the engine's dpi and ratio.
     */
    private final int mItemWidth = 360;
    private int mItemHeight = 270;
    private int mColumn = 4;
    private final RectF mCanvasSize = new RectF();
    /**
     * 平铺区域管理器
     */
    private final TileRegionManager tileRegionManager;

    /**
     * 平铺布局管理器 -- 管理高度
     */
    private final TileLayoutManager mTileLayoutManager;

    private BaseAdapter mAdapter;

    private final Rect mDisplayRect = new Rect();

    /**
     * Written on the executor thread by postInvalidate and read by onDraw on the UI thread;
     * volatile makes the latest snapshot visible there.
     */
    private volatile ViewDataHolder mDrawData;

    /**
     * NaN until getScale first runs; refreshed from the measured view width on every draw
     * preparation.
     */
    private float mScale = Float.NaN; //渲染时候的缩放系数

    /**
     * True from a clear until actions are added or replayed again; copied into each snapshot.
     */
    private final AtomicBoolean isClear = new AtomicBoolean(false);
    private SerialExecutor drawingExecutor;

    private WXTGraffitiEngineImpl engine;

    @Override
    public void setDrawingExecutor(SerialExecutor sharedSequentialDrawExecutor) {
        this.drawingExecutor = sharedSequentialDrawExecutor;
    }

    public TileViewManager(Context context, WXTGraffitiEngineImpl engine) {
        this.engine = engine;
        mHashFlag = Integer.toHexString(hashCode());
        drawGraffitiView = new DrawGraffitiView(context, TileViewManager.this);
        mRecyclerPool = new RecyclePool();
        int dpi = engine.getDpi();
        float ratio = engine.getRatio();
        // Integer division of dpi by the tile width, e.g. dpi 1440 gives 1440 / 360 = 4 columns;
        // any remainder is dropped, so dpi 1500 also gives 4.
        mColumn = (int) (1.0f * dpi / mItemWidth);
        // 传进来的比例--》高度的比例
        mItemHeight = (int) (dpi / ratio / 4);
        // The region manager receives the final tile size and column count, so both must be
        // computed before it is built.
        tileRegionManager = new TileRegionManager(this, mItemWidth, mItemHeight, mColumn);
        mTileLayoutManager = new TileLayoutManager(this);
        mCacheDataManager = new CachedDataManager(this);
    }


    private void drawOneAction(DrawAction drawAction, boolean batchMove) {
        long start = System.currentTimeMillis();
        // Line data is recorded before any tile is touched, so CachedDataManager knows the line
        // even when no tile is hit.
        updateLineData(drawAction, batchMove);
        if (drawAction != null && drawAction.getDrawObject() != null && drawAction.getPointList() != null) {
            List<DrawAction.Point> pointList = drawAction.getPointList();
            TileDrawObject drawObject = drawAction.getDrawObject();
            // Each point index gets its own preparation, whose bounds decide which tiles that
            // segment touches.
            for (int i = 0; i < pointList.size(); i++) {
                TileDrawObject.Preparation prepare = drawObject.prepare(drawAction, i, mCanvasSize.width(), mCanvasSize.height());
                if (prepare != null) {
                    RectF bounds = prepare.getBounds();
                    // The bounds are widened outward, floor for left and top and ceiling for
                    // right and bottom, so tiles touched only by a fractional stroke edge are
                    // still hit.
                    List<RecyclePool.TileHolder> hits = tileRegionManager.hit((int) (bounds.left), (int) bounds.top, (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
                    if (hits != null && !hits.isEmpty()) {
                        int count = 0;
                        for (RecyclePool.TileHolder hit : hits) {
                            // Marks the tile as holding this line before drawing, including tiles
                            // whose canvas is null.
                            updateTileData(hit.mPos, drawAction.getLineIndex());
                            Canvas canvas = hit.getCanvas();
                            if (canvas != null) {
                                canvas.save();
                                // Shifts canvas coordinates into the tile's local space, e.g. for
                                // a tile at (720, 270) a point at (800, 300) lands at (80, 30).
                                canvas.translate(-hit.getX(), -hit.getY());
                                drawObject.draw(canvas, prepare);
                                canvas.restore();
                                count++;
                            }
                        }
                        Logs.d("LongCanvasView", "命中瓦片的个数: count" + count);
                    }
                    // Called for every non-null preparation, whether or not any tile was hit.
                    drawObject.finish(prepare);
                }
            }
        }
        Logs.d("LongCanvasView", "on draw duration = " + (System.currentTimeMillis() - start));
    }

    public void getCanvasSize(RectF canvasSize) {
        if (canvasSize != null) {
            canvasSize.set(mCanvasSize);
        }
    }

    private void updateLineData(DrawAction drawAction, boolean batchMove) {
        mCacheDataManager.updateLineData(drawAction, batchMove);
    }

    private void updateTileData(int pos, long lineIndex) {
        mCacheDataManager.updateTileData(pos, lineIndex);
    }

    @Override
    public void setCanvasSize(int width, int height) {
        // Non-positive sizes are ignored, leaving the previous layout in place.
        if (width <= 0 || height <= 0) return;
        tileRegionManager.setCanvasSize(width, height);
        // Rows are rounded up so a partial last row still gets tiles, e.g. height 1000 with
        // 270-unit tiles gives ceil(3.7) = 4 rows and, with 4 columns, 16 tiles.
        double row = Math.ceil(1.0f * height / mItemHeight);
        int itemCount = (int) (row * mColumn);

        mTileLayoutManager.setCanvasHeight(mItemHeight, mColumn, itemCount);
        mCanvasSize.set(0, 0, width, height);
        mCacheDataManager.setCanvasSize(itemCount, mCanvasSize.width(), mCanvasSize.height());
    }

    @Override
    public void onSizeChanged(int w, int h) {
        int dpi = engine.getDpi();
        // The display rect is kept dpi units wide with the view's aspect ratio, e.g. dpi 1440 and
        // a 1080 by 1920 view give a height of 1440 / 1080 * 1920 = 2560.
        mDisplayRect.set(0, 0, dpi, (int) (1.0f * dpi / w * h));
    }


    @Override
    public void scrollTo(float toX, float toY) {
        // toX and toY are fractions of the scrollable range: with canvas height 5000, display
        // height 2560 and toY 0.5 the top becomes (5000 - 2560) * 0.5 = 1220; the size is kept and
        // only the origin moves.
        runOnWorkThread(() -> {
            int viewHeight = mDisplayRect.height();
            int viewWidth = mDisplayRect.width();
            float _toX = (mCanvasSize.width() - viewWidth) * toX;
            float _toY = (mCanvasSize.height() - viewHeight) * toY;
            mDisplayRect.set((int) _toX, (int) _toY, (int) _toX + viewWidth, (int) _toY + viewHeight);
            if (mTileLayoutManager != null) {
                mTileLayoutManager.scrollTo(_toY, drawGraffitiView.getHeight(), getScale());
            }
            postInvalidate();
        });
    }


    @Override
    public View getDrawView() {
        return drawGraffitiView;
    }

    @Override
    public void clear() {
        // Runs on the executor so it is ordered after pending draws; with no executor set nothing
        // happens.
        runOnWorkThread(() -> {
            onlyClear();
            postInvalidate();
        });
    }

    private void onlyClear() {
        // The flag is raised before the pool and cache are emptied and stays up until the next add
        // or reset finishes.
        isClear.set(true);
        mRecyclerPool.clearAll();
        mCacheDataManager.clear();
    }

    private boolean isBatchMove(DrawActionParams actionParams) {
        WXWBAction drawAction = actionParams.getCurrAction();
        return drawAction != null && drawAction.getPointType() == 1001;
    }

    @Override
    public void resetActions(final List<DrawActionParams> actions) {
        // Cancels delayed resets from this manager that have not yet run, so rapid resets collapse
        // into the latest one; tasks queued by addAction are not in this group and stay queued.
        if (drawingExecutor != null) {
            Logs.v(TAG,"移除任务  removeGroupTasks= " + mHashFlag);
            drawingExecutor.removeGroupTasks(mHashFlag);
        }

        // actions must be non-empty, since its first element picks the delay.
        runOnWorkThreadDelay(delayTime(actions.get(0)), new Runnable() {
            @Override
            public void run() {
                exeResetAction(actions);
            }
        });
    }

    private long delayTime(DrawActionParams drawActionParams) {
        long delayTime = 0l;
        // Point type 1002 delays 150 ms, types 1001 and 1004 delay 350 ms, and anything else,
        // including null params or a null current action, runs without delay.
        if (drawActionParams != null && drawActionParams.getCurrAction() != null) {
            WXWBAction lastAction = drawActionParams.getCurrAction();
            if (lastAction.getPointType() == 1002) {
                delayTime = 150l;
            } else if (lastAction.getPointType() == 1001 || lastAction.getPointType() == 1004) {
                delayTime = 350l;
            }
        }
        Logs.d(TAG,"delayTime  = " + delayTime);
        return delayTime;
    }

    private void exeResetAction(List<DrawActionParams> actions) {
        Logs.w(TAG,"runOnWorkThread  = " + Thread.currentThread().getName());
        // Everything is cleared first, so the list given becomes the whole new content rather than
        // an addition.
        onlyClear();
        for (DrawActionParams drawActionParams : actions) {
            List<WXWBAction> actionList = drawActionParams.getActionList();
            // Params carrying an action list replay each entry; otherwise only their last action
            // is drawn.
            if (ListUtil.isNotEmpty(actionList)) {
                for (WXWBAction action : actionList) {
                    assembleData(action, drawActionParams.getDrawableObject(), isBatchMove(drawActionParams));
                }
            } else {
                assembleData(drawActionParams.getLastAction(), drawActionParams.getDrawableObject(), isBatchMove(drawActionParams));
            }
        }
        // Lowered only after all actions are replayed.
        isClear.set(false);
        postInvalidate();
    }

    @Override
    public void addAction(DrawActionParams actionParam) {
        runOnWorkThread(() -> {
            if (actionParam != null) {
                // Unlike a reset, added actions are always drawn with batchMove false.
                if (ListUtil.isEmpty(actionParam.getActionList())) {
                    assembleData(actionParam.getLastAction(), actionParam.getDrawableObject(), false);
                } else {
                    for (WXWBAction action : actionParam.getActionList()) {
                        assembleData(action, actionParam.getDrawableObject(), false);
                    }
                }
                isClear.set(false);
                postInvalidate();
            }
        });
    }

    private void assembleData(WXWBAction action, DrawableObject object, boolean batchMove) {
        // Null actions and actions whose drawable is not a TileDrawObject are dropped without
        // drawing.
        if (action != null && object instanceof TileDrawObject) {
            DrawAction drawAction = new DrawAction();
            drawAction.setLineIndex(action.getLineIndex());
            drawAction.setLineWidth(action.getLineWidth());
            drawAction.setStrokeColor(action.getStrokeColor());
            drawAction.setDrawObject((TileDrawObject) object);

            List<DrawAction.Point> points = new ArrayList<>();
            // Builds a new point list with each point's own width and point action instead of
            // reusing the source action's list.
            for (WXWBAction.PointData pointData : action.getPointList()) {
                points.add(new DrawAction.Point(pointData.getX(), pointData.getY(), pointData.getLineWidth(), pointData.getPointAction()));
            }
            drawAction.setPointList(points);
            drawOneAction(drawAction, batchMove);
        }
    }


    @Override
    public int getScrollY() {
        return mDisplayRect.top;
    }

    public void postInvalidate() {
        // The snapshot is rebuilt before the invalidate is posted, so the next onDraw sees this
        // call's display rect and tiles.
        prepareDataBeforeDraw();
        drawGraffitiView.postInvalidate();
    }

    private void prepareDataBeforeDraw() {
        // Refreshes mScale so the snapshot carries the scale for the view's current measured
        // width.
        getScale();
        scale(mDisplayRect, 1.0f, 1.0f);
        tileList = tileRegionManager.hitWhenDraw(mDisplayRect);
        mDrawData = new ViewDataHolder(tileList == null ? null : new ArrayList<>(tileList), new Rect(mDisplayRect), mScale, isClear.get());
    }

    public ViewDataHolder getViewData() {
        // The holder uses copies of the display rect and tile list taken when the draw was
        // prepared, so a later scroll does not change what a pending draw sees.
        ViewDataHolder snapshot = mDrawData;
        // Before the first preparation there is no tile list, so onDraw paints nothing but still
        // gets the current rect.
        if (snapshot == null) {
            return new ViewDataHolder(null, new Rect(mDisplayRect), getScale(), isClear.get());
        }
        // Only the scale and clear flag are read fresh; tiles and rect come from the snapshot.
        return new ViewDataHolder(snapshot.tileList, snapshot.rect, getScale(), isClear.get());
    }


    private void scale(Rect displayRect, float scaleX, float scaleY) {
        if (displayRect != null && scaleX > 0 && scaleX > 0) {
            displayRect.left = (int) (displayRect.left * scaleX);
            displayRect.top = (int) (displayRect.top * scaleY);
            displayRect.right = (int) (displayRect.right * scaleX);
            displayRect.bottom = (int) (displayRect.bottom * scaleY);
        }
    }

    private float getScale() {
        mScale = viewToTileScale();
        return mScale;
    }

    /**
     * used to scale canvas space coordinate to self view
     */
    private float viewToTileScale() {
        int viewWidth = drawGraffitiView.getMeasuredWidth();
        int viewHeight = drawGraffitiView.getMeasuredHeight();

        int tileWidth = tileRegionManager.getWidth();
        int tileHeight = tileRegionManager.getHeight();

        float dstScale;
        // Falls back to 1 while the view is unmeasured or the region has no size yet; otherwise
        // width alone sets the scale, e.g. a 1080-pixel-wide view over a 1440-unit region gives
        // 0.75.
        if (tileWidth > 0 && tileHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            // 目前所有的瓦片 都是相邻的 所以说按照宽的比例进行缩放
            dstScale = 1.0f * viewWidth / tileWidth;
        } else {
            dstScale = 1.0f;
        }
        return dstScale;
    }

    public Bitmap getBitmapForPosition(int position) {
        RecyclePool.TileHolder holder = tryGetTileHolderForPositionByDeadline(position);
        // The holder is never null here, since a missing one is created; this needs an adapter to
        // be set.
        return holder.getBitmap();
    }

    @Override
    public void recyclerChildren(final int leftTopPos, final int rightBottomPos) {
        mRecyclerPool.recyclerChildren(leftTopPos, rightBottomPos);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public RecyclePool.TileHolder tryGetTileHolderForPositionByDeadline(final int position) {
        // Pooled holders are reused first; otherwise a new one is created with the pool's current
        // cache size and stored.
        RecyclePool.TileHolder holder = mRecyclerPool.getTileHolderByPosition(position);
        // 默认从缓存拿  获取不到 就主动创建并缓存
        if (holder == null) {
            holder = createTileHolderInternal(mItemWidth, mItemHeight, position);
            mRecyclerPool.putTileHolder(holder);
        }
        if (holder.mPos != position || holder.mFlags != 1111) {// not bound to this position, rebind.
            bindTileHolderInternal(holder, position);
        }
        return holder;
    }


    private RecyclePool.TileHolder createTileHolderInternal(int width, int height, int position) {
        RecyclePool.TileHolder vh = new RecyclePool.TileHolder(width, height, mRecyclerPool.getCacheTileHolderSize());
        mAdapter.createTileHolder(vh, position);
        return vh;
    }

    private void bindTileHolderInternal(RecyclePool.TileHolder vh, int position) {
        // The holder gets its position and grid rectangle before the adapter binds content to it.
        vh.bindData(position, createRegionRectByPos(position));
        mAdapter.bindTileHolder(vh, position);
    }

    public Rect createRegionRectByPos(int position) {
        // Positions run row by row: with 4 columns and 360 by 270 tiles, position 6 is row 1,
        // column 2, giving Rect(720, 270, 1080, 540).
        int row = position / mColumn;
        int column = position % mColumn;
        int top = row * mItemHeight;
        int left = column * mItemWidth;
        return new Rect(left, top, left + mItemWidth, top + mItemHeight);
    }

    @Override
    public void destroy() {
    }

    public boolean isEmptyTileDataByPos(int pos) {
        return mCacheDataManager.isEmptyTileDataByPos(pos);
    }

    private void runOnWorkThread(Runnable runnable) {
        // Tasks are silently dropped when no executor has been set.
        if (drawingExecutor != null) {
            drawingExecutor.submitTask(runnable);
        }
    }

    private void runOnWorkThreadDelay(long delay, Runnable runnable) {
        if (drawingExecutor != null) {
            // Grouped under mHashFlag so resetActions can cancel it before it runs.
            drawingExecutor.submitTaskToGroupDelay(mHashFlag, delay, runnable);
        }
    }


    /**
     * Immutable bundle handed from the executor thread to onDraw: visible tiles, display rect,
     * scale and clear flag.
     */
    private static final class ViewDataHolder {
        private final List<RecyclePool.TileHolder> tileList;
        private final Rect rect;
        private final float scale;
        private final boolean isClear;

        public ViewDataHolder(List<RecyclePool.TileHolder> tileList, Rect rect, float scale, boolean isClear) {
            this.tileList = tileList;
            this.rect = rect;
            this.scale = scale;
            this.isClear = isClear;
        }
    }

    /**
     * View that paints the tiles chosen by the manager's latest snapshot; it keeps no drawing
     * state of its own.
     */
    public static class DrawGraffitiView extends View {

        private final TileViewManager tileViewManager;

        private DrawGraffitiView(Context context, TileViewManager tileViewManager) {
            super(context);
            this.tileViewManager = tileViewManager;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Logs.w(TAG,"DrawGraffitiView 的  onDraw 方法");
            long start = System.currentTimeMillis();
            int count = 0;
            // Reads one snapshot at the start so every tile in this pass uses the same rect and
            // scale.
            ViewDataHolder viewData = tileViewManager.getViewData();
            List<RecyclePool.TileHolder> holders = viewData.tileList;
            Rect displayRect = viewData.rect;
            float scale = viewData.scale;
            if (holders != null) {
                for (RecyclePool.TileHolder holder : holders) {
                    if (holder != null) {
                        canvas.save();
                        // Scale is applied before the translate, so the shift by the display top
                        // is in canvas units and becomes top * scale pixels, e.g. top 1220 at
                        // scale 0.75 moves content up 915 pixels; there is no horizontal shift.
                        canvas.scale(scale, scale);
                        canvas.translate(0, -displayRect.top);
                        // Only tiles whose draw returns true are counted in the log.
                        if (holder.draw(canvas, displayRect)) {
                            count++;
                        }
                        canvas.restore();
                    }
                }
            }
            Logs.e(TAG," on draw 绘制瓦片的个数: count" + count + " duration = " + (System.currentTimeMillis() - start));
        }
    }
}
