/*
 * The presenter commits a note built from CaptureParams plus record text; the view then gets a
 * success message, or a failure message with an int code.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CaptureParams;

/**
 * <p>
 * 描述：静心学习——契约类
 */
public interface ClockStudyContract {

    interface IPresenter {

        void commitNote(CaptureParams captureParam, String recordText);
    }

    interface IView {

        void onCommitSuccess(String msg);

        void onCommitFailed(String msg, int code);

    }
}
