/*
 * Static helpers for the legacy android.hardware.Camera API. They find the front and back camera
 * ids, choose a preview size close to a target, and pick the highest camcorder quality available.
 * The class cannot be instantiated.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record2;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {

    private CameraUtil() {
        throw new UnsupportedOperationException("unsupport init.");
    }

    /**
     * Returns (front, back) camera indexes, with -1 for a side that has no camera. If several
     * cameras face the same way, the highest index wins.
     */
    public static Pair<Integer, Integer> getCameraInfoFacing() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        int indexBackCamera = -1, indexFrontCamera = -1;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                indexFrontCamera = i;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                indexBackCamera = i;
            }
        }
        return new Pair<>(indexFrontCamera, indexBackCamera);
    }

    /**
     * Works in two passes. The first pass considers only sizes whose aspect ratio is within 0.1 of
     * w/h and picks the height nearest h; if none qualifies, the second pass ignores the ratio.
     * For w=1920, h=1080 (ratio 1.78), a 1440x1080 size (1.33) is skipped and 1280x720 wins with a
     * height difference of 360. Ties keep the earlier size, and a null or empty list gives null.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Tries 1080p, then 720p, then 480p, and returns null if none is available.
     */
    public static CamcorderProfile getProfile() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }
        return null;
    }

    @Deprecated
    public static Camera.Size calBestPreviewSize(final List<Camera.Size> list, final int width, final int height) {
        List<Camera.Size> fixlist = new ArrayList<Camera.Size>();
        for (Camera.Size size : list) {
            if (size.width > size.height) {
                fixlist.add(size);
            }
        }
        Collections.sort(fixlist, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                int gapArea = Math.abs((lhs.width * lhs.height) - (width * height));
                int abs = Math.abs(rhs.width * rhs.height - width * height);
                return gapArea - abs;
            }
        });
        return fixlist.get(0);
    }

    /**
     * Applies an exact match from the supported list first. Otherwise it applies the preferred
     * video preview size if one is reported, and otherwise leaves the parameters unchanged. The
     * camera only sees the change once the caller sets these parameters on it.
     */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        Camera.Size ppsfv = parms.getPreferredPreviewSizeForVideo();
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                parms.setPreviewSize(width, height);
                return;
            }
        }
        if (ppsfv != null) {
            parms.setPreviewSize(ppsfv.width, ppsfv.height);
        }
    }
}
