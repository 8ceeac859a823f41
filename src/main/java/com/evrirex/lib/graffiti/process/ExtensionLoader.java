/*
 * Keeps one extension per factory for a single board and makes each on first use. load asks the
 * engine's factory manager which factory matches a message, and returns that factory's extension,
 * creating and attaching it when none exists. init must run before any extension is made, because
 * attach passes the render and data servers held at that moment.
 */
package com.evrirex.lib.graffiti.process;

import com.evrirex.lib.graffiti.WXTGraffitiEngineImpl;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.DataServer;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.core.RenderServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives a board one extension per factory, made the first time a message needs it.
 */
public class ExtensionLoader {

    private final WXTGraffitiEngineImpl engine;
    /**
     * Keyed by factory, in the order the extensions were made; getAllExtensions returns them in
     * that order.
     */
    private final Map<ExtensionFactory, Extension> extensions = new LinkedHashMap<>();
    private RenderServer renderServer;
    private DataServer dataServer;

    public ExtensionLoader(WXTGraffitiEngineImpl engine) {
        this.engine = engine;
    }

    /**
     * preload: factories whose extensions are made at once (may be null).
     */
    public void init(RenderServer renderServer, DataServer dataServer, List<ExtensionFactory> preload) {
        // The servers are stored before preloading, so preloaded extensions are attached with
        // them.
        this.renderServer = renderServer;
        this.dataServer = dataServer;
        if (preload != null) {
            for (ExtensionFactory factory : preload) {
                get(factory);
            }
        }
    }

    public synchronized Extension load(WXWBAction action) {
        // A null result means that no factory matches the message, so no extension handles it.
        ExtensionFactory factory = engine.getExtensionFactoryManager().hit(action);
        return factory == null ? null : get(factory);
    }

    private synchronized Extension get(ExtensionFactory factory) {
        Extension extension = extensions.get(factory);
        // An extension is made once per factory and reused after that. When create returns null,
        // nothing is cached and the next message tries again.
        if (extension == null) {
            extension = factory.create();
            if (extension != null) {
                extension.attach(engine, renderServer, dataServer);
                extensions.put(factory, extension);
            }
        }
        return extension;
    }

    public synchronized List<Extension> getAllExtensions() {
        // Returns a copy, so callers can walk the list while other messages add extensions.
        return new ArrayList<>(extensions.values());
    }
}
