/*
 * Callbacks for the study task list. The data side delivers a StudyTaskResponse, a single
 * StudyDetailInfo or a failure message. The view side adds the page number and an end-of-paging
 * signal.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTaskResponse;

public interface StudyTaskContract {

    interface ViewCallBack {
        void onTaskSuccess(StudyTaskResponse taskResponse, int currentPage);

        void onTaskFailure(String msg);

        void onSingleTaskSuccess();

        void onPullNoMore();

    }

    interface DataCallBack {
        void onTaskSuccess(StudyTaskResponse taskResponse);

        void onTaskFailure(String msg);

        /**
         * The data side passes the StudyDetailInfo, while the view's onSingleTaskSuccess takes no
         * arguments.
         */
        void onSingleTaskSuccess(StudyDetailInfo info);
    }
}
