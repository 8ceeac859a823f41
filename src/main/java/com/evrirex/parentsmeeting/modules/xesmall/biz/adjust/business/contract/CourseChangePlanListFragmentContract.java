/*
 * Declares the roles for the plan-change list screen. The presenter loads the plans for a student
 * course and asks whether the student's plan may change. The view gets a success or failure
 * callback for each request.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseStatusEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;

import java.util.List;

public interface CourseChangePlanListFragmentContract {
    interface View {
        /**
         * tips arrives as a mutable builder, not as a String.
         */
        void onGetChangePlanListSuccess(List<StudyChapterTaskEntity> data, StringBuilder tips);

        void onGetChangePlanListFailure(int failureType, String failureMsg);

        void onGetIsChangeStuPlanSuccess(AdjustCourseStatusEntity data);

        void onGetIsChangeStuPlanFailure(String message);
    }

    interface Presenter {
        void getCourseChangePlanList(CourseInfoHttpManager courseHttpManager, String stuCouId);

        void isChangeStuPlan(CourseInfoHttpManager courseHttpManager, String stuCouId, String stuId);
    }
}
