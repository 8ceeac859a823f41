/*
 * Shows the detail screen of one study plan for a record: it takes the course and plan identifiers
 * from the launching intent, requests the plan detail from DataManager, and fills the title,
 * course line, progress bar and two task views from the reply. onCreate reads the identifiers,
 * binds the views and listeners, and starts the first load with the full-screen loading view.
 * Later loads come from pull-to-refresh, from the error view's retry button, or from each return
 * to the screen. The flag first keeps the first onResume from repeating the load that onCreate has
 * just started. Every finish reports result code 1 to the caller.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.TaskViewForRecord;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import org.json.JSONObject;

public class PlanDetailActivityForRecord extends XesBaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;

    private TextView tvCourseName;
    private TextView tvUnlockTime;
    private ProgressBar pbProgress;
    private TextView tvProgress;
    private TaskViewForRecord taskLive;
    private TaskViewForRecord taskAfterClass;

    private DataLoadView dataLoadView;

    private int stuCouId;
    private String planId;
    private int type;
    private int unlockTime;

    /**
     * Starts true and is cleared by the first onResume, which Android runs right after onCreate;
     * later resumes then reload the data as a refresh.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the bus does not keep this activity
        // after it is destroyed.
        EventBusUtil.register(this);
        Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null) {
            // Plain extras are read first; the JSON extra below, when present and non-empty,
            // replaces all four values.
            stuCouId = bundleExtras.getInt("stuCouId");
            planId = bundleExtras.getString("planId");
            type = bundleExtras.getInt("type");
            unlockTime = bundleExtras.getInt("unLockTime");
            String json = getIntent().getStringExtra("extrakey_jsonparam");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt and optString return 0 and "" for missing keys, so absent fields
                    // reset the values taken from the plain extras.
                    stuCouId = jsonObject.optInt("stuCouId");
                    planId = jsonObject.optString("planId");
                    type = jsonObject.optInt("type");
                    unlockTime = jsonObject.optInt("unLockTime");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed JSON string closes the screen.
                    finish();
                }
            }
        }
        setContentView(R.layout.activity_study_center_plan_detail_for_record);
        initView();
        initEvent();
        initData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: open (onCreate loads, onResume clears first), leave, return: the second
        // onResume calls initData(true) without the loading view.
        if (!first) {
            initData(true);
        } else {
            first = false;
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refresh);
        tvCourseName = findViewById(R.id.tv_course_name);
        tvUnlockTime = findViewById(R.id.tv_unlock_time);
        pbProgress = findViewById(R.id.pb_progress);
        tvProgress = findViewById(R.id.tv_progress);
        taskLive = findViewById(R.id.task_live);
        taskAfterClass = findViewById(R.id.task_after_class);
        dataLoadView = findViewById(R.id.data_load_view);
        dataLoadView.setLayoutType(1);
        dataLoadView.setShowLoadingBackground(false);
    }
    /**
     * 初始化我的刷新
     */
    private void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
            }
        });

        // The screen holds a single plan, so only pull-to-refresh is kept.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);

        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Retry uses the non-refresh mode so the loading view covers the error view until
                // the reply arrives.
                initData(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * isRefresh chooses the progress indicator: false shows the full loading view and hides it on
     * success, true relies on the pull-to-refresh header.
     */
    private void initData(final boolean isRefresh) {
        if (!isRefresh) {
            dataLoadView.showLoadingView();
        }
        DataManager.getInstance().getPlanDetailForRecord(stuCouId, planId, type, unlockTime, new PlanDetailContract.DataCallBack() {
            @Override
            public void onPlanDetailSuccess(PlanDetailInfo planDetailInfo) {
                // A null reply goes through the same failure path as a network error, with a fixed
                // message.
                if (planDetailInfo == null) {
                    onPlanDetailFailure("网络异常");
                    return;
                }
                // The indicator that this load started is stopped: the pull-to-refresh header for
                // refreshes, which also clear an earlier error view, the loading view otherwise.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    dataLoadView.hideErrorView();
                } else {
                    dataLoadView.hideLoadingView();
                }
                tvTitle.setText(planDetailInfo.getPlanDetailTitle());
                tvCourseName.setText(planDetailInfo.getPlanNum() + " " + planDetailInfo.getPlanName());
                tvUnlockTime.setText(planDetailInfo.getDay() + " " + planDetailInfo.getUnLockStr());
                if (planDetailInfo.getTaskSummary() != null) {
                    pbProgress.setVisibility(View.VISIBLE);
                    tvProgress.setVisibility(View.VISIBLE);
                    // The zero-total check avoids division by zero; integer division truncates,
                    // e.g. 3 finished of 8 gives 300 / 8 = 37 percent.
                    if (planDetailInfo.getTaskSummary().getTotalNum() != 0) {
                        pbProgress.setProgress(planDetailInfo.getTaskSummary().getFinishNum() * 100 / planDetailInfo.getTaskSummary().getTotalNum());
                    } else {
                        pbProgress.setProgress(0);
                    }
                    // Shows the raw counts, e.g. "3/8", next to the bar.
                    tvProgress.setText(planDetailInfo.getTaskSummary().getFinishNum() + "/" + planDetailInfo.getTaskSummary().getTotalNum());
                } else {
                    pbProgress.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                }
                // When the task block is missing, both task views keep whatever visibility and
                // data they had from an earlier load.
                if (planDetailInfo.getTasks() != null) {
                    if (planDetailInfo.getTasks().getLiveTask() != null) {
                        taskLive.setVisibility(View.VISIBLE);
                        // The live task passes false and the after-class task passes true as the
                        // second argument; both get the course id as a string and the plan id from
                        // the reply.
                        taskLive.setData(planDetailInfo.getTasks().getLiveTask(), false, String.valueOf(planDetailInfo.getPlanInfo().getCourseId()), planDetailInfo.getPlanId());
                    } else {
                        taskLive.setVisibility(View.GONE);
                    }
                    if (planDetailInfo.getTasks().getAfterTask() != null) {
                        taskAfterClass.setVisibility(View.VISIBLE);
                        taskAfterClass.setData(planDetailInfo.getTasks().getAfterTask(), true, String.valueOf(planDetailInfo.getPlanInfo().getCourseId()), planDetailInfo.getPlanId());
                    } else {
                        taskAfterClass.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPlanDetailFailure(String msg) {
                // Called in both modes, so a pull-to-refresh header never stays open after a
                // failed load.
                refreshLayout.finishRefresh();
                // The message from the failure is shown as the error view's tip before the view
                // appears.
                dataLoadView.setWebErrorTipResource(msg);
                dataLoadView.showErrorView();
            }
        });
    }

    @Override
    public void finish() {
        // Set on every exit path, including the back button and the JSON parse failure, so the
        // caller always receives code 1.
        setResult(1);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }
}
