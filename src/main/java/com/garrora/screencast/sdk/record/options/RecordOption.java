/*
 * Declares the control surface of a recorder: start, stop, pause and resume, with isRecord and
 * isPause to query state, release and reset, inputs such as the media projection, bitmaps,
 * watermark, screen and notch sizes, and listeners for snapshots, audio decibels and completion.
 */
package com.garrora.screencast.sdk.record.options;

import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

import com.garrora.screencast.opengl.encoder.MediaAudioEncoder;
import com.garrora.screencast.opengl.encoder.MediaVideoEncoder;
import com.garrora.screencast.sdk.record.OnRecordListener;
import com.garrora.screencast.sdk.record.RecordRequest;

/**
 * 控制接口
 *
 */
public interface RecordOption {

    void start();

    void stop();

    void pause();

    void resume();

    boolean isRecord();

    boolean isPause();

    void release();

    void setMediaProjection(MediaProjection mMediaProjection);

    void setIsUseScreenRecord(boolean isUseScreenRecord);

    void setSnapshotBitmap(Bitmap snapshotBitmap);

    void setForegroundBitmap(Bitmap foreBit);

    void setWaterSign(Bitmap snapshotBitmap, RecordRequest.Config config);

    void reset();

    void setScreenViewSize(int widthPixels, int heightPixels);

    void setNotchSize(int left, int top);

    /**
     * Returns a RecordOption, so registering the snapshot listener can be chained with further
     * calls.
     */
    RecordOption onSnapshot(MediaVideoEncoder.OnSnapshotListener listener);

    void onAudioDecibel(MediaAudioEncoder.OnAudioRecordListener audioDecibelListener);

    void onCompleted(OnRecordListener listener);

}
