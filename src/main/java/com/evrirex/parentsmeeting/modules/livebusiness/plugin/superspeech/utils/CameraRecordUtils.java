/*
 * Wraps the TalRecordingManager singleton to request, open, close and switch a camera and to
 * record video from it. initCamera must hand over the camera request before the other camera calls
 * act on it. startRecord lazily builds one SharedVideoRecorder, which stopRecordVideo later stops.
 * Static helpers size a preview view to the screen, register a finished video with the media store
 * and remove the video storage path.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.audio.XesAudioRecorderConfig;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.video.SharedVideoRecorder;
import com.garrora.recording.view.AspectRatio;

import java.io.File;

/**
 * 描述 : 录制视频的工具.
 */
public class CameraRecordUtils {

    /**
     * Created on the first startRecord and reused afterwards, so the completion listener from that
     * first call stays attached.
     */
    private SharedVideoRecorder mVideoRecorder;
    private int mCameraWidth;
    private int mCameraHeight;
    private Context mContext;
    /**
     * Last state passed to openOrCloseCamera; it starts false, so a close before any open does
     * nothing.
     */
    private boolean mCameraOpened;

    public CameraRecordUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Returns whatever the manager's requestCamera reports; the preview is asked for at 16:9 with
     * the given width and height as targets.
     */
    public boolean initCamera(boolean front, int width, int height, GLSurfaceView glSurfaceView) {
        this.mCameraWidth = width;
        this.mCameraHeight = height;
        CameraRequest request = new CameraRequest.Builder()
                .setSurfaceView(glSurfaceView)
                // 1: 前置摄像头, 0: 后置摄像头
                .setFacing(front ? 1 : 0)
                .setPreviewRatio(AspectRatio.of(16, 9))
                .setTargetHeight(mCameraHeight)
                .setTargetWidth(mCameraWidth)
                .build();
        boolean requestCamera = TalRecordingManager.getInstance(mContext)
                .requestCamera(request);
        return requestCamera;
    }

    public void openOrCloseCamera(boolean open) {
        // Repeated calls with the same state are skipped, so the manager sees open and close only
        // on a change.
        if (open == mCameraOpened) {
            return;
        }
        mCameraOpened = open;
        if (open) {
            TalRecordingManager.getInstance(mContext.getApplicationContext())
                    .openCamera();
        } else {
            TalRecordingManager.getInstance(mContext.getApplicationContext())
                    .closeCamera();
        }
    }

    public void startRecord(SharedVideoRecorder.IOnVideoRecorderCompleteListener listener, String mVideoFilePath) {
        if (mVideoRecorder == null) {
            mVideoRecorder = TalRecordingManager.getInstance(mContext.getApplicationContext()).createSharedVideoRecorder(listener);
        }
        // Each call starts recording into the given path with a new default audio config; the
        // second argument is passed as null.
        mVideoRecorder.startRecorder(new XesAudioRecorderConfig(), null, mVideoFilePath);
    }

    public void stopRecordVideo() {
        // Does nothing if startRecord has never run.
        if (mVideoRecorder == null) {
            return;
        }
        mVideoRecorder.stopRecorder();
    }

    /**
     * Returns null for a missing view, a non-positive image size, a view without layout params, or
     * any exception, for example when the context is not an Activity.
     */
    public static ViewGroup.LayoutParams handleSize(Context context, int imageWidth, int imageHeight, View v) {
        if (v == null) {
            return null;
        }
        if (imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams == null) {
            return null;
        }
        try {
            final Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int screenHeight = outSize.y;
            int screenWidth = outSize.x;
            // 横屏
            if (screenHeight < screenWidth) {
                // Both screen and image are normalised so that height is the larger side, which
                // makes the result the same in either orientation.
                int tmp = screenHeight;
                screenHeight = screenWidth;
                screenWidth = tmp;
            }
            if (imageHeight <= imageWidth) {
                int tmp = imageHeight;
                imageHeight = imageWidth;
                imageWidth = tmp;
            }
            double ws = screenWidth * 1.0 / imageWidth;
            double hs = screenHeight * 1.0 / imageHeight;
            // The smaller ratio keeps the whole image inside the screen: for a 1080x2340 screen
            // and a 640x480 image, ws = 1080/480 = 2.25, hs = 2340/640 ≈ 3.66 and s = 2.25, giving
            // width 1440 and height 1080.
            double s = Math.min(ws, hs);
            // The long image side goes to width and the short side to height.
            layoutParams.width = (int) (imageHeight * s);
            layoutParams.height = (int) (imageWidth * s);
            v.setLayoutParams(layoutParams);
            return layoutParams;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void sendVideoAlbum(Context context, String videoPath) {
        File video = new File(videoPath);
        if (!video.exists()) {
            // 文件不存在
            return;
        }

        final ContentResolver contentResolver = context.getContentResolver();

        ContentValues contentValues = getVideoContentValues(context, video,
                System.currentTimeMillis());
        // The row is inserted into external video storage, and the returned Uri is then broadcast
        // for a media scan.
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }

    /**
     * Builds a MediaStore row from the file's name, absolute path and length; the MIME type is
     * always video/3gp whatever the file's extension, and one timestamp fills the taken, modified
     * and added columns.
     */
    private static ContentValues getVideoContentValues(Context paramContext,
                                                       File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();

        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/3gp");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));

        return localContentValues;
    }

    /**
     * Acts only when something exists at StorageUtils.getVideoPath(); File.delete removes a
     * directory only when it is empty.
     */
    public static void deleteOldDir() {
        final String videoPath = StorageUtils.getVideoPath();

        final File video = new File(videoPath);
        if (!video.exists()) {
            return;
        }
        video.delete();
    }

    public void switchCamera() {
        TalRecordingManager.getInstance(mContext.getApplicationContext()).switchCamera();
    }
}
