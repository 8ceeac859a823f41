/*
 * Callbacks for a course unit list. The view side shows the list, empty, error and loading states
 * through DataLoadEntity. The data side reports the list and a rule id lookup.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.entity.UnitListEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

public interface StudyExcellentEnContract {
    //显示切换信息列表
    interface ViewCallback {
        void showCourseList(UnitListEntity unitListEntity);

        void showEmpty(DataLoadEntity loadEntity);

        void showError(String msg, DataLoadEntity loadEntity);

        void showLoading(DataLoadEntity loadEntity);

        void hideLoading(DataLoadEntity loadEntity);
    }


    //请求
    interface DataCallback {
        void onCourseListSuccess(UnitListEntity unitListEntity);

        void onCourseListFailure(String msg);

        /**
         * Reports the abTest value, study stage and class id. The matching failure method carries
         * no message.
         */
        void onRuleIdSuccess(int abTest, String studyStage,String classId);

        void onRuleIdFailure();
    }
}
