/*
 * Presenter for the Chinese preview main screen. It sends each request through the shared
 * ChipvApiManager and turns callbacks into view updates, such as progress, errors with a retry
 * action, and results. Topic submission is the exception: its result goes to a caller-supplied
 * callback. The preload path hands the returned resource URL and checksum to a ResChecker, which
 * it keeps across calls. It starts resource checking and rotates loading tips. View calls go
 * through the overridden getView, so a detached or collected view is swapped for a
 * ChiPreviewEmptyView instead of null.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.ChiPreviewEmptyView;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.ChiPreviewMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvApiManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvHttpCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.PreviewDocument;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSteps;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitData;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page.BaseTopicPage;

import java.util.Map;
import java.util.Random;

public class ChiPreviewMainPresenter extends BasePresenter<ChiPreviewMainContract.View> implements ChiPreviewMainContract.Presenter {

    private static final String TAG = "ChiPreviewMainPresenter";
    /**
     * Created on the first successful preload and then reused, so later preloads keep the first
     * response's resource URL and checksum and only update the per-call ids and tip.
     */
    private ResChecker mResChecker;

    /**
     * Never returns null: when no view is attached or the weak reference was cleared, it returns a
     * fresh ChiPreviewEmptyView, so callers can call view methods without a null check.
     */
    @Override
    protected ChiPreviewMainContract.View getView() {
        if (vReference == null || vReference.get() == null) {
            return new ChiPreviewEmptyView();
        }
        return vReference.get();
    }

    /**
     * Shows progress stage 0, then fetches the preload document. On success it moves to stage 1
     * with a random tip, fills the checker with this call's ids, and starts checking resources.
     */
    @Override
    public void getReloadDocument(final String courseId, final String stuCouId, final String catalogId,
                                  String planId, String taskId, String originPlanId) {
        getView().showProgress(0, "资源加载中...");
        ChipvApiManager.getInstance().getPreloadDocument(new ChipvHttpCallback<PreviewDocument>(false) {
            @Override
            protected void onPmSuccess(PreviewDocument entity) {
                if (getView() == null) {
                    return;
                }
                if (mResChecker == null) {
                    mResChecker = new ResChecker(ChiPreviewMainPresenter.this, entity.getResource_url(), entity.getResource_md5());
                }

                // 随机索引
                int index = new Random().nextInt(entity.getDocuments().size());
                // The documents list must be non-empty, because nextInt(0) throws
                // IllegalArgumentException. With three documents, the index is 0, 1 or 2, and that
                // entry becomes the first tip.
                String tip = entity.getDocuments().get(index);
                getView().showProgress(1, tip);

                // Ids are set on every call, because the checker may be left over from an earlier
                // preload for another catalog or plan.
                mResChecker.setCatId(catalogId).setStuCouId(stuCouId)
                        .setPlanId(planId).setTaskId(taskId)
                        .setOriginPlanId(originPlanId)
                        .setProgressTip(tip);
                mResChecker.setCourseId(courseId);
                // Clears any failure flag left by a previous run before checkAll starts a new
                // check.
                mResChecker.setHasFail(false);
                mResChecker.checkAll();

                // 文档tip
                mResChecker.startRefreshTip(entity.getDocuments());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (getView() == null) {
                    return;
                }
                getView().showProgressError(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (getView() == null) {
                    return;
                }
                getView().showProgressError(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void getReloadRes(String stuCouId, String planId, final String catalogId) {

    }

    /**
     * Reports only success to the caller. It passes the "shareNum" value from the result map,
     * which is null if the key is absent. Failures are left to the base ChipvHttpCallback
     * handling.
     */
    public void getShareGold(String stuCouId, String planId, String catalogId,
                             String taskId, String originPlanId, final AbstractBusinessDataCallBack callBack) {
        ChipvApiManager.getInstance().getShareGold(stuCouId, planId, catalogId, taskId,
                originPlanId, new ChipvHttpCallback<Map<String, String>>() {
                    @Override
                    protected void onPmSuccess(Map<String, String> result) {
                        callBack.onDataSucess(result.get("shareNum"));
                    }
                });
    }

    @Override
    public void submitTopic(TopicSubmitData topicSubmitData, final BaseTopicPage.TopicSubmitCallback callback) {
        // A null callback is accepted. The request is still sent, and its outcome is dropped after
        // the base class handling for failures and errors.
        ChipvApiManager.getInstance().submitTopic(topicSubmitData, new ChipvHttpCallback<TopicSubmitResult>(false) {
            @Override
            protected void onPmSuccess(TopicSubmitResult data) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callback == null) {
                    return;
                }
                callback.onFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (callback == null) {
                    return;
                }
                callback.onFailure(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void releaseReward(String stuCouId, String planId, String catalogId) {
        ChipvApiManager.getInstance().releaseReward(stuCouId, planId, catalogId,
                new ChipvHttpCallback<String>(false) {
                    @Override
                    protected void onPmSuccess(String result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onReleaseRewardSuccess(result);
                    }
                });
    }

    /**
     * Shows loading before the request. Success hides it and delivers the result. Failure and
     * error show a message with a retry Runnable that calls this method again with the same
     * arguments, so the retry shows loading again.
     */
    @Override
    public void getStatistics(final String stuCouId, final String planId, final String catalogId,
                              final String originPlanId, final String planNum) {
        getView().showLoading();
        ChipvApiManager.getInstance().getStatistics(stuCouId, planId, catalogId, originPlanId, planNum,
                new ChipvHttpCallback<StatisticsResult>(false) {
                    @Override
                    protected void onPmSuccess(StatisticsResult result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        getView().onStatisticsSuccess(result);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showProgressError("加载失败，请检查网络", new Runnable() {
                            @Override
                            public void run() {
                                getStatistics(stuCouId, planId, catalogId, originPlanId, planNum);
                            }
                        });
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showProgressError("出了点错误，请稍后重试", new Runnable() {
                            @Override
                            public void run() {
                                getStatistics(stuCouId, planId, catalogId, originPlanId, planNum);
                            }
                        });
                    }
                });
    }

    /**
     * Loading is shown only when showLoading is true. The success path here does not hide it, and
     * the same showLoading flag is passed on to each retry.
     */
    @Override
    public void getTopicProgress(final String type, final String stuCouId, final String catalogId,
                                 final String planId, final String taskId, final String originPlanId, final boolean showLoading) {
        if (showLoading) {
            getView().showLoading();
        }

        ChipvApiManager.getInstance().getTopicProgress(type, stuCouId, catalogId,
                planId, taskId, originPlanId, new ChipvHttpCallback<TopicSteps>(false) {
                    @Override
                    protected void onPmSuccess(TopicSteps result) {
                        getView().onSyncTopicProgress(result);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        getView().showProgressError("加载失败，请检查网络", new Runnable() {
                            @Override
                            public void run() {
                                getTopicProgress(type, stuCouId, catalogId, planId,
                                        taskId, originPlanId, showLoading);
                            }
                        });
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        getView().showProgressError("出了点错误，请稍后重试", new Runnable() {
                            @Override
                            public void run() {
                                // This retry shows loading itself before calling back in. With
                                // showLoading true, showLoading therefore runs twice, while the
                                // failure retry above shows it only through the flag.
                                getView().showLoading();
                                getTopicProgress(type, stuCouId, catalogId, planId, taskId, originPlanId, showLoading);
                            }
                        });
                    }
                });
    }
}
