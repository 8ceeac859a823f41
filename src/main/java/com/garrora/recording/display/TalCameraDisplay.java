/*
 * Runs a camera preview on a GL surface that renders only when asked, and hands frames out in
 * several forms. The camera writes into a SurfaceTexture made on the GL thread, each new frame
 * triggers a render request, and onDrawFrame latches it, runs it through the renderer into a
 * framebuffer texture, optionally reads it back as RGBA, then draws it. Each frame then goes to
 * the RGB, picture and texture listeners, while YUV frames arrive separately from the camera's
 * image reader. Lifecycle calls must pair up: onPause releases the camera and GL objects, and
 * onResume builds a new renderer before the surface callbacks run again.
 */
package com.garrora.recording.display;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.camera.CameraV2Proxy;
import com.garrora.recording.camera.ITakePictureCallback;
import com.garrora.recording.camera.OrientationChange;
import com.garrora.recording.data.IRGBDataListener;
import com.garrora.recording.data.ITextureDataListener;
import com.garrora.recording.data.IYUVDataListener;
import com.garrora.recording.data.YUVFrame;
import com.garrora.recording.demo.AgoraVideoFrame;
import com.garrora.recording.glutils.OpenGLUtils;
import com.garrora.recording.utils.LogUtils;
import com.evrirex.lib.framework.utils.FrameCrashReport;
import com.evrirex.lib.log.XesLog;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TalCameraDisplay
        implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "TalCameraDisplay";

    private static final boolean debug = true;

    /**
     * GL name of the external camera texture; -1 means none has been created or it has been
     * deleted.
     */
    private int mTextureId = -1;

    private int mPreviewWidth;
    private int mPreviewHeight;

    private ByteBuffer mRGBABuffer;

    private GLSurfaceView mSurfaceView;
    private CameraV2Proxy mCameraProxy;
    private SurfaceTexture mSurfaceTexture;
    private Context mContext;

    private ITakePictureCallback mTakePicCallback;
    private boolean mPicTaking = false;

    private CameraRequest mCameraRequest;
    private boolean onResume;

    private final float[] mStMatrix = new float[16];
    /**
     * Column-major 4x4 matrix that keeps u and maps v to 1 - v, flipping the image vertically; for
     * example v = 0.25 becomes 0.75.
     */
    protected final float[] mTextureEncodeMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 1.0f
    };

    private IRGBDataListener mRgbDataListener;

    private ITextureDataListener mTextureDataListener;

    private int[] mVideoEncoderTexture;

    /**
     * Volatile because switchCamera runs off the GL thread while onDrawFrame reads it on the GL
     * thread to skip frames during a switch.
     */
    private volatile boolean mCameraChanging;

    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Takes only the newest image and drops older queued ones; null means nothing new is
            // ready.
            Image image = reader.acquireLatestImage();
            if(image == null){
                return;
            }
            // The listener is read once into a local so a concurrent
            // setCameraYUVDataListener(null) cannot clear it between the check and the call.
            IYUVDataListener yuvListener = mCameraYUVDataListener;
            if(yuvListener!=null) {
                YUVFrame frame = new YUVFrame();
                frame.height = image.getHeight();
                frame.width = image.getWidth();
                // Plane bytes are copied out because an Image's buffers are no longer valid once
                // it is closed below.
                frame.yBuffer = copyBuffer(image.getPlanes()[0].getBuffer());
                frame.uBuffer = copyBuffer(image.getPlanes()[1].getBuffer());
                frame.vBuffer = copyBuffer(image.getPlanes()[2].getBuffer());
                frame.time = System.currentTimeMillis();
                yuvListener.onReceiveData(frame);
            }
            // Closing returns the image to the reader, which holds a fixed number of them; it is
            // closed whether or not a listener took the frame.
            image.close();
        }
    };
    private STGLRender mGLRender;
    private IYUVDataListener mCameraYUVDataListener;
    private int rotate;
    /**
     * Facing chosen by the last switchCamera, or -1 to use the request's facing; it lets
     * setupCamera reopen the same camera when the surface is recreated.
     */
    private int mCurrentFacing = -1;

    public TalCameraDisplay(Context context, CameraRequest request) {
        mContext = context;
        mCameraRequest = request;
        mCameraProxy = new CameraV2Proxy(mContext);
        mGLRender = new STGLRender();
        mSurfaceView = request.getSurfaceView();
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(this);
        // With on-demand rendering, frames are drawn only when onFrameAvailable calls
        // requestRender.
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mCameraProxy.setOrientationChange(new OrientationChange() {
            @Override
            public void onChange(int orientation) {
                // Orientation changes recompute the texture flips so the preview stays upright.
                updateTextureBuffer("setOrientationChange");
            }
        });

    }

    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glEnable(GL10.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GL10.GL_DEPTH_TEST);

        // The texture must exist before the SurfaceTexture, and the SurfaceTexture before
        // setupCamera, which passes it to the camera as the preview target.
        mTextureId = OpenGLUtils.getExternalOESTextureID();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        setupCamera();
        updateTextureBuffer("onSurfaceCreated");
        Log.d(TAG, "onSurfaceCreated: " + mCameraRequest.getTargetWidth() + " * " + mCameraRequest.getTargetHeight());
    }

    // Picks the texture flips from screen orientation and camera facing, then hands them to the renderer.
    private void updateTextureBuffer(String tag) {
        // Worked cases for landscape in reverse-landscape: facing 0 gives flip h and flip v both
        // true; any other facing gives no horizontal flip and the proxy's vertical flag. In normal
        // landscape, facing 0 flips neither way and other facings flip only horizontally. Portrait
        // takes both flags straight from the proxy.
        boolean tmpFlipHorizontal;
        boolean tmpFlipVertical;
        boolean isLand = mCameraProxy.checkLandscape();
        int orientation = mCameraProxy.getRequestedOrientation();
        if (isLand) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                tmpFlipHorizontal = true;
            } else {
                tmpFlipHorizontal = false;
            }
            int facing = mCameraProxy.getCameraFacing();
            if (facing == 0) {
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    tmpFlipVertical = true;
                } else {
                    tmpFlipVertical = false;
                }
            } else {
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    tmpFlipVertical = isFlipVertical();
                    tmpFlipHorizontal = false;
                } else {
                    tmpFlipHorizontal = true;
                    tmpFlipVertical = false;
                }
            }
        } else {
            tmpFlipHorizontal = mCameraProxy.isFlipHorizontal();
            tmpFlipVertical = mCameraProxy.isFlipVertical();
        }
        Log.d(TAG, "setUpCamera: +++++++++ flip h > " + tmpFlipHorizontal);
        Log.d(TAG, "setUpCamera: +++++++++ flip v > " + tmpFlipVertical);
        Log.d(TAG, "setUpCamera: +++++++++ getOrientation > " + mCameraProxy.getOrientation() + ",o=" + orientation);
        Log.d(TAG, "setUpCamera: +++++++++ mIsLand > " + isLand);
        // The renderer is null between onPause and onResume, so orientation or rotation changes in
        // that window are not applied.
        if (mGLRender != null) {
            mGLRender.adjustTextureBuffer(mCameraProxy.getOrientation(), isLand, tmpFlipHorizontal, tmpFlipVertical,mCameraProxy.getCameraFacing(),tag);
        }
    }

    public boolean isFlipHorizontal() {
        return mCameraProxy.isFlipHorizontal();
    }

    public boolean isFlipVertical() {
        return mCameraProxy.isFlipVertical();
    }

    public FloatBuffer getmTextureBufferNoFlip() {
        return mGLRender.getmTextureBufferNoFlip();
    }

    public FloatBuffer getVertexBuffer() {
        return mGLRender.getVertexBuffer();
    }

    private void setupCamera() {
        // setupCamera returning null means the camera could not be set up; the toast is posted to
        // the main looper because this runs on the GL thread.
        int facing = mCurrentFacing == -1 ? mCameraRequest.getFacing() : mCurrentFacing;
        if (mCameraProxy.setupCamera(facing) == null) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "相机打开失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        mCameraProxy.setPreviewSize(mCameraRequest.getTargetWidth(),
                mCameraRequest.getTargetHeight(),mCameraRequest.getPreviewRatio());
        mCameraProxy.setPreview(mSurfaceTexture,mOnImageAvailableListener);
        mCameraProxy.openCamera();
    }

    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // onPause sets the renderer to null; onResume creates a new one.
        if(mGLRender==null){
            return;
        }
        // The vertex buffer is fitted to the view size and the requested target size, so the
        // preview is scaled to the surface.
        GLES20.glViewport(0, 0, width, height);
        mGLRender.calculateVertexBuffer(width, height,
                mCameraRequest.getTargetWidth(), mCameraRequest.getTargetHeight());
        mGLRender.init(width, height);
    }

    /**
     * Set after the first texture update failure so the error is logged and reported only once;
     * later failures are silent.
     */
    private boolean error;

    public void onDrawFrame(GL10 gl10) {
        if(mCameraChanging){
            return;
        }
        if(mGLRender==null){
            return;
        }
        // Allocated lazily on the GL thread; only its creation is visible here.
        if (mVideoEncoderTexture == null) {
            mVideoEncoderTexture = new int[1];
        }
        // Drawing stops while paused, even if a queued frame-available request arrives late.
        if (mSurfaceTexture == null || !onResume) {
            return;
        }
        try {
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mStMatrix);
        } catch (Exception e) {
            // Report only the first failure
            if (!error) {
                error = true;
                XesLog.et(TAG, "onDrawFrame", Log.getStackTraceString(e));
                // Drawing continues after a failure, using whatever the texture last held.
                FrameCrashReport.postCatchedException(e);
            }
        }
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if(isRGBBufferNeeded()){
            if (mRGBABuffer == null) {
                // Sized to the viewport at 4 bytes per pixel, e.g. 720 x 1280 needs 3,686,400
                // bytes; it is reallocated only after being set to null, which happens after a
                // picture or on pause.
                mRGBABuffer = ByteBuffer.allocate(mGLRender.getViewPortWidth() * mGLRender.getViewPortHeight() * 4);
            }
            // Rewound so preProcess writes the pixels from the start of the buffer.
            mRGBABuffer.rewind();
        }
        int id = mTextureId;
        // When no RGB consumer exists the buffer may be null, and preProcess receives null.
        int frameBufferTextureId = mGLRender.preProcess(id,mRGBABuffer);
        tryHandleRgbData();

        mGLRender.onDrawFrame(frameBufferTextureId);
        if(mTextureDataListener!=null)
        {
            handleTextureFrameData(frameBufferTextureId);
        }
    }

    public int getPreviewWidth(){
        return mCameraRequest.getTargetWidth();
    }

    public int getPreviewHeight(){
        return mCameraRequest.getTargetHeight();
    }

    private void handleTextureFrameData(int frameBufferTextureId) {
        ITextureDataListener listener = mTextureDataListener;
        AgoraVideoFrame videoFrame = new AgoraVideoFrame();
        videoFrame.textureID = frameBufferTextureId;
        videoFrame.format = 10;
        // The transform is the shared mStMatrix array, so its contents are overwritten on the next
        // frame.
        videoFrame.transform = mStMatrix;
        videoFrame.mTextureBuffer = getmTextureBufferNoFlip();
        videoFrame.stride = mGLRender.getViewPortWidth();
        videoFrame.height = mGLRender.getViewPortHeight();
        // Called on the GL thread, so this is the renderer's own context, letting the receiver
        // share the texture.
        videoFrame.eglContext14 = EGL14.eglGetCurrentContext();
        videoFrame.timeStamp = System.currentTimeMillis();
        if(listener!=null) {
            listener.onReceiveData(videoFrame);
        }
    }

    /**
     * Reads all remaining bytes, which moves the source buffer's position to its limit.
     */
    private byte[] copyBuffer(ByteBuffer source){
        ByteBuffer tmp = source;
        byte[] bytes = new byte[tmp.remaining()];
        tmp.get(bytes);
        return bytes;
    }

    private void tryHandleRgbData() {
        IRGBDataListener listener = mRgbDataListener;
        if(listener!=null){
            // copyBuffer leaves mRGBABuffer's position at its end, which is why the picture path
            // rewinds it again before copying pixels.
            listener.onReceiveData(copyBuffer(mRGBABuffer),mGLRender.getViewPortWidth(), mGLRender.getViewPortHeight(),
                    System.currentTimeMillis());
        }

        ITakePictureCallback callback = mTakePicCallback;
        if (callback != null) {
            // mPicTaking stops a second bitmap from being built while an earlier one is still
            // waiting for its callback on the UI thread.
            if (!mPicTaking) {
                mPicTaking = true;
                final int width = mGLRender.getViewPortWidth();
                final int height = mGLRender.getViewPortHeight();
                final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (mRGBABuffer != null) {
                    mRGBABuffer.rewind();
                    result.copyPixelsFromBuffer(mRGBABuffer);
                    // Nulling the buffer forces a fresh allocation next frame, sized to the
                    // current viewport.
                    mRGBABuffer = null;
                    // The callback runs on the UI thread, and the pending request and busy flag
                    // are cleared only after it returns.
                    mSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(result, width, height);
                            mPicTaking = false;
                            mTakePicCallback = null;
                        }
                    });
                } else {
                    // Without read-back pixels the request is dropped with a failure toast, and
                    // the state is reset at once so a new request can be made.
                    mSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "拍照失败！请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    mPicTaking = false;
                    mTakePicCallback = null;
                }
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Called on an arbitrary thread; requestRender just schedules onDrawFrame on the GL
        // thread.
        mSurfaceView.requestRender();
    }

    public void takePicture(ITakePictureCallback callback) {
        // The request is served on the next drawn frame, and its presence also turns on the RGBA
        // read-back.
        mTakePicCallback = callback;
    }

    public void onResume() {
        if (mGLRender == null) {
            // onPause drops the renderer, so a new one is built before the surface callbacks
            // initialise it again.
            mGLRender = new STGLRender();
        }
        onResume = true;
        mSurfaceView.onResume();
        mSurfaceView.forceLayout();
    }

    public void onPause() {
        onResume = false;
        mSurfaceView.onPause();
        mCameraProxy.stopPreview();
        mCameraProxy.releaseCamera();
        // The renderer is captured before the field is cleared so its framebuffers can still be
        // destroyed on the GL thread.
        final STGLRender render = mGLRender;
        mGLRender = null;
        // GL objects must be deleted on the thread that owns the context, so the cleanup is queued
        // there rather than run here.
        mSurfaceView.queueEvent(new Runnable() {

            @Override
            public void run() {
                mRGBABuffer = null;
                deleteTextures();
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                }
                if (render != null) {
                    render.destroyFrameBuffers();
                }
            }
        });
    }

    /**
     * Deletes the camera preview texture; runs on the GL thread.
     */
    protected void deleteTextures() {
        LogUtils.i(TAG, "delete textures", new Object[0]);
        deleteCameraPreviewTexture();
    }

    private void deleteCameraPreviewTexture() {
        // Deleting only a real texture name avoids a delete call on -1, and resetting it makes
        // repeated calls harmless.
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        }
        mTextureId = -1;
    }

    public void switchCamera() {
        if (mCameraChanging) {
            return;
        }
        if (mCameraProxy == null) {
            return;
        }
        // Holding the proxy lock serialises switches; the volatile flag makes onDrawFrame skip
        // frames while the camera is closed.
        synchronized (mCameraProxy){
            mCameraChanging = true;
            mCameraProxy.releaseCamera();
            mCameraProxy.switchCamera();
            // Flips are recomputed before reopening because the facing has changed and the flip
            // rules depend on it.
            updateTextureBuffer("switchCamera");
            mCameraProxy.openCamera();
            mCameraChanging = false;
            mCurrentFacing = mCameraProxy.getCameraFacing();
        }
    }

    public int cameraRotate() {
        // Cycles through four rotation steps, wrapping 3 back to 0.
        rotate = (rotate + 1) % 4;
        if (mGLRender != null) {
            mGLRender.setCameraRoute(rotate);
        }
        updateTextureBuffer("cameraRoute:route=" + rotate);
        return rotate;
    }

    public void setCameraRotate(int rotate) {
        // The value is stored but not range-checked, unlike cameraRotate which keeps it within 0
        // to 3.
        this.rotate = rotate;
        if (mGLRender != null) {
            mGLRender.setCameraRoute(rotate);
        }
        updateTextureBuffer("setCameraRoute:rotate=" + rotate);
    }

    private boolean isRGBBufferNeeded() {
        // Read-back of RGBA pixels happens only while a picture is pending or an RGB listener is
        // set.
        return mTakePicCallback != null || mRgbDataListener != null;
    }

    public void setCameraRGBDataListener(IRGBDataListener listener) {
        mRgbDataListener = listener;
    }

    public void setCameraTextureDataListener(ITextureDataListener listener) {
        mTextureDataListener = listener;
    }

    public void setCameraYUVDataListener(IYUVDataListener listener) {
        mCameraYUVDataListener = listener;
    }
}
