/*
 * Front object of the whiteboard engine. It owns the settings, UI customisation, image loading,
 * drawable factory and extension factory, and it passes itself to a MultiBoardProcess. The add,
 * clear and turn-page calls only forward to that process. Messages come in either already parsed
 * or as bytes through actionForData, which tags them with a room key. The canvas view is created
 * lazily on its first request, and the tile size read through getDpi and getRatio can only be
 * changed to positive values.
 */
package com.evrirex.lib.graffiti;

import android.content.Context;

import com.evrirex.lib.graffiti.draw.DrawableOBJFactory;
import com.evrirex.lib.graffiti.process.ExtensionFactoryManager;
import com.evrirex.lib.graffiti.process.MultiBoardProcess;
import com.evrirex.lib.graffiti.view.CanvasView;

import java.io.IOException;
import java.util.List;

/**
 * The whiteboard engine: messages go to the board of their canvas, whose pipes keep the history
 * and draw on the canvas view.
 */
public class WXTGraffitiEngineImpl implements WXTGraffitiEngine {

    /**
     * Listener whose callbacks do nothing. It is held whenever no listener is set, so getListener
     * never returns null and callers need no null check.
     */
    private static final Listener NO_LISTENER = new Listener() {
        @Override
        public void onUnSupportActionList(List<WXWBAction> actions, boolean isFirst) {
        }

        @Override
        public void onGraffitiStackUpdate(boolean canUndo, boolean canRedo) {
        }
    };

    private final Context context;
    private final String uid;
    private final Setting setting = new Setting();
    private final CustomUI customUI = new CustomUI();
    private final LoadImageManager loadImageManager = new LoadImageManager();
    private final DrawableOBJFactory drawableOBJFactory = new DrawableOBJFactory();
    private final ExtensionFactoryManager extensionFactoryManager = new ExtensionFactoryManager();
    private final MultiBoardProcess process;
    /**
     * Volatile because it can be replaced on one thread while another reads it; it is never null.
     */
    private volatile Listener listener = NO_LISTENER;
    private CanvasView engineView;
    /** Width of the tiled canvas in its own units and its width / height ratio. */
    private int dpi = 1440;
    /**
     * With the defaults the canvas is 1440 units wide and 1440 / (4/3) = 1080 units high.
     */
    private float ratio = 4f / 3f;

    public WXTGraffitiEngineImpl(Context context, String uid) {
        this.context = context;
        this.uid = uid == null ? "" : uid;
        // Created last, after context and uid are set, because the process receives this engine
        // while it is still being constructed; the field initializers above have already run by
        // this point.
        this.process = new MultiBoardProcess(this);
    }

    @Override
    public WXWBAction actionForData(byte[] data, String key) throws IOException {
        return WXWBAction.parseFrom(data, key);
    }

    @Override
    public void addAction(WXWBAction action) {
        process.addAction(action);
    }

    @Override
    public void addActions(List<WXWBAction> actions, boolean ignoreHitCallback) {
        process.addAction(actions, ignoreHitCallback);
    }

    @Override
    public void clear() {
        process.clear();
    }

    @Override
    public void clearAndTurnPage() {
        process.clearAndTurnPage();
    }

    @Override
    public synchronized EngineViewInterface getEngineView() {
        // Built once and then kept. With a null context no view can be made, so every call returns
        // null.
        if (engineView == null && context != null) {
            engineView = new CanvasView(context);
        }
        return engineView;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener == null ? NO_LISTENER : listener;
    }

    public Listener getListener() {
        return listener;
    }

    @Override
    public void setImageLoader(ImageLoader imageLoader) {
        loadImageManager.setImageLoader(imageLoader);
    }

    public Setting getSetting() {
        return setting;
    }

    public String getUid() {
        return uid;
    }

    public CustomUI getCustomUI() {
        return customUI;
    }

    public LoadImageManager getLoadImageManager() {
        return loadImageManager;
    }

    public DrawableOBJFactory getDrawableOBJFactory() {
        return drawableOBJFactory;
    }

    public ExtensionFactoryManager getExtensionFactoryManager() {
        return extensionFactoryManager;
    }

    public int getDpi() {
        return dpi;
    }

    public float getRatio() {
        return ratio;
    }

    public void setTileConfig(int dpi, float ratio) {
        // Non-positive values are rejected as a pair, so a call such as setTileConfig(0, 1.5f)
        // keeps both old values.
        if (dpi > 0 && ratio > 0) {
            this.dpi = dpi;
            this.ratio = ratio;
        }
    }
}
