/*
 * Main task list of the junior preview flow. Each resume asks JuniorPresenter for the preparation
 * data, and each successful response rebuilds one row per module in llJuniorTask. Tapping a row,
 * or receiving a submit-success event, sets currentIndex, marks whether that module is the last
 * one and calls jumpActivity2 to open the module's screen; a success event for the last module
 * closes this screen instead. When the first response shows every module finished, the report
 * screen opens with an empty practice list and this screen closes.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.JuniorQuestionEvent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.JuniorPresenter;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class JuniorMainActivity extends JuniorBaseActivity
        implements JuniorMainContract.ViewCallback {

    private LinearLayout llJuniorTask;
    private JuniorPreload juniorPreload;
    private List<JuniorPreload.PreContentBean> preContentList;
    /**
     * Position of the module last opened from this screen; the submit-success handler advances
     * from it to the next module.
     */
    private int currentIndex;
    /**
     * Lets only the first resume show the loading overlay, while later resumes refresh without it.
     */
    private boolean isFirst = true;
    /**
     * Restricts the automatic jump to the report to the first non-null module list, so coming back
     * after finishing every module rebuilds the rows instead of leaving.
     */
    private boolean isFirstRequest = true;

    /**
     * Puts the JSON parameter string under the same extra key that the base initData reads.
     */
    public static void start(Activity activity, String extraParams) {
        Intent intent = new Intent(activity, JuniorMainActivity.class);
        intent.putExtra("extrakey_jsonparam", extraParams);
        activity.startActivity(intent);
    }

    @Override
    protected int getLoadingId() {
        return R.id.cl_loading_view;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_junior_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views belong to activity_junior_layout, which the base class inflates into the
        // content frame.
        TextView tvJuniorTips = findViewById(R.id.tv_junior_tips);
        llJuniorTask = findViewById(R.id.ll_junior_task);
        tvJuniorTips.setText(getResources().getText(R.string.text_junior_tips));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, so the rows are rebuilt after returning from a
        // module screen.
        if (isFirst) {
            startLoading();
            isFirst = false;
        }
        ((JuniorPresenter) mPresenter).getJuniorPreparation(mReqBody);
    }

    @Override
    protected JuniorPresenter getPresenter() {
        return new JuniorPresenter(this);
    }

    @Override
    public void onPreparationSuccess(JuniorPreload juniorPreload) {
        // After the first load mLoading is already false, so on later refreshes this call does
        // nothing.
        stopLoading();
        this.juniorPreload = juniorPreload;
        // Old rows are removed first so repeated responses do not stack duplicate rows.
        llJuniorTask.removeAllViews();
        preContentList = juniorPreload.getPreContentList();
        if (preContentList != null) {
            int size = preContentList.size();
            int index = 0;
            // Counts modules whose button type is 15, the type addUpdateView shows as finished.
            // For example, three modules that are all type 15 give index 3 and size 3, which
            // triggers the report jump below.
            for (int i = 0; i < size; i++) {
                JuniorPreload.PreContentBean preContentBean = preContentList.get(i);
                addUpdateView(i, preContentBean, preContentBean.isStudyModule());
                if ("15".equals(preContentBean.getButtonType())) {
                    ++index;
                }
            }
            // Every module already finished on first load: go straight to the report
            if (size <= index && isFirstRequest) {
                // An empty module list also passes size <= index (0 <= 0), so it opens the report
                // too; the report receives a practice bean whose list is empty, as JSON.
                JuniorPreload.PracticeBean practiceBean = new JuniorPreload.PracticeBean();
                practiceBean.setList(new LinkedList<JuniorPreload.PracticeBean.ListBeanX>());
                JuniorReportActivity.start(this, JsonUtil.objectToJson(practiceBean), mExtraParams);
                // Called after starting the report, so this list does not stay open beneath it.
                finish();
            }
            // Cleared only when the list is non-null, so a null list in the first response keeps
            // the report jump possible for the next response.
            isFirstRequest = false;
        }
    }

    @Override
    public void onPreparationFailure(String msg) {
        // The error view appears only while loading is active; once a response has cleared the
        // overlay, later refresh failures show nothing.
        webError(msg);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        ((JuniorPresenter) mPresenter).getJuniorPreparation(mReqBody);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSubmitSuccess(JuniorQuestionEvent event) {
        UmsAgentManager.systemLog(this, "juniorDispatch", "recv_event_bus");
        boolean isSubmitSuccess = false;
        if (event != null) {
            isSubmitSuccess = event.isSubmitSuccess;
        }
        UmsAgentManager.systemLog(this, "juniorDispatch", "recv_event_bus_" + isSubmitSuccess);
        // A null event or a failed submit is only logged and otherwise ignored.
        if (event == null || !event.isSubmitSuccess) {
            return;
        }
        if (preContentList != null) {
            int totalIndex = preContentList.size() - 1;
            UmsAgentManager.systemLog(this, "juniorDispatch", "recv_event_bus_cur_" + currentIndex + "_total_" + totalIndex);
            if (currentIndex == totalIndex) {
                finish();
            } else if (currentIndex < totalIndex) {
                currentIndex++;
                JuniorPreload.PreContentBean preContentBean = preContentList.get(currentIndex);
                boolean isFinalCount = currentIndex == totalIndex;
                juniorPreload.setLastPreContent(isFinalCount);
                preContentBean.setLastPreContent(isFinalCount);
                jumpActivity2(preContentBean.isStudyModule(), juniorPreload, preContentBean, currentIndex);
            }
        } else {
            UmsAgentManager.systemLog(this, "juniorDispatch", "recv_event_bus_list_null");
        }

    }

    /**
     * Builds page-view parameters as a JSON string, with empty values when the module parameters
     * are absent; the base result is used only if a put throws JSONException.
     */
    @Override
    protected Object getPvBuryParams() {
        JSONObject pvParams;
        try {
            pvParams = new JSONObject();
            pvParams.put("grade_id", mModuleParams == null ? "" : mModuleParams.getGradeId());
            pvParams.put("subject_id", mModuleParams == null ? "" : mModuleParams.getSubjectId());
            pvParams.put("course_id", mModuleParams == null ? "" : mModuleParams.getCourseId());
            pvParams.put("class_id", mModuleParams == null ? "" : mModuleParams.getClassId());
            pvParams.put("plan_id", mModuleParams == null ? "" : mModuleParams.getPlanId());
            return pvParams.toString();
        } catch (JSONException e) {
            XrsCrashReport.d(getLocalClassName(), e.getMessage());
        }
        return super.getPvBuryParams();
    }

    /**
     * Inflates one row per module, tagged with its position. Button type 10 shows a red active
     * button, 15 hides the button and shows its text as a finished label, and 5 shows a grey
     * button with no background; other types keep the layout defaults.
     */
    private void addUpdateView(int index, JuniorPreload.CommonBean preContentBean, boolean isStudyModule) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_junior_prepation_layout, null, false);
        view.setTag(index);
        View viewLineT = view.findViewById(R.id.view_time_line);
        View viewLineB = view.findViewById(R.id.view_time_line1);
        ImageView ivCourseIcon = view.findViewById(R.id.iv_course_icon);
        TextView tvCourseTitle = view.findViewById(R.id.tv_course_title);
        TextView tvCourseStatus = view.findViewById(R.id.tv_course_status);
        TextView tvButton = view.findViewById(R.id.tv_button);
        TextView tvStatusFinished = view.findViewById(R.id.tv_status_finished);
        ImageLoader.with(this)
                .placeHolder(R.drawable.shape_circle_color_e7e8eb)
                .error(R.drawable.shape_circle_color_e7e8eb)
                .load(preContentBean.getIcon())
                .into(ivCourseIcon);
        tvCourseTitle.setText(preContentBean.getTitle());
        tvCourseStatus.setText(preContentBean.getTips());
        tvButton.setText(preContentBean.getButtonText());
        if ("10".equals(preContentBean.getButtonType())) {
            tvStatusFinished.setVisibility(View.GONE);
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setBackground(getDrawable(R.drawable.shape_corners_solid_16_e02727));
            tvButton.setTextColor(getColor(R.color.white));
        } else if ("15".equals(preContentBean.getButtonType())) {
            tvStatusFinished.setText(preContentBean.getButtonText());
            tvStatusFinished.setVisibility(View.VISIBLE);
            tvButton.setVisibility(View.GONE);
        } else if ("5".equals(preContentBean.getButtonType())) {
            tvStatusFinished.setVisibility(View.GONE);
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setBackgroundResource(0);
            tvButton.setTextColor(getColor(R.color.chipv_color_D7D7D7));
        }
        view.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Rows of button type 5 cannot be opened.
                if ("5".equals(preContentBean.getButtonType())) {
                    return;
                }
                currentIndex = index;
                if (currentIndex < 0 || currentIndex >= preContentList.size()) {
                    return;
                }
                int totalIndex = preContentList.size() - 1;
                boolean isFinalCount = false;
                // For example, with 4 modules, tapping index 3 marks both the preload and that
                // module as the last one.
                if (currentIndex == totalIndex) {
                    isFinalCount = true;
                }
                JuniorPreload.PreContentBean currentBean = preContentList.get(currentIndex);
                juniorPreload.setLastPreContent(isFinalCount);
                currentBean.setLastPreContent(isFinalCount);
                jumpActivity2(isStudyModule, juniorPreload, currentBean, currentIndex);
            }
        });
        // Study modules show only the lower timeline segment and other modules only the upper one;
        // INVISIBLE keeps the hidden segment's space, so rows stay aligned.
        if (isStudyModule) {
            viewLineT.setVisibility(View.INVISIBLE);
            viewLineB.setVisibility(View.VISIBLE);
        } else {
            viewLineT.setVisibility(View.VISIBLE);
            viewLineB.setVisibility(View.INVISIBLE);
        }
        llJuniorTask.addView(view);
    }
}
