/*
 * Holds its own copy of a list of drawables under the layer's lock and draws them in list order
 * through drawAllObjects. Each subclass decides in onDraw how and when to paint them.
 */
package com.evrirex.lib.graffiti.view;

import android.graphics.Canvas;

import com.evrirex.lib.graffiti.draw.DrawableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of drawables the canvas view draws in one pass.
 */
public abstract class BaseDrawLayer {

    private final List<DrawableObject> objects = new ArrayList<>();

    public synchronized void setObjects(List<DrawableObject> list) {
        objects.clear();
        if (list != null) {
            objects.addAll(list);
        }
    }

    public synchronized void clear() {
        objects.clear();
    }

    public synchronized boolean isEmpty() {
        return objects.isEmpty();
    }

    /**
     * Null entries are skipped. The shared lock keeps setObjects or clear from swapping the list
     * while a draw is iterating it.
     */
    protected synchronized void drawAllObjects(Canvas canvas) {
        for (DrawableObject object : objects) {
            if (object != null) {
                object.draw(canvas);
            }
        }
    }

    public abstract void onDraw(Canvas canvas);
}
