/*
 * Receives the speech parameters as a JSON string, turns them into OratorParams, and closes at
 * once if there are none. Otherwise it asks LandMainPresenter for the plan, handing it a
 * DataLoadEntity tied to the content area. When the presenter reports success, the plan's title
 * goes into the header. Failures of plan loading, AI correcting and deletion show as toasts
 * carrying the presenter's message.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.LandMainContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.LandMainPresenter;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.ui.dataload.DataLoadEntity;

/**
 * Landscape speech task page, opened by OratorDispatcher when the task asks for landscape
 * (screenOrientation 1): loads the task's plan through LandMainPresenter and shows its title.
 */
public class LandRecordMainActivity extends BaseLandActivity<LandMainContract.View, LandMainPresenter> implements LandMainContract.View {

    /**
     * The JSON travels under the same extra name that the player, preview and older main screens
     * read.
     */
    private static final String ARGS_KEY = "ORATOR_JSON_ARGS_KEY";
    private DataLoadEntity dataLoadEntity;
    private TextView tvTitle;

    public static void startActivity(Context context, String jsonStr) {
        Intent intent = new Intent(context, LandRecordMainActivity.class);
        intent.putExtra(ARGS_KEY, jsonStr);
        context.startActivity(intent);
    }

    @Override
    public Object getLayoutResource() {
        return R.layout.orator_activity_land_record;
    }

    @Override
    public LandMainPresenter createPresenter() {
        return new LandMainPresenter();
    }

    @Override
    protected void initIntentData() {
        String paramsJson = getIntent().getStringExtra(ARGS_KEY);
        // A missing or empty extra gives null without any parse attempt, and initData then
        // finishes the screen.
        oratorParams = TextUtils.isEmpty(paramsJson) ? null : JsonUtil.jsonToObject(paramsJson, OratorParams.class);
    }

    @Override
    protected void initViews() {
        tvTitle = findViewById(R.id.orator_land_record_title);
        // Built in initViews, which runs before initData, so it exists when it is handed to the
        // presenter with the plan request; it names the content view by id.
        dataLoadEntity = new DataLoadEntity(R.id.orator_land_record_content, 1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Covers both a missing extra and a parse that gave null; the request below reads five
        // fields of these parameters.
        if (oratorParams == null) {
            finish();
            return;
        }
        // The plan is requested by student, original plan, mid, course and student course ids;
        // success comes back through onGetPlanDataSuccess.
        mPresenter.requestPlanData(oratorParams.getStuId(), oratorParams.getOriginPlanId(), oratorParams.getMid(), oratorParams.getCourseId(), oratorParams.getStuCouId(), dataLoadEntity, true);
    }

    @Override
    public void onGetPlanDataSuccess(OrationPlanEntity planEntity) {
        // A null plan leaves the title as the layout set it.
        if (planEntity != null) {
            tvTitle.setText(planEntity.getTitle());
        }
    }

    @Override
    public void onGetPlanDataFailure(String errorMessage) {
        XesToastUtils.showToast(errorMessage);
    }

    @Override
    public void onRequestAiCorrectingSuccess(String message) {
    }

    @Override
    public void onRequestAiCorrectingFailure(String errorMessage) {
        XesToastUtils.showToast(errorMessage);
    }

    @Override
    public void onDeleteVideoSuccess(String message) {
    }

    @Override
    public void onDeleteVideoFailure(String errorMessage) {
        XesToastUtils.showToast(errorMessage);
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadVideoFailure() {
    }

    @Override
    public void onDownloadVideoSuccess(String path) {
    }
}
