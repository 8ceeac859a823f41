/*
 * Forwards canvas drawing and child-view requests to a CanvasView obtained from a ViewProvider,
 * handing each change to MainHandler so it runs on the main thread. Two shared anonymous objects
 * hold the logic: canvasAction for shape and graffiti updates, and viewAction for adding, finding
 * and removing child views, which the server's own view methods also delegate to. Every call asks
 * the provider for the view again, and when no view is available the request is dropped rather
 * than queued. Posted requests return before the view has changed, while findViewById answers
 * straight away on the calling thread.
 */
package com.evrirex.lib.graffiti.process;

import android.view.View;

import com.evrirex.lib.graffiti.core.RenderServer;
import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.utils.MainHandler;
import com.evrirex.lib.graffiti.view.CanvasView;

import java.util.List;

/**
 * 涂鸦服务对外提供的渲染接口的默认实现
 */
public class DefaultRenderServer implements RenderServer {
    /**
     * 主 Handler，用来将任务切到主线程
     */
    private final MainHandler mainHandler = new MainHandler();
    /**
     * 主画布布局 View 的提供者
     */
    private final ViewProvider viewProvider;

    /**
     * 将 View 渲染操作切换到主线程，见 {@link CanvasAction}
     */
    private final CanvasAction canvasAction = new CanvasAction() {
        // The view is looked up on the calling thread and captured by the posted task, so the draw
        // targets that instance even if the provider returns a different view before the task
        // runs.
        @Override
        public void drawTempPoint(final DrawActionParams actionParams, final boolean isCommit) {
            CanvasView view = getView();
            // A missing view drops the request outright; nothing is stored to be replayed once a
            // view appears, and the same holds for every method below.
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.drawTempPoint(actionParams, isCommit);
                }
            });
        }

        @Override
        public void invalidateShape() {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.invalidateShape();
                }
            });
        }

        @Override
        public void deleteShape(final DrawActionParams actionParams) {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.deleteShape(actionParams);
                }
            });
        }

        // The list object itself is captured, not a snapshot, so changes made to it before the
        // posted task runs are what the view receives.
        @Override
        public void deleteShapeList(final List<DrawActionParams> actionParams) {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.deleteShapeList(actionParams);
                }
            });
        }

        @Override
        public void updateShape(final DrawActionParams actionParams) {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.updateShape(actionParams);
                }
            });
        }

        @Override
        public void updateShapeList(final List<DrawActionParams> actionParams) {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.updateShapeList(actionParams);
                }
            });
        }

        @Override
        public void clear() {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.clear();
                }
            });
        }

        // Same flow as the other actions: resolve the view now, then pass the whole list to it on
        // the main thread.
        @Override
        public void resetGraffiti(final List<DrawActionParams> drawActionList) {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.resetGraffiti(drawActionList);
                }
            });
        }

        @Override
        public void resetShape(final List<DrawActionParams> drawActionList) {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.resetShape(drawActionList);
                }
            });
        }

        @Override
        public void updateGraffiti(final DrawActionParams actionParams) {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.updateGraffiti(actionParams);
                }
            });
        }

        @Override
        public void clearGraffiti() {
            CanvasView view = getView();
            if (view == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.clearGraffiti();
                }
            });
        }
    };

    /**
     * View-management counterpart of canvasAction; the server's addView, findViewById and
     * removeView all route through this single instance.
     */
    private final ViewAction viewAction = new ViewAction() {
        @Override
        public void addView(Level level, final View view) {
            // Declared final so the anonymous Runnable can capture it; the view resolved here is
            // the one the child is later added to.
            final CanvasView canvasView = getView();
            if (canvasView == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    canvasView.addView(view);
                }
            });
        }

        // Runs on the calling thread rather than being posted, because a posted task could not
        // hand a result back; returns null when there is no canvas view or no match.
        @Override
        public <T extends View> T findViewById(int id) {
            CanvasView canvasView = getView();
            if (canvasView == null) {
                return null;
            }

            return canvasView.<T>findViewById(id);
        }

        @Override
        public void removeView(final View view) {
            final CanvasView canvasView = getView();
            if (canvasView == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    canvasView.removeView(view);
                }
            });
        }
    };

    /**
     * A null provider is accepted; getView then yields null and every action becomes a silent
     * no-op.
     */
    public DefaultRenderServer(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    /**
     * Central lookup used by every action, so each request sees whatever view the provider holds
     * at the moment of the call.
     */
    private CanvasView getView() {
        return viewProvider == null ? null : viewProvider.getView();
    }

    /**
     * Delegates so that calls on the server and calls on getViewAction() share one code path and
     * behave the same.
     */
    @Override
    public void addView(Level level, View view) {
        viewAction.addView(level, view);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return viewAction.<T>findViewById(id);
    }

    @Override
    public void removeView(View view) {
        viewAction.removeView(view);
    }

    /**
     * Returns the same field instance on every call, so callers may keep the reference.
     */
    @Override
    public ViewAction getViewAction() {
        return viewAction;
    }

    /**
     * Also a single shared instance; its methods post to the main thread and return before the
     * canvas is updated.
     */
    @Override
    public CanvasAction getCanvasAction() {
        return canvasAction;
    }

    /**
     * Queried on every action rather than once at construction, so it may return null until a
     * canvas view exists and may switch to another view later.
     */
    interface ViewProvider {
        CanvasView getView();
    }
}
