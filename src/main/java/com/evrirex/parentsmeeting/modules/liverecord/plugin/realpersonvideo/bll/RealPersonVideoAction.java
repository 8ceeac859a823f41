/*
 * Declares the operations of the real-person video flow: showing the result, camera preview,
 * starting and stopping recording, refreshing data, and handling teacher-video and transition
 * events.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.bll;

import android.opengl.GLSurfaceView;

public interface RealPersonVideoAction {

    void showResultView();

    void startPreCamera(boolean isUpdatePrepare, int picWidth, int picHeight, GLSurfaceView glSurfaceView);

    void startRecord();

    void stopRecord(int recordTime);

    void refreshRequestData();

    void onTeacherVideoOpenSuccess();

    void transitionStart();

    void transitionEnd();
}
