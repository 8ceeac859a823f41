/*
 * Takes one screenshot of the device screen through the MediaProjection service, using a fragment
 * that has no view of its own. screen() finds or adds the fragment under the tag "mediaprojection"
 * and gives it a listener. Capture starts once both the listener and the projection manager exist,
 * triggered by whichever of setMediaListerner or onActivityCreated runs second. The permission
 * result creates a projection; 300 ms later a screen-sized ImageReader and a mirrored
 * VirtualDisplay are set up, and 500 ms after that one frame is read, turned into a Bitmap, and
 * the capture objects are released. Each listener gets at most one callback, onGetBitmap or
 * onFail, and is then cleared.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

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
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;

import java.nio.ByteBuffer;

public class MediaProjectionFragment extends Fragment {
    String TAG = "MediaProjectionFragment";
    private static final int REQUEST_CODE = 1000;
    private int mScreenDensity;
    private MediaProjectionManager mediaProjectionManager;
    private WindowManager mWindowManager;
    /**
     * Screen size from XesScreenUtils, used for both the reader and the virtual display so the
     * captured frame matches the screen.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * Cleared after each onGetBitmap or onFail, so a listener hears at most one result and a new
     * one must be set for every capture.
     */
    private MediaListerner mediaListerner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMediaListerner(MediaListerner mediaListerner) {
        this.mediaListerner = mediaListerner;
        // A non-null manager means onActivityCreated already ran, so capture starts at once; on a
        // fresh fragment onActivityCreated starts it instead. Each call on an attached fragment
        // launches a new permission request.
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
        if (mediaListerner != null) {
            startScreenCapture();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XesLog.d(TAG, "onActivityResult:resultCode=" + resultCode);
        // A denied request gives a null projection, which ends in onFail.
        final MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection != null) {
            //延迟一定时间后进行截屏
            AppMainHandler.postDelayed(new Runnable() {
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
        //创建Intent, 并申请屏幕截图
        try {
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaListerner != null) {
                mediaListerner.onFail();
                mediaListerner = null;
            }
        }
    }

    private void startCapture(final MediaProjection mediaProjection) {
        // maxImages of 1 keeps a single buffered frame; acquireLatestImage later takes whichever
        // frame is newest.
        final ImageReader mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 1);
        VirtualDisplay mVirtualDisplay;
        try {
            // VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR makes the virtual display mirror the screen into
            // the reader's surface at the stored density.
            mVirtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture",
                    mWindowWidth, mWindowHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
        } catch (Exception e) {
            // The projection is stopped and the reader closed so nothing keeps running after a
            // failed display creation.
            mediaProjection.stop();
            mImageReader.close();
            if (mediaListerner != null) {
                mediaListerner.onFail();
                mediaListerner = null;
            }
            return;
        }
        final VirtualDisplay finalMVirtualDisplay = mVirtualDisplay;
        // Only one attempt is made, 500 ms later. If no frame has arrived by then, the request
        // fails, and the projection, display and reader are released.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Image image = mImageReader.acquireLatestImage();
                if (image == null) {
                    mediaProjection.stop();
                    finalMVirtualDisplay.release();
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
                // Rows can be wider than the image. For example, width 1080, pixel stride 4 and
                // row stride 4352 give rowPadding 4352 - 4320 = 32 bytes. The bitmap is then 1080
                // + 32 / 4 = 1088 pixels wide, so each buffer row lines up with a bitmap row.
                int rowPadding = rowStride - pixelStride * width;
                // create bitmap
                Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bmp.copyPixelsFromBuffer(buffer);
                // Cropping back to the real width drops the padding columns; the padded bitmap is
                // recycled right after.
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height);
                bmp.recycle();
                image.close();
                mediaProjection.stop();
                finalMVirtualDisplay.release();
                mImageReader.close();
                if (mediaListerner != null) {
                    mediaListerner.onGetBitmap(bitmap);
                    mediaListerner = null;
                }
            }
        }, 500);
    }

    public static void screen(Activity activity, MediaListerner listerner) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // commitAllowingStateLoss only schedules the add, so a new fragment has no manager yet
        // when setMediaListerner runs, and capture waits for onActivityCreated; a fragment already
        // found by its tag is reused.
        MediaProjectionFragment mediaProjectionFragment = (MediaProjectionFragment) fragmentManager.findFragmentByTag("mediaprojection");
        if (mediaProjectionFragment == null) {
            mediaProjectionFragment = new MediaProjectionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mediaProjectionFragment, "mediaprojection");
            transaction.commitAllowingStateLoss();
        }
        mediaProjectionFragment.setMediaListerner(listerner);
    }

    public interface MediaListerner {
        void onGetBitmap(Bitmap bitmap);

        void onFail();
    }

    /**
     * These lifecycle overrides only forward events to the SensorsData analytics helper after the
     * framework call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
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
