/*
 * Shows a study plan's detail screen. Plan identifiers come from the launching intent, as plain
 * extras or as one JSON string, and are passed to the presenter to fetch the plan detail;
 * onPlanDetailSuccess then fills the header, classroom task, exercise and other-task views. The
 * mLoading flag ties startLoading, stopLoading and webError together, so the loading overlay
 * changes state only while a tracked load is running. Task clicks combine the presenter's cached
 * plan data with the clicked task into a serialized JsonParamAction for MoudleActionMgr, and they
 * set mSingleRefresh so that onRestart posts a study-center refresh message. Guide overlays appear
 * depending on the plan's special task value and a stored boolean flag.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.GrowthSystemBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterPlanDetailV2Binding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.JsonParamConverter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Tasks;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.PlanDetailPresenter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.MVPBaseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.OtherTaskView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.OnTaskClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课表详情页
 */
public class PlanDetailActivityV2 extends MVPBaseActivity<PlanDetailContract.ViewCallBack, PlanDetailPresenter>
        implements PlanDetailContract.ViewCallBack, OnRefreshListener {

    private ActivityStudyCenterPlanDetailV2Binding mBinding;
    /**
     * 课表ID
     */
    private String planId;

    /**
     * 学生课程ID
     */
    private String stuCould;

    /**
     * 课程类型
     */
    private String courseType;

    private DataLoadEntity mDataLoadEntity;

    /**
     * Set in onRestart when the screen came back without a task click; onResume consumes it by
     * refreshing and clearing it.
     */
    private boolean mBack2Front;
    /**
     * Set when a task with code "2" is started; onRestart then shows a growth toast once and
     * clears it.
     */
    private boolean mRequestToast = false;
    /**
     * True from startLoading until stopLoading or webError, so a pull-to-refresh that never called
     * startLoading does not touch the overlay.
     */
    private boolean mLoading;

    private GrowthSystemBll growthSystemBll;

    private String planName;
    private String planTitle;
    /**
     * 引导卡
     */
    private View llGuide;
    private View iKnow;
    private View heFlGuide;
    private View heFlGuide1;
    private View heFlGuide1Skip;
    private View heFlGuide1Next;
    private View heFlGuide2;
    private View heFlGuide2Next;
    /**
     * Set whenever a task is launched from this screen; tells onRestart to post the study-center
     * refresh message instead of scheduling the onResume refresh.
     */
    private boolean mSingleRefresh;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        XesBusinessUtils.setSteep(this, true);
        growthSystemBll = new GrowthSystemBll(this);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_study_center_plan_detail_v2);

        // Only the first-level guide views are looked up here; the two-step explore guide's inner
        // views are found lazily in initCardHappyExploreGuide.
        llGuide = findViewById(R.id.ll_card_new_guide_study);
        iKnow = findViewById(R.id.iv_card_new_guide_study);
        heFlGuide = findViewById(R.id.fl_card_happy_explore_guide_study);
        // Must run after setContentView and the guide lookups, because initOthers writes to
        // mBinding and its load results later reach the guide views.
        initOthers(getIntent());
        initClicks();
    }

    private void initClicks() {
        mBinding.pullRefresh.setOnRefreshListener(this);
        mBinding.pullRefresh.setEnableLoadMore(false);
        // Content is blocked while loading or refreshing, so task rows cannot be tapped against
        // stale plan data.
        mBinding.pullRefresh.setDisableContentWhenLoading(true);
        mBinding.pullRefresh.setDisableContentWhenRefresh(true);
        RxViewUtils.clicks(mBinding.rlBlack, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        // 拦截引导层的点击
        heFlGuide.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads the new intent and reloads. Extras missing from the new
        // intent overwrite the old fields with null or an empty string.
        initOthers(intent);
    }

    /**
     * Order matters: the title needs parseIntent first, and startLoading does nothing unless
     * initDataLoad has already created mDataLoadEntity. On onNewIntent a fresh DataLoadEntity
     * replaces the previous one.
     */
    private void initOthers(Intent intent) {
        parseIntent(intent);
        if (!TextUtils.isEmpty(planTitle)) {
            mBinding.tvTask.setText(planTitle);
        }
        loadData();
        initDataLoad();
        startLoading();
    }

    /**
     * A non-empty JSON extra wins over the plain extras. Missing keys give null via getStringExtra
     * but an empty string via optString, and the later TextUtils.isEmpty checks treat both the
     * same way. If the JSON fails to parse, no field is changed, so the values from an earlier
     * intent (or null) remain.
     */
    private void parseIntent(Intent intent) {
        String jsonParam = intent.getStringExtra("extrakey_jsonparam");
        if (TextUtils.isEmpty(jsonParam)) {
            stuCould = intent.getStringExtra("stuCouId");
            planId = intent.getStringExtra("planId");
            courseType = intent.getStringExtra("code");
            planName = intent.getStringExtra("planName");
            planTitle = intent.getStringExtra("planDetailTitle");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonParam);
                stuCould = jsonObject.optString("stuCouId");
                planId = jsonObject.optString("planId");
                courseType = jsonObject.optString("code");
                planName = jsonObject.optString("planName");
                planTitle = jsonObject.optString("planDetailTitle");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData() {
        // The answer arrives asynchronously through onPlanDetailSuccess or onPlanDetailFailure.
        mPresenter.getPlanDetail(stuCould, planId, courseType);
    }

    private void initDataLoad() {
        //加载
        mDataLoadEntity = new DataLoadEntity(mBinding.rlLoading.getId(), 1);
        //自定义加载View背景颜色
        mDataLoadEntity.setOverrideBackgroundColor();
        mDataLoadEntity.setShowLoadingBackground(false);
    }

    @Override
    protected PlanDetailPresenter createPresenter() {
        return new PlanDetailPresenter(this);
    }

    @Override
    public void onPlanDetailSuccess(PlanDetailInfo data) {
        stopLoading();
        finishPullRefresh();
        initCourseInfo(data);
        Tasks tasks = data.getTasks();
        if (tasks == null) {
            return;
        }
        initClassRoomTaskView(data);
        initExerciseInfo(data);
        initOthersInfo(tasks.getOtherTask());
        initCardNewGuideLogic(data);
    }

    /**
     * 正课相关信息
     */
    private void initClassRoomTaskView(PlanDetailInfo data) {
        // Listener and data are set before init(). The click handler reads
        // mPresenter.getPlanData() at click time, so it uses the presenter's current plan rather
        // than the data passed in here.
        mBinding.classroomTaskView.setPlanDetailInfo(data);
        mBinding.classroomTaskView.setOnTaskClickListener(new OnTaskClickListener() {
            @Override
            public void onTaskItemClick(StudyTask studyTask) {
                PlanDetailInfo planDetailData = mPresenter.getPlanData();
                startModule(setJsonParams(planDetailData), studyTask);
            }
        });
        mBinding.classroomTaskView.init();
    }

    /**
     * 课后练习
     */
    private void initExerciseInfo(PlanDetailInfo data) {
        // Wired the same way as the classroom task view: setters first, then init(), with the
        // presenter's plan data read at click time.
        mBinding.classroomExerciseView.setPlanDetailInfo(data);
        mBinding.classroomExerciseView.setOnTaskClickListener(new OnTaskClickListener() {
            @Override
            public void onTaskItemClick(StudyTask studyTask) {
                PlanDetailInfo planDetailData = mPresenter.getPlanData();
                startModule(setJsonParams(planDetailData), studyTask);
            }
        });
        mBinding.classroomExerciseView.init();
    }

    /**
     * Two-step overlay driven by a stored flag that defaults to true. Skip on step one, or Next on
     * step two, stores false and hides the whole overlay. Next on step one only swaps step one for
     * step two and stores nothing, so leaving the screen at step two shows the guide again on the
     * next visit.
     */
    private void initCardHappyExploreGuide() {
        heFlGuide1 = findViewById(R.id.fl_card_happy_explore_guide_study1);
        heFlGuide1Skip = findViewById(R.id.tv_card_happy_explore_guide_study1_skip);
        heFlGuide1Next = findViewById(R.id.tv_card_happy_explore_guide_study1_next);

        heFlGuide2 = findViewById(R.id.fl_card_happy_explore_guide_study2);
        heFlGuide2Next = findViewById(R.id.tv_card_happy_explore_guide_study2_next);

        boolean b = ShareDataManager.getInstance().getBoolean("key_is_show_card_he_guide",
                true, 2);

        heFlGuide.setVisibility(b ? View.VISIBLE : View.GONE);
        heFlGuide1Skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDataManager.getInstance().put(
                        "key_is_show_card_he_guide",
                        false, 2);
                heFlGuide.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        heFlGuide1Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heFlGuide1.setVisibility(View.GONE);
                heFlGuide2.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        heFlGuide2Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDataManager.getInstance().put(
                        "key_is_show_card_he_guide",
                        false, 2);
                heFlGuide.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Special task "1" shows the new-card guide and "2" shows the explore guide; any other value
     * hides both. Each of the two branches leaves the other overlay's visibility as it was.
     */
    private void initCardNewGuideLogic(PlanDetailInfo data) {
        if ("1".equals(data.getSpecialTask()) || "2".equals(data.getSpecialTask())) {
            if ("1".equals(data.getSpecialTask())) {
                // Any touch on the guide hides it and stores false. Returning true consumes the
                // event, so nothing under the overlay receives it.
                llGuide.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        llGuide.setVisibility(View.GONE);
                        ShareDataManager.getInstance().put(
                                "key_is_show_card_new_guide",
                                false, 2);
                        return true;
                    }
                });
                boolean b = ShareDataManager.getInstance().getBoolean("key_is_show_card_new_guide",
                        true, 2);
                llGuide.setVisibility(b ? View.VISIBLE : View.GONE);
                iKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llGuide.setVisibility(View.GONE);
                        ShareDataManager.getInstance().put(
                                "key_is_show_card_new_guide",
                                false, 2);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if ("2".equals(data.getSpecialTask())) {
                initCardHappyExploreGuide();
            }

        } else {
            llGuide.setVisibility(View.GONE);
            heFlGuide.setVisibility(View.GONE);
        }
    }


    /**
     * setResult must come before super.finish for the caller to receive RESULT_OK. The back button
     * also ends up here.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_out_right);
    }


    /**
     * 其他信息条
     *
     * @param listBeans 信息条List
     */
    private void initOthersInfo(List<StudyTask> listBeans) {
        // Plan data is set before the list, and the click listener is registered after both.
        mBinding.otherTaskView.setPlanData(mPresenter.getPlanData());
        mBinding.otherTaskView.setData(listBeans);
        mBinding.otherTaskView.setOnOtherTaskItemClickListener(new OtherTaskView.OnOtherTaskItemClickListener() {
            @Override
            public void onTaskItemClick(View v, StudyTask studyTask) {
                String status = studyTask.getStatus();
                switch (status) {
                    case "1":
                    case "4":
                        //状态1、4不响应点击
                        break;
                    default:
                        // Only the statuses handled here launch anything; rows with status "1" or
                        // "4" do nothing at all.
                        mSingleRefresh = true;
                        setClickListener(studyTask);
                        break;
                }
            }
        });
    }

    /**
     * Builds the launch parameters from the presenter's plan data plus the task's code and the
     * activity's courseType. A "classpoint" target opens MetadataDetailActivity with this screen's
     * planId and stuCould, and then replaces courseType with the note type; that new value reaches
     * only the click record below. Every other target is serialized and dispatched through
     * MoudleActionMgr.
     */
    private void setClickListener(StudyTask listBean) {
        PlanDetailInfo planDetailData = mPresenter.getPlanData();
        JsonParamAction jsonParamAction = new JsonParamAction();
        jsonParamAction.setCourseId(planDetailData.getCourseId());
        jsonParamAction.setStuCouId(planDetailData.getStuCouId());
        jsonParamAction.setType(planDetailData.getType());
        jsonParamAction.setOutline(planDetailData.getOutline());
        jsonParamAction.setCourseName(planDetailData.getCourseName());
        jsonParamAction.setPlanName(planDetailData.getCourseName());
        jsonParamAction.setPlanName2(planDetailData.getPlanNum() + planDetailData.getPlanName());
        jsonParamAction.setCode(listBean.getCode());
        jsonParamAction.setCourseType(courseType);
        jsonParamAction.setPlanId(planDetailData.getPlanId());
        jsonParamAction.setGradeId(planDetailData.getGradeId());
        jsonParamAction.setSubjectId(planDetailData.getSubjectId());
        jsonParamAction.setReferPage(referPage);
        if ("classpoint".equals(listBean.getAction().getTarget())) {//跳转知识点详情
            MetadataDetailActivity.start(PlanDetailActivityV2.this, planId, stuCould, listBean.getNoteType());
            jsonParamAction.setCourseType(listBean.getNoteType());
        } else {
            MoudleActionMgr.start(listBean.getAction(), PlanDetailActivityV2.this, GsonUtil.toJson(jsonParamAction));
        }
        // Records the click with the same event id as startModule, but passes an empty string
        // where startModule passes rstatus.
        BuryUtil.click(R.string.click_03_91_002, jsonParamAction.getGradeId(),
                jsonParamAction.getSubjectId(),
                jsonParamAction.getCourseId(), jsonParamAction.getClassId(),
                jsonParamAction.getPlanId(), "", 0, jsonParamAction.getCode(), "5",
                listBean.getName(), jsonParamAction.getStatus(), courseType, "", listBean.getButtonText());
    }

    /**
     * Title precedence: the intent's planTitle, then the server's planDetailTitle. If both are
     * empty, tvTask keeps its earlier text.
     */
    private void initCourseInfo(PlanDetailInfo courseInfoEnty) {
        if (!TextUtils.isEmpty(planTitle)) {
            mBinding.tvTask.setText(planTitle);
        } else if (!TextUtils.isEmpty(courseInfoEnty.getPlanDetailTitle())) {
            mBinding.tvTask.setText(courseInfoEnty.getPlanDetailTitle());
        }

        setPlanName(courseInfoEnty);

        // The date row is hidden only when both day and teacher name are empty. For example, a
        // teacher with no day keeps the row visible but hides the day tip.
        if (TextUtils.isEmpty(courseInfoEnty.getDay()) && TextUtils.isEmpty(courseInfoEnty.getTeacherName())) {
            mBinding.llPlandetailDate.setVisibility(View.GONE);
        } else {
            mBinding.llPlandetailDate.setVisibility(View.VISIBLE);
        }
        mBinding.tvPlandetailTip.setVisibility(TextUtils.isEmpty(courseInfoEnty.getDay()) ? View.GONE : View.VISIBLE);
        mBinding.tvPlandetailTip.setText(courseInfoEnty.getDay());

        if (!TextUtils.isEmpty(courseInfoEnty.getTeacherName())) {
            // The dot drawable separates teacher from day, so it is shown only when a day is
            // present; 0 means no drawable.
            mBinding.tvPlandetailTeacherName.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(courseInfoEnty.getDay()) ? 0 : R.drawable.shape_point, 0, 0, 0);
            mBinding.tvPlandetailTeacherName.setVisibility(View.VISIBLE);
            mBinding.tvPlandetailTeacherName.setText(courseInfoEnty.getTeacherName());
        } else {
            mBinding.tvPlandetailTeacherName.setVisibility(View.GONE);
        }
    }

    /**
     * The intent's planName overrides the server's. Otherwise the server name gets the plan number
     * prefixed when one exists: planNum "Lesson 3" with planName "Fractions" becomes "Lesson 3
     * Fractions". With no name at all, the title view is hidden.
     */
    private void setPlanName(PlanDetailInfo courseInfoEnty) {
        if (!TextUtils.isEmpty(planName)) {
            mBinding.tvPlandetailTitle.setVisibility(View.VISIBLE);
            mBinding.tvPlandetailTitle.setText(planName);
        } else {
            if (!TextUtils.isEmpty(courseInfoEnty.getPlanName())) {
                mBinding.tvPlandetailTitle.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(courseInfoEnty.getPlanNum())) {
                    mBinding.tvPlandetailTitle.setText(courseInfoEnty.getPlanName());
                } else {
                    mBinding.tvPlandetailTitle.setText(String.format("%s %s", courseInfoEnty.getPlanNum(), courseInfoEnty.getPlanName()));
                }
            } else {
                mBinding.tvPlandetailTitle.setVisibility(View.GONE);
            }
        }
    }

    private String setJsonParams(PlanDetailInfo planDetailInfo) {
        return GsonUtil.toJson(JsonParamConverter.convertToJsonParamForPlanDetail(planDetailInfo));
    }

    /**
     * 开始进入模块
     *
     * @param listBean 信息元组
     */
    private void startModule(String jsonParamAction, StudyTask listBean) {
        // Flags are set before parsing, so they stay set even if the early return below is taken.
        mSingleRefresh = true;
        if ("2".equals(listBean.getCode())) {
            mRequestToast = true;
        }
        // Parsing the serialized plan parameters yields a fresh object on each click, so
        // task-specific fields never carry over from one click to the next.
        JsonParamAction jsonParamEntity = GsonUtil.fromJson(jsonParamAction, JsonParamAction.class);
        if (null == jsonParamEntity) {
            return;
        }
        //状态
        jsonParamEntity.setStatus(listBean.getStatus());
        jsonParamEntity.setRstatus(listBean.getRstatus());
        jsonParamEntity.setDataInfo(listBean.getDataInfo());
        //模式id
        jsonParamEntity.setMid(listBean.getMid());
        //code
        jsonParamEntity.setCode(listBean.getCode());
        //模式
        jsonParamEntity.setPattern(listBean.getPattern());
        jsonParamEntity.setName(listBean.getName());
        BuryUtil.click(R.string.click_03_91_002, jsonParamEntity.getGradeId(),
                jsonParamEntity.getSubjectId(),
                jsonParamEntity.getCourseId(), jsonParamEntity.getClassId(),
                jsonParamEntity.getPlanId(), "", 0, jsonParamEntity.getCode(), "5",
                listBean.getName(), jsonParamEntity.getStatus(), courseType, jsonParamEntity.getRstatus(), listBean.getButtonText());
        // Dispatches the merged parameters, re-serialized, through the task's action.
        MoudleActionMgr.start(listBean.getAction(), PlanDetailActivityV2.this, GsonUtil.toJson(jsonParamEntity));
    }

    /**
     * 结束刷新
     */
    private void finishPullRefresh() {
        // Called on both success and failure so the pull-to-refresh spinner always stops.
        mBinding.pullRefresh.finishRefresh();
    }

    @Override
    public void onPlanDetailFailure(String errorMessage) {
        // webError shows the error page only while mLoading is true. A failed pull-to-refresh,
        // which never called startLoading, therefore just stops the spinner.
        webError(errorMessage);
        finishPullRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRestart runs before onResume when the screen returns from stopped, so this flag
        // reflects the decision made there.
        if (mBack2Front) {
            refreshData();
            mBack2Front = false;
        }
        BuryUtil.pageStartBury(R.string.study_pv_133);
    }

    private void refreshData() {
        mPresenter.refreshPlanDetail();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Growth toast code depends only on courseType: "9" passes "9", and every other value,
        // null included, passes "8".
        if (mRequestToast) {
            if (growthSystemBll != null) {
                String code;
                if ("9".equals(courseType)) {
                    code = "9";
                } else {
                    code = "8";
                }
                growthSystemBll.toast(code);
            }
            mRequestToast = false;
        }
        // After a task launch the study center is told to refresh and no extra onResume refresh is
        // scheduled. Otherwise onResume refreshes again.
        if (mSingleRefresh) {
            sendMsgRefreshData();
            mSingleRefresh = false;
            mBack2Front = false;
        } else {
            mBack2Front = true;
        }
        // Every return from stopped refreshes the plan here, whichever branch ran above.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BuryUtil.pageEndBury(R.string.study_pv_133);
    }

    @Override
    public void startLoading() {
        // No-op until initDataLoad has run; marks that a tracked load is in progress.
        if (mDataLoadEntity != null) {
            mLoading = true;
            DataLoadManager.newInstance()
                    .loadDataStyle(ContextUtil.getContext(), mBinding.rlLoading, mDataLoadEntity.beginLoading());
        }
    }

    @Override
    public void stopLoading() {
        if (mDataLoadEntity != null) {
            // The guard makes repeated calls harmless: only the first call after startLoading
            // switches the overlay to success.
            if (mLoading) {
                mLoading = false;
                DataLoadManager.newInstance()
                        .loadDataStyle(ContextUtil.getContext(), mBinding.rlLoading, mDataLoadEntity.webDataSuccess());
            }
        }
    }

    @Override
    public void webError(String errorMessage) {
        if (mDataLoadEntity != null && mLoading) {
            mLoading = false;
            // The retry action restarts the overlay before asking the presenter to refresh, so the
            // next success or failure finds mLoading true again.
            mDataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    startLoading();
                    refreshData();
                }
            });
            DataLoadManager.newInstance()
                    .loadDataStyle(ContextUtil.getContext(), mBinding.rlLoading, mDataLoadEntity.webDataError(errorMessage));
        }
    }

    @Override
    protected void onDestroy() {
        setPadOrientationIfNeed();
        super.onDestroy();
    }

    /**
     * 发送消息刷新学习中心数据
     */
    private void sendMsgRefreshData() {
        // Obtained from the message pool; only the what code identifies the request on the
        // "STUDYCENTER" channel.
        Message msg = Message.obtain();
        msg.what = 1000;
        MsgCenterManager.getInstance().postMsg("STUDYCENTER", msg);
    }
}
