/*
 * Keeps the whiteboard's drawables in two stores guarded by the view's own lock: a stroke list and
 * an ordered shape map. A separate temporary layer sits beside them. Update, reset, delete and
 * clear calls change those stores and then call postInvalidate, so they can come from any thread.
 * onDraw copies the stores under the lock and paints strokes in an offscreen layer, then shapes
 * above them, then the temporary layer. Sub canvases live in a map keyed by canvas id with its own
 * lock; each is registered at once and laid out as a child on the main thread.
 */
package com.evrirex.lib.graffiti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrirex.lib.graffiti.EngineViewInterface;
import com.evrirex.lib.graffiti.LoadImageManager;
import com.evrirex.lib.graffiti.LocalCanvasSize;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.draw.shape.basic.ImageShape;
import com.evrirex.lib.graffiti.entity.DrawActionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A whiteboard canvas: the stroke layer, the shape layer over it and the temporary point on top.
 * The main canvas (id 0) also holds the sub canvases the teacher opens on it. Its drawing methods
 * run on the main thread.
 */
public class CanvasView extends FrameLayout implements EngineViewInterface {

    /**
     * Stroke drawables in draw order. updateGraffiti skips a drawable that is already present;
     * resetGraffiti adds what it is given without that check.
     */
    private final List<DrawableObject> graffiti = new ArrayList<>();
    /**
     * Keyed by drawable, so a repeated update keeps one entry. A LinkedHashMap keeps first-insert
     * order, which is the draw order, so updating an existing shape does not move it to the top.
     */
    private final LinkedHashMap<DrawableObject, DrawActionParams> shapes = new LinkedHashMap<>();
    private final RealTimeDrawLayer tempLayer = new RealTimeDrawLayer();
    /**
     * Guarded by its own monitor rather than by this, so sub canvas lookups do not wait on stroke
     * and shape updates.
     */
    private final Map<Integer, SubCanvasView> subCanvasViews = new HashMap<>();
    /**
     * Sub canvas layout is posted here because child views may only be added, moved or removed on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Never below 1; see setContentHeightScale.
     */
    private float contentHeightScale = 1f;
    /**
     * getCanvasViewById compares requested ids against this value.
     */
    private int canvasId;

    public CanvasView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default, and this view paints everything in onDraw.
        setWillNotDraw(false);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public int getCanvasId() {
        return canvasId;
    }

    void setCanvasId(int canvasId) {
        this.canvasId = canvasId;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the main canvas reports its size; sub canvases are children sized from their own
        // canvas info.
        if (!(this instanceof SubCanvasView)) {
            LocalCanvasSize.sdkInner().setSize(w, h);
        }
    }

    public synchronized int getGraffitiCount() {
        return graffiti.size();
    }

    public synchronized int getShapeCount() {
        return shapes.size();
    }

    public synchronized void updateGraffiti(DrawActionParams params) {
        // A drawable already in the list is not added twice, but the redraw is requested either
        // way.
        if (params != null && params.getDrawableObject() != null && !graffiti.contains(params.getDrawableObject())) {
            graffiti.add(params.getDrawableObject());
        }
        // postInvalidate, unlike invalidate, may be called off the main thread; it schedules
        // onDraw there.
        postInvalidate();
    }

    public synchronized void resetGraffiti(List<DrawActionParams> list) {
        graffiti.clear();
        if (list != null) {
            for (DrawActionParams params : list) {
                if (params != null && params.getDrawableObject() != null) {
                    graffiti.add(params.getDrawableObject());
                }
            }
        }
        postInvalidate();
    }

    public synchronized void clearGraffiti() {
        graffiti.clear();
        postInvalidate();
    }

    public synchronized void updateShape(DrawActionParams params) {
        if (params != null && params.getDrawableObject() != null) {
            DrawableObject object = params.getDrawableObject();
            if (object instanceof ImageShape) {
                ((ImageShape) object).setOnImageReady(new LoadImageManager.OnImageReady() {
                    @Override
                    public void onReady(android.graphics.drawable.Drawable drawable) {
                        postInvalidate();
                    }
                });
            }
            shapes.put(object, params);
        }
        postInvalidate();
    }

    public synchronized void updateShapeList(List<DrawActionParams> list) {
        if (list != null) {
            for (DrawActionParams params : list) {
                // Each call takes the lock on this again, which works because Java monitors are
                // reentrant.
                updateShape(params);
            }
        }
        postInvalidate();
    }

    public synchronized void resetShape(List<DrawActionParams> list) {
        shapes.clear();
        updateShapeList(list);
    }

    public synchronized void deleteShape(DrawActionParams params) {
        if (params != null) {
            // Params whose drawable is null or not in the map remove nothing.
            shapes.remove(params.getDrawableObject());
        }
        postInvalidate();
    }

    public synchronized void deleteShapeList(List<DrawActionParams> list) {
        if (list != null) {
            for (DrawActionParams params : list) {
                if (params != null) {
                    shapes.remove(params.getDrawableObject());
                }
            }
        }
        postInvalidate();
    }

    public void invalidateShape() {
        postInvalidate();
    }

    /** Shows the pen tip or the pointer until the next one (isLaserPointer is for the log). */
    public void drawTempPoint(DrawActionParams params, boolean isLaserPointer) {
        // Each call replaces the previous point, so only one is shown. Null params, or params
        // without a drawable, clear it. This method does not lock on this, because the temporary
        // layer has its own lock.
        List<DrawableObject> list = new ArrayList<>();
        if (params != null && params.getDrawableObject() != null) {
            list.add(params.getDrawableObject());
        }
        tempLayer.setObjects(list);
        postInvalidate();
    }

    /**
     * Empties strokes, shapes and the temporary point; sub canvases are left in place.
     */
    public synchronized void clear() {
        graffiti.clear();
        shapes.clear();
        tempLayer.clear();
        postInvalidate();
    }

    public void clearAll() {
        clear();
    }

    /** How much taller than the view its content is (1 for a single screen). */
    public void setContentHeightScale(float scale) {
        // Values below 1 are raised to 1: for example, 0.5 becomes 1, which leaves a scroll range
        // of 0.
        contentHeightScale = Math.max(1f, scale);
    }

    /** Scrolls by fractions (0..1) of the part of the content out of view. */
    public void scrollContent(float xRatio, float yRatio) {
        // The scroll range is the extra height. A 1000 px view at scale 3 can scroll 2000 px, and
        // yRatio 0.25 gives scrollY 500. Ratios outside 0..1 are clamped, so 1.5 gives 2000.
        int range = (int) (getHeight() * (contentHeightScale - 1f));
        scrollTo(0, (int) (Math.max(0f, Math.min(1f, yRatio)) * range));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<DrawableObject> strokes;
        List<DrawableObject> shapeList;
        // Copies are taken under the lock so the slower drawing below does not hold it and block
        // updates from other threads. Changes made after the copy show on the next draw.
        synchronized (this) {
            strokes = new ArrayList<>(graffiti);
            shapeList = new ArrayList<>(shapes.keySet());
        }
        // strokes on their own layer, so the eraser clears strokes only
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight() + getScrollY(), null);
        for (DrawableObject object : strokes) {
            object.draw(canvas);
        }
        // Compositing the layer at this point puts every stroke beneath the shapes.
        canvas.restoreToCount(layer);
        for (DrawableObject object : shapeList) {
            object.draw(canvas);
        }
        // Drawn last so the pen tip or pointer is always on top.
        tempLayer.onDraw(canvas);
    }

    @Override
    public CanvasView getCanvasViewById(int id) {
        // Ids that match neither this canvas nor a registered sub canvas give null.
        if (id == canvasId) {
            return this;
        }
        synchronized (subCanvasViews) {
            return subCanvasViews.get(id);
        }
    }

    @Override
    public void createOrUpdateSubCanvasView(final WXWBAction.CanvasInfo info, final Runnable done, boolean[] create) {
        if (info == null) {
            return;
        }
        final boolean isNew;
        synchronized (subCanvasViews) {
            // Registering synchronously lets create[0] report a new view right away. It also lets
            // a second call for the same id reuse the view before the posted layout has run.
            isNew = !subCanvasViews.containsKey(info.getCanvasId());
            if (isNew) {
                SubCanvasView view = new SubCanvasView(getContext());
                view.setCanvasId(info.getCanvasId());
                subCanvasViews.put(info.getCanvasId(), view);
            }
        }
        // create is an out parameter; a null or empty array is ignored.
        if (create != null && create.length > 0) {
            create[0] = isNew;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SubCanvasView view;
                synchronized (subCanvasViews) {
                    view = subCanvasViews.get(info.getCanvasId());
                }
                // The sub canvas may have been deleted before this ran; then nothing is laid out
                // and done is not called.
                if (view == null) {
                    return;
                }
                // The size is read when the post runs rather than when the call was made.
                int w = getWidth();
                int h = getHeight();
                // Canvas info is in fractions of this view. With a 1000 × 600 view, width 0.5 and
                // x 0.2 give a 500 px wide child at left margin 200.
                LayoutParams params = new LayoutParams((int) (info.getWidth() * w), (int) (info.getHeight() * h));
                params.leftMargin = (int) (info.getX() * w);
                params.topMargin = (int) (info.getY() * h);
                view.updateDecoration(info);
                view.setCanvasInfo(info);
                // The view is added the first time; after that only its layout params change.
                if (view.getParent() == null) {
                    addView(view, params);
                } else {
                    view.setLayoutParams(params);
                }
                // done runs on the main thread, after the view has its new place.
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    @Override
    public void deleteSubCanvasView(WXWBAction.CanvasInfo info) {
        if (info == null) {
            return;
        }
        final SubCanvasView view;
        synchronized (subCanvasViews) {
            // Removed from the map at once, so lookups stop finding it even before the view leaves
            // the screen.
            view = subCanvasViews.remove(info.getCanvasId());
        }
        if (view != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeView(view);
                }
            });
        }
    }
}
