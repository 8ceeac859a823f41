/*
 * View and data callbacks for changing a course plan. Both deliver the task list together with
 * dialog text, and the view side also shows and hides a loading state.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

public interface CourseChangePlanContract {

    interface ViewCallBack  {

        void showLoading(DataLoadEntity dataLoadEntity);//显示切换列表的loading

        void hideLoading(DataLoadEntity dataLoadEntity);

        /**
         * The dialog text comes as a mutable StringBuilder rather than a String, so a receiver can
         * still change it.
         */
        void showChangePlanList(List<StudyChapterTaskEntity> taskList,
                                StringBuilder dialogContent);
    }

    interface DataCallBack  {

        void onChangePlanSuccess(List<StudyChapterTaskEntity> taskList,
                                 StringBuilder dialogContent);

        void onChangePlanFailure(String msg);
    }
}
