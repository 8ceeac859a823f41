/*
 * Shows one course's study plan as a timeline list under a collapsing header, and launches the
 * screen for each plan item. Launch extras name the course; PlanPresenter fetches the plan and
 * calls back onPlanSuccess or onPlanFailure, which fill PlanAdapterV2 or show the error page.
 * Later reloads are deferred to onResume: a task click asks for one item, and message code 1000 on
 * the "STUDYCENTER" channel asks for the whole plan. A result for REQUEST_CODE reloads at once.
 * The top-right menu leads to a confirm dialog that hides the course; on success it posts code
 * 1004 with stuCouId on the same channel and closes.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.logerhelper.matrix.MemoryManager;
import com.evrirex.common.msg.IMsgCallBack;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterPlanListV2Binding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.PlanAdapterV2;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.OpFunctionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanCourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Prompt;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.PopMenuListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.SimpleGeneralPageClickCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.PlanPresenter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.MVPBaseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.PopupOp;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.StudyTaskItem;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.PlanStudyMaterialsView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.PlanTeacherInfoView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.parentsmeeting.modules.studycenter.widget.HeaderBehavior;
import com.evrirex.parentsmeeting.modules.studycenter.widget.WrapperLinearLayoutManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.api.ScrollBoundaryDecider;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view callback, the list's item and task click listener, and a
 * message-center subscriber, so most methods here are entered from outside rather than called
 * locally.
 */
public class PlanActivityV2 extends MVPBaseActivity<PlanContract.ViewCallBack, PlanPresenter> implements
        PlanContract.ViewCallBack, OnRefreshListener, StudyTaskItem.OnTaskClickListener, BaseQuickAdapter.OnItemClickListener, IMsgCallBack {
    private ActivityStudyCenterPlanListV2Binding mBinding;
    private String courseType;
    private String stuCouId;
    private String subjectId;
    private String couStatus;
    private String courseId;
    /**
     * Stays true until a load returns a saved scroll position. While it is true, every successful
     * load rebuilds the header views, the menu popup and the app bar behaviour.
     */
    private boolean isEnter = true;

    private PlanAdapterV2 mPlanAdapter;
    /**
     * Set by onTaskClick and cleared by the next onResume, so each task click leads to at most one
     * single-item reload.
     */
    private boolean mSingleRefresh;
    private PopupOp mPopupOp;
    private int mSingleTaskPosition;


    /**
     * Request code for detail screens opened from onItemClick. The literal 1 passed to JumpBll
     * there has the same value, so those results also reach the check in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Created on first use and kept, so a tip text set by one error stays for later errors that
     * carry an empty message.
     */
    GeneralPageConfig errorConfig;

    private LinearLayoutManager mLayoutManager;
    private ConfirmAlertDialog confirmAlertDialog;
    private PlanStudyMaterialsView planStudyMaterialsView;
    private PlanTeacherInfoView planTeacherInfoView;
    /**
     * Set when message code 1000 arrives; the full reload it asks for runs on the next onResume.
     */
    private boolean isOutRefresh = false;

    /**
     * Launches without FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void start(Activity activity, Bundle bundle) {
        start(activity, bundle, false);
    }

    /**
     * With isClearTop, a copy of this screen already in the task is brought back and the
     * activities above it are closed, instead of stacking a new copy.
     */
    public static void start(Activity activity, Bundle bundle, boolean isClearTop) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.setClass(activity, PlanActivityV2.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XesBusinessUtils.setSteep(this, true);
        // The binding must exist before the init calls below, since each of them reads mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_study_center_plan_list_v2);
        initViews();
        initClicks();
        // Starts the first plan request once the extras are parsed and the adapter is attached.
        initOthers();
        checkMemory();
        // Matched by unregisterSubscriber in onDestroy. While registered, onCallBack receives
        // every message posted on this channel, including the 1004 this screen posts itself.
        MsgCenterManager.getInstance().registerSubscriber("STUDYCENTER", this);
    }

    private void checkMemory() {
        // Per the log line, index 0 holds total bytes and index 1 free bytes. Two divisions by
        // 1024 give megabytes: 400 * 1024 * 1024 free bytes gives 400, below the 500 limit, so the
        // low-storage toast shows.
        long[] SDCardMemory = MemoryManager.getSDCardMemory();
        long freeSDCard = SDCardMemory[1] / 1024 / 1024;
        XesLog.e("可用内存" + SDCardMemory[1] + "总内存" + SDCardMemory[0]);
        if (freeSDCard < 500) {
            XesToastUtils.showToast("当前手机可用内存不足，为了更好体验建议你清理手机内存");
        }
    }

    private void initClicks() {
        mBinding.rvPlan.setNestedScrollingEnabled(true);
        //下拉刷新
        mBinding.pullRefresh.setOnRefreshListener(PlanActivityV2.this);
        // Content ignores touches while a load or refresh is in progress.
        mBinding.pullRefresh.setDisableContentWhenLoading(true);
        mBinding.pullRefresh.setDisableContentWhenRefresh(true);
        // Both checks return false, so the refresh layout never treats the list as being at its
        // top or bottom edge for pull or load-more gestures.
        mBinding.pullRefresh.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canLoadMore(View view) {
                return false;
            }

            @Override
            public boolean canRefresh(View view) {
                return false;
            }
        });
        //点击收起Pop选项
        RxViewUtils.clicks(mBinding.rlGroup, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (mPresenter != null) {
                    if (mPresenter.getData() != null && mPresenter.getData().getCourseInfo() != null) {
                        PlanCourseInfo courseInfo = mPresenter.getData().getCourseInfo();
                        BuryUtil.click(R.string.click_03_90_004, UserBll.getInstance().getMyUserInfoEntity().getGradeCode()
                                , "", courseInfo.getCurCourseId(), courseInfo.getClassId(), "");
                        showPopOp(courseInfo);
                    }
                }
            }

            // mPopupOp is null until initRightTopPop has run with course info and a non-empty
            // function list. On a pad layout the popup is moved 120dp left of the anchor; the show
            // event is logged only when it opens, not when it is dismissed.
            private void showPopOp(final PlanCourseInfo courseInfo) {
                if (mPopupOp != null) {
                    if (mPopupOp.isShowing()) {
                        mPopupOp.dismiss();
                    } else {
                        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(PlanActivityV2.this)) {
                            mPopupOp.showAsDropDown(mBinding.rlGroup, -XesDensityUtils.dp2px(120), 0);
                        } else {
                            mPopupOp.showAsDropDown(mBinding.rlGroup);
                        }
                        BuryUtil.show(R.string.show_03_90_004, courseType, courseInfo.getCurCourseId(), subjectId, couStatus);
                    }
                }
            }
        });
        //返回
        RxViewUtils.clicks(mBinding.rlBack, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                finish();
            }
        });

    }

    private void initViews() {
        // setOutlineProvider exists from API 21. A null provider gives rbl no outline and so no
        // elevation shadow, while rlParent casts its shadow from its rectangular bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.rbl.setOutlineProvider(null);
            mBinding.rlParent.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        initGeneralViewListener();
    }

    private void initGeneralViewListener() {
        // The retry button on the error page repeats the same request as the first load.
        mBinding.viewStudyCenterGeneral.setGeneralPageClickCallback(new SimpleGeneralPageClickCallBack() {
            @Override
            public void onErrorRetryClick() {
                refreshData();
            }
        });
    }

    private void initOthers() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no ids are parsed, no adapter is attached and no request is sent; the
        // screen stays as laid out.
        if (bundle == null) {
            return;
        }
        parseBundle(bundle);
        initAdapter();
        // Sent before startLoading, so the loading state is set up right after the request goes
        // out.
        refreshData();
        startLoading(false);
        // Load-more and nested scrolling are turned off on the refresh layout; the list scrolls
        // with the app bar on its own.
        mBinding.pullRefresh.setEnableLoadMore(false);
        mBinding.pullRefresh.setEnableNestedScroll(false);
    }

    @Override
    protected int getRootLoadingId() {
        return R.id.rl_parent;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onPullNoMore() {

    }

    /**
     * Does nothing while no presenter exists. createPresenter supplies a PlanPresenter built with
     * this activity as its view.
     */
    private void refreshData() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.getPlanInfo(stuCouId, courseType);
    }

    /**
     * Plain extras are read first. A non-empty JSON string extra then replaces all five fields.
     * optString gives "" for a missing key, so JSON without "subjectId" clears a subjectId passed
     * as a plain extra.
     */
    private void parseBundle(Bundle bundle) {
        courseType = bundle.getString("code");
        stuCouId = bundle.getString("stuCouId");
        subjectId = bundle.getString("subjectId");
        couStatus = bundle.getString("couStatus");
        courseId = bundle.getString("courseId");

        String jsonParams = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                JSONObject jo = new JSONObject(jsonParams);
                courseType = jo.optString("code");
                stuCouId = jo.optString("stuCouId");
                subjectId = jo.optString("subjectId");
                couStatus = jo.optString("couStatus");
                courseId = jo.optString("courseId");
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    private void initAdapter() {
        // Starts with no items; rows arrive later through setNewData from onPlanSuccess or
        // onSingleRefresh.
        mPlanAdapter = new PlanAdapterV2(null, this);
        mLayoutManager = new WrapperLinearLayoutManager(this);
        mBinding.rvPlan.setLayoutManager(mLayoutManager);
        mBinding.rvPlan.setAdapter(mPlanAdapter);
        mPlanAdapter.setOnTaskClickListener(this);
        mPlanAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onPlanSuccess(PlanResponse response) {
        stopLoading();
        finishPullRefresh();
        mPlanAdapter.setNewData(mPresenter.getPlanData());
        int size = mPresenter.getPlanData().size();
        // Header views, popup and scroll behaviour are set up only while isEnter holds, so a
        // reload after a saved position was applied only swaps the rows.
        if (isEnter) {
            initAppBar(response);
            initRightTopPop(response.getCourseInfo(), response.getFunctions());
            initAppBarBehaviour(size);
        }
        // Course type "2" never shows the timeline background. Other types show it only when at
        // least one row exists, replacing the background stopLoading set just above.
        if (!TextUtils.equals(courseType, "2")) {
            if (size < 1) {
                mBinding.rvPlan.setBackground(null);
            } else {
                mBinding.rvPlan.setBackground(UIUtil.getDrawable(R.drawable.shape_task_bg_timeline));
            }
        } else {
            mBinding.rvPlan.setBackground(null);
        }

    }

    /**
     * A position of -1 means no saved scroll position. If the position falls within the last four
     * rows, the list stacks from the end and shows the last row: size 10 and position 7 give 10 -
     * 7 = 3, so row 9 is shown. Size 10 and position 3 give 7, so the course info header gets only
     * SCROLL_FLAG_SCROLL and row 3 is put at the top.
     */
    private void initAppBarBehaviour(int size) {
        int position = mPresenter.getScrollPosition();
        if (-1 != position) {
            if (size - position <= 4) {
                mLayoutManager.setStackFromEnd(true);
                mLayoutManager.scrollToPositionWithOffset(size - 1, 0);
            } else {
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mBinding.llPlanCourseinfo.getLayoutParams();
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                mBinding.llPlanCourseinfo.setLayoutParams(layoutParams);
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
            // Position 0 leaves the app bar as it is; any other saved position expands it without
            // animation.
            if (position != 0) {
                mBinding.rbl.setExpanded(true, false);
            }
            isEnter = false;
        }
        // A new HeaderBehavior is installed on every call, even when the position is -1 and the
        // scroll steps above were skipped.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mBinding.rbl.getLayoutParams();
        HeaderBehavior behavior = new HeaderBehavior(position);
        params.setBehavior(behavior);
        mBinding.rbl.setLayoutParams(params);
    }

    private void finishPullRefresh() {
        mBinding.pullRefresh.finishRefresh();
    }

    /**
     * Without course info or menu functions, the entry is removed from layout. Otherwise it is
     * shown. An empty arts value becomes 0. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void initRightTopPop(PlanCourseInfo courseInfo, List<OpFunctionEntity> functions) {
        if (null == courseInfo || XesEmptyUtils.isEmpty(functions)) {
            mBinding.rlGroup.setVisibility(View.GONE);
            return;
        }
        mBinding.rlGroup.setVisibility(View.VISIBLE);
        // A new popup replaces the old one on every call, so it always shows the latest course
        // info and function list.
        mPopupOp = new PopupOp(this, courseInfo.getCourseName(), courseInfo.getCurCourseId(),
                courseInfo.getStuCouId(), subjectId, Integer.parseInt(TextUtils.isEmpty(courseInfo.getArts())? "0" : courseInfo.getArts()), courseType, 1);
        // Any menu item, whatever its position or entity, opens the hide-course confirmation.
        mPopupOp.setPopMenuListener(new PopMenuListener() {
            @Override
            public void onMenuClick(int position, OpFunctionEntity item) {
                showConfirmDialog();
            }
        });
        mPopupOp.setData(functions);
    }

    private void showConfirmDialog() {
        // The dialog, its texts and its cancel action are built once and reused on later calls.
        if (confirmAlertDialog == null) {
            confirmAlertDialog = new ConfirmAlertDialog(this, getApplication(), false, 2);
            confirmAlertDialog.setCancelShowText(getString(R.string.cancelBtn));
            confirmAlertDialog.setVerifyShowText(getString(R.string.confirm));
            confirmAlertDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmAlertDialog.cancelDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            confirmAlertDialog.initInfo(getString(R.string.dialog_confirm_hide_course_title), getString(R.string.dialog_hide_course_desc), 2);
        }
        // The confirm action is set again on every show. It closes the dialog, shows loading and
        // asks the presenter to hide this course; onHideSuccess or onHideFailure follows.
        confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuryUtil.click(R.string.click_03_90_011, courseId, subjectId);
                confirmAlertDialog.cancelDialog();
                startLoading(true);
                mPresenter.hideCourseRequest("1", courseType, stuCouId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TextView tvMessage = confirmAlertDialog.getMessageWidget();
        // The message is centred after its first layout pass. The listener then removes itself, so
        // it runs once for each time the dialog is shown.
        tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvMessage.setGravity(Gravity.CENTER);
                tvMessage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        confirmAlertDialog.showDialog();
    }


    /**
     * The two header views are built on first use and then reloaded with each new response.
     */
    private void initAppBar(PlanResponse entity) {
        if (entity == null) return;
        showStudyMaterialView(entity);
        showTeacherInfoView(entity);
    }

    private void showTeacherInfoView(PlanResponse entity) {
        if (planTeacherInfoView == null) {
            planTeacherInfoView = new PlanTeacherInfoView(this, mBinding, referPage);
            planTeacherInfoView.setSubjectId(subjectId);
        }
        planTeacherInfoView.load(entity);
    }

    private void showStudyMaterialView(PlanResponse entity) {
        if (planStudyMaterialsView == null) {
            planStudyMaterialsView = new PlanStudyMaterialsView(this, mBinding, referPage);
            planStudyMaterialsView.setCourseType(courseType);
        }
        planStudyMaterialsView.load(entity);
    }

    /**
     * Follows the single-item request made in onResume; the whole row list is reset from the
     * presenter's updated data. Returns early when no adapter was attached because the extras were
     * missing.
     */
    @Override
    public void onSingleRefresh() {
        if (mPlanAdapter == null || mPresenter.getPlanData() == null) {
            return;
        }
        mPlanAdapter.setNewData(mPresenter.getPlanData());
    }

    @Override
    public void onPlanFailure(String errMessage) {
        webError(errMessage);
        finishPullRefresh();
    }

    @Override
    public void onHideSuccess() {
        stopLoading();
        // The message is posted before finish, so subscribers learn that stuCouId was hidden while
        // this screen is still registered.
        postMsg();
        finish();
    }

    private void postMsg() {
        // Message.obtain takes a message from the shared pool rather than allocating one.
        Message message = Message.obtain();
        message.what = 1004;
        message.obj = stuCouId;
        MsgCenterManager.getInstance().postMsg("STUDYCENTER", message);
    }

    @Override
    public void onHideFailure(String errMessage) {
        stopLoading();
        XesToastUtils.showToast("隐藏失败，请重试");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared once used, so a plan reload runs once per trigger. A single-item
        // reload and a full reload can both run in the same resume.
        if (mSingleRefresh) {
            mPresenter.getPlanSingle(mSingleTaskPosition);
            mSingleRefresh = false;
        }
        if (isOutRefresh) {
            mPresenter.refreshPlanInfo();
            isOutRefresh = false;
        }
        // Page-view timing starts here and is closed by the matching pageEndBury in onPause.
        BuryUtil.pageStartBury(R.string.study_pv_132);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BuryUtil.pageEndBury(R.string.study_pv_132);
    }

    @Override
    public void finish() {
        // Every finish() call here, such as the back arrow, hide success or bad JSON extras,
        // leaves with the slide-out-right animation.
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_out_right);
    }

    @Override
    public void onTaskClick(int position) {
        mSingleRefresh = true;
        mSingleTaskPosition = position;
    }

    /**
     * Shows the general view's state 6 over the list and removes the timeline background while it
     * is up.
     */
    public void startLoading(boolean isShade) {
        mBinding.viewStudyCenterGeneral.showView(6);
        mBinding.rvPlan.setBackground(null);
    }

    @Override
    public void stopLoading() {
        mBinding.viewStudyCenterGeneral.hideView();
        mBinding.rvPlan.setBackground(UIUtil.getDrawable(R.drawable.shape_task_bg_timeline));
    }

    @Override
    public void webError(String errorMsg) {
        mBinding.viewStudyCenterGeneral.showView(2, initGeneralPageConfig(errorMsg));
    }

    /**
     * An empty message keeps whatever tip text the shared config already holds.
     */
    private GeneralPageConfig initGeneralPageConfig(String errorMsg) {
        if (errorConfig == null) {
            errorConfig = new GeneralPageConfig();
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            errorConfig.setTipText(errorMsg);
        }
        return errorConfig;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgCenterManager.getInstance().unregisterSubscriber("STUDYCENTER", this);
    }

    @Override
    protected PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }


    /**
     * Joins the plan number and name with one space: number "3" and name "Fractions" give "3
     * Fractions". A number alone gives "3 " with a trailing space; neither gives "".
     */
    private String getPlanName(PlanDetailInfo info) {
        String planName = "";
        if (!TextUtils.isEmpty(info.getPlanNum())) {
            planName = info.getPlanNum() + " ";
        }
        if (!TextUtils.isEmpty(info.getPlanName())) {
            planName += info.getPlanName();
        }
        return planName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code for this request, including cancel, reloads the full plan.
        if (requestCode == REQUEST_CODE) {
            mPresenter.refreshPlanInfo();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps soon after an accepted tap are dropped before any logging or navigation.
        if (checkFastClick()) {
            return;
        }
        PlanDetailInfo info = mPlanAdapter.getItem(position);
        if (info == null) {
            return;
        }
        String path;
        BuryUtil.click(R.string.click_03_90_008, info.getGradeId(), info.getSubjectId(), info.getCourseId(), info.getType());
        // An item with an action jumps to its url when act is not "0" and the url is non-empty.
        // Otherwise a non-empty action toast is shown. Only items that meet neither case open a
        // plan screen below.
        if (info.getAction() != null &&
                !info.getAction().getAct().equals("0") &&
                !TextUtils.isEmpty(info.getAction().getUrl())) {
            if (TextUtils.equals("13", info.getType())) {
                // For type "13" the url's "d" query value is decoded and read as JSON; the "url"
                // string inside its "p" object opens in the browser module. A missing "p" opens
                // nothing; a missing "url" throws JSONException, which is reported.
                Uri uri = Uri.parse(info.getAction().getUrl());
                String d = uri.getQueryParameter("d");
                String jinfo = Uri.decode(d);
                try {
                    JSONObject jsonObject = new JSONObject(jinfo);
                    JSONObject pJson = jsonObject.optJSONObject("p");
                    if (pJson != null) {
                        String url = pJson.getString("url");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                    }
                } catch (JSONException e) {
                    XesCrashReport.postCatchedException(e);
                }
            } else {
                Uri uri = Uri.parse(info.getAction().getUrl());
                // Other types open the action url through JumpBll with request code 1.
                JumpBll.getInstance(mContext).startModuleForResult(uri, 1);
            }
            return;
        } else if (info.getAction() != null && !TextUtils.isEmpty(info.getAction().getToast())) {
            XesToastUtils.showToast(info.getAction().getToast());
            return;
        }


        Bundle bundle = new Bundle();
        bundle.putString("stuCouId", info.getStuCouId());
        bundle.putString("planId", info.getPlanId());
        bundle.putString("code", info.getType());
        bundle.putString("planDetailTitle", info.getPlanDetailTitle());
        // Reads course info from the presenter's data, which is set once a plan has loaded.
        bundle.putString("counselorid", mPresenter.getData().getCourseInfo().getCounselorId());
        bundle.putString("planName", getPlanName(info));
        Prompt prompt = info.getPrompt();
        // Type "12" opens the pre-class screen with the current course id. Type "13" with a prompt
        // returns inside its branch and never reaches the launch below. Type "13" without a
        // prompt, like all other types, opens the plan detail screen.
        if ("12".equals(info.getType())) {
            path = "/studycenter/PreClassPlan/xrsmodule";
            bundle.putString("courseId", mPresenter.getData().getCourseInfo().getCurCourseId());
            BuryUtil.click(R.string.click_03_90_009, info.getCourseId());
        } else if ("13".equals(info.getType()) && prompt != null) {
            if (!TextUtils.isEmpty(prompt.getToast())) {//没有跳转路径
                XesToastUtils.showToast(prompt.getToast());
                return;
            } else {//正常跳转
                // Same "d" and "p" JSON path as above, read from the prompt's scheme; JSON errors
                // here are ignored and nothing opens.
                Uri uri = Uri.parse(prompt.getScheme());
                String d = uri.getQueryParameter("d");
                String jinfo = Uri.decode(d);
                try {
                    JSONObject jsonObject = new JSONObject(jinfo);
                    JSONObject pJson = jsonObject.optJSONObject("p");
                    if (pJson != null) {
                        String url = pJson.getString("url");
                        Bundle bundles = new Bundle();
                        bundles.putString("url", url);
                        EvriRexRouter.startModule(mContext, "/module/Browser", bundles);
                    }
                } catch (JSONException e) {

                }
                return;
            }
        } else {
            path = "/studycenter/PlanDetailActivity/xrsmodule";
        }
        // Opened for result with REQUEST_CODE, so returning from either screen reloads the plan in
        // onActivityResult.
        EvriRexRouter.startModuleForResult(PlanActivityV2.this, path, null, REQUEST_CODE, bundle);
        overridePendingTransition(R.anim.anim_activity_in_right, 0);
    }

    /**
     * Time of the last accepted tap; 0 until the first one, so the first tap always passes.
     */
    private long lastClickTimeMills = 0;

    private boolean checkFastClick() {
        // 预防重复点击
        if (lastClickTimeMills != 0 && System.currentTimeMillis() - lastClickTimeMills <= 800) {
            return true;
        }
        lastClickTimeMills = System.currentTimeMillis();
        return false;
    }

    @Override
    public void onCallBack(String psId, Message message) {
        if (message.what == 1000) {
            isOutRefresh = true;
        }
    }
}
