package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.record2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.controller.ControllerView;

/**
 * 录制视频View: camera preview and recording of a speech, driven by its {@link ControllerView};
 * gallery, back and preview leave it through {@link ActionCallback}.
 */
public abstract class RecordVideoView extends RelativeLayout implements ControllerView.ActionCallback,
        ControllerView.PreviewableCallback {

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

    /** The length recorded so far, in ms. */
    public abstract long getRecordDuration();

    public abstract void setIsPreviewVideo(boolean isPreviewVideo);

    public abstract ControllerView getControllerView();

    public abstract void cancelRedoDialog();

    public abstract void setRecordParams(OratorParams oratorParams, RecordParams recordParams);

    public abstract void release(boolean needReleaseCamera);

    public abstract void setParam(String cachePath, String courseId, String classId, String planId);

    /** In ms. */
    public abstract void setRecordMaxDuration(int duration);

    public abstract void pauseRecord(boolean isToast);

    /**
     * Gallery, back and preview events; onPreview gets the recorded file.
     */
    public interface ActionCallback {
        void onGallery();

        void onBack();

        void onPreview(String videoFilePath);
    }
}
