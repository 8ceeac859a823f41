/*
 * Shows the pre-class task list for one course, with pull-to-refresh. initData builds the request
 * parameters from the intent, passes them to PreClassPlanViewModel and observes its results. Each
 * successful PreClassPlanEntity rebuilds the title bar and task rows in fillData. A result that is
 * not an entity shows the error view only when nothing has loaded yet. A task button either starts
 * its action directly or, for some codes, checks that WeChat is installed, shows a tip for one
 * second and then starts the action. In that case the refresh flag is set, so onResume reloads the
 * list when the user comes back.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.PreClassPlanEntity;
import com.evrirex.parentsmeeting.modules.studycenter.model.PreClassPlanViewModel;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 课前准备
 */
public class PreClassPlanActivity extends XrsBaseFragmentActivity {
    private DataLoadView mDataLoadView;
    private LinearLayout llTasks;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Built once in initData from the intent extras; it is sent with every request and supplies
     * course_id to the page-view and bury events.
     */
    private PreClassPlanEntity.RequestParam mParam;
    private PreClassPlanViewModel mViewModel;
    /**
     * The last plan that loaded successfully; once set, later failures keep the old rows on screen
     * instead of showing the error view.
     */
    private PreClassPlanEntity mPreClassPlanEntity;
    /**
     * Set only after a task action is started with WeChat available; onResume consumes it to
     * reload the list exactly once.
     */
    private boolean refresh;
    /**
     * fillData runs on every successful load, so this flag limits the title-bar button setup to
     * the first load.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XesBusinessUtils.setSteep(this, true);
        setContentView(R.layout.activity_pre_class_plan);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object getPvBuryParams() {
        Map<String, String> map = new HashMap<>();
        // Before initData has run, mParam is null and the map goes out without course_id.
        if (mParam != null) {
            map.put("course_id", mParam.courseId);
        }
        return map;
    }

    @Override
    protected void initView() {
        mTitleBar = new AppTitleBar(this, "课前准备");
        llTasks = findViewById(R.id.ll_activity_pre_class_plan_tasks);
        mSmartRefreshLayout = findViewById(R.id.sml_activity_pre_class_plan);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads without the full-screen loading view; the refresh
                // indicator is stopped in the observer by finishRefresh.
                requestData(false);
            }
        });

        mDataLoadView = (DataLoadView) findViewById(R.id.dlv_activity_pre_class_plan);
        // The loading background stays off for the first load and is turned on after the first
        // success and before reloads in onResume.
        mDataLoadView.setShowLoadingBackground(false);
        mDataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // A retry from the error view shows the full loading view again.
                requestData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String json = getIntent().getStringExtra("extrakey_jsonparam");
        // A JSON extra takes precedence; otherwise each field is read from its own extra, and a
        // missing extra leaves that field null. The counsellor id comes from the extra named
        // counselorid.
        if (!TextUtils.isEmpty(json)) {
            mParam = JsonUtil.jsonToObject(json, PreClassPlanEntity.RequestParam.class);
        } else {
            mParam = new PreClassPlanEntity.RequestParam();
            mParam.courseId = getIntent().getStringExtra("courseId");
            mParam.planId = getIntent().getStringExtra("planId");
            mParam.code = getIntent().getStringExtra("code");
            mParam.stuCouId = getIntent().getStringExtra("stuCouId");
            mParam.counsellorId = getIntent().getStringExtra("counselorid");
        }
        // NewInstanceFactory creates a plain instance that is not stored in the activity's
        // ViewModelStore, so it is not kept across recreation. Adding it as a lifecycle observer
        // lets it receive this activity's lifecycle events.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(PreClassPlanViewModel.class);
        getLifecycle().addObserver(mViewModel);
        mViewModel.getPlanData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // The refresh indicator is stopped for every result, success or failure.
                mSmartRefreshLayout.finishRefresh();
                if (o instanceof PreClassPlanEntity) {
                    mDataLoadView.hideLoadingView();
                    mDataLoadView.setShowLoadingBackground(true);
                    mPreClassPlanEntity = (PreClassPlanEntity) o;
                    fillData();
                } else {
                    // Any non-entity value counts as a failure, and its string form becomes the
                    // error tip. For example, after one successful load, a failed pull-to-refresh
                    // leaves the earlier rows visible.
                    if (mPreClassPlanEntity == null) {
                        mDataLoadView.setWebErrorTipResource("" + o).showErrorView();
                    }
                }
            }
        });
        // The first load shows the loading view.
        requestData(true);
    }

    protected void requestData(boolean isShowLoading) {
        if (isShowLoading) {
            // Clears any tip left by a task click, so the loading view shows no custom text.
            mDataLoadView.setLoadingTextTips("");
            mDataLoadView.showLoadingView();
        }
        mViewModel.requestData(mParam);
    }

    private void fillData() {
        // Rows are rebuilt from scratch on each load, so repeated refreshes never duplicate tasks.
        llTasks.removeAllViews();
        mTitleBar.setTitle(mPreClassPlanEntity.getTitle());
        if(isFirst){
            // The listener reads mPreClassPlanEntity at click time, so registering it once still
            // opens the help page with the latest loaded plan.
            mTitleBar.setOnBtnRightListener(new AppTitleBar.OnRightClickImpl() {
                @Override
                public void onRightClick() {
                    Intent intent = new Intent(mContext,PreClassHelpActivity.class);
                    intent.putExtra("extrakey_jsonparam",JsonUtil.toJson(mPreClassPlanEntity));
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_in_right, 0);
                }
            });
            mTitleBar.setRightTextColor(UIUtil.getColor(R.color.COLOR_333333));
            mTitleBar.setBtnRightTextSize(15);
            isFirst = false;
        }
        // An empty introduce list blanks the right-button label; the click listener stays
        // registered.
        if(mPreClassPlanEntity.getIntroduce().size()==0){
            mTitleBar.setBtnRightText("");
        }else {
            mTitleBar.setBtnRightText("帮助");
        }
        // Each task becomes a MATCH_PARENT by WRAP_CONTENT row (-1 and -2). Every row except the
        // first gets a 12dp top margin, so three tasks get margins of 0, 12 and 12 dp.
        for (int i = 0; i < mPreClassPlanEntity.getCourseTask().size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            if (i != 0) {
                layoutParams.topMargin = XesDensityUtils.dp2px(12);
            }
            llTasks.addView(getTaskView(mPreClassPlanEntity.getCourseTask().get(i)), layoutParams);
        }
    }

    private View getTaskView(final StudyTask taskBean) {
        // The show event fires each time a row is built, so every reload reports all tasks again.
        XrsBury.showBury(UIUtil.getString(R.string.show_03_121_001), taskBean.getButtonText(), mParam.courseId);
        View convertView = View.inflate(this, R.layout.layout_pre_class_plan_task, null);
        TextView tvTaskName = convertView.findViewById(R.id.tv_pre_class_plan_task_name);
        TextView tvTaskDesc = convertView.findViewById(R.id.tv_pre_class_plan_task_desc);
        TextView tvTaskStat = convertView.findViewById(R.id.tv_pre_class_plan_task_stat);
        // Status "2" or "4" gets the solid background and opaque white text; any other status gets
        // the translucent background and 0xcc-alpha text.
        tvTaskStat.setBackgroundResource("2".equals(taskBean.getStatus()) || "4".equals(taskBean.getStatus()) ? R.drawable.shape_corners_solid_16_e02727 : R.drawable.shape_corners_solid_16_66e02727);
        tvTaskStat.setTextColor("2".equals(taskBean.getStatus()) || "4".equals(taskBean.getStatus()) ? 0xffffffff : 0xccffffff);
        ImageView imageView = convertView.findViewById(R.id.iv_pre_class_plan_task_icon);
        ImageLoader.with(mContext).placeHolder(R.drawable.shape_corners_4dp_f1f1f1).load(taskBean.getTaskIcon()).into(imageView);
        tvTaskName.setText(taskBean.getName());
        tvTaskDesc.setText(taskBean.getMsg());
        tvTaskStat.setText(taskBean.getButtonText());
        tvTaskStat.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                XrsBury.clickBury(UIUtil.getString(R.string.click_03_121_001), taskBean.getButtonText(), mParam.courseId);
                // Code "55" skips the WeChat check. Its action starts, retargeted to the browser,
                // only when it exists and its act is "2"; otherwise the click does nothing.
                if ("55".equals(taskBean.getCode())) {
                    Action action = taskBean.getAction();
                    if (action != null && "2".equals(action.getAct())) {
                        action.setTarget("browser");
                        MoudleActionMgr.start(action, PreClassPlanActivity.this, "");
                    }
                    return;
                }

                // Every other code requires WeChat; when it is missing, only a toast appears.
                XesShareBll xesShareBll = new XesShareBll(PreClassPlanActivity.this, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
                if (!xesShareBll.isWXAvailable()) {
                    XesToastUtils.showToast("你还未安装微信客户端，无法打开");
                } else {
                    // Only codes "50" and "42" act here. Status "2" starts the action after a
                    // delay, status "4" shows the task tips as a toast, and any other status does
                    // nothing.
                    if ("50".equals(taskBean.getCode()) || "42".equals(taskBean.getCode())) {
                        if ("2".equals(taskBean.getStatus())) {
                            // 显示提示后延时执行任务动作
                            mDataLoadView.setLoadingTextTips(TextUtils.isEmpty(taskBean.getTips()) ? "正在打开微信..." : taskBean.getTips());
                            mDataLoadView.showLoadingView();
                            // After one second, WeChat availability is checked again. The action
                            // starts either way, but refresh is set only when WeChat is present,
                            // so returning to this page reloads the tasks.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (new XesShareBll(PreClassPlanActivity.this, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId()).isWXAvailable()) {
                                        refresh = true;
                                    }
                                    mDataLoadView.hideLoadingView();
                                    MoudleActionMgr.start(taskBean.getAction(), PreClassPlanActivity.this, "");
                                }
                            }, 1000);
                        } else if ("4".equals(taskBean.getStatus())) {
                            XesToastUtils.showToast(taskBean.getTips());
                        }
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the request, so each started action causes one reload.
        if (refresh) {
            mDataLoadView.setShowLoadingBackground(true);
            requestData(true);
            refresh = false;
        }
    }

    /**
     * 关闭页面
     */
    @Override
    public void finish() {
        super.finish();
        // Every finish plays the slide-out-to-the-right animation instead of the default
        // transition.
        overridePendingTransition(0, R.anim.anim_activity_out_right);
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    private void copyWx(final StudyTask taskBean) {
        boolean suc = false;
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", taskBean.getToastMsg());
            // 将ClipData内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clip);
            suc = true;
        } catch (Exception e) {
        }
        if (suc) {
            final XesShareBll xesShareBll = new XesShareBll(PreClassPlanActivity.this, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
            if (!xesShareBll.isWXAvailable()) {
                XesToastUtils.showToast("还没有安装微信，请先安装微信");
            } else {
                mDataLoadView.setLoadingTextTips(TextUtils.isEmpty(taskBean.getTips()) ? "班主任微信已复制，正在打开微信..." : taskBean.getTips());
                mDataLoadView.showLoadingView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDataLoadView.hideLoadingView();
                        xesShareBll.openWxApp();
                        refresh = true;
                    }
                }, 1000);
            }
        } else {
            XesToastUtils.showToast("复制失败，请稍后重试");
        }
    }
}
