/*
 * Runs a dedicated thread with its own Looper that owns an EGL context and draws camera frames
 * from an input SurfaceTexture onto either an on-screen window surface or an offscreen
 * SurfaceTexture. Callers on other threads only post numbered messages or runnables to a
 * GroupCameraRenderHandler built on that looper. The package-private init, draw and change methods
 * make an EGL surface current themselves, so they must run on that thread. Each frame is latched
 * into an OES texture and drawn through RenderManager, with an optional sticker pass. It is then
 * shown, handed to the presenter, copied for snapshots and fed to a video reader. When the looper
 * quits, run() drains queued events and releases the GL resources on the same thread.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.cyranor.camera.ImageData;
import com.cyranor.camera.camera.CameraParam;
import com.cyranor.camera.render.FrameRateMeter;
import com.cyranor.camera.render.GLImageReader;
import com.cyranor.camera.render.GLVideoReader;
import com.cyranor.camera.render.RenderManager;
import com.cyranor.filter.gles.EglCore;
import com.cyranor.filter.gles.WindowSurface;
import com.cyranor.filter.glfilter.stickers.bean.ShangTangSticker;
import com.cyranor.filter.glfilter.utils.OpenGLUtils;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.FrameCrashReport;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.STStickerRender;

import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

public class GroupCameraRenderer extends Thread {
    /**
     * Field initializers run before the constructor increments times, so the tag carries the same
     * number as the thread name; the first renderer is tagged CameraRenderer_1.
     */
    private String TAG = "CameraRenderer_" + times;
    private GroupCameraRenderHandler mHandler;
    private Looper mLooper;
    // 持有相机界面的弱引用
    private final WeakReference<GroupPreviewPresenter> mWeakPresenter;
    /**
     * Input frames come from this texture; once it is cleared, onDrawFrame returns at its first
     * check until a texture is bound again.
     */
    private WeakReference<SurfaceTexture> mWeakSurfaceTexture;
    // egl核心类
    private EglCore mEglCore;
    // 与Opengl交互的Surface，相当于双缓冲中的FrameBuffer
    private WindowSurface mDisplaySurface;
    /**
     * Target used only while mDisplaySurface is null; offscreen counts the frames drawn into it
     * and is only logged.
     */
    private WindowSurface offscreenSurface;
    private int offscreen;

    // 相机参数等配置信息
    private final CameraParam mCameraParam;
    // 渲染管理类
    private final RenderManager mRenderManager;
    // 帧率统计
    private final FrameRateMeter mFrameRateMeter;

    // 优先级
    private int mPriority;
    /**
     * Guards the snapshot flag in mCameraParam and the edge-blur and sticker changes.
     */
    private final Object mSync = new Object();
    private volatile boolean mThreadStarted;
    private final float[] mMatrix = new float[16];
    /**
     * -1 means no OES texture exists yet; onDrawFrame draws nothing until updateSurfaceTexture
     * creates one.
     */
    private int mInputTexture = -1;
    // 需要重新bind texture
    private volatile boolean mNeedToAttach;

    private int mCurrentTexture;
    /**
     * Static, so it numbers every renderer created in the process, not just this one.
     */
    private static int times = 1;
    private STStickerRender stickerRender;
    private GLImageReader mImageReader;
    private GLVideoReader glVideoReader;
    /**
     * Set at the start of release() and cleared by onSurfaceCreated(SurfaceTexture); the init
     * methods and onDrawFrame return early while it is set.
     */
    private boolean release;
    /**
     * Offscreen target created by onSurfaceCreatedOff; while it is non-null, further calls there
     * do nothing.
     */
    private SurfaceTexture offSurface;

    /**
     * Does not start the thread; the display priority stored here is applied inside run().
     */
    public GroupCameraRenderer(GroupPreviewPresenter presenter) {
        super("CameraRenderer_" + times);
        times++;
        mPriority = android.os.Process.THREAD_PRIORITY_DISPLAY;
        mWeakPresenter = new WeakReference<>(presenter);
        mCameraParam = CameraParam.getInstance();
        mRenderManager = new RenderManager();
        mFrameRateMeter = new FrameRateMeter();
        mThreadStarted = false;
    }

    public void initRenderer() {
        XrsCrashReport.d(TAG, "initRenderer:mThreadStarted=" + mThreadStarted);
        // The lock keeps two callers from both calling start(), which throws on a thread that has
        // already been started.
        synchronized (this) {
            if (!mThreadStarted) {
                start();
                mThreadStarted = true;
            }
        }
    }

    public void destroyRenderer() {
        XrsCrashReport.d(TAG, "destroyRenderer");
        Handler handler = getHandler();
        if (handler != null) {
            // Posting puts the quit behind messages already queued, so those run before the loop
            // ends; with no handler the thread is not alive and quit() simply returns false.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (GroupCameraRenderer.this) {
                        quit();
                    }
                }
            });
        } else {
            synchronized (this) {
                quit();
            }
        }
    }

    public void onPause() {
        // Clearing the reference also makes a later bind of the same SurfaceTexture count as new,
        // so it gets reattached to a fresh texture.
        if (mWeakSurfaceTexture != null) {
            mWeakSurfaceTexture.clear();
        }
    }

    public void onSurfaceCreated(Surface surface) {
        Handler handler = getHandler();
        // Requires the thread to be started: getHandler() returns null before that. arg1 stays 0
        // here, while the SurfaceTexture variants send 2 and 1.
        Message message = handler.obtainMessage(1, surface);
        handler.sendMessage(message);
    }

    public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
        XesLog.dt(TAG, "onSurfaceCreated:release=" + release);
        // Reset so that initRender can run again after an earlier release().
        release = false;
        Handler handler = getHandler();
        Message message = handler.obtainMessage(1, surfaceTexture);
        message.arg1 = 2;
        handler.sendMessage(message);
    }


    public void onSurfaceCreatedOff() {
        if (offSurface == null) {
            // Sized to RenderManager's current texture size and detached from GL, so it serves
            // only as the EGL window target that initRenderOff draws into.
            offSurface = new SurfaceTexture(0);
            int width = mRenderManager.getTextureWidth();
            int height = mRenderManager.getTextureHeight();
            XesLog.dt(TAG, "onSurfaceCreatedOff:width=" + width + ",height=" + height);
            offSurface.setDefaultBufferSize(width, height);
            offSurface.detachFromGLContext();
            Handler handler = getHandler();
            Message message = handler.obtainMessage(1, offSurface);
            message.arg1 = 1;
            handler.sendMessage(message);

        }

    }

    public void onSurfaceChanged(int width, int height) {
        XesLog.dt(TAG, "onSurfaceChanged:width=" + width + ",height=" + height);
        Handler handler = getHandler();
        // Width and height travel in arg1 and arg2.
        Message message = handler.obtainMessage(2, width, height);
        handler.sendMessage(message);
    }

    public void onSurfaceDestroyed() {
        XrsCrashReport.d(TAG, "onSurfaceDestroyed");
        Handler handler = getHandler();
        // Same message code as destroyMsg, but without setting destroy.
        Message message = handler.obtainMessage(3);
        handler.sendMessage(message);
    }

    private boolean destroy;

    public void destroyMsg() {
        // Once set, initRender(SurfaceTexture) ignores every later request; nothing in this class
        // clears it.
        destroy = true;
        XrsCrashReport.d(TAG, "destroyMsg");
        Handler handler = getHandler();
        Message message = handler.obtainMessage(3);
        handler.sendMessage(message);
    }

    // 设置预览尺寸
    public void setTextureSize(final int width, final int height) {
        // RenderManager takes the size only when this runnable runs on the render thread, while an
        // existing image reader is resized at once on the calling thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mRenderManager.setTextureSize(width, height);
            }
        });
        if (mImageReader != null) {
            mImageReader.init(width, height);
        }
    }

    public void bindInputSurfaceTexture(final SurfaceTexture surfaceTexture) {
        // Dropped silently if the thread has not started, because queueEvent then finds no
        // handler.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onBindInputSurfaceTexture(surfaceTexture);
            }
        });
    }

    /**
     * Runs on the render thread at the end of run(). Readers, the input texture and RenderManager
     * go first, then the window surfaces and the EGL core the surfaces were made from.
     */
    void release() {
        release = true;
        XrsCrashReport.d(TAG, "release:start,t=" + Thread.currentThread());
        if (mImageReader != null) {
            mImageReader.release();
            mImageReader = null;
        }
        if (glVideoReader != null) {
            glVideoReader.release();
            glVideoReader = null;
        }
        if (mInputTexture != -1) {
            OpenGLUtils.deleteTexture(mInputTexture);
            mInputTexture = -1;
        }
        mRenderManager.release();
        if (mWeakSurfaceTexture != null) {
            mWeakSurfaceTexture.clear();
        }
        if (mDisplaySurface != null) {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }

        if (offscreenSurface != null) {
            offscreenSurface.release();
            offscreenSurface = null;
        }
        if (offSurface != null) {
            offSurface.release();
        }

        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        if (stickerRender != null) {
            stickerRender.release();
            stickerRender = null;
        }
        XrsCrashReport.d(TAG, "release:end");
    }

    /**
     * The next onDrawFrame copies that frame and clears the flag, so several calls before one draw
     * yield a single capture.
     */
    public void takePicture() {
        synchronized (mSync) {
            mCameraParam.isTakePicture = true;
        }
        requestRender();
    }

    /**
     * 在OpenGL线程中执行的Runnable
     *
     * @param runnable
     */
    public void queueEvent(Runnable runnable) {
        GroupCameraRenderHandler handler = getHandler();
        if (handler != null) {
            handler.queueEvent(runnable);
        }
    }

    public void requestRender() {
        GroupCameraRenderHandler handler = getHandler();
        if (handler != null) {
            // Same code as requestRender(ImageData), but with no ImageData attached.
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * 从缓冲池中获取图像数据
     *
     * @return
     */
    public ImageData obtainImageData() {
        // Reads mHandler directly rather than through getHandler(), so it returns null until some
        // other call has created the handler.
        if (mHandler != null) {
            return mHandler.obtainImageData();
        }
        return null;
    }

    public void requestRender(ImageData data) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = data;
        getHandler().sendMessage(message);
    }

    public void changeResource(ShangTangSticker sticker) {
        Handler handler = getHandler();
        // Message 7 carries the sticker; changeEdgeBlur sends message 8 with the flag boxed as a
        // Boolean.
        Message message = handler.obtainMessage(7, sticker);
        handler.sendMessage(message);
    }

    public void changeEdgeBlur(boolean showEdgeBlur) {
        Handler handler = getHandler();
        Message message = handler.obtainMessage(8, showEdgeBlur);
        handler.sendMessage(message);
    }

    /**
     * Sets up drawing to a plain Surface; the offscreen surface and video reader are dropped
     * first, and onDrawFrame rebuilds the reader with the current context.
     */
    void initRender(Surface surface) {
        if (mWeakPresenter == null || mWeakPresenter.get() == null) {
            return;
        }
        if (release) {
            return;
        }
        Log.d(TAG, "initRender: ");
        try {
            if (offscreenSurface != null) {
                offscreenSurface.makeCurrent();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (offscreenSurface != null) {
            offscreenSurface.release();
            offscreenSurface = null;
        }
        if (glVideoReader != null) {
            glVideoReader.release();
            glVideoReader = null;
        }
        // 创建EGLCore
        if (mEglCore == null) {
            // Created once per renderer and reused by all three init paths; only release()
            // discards it.
            mEglCore = new EglCore(null, 1);
        }
        try {
            // Unbinds whatever surface was current so the new window surface can be made current;
            // failures are only printed.
            mEglCore.makeNothingCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDisplaySurface = new WindowSurface(mEglCore, surface, false);
        mDisplaySurface.makeCurrent();

        // Per-surface GL state: no dithering, clear to transparent black, back-face culling and
        // depth testing on.
        GLES30.glDisable(GLES30.GL_DITHER);
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES30.glEnable(GLES30.GL_CULL_FACE);
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // 绑定渲染器
        mRenderManager.init(mWeakPresenter.get().getContext());

        // The presenter receives the EGL context after every surface setup, not only the first.
        if (mWeakPresenter != null && mWeakPresenter.get() != null) {
            // 回调预览创建完成
            mWeakPresenter.get().onBindSharedContext(mEglCore.getEGLContext());
        }
    }


    /**
     * Offscreen variant: the display surface is released first so that onDrawFrame falls back to
     * offscreenSurface.
     */
    void initRenderOff(SurfaceTexture surfaceTexture) {
        FrameCrashReport.d(TAG, "initRenderOff:surfaceTexture=" + surfaceTexture + ",release=" + release);
        if (mWeakPresenter == null || mWeakPresenter.get() == null) {
            return;
        }
        if (release) {
            return;
        }
        if (mDisplaySurface != null) {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }
        // 创建EGLCore
        if (mEglCore == null) {
            mEglCore = new EglCore(null, 1);
        }
        try {
            mEglCore.makeNothingCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        offscreenSurface = new WindowSurface(mEglCore, surfaceTexture);
        offscreenSurface.makeCurrent();


        GLES30.glDisable(GLES30.GL_DITHER);
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES30.glEnable(GLES30.GL_CULL_FACE);
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // 绑定渲染器
        mRenderManager.init(mWeakPresenter.get().getContext());

        if (mWeakPresenter != null && mWeakPresenter.get() != null) {
            // 回调预览创建完成
            mWeakPresenter.get().onBindSharedContext(mEglCore.getEGLContext());
        }
    }

    /**
     * Display variant for a SurfaceTexture; it discards the offscreen surface and sets offSurface
     * to null so onSurfaceCreatedOff can build a new one later.
     */
    void initRender(SurfaceTexture surfaceTexture) {
        FrameCrashReport.d(TAG, "initRender:surfaceTexture1=" + surfaceTexture + ",release=" + release + ",destory=" + destroy + ",t=" + Thread.currentThread());
        if (release) {
            return;
        }
        if (destroy) {
            return;
        }
        if (offscreenSurface != null) {
            XesLog.dt(TAG, "initRender:offscreenSurface=" + offscreenSurface + ",offscreen=" + offscreen);

            offscreenSurface.release();
            offscreenSurface = null;
        }
        if (offSurface != null) {
            offSurface.release();
            offSurface = null;
        }
        if (glVideoReader != null) {
            glVideoReader.release();
            glVideoReader = null;
        }
        // 创建EGLCore
        if (mEglCore == null) {
            mEglCore = new EglCore(null, 1);
        }
        FrameCrashReport.d(TAG, "initRender:surfaceTexture2=" + surfaceTexture + ",release=" + release + ",destory=" + destroy);
        // release and destroy are checked again because other threads can set them while the
        // earlier steps run.
        if (release) {
            return;
        }
        if (destroy) {
            return;
        }
        try {
            mEglCore.makeNothingCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDisplaySurface = new WindowSurface(mEglCore, surfaceTexture);
        mDisplaySurface.makeCurrent();

        GLES30.glDisable(GLES30.GL_DITHER);
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES30.glEnable(GLES30.GL_CULL_FACE);
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // 绑定渲染器
        mRenderManager.init(mWeakPresenter.get().getContext());

        if (mWeakPresenter != null && mWeakPresenter.get() != null) {
            // 回调预览创建完成
            mWeakPresenter.get().onBindSharedContext(mEglCore.getEGLContext());
        }
        FrameCrashReport.d(TAG, "initRender:t=" + Thread.currentThread());
    }

    /**
     * Read only when onDrawFrame creates the video reader, so a listener set after that has no
     * effect until the reader is recreated.
     */
    private GLVideoReader.VideoReceiveListener videoReceiveListener;

    public void setVideoReceiveListener(GLVideoReader.VideoReceiveListener videoReceiveListener) {
        this.videoReceiveListener = videoReceiveListener;
    }

    void setDisplaySize(int width, int height) {
        mRenderManager.setDisplaySize(width, height);
    }

    public int cameraRotate() {
        return mRenderManager.cameraRotate();
    }

    public void setCameraRotate(int rotate) {
        mRenderManager.setCameraRotate(rotate);
    }

    /**
     * Makes only the first updateTexImage failure get reported.
     */
    private boolean updateTexImageErr = false;

    /**
     * Drawing goes to the display surface if one exists, otherwise to the offscreen surface; with
     * neither, the frame is skipped.
     */
    void onDrawFrame(ImageData imageData) {
        if (mWeakSurfaceTexture == null || mWeakSurfaceTexture.get() == null) {
            return;
        }
        if (release) {
            return;
        }
        WindowSurface windowSurface = null;
        if (mDisplaySurface != null) {
            windowSurface = mDisplaySurface;
        } else {
            windowSurface = this.offscreenSurface;
            offscreen++;
        }
        if (windowSurface == null) {
            return;
        }
        windowSurface.makeCurrent();

        long timestamp;
        // Shares the monitor with onBindInputSurfaceTexture, so a new input texture cannot be
        // bound halfway through latching a frame.
        synchronized (this) {  // 同步锁
            SurfaceTexture surfaceTexture = mWeakSurfaceTexture.get();
            if (surfaceTexture == null) {
                return;
            }
            updateSurfaceTexture(surfaceTexture);
            timestamp = surfaceTexture.getTimestamp();
        }

        // Stays -1 until the first attach after a bind; frames before that are dropped after
        // latching.
        if (mInputTexture == -1) {
            return;
        }

        // Returns the id of the texture holding the processed frame; a sticker pass can replace it
        // with its own output.
        mCurrentTexture = mRenderManager.drawFrame(mInputTexture, mMatrix);

        if (imageData.isShowSticker()) {
            if (stickerRender == null) {
                // Created lazily on the first frame that asks for stickers; it reads the CPU
                // pixels in ImageData along with the requested orientation.
                stickerRender = new STStickerRender(mWeakPresenter.get().getContext(), DownloadFiler.getResourceDir("ststicker") + "/");
            }
            mCurrentTexture = stickerRender.render(imageData.getData(), imageData.getWidth(), imageData.getHeight(),
                    mRenderManager.getRequestedOrientation(), mCurrentTexture);
        }


        mRenderManager.drawDisplay(mCurrentTexture);
        if (mWeakPresenter != null && mWeakPresenter.get() != null) {
            // The presenter gets the final texture and the SurfaceTexture timestamp before the
            // buffers are swapped.
            mWeakPresenter.get().onRecordFrameAvailable(mCurrentTexture, timestamp);
        }
        windowSurface.swapBuffers();

        // 截图
        synchronized (mSync) {
            if (mCameraParam.isTakePicture) {
                if (mImageReader == null) {
                    // The snapshot reader is built on first use at the texture size and then
                    // reused; each Bitmap goes to captureCallback only if one is set.
                    mImageReader = new GLImageReader(mEglCore.getEGLContext(), new GLImageReader.ImageReceiveListener() {
                        @Override
                        public void onImageReceive(Bitmap bitmap) {
                            if (mCameraParam.captureCallback != null) {
                                mCameraParam.captureCallback.onCapture(bitmap);
                            }
                        }
                    });
                    mImageReader.init(mRenderManager.getTextureWidth(), mRenderManager.getTextureHeight());
                }
                if (mImageReader != null) {
                    mImageReader.drawFrame(mCurrentTexture);
                }
                mCameraParam.isTakePicture = false;
            }
        }

        // Built lazily with the current listener and size, and fed every frame drawn.
        if (glVideoReader == null) {
            glVideoReader = new GLVideoReader(mEglCore.getEGLContext(), videoReceiveListener);
            glVideoReader.init(mRenderManager.getTextureWidth(), mRenderManager.getTextureHeight());
        }
        glVideoReader.drawFrame(mCurrentTexture);
        try {
            if (mEglCore != null) {
                // Leaves no surface current between frames; the next draw or change call makes one
                // current again.
                mEglCore.makeNothingCurrent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        calculateFps();
    }

    private static Bitmap frameToBitmap(int width, int height,
                                        IntBuffer pixelBuffer) { // 将蓝色和红色进行互换

        int[] buffer = pixelBuffer.array(); // 上下翻转，同时对调每个像素的 r 和 b

        for (int i = 0, k = 0; i < height / 2; i++, k++) {
            for (int j = 0; j < width; j++) {
                int rev_index = (height - 1 - i) * width + j;
                int index = k * width + j;

                int before_rev = buffer[index];
                buffer[index] = ((buffer[rev_index]) & 0xff00ff00) | ((buffer[rev_index] >> 16) & 0xff)
                        | ((buffer[rev_index] << 16) & 0xff0000);
                buffer[rev_index] = ((before_rev) & 0xff00ff00) | ((before_rev >> 16) & 0xff)
                        | ((before_rev << 16) & 0xff0000);

            }

        }
        // 高度为奇数时，中间一行只需对调 r 和 b
        if (height % 2 == 1) {
            for (int i = 0; i < width; i++) {
                int index = (height / 2) * width + i;
                buffer[index] = ((buffer[index])
                        & 0xff00ff00) | ((buffer[index] >> 16) & 0xff)
                        | ((buffer[index] << 16) & 0xff0000);
            }
        }
        return Bitmap.createBitmap(buffer, width, height, Bitmap.Config.ARGB_8888);



    }

    private void updateSurfaceTexture(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            // A new SurfaceTexture gets a fresh OES texture, and the old one is deleted first. If
            // the attach fails, the error is printed and the flag is still cleared, so it is not
            // retried.
            if (mNeedToAttach) {

                // 检查之前是否有绑定过纹理，如果有，则检查并删除
                if (mInputTexture != -1) {
                    OpenGLUtils.deleteTexture(mInputTexture);
                }

                // 创建OpenGL纹理
                mInputTexture = OpenGLUtils.createOESTexture();
                //与GL_TEXTURE_EXTERNAL_OES绑定
                try {
                    surfaceTexture.attachToGLContext(mInputTexture);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mNeedToAttach = false;
            }
        }
        try {
            // 输入图像更新，获取变换矩阵
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mMatrix);
        } catch (Exception e) {
            if (!updateTexImageErr) {
                updateTexImageErr = true;
                // Reported once, 1000 ms later, on the main thread; if mEglCore is gone by then
                // (teardown) it is only logged.
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mEglCore != null) {
                            XesLog.et(TAG, "updateSurfaceTexture", Log.getStackTraceString(e));
                            XesCrashReport.postCatchedException(e);
                        } else {
                            XesLog.dt(TAG, "updateSurfaceTexture:mEglCore=null");
                        }
                    }
                }, 1000);
            }
        }
    }

    private void onBindInputSurfaceTexture(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            // A different texture, or a reference cleared by onPause or release, triggers
            // reattachment; binding the same live texture again does nothing.
            if (mWeakSurfaceTexture == null || mWeakSurfaceTexture.get() != surfaceTexture) {
                mWeakSurfaceTexture = new WeakReference<>(surfaceTexture);
                mNeedToAttach = true;
                XesLog.dt(TAG, "onBindInputSurfaceTexture:surfaceTexture=" + surfaceTexture);
            }
        }
    }

    // 计算FPS
    private void calculateFps() {
        // Frames are counted only while an fps callback is set.
        if (mCameraParam.fpsCallback != null) {
            mFrameRateMeter.drawFrameCount();
            float fps = mFrameRateMeter.getFPS();
            mCameraParam.fpsCallback.onFpsCallback(fps);
        }
    }

    void changeEdgeBlurFilter(boolean showEdgeBlur) {
        synchronized (mSync) {
            // Makes a surface current so the filter change has a GL context.
            makeCurrent();
            mRenderManager.changeEdgeBlurFilter(showEdgeBlur);
        }
    }

    // 切换动态贴纸
    void changeDynamicResource(ShangTangSticker sticker) {
        synchronized (mSync) {
            // Any failure here, including a missing presenter or sticker path, is printed and
            // swallowed.
            try {
                makeCurrent();
                if (stickerRender == null) {
                    stickerRender = new STStickerRender(mWeakPresenter.get().getContext(), DownloadFiler.getResourceDir("ststicker") + "/");
                }
                stickerRender.changeResourceFromAssets(sticker.unzipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置opengl上下文，确保在OpenGL线程中使用
     */
    public void makeCurrent() {
        // Prefers the display surface; with neither surface present it does nothing.
        if (mDisplaySurface != null) {
            mDisplaySurface.makeCurrent();
        } else if (offscreenSurface != null) {
            offscreenSurface.makeCurrent();
        }

    }

    @Override
    public void run() {

        Log.d(TAG, "run:start");
        Looper.prepare();

        // Publishing the looper under the lock, with notifyAll, wakes callers blocked in
        // getLooper().
        synchronized (this) {
            mLooper = Looper.myLooper();
            notifyAll();
        }
        android.os.Process.setThreadPriority(mPriority);
        Log.d(TAG, "run:loop:mLooper=" + mLooper);
        Looper.loop();
        // After quit, pending queued runnables run and leftover messages are dropped before the GL
        // teardown on this same thread.
        getHandler().handleQueueEvent();
        getHandler().removeCallbacksAndMessages(null);

        XrsCrashReport.d(TAG, "run:end");
        release();
        getHandler().onEnd();
        mThreadStarted = false;
        Log.d(TAG, "Thread has delete!");
    }

    /**
     * Returns null if the thread was never started or has finished; otherwise it blocks until
     * run() publishes the looper. Interrupts are ignored and the wait continues.
     */
    private Looper getLooper() {
        if (!isAlive()) {
            return null;
        }

        // If the thread has been started, wait until the looper has been created.

        synchronized (this) {
            while (isAlive() && mLooper == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }

        return mLooper;
    }

    public GroupCameraRenderHandler getHandler() {
        // Created lazily on the first call after the thread starts, then kept, even after the
        // thread has ended.
        if (mHandler == null && getLooper() != null) {
            mHandler = new GroupCameraRenderHandler(getLooper(), this);
            Log.d(TAG, "getHandler:mLooper=" + getLooper() + ",mHandler=" + mHandler);
        }
        return mHandler;
    }

    private boolean quit() {
        Looper looper = getLooper();
        if (looper != null) {
            // quitSafely still delivers messages already due but discards those scheduled for
            // later.
            looper.quitSafely();
            return true;
        }
        return false;
    }

}
