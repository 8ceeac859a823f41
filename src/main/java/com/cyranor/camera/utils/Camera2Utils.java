package com.cyranor.camera.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Camera ids of the camera2 API.
 */
public class Camera2Utils {

    public static String getFrontCameraId(Context context) throws CameraAccessException {
        return findCameraId(context, CameraCharacteristics.LENS_FACING_FRONT);
    }

    public static String getBackCameraId(Context context) throws CameraAccessException {
        return findCameraId(context, CameraCharacteristics.LENS_FACING_BACK);
    }

    /** The first camera facing that way, null when there is none. */
    private static String findCameraId(Context context, int facing) throws CameraAccessException {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String id : manager.getCameraIdList()) {
            Integer lensFacing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (lensFacing != null && lensFacing == facing) {
                return id;
            }
        }
        return null;
    }
}
