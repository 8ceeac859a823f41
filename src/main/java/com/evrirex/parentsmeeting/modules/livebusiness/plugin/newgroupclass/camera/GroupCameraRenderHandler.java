/*
 * Carries out rendering for a GroupCameraRenderer on the looper it is given. It sends init,
 * display size, frame, destroy, sticker and edge blur messages to the renderer, which it holds
 * only weakly, so once the renderer is collected every message does nothing. Before each message
 * it drains runnables that other threads added with queueEvent. Frame messages carry ImageData
 * that is recycled after drawing and, while recycling is on, kept in a small pool that
 * obtainImageData hands out again. A frame with no data, or a draw exception, turns recycling off,
 * and each of these two paths reports only its first occurrence.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyranor.camera.ImageData;
import com.cyranor.filter.glfilter.stickers.bean.ShangTangSticker;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.unifylog.UnifyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupCameraRenderHandler extends Handler {

    private String TAG = "GroupCameraRenderHandler";

    private final WeakReference<GroupCameraRenderer> mWeakRender;
    static final int MSG_INIT = 0x01;
    static final int MSG_DISPLAY_CHANGE = 0x02;
    static final int MSG_DESTROY = 0x03;
    static final int MSG_RENDER = 0x04;
    static final int MSG_CHANGE_FILTER = 0x05;
    static final int MSG_CHANGE_MAKEUP = 0x06;
    static final int MSG_CHANGE_RESOURCE = 0x07;
    static final int MSG_CHANGE_EDGE_BLUR = 0x08;

    /**
     * MSG_INIT 消息 arg1 的取值，ARG1 表示离屏渲染
     */
    static final int MSG_INIT_ARG1 = 0x01;
    /**
     * Any arg1 other than MSG_INIT_ARG1, this value included, takes the on-screen SurfaceTexture
     * path in MSG_INIT.
     */
    static final int MSG_INIT_ARG2 = 0X02;

    /**
     * Guarded by synchronizing on this handler. queueEvent adds to it from any thread and the
     * looper thread drains it.
     */
    private ArrayList<Runnable> mEventQueue = new ArrayList<>();
    /**
     * Pool of recycled frames, capped at 5. It is read and written without locking.
     */
    private ArrayList<ImageData> imageDatas = new ArrayList<>();

    /**
     * The first null-data frame or the first draw exception clears this for good. After that,
     * frames are still recycled but never pooled, and obtainImageData always returns null.
     */
    private boolean useRecycle = true;

    boolean report = false;

    /**
     * drawFrame counts every render message, while drawFrameS counts only frames actually drawn.
     * Both appear in the reports and in the onEnd log.
     */
    private int drawFrame = 0;
    private int drawFrameS = 0;

    public GroupCameraRenderHandler(Looper looper, GroupCameraRenderer renderer){
        super(looper);
        mWeakRender = new WeakReference<>(renderer);
    }

    @Override
    public void handleMessage(Message msg) {

        if (mWeakRender.get() == null) {
            return;
        }

        // Queued runnables run first, so each message sees the effects of work queued before it.
        // queueEvent sends no message, so queued work waits until the next message arrives.
        handleQueueEvent();
        GroupCameraRenderer render = mWeakRender.get();
        ImageData imageData = null;
        switch(msg.what) {
            case MSG_INIT:
                // A SurfaceHolder is unwrapped to its Surface. An obj of any other type is
                // silently ignored.
                if (msg.obj instanceof SurfaceHolder) {
                    render.initRender(((SurfaceHolder) msg.obj).getSurface());
                } else if (msg.obj instanceof Surface) {
                    render.initRender((Surface) msg.obj);
                } else if (msg.obj instanceof SurfaceTexture) {
                    if (msg.arg1 == MSG_INIT_ARG1) {
                        render.initRenderOff((SurfaceTexture) msg.obj);
                    } else {
                        render.initRender((SurfaceTexture) msg.obj);
                    }
                }
                break;
            case MSG_DISPLAY_CHANGE:
                render.setDisplaySize(msg.arg1, msg.arg2);
                break;
            case MSG_RENDER:
                try {
                    imageData = (ImageData) msg.obj;
                    drawFrame++;
                    if (imageData != null) {
                        if (imageData.getData() != null) {
                            render.onDrawFrame(imageData);
                            drawFrameS++;
                        } else if (useRecycle) {
                            useRecycle = false;
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("eventid", CameraInstance.eventid);
                            headers.put("drawFrame", drawFrame + "");
                            headers.put("drawFrameS", drawFrameS + "");
                            headers.put("imageDatas", imageDatas.size() + "");
                            headers.put("newTimes", ImageData.newTimes + "");
                            for (int i = 0; i < imageDatas.size(); i++) {
                                ImageData imageData1 = imageDatas.get(i);
                                headers.put("imageData_" + i, "" + (imageData1.getData() == null));
                                headers.put("useTime_" + i, imageData1.getUseTimes() + "");
                            }
                            // newTimes is a static counter shared by all ImageData. It is reset
                            // once it has been reported.
                            ImageData.newTimes = 0;
                            UnifyLog.writeLiveBusLog(-1, headers, "1001829", true);
                        }
                    }
                } catch (Exception e) {
                    // Only the first exception is posted. Its message wraps drawFrame and
                    // drawFrameS, for example "(10_9)".
                    if (!report) {
                        useRecycle = false;
                        e.printStackTrace();
                        report = true;
                        XrsCrashReport.postCatchedException(new Exception("(" + drawFrame + "_" + drawFrameS + ")", e));
                    }
                } finally {
                    // Runs on both success and failure. The message drops its frame reference, and
                    // the frame is recycled and then pooled only while recycling is on and fewer
                    // than 5 frames are held.
                    msg.obj = null;
                    if (imageData != null) {
                        imageData.recycle();
                        if (useRecycle && imageDatas.size() < 5) {
                            imageDatas.add(imageData);
                        }
                    }
                }
                break;
            case MSG_DESTROY:
                render.release();
                break;
            case MSG_CHANGE_RESOURCE:
                if (msg.obj instanceof ShangTangSticker) {
                    render.changeDynamicResource((ShangTangSticker) msg.obj);
                }
                break;
            case MSG_CHANGE_EDGE_BLUR:
                render.changeEdgeBlurFilter((Boolean) msg.obj);
                break;
            default:
                break;
        }
    }

    public ImageData obtainImageData(){
        // Hands out the oldest pooled frame only when at least 2 are pooled. With a pool of 1, for
        // example, the caller gets null and must allocate its own.
        if (useRecycle && imageDatas.size() >= 2) {
            return imageDatas.remove(0);
        }
        return null;
    }

    /**
     *
     * 执行线程中的任务
     * **/
    void handleQueueEvent(){
        // The lock is held while each runnable runs, so a queueEvent call from another thread
        // blocks until the drain ends. A runnable that queues more work on this thread has that
        // work drained in the same loop.
        synchronized (this){
            while (!mEventQueue.isEmpty()){
                Runnable runnable = mEventQueue.remove(0);
                if(runnable != null){
                    runnable.run();
                }
            }
        }
    }
    /**
     * 将事件添加到线程中执行
     * */
    public void queueEvent(Runnable runnable){
        if(runnable == null){
            throw new IllegalArgumentException("runnable must not be null");
        }
        synchronized (this){
            mEventQueue.add(runnable);
            this.notifyAll();
        }
    }

    public void onEnd() {
        Log.d(TAG, "onEnd:drawFrame=" + drawFrame + ",s=" + drawFrameS);
    }
}
