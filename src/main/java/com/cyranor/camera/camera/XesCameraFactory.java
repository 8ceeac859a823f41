/*
 * Forwards every CameraFactory call to a Camera2CameraFactory built from the same arguments, and
 * adds debug logging to several of them. When getCamera receives the camera2 implementation class,
 * it uses reflection on that camera's private capture session repository. It replaces the
 * repository's camera device state callback with a CameraDeviceStateCallback constructed around
 * the previous callback. Reflection errors are logged, and the camera is returned unmodified.
 */
package com.cyranor.camera.camera;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.util.Log;

import androidx.camera.camera2.internal.Camera2CameraFactory;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;
import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.InitializationException;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraThreadConfig;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.internal.StreamSpecsCalculator;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

public class XesCameraFactory implements CameraFactory {
    String TAG="XesCameraFactory";
    Camera2CameraFactory factory;
    public XesCameraFactory(Context context,
                            CameraThreadConfig cameraThreadConfig,
                            CameraSelector availableCamerasSelector,
                            long cameraOpenRetryMaxTimeoutInMillisWhileResuming,
                            CameraXConfig cameraXConfig,
                            StreamSpecsCalculator streamSpecsCalculator)
            throws InitializationException {
        // All constructor arguments go to the delegate unchanged, and an InitializationException
        // from it propagates to the caller.
        factory=new Camera2CameraFactory(context,cameraThreadConfig,availableCamerasSelector,
                cameraOpenRetryMaxTimeoutInMillisWhileResuming,cameraXConfig,streamSpecsCalculator);
    }

    @Override
    public CameraInternal getCamera(String cameraId) throws CameraUnavailableException {
        CameraInternal internal=factory.getCamera(cameraId);
        Log.d(TAG, "getCamera:cameraId="+cameraId+",internal="+internal+",c="+internal.getClass());
        // The match is on the exact class name string, so subclasses and other implementations are
        // returned without being changed.
        if(internal.getClass().getName().equals("androidx.camera.camera2.internal.Camera2CameraImpl")){
            try {
                // Wrap the camera device state callback of the capture session repository via reflection
                Field mCaptureSessionField=Class.forName("androidx.camera.camera2.internal.Camera2CameraImpl").getDeclaredField("mCaptureSessionRepository");
                mCaptureSessionField.setAccessible(true);
                // This reads the repository of this particular camera instance, so each camera
                // obtained here gets its own wrapper.
                Object object=mCaptureSessionField.get(internal);
                Log.d(TAG, "getCamera:cameraId="+cameraId+",object="+object);
                if(object!=null){
                    // getDeclaredField searches only the repository's exact runtime class, not its
                    // superclasses.
                    Field mCameraStateCallbackField=object.getClass().getDeclaredField("mCameraStateCallback");
                    mCameraStateCallbackField.setAccessible(true);

                    CameraDevice.StateCallback stateCallback= (CameraDevice.StateCallback) mCameraStateCallbackField.get(object);
                    Log.d(TAG, "getCamera:cameraId="+cameraId+",callback="+stateCallback);
                    // The previous callback goes into the wrapper's constructor, and the wrapper
                    // is written back into the same field of the same repository object.
                    mCameraStateCallbackField.set(object, new CameraDeviceStateCallback(stateCallback));
                }
            } catch (Exception e) {
                // Any failure, such as a missing field, a denied access or a failed cast, is
                // logged and swallowed, so getCamera still returns the camera.
                Log.e(TAG, "CaptureSession" , e);
            }

        }
        return internal;
    }

    @Override
    public Set<String> getAvailableCameraIds() {
        Set<String> cameraIds=factory.getAvailableCameraIds();
        Log.d(TAG, "getAvailableCameraIds:cameraIds="+cameraIds);
        return cameraIds;
    }

    @Override
    public Object getCameraManager() {
        // The interface declares Object as the return type, while the delegate supplies a
        // CameraManagerCompat.
        CameraManagerCompat manager=factory.getCameraManager();
        Log.d(TAG, "getCameraManager:manager="+manager);
        return manager;
    }

    @Override
    public CameraCoordinator getCameraCoordinator() {
        return factory.getCameraCoordinator();
    }

    @Override
    public Observable<List<CameraIdentifier>> getCameraPresenceSource() {
        return factory.getCameraPresenceSource();
    }

    @Override
    public void onCameraIdsUpdated(List<String> cameraIds) throws InitializationException {
        factory.onCameraIdsUpdated(cameraIds);
    }

    @Override
    public void shutdown() {
        factory.shutdown();
    }
}
