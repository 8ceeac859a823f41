package com.evrirex.lib.graffiti;

import com.evrirex.lib.graffiti.view.CanvasView;

/**
 * The view the engine draws in: the main canvas and the sub canvases the teacher opens on it.
 */
public interface EngineViewInterface {

    /** The canvas of a board; 0 is the main canvas. */
    CanvasView getCanvasViewById(int canvasId);

    void clear();

    /**
     * Adds the sub canvas the info names or updates its place and look; create[0] tells at once
     * whether it is new, and done runs on the main thread when the view is in place.
     */
    void createOrUpdateSubCanvasView(WXWBAction.CanvasInfo canvasInfo, Runnable done, boolean[] create);

    void deleteSubCanvasView(WXWBAction.CanvasInfo canvasInfo);

    /** Receives what the user draws, as fractions of the canvas (1 down, 2 move, 3 up). */
    interface ProduceCallBack {
        void onGraffitiUpdate(int viewIndex, int action, float x, float y);
    }
}
