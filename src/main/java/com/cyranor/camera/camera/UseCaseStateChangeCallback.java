/*
 * Logs CameraX use-case state changes. Only activation looks at the use case itself, and it logs
 * the class of its camera or null.
 */
package com.cyranor.camera.camera;

import android.util.Log;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraInternal;

public class UseCaseStateChangeCallback implements UseCase.StateChangeCallback {

    String TAG="UseCaseState";

    @Override
    public void onUseCaseActive(UseCase useCase) {
        CameraInternal camera = useCase.getCamera();
        // The null case gets its own message, so a use case without a camera is still logged
        // without dereferencing null.
        if(camera!=null){
            Log.d(TAG, "onUseCaseActive:mCamera="+camera.getClass());
        }else{
            Log.d(TAG, "onUseCaseActive:mCamera=null");
        }
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
        Log.d(TAG, "onUseCaseInactive");
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
        Log.d(TAG, "onUseCaseUpdated");
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
        Log.d(TAG, "onUseCaseReset");
    }
}
