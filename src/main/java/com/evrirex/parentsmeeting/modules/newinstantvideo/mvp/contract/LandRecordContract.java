/*
 * Declares the View and Presenter of a recording screen. Presenter holds the void recording steps
 * plus setPlanInfo, and View offers what the presenter can drive: control-bar states, record time,
 * volume, student name, a snapshot bitmap, and opening the preview page with orator and preview
 * params.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.PreviewParams;

public interface LandRecordContract {
    interface View{
        Context getContext();
        /**
         * Returns the WebView from com.tencent.smtt.sdk, not android.webkit.WebView, so a platform
         * WebView cannot be handed back here.
         */
        WebView getCoursewareWebView();
        /**
         * Spelled out as android.view.View because the nested interface it sits in is itself named
         * View.
         */
        android.view.View getRecordControlView();
        void showCoursewareWebView(String url);
        void setDefaultControlState();
        void setPreviewControlState();
        void setPauseControlState(boolean isPause);
        void setRecordingControlState(int btnStatus);
        void setRecordTime(long totalTime, long leaveTime);
        void setVolume(float volume);
        void setStudentName(String studentName);
        void setSnapshotImage(Bitmap bitmap);
        void setStartRecordStatus();
        void startSendRecordIntent();
        void openPreviewPage(OratorParams oratorParams, PreviewParams previewParams);
    }

    interface Presenter{
        void startRecord();
        void setPlanInfo(OrationPlanEntity planEntity);
        void resumeRecord();
        void pauseRecord();
        void resetRecord();
        void recordCompleted();
        void stopRecord();
    }
}
