/*
 * View and data callbacks for unfinished tasks. Both report the full task, a single plan item, and
 * separate error and failure messages. Only the view side also receives an empty-state notice.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.UnfinishedTask;

/**
 * 未完成任务的contract
 */
public interface UnfinishedContract {

    interface ViewCallBack {
        void onTaskSuccess(UnfinishedTask unfinishedTask);

        void onTaskError(String msg);

        void onTaskFailure(String msg);

        void onSingleTaskSuccess(UnfinishedTask.PlanItem planItem);

        /**
         * This method is only on the view side. It takes the task together with a flag that says
         * whether it is empty.
         */
        void onDataEmpty(UnfinishedTask task, boolean isEmpty);
    }

    interface DataCallBack {
        void onTaskSuccess(UnfinishedTask unfinishedTask);

        void onTaskError(String msg);

        void onTaskFailure(String msg);

        void onSingleTaskSuccess(UnfinishedTask.PlanItem planItem);
    }
}
