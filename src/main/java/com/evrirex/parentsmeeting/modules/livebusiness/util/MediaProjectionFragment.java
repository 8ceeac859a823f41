/*
 * Takes one screenshot of the device screen through the media projection API, from a fragment with
 * no view that screen() adds to an activity. The permission request starts once the listener is
 * set and onActivityCreated has fetched the projection manager, whichever happens second.
 * onActivityResult passes the granted projection to startCapture after 300 ms. That method mirrors
 * the screen into an ImageReader and, 500 ms later, turns the newest frame into a Bitmap. Every
 * ending releases the capture objects it made, reports onGetBitmap or onFail to a non-null
 * listener, then clears the listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.XesLog;

import java.nio.ByteBuffer;

public class MediaProjectionFragment extends Fragment {
    String TAG = "MediaProjectionFragment";
    private MediaProjectionManager mediaProjectionManager;
    private MediaListerner mediaListerner;
    private static final int REQUEST_CODE = 1000;
    private WindowManager mWindowManager;
    /**
     * Density and size are set in onActivityCreated and size both the ImageReader and the virtual
     * display, so they must be set before startCapture runs.
     */
    private int mScreenDensity;
    private int mWindowWidth;
    private int mWindowHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If onActivityCreated has already fetched the manager, the permission request starts at once;
     * otherwise onActivityCreated starts it later.
     */
    public void setMediaListerner(MediaListerner mediaListerner) {
        this.mediaListerner = mediaListerner;
        if (mediaProjectionManager != null) {
            startScreenCapture();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        mWindowWidth = XesScreenUtils.getScreenWidth();
        mWindowHeight = XesScreenUtils.getScreenHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        // This covers a listener set before attachment, as when screen() adds a new fragment: the
        // commit runs later, so setMediaListerner found the manager still null.
        if (mediaListerner != null) {
            startScreenCapture();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        XesLog.d(TAG, "onResume");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        XesLog.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        XesLog.d(TAG, "onStop");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XesLog.d(TAG, "onActivityResult:resultCode=" + resultCode);
        // A denied or cancelled permission dialog yields a null projection here, which is reported
        // as onFail.
        final MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection != null) {
            // The capture is started on the main handler 300 ms later rather than inside this
            // callback.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCapture(mediaProjection);
                }
            }, 300);
        } else {
            if (mediaListerner != null) {
                mediaListerner.onFail();
                mediaListerner = null;
            }
        }
    }

    private void startScreenCapture() {
        try {
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            // The answer from the system permission dialog comes back to this fragment's
            // onActivityResult.
            startActivityForResult(captureIntent, REQUEST_CODE);
        } catch (Exception e) {
            // If the intent cannot be created or started, the request ends here with onFail.
            e.printStackTrace();
            if (mediaListerner != null) {
                mediaListerner.onFail();
                mediaListerner = null;
            }
        }
    }

    private void startCapture(final MediaProjection mediaProjection) {
        // A reader holding one RGBA_8888 image, four bytes per pixel, the same byte layout the
        // ARGB_8888 bitmap below copies in; only the newest frame is needed.
        final ImageReader mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 1);
        final VirtualDisplay mVirtualDisplay;
        try {
            // If the display cannot be created, the projection is stopped and the reader closed so
            // nothing keeps running, and the listener gets onFail.
            mVirtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture", mWindowWidth, mWindowHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
        } catch (Exception e) {
            mediaProjection.stop();
            mImageReader.close();
            if (mediaListerner != null) {
                mediaListerner.onFail();
                mediaListerner = null;
            }
            return;
        }
        // Waits 500 ms so the virtual display can render a frame; acquireLatestImage returns null
        // when no frame is ready yet.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Image image = null;
                try {
                    image = mImageReader.acquireLatestImage();
                } catch (UnsupportedOperationException e) {
                    // The exception is reported and leaves image null, so control takes the
                    // failure path below.
                    XesCrashReport.postCatchedException(e);
                }
                XesLog.d(TAG, "startCapture:image=" + (image == null));
                // With no frame, projection, display and reader are released before onFail is
                // reported.
                if (image == null) {
                    mediaProjection.stop();
                    mVirtualDisplay.release();
                    mImageReader.close();
                    if (mediaListerner != null) {
                        mediaListerner.onFail();
                        mediaListerner = null;
                    }
                    return;
                }
                int width = image.getWidth();
                int height = image.getHeight();
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // A row in the buffer can be longer than width pixels. Example: width 1080,
                // pixelStride 4, rowStride 4352 gives rowPadding 32 bytes, so the bitmap is 1080 +
                // 32/4 = 1088 pixels wide and matches the buffer row for row.
                int rowPadding = rowStride - pixelStride * width;
                Bitmap mBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                mBitmap.copyPixelsFromBuffer(buffer);
                // Crops the padded bitmap back to the real width and height, dropping the padding
                // columns.
                Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
                // The frame, projection, display and reader are all released before the bitmap is
                // handed over.
                mBitmap.recycle();
                image.close();
                mediaProjection.stop();
                mVirtualDisplay.release();
                mImageReader.close();
                if (mediaListerner != null) {
                    mediaListerner.onGetBitmap(bitmap);
                    mediaListerner = null;
                }
            }
        }, 500);
    }

    public static void screen(Activity activity, MediaListerner mediaListerner) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The fixed tag makes repeated calls reuse one added fragment; for a fragment already
        // attached the manager is set, so setMediaListerner starts the request at once.
        MediaProjectionFragment fragment = (MediaProjectionFragment) fragmentManager.findFragmentByTag("mediaprojection");
        if (fragment == null) {
            fragment = new MediaProjectionFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, "mediaprojection");
            fragmentTransaction.commitAllowingStateLoss();
        }
        fragment.setMediaListerner(mediaListerner);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
