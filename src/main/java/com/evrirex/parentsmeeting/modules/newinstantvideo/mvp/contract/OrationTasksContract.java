/*
 * Declares a task screen's contract: Presenter asks for a plan topic or a refresh, and View has
 * one success and one failure callback for each of those requests.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTaskTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTasks;
import com.evrirex.ui.dataload.DataLoadEntity;

public interface OrationTasksContract {
    interface View{
        void getPlanTopicSuccess(OrationTaskTopic taskTopic);
        void getPlanTopicFailure(String errorMessage);
        void onRefreshSuccess(OrationTasks tasks);
        void onRefreshFailure(String errorMessage);
    }

    interface Presenter{
        /**
         * Takes the OrationTask itself, while refreshData takes plan and user tokens instead.
         */
        void getPlanTopic(String planId, OrationTask task, DataLoadEntity dataLoadEntity);
        void refreshData(String planId, String planToken, String token, DataLoadEntity dataLoadEntity);
    }
}
