/*
 * Supplies CameraX with its configuration. The camera factory comes from XesCameraFactory instead
 * of the default, while the surface manager and use-case config factory use the Camera2 classes.
 * getCameraXConfig builds a new config on each call by delegating to defaultConfig.
 */
package com.evrirex.parentsmeeting;

import android.util.Log;

import androidx.camera.camera2.internal.Camera2DeviceSurfaceManager;
import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.UseCaseConfigFactory;

import com.cyranor.camera.camera.XesCameraFactory;

public class XesCameraXProvider implements CameraXConfig.Provider {
    String TAG = "XesCameraXProvider";
    @Override
    public CameraXConfig getCameraXConfig() {

        return defaultConfig();
    }


    public CameraXConfig defaultConfig() {
        Log.d(TAG, "defaultConfig");

        // Default implementation for the implementation specific dependencies.
        CameraFactory.Provider cameraFactoryProvider =
                XesCameraFactory::new;

        // The surface manager's checked CameraUnavailableException is wrapped in
        // InitializationException, which lets the failure propagate out of the lambda into CameraX
        // initialisation.
        CameraDeviceSurfaceManager.Provider deviceSurfaceManagerProvider =
                (context, availableCamerasLimiter, availableCameraIds) -> {
                    try {
                        return new Camera2DeviceSurfaceManager(context, availableCamerasLimiter,
                                availableCameraIds);
                    } catch (CameraUnavailableException e) {
                        throw new InitializationException(e);
                    }
                };

        // Each provider is a factory that CameraX later calls with a context, so no camera object
        // is created while the config is built.
        UseCaseConfigFactory.Provider useCaseConfigFactoryProvider =
                context -> new Camera2UseCaseConfigFactory(context);

        return new CameraXConfig.Builder()
                .setCameraFactoryProvider(cameraFactoryProvider)
                .setDeviceSurfaceManagerProvider(deviceSurfaceManagerProvider)
                .setUseCaseConfigFactoryProvider(useCaseConfigFactoryProvider)
                .build();
    }
}
