/*
 * Declares the roles for choosing an alternative study plan. The presenter fetches the list of
 * plans and checks whether a selected plan can be switched to. The view gets a success or failure
 * callback for each request.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCoursePlanEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.ConfirmCourseDialogEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;

import java.util.List;

public interface CourseChangePlanAdjustFragmentContract {
    interface View {
        /**
         * The shown presenter puts the current plan at index 0 of the list, with the alternatives
         * after it.
         */
        void onGetAlternativePlanListSuccess(List<StudyChapterTaskEntity> entitys, ConfirmCourseDialogEntity entity, String courseName);

        void onGetAlternativePlanListFailure(int type, String message);

        void onGetIsPlanCouldChangeSuccess(AdjustCoursePlanEntity data);

        void onGetIsPlanCouldChangeFailure(String message);
    }

    interface Presenter {
        void getAlternativePlanList(CourseInfoHttpManager manager, String stuCouId, String stuId);

        void isSelectedPlanCouldChange(CourseInfoHttpManager manager, String type, String stuCouId, String stuId);
    }
}
