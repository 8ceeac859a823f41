/*
 * Gives an extension the board's drawing surface: it can add, find and remove views on one of
 * three named levels, and reach the canvas operations for temporary points, shapes and strokes.
 * The view methods appear both on this interface and on the nested ViewAction, and the canvas
 * operations are only reachable through getCanvasAction.
 */
package com.evrirex.lib.graffiti.core;

import android.view.View;

import com.evrirex.lib.graffiti.entity.DrawActionParams;

import java.util.List;

/**
 * A board's drawing: views added over the canvas and the canvas actions.
 */
public interface RenderServer {

    /**
     * Names the level a view is added on; how the levels are stacked is left to the
     * implementation.
     */
    enum Level {
        BOTTOM, MIDDLE, TOP
    }

    void addView(Level level, View view);

    <T extends View> T findViewById(int id);

    void removeView(View view);

    ViewAction getViewAction();

    CanvasAction getCanvasAction();

    interface ViewAction {
        void addView(Level level, View view);

        <T extends View> T findViewById(int id);

        void removeView(View view);
    }

    interface CanvasAction {
        /**
         * The flag tells the implementation whether the point is the laser pointer or another
         * temporary point.
         */
        void drawTempPoint(DrawActionParams actionParams, boolean isLaserPointer);

        void invalidateShape();

        void deleteShape(DrawActionParams actionParams);

        void deleteShapeList(List<DrawActionParams> actionParams);

        void updateShape(DrawActionParams actionParams);

        void updateShapeList(List<DrawActionParams> actionParams);

        void clear();

        void resetGraffiti(List<DrawActionParams> drawActionList);

        void resetShape(List<DrawActionParams> drawActionList);

        void updateGraffiti(DrawActionParams actionParams);

        void clearGraffiti();
    }
}
