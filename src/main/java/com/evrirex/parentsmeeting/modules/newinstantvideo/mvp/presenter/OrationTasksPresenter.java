/*
 * Fetches a plan's task list and the topic of a single task for the attached view, and drives a
 * DataLoadEntity through OratorActivity's load events. Both requests post beginLoading before the
 * call. They build the network API from the view cast to a Context, so the view must be a Context
 * at that moment. Results go to the view's refresh or plan-topic callbacks, and each topic is
 * paired with the task it was requested for.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTaskTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTasks;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OrationTasksContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorActivity;
import com.evrirex.ui.dataload.DataLoadEntity;

public class OrationTasksPresenter extends OratorPresenter<OrationTasksContract.View> implements OrationTasksContract.Presenter{

    @Override
    public void refreshData(String userId, String planId,String sclevelId, final DataLoadEntity loadEntity) {
        if(loadEntity != null){
            OratorActivity.postDataLoadEvent(loadEntity.beginLoading());
        }
        // loadEntity is handed to the HttpCallback constructor as well as captured by the
        // callbacks below.
        OrationNetworkApi.getInstance((Context) getView()).getPlanTasks(userId, planId,sclevelId, new HttpCallback<OrationTasks>(loadEntity) {
            @Override
            public void onPmSuccess(OrationTasks map) {
                if(getView() == null){
                    return;
                }
                // The success event is posted only after the view has taken the data, and not at
                // all when the view is gone. The failure paths post no load event from this
                // presenter.
                getView().onRefreshSuccess(map);
                if(loadEntity != null ){
                    OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(getView() == null){
                    return;
                }
                getView().onRefreshFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if(getView() == null){
                    return;
                }
                getView().onRefreshFailure(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void getPlanTopic(String userId, final OrationTask task, final DataLoadEntity loadEntity) {
        if(loadEntity != null){
            OratorActivity.postDataLoadEvent(loadEntity.beginLoading());
        }
        // The task id becomes a string by concatenation; a null task throws here, after
        // beginLoading has already been posted.
        OrationNetworkApi.getInstance((Context) getView()).getPlanTopic(userId, "" + task.getTaskId(), new HttpCallback<OrationTopic>() {
            @Override
            public void onPmSuccess(OrationTopic oratorOrationTopic) {
                // Wrapping topic and task together tells the view which task the answer belongs
                // to. The load event is posted before the null check, so the load state advances
                // even when the view has been detached.
                OrationTaskTopic oratorOrationTaskTopic = new OrationTaskTopic(oratorOrationTopic ,task);
                if(loadEntity != null){
                    OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                }
                if(getView() == null){
                    return;
                }
                getView().getPlanTopicSuccess(oratorOrationTaskTopic);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Both failure paths post the same webDataSuccess event as the success path, so
                // the entity ends in one state whatever the result. The error reaches the user
                // only through getPlanTopicFailure.
                if(loadEntity != null){
                    OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                }
                getView().getPlanTopicFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(loadEntity != null){
                    OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                }
                getView().getPlanTopicFailure(msg);
            }
        });
    }
}
