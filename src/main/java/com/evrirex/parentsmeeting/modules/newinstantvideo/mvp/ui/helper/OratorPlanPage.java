/*
 * Defines the callbacks that a plan screen exposes to its helpers: video actions such as record,
 * play, upload, delete and share, plus the Context and OratorParams the helpers read.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;

public interface OratorPlanPage {
    void refreshData();

    void recordVideo();

    void showMore();

    void showScore();

    void showTaskDetail();

    Context getContext();

    void playVideo();

    void uploadVideo();

    OratorParams getOratorParam();

    void redoCommit();

    void cancelUpload();

    void showGoldenRule();

    void delVideo();

    void showAiRule();

    void showShareView();
}
