/*
 * Dispatches rendering commands to a FaceCameraRenderer on the thread of the Looper it is built
 * with. Each message code maps to a renderer call: surface init, display size change, release,
 * frame drawing, sticker resource change or edge-blur toggle. The renderer is held weakly, so once
 * it is collected every message is dropped. Runnables handed to queueEvent from any thread are
 * drained in FIFO order on the looper thread before each message is dispatched.
 */
package com.garrora.recording.display;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyranor.camera.ImageData;
import com.cyranor.filter.glfilter.stickers.bean.ShangTangSticker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 渲染Handler
 */

public class FaceCameraRenderHandler extends Handler {

    static final int MSG_INIT = 1;
    static final int MSG_DISPLAY_CHANGE = 2;
    static final int MSG_DESTROY = 3;
    static final int MSG_RENDER = 4;
    static final int MSG_CHANGE_FILTER = 5;
    static final int MSG_CHANGE_MAKEUP = 6;
    static final int MSG_CHANGE_RESOURCE = 7;
    static final int MSG_CHANGE_EDGE_BLUR = 8;

    /**
     * Passed as arg1 with a SurfaceTexture in MSG_INIT to pick off-screen init; any other arg1
     * takes the on-screen path.
     */
    static final int MSG_INIT_ARG1 = 1;
    static final int MSG_INIT_ARG2 = 2;

    /**
     * Weak so that pending messages do not keep the renderer alive.
     */
    private final WeakReference<FaceCameraRenderer> mWeakRender;

    /**
     * Guarded by this handler's monitor: filled by queueEvent and emptied by handleQueueEvent.
     */
    private ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();

    public FaceCameraRenderHandler(final Looper looper, final FaceCameraRenderer renderer) {
        super(looper);
        mWeakRender = new WeakReference<FaceCameraRenderer>(renderer);
    }

    @Override
    public void handleMessage(Message msg) {
        // With the renderer gone, the message is ignored and queued events stay pending.
        if (mWeakRender.get() == null) {
            return;
        }
        // Queued events run before the message's own action, so work queued earlier takes effect
        // before this frame or command.
        handleQueueEvent();
        FaceCameraRenderer renderer = mWeakRender.get();
        switch (msg.what) {
            case MSG_INIT:
                // The type of obj picks the init overload; any other type, or null, does nothing.
                if (msg.obj instanceof SurfaceHolder) {
                    renderer.initRender(((SurfaceHolder) msg.obj).getSurface());
                } else if (msg.obj instanceof Surface) {
                    renderer.initRender((Surface) msg.obj);
                } else if (msg.obj instanceof SurfaceTexture) {
                    if (msg.arg1 == MSG_INIT_ARG1) {  // 后台渲染，离屏渲染
                        renderer.initRenderOff((SurfaceTexture) msg.obj);
                    } else {
                        renderer.initRender((SurfaceTexture) msg.obj);
                    }
                }
                break;
            case MSG_DISPLAY_CHANGE:
                renderer.setDisplaySize(msg.arg1, msg.arg2);
                break;
            case MSG_DESTROY:
                renderer.release();
                break;
            case MSG_RENDER:
                // obj must be an ImageData or null; any other type throws ClassCastException here.
                renderer.onDrawFrame((ImageData) msg.obj);
                break;
            case MSG_CHANGE_FILTER:
                break;
            case MSG_CHANGE_MAKEUP:
                break;
            case MSG_CHANGE_RESOURCE:
                if (msg.obj instanceof ShangTangSticker) {
                    renderer.changeDynamicResource((ShangTangSticker) msg.obj);
                }
                break;
            case MSG_CHANGE_EDGE_BLUR:
                Boolean blur = (Boolean) msg.obj;
                renderer.changeEdgeBlurFilter(blur);
                break;
            default:
                break;
        }
    }

    /**
     * 处理队列事件
     */
    void handleQueueEvent() {
        synchronized (this) {
            // Because the monitor is reentrant, a runnable that calls queueEvent adds to this same
            // queue and is run in this loop.
            while (!mEventQueue.isEmpty()) {
                // Taking index 0 keeps FIFO order, e.g. events A then B run as A, B.
                Runnable runnable = mEventQueue.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    public void queueEvent(Runnable r) {
        // Nulls are rejected here, so they never enter the queue.
        if (r == null) {
            throw new IllegalArgumentException("runnable must not be null");
        }
        synchronized (this) {
            mEventQueue.add(r);
            notifyAll();
        }
    }

}
