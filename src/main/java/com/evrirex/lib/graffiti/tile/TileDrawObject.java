/*
 * Base class for drawable objects that draw in three steps. prepare takes a pooled Preparation,
 * stores the canvas size in it and lets the subclass fill in bounds and params through onPrepare.
 * draw passes the Preparation to onDraw. finish runs onFinish, wipes the bounds and params and
 * puts the Preparation back in the pool. Each prepare should be matched by a finish so instances
 * are reused, and a Preparation must not be used after finish because the next prepare may hand it
 * out again.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.evrirex.lib.graffiti.draw.DrawableObject;

import java.util.LinkedList;

public abstract class TileDrawObject extends DrawableObject {
    private final LinkedList<Preparation> preparationCache = new LinkedList<>();

    public final Preparation prepare(DrawAction drawAction, float width, float height) {
        // An index of -1 stands for no particular index.
        return prepare(drawAction, -1, width, height);
    }

    public Preparation prepare(DrawAction drawAction, int index, float width, float height) {
        Preparation preparation = obtainPreparation();
        preparation.canvasWidth = width;
        preparation.canvasHeight = height;
        onPrepare(preparation, drawAction, index);
        return preparation;
    }

    public Preparation prepareList(DrawAction drawAction, float width, float height) {
        Preparation preparation = obtainPreparation();
        preparation.canvasWidth = width;
        preparation.canvasHeight = height;
        // prepareList calls the two-argument onPrepare, which does nothing unless a subclass
        // overrides it.
        onPrepare(preparation, drawAction);
        return preparation;
    }

    private Preparation obtainPreparation() {
        Preparation preparation = preparationCache.pollFirst();
        // A new Preparation is created only when the pool is empty.
        return preparation == null ? new Preparation() : preparation;
    }

    public final void draw(Canvas canvas, Preparation preparation) {
        onDraw(canvas, preparation);
    }

    public final void finish(Preparation preparation) {
        if (preparation != null) {
            onFinish(preparation);
            // recycle clears bounds and params but not the canvas size; the next prepare
            // overwrites the size before onPrepare runs.
            preparation.recycle();
            // Taking from the head and returning to the tail reuses instances in first-in,
            // first-out order.
            preparationCache.addLast(preparation);
        }
    }

    protected abstract void onDraw(Canvas canvas, Preparation preparation);

    protected void onFinish(Preparation preparation) {

    }

    protected abstract void onPrepare(Preparation preparation, DrawAction drawAction, int index);

    public void onPrepare(Preparation preparation, DrawAction action) {

    }

    protected float relativePixel(Preparation preparation, float dp) {
        // This scales by canvas width, the same as relativeX, so dp is a fraction of the width:
        // width 1080 and 0.01 give 10.8.
        return preparation.canvasWidth * dp;
    }

    protected float relativeX(Preparation preparation, float percentX) {
        return preparation.canvasWidth * percentX;
    }

    protected float relativeY(Preparation preparation, float percentY) {
        return preparation.canvasHeight * percentY;
    }

    public static final class Preparation {
        private final RectF bounds = new RectF();
        private final SparseArray<Object> params = new SparseArray<Object>();
        private float canvasHeight, canvasWidth;

        private Preparation() {
        }

        public void addParam(int key, Object object) {
            params.put(key, object);
        }

        @SuppressWarnings("unchecked")
        public <T> T getParam(int key) {
            T ret = null;
            try {
                // The cast is unchecked, so a key of the wrong type shows up as a
                // ClassCastException where the caller uses the result. A missing key gives null.
                ret = (T) params.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        public <T> T getParam(int key, Class<T> clazz) {
            // clazz.cast throws at once when the type does not match, and lets null through.
            return clazz.cast(params.get(key));
        }

        public RectF getBounds() {
            return bounds;
        }

        public void setBounds(float left, float top, float right, float bottom) {
            bounds.set(left, top, right, bottom);
        }

        public float getCanvasHeight() {
            return canvasHeight;
        }

        public float getCanvasWidth() {
            return canvasWidth;
        }

        private void recycle() {
            bounds.setEmpty();
            params.clear();
        }
    }

    public void draw(Canvas canvas, Preparation preparation, Rect visibleBounds) {
        // This overload goes to the three-argument onDraw, which draws nothing by default; it does
        // not call the abstract two-argument onDraw.
        onDraw(canvas, preparation, visibleBounds);
    }

    public void onDraw(Canvas canvas, Preparation preparation, Rect visibleBounds) {

    }

}
