/*
 * Shows the camera preview on a GL surface through CameraRender and controls the camera through
 * CameraInterface. The constructor picks the front camera if there is one, otherwise the back
 * camera, starts an orientation listener and wires up the renderer callbacks. When the GL
 * SurfaceTexture is created, it is handed to CameraInterface and reported through onStartPreview.
 * Size and rotation changes recompute the render angle and size. switchCamera asks the renderer
 * for a screenshot, and the screenshot callback forwards the bitmap, toggles the camera, reopens
 * it and recomputes the angle. startPreview relies on the texture set in the surface-created
 * callback.
 */
package com.garrora.screencast.opengl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.WindowManager;

import com.garrora.screencast.opengl.utils.CameraUtils;
import com.garrora.screencast.opengl.utils.OrientationHelper;

public class CameraPreviewView extends ZGLSurfaceView{
    private static final String TAG = "CameraPreviewView";
    /**
     * A value of -1 means no camera with that facing was found; initCamera then falls back to the
     * other facing.
     */
    private int iFrontCameraIndex = -1;
    private int iBackCameraIndex = -1;
    private CameraRender mCameraRender;
    private CameraInterface mCameraInterface;
    private OrientationHelper mOrientationHelper;
    private CameraScreenshotCallback mCameraScreenshotCallback;

    private int mCameraId ;
    private SurfaceTexture mSurfaceTexture;
    private boolean isLandscape;
    private CameraPreviewViewCallback mCallback;

    /**
     * The default is 480x270. Set a new size before the GL surface is created, because the size is
     * handed to CameraInterface only then; previewAngle reads the current value each time it runs.
     */
    private int mPreviewWidth = 480;
    private int mPreviewHeight =  270;


    public interface CameraPreviewViewCallback{
        void onSizeChange();

        void onStartPreview(SurfaceTexture surfaceTexture);
    }

    public CameraPreviewView(Context context) {
        this(context,null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CameraPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCamera();
        initOrientationListener();
        mCameraRender = new CameraRender(context);
        mCameraInterface = new CameraInterface();
        setRender(mCameraRender);
        mCameraRender.setSurfaceCreateListener(new CameraRender.OnSurfaceCreateListener() {
            @Override
            public void onSurfaceCreate(SurfaceTexture surfaceTexture) {
                // Takes the preview size as it is at this moment; later setter calls don't reach
                // CameraInterface.
                mCameraInterface.initCamera(surfaceTexture,mPreviewWidth,mPreviewHeight);
                mSurfaceTexture = surfaceTexture;
                surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    }
                });
                if(mCallback != null)
                    mCallback.onStartPreview(mSurfaceTexture);
            }

            @Override
            public void onSurfaceSizeChange(SurfaceTexture surface,int previewWidth,int previewHeight) {
                previewAngle(getContext());
                if(mCallback != null)
                    mCallback.onSizeChange();
            }
        });
        // A camera switch completes here, after the renderer delivers its screenshot, rather than
        // inside switchCamera.
        mCameraRender.setCameraScreenshotCallback(new CameraScreenshotCallback() {
            @Override
            public void onScreenshotBitmap(Bitmap bitmap) {
                if (mCameraScreenshotCallback != null) {
                    mCameraScreenshotCallback.onScreenshotBitmap(bitmap);
                }
                // Toggles the camera: the front camera becomes the back camera, and any other id
                // becomes the front camera.
                if(mCameraId == iFrontCameraIndex){
                    mCameraId = iBackCameraIndex;
                }else {
                    mCameraId = iFrontCameraIndex;
                }
                // Both the renderer and the camera take the new id. The angle is then recomputed,
                // because getChangeAngle depends on mCameraId.
                mCameraRender.setCameraId(mCameraId);
                mCameraInterface.changeCamera(mCameraId);
                previewAngle(getContext());
            }
        });

    }

    private void initCamera()
    {
        // The pair's first value is the front camera index and its second is the back camera
        // index.
        Pair<Integer,Integer> cameraIndex =  CameraUtils.getCameraInfoFacing();
        iFrontCameraIndex = cameraIndex.first;
        iBackCameraIndex = cameraIndex.second;
        if(iFrontCameraIndex != -1)
            mCameraId =  iFrontCameraIndex;
        else
            mCameraId =  iBackCameraIndex;
    }

    private void initOrientationListener(){
        mOrientationHelper = new OrientationHelper(getContext());
        mOrientationHelper.setRotationListener(new OrientationHelper.RotationListener() {
            @Override
            public void onRotationChanged(int angle) {
                previewAngle(getContext());
                if(mCallback != null)
                    mCallback.onSizeChange();
            }
        });
        // Starts rotation callbacks; onDestroy stops them.
        mOrientationHelper.onStart();
    }

    /**
     * The renderer is told which camera is used before the camera is opened on that id.
     */
    public void startPreview(){
        mCameraRender.setCameraId(mCameraId);
        mCameraInterface.startPreview(mCameraId);
    }

    public void stopPreview(){
        mCameraInterface.stopPreview();
    }

    /**
     * Only requests a screenshot; the actual switch happens in the screenshot callback set in the
     * constructor.
     */
    public void switchCamera(){
        mCameraRender.setCameraScreenshot();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    public void onDestroy(){
        if(mOrientationHelper != null)
            mOrientationHelper.onDestroy();
        if(mCameraInterface != null)
            mCameraInterface.stopPreview();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public CameraRender getRender(){
        return mCameraRender;
    }

    /**
     * angle is a Surface rotation constant, where 1 is ROTATION_90. In landscape, the front camera
     * gives 180 at ROTATION_90 and 0 otherwise, and the back camera gives the reverse. In
     * portrait, the front camera gives 270 and the back camera gives 90 for every rotation. An id
     * matching neither camera gives 0.
     */
    private int getChangeAngle(int angle) {
        if (isLandscape) {
            if (mCameraId == iFrontCameraIndex) {
                return angle == 1 ? 180 : 0;
            } else if (mCameraId == iBackCameraIndex) {
                return angle == 1 ? 0 : 180;
            }
        } else {
            if (mCameraId == iFrontCameraIndex) {
                return 270;
            } else if (mCameraId == iBackCameraIndex) {
                return 90;
            }
        }
        return 0;
    }


    /**
     * Resets the render matrix, then sets the preview size and a single rotation about the z axis
     * (0, 0, 1) for the current display rotation.
     */
    public void previewAngle(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int angle = wm.getDefaultDisplay().getRotation();
        mCameraRender.resetMatrix();
        // With 480x270, landscape uses 480x270 and portrait uses 270x480, whatever order the
        // setters were given.
        int srcLandscapeWidth = Math.max(mPreviewWidth,mPreviewHeight);
        int srcLandscapeHeight = Math.min(mPreviewWidth,mPreviewHeight);
        int srcPortraitWidth = Math.min(mPreviewWidth,mPreviewHeight);
        int srcPortraitHeight = Math.max(mPreviewWidth,mPreviewHeight);

        int changeAngle = getChangeAngle(angle);
        switch (angle) {
            case Surface.ROTATION_0:
                Log.d(TAG,"Surface.ROTATION_0");
                mCameraRender.previewSize(srcPortraitWidth, srcPortraitHeight);
                mCameraRender.setAngle(changeAngle, 0, 0, 1);
                break;
            case Surface.ROTATION_90:
                mCameraRender.previewSize(srcLandscapeWidth, srcLandscapeHeight);
                mCameraRender.setAngle(changeAngle, 0, 0, 1);
                Log.d(TAG,"Surface.ROTATION_90");
                break;
            case Surface.ROTATION_270:
                mCameraRender.previewSize(srcLandscapeWidth, srcLandscapeHeight);
                mCameraRender.setAngle(changeAngle, 0, 0, 1);
                Log.d(TAG,"Surface.ROTATION_270");
                break;
            // Upside-down portrait uses the portrait size, a half turn from ROTATION_0.
            case Surface.ROTATION_180:
                mCameraRender.previewSize(srcPortraitWidth, srcPortraitHeight);
                // For example, a portrait front camera gives 270, and (270 + 180) % 360 = 90.
                mCameraRender.setAngle((changeAngle + 180) % 360, 0, 0, 1);
                Log.d(TAG,"Surface.ROTATION_180");
                break;
        }
    }

    /**
     * Returns 0 when there is no renderer.
     */
    public int getTextureId(){
        if(mCameraRender != null){
            return mCameraRender.getFboTextureId();
        }
        return 0;
    }

    public void setPreviewWidth(int width){
        mPreviewWidth = width;
    }

    public void setPreviewHeight(int height){
        mPreviewHeight = height;
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    private SurfaceTexture getSurfaceTexture(){
        return mSurfaceTexture;
    }

    /**
     * Replaces any earlier callback; only one is held at a time.
     */
    public void addCallback(CameraPreviewViewCallback cameraPreviewViewCallback){
        mCallback = cameraPreviewViewCallback;
    }

    public interface CameraScreenshotCallback{
        void onScreenshotBitmap(Bitmap bitmap);
    }

    public void setCameraScreenshotCallback(CameraScreenshotCallback cameraScreenshotCallback){
        mCameraScreenshotCallback = cameraScreenshotCallback;
    }

}
