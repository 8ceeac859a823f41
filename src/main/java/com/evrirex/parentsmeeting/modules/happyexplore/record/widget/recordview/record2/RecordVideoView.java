/*
 * Abstract base for a video recording view. It is a RelativeLayout that also receives the
 * controller view's action and preview callbacks, and it declares the operations a host screen
 * drives: init with an Activity, parameter setup, pausing, duration queries and release. The
 * nested ActionCallback reports gallery, back and preview requests outward; the preview request
 * carries a video file path.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller.ControllerView;

/**
 * 录制视频View
 */
public abstract class RecordVideoView extends RelativeLayout implements ControllerView.ActionCallback,
        ControllerView.PreviewableCallback {
    /**
     * All three constructors only forward to RelativeLayout, so subclasses can be built from code
     * or inflated from XML.
     */
    public RecordVideoView(Context context) {
        super(context);
    }

    public RecordVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void init(Activity activity);

    public abstract void setActionCallback(ActionCallback callback);

    public abstract long getRecordDuration();

    public abstract void setIsPreviewVideo(boolean isPreviewVideo);

    public abstract ControllerView getControllerView();

    public abstract void cancelRedoDialog();

    public abstract void setRecordParams(OratorParams oratorParams, RecordParams recordParams);

    public abstract void release(boolean isRecycle);

    public abstract void setParam(String courseId, String courseName, String classId, String stuCouId);

    public abstract void setRecordMaxDuration(int recordDuration);

    public abstract void pauseRecord(boolean isPause);

    /**
     * This is separate from ControllerView.ActionCallback, which this class implements; this one
     * is supplied through setActionCallback.
     */
    public interface ActionCallback {
        void onGallery();

        void onBack();

        void onPreview(String videoFilePath);
    }
}
