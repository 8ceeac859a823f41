/*
 * Two callback interfaces with the same success and failure methods for a course configuration
 * response, one for the view layer and one for the data layer.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseConfigResponse;

public interface CourseConfigContract {

    interface ViewCallBack {
        void onConfigSuccess(CourseConfigResponse courseConfigResponse);

        void onConfigFailure(String msg);
    }

    interface DataCallBack {
        void onConfigSuccess(CourseConfigResponse courseConfigResponse);

        void onConfigFailure(String msg);
    }
}
