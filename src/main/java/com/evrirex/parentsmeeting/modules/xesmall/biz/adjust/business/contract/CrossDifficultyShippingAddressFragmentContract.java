/*
 * Declares the roles for submitting an adjustment built from a parameter map the caller supplies:
 * the presenter sends it through the HTTP manager, and the view receives the result entity or a
 * failure message.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;
import com.evrirex.ui.dataload.PageDataLoadEntity;

import java.util.Map;

public interface CrossDifficultyShippingAddressFragmentContract {
    interface View {
        void getAdjustCourseSuccessResult(AdjustCourseResultEntity adjustCourseResultEntity);

        void getAdjustCourseFailResult(String failureMsg);
    }

    interface Presenter {
        void requestAdjustCourse(CourseHttpManager courseHttpManager, Map<String, String> adjustCourseHttpParams, PageDataLoadEntity pageDataLoadEntity);
    }
}
