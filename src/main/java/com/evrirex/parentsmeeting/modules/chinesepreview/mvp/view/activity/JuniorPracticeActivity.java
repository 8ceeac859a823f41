/*
 * Shows a set of practice questions in a swipeable pager, lets the user check their answers on an
 * answer sheet, and submits them. The questions come either from JSON in the launching intent or,
 * when opened from a result card, from a fetch by JuniorPresenter whose practice modules are
 * merged. Both paths end in buildPager. SwitchQuestionManager drives the previous, next and submit
 * controls and reports back through switchCallback, while page changes keep the title counter and
 * the manager in step. Submission goes through JuniorPracticePresenter only once every question
 * passes the answer check; success posts an event and closes the screen.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorPaperContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.JuniorQuestionEvent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.manager.SwitchQuestionManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.SubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.BasePresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.JuniorPracticePresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.JuniorPresenter;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.adapter.PaperAdapter;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.CustomViewPager;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.JuniorAnswerSheetDialog;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice.JuniorPaperBll;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice.JuniorQuestionPager;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice.JuniorSelectQuestionPager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the pager's page listener and as the callback for the answer sheet and both
 * presenters, so all results come back to this one object.
 */
public class JuniorPracticeActivity extends JuniorBaseActivity implements JuniorAnswerSheetDialog.OnVisibilityCallback, JuniorAnswerSheetDialog.OnAnswerSheetCallback,
        ViewPager.OnPageChangeListener, JuniorPaperContract.ViewCallback, JuniorMainContract.ViewCallback {
    private CustomViewPager mViewPager;
    private PaperAdapter myPagerAdapter;
    private View rootView;
    private List<QuestionEntity> mQuestionList = new ArrayList<>();
    private List<JuniorQuestionPager> mListPager = new ArrayList<>();
    private JuniorAnswerSheetDialog answerSheetDialog;
    private JuniorPresenter juniorPresenter;
    /**
     * True when launched from a result card. In practice mode it is overwritten with the
     * last-practice flag, so from then on it marks the read-only case where the answer card is
     * hidden and back closes at once.
     */
    private boolean fromResultCard;
    private String type;
    private JuniorPreload.PracticeBean practiceBean;
    private String practiceJson;
    /**
     * Page to open first, read from the intent with a default of 0. If it is past the last page
     * and errorTips is set, buildPager shows the tip and closes instead.
     */
    private int position;
    private ConfirmAlertDialog exitAlertDialog;
    private String errorTips;
    /**
     * Set only in practice mode, from the parsed bean. It decides whether a successful submit also
     * opens the report screen.
     */
    private boolean isLastPreContent;
    private SwitchQuestionManager switchQuestionManager;

    /**
     * This overload sends no position or error tip, so initData reads 0 and null for them.
     */
    public static void start(Activity activity, String practiceData, String jsonParam, boolean fromResultCard) {
        Intent intent = new Intent(activity, JuniorPracticeActivity.class);
        intent.putExtra("junior_preparation_data", practiceData);
        intent.putExtra("junior_fromResultCard", fromResultCard);
        intent.putExtra("extrakey_jsonparam", jsonParam);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String practiceData, String jsonParam, boolean fromResultCard, int position, String errorTips) {
        Intent intent = new Intent(activity, JuniorPracticeActivity.class);
        intent.putExtra("junior_preparation_data", practiceData);
        intent.putExtra("junior_fromResultCard", fromResultCard);
        intent.putExtra("junior_errorTips", errorTips);
        intent.putExtra("junior_view_position", position);
        intent.putExtra("extrakey_jsonparam", jsonParam);
        activity.startActivity(intent);
    }

    @Override
    protected int getLoadingId() {
        return R.id.ll_paper_content;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_junior_practice_layout;
    }

    @Override
    protected BasePresenter getPresenter() {
        return new JuniorPracticePresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        rootView = findViewById(R.id.ll_paper_content);
        mViewPager = findViewById(R.id.cvp_paper);
        answerSheetDialog = new JuniorAnswerSheetDialog(this);
        answerSheetDialog.setVisibilityCallback(this);
        answerSheetDialog.setCallback(this);
        // The same loading view serves both the preparation fetch and the submit, but its tip is
        // the submitting text.
        mDataLoadEntity.setLoadingTip(R.string.junior_answer_submitting);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        practiceJson = mBundleIntent.getStringExtra("junior_preparation_data");
        fromResultCard = mBundleIntent.getBooleanExtra("junior_fromResultCard", false);
        position = mBundleIntent.getIntExtra("junior_view_position", 0);
        errorTips = mBundleIntent.getStringExtra("junior_errorTips");
        boolean isLastPractice = false;
        if (!fromResultCard) {
            // A null or unparsable JSON leaves practiceBean null. buildPager then keeps the empty
            // question list, and isLastPractice and isLastPreContent stay false.
            practiceBean = JsonUtil.jsonToObject(practiceJson, JuniorPreload.PracticeBean.class);
            if (practiceBean != null) {
                // A button type of exactly "15" marks the last practice, which is then treated
                // like the result-card review.
                isLastPractice = TextUtils.equals(practiceBean.getButtonType(), "15");
            }
            isLastPreContent = practiceBean != null && practiceBean.isLastPreContent();
        }
        // The manager is built before any data exists, with mode 3 for review or last practice and
        // 1 otherwise. It stays hidden until buildPager calls show(true).
        switchQuestionManager = SwitchQuestionManager.getInstance(rootView, fromResultCard || isLastPractice ? 3 : 1);
        switchQuestionManager.setCallback(switchCallback);
        switchQuestionManager.show(false);
        if (mModuleParams != null) {
            type = mModuleParams.getType();
        }
        if (fromResultCard) {
            // Only this path creates juniorPresenter, so onRetry does nothing in practice mode.
            juniorPresenter = new JuniorPresenter(this);
            startLoading();
            juniorPresenter.getJuniorPreparation(mReqBody);
        } else {
            // Copies the last-practice flag into fromResultCard before buildPager, so convert2QE,
            // the answer card, goBack and the analytics all treat it as review.
            this.fromResultCard = isLastPractice;
            buildPager();
        }
    }

    @Override
    public void onQuestionItemClicked(QuestionEntity questionEntity, int position) {
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onSubmitButtonClicked() {
        // Without a message the button simply does nothing while any question is unanswered. The
        // sheet is closed before loading starts so it does not cover the loading view.
        if (allQuestionFinished()) {
            answerSheetDialog.cancelDialog();
            startLoading();
            ((JuniorPracticePresenter) mPresenter).submitAnswer(mReqBody, mQuestionList, type);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void goBack() {
        // Review screens close at once, while practice asks for confirmation first, because
        // leaving would drop the answers.
        if (fromResultCard) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void buildPager() {
        if (practiceBean != null) {
            // With no bean the list keeps its last value, which starts empty and gives a pager
            // with no pages.
            mQuestionList = practiceBean.convert2QE(fromResultCard);
        }
        mListPager.clear();
        for (int i = 0; i < mQuestionList.size(); i++) {
            JuniorQuestionPager questionPager = new JuniorSelectQuestionPager(mContext, mQuestionList.get(i));
            mListPager.add(questionPager);
        }
        // The adapter is created once. A later call, such as after a retry, swaps in the new pages
        // instead of setting a new adapter.
        if (myPagerAdapter == null) {
            myPagerAdapter = new PaperAdapter(mListPager);
            mViewPager.setAdapter(myPagerAdapter);
        } else {
            myPagerAdapter.setListPager(mListPager);
        }
        // With the pager on item 0 and five questions the title reads "1/5".
        mTvTitle.setText(String.format("%d/%d", (mViewPager.getCurrentItem() + 1), myPagerAdapter.getCount()));
        if (fromResultCard) {
            mllAnswerCard.setVisibility(View.GONE);
        } else {
            mllAnswerCard.setVisibility(View.VISIBLE);
            mllAnswerCard.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    // The sheet is given the plan id so it can look up each question's saved
                    // answer for that plan.
                    answerSheetDialog.showAnswerSheet(mReqBody.getPlanId(), mQuestionList, practiceBean.isLastPreContent());
                }
            });
        }
        switchQuestionManager.show(true);
        // With five pages, a position of 5 and a non-empty tip, the toast shows and the activity
        // closes. With an empty tip it carries on with the out-of-range position.
        if (position >= mListPager.size() && !TextUtils.isEmpty(errorTips)) {
            XesToastUtils.showToast(errorTips);
            finish();
            return;
        }
        // The manager is told about the start page by hand, because the listener is added only
        // afterwards and setCurrentItem may not fire onPageSelected for page 0.
        switchQuestionManager.onPageSelected(position, mListPager.size());
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Returns true on the first pass only if the answer check accepts every question for the
     * current plan. An empty list counts as finished.
     */
    private boolean allQuestionFinished() {
        for (QuestionEntity questionEntity : mQuestionList) {
            if (!JuniorPaperBll.getInstance().checkAnswer(mReqBody.getPlanId(), questionEntity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The manager works out whether a move or submit is allowed. This callback only acts on that
     * answer, moving the pager or showing the manager's tip.
     */
    private SwitchQuestionManager.Callback switchCallback = new SwitchQuestionManager.Callback() {
        @Override
        public void onPre(int targetPosition, boolean canScroll, String tip) {
            if (canScroll) {
                mViewPager.setCurrentItem(targetPosition);
            } else {
                XesToastUtils.showToast(tip);
            }
        }

        @Override
        public void onNext(int targetPosition, boolean canScroll, String tip) {
            if (canScroll) {
                mViewPager.setCurrentItem(targetPosition);
            } else {
                XesToastUtils.showToast(tip);
            }
        }

        @Override
        public void onSubmit(boolean canSubmit, String tip) {
            if (canSubmit) {
                // Submitting from the manager only opens the answer sheet. The real submit happens
                // from the sheet's button through onSubmitButtonClicked.
                answerSheetDialog.showAnswerSheet(mReqBody.getPlanId(), mQuestionList, practiceBean.isLastPreContent());
            } else {
                XesToastUtils.showToast(tip);
            }
        }
    };

    private void showExitDialog() {
        // A new dialog is built on each back press. Only the confirm button finishes the activity,
        // and the cancel button just closes the dialog.
        exitAlertDialog = new ConfirmAlertDialog(this, getApplication(), false, 2);
        exitAlertDialog.setCancelShowText(getResources().getString(R.string.continue_practice));
        exitAlertDialog.setVerifyShowText(getResources().getString(R.string.quite_practice));
        String title = getResources().getString(R.string.dialog_quite_practice_title);
        String msgdesc = getResources().getString(R.string.dialog_quite_practice_content);
        exitAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        exitAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAlertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        exitAlertDialog.initInfo(title, msgdesc, 2);
        exitAlertDialog.showDialog();
    }

    @Override
    protected void onRetry() {
        if (juniorPresenter != null) {
            juniorPresenter.getJuniorPreparation(mReqBody);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.getCurrentItem();
        // The count uses mListPager.size(), which equals the adapter count after buildPager.
        mTvTitle.setText(String.format("%d/%d", (mViewPager.getCurrentItem() + 1), mListPager.size()));
        tvTitleCount.setVisibility(View.VISIBLE);
        // Keeps the manager's idea of the current page in step with swipes, so its previous and
        // next targets and its submit state follow the pager.
        switchQuestionManager.onPageSelected(position, mListPager.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSubmitSuccess(SubmitResult submitResult) {
        stopLoading();
        // After the last pre-content the report screen opens with an empty practice list, before
        // this screen finishes.
        if (isLastPreContent) {
            JuniorPreload.PracticeBean practiceBean = new JuniorPreload.PracticeBean();
            practiceBean.setList(new LinkedList<>());
            JuniorReportActivity.start(this, JsonUtil.objectToJson(practiceBean), mExtraParams);
        }
        //提交答案成功
        EventBus.getDefault().post(new JuniorQuestionEvent(true));
        UmsAgentManager.systemLog(this, "juniorDispatch", "send_event_bus");
        finish();
    }

    @Override
    public void onSubmitFailure(String msg) {
        stopLoading();
        // A failed submit keeps the activity and its answers, so the user can try again.
        if (!TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void onPreparationSuccess(JuniorPreload juniorPreload) {
        stopLoading();
        // Question lists from all practice modules are joined in order into one new PracticeBean.
        // Modules that are null or empty add nothing, and a null content list gives zero
        // questions.
        List<JuniorPreload.PreContentBean> contentBeans = juniorPreload.getPreContentList();
        List<JuniorPreload.PracticeBean.ListBeanX> list = new ArrayList<>();
        this.practiceBean = new JuniorPreload.PracticeBean();
        if (contentBeans != null) {
            for (JuniorPreload.PreContentBean preContentBean : contentBeans) {
                if (preContentBean.isPracticeModule()) {
                    List<JuniorPreload.PracticeBean.ListBeanX> list1 = preContentBean.getList();
                    if (list1 != null && !list1.isEmpty()) {
                        list.addAll(list1);
                    }
                }
            }
        }
        practiceBean.setList(list);
        buildPager();
    }

    @Override
    public void onPreparationFailure(String msg) {
        // Shows the error state, from which onRetry repeats the same preparation request.
        webError(msg);
    }

    @Override
    protected Object getPvBuryParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each id falls back to an empty string when no module params were passed.
            jsonObject.put("grade_id", mModuleParams == null ? "" : mModuleParams.getGradeId());
            jsonObject.put("subject_id", mModuleParams == null ? "" : mModuleParams.getSubjectId());
            jsonObject.put("course_id", mModuleParams == null ? "" : mModuleParams.getCourseId());
            jsonObject.put("class_id", mModuleParams == null ? "" : mModuleParams.getClassId());
            jsonObject.put("plan_id", mModuleParams == null ? "" : mModuleParams.getPlanId());
            // Reports "1" for review, including the last-practice case, because fromResultCard was
            // overwritten in initData.
            jsonObject.put("is_analysis", fromResultCard ? "1" : "0");
            return jsonObject.toString();
        } catch (JSONException e) {
            XrsCrashReport.d(getLocalClassName(), e.getMessage());
        }
        // Reached only if building the JSON fails, after the error has been logged.
        return super.getPvBuryParams();
    }
}
