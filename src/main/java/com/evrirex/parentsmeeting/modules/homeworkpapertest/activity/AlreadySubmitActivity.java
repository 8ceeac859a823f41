/*
 * Shows a submitted homework paper by hosting one fragment, and lets the user open a reward-rule
 * fragment from the title bar's right button. Intent extras are read into public fields and a
 * HomeworkPublicParams object in onCreate. The same extras bundle, with gradeId added, is then
 * passed to the first fragment. An EventBus subscription lasts from onCreate to onDestroy: two
 * question events close the activity, and a grade event supplies the grade id later handed to the
 * reward-rule fragment. While the activity lives, the intent's planId is kept in
 * HomeworkInterceptor's running map under the class's simple name.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.HomeworkInterceptor;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PostLogControllerImp;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkPublicParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.event.QuestionEvent;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.AlreadySubmitFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.GradeIdEvent;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.RewardRuleFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.HomeworkTitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlreadySubmitActivity extends BaseHomeworkActivity implements PostLogControllerImp {

    private Bundle bundle;
    public String stuCouId;
    public String courseId;
    public String planId;
    public String gradeId;
    public String outlineId;
    public String mCommitId;
    public String mHomeWorkId = "";
    public String mHomeWorkName;
    public String mTeacherImage;
    public String rejectReason;
    public String mTokenId;
    public String classId;
    public String subjectId;
    public String originPlanId;
    public String catalogId;
    public String termId;
    public String nowPlanId;
    private HomeworkPublicParams publicParams;
    private HomeworkTitleView titleView;
    /**
     * Log code handled by postLogController; any other code passed there is ignored.
     */
    private final int LOG_STATICS_EVENT_REWARD_RULE = 1;
    /**
     * Grade id from the latest GradeIdEvent. It stays null until one arrives, and only the
     * reward-rule fragment receives it; the first fragment gets the intent's gradeId instead.
     */
    private String eventGradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_aready_submit_homework_papertest_new);
        // The order matters: initBuddleParams fills bundle and the fields, initView finds
        // titleView, and initData uses both before initListener wires the title button.
        initBuddleParams();
        initView();
        initData();
        initListener();
    }

    /**
     * 设置页面布局的view id。
     */
    @Override
    protected int fragmentLayoutId() {
        // Container view into which the base class places fragments started with startFragment.
        return R.id.fragment_content_main_homework;
    }

    @Override
    protected void onBackPressedNotice(List<BaseHomeworkFragment> fragmentStack) {
        // With exactly two fragments on the stack, the title shows the reward label with the right
        // button visible; any other depth restores the homework name and hides the button.
        if (fragmentStack.size() == 2) {
            titleView.setTitle(getString(R.string.gold_reward_homework));
            titleView.setRight1Hide(View.VISIBLE);
        } else {
            titleView.setTitle(mHomeWorkName);
            titleView.setRight1Hide(View.GONE);
        }
    }

    private void initView() {
        XesBarUtils.setColor(this, Color.WHITE, 0);
        XesBarUtils.setLightStatusBar(this);
        titleView = findViewById(R.id.titleView_homework);
    }

    /**
     * 只加载一个提交后的fragment界面
     */
    private void initData() {
        // When no homework name came in the extras, the title is left as laid out.
        if (!TextUtils.isEmpty(mHomeWorkName)) {
            titleView.setTitle(mHomeWorkName);
        }

        // Reuses the intent's own extras bundle, so the fragment receives every extra plus
        // gradeId.
        bundle.putString("gradeId", gradeId);

        startFragment(fragment(AlreadySubmitFragment.class, bundle));
    }

    private void initListener() {
        titleView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // publicParams is only built when extras were present; otherwise the click is
                // reported with empty ids.
                if (publicParams != null) {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_68_013), publicParams.getClassId()
                            , publicParams.getSubjectId(), publicParams.getCourseId(), publicParams.getPlanId());
                } else {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_68_013), "", "", "", "");
                }
                // Unlike initData, this builds a fresh bundle carrying only the event grade id,
                // the student course id and nowPlanId.
                Bundle bundle = new Bundle();
                bundle.putString("gradeId", eventGradeId);
                bundle.putString("stuCourseId", stuCouId);
                bundle.putString("nowPlanId", nowPlanId);

                RewardRuleFragment rewardRuleFragment = fragment(RewardRuleFragment.class, bundle);
                startFragment(rewardRuleFragment);
                postLogController(LOG_STATICS_EVENT_REWARD_RULE, null);
                // An empty right name makes setTitleName hide the right button while the rule page
                // shows.
                setTitleName("奖励规则", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; the map removal undoes the put in initBuddleParams,
        // keyed by the same simple class name.
        EventBus.getDefault().unregister(this);
        //移除存储的planId
        HomeworkInterceptor.getRunningMap().remove(getClass().getSimpleName());
    }

    /**
     * 问题界面关闭时结束页面
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void OnCloseQuestionPage(QuestionEvent.OnCloseQuestionPage onCloseQuestionPage) {

        // POSTING delivers on the thread that posts the event, so finish runs there.
        finish();
    }

    /**
     * 作业上传完成后结束页面
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void OnUploadObjectHomeWorkEvent(QuestionEvent.OnUploadObjectHomeWorkEvent onUploadObjectHomeWorkEvent) {

        finish();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void OnGradeId(GradeIdEvent gradeId) {

        // Overwritten on each event; the value is read only when the reward-rule button is
        // clicked.
        eventGradeId = gradeId.getGradeId();
    }

    /**
     * Callers supply the extras read by initBuddleParams, such as planId, homeworkId and
     * homeWorkName.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AlreadySubmitActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initBuddleParams() {
        bundle = getIntent().getExtras();
        if (null != bundle) {
            stuCouId = bundle.getString("stuCourseId");
            courseId = bundle.getString("courseId");
            outlineId = bundle.getString("outlineId");
            planId = bundle.getString("planId");
            mCommitId = bundle.getString("commitId");
            mHomeWorkId = bundle.getString("homeworkId");
            mHomeWorkName = bundle.getString("homeWorkName");
            mTeacherImage = bundle.getString("teacherImage");
            // The resetCommit extra is stored as rejectReason.
            rejectReason = bundle.getString("resetCommit");
            mTokenId = bundle.getString("tokenId");
            classId = bundle.getString("classId");
            subjectId = bundle.getString("subjectId");
            // traceId is kept only inside publicParams.
            String traceId = bundle.getString("traceId");
            originPlanId = bundle.getString("originPlanId");
            catalogId = bundle.getString("catalogId");
            termId = bundle.getString("termId");
            gradeId = bundle.getString("gradeId");
            nowPlanId = bundle.getString("nowPlanId");
            // planId, not originPlanId or nowPlanId, is what publicParams, the running map and the
            // log call use.
            publicParams = new HomeworkPublicParams(courseId, planId, classId, subjectId, mHomeWorkId, traceId);
            publicParams.setGradeId(gradeId);
            //存入planId
            HomeworkInterceptor.getRunningMap().put(getClass().getSimpleName(), planId);
        }
    }

    public void setTitleName(String titleName, String rightName) {
        // Calls made before initView find titleView null and change nothing.
        if (null != titleView) {
            titleView.setTitle(titleName);
            if (!TextUtils.isEmpty(rightName)) {
                titleView.setRight1Hide(View.VISIBLE);
                titleView.setRight1Text(rightName);
            } else {
                titleView.setRight1Hide(View.GONE);
            }
        }
    }

    @Override
    public void postLogController(int arg0, Object arg1) {
        switch (arg0) {
            // Reports the reward-rule click with the logged-in student id and the intent's plan,
            // course and class ids.
            case LOG_STATICS_EVENT_REWARD_RULE:
                // 点击奖励规则
                UmsAgentManager.umsAgentCustomerBusiness(this, getString(R.string.homeworkpapertest_1108036),
                        UserBll.getInstance().getMyUserInfoEntity().getStuId(), planId, courseId, classId);
                break;
        }
    }
}
