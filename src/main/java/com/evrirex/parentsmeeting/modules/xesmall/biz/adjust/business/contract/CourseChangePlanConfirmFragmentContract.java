/*
 * Declares the roles for confirming a study-plan change: the presenter submits the change through
 * the HTTP manager, and the view receives the parsed result entity or a failure message.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;

public interface CourseChangePlanConfirmFragmentContract {
    interface View {
        void onRequestChangeCoursePlanSuccess(AdjustCourseResultEntity entity);

        void onRequestChangeCoursePlanFailure(String msg);
    }

    interface Presenter {
        void requestChangeCoursePlan(CourseInfoHttpManager manager, String oldStuCouId, String newStuCouId, String applyReason);
    }
}
