/*
 * Two callback interfaces with the same success and failure methods for a course information
 * response, one for the view and one for the data layer.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoReponse;

public interface CourseInfoContract {

    interface ViewCallBack {
        void onInfoSuccess(CourseInfoReponse courseInfoReponse);

        void onInfoFailure(String msg);
    }

    interface DataCallBack {
        void onInfoSuccess(CourseInfoReponse courseInfoReponse);

        void onInfoFailure(String msg);
    }
}
