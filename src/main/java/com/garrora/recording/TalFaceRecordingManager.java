/*
 * Runs one face-camera session for the process. A single shared instance holds the request, a
 * camera controller and a renderer, and a preview callback carries camera frames into the
 * renderer. Callers must pass a request through requestCamera before openCamera. openCamera lazily
 * builds the renderer, then the controller (from the injected CameraCreate if it yields one,
 * otherwise CameraX), sizes the texture, and attaches the renderer to a SurfaceView, a TextureView
 * or an offscreen surface. Image data from the renderer goes out to every registered
 * VideoReceiveListener, and destory drops the instance so the next getInstance builds a new one.
 */
package com.garrora.recording;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.lifecycle.LifecycleOwner;

import com.cyranor.camera.camera.CameraCreate;
import com.cyranor.camera.camera.CameraXController;
import com.cyranor.camera.camera.ICameraController;
import com.cyranor.camera.camera.OnSurfaceTextureListener;
import com.cyranor.camera.listener.OnCaptureListener;
import com.cyranor.camera.render.GLVideoReader;
import com.cyranor.filter.glfilter.stickers.bean.ShangTangSticker;
import com.garrora.recording.camera.CameraFaceRequest;
import com.garrora.recording.camera.FacePreviewCallback;
import com.garrora.recording.data.ITextureDataListener;
import com.garrora.recording.display.FaceCameraRenderer;
import com.garrora.recording.display.FacePreviewPresenter;
import com.garrora.recording.video.SharedVideoRecorder;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;

/**
 * 录制管理类
 */

public class TalFaceRecordingManager implements SharedVideoRecorder.CameraDataListener,FacePreviewPresenter {
    private String TAG = "TalFaceRecordingManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile TalFaceRecordingManager sInstance;

    private FaceCameraRenderer mCameraRenderer;


    private Context mContext;

    private CameraFaceRequest request;
    private ICameraController mCameraController;
    private FacePreviewCallback groupPreviewCallback;
    /**
     * Targets of the renderer's image callbacks, iterated by index in videoReceiveListener; a
     * listener added twice is called twice per frame.
     */
    private ArrayList<GLVideoReader.VideoReceiveListener> listeners = new ArrayList<>();

    private CameraCreate cameraCreate;

    /**
     * Set true by both the TextureView and SurfaceView callbacks when a surface appears, and false
     * when it is destroyed.
     */
    private boolean surfaceAvailable;

    /**
     * Consulted by openCamera only when no controller exists yet, so it must be set before that
     * call to take effect; if it returns null, a CameraX controller is used instead.
     */
    public void setCameraCreate(CameraCreate cameraCreate) {
        this.cameraCreate = cameraCreate;
    }

    /**
     * The only listener registered on the renderer; it forwards each frame to the listeners list
     * in the order they were added.
     */
    GLVideoReader.VideoReceiveListener videoReceiveListener = new GLVideoReader.VideoReceiveListener() {

        @Override
        public void onImageReceive(byte[] data, int w, int h) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onImageReceive(data, w, h);
            }
        }

        /**
         * 接收YUV回调方法
         *
         * @param data 数据
         * @param w    宽
         * @param h    高
         */
        @Override
        public void onImageReceiveYuv(byte[] data, int w, int h) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onImageReceiveYuv(data, w, h);
            }
        }
    };


    private TalFaceRecordingManager(Context context) {
        mContext = context;
    }


    /**
     * The context is used only on the first call that creates the instance; later calls ignore
     * their argument until destory clears it.
     */
    public static TalFaceRecordingManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TalFaceRecordingManager.class) {
                if (sInstance == null) {
                    sInstance = new TalFaceRecordingManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads sizes, views and flags from the stored request. The renderer and controller are built
     * only when null, so a repeated call just reopens the camera, while a call after closeCamera
     * builds a new controller. Always returns true.
     */
    public boolean openCamera(LifecycleOwner lifecycleOwner) {
        if (mCameraRenderer == null) {
            mCameraRenderer = new FaceCameraRenderer(this);
            mCameraRenderer.initRenderer();
            mCameraRenderer.setVideoReceiveListener(videoReceiveListener);
        }
        if (mCameraController == null) {
            if (cameraCreate != null) {
                mCameraController = cameraCreate.createCamera();
            }
            if (mCameraController == null) {
                mCameraController = new CameraXController(mContext, lifecycleOwner);
            }

            // Preview size is set before openCamera so that calculateImageSize, which runs first,
            // reads the requested dimensions.
            mCameraController.setPreviewWidth(request.getTargetWidth());
            mCameraController.setPreviewHeight(request.getTargetHeight());
            groupPreviewCallback = new FacePreviewCallback(mContext);
            groupPreviewCallback.setmCameraRenderer(mCameraRenderer);
            mCameraController.setPreviewCallback(groupPreviewCallback);

            // Once the controller prepares its SurfaceTexture, the renderer binds it as the camera
            // input texture.
            mCameraController.setOnSurfaceTextureListener(new OnSurfaceTextureListener() {
                @Override
                public void onSurfaceTexturePrepared(SurfaceTexture surfaceTexture) {
                    mCameraRenderer.bindInputSurfaceTexture(surfaceTexture);
                }
            });

            // Face tracking is switched on here only for a newly built controller; openFacesticker
            // can change it later.
            if (request.isFacesticker()) {
                groupPreviewCallback.setTrackFace(true);
            }
        }
        calculateImageSize();
        mCameraController.openCamera();

        SurfaceView surfaceView = request.getSurfaceView();
        if (surfaceView != null) {
            // Removing before adding keeps exactly one registration when openCamera is called more
            // than once on the same view.
            surfaceView.getHolder().removeCallback(callback);
            surfaceView.getHolder().addCallback(callback);
        }
        TextureView textureView = request.getTextureView();
        if (textureView != null) {
            textureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }

        // With no preview view, the renderer gets an offscreen surface at the target size so that
        // frames still render.
        if (request.isNoPreView()) {
            int w = request.getTargetWidth();
            int h = request.getTargetHeight();
            mCameraRenderer.onSurfaceCreatedOff();
            mCameraRenderer.onSurfaceChanged(w, h);
        }

        return true;
    }

    /**
     * Swaps width and height for a rotated sensor: a 1280x720 preview at orientation 90 or 270
     * gives a 720x1280 texture, while at 0 or 180 it stays 1280x720.
     */
    private void calculateImageSize() {
        int w = 0;
        int h = 0;
        if (mCameraController.getOrientation() == 90 || mCameraController.getOrientation() == 270) { // 针对竖屏模式，旋转90
            w = mCameraController.getPreviewHeight();
            h = mCameraController.getPreviewWidth();
        } else {
            w = mCameraController.getPreviewWidth();
            h = mCameraController.getPreviewHeight();
        }
        mCameraRenderer.setTextureSize(w, h);
    }


    public void addVideoReceiveListener(GLVideoReader.VideoReceiveListener listener) {
        listeners.add(listener);
    }
    public void removeVideoReceiveListener(GLVideoReader.VideoReceiveListener listener){
        listeners.remove(listener);
    }


    /**
     * Has no effect until openCamera has created the preview callback.
     */
    public void openFacesticker(boolean openSticker) {
        if (groupPreviewCallback != null) {
            groupPreviewCallback.setTrackFace(openSticker);
        }
    }


    /**
     * The renderer is told the new facing only after the controller has switched, so isFront
     * reports the camera now in use.
     */
    public void switchCamera() {
        if (mCameraController != null) {
            mCameraController.switchCamera();
            mCameraRenderer.switchCamera(mCameraController.isFront());
        }
    }
    public void setCameraRotate(int rotate) {
        if (mCameraRenderer != null) {
            mCameraRenderer.setCameraRotate(rotate);
        }
    }


    public void takePicture(OnCaptureListener onCaptureListener) {
        if (mCameraRenderer != null) {
            mCameraRenderer.takePicture(onCaptureListener);
        }
    }

    /**
     * Only stores the request; an open controller keeps its sizes until closeCamera and openCamera
     * build a new one.
     */
    public synchronized boolean requestCamera(CameraFaceRequest request) {
        this.request = request;
        return true;
    }

    /**
     * Clearing the controller makes the next openCamera create and configure a fresh one; the
     * renderer is kept.
     */
    public void closeCamera() {
        if (mCameraController != null) {
            mCameraController.closeCamera();
            mCameraController = null;
        }
    }


    public  synchronized void changeResource(ShangTangSticker sticker){
        if (mCameraRenderer!=null){
            mCameraRenderer.changeResource(sticker);
        }
    }

    /**
     * Before a controller exists, falls back to the requested target width; getPreviewHeight does
     * the same with height.
     */
    public int getPreviewWidth() {
        if (mCameraController == null) {
            return request.getTargetWidth();
        }
        return mCameraController.getPreviewWidth();
    }

    public int getPreviewHeight() {
        if (mCameraController == null) {
            return request.getTargetHeight();
        }
        return mCameraController.getPreviewHeight();
    }

    /**
     * Needs an open controller; the recorder takes its current preview size and this manager as
     * its CameraDataListener.
     */
    public SharedVideoRecorder createSharedVideoRecorder(SharedVideoRecorder.IOnVideoRecorderCompleteListener listener) {
        return new SharedVideoRecorder(mContext, mCameraController.getPreviewWidth(), mCameraController.getPreviewHeight(), listener, this);
    }

    @Override
    public void onRecordFrameAvailable(int textureId, long timestamp) {

    }

    @Override
    public void onBindSharedContext(EGLContext sharedContext) {

    }

    /**
     * Registration goes to the renderer and is dropped if openCamera has not created one yet.
     */
    @Override
    public void addCameraDataListener(ITextureDataListener listener) {
        if (mCameraRenderer != null) {
            mCameraRenderer.addDataListener(listener);
        }
    }

    @Override
    public void removeCameraDataListener(ITextureDataListener listener) {
        if (mCameraRenderer != null) {
            mCameraRenderer.removeDataListener(listener);
        }
    }


    @Override
    public Context getContext() {
        return mContext;
    }


    /**
     * TextureView path: the renderer draws into the view's SurfaceTexture and follows its size
     * changes.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mCameraRenderer.onSurfaceCreated(surface);
            mCameraRenderer.onSurfaceChanged(width, height);
            XesLog.dt(TAG, "onSurfaceTextureAvailable:width=" + width + ",height=" + height);
            surfaceAvailable = true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mCameraRenderer.onSurfaceChanged(width, height);
            XesLog.dt(TAG, "onSurfaceTextureSizeChanged:width=" + width + ",height=" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mCameraRenderer.onSurfaceDestroyed();
            surfaceAvailable = false;
            XesLog.dt(TAG, "onSurfaceTextureDestroyed: ");
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // renderer has let go of it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    /**
     * SurfaceView path: the renderer draws into the holder's Surface for as long as it lives.
     */
    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mCameraRenderer.onSurfaceCreated(holder.getSurface());
            XesLog.d(TAG, "surfaceCreated");
            surfaceAvailable=true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mCameraRenderer.onSurfaceChanged(width, height);
            XesLog.d(TAG, "surfaceChanged:width=" + width + ",height=" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mCameraRenderer.onSurfaceDestroyed();
            XesLog.d(TAG, "surfaceDestroyed");
            surfaceAvailable=false;
        }
    };

    /**
     * Lets callers start offscreen rendering outside openCamera; it does nothing before the
     * renderer exists.
     */
    public void onSurfaceCreatedOff() {
        if (mCameraRenderer != null) {
            mCameraRenderer.onSurfaceCreatedOff();
        }
    }
    public void onSurfaceChanged(int width, int height){
        if (mCameraRenderer != null) {
            mCameraRenderer.onSurfaceChanged(width,height);
        }

    }


    /**
     * The receive listener is detached before the renderer is destroyed. Clearing sInstance makes
     * the next getInstance build a new manager, and a new request must be supplied.
     */
    public void destory() {
        if (mCameraRenderer != null) {
            mCameraRenderer.setVideoReceiveListener(null);
            mCameraRenderer.destory();
            mCameraRenderer.destroyRenderer();
        }
        request = null;
        sInstance = null;
    }


}
