package com.evrirex.lib.graffiti.core;

import com.evrirex.lib.graffiti.WXTGraffitiEngineImpl;

/**
 * A handler of one kind of whiteboard message on one board, given the engine and the board's data
 * and render servers when it is loaded.
 */
public abstract class Extension {

    protected WXTGraffitiEngineImpl engine;
    protected DataServer dataServer;
    protected RenderServer renderServer;

    public void attach(WXTGraffitiEngineImpl engine, RenderServer renderServer, DataServer dataServer) {
        this.engine = engine;
        this.renderServer = renderServer;
        this.dataServer = dataServer;
    }

    public abstract void actionPerformed(ActionEvent event);
}
