/*
 * Runs the speech-task plan screen: it loads the task's plan data through the presenter and shows
 * one of two view helpers, the result page or the page shown before submission, using the plan's
 * submit flag and the local upload cache and upload service. Both helpers receive the same
 * planPage bridge and call back into this activity to record, play, upload, delete, share or open
 * dialogs. Each successful load replaces planEntity, and most actions read it. A handler polls for
 * new plan data every 5 seconds while the result page is visible and the AI result is still
 * pending. Download, delete and AI-correcting requests go out through the presenter, and their
 * results come back in the matching on...Success or on...Failure callbacks.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.resident.http.ResidentNotificationHttpManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.share.listener.XesShareItemClickListener;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorPlanContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager.OratorUploadService;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.PlayParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OratorPlanPresenter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper.OratorPlanPage;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper.OratorPlanRecordedViewHelper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper.OratorPlanUnrecordedViewHelper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper.OratorShareViewHelper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.MediaScannerConnectionUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorBuryUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorUploadCacheUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorDownloadDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorPlayMoreDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorPlayScoreDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorRecordTipDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorSingleBtTipAlertDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorTopicDialog;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述： 演讲任务主页面
 */

public class OratorMainActivity extends OratorActivity<OratorPlanContract.View, OratorPlanPresenter> implements OratorPlanContract.View {


    /**
     * Log tag used by the Log.d calls in initView and onConfigurationChanged.
     */
    private static final String TAG = "OratorMainActivity";

    /**
     * Parsed from the intent's JSON in initIntentData; initData finishes the activity if it is
     * still null, so later code reads it without null checks.
     */
    private OratorParams oratorParams;

    /**
     * Refresh is turned off in initView and turned on only after the first non-null plan arrives.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 顶部的返回按钮
     */
    private ImageView ivBackFromPlan;
    /**
     * Result-side helper; its upload state is set to 1, 2 or 3 by checkUnfinishedUploadTask, and
     * its visibility decides whether the polling runnable keeps going.
     */
    private OratorPlanRecordedViewHelper recordedViewHelper;
    /**
     * Helper shown before submission; switchPage and cancelUploadVideo show one helper and hide
     * the other.
     */
    private OratorPlanUnrecordedViewHelper unrecordedViewHelper;

    /**
     * Loading and error state for the content area; user-triggered loads pass it to
     * requestPlanData, and failures post its webDataError event.
     */
    private DataLoadEntity dataLoadEntity;
    /**
     * Latest plan from onGetPlanDataSuccess; null until the first successful load, and a null
     * reply leaves the previous value in place.
     */
    private OrationPlanEntity planEntity;
    /**
     * Created on the first download and reused; the cancel listener is bound only once.
     */
    private OratorDownloadDialog downloadDialog;
    /**
     * Call returned by the presenter's downloadVideo; cancelDownload cancels it, and
     * onDownloadVideoFailure checks isCanceled so a user cancel gets no error toast.
     */
    private Call downloadCall;
    /**
     * These dialogs are built lazily on first use and then reused, so their titles, contents and
     * listeners are fixed at creation time.
     */
    private OratorTipAlertDialog cancelUploadAlert;
    private OratorTipAlertDialog deleteTipDialog;
    private OratorTipAlertDialog permissionTip;
    private OratorRecordTipDialog recordTipDialog;
    private OratorPlayScoreDialog scoreDialog;
    private OratorPlayMoreDialog moreDialog;
    private OratorTipAlertDialog hasUnfinishedTaskDialog;
    private OratorTipAlertDialog fileNonentityAlert;
    private OratorShareViewHelper mShareView;

    private TextView tvTip;
    private OratorSingleBtTipAlertDialog oratorAiRuleAlertDialog;
    private OratorSingleBtTipAlertDialog oratorGoldenRuleAlertDialog;

    /**
     * 统一的拖页面逻辑，通过activity接口传递
     */
    private OratorPlanPage planPage = new OratorPlanPage() {


        // Bridge handed to both view helpers in initView; every method just forwards to this
        // activity's state or private actions.
        @Override
        public OratorParams getOratorParam() {
            return oratorParams;
        }

        // Marks the cached plan as submitted before the reload, so checks made before the new data
        // arrives already treat the task as submitted.
        @Override
        public void refreshData() {
            if(planEntity!=null){
                planEntity.setHasSubmit(1);
            }
            mPresenter.requestPlanData(oratorParams.getStuId(), oratorParams.getOriginPlanId(), oratorParams.getMid(), oratorParams.getCourseId(), oratorParams.getStuCouId(), dataLoadEntity, true);
            // Restarts the 5-second (1000 * 5 = 5000 ms) polling loop, which stops by itself
            // unless the result page is visible and the AI result is still pending.
            handler.postDelayed(runnable, 1000 * 5);
        }

        @Override
        public void uploadVideo() {
            reUpload();
        }

        @Override
        public void cancelUpload() {
            showCancelUploadDialog();
        }

        @Override
        public void showMore() {
            more();
        }

        @Override
        public void showScore() {


            showScoreDialog();


        }

        @Override
        public void recordVideo() {
            toRecordVideo();
        }

        @Override
        public void playVideo() {
            toPlayVideo();
        }

        @Override
        public void showTaskDetail() {
            showTaskDialog();
        }

        @Override
        public Context getContext() {
            return OratorMainActivity.this;
        }

        @Override
        public void showAiRule() {
            // The content and button are set only when the dialog is first built, and only if the
            // star tips exist at that moment; later calls show the same dialog even after
            // planEntity changes.
            if (oratorAiRuleAlertDialog == null) {
                oratorAiRuleAlertDialog = new OratorSingleBtTipAlertDialog(getContext(), getApplication());
                oratorAiRuleAlertDialog.setTitleGone();
                oratorAiRuleAlertDialog.setContentLineSpace(8);
                oratorAiRuleAlertDialog.setContentColor("#333333");
                if (planEntity != null && planEntity.getSubmitInfo() != null && planEntity.getSubmitInfo().getAiresult() != null && planEntity.getSubmitInfo().getAiresult().getStar_tips() != null) {
                    oratorAiRuleAlertDialog.setContent(planEntity.getSubmitInfo().getAiresult().getStar_tips()).setPositive("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(oratorAiRuleAlertDialog!=null)oratorAiRuleAlertDialog.cancelDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
            oratorAiRuleAlertDialog.showDialog();
        }

        @Override
        public void delVideo() {
            deleteVideo();
        }


        @Override
        public void showGoldenRule() {
            // The golden-rule text is read from the submit info once, when the dialog is built;
            // later data reloads do not update it.
            if (oratorGoldenRuleAlertDialog == null) {
                oratorGoldenRuleAlertDialog = new OratorSingleBtTipAlertDialog(getContext(), getApplication());
                oratorGoldenRuleAlertDialog.setContentLineSpace(13);
                oratorGoldenRuleAlertDialog.setTvContentSize(XesDensityUtils.dp2px(4.5f));
                oratorGoldenRuleAlertDialog.setContent(planEntity.getSubmitInfo().getGoldTips()).setPositive("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oratorGoldenRuleAlertDialog.cancelDialog();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            oratorGoldenRuleAlertDialog.showDialog();
        }


        @Override
        public void showShareView() {
            // Without plan data there is nothing to share, so the call is ignored.
            if(planEntity==null){
                return;
            }
            // Only the click-and-can-share callback logs a debug event; cancel, failure and
            // success do nothing.
            mShareView.showShareView(planEntity, new XesShareItemClickListener() {
                @Override
                public void onClickAndCanShare(int shareType) {
                    UmsAgentManager.umsAgentDebug(mContext,"xxyjj-share-success","onClickAndCanShare callback");
                }

                @Override
                public void onCancel(int error_code) {

                }

                @Override
                public void onFailed(int error_code) {

                }

                @Override
                public void onSuccess(int error_code) {
                }
            });
        }

        @Override
        public void redoCommit() {
            // Sends the same delete request as the delete dialog's confirm button, but without
            // asking first; the reply lands in onDeleteVideoSuccess or onDeleteVideoFailure.
            mPresenter.deleteVideo(oratorParams.getStuId(), oratorParams.getOriginPlanId(), "", oratorParams.getCourseId());
        }
    };

    /**
     * 启动方法
     *
     * @param jsonStr 页面参数的JSON
     */
    public static void startActivity(Context context, String jsonStr) {
        Intent intent = new Intent(context, OratorMainActivity.class);
        // The same key is read back in initIntentData and is also used for the upload service's
        // intent in reUpload.
        intent.putExtra("ORATOR_JSON_ARGS_KEY", jsonStr);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {
        String paramsJson = getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY");
        // With no JSON the activity finishes and oratorParams stays null; initData then sees the
        // null and finishes as well.
        if (TextUtils.isEmpty(paramsJson)) {
            finish();
            return;
        }
        oratorParams = JsonUtil.jsonToObject(paramsJson, OratorParams.class);
    }

    @Override
    protected void initView() {
        int orientation = getResources().getConfiguration().orientation;
        String configurationStr = getResources().getConfiguration().toString();
        String brand = ResidentNotificationHttpManager.getDeviceBrand();
        // The landscape hint here is shown only when the device brand starts with "HUAWEI";
        // onConfigurationChanged shows the same hint on any landscape switch, whatever the brand.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !TextUtils.isEmpty(brand)&&brand.startsWith("HUAWEI")) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }

        Log.d(TAG, "initView: orientation " + orientation+" , configurationStr: "+configurationStr);
        XesBusinessUtils.setSteep(this, true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        refreshLayout = findViewById(R.id.orator_activity_plan_refresh);
        mShareView = new OratorShareViewHelper(this);

        getLifecycle().addObserver(mShareView);
        // Pull-to-refresh stays off until onGetPlanDataSuccess enables it, so the user cannot
        // refresh before valid data exists.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        ivBackFromPlan = findViewById(R.id.orator_activity_plan_recorded_back_iv);
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivBackFromPlan.getLayoutParams();
        // Pushes the back button 32 dp down from the top; the cast assumes the button sits inside
        // a RelativeLayout.
        if (ivParams != null) {
            ivParams.topMargin = XesDensityUtils.dp2px(32);
            ivBackFromPlan.setLayoutParams(ivParams);
        }


        tvTip = findViewById(R.id.orator_activity_plan_tip_tv);


        dataLoadEntity = new DataLoadEntity(R.id.orator_activity_content, 1);
        dataLoadEntity.setShowLoadingBackground(false);

        dataLoadEntity.setOverrideBackgroundColor(R.color.COLOR_FFFFFF);

        recordedViewHelper = new OratorPlanRecordedViewHelper();
        unrecordedViewHelper = new OratorPlanUnrecordedViewHelper();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (oratorParams != null) {
            // Orientation must be set before onCreate so the recorded helper is built with it; it
            // is skipped when the params failed to parse.
            recordedViewHelper.setOrientation(oratorParams.getScreenOrientation());
        }
        recordedViewHelper.onCreate(planPage);
        unrecordedViewHelper.onCreate(planPage);


        // Runs last because the listeners use ivBackFromPlan, tvTip and refreshLayout, which are
        // looked up above.
        bindListener();
    }

    /**
     * Polling loop: each run either reloads the plan and schedules itself 5000 ms later, or stops.
     * It stops when the activity is destroyed, when the result view is hidden, or when the AI
     * return is not 0. For example, with status "1" and aiReturn 0 it reloads and runs again 5 s
     * later; once a reload brings a non-zero aiReturn, the next run removes itself.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed) {
                UmsAgentManager.umsAgentDebug(mContext, "xxyjj-refresh-stop", "when activity destroyed");
                handler.removeCallbacks(runnable);
                return;
            }
            if (!recordedViewHelper.isVisible()) {
                UmsAgentManager.umsAgentDebug(mContext, "xxyjj-refresh-stop", "when result view gone");
                handler.removeCallbacks(runnable);
                return;
            }
            // Status "2" or "3" ends this run without rescheduling, so polling stops without a
            // reload.
            if ("2".equals(planEntity.getStatus()) || "3".equals(planEntity.getStatus())) {
                return;
            }
            if (planEntity.getSubmitInfo() != null && planEntity.getSubmitInfo().getAiReturn() == 0) {
                UmsAgentManager.umsAgentDebug(mContext, "xxyjj-refresh", "start");
                // Polling reloads pass false as the last argument, while user-triggered loads pass
                // true.
                mPresenter.requestPlanData(oratorParams.getStuId(), oratorParams.getOriginPlanId(), oratorParams.getMid(), oratorParams.getCourseId(), oratorParams.getStuCouId(), dataLoadEntity, false);
                handler.postDelayed(this, 1000 * 5);
            } else {
                handler.removeCallbacks(runnable);
            }


        }
    };
    /**
     * Created during activity construction, so it is bound to the main looper and the runnable
     * runs on the UI thread.
     */
    Handler handler = new Handler();


    /**
     * Shows a "数据异常" toast when there is no plan or record tip. The dialog's title, subtitle and
     * postscript come from the plan at first creation only.
     */
    private void shoeRecordTipAlert() {
        if (planEntity == null||planEntity.getRecordTip()==null) {
            XesToastUtils.showToast("数据异常");
            return;
        }
        if (recordTipDialog == null) {
            recordTipDialog = new OratorRecordTipDialog(this, getApplication());
            recordTipDialog.setTitle(planEntity.getRecordTip().getName());
            recordTipDialog.setSubtitle(planEntity.getRecordTip().getContent(), Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
            recordTipDialog.setExtendSubtitle(planEntity.getRecordTip().getPostscript());
            recordTipDialog.setPositive("好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordTipDialog.cancelDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        recordTipDialog.showDialog();
    }

    private void bindListener() {
        ivBackFromPlan.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The back-button tracking event depends on state: one event when no plan has
                // loaded, another when the plan is submitted, and none otherwise.
                if (planEntity == null) {
                    OratorBuryUtil.clickBuryNew("click_03_124_004", oratorParams);
                } else if (planEntity.getHasSubmit() == 1) {
                    OratorBuryUtil.clickBuryNew("click_03_127_007", oratorParams);
                }
                onBackPressed();
            }
        });
        tvTip.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                OratorBuryUtil.clickBuryNew("click_03_124_002", oratorParams);
                shoeRecordTipAlert();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh passes null instead of dataLoadEntity, so the content loading
                // overlay is not driven by this reload.
                if (oratorParams == null) {
                    return;
                }
                mPresenter.requestPlanData(oratorParams.getStuId(), oratorParams.getOriginPlanId(), oratorParams.getMid(), oratorParams.getCourseId(), oratorParams.getStuCouId(), null, true);
                handler.postDelayed(runnable, 1000 * 5);
            }
        });


    }

    @Override
    public Object getLayoutResource() {
        return R.layout.orator_activity_plan;
    }

    @Override
    public OratorPlanPresenter createPresenter() {
        return new OratorPlanPresenter();
    }


    /**
     * A null plan ends the refresh as failed and keeps the old planEntity. Otherwise the new plan
     * is stored, pushed into both helpers, and checkUnfinishedUploadTask picks the page.
     */
    @Override
    public void onGetPlanDataSuccess(OrationPlanEntity planEntity) {
        if (planEntity == null) {
            refreshLayout.finishRefresh(false);
            return;
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.finishRefresh(true);
        this.planEntity = planEntity;
        recordedViewHelper.setData(planEntity);
        unrecordedViewHelper.setData(planEntity);
        recordedViewHelper.setBuryParams(oratorParams);
        unrecordedViewHelper.setBuryParams(oratorParams);
        checkUnfinishedUploadTask();
    }

    boolean isIntoResultPage;
    /**
     * Set in onDestroy; the polling runnable checks it so a pending run stops instead of reloading
     * after destruction.
     */
    boolean isDestroyed;

    /**
     * 切换显示的视图
     *
     * @param onResultPage 是否在结果页面：true 显示结果页面，反之
     */
    private void switchPage(boolean onResultPage) {
        // Each switch starts the page-view tag of the page being shown and ends the other with
        // getPvBuryParams, because automatic page tracking is turned off in needAutoPvBury.
        if (onResultPage) {
            isIntoResultPage = true;
            XrsBury.pvStrByTag("recorder_result_page");
            XrsBury.pvEndByTag("recorder_main_page", getPvBuryParams());

            recordedViewHelper.show();
            unrecordedViewHelper.hide();
            ivBackFromPlan.setBackgroundResource(R.drawable.cy_bars_bock_icon_normal);
        } else {
            isIntoResultPage = false;
            XrsBury.pvStrByTag("recorder_main_page");
            XrsBury.pvEndByTag("recorder_result_page", getPvBuryParams());

            unrecordedViewHelper.show();
            recordedViewHelper.hide();
            ivBackFromPlan.setBackgroundResource(R.drawable.orator_selector_circle_back);
        }
    }

    /**
     * Chooses the page and upload state. Submitted means state 3 and the result page. Otherwise,
     * if the cached upload belongs to this plan, the result page is shown: state 1 while the
     * upload service runs and the student has an unfinished task, and state 2 when the service is
     * not running or the task is no longer unfinished. For example, with hasSubmit 0, no running
     * service and an unfinished cache for this plan, the result page opens with state 2.
     */
    private void checkUnfinishedUploadTask() {
        if (planEntity == null) {
            return;
        }
        if (planEntity.getHasSubmit() == 1) {
            recordedViewHelper.setUploadState(3);
            isIntoResultPage = true;
            switchPage(true);
            return;
        }
        // Past the early return, hasSubmit is never 1, so each
        // switchPage(planEntity.getHasSubmit() == 1) below passes false and shows the page for
        // unsubmitted tasks.
        if (OratorUploadService.isServiceAlive()) {
            if (OratorUploadCacheUtils.userHasUnfinishedTask(oratorParams.getStuId())) {
                if (oratorParams.getOriginPlanId().equals(OratorUploadCacheUtils.getCache().getPlanId())) {
                    recordedViewHelper.setUploadState(1);
                    switchPage(true);
                } else {
                    switchPage(planEntity.getHasSubmit() == 1);
                }
            } else {
                // A running service with no unfinished task for this student is stopped before the
                // cache is examined.
                stopService(new Intent(OratorMainActivity.this, OratorUploadService.class));
                if (OratorUploadCacheUtils.getCache() != null && oratorParams.getOriginPlanId().equals(OratorUploadCacheUtils.getCache().getPlanId())) {
                    recordedViewHelper.setUploadState(2);
                    switchPage(true);
                } else {
                    switchPage(planEntity.getHasSubmit() == 1);
                }
            }
        } else {
            if (OratorUploadCacheUtils.userHasUnfinishedTask(oratorParams.getStuId())) {
                if (oratorParams.getOriginPlanId().equals(OratorUploadCacheUtils.getCache().getPlanId())) {
                    recordedViewHelper.setUploadState(2);
                    switchPage(true);
                } else {
                    switchPage(planEntity.getHasSubmit() == 1);
                }
            } else {
                switchPage(planEntity.getHasSubmit() == 1);
            }
        }
    }

    /**
     * Ends the refresh as failed and, when the loading entity exists, shows its network error
     * state.
     */
    @Override
    public void onGetPlanDataFailure(String errorMsg) {
        refreshLayout.finishRefresh(false);

        if (dataLoadEntity != null) {

            postDataLoadEvent(dataLoadEntity.webDataError());
        }
    }

    @Override
    public void onRequestAiCorrectingSuccess(String str) {
        // Setting aiReturn to 0 locally matches the condition the polling runnable uses to keep
        // reloading. The open score dialog gets a fresh OrationScore built from the submit info.
        if (planEntity != null && planEntity.getSubmitInfo() != null) {
            planEntity.getSubmitInfo().setAiReturn(0);
            if (scoreDialog != null) {
                OrationScore orationScore = new OrationScore();
                orationScore.setAiReturn(planEntity.getSubmitInfo().getAiReturn());
                orationScore.setEncourageText(planEntity.getSubmitInfo().getEncourageText());
                orationScore.setExceedPercent(planEntity.getSubmitInfo().getExceedPercent());
                orationScore.setExplanation(planEntity.getSubmitInfo().getExplanation());
                orationScore.setScores(planEntity.getSubmitInfo().getScores());
                orationScore.setTeacherComment(planEntity.getSubmitInfo().getTeacherComment());
                orationScore.setTotalScore(planEntity.getSubmitInfo().getTotalScore());
                scoreDialog.setAiStatus(orationScore, true);
            }
        }

    }

    @Override
    public void onRequestAiCorrectingFailure(String str) {
        // On failure, the open score dialog is refreshed with the unchanged submit info, and the
        // error text is shown as a toast.
        if (planEntity != null && planEntity.getSubmitInfo() != null) {
            if (scoreDialog != null) {
                OrationScore orationScore = new OrationScore();
                orationScore.setAiReturn(planEntity.getSubmitInfo().getAiReturn());
                orationScore.setEncourageText(planEntity.getSubmitInfo().getEncourageText());
                orationScore.setExceedPercent(planEntity.getSubmitInfo().getExceedPercent());
                orationScore.setExplanation(planEntity.getSubmitInfo().getExplanation());
                orationScore.setScores(planEntity.getSubmitInfo().getScores());
                orationScore.setTeacherComment(planEntity.getSubmitInfo().getTeacherComment());
                orationScore.setTotalScore(planEntity.getSubmitInfo().getTotalScore());
                scoreDialog.setAiStatus(orationScore, true);
            }
        }
        XesToastUtils.showToast(str);
    }

    @Override
    public void onDeleteVideoSuccess(String str) {

        XesToastUtils.showToast("视频已删除");

        // Reloads the plan and restarts polling; the local reset below switches the page right
        // away, before the reload returns.
        mPresenter.requestPlanData(oratorParams.getStuId(), oratorParams.getOriginPlanId(), oratorParams.getMid(), oratorParams.getCourseId(), oratorParams.getStuCouId(), dataLoadEntity, true);

        handler.postDelayed(runnable, 1000 * 5);

        if (planEntity != null) {
            // Clearing the submit flag makes checkUnfinishedUploadTask skip the submitted branch
            // and fall through to the upload-cache checks.
            planEntity.setHasSubmit(0);
            checkUnfinishedUploadTask();
        } else {
            XesToastUtils.showToast("数据丢失");
            // With no plan data, the error view's retry action runs initData, which repeats the
            // initial load.
            dataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    initData(null);
                }
            });
            postDataLoadEvent(dataLoadEntity.webDataError("数据丢失"));
        }


    }

    @Override
    public void onDeleteVideoFailure(String str) {

    }

    @Override
    public void onDownloadVideoSuccess(String filePath) {
        XesToastUtils.showToast("保存成功，请到系统相册查看");
        new File(filePath);

        // Tells the media scanner about the saved file so it shows up in the system gallery.
        MediaScannerConnectionUtils.refresh(this, filePath);

        // downloadDialog exists here because showDownloadDialog creates it before each download
        // starts; the progress is reset for the next download.
        downloadDialog.cancelDialog();
        downloadDialog.syncProgress(0);

    }

    @Override
    public void onDownloadVideoFailure() {
        if (downloadDialog != null) {
            // A call cancelled by cancelDownload counts as a failure but gets no toast; the dialog
            // is still closed and its progress reset.
            if (downloadCall != null && !downloadCall.isCanceled()) {
                XesToastUtils.showToast("保存失败，请重试");
            }
            downloadDialog.cancelDialog();
            downloadDialog.syncProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (downloadDialog != null) {
            downloadDialog.syncProgress(progress);
        }

    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // Guard for params missing or failed to parse in initIntentData.
        if (oratorParams == null) {
            finish();
            return;
        }
        // First load of the plan; the polling loop is scheduled right after, and it stops by
        // itself unless the result page is visible and the AI result is pending.
        mPresenter.requestPlanData(oratorParams.getStuId(), oratorParams.getOriginPlanId(), oratorParams.getMid(), oratorParams.getCourseId(), oratorParams.getStuCouId(), dataLoadEntity, true);
        handler.postDelayed(runnable, 1000 * 5);
        if (recordedViewHelper != null) {
            recordedViewHelper.setBuryParams(oratorParams);
        }
        if (unrecordedViewHelper != null) {
            unrecordedViewHelper.setBuryParams(oratorParams);
        }

    }
    /**
     * The score dialog's submit action asks the presenter for AI correcting; the reply arrives in
     * onRequestAiCorrectingSuccess or onRequestAiCorrectingFailure.
     */
    private OratorPlayScoreDialog.OnScoreActionCallback scoreActionCallback = new OratorPlayScoreDialog.OnScoreActionCallback() {
        @Override
        public void onSubmitMark() {
            mPresenter.requestAiCorrecting(oratorParams.getOriginPlanId(), oratorParams.getStuId());
        }
    };

    /**
     * The dialog is built once with the callback, but a new OrationScore is filled from the
     * current submit info on every call; without submit info an empty score is shown.
     */
    private void showScoreDialog() {
        if (scoreDialog == null) {
            scoreDialog = new OratorPlayScoreDialog(this, getApplication(), false);
            scoreDialog.setScoreActionCallback(scoreActionCallback);
        }
        OrationScore orationScore = new OrationScore();
        if (planEntity != null && planEntity.getSubmitInfo() != null) {
            orationScore.setAiReturn(planEntity.getSubmitInfo().getAiReturn());
            orationScore.setEncourageText(planEntity.getSubmitInfo().getEncourageText());
            orationScore.setExceedPercent(planEntity.getSubmitInfo().getExceedPercent());
            orationScore.setExplanation(planEntity.getSubmitInfo().getExplanation());
            orationScore.setScores(planEntity.getSubmitInfo().getScores());
            orationScore.setTeacherComment(planEntity.getSubmitInfo().getTeacherComment());
            orationScore.setTotalScore(planEntity.getSubmitInfo().getTotalScore());
            orationScore.setEnCourageHLight(planEntity.getSubmitInfo().getEnCourageHLight());
        }
        scoreDialog.showDialog(orationScore, true);
    }


    /**
     * Action 1 downloads and action 2 deletes; any other value is ignored.
     */
    private OratorPlayMoreDialog.OnMoreActionCallback moreActionCallback = new OratorPlayMoreDialog.OnMoreActionCallback() {
        @Override
        public void onMoreAction(int action) {
            switch (action) {
                case 1:
                    download();
                    break;
                case 2:
                    deleteVideo();
                    break;
            }
        }
    };

    /**
     * Params are handed to the dialog only when it is first built.
     */
    private void more() {
        if (moreDialog == null) {
            moreDialog = new OratorPlayMoreDialog(this, getApplication());
            moreDialog.setMoreActionCallback(moreActionCallback);
            moreDialog.setParams(oratorParams);
        }
        moreDialog.showDialog(true);


    }

    private void reUpload() {
        // No cache means nothing to upload, so the file-loss dialog is shown. With the cache and
        // its files present, the state goes to 1 and the upload service is started with the cache
        // as JSON.
        OratorUploadParam cache = OratorUploadCacheUtils.getCache();
        if (cache != null) {
            if (fileExists(cache)) {
                recordedViewHelper.setUploadState(1);

                Intent intent = new Intent(this, OratorUploadService.class);
                intent.putExtra("ORATOR_JSON_ARGS_KEY", JsonUtil.toJson(cache));
                startService(intent);
            } else {
                // fileExists has already shown the file-loss dialog and deleted the leftovers, so
                // nothing more is done here.
                return;
            }

        } else {
            showFileLossDialog();
        }

    }

    /**
     * 判断文件是否存在,视频录制的时候的图片是否存在，文件不存在上传的时候会崩溃，这里做保护
     *
     * @param paramsCache
     */
    private boolean fileExists(OratorUploadParam paramsCache) {
        // The video file must exist; the image file is checked only when the video type is
        // "RECORD". When a check fails, the file-loss dialog is shown and both paths are deleted.
        // Any exception, such as a null path making the File constructor throw, is logged and
        // returns false without showing a dialog.
        try {
            File video = new File(paramsCache.getVideoUrl());
            File image = new File(paramsCache.getImgUrl());
            if (!video.exists() || ("RECORD".equals(paramsCache.getVideoType()) && !image.exists())) {
                showFileLossDialog();
                video.delete();
                image.delete();

                return false;

            }
            return true;
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "fileExists-exception", e.getMessage());
            return false;
        }

    }

    private void showFileLossDialog() {
        if (fileNonentityAlert == null) {
            // Confirm clears the upload cache, returns to the page shown before submission, and
            // opens recording; cancel only closes the dialog.
            fileNonentityAlert = new OratorTipAlertDialog(this, getApplication())
                    .setTitle("抱歉,录制的视频已丢失，请重新录制")
                    .setSubtitle("点击确定进行重新录制")
                    .setPositive("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            fileNonentityAlert.cancelDialog();
                            cancelUploadVideo();
                            toRecordVideo();

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fileNonentityAlert.cancelDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
        fileNonentityAlert.showDialog();
    }

    /**
     * Swaps the helpers directly instead of through switchPage, so no page-view events are sent,
     * then drops the cached upload.
     */
    private void cancelUploadVideo() {
        recordedViewHelper.hide();
        unrecordedViewHelper.show();
        OratorUploadCacheUtils.clearCache();
    }

    private OratorTopicDialog oratorTopicDialog;


    private void showTaskDialog() {
        if (planEntity == null) {
            return;
        }
        if (oratorTopicDialog == null) {
            oratorTopicDialog = new OratorTopicDialog(this, getApplication());
        }
        // Title line is the sort name and plan name joined by a space, with null or empty parts
        // turned into ""; for example "Unit 1" and "Speech" give "Unit 1 Speech", and an empty
        // sort name gives " Speech".
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(planEntity.getPlanSortName()) ? "" : planEntity.getPlanSortName()).append(" ");
        sb.append(TextUtils.isEmpty(planEntity.getPlanName()) ? "" : planEntity.getPlanName());
        String orderCotent = planEntity.getTaskInfo().getDescription();
        String taskUrl = planEntity.getTaskInfo().getTask_url();
        String language = planEntity.getTaskInfo().getAudio();
        oratorTopicDialog.showDialog(planEntity.getTitle(), sb.toString(),orderCotent,taskUrl, language);
    }


    /**
     * 播放视频，链接在submitInfo中
     */
    private void toPlayVideo() {
        // Builds the player's params from the plan and its submit info; this needs planEntity and
        // its submit info to be present. The player opens with request code 1004.
        PlayParams playParams = new PlayParams();
        playParams.setStuId(oratorParams.getStuId());
        playParams.setPlanId("" + oratorParams.getOriginPlanId());
        playParams.setPlanSortId("" + planEntity.getPlanSort());
        playParams.setPlanName(planEntity.getPlanName());
        playParams.setPlanSortName(planEntity.getPlanSortName());
        playParams.setTaskId(oratorParams.getMid());
        playParams.setMe(1);
        playParams.setVideoUrl(planEntity.getSubmitInfo().getVideoUrl());
        playParams.setId("");
        playParams.setImgUrl(planEntity.getSubmitInfo().getImageUrl());

        OratorVideoPlayerActivity.startActivity4Result(this, oratorParams, 1004, JsonUtil.objectToJson(playParams));

    }

    /**
     * 录制视频
     */
    private void toRecordVideo() {

        // An unfinished cached upload must be confirmed away first: confirm clears the cache and
        // records, cancel keeps it. The cache is logged as a debug map, tagged with this class's
        // simple name.
        if (OratorUploadCacheUtils.userHasUnfinishedTask(oratorParams.getStuId())) {
            if (hasUnfinishedTaskDialog == null) {
                hasUnfinishedTaskDialog = new OratorTipAlertDialog(OratorMainActivity.this, getApplication()).setTitle("您有演讲视频未完成上传，点击确定将覆盖未完成上传的视频").setPositive("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelUploadVideo();
                        hasUnfinishedTaskDialog.cancelDialog();
                        go2Record();

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasUnfinishedTaskDialog.cancelDialog();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            hasUnfinishedTaskDialog.showDialog();

            OratorUploadParam paramsCache = OratorUploadCacheUtils.getCache();
            Map<String, String> map = JsonUtil.jsonToMap(JsonUtil.toJson(paramsCache));
            map.put("RecordVideo", this.getClass().getSimpleName());
            UmsAgentManager.umsAgentDebug(mContext, "RecordVideo-Cache", map);
        } else {
            go2Record();
        }

    }

    /**
     * Copies plan and task details into RecordParams, and also writes comment, sync and AI speech
     * settings into the shared oratorParams, which goes to the recorder along with them.
     */
    private void go2Record() {

        RecordParams params = new RecordParams();
        params.setPlanId("" + oratorParams.getOriginPlanId());
        params.setPlanSortId("" + planEntity.getPlanSort());
        params.setPlanName(planEntity.getPlanName());
        params.setTaskId("" + oratorParams.getMid());
        params.setRecordDuration(planEntity.getTaskInfo().getRecord_time());
        params.setActivityName("");
        params.setActivityId("");
        params.setRecordComment(planEntity.getTaskInfo().getRecord_comment());
        params.setRecordTip(planEntity.getRecordTip());
        oratorParams.setCommentInfo(planEntity.getCommentInfo());
        oratorParams.setSyncInfo(planEntity.getSyncInfo());
        oratorParams.setAiOralSpeechEval(planEntity.getAiOralSpeechEval());
        OratorVideoRecordActivity.startActivity(this, oratorParams, JsonUtil.toJson(params));
    }


    /**
     * 下载视频
     */
    private void download() {
        // Without storage permission (code 205), the tip is shown and the download stops.
        // Otherwise the download goes ahead.
        if (!XesPermission.checkPermissionNoAlert(this, new int[]{205})) {
                // Built once; only the negative button is set, with an empty label, and it closes
                // the dialog.
                if (permissionTip == null) {
                    permissionTip = new OratorTipAlertDialog(OratorMainActivity.this, getApplication()).setTitle("读取存储权限被禁止，无法保存视频到本地").setSubtitle("请去设置中打开读写存储权限").setNegative("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionTip.cancelDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                permissionTip.showDialog();
                return;
        }
        // The dialog is shown before the request starts so progress callbacks have somewhere to
        // go; the returned call is kept so the user can cancel.
        showDownloadDialog();
        this.downloadCall = mPresenter.downloadVideo(planEntity.getSubmitInfo().getVideoUrl(), getDownloadPath());
    }

    /**
     * 取消上传按钮触发
     */
    private void showCancelUploadDialog() {

        // Confirming drops the cached upload and returns to the page shown before submission;
        // cancel only closes the dialog.
        if (cancelUploadAlert == null) {
            cancelUploadAlert = new OratorTipAlertDialog(OratorMainActivity.this, getApplication()).setTitle("确定要退出上传吗").setSubtitle("已录制的内容将无法保存").setPositive("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUploadVideo();
                    cancelUploadAlert.cancelDialog();


                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setNegative("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUploadAlert.cancelDialog();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        cancelUploadAlert.showDialog();
    }

    private String getDownloadPath() {
        // The path is the external storage root plus the configured video cache directory plus a
        // name from the student, course and plan ids; the directory is created if it does not
        // exist before the path is returned.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileConfig.videoCacheDir;
        String path = dir + OratorFileUtils.getVideoName(oratorParams.getStuId(), oratorParams.getCourseId(), oratorParams.getPlanId(), "orator.mp4");
        XesFileUtils.createOrExistsDir(dir);
        return path;
    }


    /**
     * 删除视频，调用删除接口
     */
    private void deleteVideo() {


        // Confirm sends the delete request and closes the dialog; the reply arrives in
        // onDeleteVideoSuccess. Both buttons use the click listener that filters double clicks.
        if (deleteTipDialog == null) {
            deleteTipDialog = new OratorTipAlertDialog(this, getApplication()).setTitle("确定要删除视频吗？").setNegative(getResources().getString(R.string.orator_tip_cancel), new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    deleteTipDialog.cancelDialog();
                }
            }).setPositive(getResources().getString(R.string.orator_tip_sure), new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {

                    mPresenter.deleteVideo(oratorParams.getStuId(), oratorParams.getOriginPlanId(), "", oratorParams.getCourseId());

                    deleteTipDialog.cancelDialog();
                }
            });
        }
        deleteTipDialog.showDialog();
    }


    /**
     * 显示下载Dialog
     */
    private void showDownloadDialog() {
        // Progress is reset on every show, and the more dialog is closed first. download is
        // reached only through moreActionCallback, so moreDialog has already been created.
        if (downloadDialog == null) {
            downloadDialog = new OratorDownloadDialog(this);
            downloadDialog.setOnCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDownload();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        downloadDialog.syncProgress(0);
        moreDialog.cancelDialog();
        downloadDialog.showDialog();
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        // With no download started this does nothing; otherwise the call is cancelled and the
        // dialog closed, and onDownloadVideoFailure skips its toast for a cancelled call.
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadDialog.cancelDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both helpers are told about the pause; they exist once initView has run.
        if (recordedViewHelper != null) {
            recordedViewHelper.onPause();
        }
        if (unrecordedViewHelper != null) {
            unrecordedViewHelper.onPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the page decision on every return to the screen, so upload progress or cache
        // changes made while away show up; skipped before the first plan arrives.
        if (planEntity != null) {
            checkUnfinishedUploadTask();

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; the polling runnable reads it and stops on its next run.
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
        if (recordedViewHelper != null) {
            recordedViewHelper.onDestroy();
        }
        if (unrecordedViewHelper != null) {
            unrecordedViewHelper.onDestroy();
        }

    }

    @Override
    protected boolean needAutoPvBury() {
        // Turns off automatic page-view tracking because switchPage sends page-view events for the
        // two sub-pages itself.
        return false;
    }

    @Override
    protected Object getPvBuryParams() {
        // Each value falls back to "" when the params are missing, so the map always holds the
        // same four keys.
        Map<String, Object> params = new HashMap<>();
        params.put("plan_id", oratorParams != null ? oratorParams.getPlanId() : "");
        params.put("subject_id", oratorParams != null ? oratorParams.getSubjectId() : "");
        params.put("course_id", oratorParams != null ? oratorParams.getCourseId() : "");
        params.put("source", oratorParams != null ? oratorParams.getSource() : "");
        return params;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike initView, this hint ignores the device brand and shows on every switch to
        // landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }
        Log.d(TAG, "onConfigurationChanged: newConfig: "+newConfig.orientation);
    }
}
