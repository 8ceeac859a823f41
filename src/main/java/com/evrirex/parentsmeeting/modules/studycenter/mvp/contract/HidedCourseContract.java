/*
 * View callbacks for hidden courses: loading returns a StudyCenterResponse, and restoring reports
 * a message. Each has its own success and failure method.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;

public interface HidedCourseContract {

    interface ViewCallBack {
        void onLoadSuccess(StudyCenterResponse studyCenterResponse);

        void onLoadFailure(String msg);

        void onRestoreSuccess(String msg);

        void onRestoreFailure(String msg);
    }
}
