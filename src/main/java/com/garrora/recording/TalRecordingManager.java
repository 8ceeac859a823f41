/*
 * Manages one shared camera display and the data flowing out of it. requestCamera pauses any
 * previous display, replaces it with one built from the new request, and discards the data
 * manager. openCamera and closeCamera resume and pause that display. Texture, RGB and YUV data
 * listeners are routed through a TalCameraDataManager, created lazily for the current display.
 * Video recorder creation and listener registration throw IllegalStateException until a camera has
 * been requested.
 */
package com.garrora.recording;

import android.content.Context;

import com.garrora.recording.audio.IXesAudioRecorderListener;
import com.garrora.recording.audio.SharedAudioRecorder;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.camera.ITakePictureCallback;
import com.garrora.recording.camera.TalCameraDataManager;
import com.garrora.recording.data.IRGBDataListener;
import com.garrora.recording.data.ITextureDataListener;
import com.garrora.recording.data.IYUVDataListener;
import com.garrora.recording.display.TalCameraDisplay;
import com.garrora.recording.video.SharedVideoRecorder;

/**
 * 录制管理类
 */

public class TalRecordingManager implements SharedVideoRecorder.CameraDataListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TalRecordingManager sInstance;

    private Context mContext;
    private TalCameraDisplay mCameraInput;
    /**
     * Created on the first listener add and reset by requestCamera, so listeners added earlier
     * stay with the previous display's manager.
     */
    private TalCameraDataManager mCameraDataManager;


    private TalRecordingManager(Context context) {
        mContext = context;
    }


    public static TalRecordingManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TalRecordingManager.class) {
                if (sInstance == null) {
                    sInstance = new TalRecordingManager(context);
                }
            }
        }
        return sInstance;
    }


    /**
     * Audio recorders do not depend on camera state and can be made at any time.
     */
    public SharedAudioRecorder createSharedAudioRecorder(IXesAudioRecorderListener l) {
        return new SharedAudioRecorder(l);
    }

    /**
     * The recorder uses the display's preview size as it is at the time of this call.
     */
    public SharedVideoRecorder createSharedVideoRecorder(SharedVideoRecorder.IOnVideoRecorderCompleteListener listener) {
        if (mCameraInput == null) {
            throw new IllegalStateException("camera view is not active ~~");
        }
        return new SharedVideoRecorder(mContext, mCameraInput.getPreviewWidth(), mCameraInput.getPreviewHeight(), listener, this);
    }

    /**
     * Synchronized, like the RGB and YUV overloads, so that concurrent first adds cannot create
     * two data managers.
     */
    @Override
    public synchronized void addCameraDataListener(ITextureDataListener l) {
        if (mCameraInput == null) {
            throw new IllegalStateException("Camera is not active!!!");
        }
        if (mCameraDataManager == null) {
            mCameraDataManager = new TalCameraDataManager(mContext, mCameraInput);
        }
        mCameraDataManager.addDataListener(l);
    }

    @Override
    public void removeCameraDataListener(ITextureDataListener l) {
        if (mCameraDataManager != null) {
            mCameraDataManager.removeDataListener(l);
        }
    }

    public synchronized void addCameraDataListener(IRGBDataListener l) {
        if (mCameraInput == null) {
            throw new IllegalStateException("Camera is not active!!!");
        }
        if (mCameraDataManager == null) {
            mCameraDataManager = new TalCameraDataManager(mContext, mCameraInput);
        }
        mCameraDataManager.addDataListener(l);
    }

    public void removeCameraDataListener(IRGBDataListener l) {
        if (mCameraDataManager != null) {
            mCameraDataManager.removeDataListener(l);
        }
    }

    public synchronized void addCameraDataListener(IYUVDataListener l) {
        if (mCameraInput == null) {
            throw new IllegalStateException("Camera is not active!!!");
        }
        if (mCameraDataManager == null) {
            mCameraDataManager = new TalCameraDataManager(mContext, mCameraInput);
        }
        mCameraDataManager.addDataListener(l);
    }

    public void removeCameraDataListener(IYUVDataListener l) {
        if (mCameraDataManager != null) {
            mCameraDataManager.removeDataListener(l);
        }
    }

    public boolean isCameraActive() {
        return mCameraInput != null;
    }

    public void takePicture(ITakePictureCallback callback) {
        if (mCameraInput != null) {
            mCameraInput.takePicture(callback);
        }
    }

    /**
     * Returns false when no camera has been requested; otherwise it resumes the existing display.
     */
    public boolean openCamera() {
        if (mCameraInput != null) {
            mCameraInput.onResume();
            return true;
        }
        return false;
    }

    public void closeCamera() {
        if (mCameraInput != null) {
            mCameraInput.onPause();
        }
    }

    /**
     * The old display is paused before it is replaced; data listeners must be registered again for
     * the new display.
     */
    public synchronized boolean requestCamera(CameraRequest request) {
        if (mCameraInput != null) {
            mCameraInput.onPause();
        }
        mCameraInput = new TalCameraDisplay(mContext, request);
        mCameraDataManager = null;
        return true;
    }

    public void switchCamera() {
        if (mCameraInput != null) {
            mCameraInput.switchCamera();
        }
    }

    /**
     * Returns 0 when no display exists.
     */
    public int cameraRotate() {
        if (mCameraInput != null) {
            return mCameraInput.cameraRotate();
        }
        return 0;
    }
    public void setCameraRotate(int rotate) {
        if (mCameraInput != null) {
            mCameraInput.setCameraRotate(rotate);
        }
    }

    /**
     * Expects requestCamera to have been called, since there is no null check on the display.
     */
    public boolean isFlipHorizontal() {
        return mCameraInput.isFlipHorizontal();
    }

    public boolean isFlipVertical() {
        return mCameraInput.isFlipVertical();
    }


}
