/*
 * Shows the report once two presenter requests come back; request() sends both with the same
 * request body. The statistics callback is moved to the UI thread and fills the summary views and
 * the answer list, while the preparation callback rebuilds the list of modules to study again. The
 * practice JSON read in initData is kept only to hand to JuniorPracticeActivity when an answer row
 * is tapped, together with the error tips of the last statistics result. onRetry repeats both
 * requests, so the module list is rebuilt from scratch each time.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorReportContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.OnItemClickListener;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.JuniorReportPresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.adapter.ReportAnswerAdapter;

import java.util.List;

/**
 * Report of a junior preview: right answers and rate, words of encouragement, gold earned and one
 * row per answered question ("查看" opens the question with its analysis). Below, each module of
 * the preparation can be gone over again. Started with the practice data and the module launch
 * parameters.
 */
public class JuniorReportActivity extends JuniorBaseActivity<JuniorReportPresenter> implements JuniorReportContract.ViewCallback,
        JuniorMainContract.ViewCallback, OnItemClickListener {

    /**
     * Practice JSON from the launch intent, passed unchanged to the practice screen in
     * onItemClick.
     */
    private String mPracticeJson;
    /**
     * Last statistics result, stored even when null; onItemClick reads its error tips from here.
     */
    private StatisticsResult mResult;
    /**
     * Preparation from the last successful preparation request; its last-module flag is cleared
     * before a module is opened again.
     */
    private JuniorPreload mPreload;
    private ReportAnswerAdapter mAdapter;
    private TextView tvTitle, tvRate, tvWords, tvGold;
    private LinearLayout llModules;

    /**
     * The practice data travels under the same key that JuniorStudyExtras uses for the preparation
     * JSON; only that extra is read back in this class, in initData.
     */
    public static void start(Activity activity, String practiceData, String jsonParam) {
        Intent intent = new Intent(activity, JuniorReportActivity.class);
        intent.putExtra("junior_preparation_data", practiceData);
        intent.putExtra("extrakey_jsonparam", jsonParam);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.chipv_activity_junior_report;
    }

    @Override
    protected JuniorReportPresenter getPresenter() {
        return new JuniorReportPresenter(this, this);
    }

    @Override
    protected int getLoadingId() {
        return R.id.chipv_report_root;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle = findViewById(R.id.chipv_report_title);
        tvRate = findViewById(R.id.chipv_report_rate);
        tvWords = findViewById(R.id.chipv_report_words);
        tvGold = findViewById(R.id.chipv_report_gold);
        llModules = findViewById(R.id.chipv_report_modules);
        RecyclerView rvAnswers = findViewById(R.id.chipv_report_answers);
        rvAnswers.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReportAnswerAdapter(this, this);
        rvAnswers.setAdapter(mAdapter);
        findViewById(R.id.chipv_report_finish).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvTitle.setText("预习报告");
        mPracticeJson = mBundleIntent.getStringExtra("junior_preparation_data");
        request();
    }

    /**
     * Both requests go out under one loading view, but stopLoading is called only in showResult,
     * so the preparation request alone never ends loading.
     */
    private void request() {
        startLoading();
        JuniorReportPresenter presenter = (JuniorReportPresenter) mPresenter;
        presenter.getJuniorReport(mReqBody);
        presenter.getJuniorPreparation(mReqBody);
    }

    @Override
    protected void onRetry() {
        request();
    }

    @Override
    public void onGetResultSuccess(final StatisticsResult statisticsResult) {
        // The report may arrive on the request thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResult(statisticsResult);
            }
        });
    }

    private void showResult(StatisticsResult result) {
        // A result that arrives after the screen has started closing is dropped before any view is
        // touched.
        if (isFinishing()) {
            return;
        }
        // Loading ends before the null check, so a null result still clears the loading view and
        // also resets mResult to null.
        stopLoading();
        mResult = result;
        if (result == null) {
            return;
        }
        StatisticsResult.Result summary = result.getResult();
        if (summary != null) {
            // An empty value gives blank text rather than a bare label: a right number of "3"
            // shows "答对 3 题", and an empty one shows nothing.
            tvTitle.setText(TextUtils.isEmpty(summary.getRightNum()) ? "" : "答对 " + summary.getRightNum() + " 题");
            tvRate.setText(TextUtils.isEmpty(summary.getRightRage()) ? "" : "正确率 " + summary.getRightRage());
            // The encouragement words win when they are non-empty; otherwise the cheer words are
            // shown, whatever they hold.
            String words = !TextUtils.isEmpty(summary.getEncourageWords()) ? summary.getEncourageWords() : summary.getCheerWords();
            tvWords.setText(words);
        }
        // The gold line is made visible only for a positive count; with zero, its visibility is
        // left as the layout set it.
        if (result.getGetGoldNum() > 0) {
            tvGold.setText("获得金币 " + result.getGetGoldNum());
            tvGold.setVisibility(View.VISIBLE);
        }
        List<StatisticsResult.Answer> answers = result.getAnswers();
        // A null answer list leaves the adapter's current rows in place.
        if (answers != null) {
            mAdapter.setData(answers);
        }
    }

    @Override
    public void onGetResultFailure(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webError(TextUtils.isEmpty(error) ? "加载失败，请重试" : error);
            }
        });
    }

    @Override
    public void onPreparationSuccess(JuniorPreload preload) {
        mPreload = preload;
        // The section is cleared first so that a retry does not stack a second set of rows; with
        // no modules it stays empty, without even its header.
        llModules.removeAllViews();
        List<JuniorPreload.PreContentBean> modules = preload == null ? null : preload.getPreContentList();
        if (modules == null || modules.isEmpty()) {
            return;
        }
        TextView tvHint = new TextView(this);
        tvHint.setText("再学一遍");
        tvHint.setTextSize(15);
        tvHint.setTextColor(Color.parseColor("#743500"));
        llModules.addView(tvHint);
        for (int i = 0; i < modules.size(); i++) {
            // Copied into finals for the click listener, so each row keeps its own index and
            // module.
            final int index = i;
            final JuniorPreload.PreContentBean module = modules.get(i);
            TextView row = new TextView(this);
            row.setText(module.getTitle());
            row.setTextSize(15);
            row.setTextColor(Color.parseColor("#4B4B4D"));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = XesDensityUtils.dp2px(10);
            row.setPadding(pad, pad, pad, pad);
            // Rows alternate shades by index: even rows (0, 2, …) take the first colour and odd
            // rows the second.
            row.setBackgroundColor(i % 2 == 0 ? Color.parseColor("#FFEFDA") : Color.parseColor("#FFF7EC"));
            row.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Both last-module flags are cleared before the module is reopened for going
                    // over again; JuniorVideoActivity, for one, opens a report after a submit only
                    // when the preparation's flag is set.
                    mPreload.setLastPreContent(false);
                    module.setLastPreContent(false);
                    jumpActivityAgain(module.isStudyModule(), mPreload, module, index, true);
                }
            });
            llModules.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onPreparationFailure(String error) {
        // The report itself still shows; only the modules to go over again are missing.
    }

    /**
     * "查看" on an answer row: the practice opens at that question with its analysis.
     */
    @Override
    public void onItemClick(String qId, Object information, int position) {
        // The error tips are null when no result or no summary has arrived; the row's position
        // picks the question to open.
        String errorTips = mResult == null || mResult.getResult() == null ? null : mResult.getResult().getErrorTips();
        JuniorPracticeActivity.start(this, mPracticeJson, mExtraParams, true, position, errorTips);
    }
}
