/*
 * Pairs a view and presenter for confirming a course adjustment: the presenter sends the request
 * through the given HTTP manager, and the view receives either the parsed result entity or a
 * failure message.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;

public interface AdjustCourseConfirmFragmentContract {
    interface View {
        void requestAdjustCourseSuccess(AdjustCourseResultEntity entity);

        void requestAdjustCourseFailure(String msg);
    }

    interface Presenter {
        void requestAdjustCourse(CourseInfoHttpManager manager, String oldStuCouId, String newStuCouId, String applyReason);
    }
}
