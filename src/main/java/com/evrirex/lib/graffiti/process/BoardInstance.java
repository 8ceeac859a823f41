/*
 * Represents one canvas. It owns separate graffiti and shape history stacks, shares them through a
 * DefaultDataServer, and renders through a view that is looked up again on demand. Incoming
 * actions flow addAction, then performDo, then the extension the loader picks for the action, and
 * the event's accepted flag comes back. Page turns and sync renders are broadcast to every loaded
 * extension. clear empties both stacks at once and clears the view later through post.
 */
package com.evrirex.lib.graffiti.process;

import com.evrirex.lib.graffiti.WXTGraffitiEngineImpl;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.DataServer;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.RenderServer;
import com.evrirex.lib.graffiti.utils.XesLog;
import com.evrirex.lib.graffiti.view.CanvasView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 一个画布实例
 */

public class BoardInstance {

    /**
     * Id passed to the engine's view to find this board's CanvasView.
     */
    private final int myCanvasId;
    /**
     * Weak, so the board does not keep the view alive; viewProvider replaces it when needed.
     */
    private WeakReference<CanvasView> canvasViewRef;
    private final DefaultRenderServer.ViewProvider viewProvider;
    private WXTGraffitiEngineImpl engine;
    private ExtensionLoader extensionLoader;
    private HistoryStackManager graffitiStack;
    private HistoryStackManager shapeStack;

    private DataServer dataServer;
    private RenderServer renderServer;

    public BoardInstance(final int myCanvasId, final WXTGraffitiEngineImpl engine) {
        this.myCanvasId = myCanvasId;
        this.engine = engine;

        graffitiStack = new HistoryStackManager();
        shapeStack = new HistoryStackManager();
        dataServer = new DefaultDataServer(graffitiStack, shapeStack);
        viewProvider = new DefaultRenderServer.ViewProvider() {

            @Override
            public CanvasView getView() {

                // 弱引用已被回收或视图已脱离父布局时，重新获取画布视图
                if (canvasViewRef == null || canvasViewRef.get() == null || canvasViewRef.get().getParent() == null) {
                    canvasViewRef = new WeakReference<>(engine.getEngineView().getCanvasViewById(myCanvasId));
                }

                return canvasViewRef.get();
            }
        };
        renderServer = new DefaultRenderServer(viewProvider);
        extensionLoader = new ExtensionLoader(engine);
        // init runs only after both servers exist, because it receives them.
        extensionLoader.init(renderServer, dataServer, null);
    }

    public boolean addAction(WXWBAction action, final boolean needCallBack) {

        return performDo(action, needCallBack);
    }


    /**
     * The stacks are cleared right away on the caller's thread, while clearAll is queued through
     * post to run on the view's thread. If the view lookup returns null, only the data is cleared.
     */
    public void clear() {

        if (graffitiStack != null) {
            graffitiStack.clear();
        }

        if (shapeStack != null) {
            shapeStack.clear();
        }

        if (viewProvider != null) {
            final CanvasView cv = viewProvider.getView();
            if (cv != null) {
                cv.post(new Runnable() {
                    @Override
                    public void run() {
                        cv.clearAll();
                    }
                });
            }
        }
    }

    /**
     * Data is cleared before TURN_PAGE goes out, so extensions receive the notice after the stacks
     * are already empty.
     */
    public void clearAndTurnPage() {
        clear();
        notifyExtensionNotification(ActionEvent.Notification.TURN_PAGE);
    }

    public Extension getExtension(WXWBAction action) {

        return extensionLoader.load(action);
    }

    private void notifyExtensionNotification(ActionEvent.Notification notification) {
        if (extensionLoader != null) {
            final List<Extension> extensions = extensionLoader.getAllExtensions();
            if (extensions != null) {
                for (Extension ex : extensions) {

                    // Each extension receives its own new notification event.
                    ex.actionPerformed(ActionEvent.newNotificationEvent(notification));
                }
            }
        }
    }


    /**
     * Returns false when no extension matches the action. If the extension throws, the error is
     * logged and accepted stays true; for example, a throwing pipe still reports true to
     * addAction.
     */
    private boolean performDo(WXWBAction action, boolean needCallback) {
        Extension ex = getExtension(action);
        boolean accepted = true;
        if (ex != null) {
            if (XesLog.isEnabled()) {
                XesLog.i("数据解析命中扩展:" + ex.getClass().getSimpleName());
            }
            try {
                ActionEvent event = ActionEvent.newSignalEvent(action, needCallback);
                ex.actionPerformed(event);

                // The result is read from the event after actionPerformed returns, so the
                // extension sets it during the call.
                accepted = event.getResult().isAccepted();
            } catch (Exception e) {
                XesLog.e("扩展内部发生异常:" + ex.getClass(), e);
                e.printStackTrace();
            }
        } else {
            accepted = false;
        }

        return accepted;
    }


    /**
     * Does nothing while the render server has no canvas action.
     */
    public void invalidateShape() {
        RenderServer.CanvasAction ca = renderServer.getCanvasAction();
        if (ca != null) {
            ca.invalidateShape();
        }
    }

    public HistoryStackManager getGraffitiStack() {
        return graffitiStack;
    }

    public void notifySyncRender() {
        notifyExtensionNotification(ActionEvent.Notification.SYNC_RENDER);
    }

    /**
     * Repaints the view from the current contents of both stacks.
     */
    public void resetAll() {
        DataAndRenderUtils.resetAll(viewProvider.getView(), dataServer);
    }
}
