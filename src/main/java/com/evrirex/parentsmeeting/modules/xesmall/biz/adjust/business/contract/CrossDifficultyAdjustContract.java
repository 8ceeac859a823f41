/*
 * Declares the roles for the cross-difficulty adjustment screen. The presenter loads a page of
 * target courses and, separately, the student's address and course info. Each request is built
 * from a parameter map that the caller supplies, and results reach the view as entities or failure
 * messages.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustAimCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StuAdressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;
import com.evrirex.ui.dataload.PageDataLoadEntity;

import java.util.Map;

public interface CrossDifficultyAdjustContract {
    interface View {
        void getChangeCourseListSuccess(AdjustAimCourseEntity adjustAimCourseEntity);

        void getChangeCourseListFailure(int failureType, String failureMsg);

        void getStuAddressAndCourseInfoSuccess(StuAdressEntity stuAdressEntity);

        void getStuAddressAndCourseInfoFailure(String failureMsg);
    }

    interface Presenter {
        /**
         * Unlike the address request, this one also carries a PageDataLoadEntity next to the
         * parameter map.
         */
        void getChangeCourseList(CourseHttpManager courseHttpManager, Map<String, String> courseListHttpParams, PageDataLoadEntity pageDataLoadEntity);

        void getStuAddressAndCourseInfo(CourseHttpManager courseHttpManager, Map<String, String> stuChangeCourseHttpParams);
    }
}
