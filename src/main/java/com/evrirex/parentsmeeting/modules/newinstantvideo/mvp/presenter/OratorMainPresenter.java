/*
 * Drives the orator course home screen. It fetches treasure-box state, the plan's task list, paged
 * course videos, a task's topic and a video score, syncs and submits aqiu behaviors, and maps a
 * scroll offset to a title alpha. Each request builds the network API from the view cast to a
 * Context, so the view must be a Context and attached when the request starts. Callbacks check
 * that the view is still attached before handing results on. Requests given a DataLoadEntity post
 * beginLoading through OratorActivity first; the task, video and topic requests later post success
 * or error events for that entity.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTaskTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTasks;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasureInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideos;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorAqiuBehaviors;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorMainContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorActivity;
import com.evrirex.ui.dataload.DataLoadEntity;

/**
 * 口才课首页Presenter
 *
 */

public class OratorMainPresenter extends OratorPresenter<OratorMainContract.View> implements OratorMainContract.Presenter {

    /**
     * This method posts beginLoading but no later event for loadEntity; outcomes reach the view
     * only through updateTreasureState or refreshFail.
     */
    @Override
    public void getTreasureInfo(String userId, String resourceType, int planNum, DataLoadEntity loadEntity) {
        if (loadEntity != null) {
            OratorActivity.postDataLoadEvent(loadEntity.beginLoading());
        }
        OrationNetworkApi.getInstance((Context) getView()).getTreasureInfo(userId, resourceType, planNum, new HttpCallback<OrationTreasureInfo>() {
            @Override
            public void onPmSuccess(OrationTreasureInfo info) {
                if (getView() == null) {
                    return;
                }
                getView().updateTreasureState(info);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().refreshFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (getView() == null) {
                    return;
                }
                getView().refreshFail(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void getOrationTasks(String userId, String planId,String sclevelId, final DataLoadEntity loadEntity) {
        if (loadEntity != null) {
            OratorActivity.postDataLoadEvent(loadEntity.beginLoading());
        }
        // The callback is built without the load entity, unlike the task request in
        // OrationTasksPresenter.refreshData.
        OrationNetworkApi.getInstance((Context) getView()).getPlanTasks(userId, planId,sclevelId, new HttpCallback<OrationTasks>() {
            @Override
            public void onPmSuccess(OrationTasks map) {
                if (getView() == null) {
                    return;
                }
                // No success event is posted here; the entity is passed to updateTasks along with
                // the tasks.
                getView().updateTasks(map, loadEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().refreshFail(msg);
                // Error events are posted only after the view check, so a detached view also
                // suppresses them.
                if (loadEntity != null) {
                    OratorActivity.postDataLoadEvent(loadEntity.webDataError(msg));
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (getView() == null) {
                    return;
                }
                getView().refreshFail(responseEntity.getErrorMsg());
                if (loadEntity != null) {
                    OratorActivity.postDataLoadEvent(loadEntity.webDataError(responseEntity.getErrorMsg()));
                }
            }
        });
    }

    @Override
    public void getOrationVideos(String userId, String roomId, String planId, final int curPage, String sortType, final DataLoadEntity loadEntity) {
        if (loadEntity != null) {
            OratorActivity.postDataLoadEvent(loadEntity.beginLoading());
        }
        OrationNetworkApi.getInstance((Context) getView()).getCourseVideos(userId, roomId, planId, curPage, sortType, new HttpCallback<OrationVideos>() {
            @Override
            public void onPmSuccess(OrationVideos videos) {
                if (getView() == null) {
                    return;
                }
                // Page 2 and up goes to loadMoreVideo and posts no load event. Page 1 or below
                // replaces the list through updateVideo and marks the entity successful; for
                // example, curPage 1 refreshes and curPage 3 appends.
                if (curPage > 1) {
                    getView().loadMoreVideo(videos);
                } else {
                    getView().updateVideo(videos);
                    if (loadEntity != null) {
                        OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                // Failures split the same way: a load-more failure leaves the entity alone, while
                // a refresh failure posts webDataError with the message.
                if (curPage > 1) {
                    getView().loadMoreFail(msg);
                } else {
                    getView().refreshFail(msg);
                    if (loadEntity != null) {
                        OratorActivity.postDataLoadEvent(loadEntity.webDataError(msg));
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (getView() == null) {
                    return;
                }
                if (curPage > 1) {
                    getView().loadMoreFail(responseEntity.getErrorMsg());
                } else {
                    getView().refreshFail(responseEntity.getErrorMsg());
                    if (loadEntity != null) {
                        OratorActivity.postDataLoadEvent(loadEntity.webDataError(responseEntity.getErrorMsg()));
                    }
                }
            }
        });
    }

    @Override
    public void getPlanTopic(String userId, final OrationTask task, final DataLoadEntity loadEntity) {

        if (loadEntity != null) {
            OratorActivity.postDataLoadEvent(loadEntity.beginLoading());
        }

        OrationNetworkApi.getInstance((Context) getView()).getPlanTopic(userId, "" + task.getTaskId(), new HttpCallback<OrationTopic>() {
            @Override
            public void onPmSuccess(OrationTopic oratorOrationTopic) {
                // Unlike the other callbacks, this one posts the load event whether or not the
                // view is still attached.
                OrationTaskTopic oratorOrationTaskTopic = new OrationTaskTopic(oratorOrationTopic, task);
                if (getView() != null) {
                    getView().getPlanTopicSuccess(oratorOrationTaskTopic);
                }
                if (loadEntity != null) {
                    OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Both failure paths post webDataSuccess, the same event as success, before the
                // view check; the error is reported only through getPlanTopicFailure.
                if (loadEntity != null) {
                    OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                }
                if (getView() == null) {
                    return;
                }
                getView().getPlanTopicFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (loadEntity != null) {
                    OratorActivity.postDataLoadEvent(loadEntity.webDataSuccess());
                }
                if (getView() == null) {
                    return;
                }
                getView().getPlanTopicFailure(msg);
            }
        });
    }

    /**
     * Uses the same linear mapping onto 0..255 over 700 pixels as the lecture presenter. For
     * example, scrollY 140 gives 0.2 and 255 × 0.2 = 51; 700 and beyond clamps to 255, and
     * negative offsets return 0.
     */
    public int getTitleAlpha(int scrollY) {
        if (scrollY < 0) {
            return 0;
        }
        float scroll = scrollY / 700f;
        if (scroll > 1f) {
            scroll = 1f;
        }
        if (scroll < 0) {
            scroll = 0f;
        }
        return (int) (255 * scroll);
    }

    @Override
    public void getVideoScore(String userId, String planId, String dataId) {
        // Sends a fixed "1" as the second argument. Only success is overridden, so this presenter
        // tells the view nothing when the score request fails.
        OrationNetworkApi.getInstance((Context) getView()).getVideoScoreInfo(userId, "1", planId, dataId, new HttpCallback<OrationScore>(false) {
            @Override
            public void onPmSuccess(OrationScore score) {
                if (getView() == null) {
                    return;
                }
                getView().syncVideoScore(score);
            }
        });
    }

    @Override
    public void syncAqiuBehaviors(String userId, String sourceType, String planId) {
        // Only success is overridden; a failed sync produces no call on the view from this
        // presenter.
        OrationNetworkApi.getInstance((Context) getView()).getAqiuBehaviorInfo(userId, sourceType, planId, new HttpCallback<OratorAqiuBehaviors>() {
            @Override
            public void onPmSuccess(OratorAqiuBehaviors map) {
                if (getView() == null) {
                    return;
                }
                getView().onSyncAqiuBehaviorSuccess(map);
            }
        });
    }

    @Override
    public void submitAqiuBehavior(String userId, String sourceType, String planId, String sponsor, String targetId) {
        // The response body is a plain String handed to onSubmitAqiuBehaviorSuccess; as with the
        // score request, no failure reaches the view from here.
        OrationNetworkApi.getInstance((Context) getView()).addAqiuBehavior(userId, sourceType, planId, sponsor, targetId, new HttpCallback<String>(false) {
            @Override
            public void onPmSuccess(String map) {
                if (getView() == null) {
                    return;
                }
                getView().onSubmitAqiuBehaviorSuccess(map);
            }

        });
    }
}
