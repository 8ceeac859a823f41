/*
 * Declares the roles for the cross-difficulty course screen. The presenter fetches the available
 * change types from a single string parameter and fetches the student's changeable courses one
 * page at a time. The view receives each result or a failure message.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseOptionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.CrossDifficultyCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;
import com.evrirex.ui.dataload.PageDataLoadEntity;

public interface CrossDifficultyFragmentContract {
    interface View {
        void getChangeCourseTypeSuccess(AdjustCourseOptionEntity adjustCourseOptionEntity);

        void getChangeCourseTypeFailure(String failureMsg);

        void getStuChangeCourseListSuccess(CrossDifficultyCourseEntity crossDifficultyCourseEntity);

        void getStuChangeCourseListFailure(int failureType, String failureMsg);
    }

    interface Presenter {
        void getChangeCourseType(CourseHttpManager courseHttpManager, String courseTypeHttpParams);

        /**
         * page selects which page to request, and the PageDataLoadEntity is passed along with it.
         */
        void getStuChangeCourseList(CourseHttpManager courseHttpManager, int page, PageDataLoadEntity pageDataLoadEntity);
    }
}
