/*
 * Holds the graffiti and shape history stacks passed at construction and returns those same
 * instances from its getters. Because both fields are final, a server never swaps its stacks.
 */
package com.evrirex.lib.graffiti.process;

import com.evrirex.lib.graffiti.core.DataServer;

/**
 * 图层数据服务默认的实现
 */

public class DefaultDataServer implements DataServer {

    private final HistoryStackManager graffitiHistoryStack;
    private final HistoryStackManager shapeHistoryStack;

    public DefaultDataServer(HistoryStackManager graffitiHistoryStack, HistoryStackManager shapeHistoryStack) {
        this.graffitiHistoryStack = graffitiHistoryStack;
        this.shapeHistoryStack = shapeHistoryStack;
    }


    @Override
    public HistoryStackManager getGraffitiHistoryStack() {
        return graffitiHistoryStack;
    }

    @Override
    public HistoryStackManager getShapeHistoryStack() {
        return shapeHistoryStack;
    }
}
