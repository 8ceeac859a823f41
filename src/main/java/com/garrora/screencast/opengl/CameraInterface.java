/*
 * Drives the android.hardware.Camera API for one camera at a time. initCamera stores the target
 * SurfaceTexture and the requested preview size. startPreview opens a camera by id, configures it
 * and streams its frames into that texture, and stopPreview releases it. initCamera must run
 * before startPreview, because the texture and the size come from it. changeCamera releases any
 * open camera before opening the new one.
 */
package com.garrora.screencast.opengl;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.garrora.screencast.opengl.utils.CameraUtils;

import java.io.IOException;
import java.util.List;

public class CameraInterface
{
    public static final String TAG = "CameraInterface";
    private Camera mCamera;
    private int mWidth;
    private int mHeight;
    private  SurfaceTexture mSurfaceTexture;

    public CameraInterface(){

    }

    public void initCamera(SurfaceTexture mSurfaceTexture,int preWidth,int preHeight){
        this.mSurfaceTexture =mSurfaceTexture;
        this.mWidth = preWidth;
        this.mHeight = preHeight;
    }

    public void startPreview(int cameraId){
        try {
            mCamera = Camera.open(cameraId);
            mCamera.setPreviewTexture(mSurfaceTexture);
            //设置相机参数
            Camera.Parameters parameters = mCamera.getParameters();
            // Turns the flash off and sets NV21 as the preview frame format.
            parameters.setFlashMode("off");
            parameters.setPreviewFormat(ImageFormat.NV21);
            // && binds tighter than ||: a front camera needs smooth zoom, and a back camera needs
            // either smooth zoom or plain zoom. Focus is configured only when this check passes.
            boolean isSupportZoom = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && parameters.isSmoothZoomSupported() || cameraId == Camera.CameraInfo.CAMERA_FACING_BACK && (parameters.isSmoothZoomSupported() || parameters.isZoomSupported());
            if (isSupportZoom) {
                // Focus preference is continuous video, then continuous picture, then auto; if
                // none is listed, the default focus mode stays.
                List<String> modes = parameters.getSupportedFocusModes();
                if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }

            // Runs before setParameters, so whatever it writes into parameters takes effect.
            CameraUtils.choosePreviewSize(parameters,mWidth,mHeight);
            //设置CameraDisplayOrientation
            mCamera.setDisplayOrientation(90);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            // Reads the preview size back from the camera, because the applied size may differ
            // from the requested one.
            Camera.Size cameraSize = mCamera.getParameters().getPreviewSize();
            Log.d(TAG, "CameraInterface: width:" + cameraSize.width + "height" + cameraSize.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a camera already opened by startPreview. The stored texture is also used by later
     * startPreview calls.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture){
        try {
            this.mSurfaceTexture = surfaceTexture;

            mCamera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: mCamera is null after release, so later calls do nothing.
     */
    public void stopPreview(){
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void changeCamera(int cameraId)
    {
        if (mCamera != null) {
            stopPreview();
        }
        startPreview(cameraId);
    }

}
