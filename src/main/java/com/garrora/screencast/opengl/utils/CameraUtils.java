/*
 * Helpers for the android.hardware.Camera API that find the front and back camera ids, choose a
 * preview size that matches a request exactly, and choose a fixed preview frame rate. The two
 * choose methods write their choice into the Camera.Parameters passed in, and the caller still has
 * to apply those parameters to the camera.
 */
package com.garrora.screencast.opengl.utils;

import android.hardware.Camera;
import android.util.Log;
import android.util.Pair;

import java.util.List;

/**
 * Camera 相关工具类
 *
 */

public class CameraUtils {
    private static final String TAG = "CameraUtils";

    /**
     * Returns the pair (front id, back id). An entry stays -1 when no camera faces that way, so
     * callers must check it before opening a camera.
     */
    public static Pair<Integer, Integer> getCameraInfoFacing() {
        int defaultCameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        int cameraIdFront = defaultCameraId;
        int cameraIdBack = defaultCameraId;

        // When several cameras face the same way, the highest id wins, because each later match
        // overwrites the earlier one.
        for (int id = 0; id < numberOfCameras; id++) {
            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraIdFront = id;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraIdBack = id;
            }
        }
        return new Pair<>(cameraIdFront, cameraIdBack);
    }

    /**
     * 选择预览大小.
     */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {

        // 检查系统推荐预览大小
        Camera.Size ppsfv = parms.getPreferredPreviewSizeForVideo();
        // This size is kept for the fallback below. It may be null, and then the fallback sets
        // nothing.
        if (ppsfv != null) {
            Log.d(TAG, "Camera preferred preview size for video is " +
                    ppsfv.width + "x" + ppsfv.height);
        }

        // Every supported size is logged only for diagnosis; the list is read again below.
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            Log.d(TAG, "supported: " + size.width + "x" + size.height);
        }

        // There is no nearest-match search: 1280x720 is set only if exactly 1280x720 is in the
        // list.
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            // 只接受与请求分辨率完全一致的大小
            if (size.width == width &&
                    size.height == height) {
                Log.d(TAG, "choosePreviewSize: width:" + size.width + "height" + size.height);
                parms.setPreviewSize(width, height);
                return;
            }
        }

        Log.w(TAG, "Unable to set preview size to " + width + "x" + height);
        // With no exact match, the video-preferred size is used. If that is also null, parms keeps
        // its current preview size.
        if (ppsfv != null) {
            parms.setPreviewSize(ppsfv.width, ppsfv.height);
        }
        // else use whatever the default size is
    }

    /**
     * 寻找与期望值一致的固定预览帧率，找不到时返回当前帧率范围推算出的值
     */
    public static int chooseFixedPreviewFps(Camera.Parameters parms, int desiredThousandFps) {
        // Rates here are frames per second times 1000, so 30 fps is 30000.
        List<int[]> supported = parms.getSupportedPreviewFpsRange();

        for (int[] entry : supported) {
            // A range counts only if its min equals its max and both equal the request. For 30000,
            // {30000,30000} matches, while {15000,30000} is skipped even though it contains 30000.
            if ((entry[0] == entry[1]) && (entry[0] == desiredThousandFps)) {
                parms.setPreviewFpsRange(entry[0], entry[1]);
                return entry[0];
            }
        }

        // Without a match, nothing is set on parms, and the return value is only an estimate from
        // the current range.
        int[] tmp = new int[2];
        parms.getPreviewFpsRange(tmp);
        int guess;
        // 固定帧率直接使用；否则取上限的一半
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            // For a current range of {15000,30000} this gives 15000; a fixed {24000,24000} would
            // have returned 24000 above.
            guess = tmp[1] / 2;
        }

        Log.d(TAG, "Couldn't find match for " + desiredThousandFps + ", using " + guess);
        return guess;
    }


}
