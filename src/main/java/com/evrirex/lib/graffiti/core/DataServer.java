package com.evrirex.lib.graffiti.core;

import com.evrirex.lib.graffiti.process.HistoryStackManager;

/**
 * A board's data: the history of its strokes and of its shapes.
 */
public interface DataServer {
    HistoryStackManager getGraffitiHistoryStack();

    HistoryStackManager getShapeHistoryStack();
}
