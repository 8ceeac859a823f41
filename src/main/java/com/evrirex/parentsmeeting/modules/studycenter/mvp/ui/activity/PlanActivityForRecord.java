/*
 * Shows a course's plan list: a header with course info, teacher, progress and task shortcuts
 * above a RecyclerView that pages both ways from a starting plan. onCreate (and onNewIntent, after
 * resetting state) reads the course ids, builds the measure cache and decoration, wires views and
 * listeners, then calls initData. initData fetches the header data, fills the header, and only
 * then calls getPlanListInfo(1, 1) for the first page, because that callback reads courseInfo.
 * Pull-down prepends earlier plans and load-more appends later ones. planList is one list shared
 * by reference with the adapter, the header behavior and the measure cache, and it holds made-up
 * entries: an only-header entry at index 0 and a loadType 1 or 2 footer at the end.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.PlanListForRecordAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.PlanListUnitDecoration;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.BadgeListEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanListInfoForRecord;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanListTitleInfoForRecord;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Secondary;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.RealVericalImageSpanImageSpan;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.BadgeAnimationView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.RVRemoveAnimator;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.BadgeGuideAnimationView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.parentsmeeting.modules.studycenter.widget.PlanListItemMeasureCache;
import com.evrirex.parentsmeeting.modules.studycenter.widget.PlanListNewRecordHeaderBehavior;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.evrirex.ui.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Later resumes refresh the badges and header, and a child screen returning result code 1
 * re-fetches only the plan that was last clicked.
 */
public class PlanActivityForRecord extends XesBaseActivity {
    /**
     * Request ids taken from the launching intent; when they are missing they stay 0 or null.
     * subjectId is later passed to Integer.parseInt and used in preference-file names.
     */
    private int stuCouId, courseId, type;
    private String subjectId;
    /**
     * Set by the adapter's item click callback and read by refreshSingle to find the plan to
     * update once the opened screen returns.
     */
    private int lastClickPlanId, lastClickPosition;
    /**
     * Cursor sent with each plan-list request: the intent's starting plan for the first load, then
     * overwritten by getPlanListInfo with the first or last real plan before each page.
     */
    private int lastPlanId;
    private PlanListItemMeasureCache measureCache;
    private PlanListUnitDecoration decoration;
    private RelativeLayout rlParent;
    private View vBlank;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private CoordinatorLayout clParent;
    private AppBarLayout appBarLayout;
    private RelativeLayout llCourseInfo;
    private LinearLayout llNotScrollParent;
    private ImageView ivCourseCover;
    private TextView tvCourseTitle, tvCourseUnlockTime, tvCourseValidTime;
    private LinearLayout llTeacherParent;

    private CircleImageView ivTeacherAvatar;
    private TextView tvTeacherInfo;
    private LinearLayout llProgressInfo;
    private TextView tvProgressContent;
    private ProgressBar pbProgress;
    private TextView tvProgressNum;
    private View vLine;
    private HorizontalScrollView hsvTaskParent;
    private LinearLayout llTaskParent;
    private RecyclerView rvContent;
    private PlanListForRecordAdapter adapter;
    private DataLoadView dataLoadView;
    private PlanListNewRecordHeaderBehavior behavior;
    /**
     * The same list object the adapter, behavior and measure cache were given, so it is only ever
     * mutated in place and followed by adapter notify calls.
     */
    private List<PlanListInfoForRecord.PlanEntity> planList = new ArrayList<>();
    private PlanListTitleInfoForRecord planListTitleInfo;
    private PlanListTitleInfoForRecord.CourseInfoEntity courseInfo;
    private BadgeAnimationView badgeAnimationView;
    private BadgeGuideAnimationView badgeGuideAnimationView;
    /**
     * True while the guide animation overlay is on screen; a badge result arriving then does not
     * start the regular badge animation over it.
     */
    private boolean guideIsShow = false;
    /**
     * Index of the plan to scroll to. It starts at 1 because index 0 holds the only-header entry,
     * so without a match the first real plan is the anchor.
     */
    private int anchorPosition = 1;
    /**
     * Whether pull-down may still load earlier plans. The behavior's state listener re-enables
     * refresh only when this is still true, so once the start of the course is reached it stays
     * off.
     */
    private boolean enableRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_center_plan_list_for_record);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stuCouId = bundle.getInt("stuCouId");
            courseId = bundle.getInt("courseId");
            type = bundle.getInt("type");
            subjectId = bundle.getString("subjectId");
            lastPlanId = bundle.getInt("lastPlanId");
            // A JSON parameter, when present, overrides every value read from the bundle; optInt
            // and optString give 0 or an empty string for missing keys.
            String jsonParam = getIntent().getStringExtra("extrakey_jsonparam");
            if (!TextUtils.isEmpty(jsonParam)) {
                try {
                    JSONObject object = new JSONObject(jsonParam);
                    stuCouId = object.optInt("stuCouId");
                    courseId = object.optInt("courseId");
                    type = object.optInt("type");
                    subjectId = object.optString("subjectId");
                    lastPlanId = object.optInt("lastPlanId");
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
        // Both helpers must exist before initView, which hands measureCache to the behavior, and
        // before initData adds the decoration.
        measureCache = new PlanListItemMeasureCache(mContext);
        decoration = new PlanListUnitDecoration(mContext);
        initView();
        initEvent();

        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent below reads the new extras and not the ones that
        // first launched the activity.
        setIntent(intent);
        dataLoadView.showLoadingView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stuCouId = bundle.getInt("stuCouId");
            courseId = bundle.getInt("courseId");
            type = bundle.getInt("type");
            subjectId = bundle.getString("subjectId");
            lastPlanId = bundle.getInt("lastPlanId");
            String jsonParam = getIntent().getStringExtra("extrakey_jsonparam");
            if (!TextUtils.isEmpty(jsonParam)) {
                try {
                    JSONObject object = new JSONObject(jsonParam);
                    stuCouId = object.optInt("stuCouId");
                    courseId = object.optInt("courseId");
                    type = object.optInt("type");
                    subjectId = object.optString("subjectId");
                    lastPlanId = object.optInt("lastPlanId");
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
            // Returns the header to a fixed, non-collapsing state: the first load may have made
            // the course info scrollable and attached the behavior, and that is redone only if the
            // new list is long enough.
            appBarLayout.setExpanded(true);
            AppBarLayout.LayoutParams llCourseInfoLayoutParams = (AppBarLayout.LayoutParams) llCourseInfo.getLayoutParams();
            llCourseInfoLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            llCourseInfo.setLayoutParams(llCourseInfoLayoutParams);
            CoordinatorLayout.LayoutParams appBarLayoutLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            appBarLayoutLayoutParams.setBehavior(null);
            appBarLayout.setLayoutParams(appBarLayoutLayoutParams);

            // The first load adds the decoration again when unit names are shown; removing it here
            // keeps it from being added twice.
            rvContent.removeItemDecoration(decoration);
            planListTitleInfo = null;
            courseInfo = null;
            planList.clear();
            anchorPosition = 1;
            measureCache.clear();
            lastClickPlanId = 0;
            lastClickPosition = 0;
            // onResume follows onNewIntent, so this makes that resume skip its badge and header
            // refresh while initData is already loading.
            isFirstEntry = true;
            refreshLayout.setEnableRefresh(true);
            enableRefresh = true;
            refreshLayout.setEnableLoadMore(true);
            // Sets the behavior's default position back to 1 so it matches anchorPosition until
            // the new first page finds the real anchor.
            behavior.setDefaultPosition(anchorPosition);
            initData();
        }
    }

    /**
     * Lets the first onResume do nothing, because initData already loads the header and the first
     * page's success requests the badges.
     */
    private boolean isFirstEntry = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstEntry) {
            isFirstEntry = false;
            return;
        }
        // Returning from another screen re-fetches the badges without the guide and re-fills the
        // header, leaving the plan list as it is.
        initBadge(false);
        refreshHeader();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // A white, full-screen status bar; initView sizes vBlank to the status-bar height so the
        // content starts below it.
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setFullScreenStable(true);
    }

    private SmartRefreshLayout refreshLayout;

    private void initView() {

        rlParent = findViewById(R.id.rl_parent);
        vBlank = findViewById(R.id.v_blank);
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refresh);
        clParent = findViewById(R.id.cl_parent);
        appBarLayout = findViewById(R.id.abl);
        llCourseInfo = findViewById(R.id.ll_course_info);
        llNotScrollParent = findViewById(R.id.ll_not_scroll_parent);
        ivCourseCover = findViewById(R.id.iv_course_cover);
        tvCourseTitle = findViewById(R.id.tv_course_title);
        tvCourseUnlockTime = findViewById(R.id.tv_course_unlock_time);
        tvCourseValidTime = findViewById(R.id.tv_course_valid_time);
        llTeacherParent = findViewById(R.id.ll_teacher_parent);

        ivTeacherAvatar = findViewById(R.id.iv_teacher_avatar);
        tvTeacherInfo = findViewById(R.id.tv_teacher_info);
        llProgressInfo = findViewById(R.id.ll_progress_info);
        tvProgressContent = findViewById(R.id.tv_progress_content);
        pbProgress = findViewById(R.id.pb_progress);
        tvProgressNum = findViewById(R.id.tv_progress_num);
        vLine = findViewById(R.id.v_line);
        hsvTaskParent = findViewById(R.id.hsv_task_parent);
        llTaskParent = findViewById(R.id.ll_task_parent);
        rvContent = findViewById(R.id.rv_content);
        rvContent.setItemAnimator(new RVRemoveAnimator());

        RelativeLayout.LayoutParams vBlankLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vBlankLayoutParams.height = XesBarUtils.getStatusBarHeight(mContext);
        vBlank.setLayoutParams(vBlankLayoutParams);

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanListForRecordAdapter(mContext);
        // The adapter keeps this reference, so entries added later appear once a notify call runs.
        adapter.setData(planList);
        rvContent.setAdapter(adapter);

        // The refresh layout's own footer takes no height and does not shift the content; the end
        // of the list is shown by the footer entries that getPlanListInfo appends to planList.
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setFooterHeight(0);

        // Built here with the shared list and cache but attached to the app bar only when the
        // first page fills the screen.
        behavior = new PlanListNewRecordHeaderBehavior(this, anchorPosition, rvContent, planList, measureCache);
        dataLoadView = findViewById(R.id.data_load_view);
        dataLoadView.setLayoutType(1);
        dataLoadView.setShowLoadingBackground(false);
    }

    private void initEvent() {
        rlBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                finish();
            }
        });
        // Pull-down is allowed only in behavior state 1, and even then only while enableRefresh is
        // true; any other state turns it off.
        behavior.setStateListener(new PlanListNewRecordHeaderBehavior.StateListener() {
            @Override
            public void onStateChanged(int state) {
                if (state != 1) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(enableRefresh);
                }
            }
        });
        // This listener also implements onRefresh, and both pull-down handlers ask for earlier
        // plans with getPlanListInfo(0, 0); load-more asks for later plans with (0, 1).
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPlanListInfo(0, 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPlanListInfo(0, 0);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPlanListInfo(0, 0);
            }
        });
        // Records which plan was opened and where, so that onActivityResult can update just that
        // row through refreshSingle.
        adapter.setItemClickCallBack(new PlanListForRecordAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(PlanListInfoForRecord.PlanEntity plan, int position) {
                lastClickPlanId = plan.getPlanId();
                lastClickPosition = position;
            }
        });
        llTeacherParent.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Opens the detail link of the first teacher, the same one fillTitleData shows,
                // and does nothing before the header data has loaded or when there is no teacher.
                if (planListTitleInfo == null || XesEmptyUtils.isEmpty(planListTitleInfo.getTeachers())) {
                    return;
                }
                JumpBll.getInstance(mContext).startMoudle(Uri.parse(planListTitleInfo.getTeachers().get(0).getDetailUrl()));
            }
        });
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view reruns the whole load, header first and then the
                // first page.
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Loads the header data and then, only on success, the first page of plans. The loading view
     * stays up until initBadge's callback or an empty first page hides it.
     */
    private void initData() {
        dataLoadView.showLoadingView();
        adapter.setCourseId(courseId);
        DataManager.getInstance().getPlanListTitleInfo(stuCouId, courseId, type, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objArr) {
                planListTitleInfo = (PlanListTitleInfoForRecord) objArr[0];
                // A missing body or course info goes through the failure handler so the error view
                // and retry button appear.
                if (planListTitleInfo == null || planListTitleInfo.getCourseInfo() == null) {
                    onDataFail(0, "网络异常");
                } else {
                    courseInfo = planListTitleInfo.getCourseInfo();
                    adapter.setAllPlansUnLocked(courseInfo.getAllPlansUnLocked());
                    fillTitleData();
                    fillProcessData();
                    fillTaskData();
                    // Must run after courseInfo is set, since it reads getAllPlansUnLocked.
                    clearSpData();
                    // First page around lastPlanId: include mode 1 and downward direction 1, which
                    // also adds the only-header entry and finds the anchor.
                    getPlanListInfo(1, 1);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                dataLoadView.setWebErrorTipResource(failMsg);
                dataLoadView.showErrorView();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int errno) {
                dataLoadView.setWebErrorTipResource(failMsg);
                dataLoadView.showErrorView();
            }
        });
    }

    /**
     * Fetches the course's badges. With isShowGuide true (first page only) it may play the
     * one-time guide before the badge animation; in every outcome it hides the loading view left
     * up by initData.
     */
    private void initBadge(boolean isShowGuide) {
        DataManager.getInstance().getBadgeForRecord(courseId, Integer.parseInt(subjectId), stuCouId,
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objArr) {
                        BadgeListEntity badgeListEntity = (BadgeListEntity) objArr[0];
                        // The guide plays only once per student and subject, and only when the
                        // guide list has exactly three entries. It is marked as shown before it
                        // plays, so a quick later resume will not show it again.
                        if (isShowGuide && !guideHasShow() && badgeListEntity != null && badgeListEntity.getGuideList() != null && badgeListEntity.getGuideList().size() == 3) {
                            saveGuideHasShow();
                            showBadgeGuideLottie(badgeListEntity);
                        } else if (!guideIsShow) {
                            showBadgeLottie(badgeListEntity);
                        }
                        dataLoadView.hideLoadingView();
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg, int errno) {
                        dataLoadView.hideLoadingView();
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        dataLoadView.hideLoadingView();
                    }
                });
    }

    /**
     * Replaces any earlier guide overlay with a new full-screen one over the whole activity. When
     * its animation ends it removes itself and plays the regular badge animation with the same
     * data.
     */
    private void showBadgeGuideLottie(BadgeListEntity badgeListEntity) {
        if (badgeGuideAnimationView != null) {
            badgeGuideAnimationView.finish();
            rlParent.removeView(badgeGuideAnimationView);
        }
        badgeGuideAnimationView = new BadgeGuideAnimationView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        badgeGuideAnimationView.setLayoutParams(params);
        badgeGuideAnimationView.setLottieEndCallback(new BadgeGuideAnimationView.OnLottieEndCallback() {
            @Override
            public void onLottieEnd() {
                if (badgeGuideAnimationView != null) {
                    rlParent.removeView(badgeGuideAnimationView);
                    guideIsShow = false;
                }
                showBadgeLottie(badgeListEntity);
            }
        });
        rlParent.addView(badgeGuideAnimationView);
        // Set before setData starts the animation, so a badge result that arrives meanwhile sees
        // the guide as showing.
        guideIsShow = true;
        badgeGuideAnimationView.setData(badgeListEntity);
    }

    /**
     * Nothing is shown when there is no data or the total badge count is zero or less; otherwise
     * any running badge animation is finished and replaced.
     */
    private void showBadgeLottie(BadgeListEntity badgeListEntity) {
        if (badgeListEntity == null || badgeListEntity.getTotalNum() <= 0) {
            return;
        }
        if (badgeAnimationView != null) {
            badgeAnimationView.finish();
            rlParent.removeView(badgeAnimationView);
        }
        badgeAnimationView = new BadgeAnimationView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        badgeAnimationView.setLayoutParams(params);
        rlParent.addView(badgeAnimationView);
        badgeAnimationView.setData(badgeListEntity);
    }

    /**
     * flag_include 1 is the first load around lastPlanId and flag_include 0 is paging; flag_down 1
     * appends later plans before the footer and flag_down 0 prepends earlier ones. Each response
     * also adjusts the footer, the only-header entry, anchorPosition and whether refresh or
     * load-more stay enabled.
     */
    private void getPlanListInfo(int flag_include, int flag_down) {
        if (flag_include == 0) {
            if (flag_down == 0) {
                // Index 0 is the only-header entry, which copies the first real plan's id, so this
                // is the first real plan.
                lastPlanId = planList.get(0).getPlanId();
            } else {
                // The last entry is the footer, so size - 2 is the last real plan: in [header 10,
                // 10, 11, 12, footer] the size is 5 and index 3 gives plan 12.
                lastPlanId = planList.get(planList.size() - 2).getPlanId();
            }
        }
        DataManager.getInstance().getPlanListForRecord(stuCouId, courseId, type, lastPlanId, flag_include, flag_down, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objArr) {
                PlanListInfoForRecord planListInfo = (PlanListInfoForRecord) objArr[0];
                if (planListInfo == null || XesEmptyUtils.isEmpty(planListInfo.getPlanList())) {
                    // Nothing came back. When later plans were requested, for a dropped course
                    // any loadType 2 footer is replaced by a loadType 1 footer that copies the
                    // last plan's unit fields. Otherwise the existing loadType 2 footer stays but
                    // hides its text.
                    if (flag_down == 1 && courseInfo.getDroppedCourse() == 1) {
                        if (planList.size() > 0 && planList.get(planList.size() - 1).getLoadType() == 2) {
                            planList.remove(planList.size() - 1);
                        }
                        PlanListInfoForRecord.PlanEntity footer = new PlanListInfoForRecord.PlanEntity();
                        footer.setLoadType(1);
                        footer.setUnitId(planList.size() > 0 ? planList.get(planList.size() - 1).getUnitId() : 0);
                        footer.setUnitName(planList.size() > 0 ? planList.get(planList.size() - 1).getUnitName() : "");
                        footer.setUnitPlanCount(planList.size() > 0 ? planList.get(planList.size() - 1).getUnitPlanCount() : 0);
                        planList.add(footer);
                    } else if (flag_down == 1) {
                        if (planList.size() > 0 && planList.get(planList.size() - 1).getLoadType() == 2) {
                            planList.get(planList.size() - 1).setTextVisible(false);
                        }
                    }

                    // No earlier plans came back, so refresh is turned off for good; enableRefresh
                    // false keeps the state listener from turning it back on.
                    if (flag_down == 0) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableRefresh(false);
                        enableRefresh = false;
                    } else {
                        // An empty first page never reaches initBadge, so the loading view is
                        // hidden here instead.
                        if (flag_include == 1) {
                            dataLoadView.hideLoadingView();
                            refreshLayout.setEnableRefresh(false);
                            enableRefresh = false;
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // No later plans came back, so load-more is turned off after both the
                        // first load and paging.
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // A loadType 2 footer already at the end is taken off, the new plans are added,
                // and the same footer is put back after them. This keeps exactly one footer at the
                // end, with its unit fields copied from the new last plan and its text shown
                // again.
                if (flag_down == 1) {
                    PlanListInfoForRecord.PlanEntity footer;
                    if (planList.size() > 0 && planList.get(planList.size() - 1).getLoadType() == 2) {
                        footer = planList.get(planList.size() - 1);
                        planList.remove(footer);
                    } else {
                        footer = new PlanListInfoForRecord.PlanEntity();
                        footer.setLoadType(2);
                    }
                    planList.addAll(planListInfo.getPlanList());
                    footer.setUnitId(planList.get(planList.size() - 1).getUnitId());
                    footer.setUnitName(planList.get(planList.size() - 1).getUnitName());
                    footer.setUnitPlanCount(planList.get(planList.size() - 1).getUnitPlanCount());
                    footer.setTextVisible(true);
                    planList.add(footer);
                    if (flag_include == 1) {
                        // The server decides whether unit names are shown. The adapter, the
                        // behavior and the decoration must agree, because measurePlanList and the
                        // scroll math below use adapter.isShowUnitText.
                        if (planListInfo.getIsShowUnitName() == 1) {
                            rvContent.addItemDecoration(decoration);
                            adapter.setShowUnitText(true);
                            behavior.setShowUnitText(true);
                        } else {
                            adapter.setShowUnitText(false);
                            behavior.setShowUnitText(false);
                        }
                        // An only-header entry goes in front of the first plan and copies its id
                        // and unit fields; this is why real plans start at index 1 and why the
                        // paging cursor can read index 0.
                        PlanListInfoForRecord.PlanEntity planEntity = new PlanListInfoForRecord.PlanEntity();
                        planEntity.setOnlyHeader(true);
                        planEntity.setPlanId(planList.get(0).getPlanId());
                        planEntity.setUnitId(planList.get(0).getUnitId());
                        planEntity.setUnitName(planList.get(0).getUnitName());
                        planEntity.setUnitPlanCount(planList.get(0).getUnitPlanCount());
                        planList.add(0, planEntity);
                        // Only a real plan row can be the anchor, skipping the header entry, whose
                        // id is copied, and the footers. Example: lastPlanId 12 in [header 10, 10,
                        // 11, 12, footer] gives anchorPosition 3; with no match it stays 1.
                        if (lastPlanId != 0) {
                            for (int i = 0; i < planList.size(); i++) {
                                PlanListInfoForRecord.PlanEntity plan = planList.get(i);
                                if (plan.getPlanId() == lastPlanId && plan.getLoadType() == 0 && !plan.isOnlyHeader()) {
                                    anchorPosition = i;
                                    break;
                                }
                            }
                        }
                        planList.get(anchorPosition).setAnchor(true);
                        behavior.setDefaultPosition(anchorPosition);
                        // The badge request comes after the list is in place, and its callback
                        // hides the loading view that initData showed.
                        initBadge(true);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    // When the server reports no further plans, load-more is disabled and the
                    // footer is rebuilt as the end marker: loadType 1 for a dropped course, or
                    // loadType 2 with its text hidden.
                    if (planListInfo.getHasNextPlan() != 1) {
                        refreshLayout.setEnableLoadMore(false);
                        if (planList.get(planList.size() - 1).getLoadType() == 2) {
                            planList.remove(planList.size() - 1);
                        }
                        footer = new PlanListInfoForRecord.PlanEntity();
                        if (courseInfo.getDroppedCourse() == 1) {
                            footer.setLoadType(1);
                        } else {
                            footer.setLoadType(2);
                            footer.setTextVisible(false);
                        }
                        footer.setUnitId(planList.get(planList.size() - 1).getUnitId());
                        footer.setUnitName(planList.get(planList.size() - 1).getUnitName());
                        footer.setUnitPlanCount(planList.get(planList.size() - 1).getUnitPlanCount());
                        planList.add(footer);
                    }
                    // A page whose first plan has planSort 1 already starts at the first plan, so
                    // there is nothing earlier to pull in.
                    if (planListInfo.getPlanList().size() > 0 && planListInfo.getPlanList().get(0).getPlanSort() == 1) {
                        refreshLayout.setEnableRefresh(false);
                        enableRefresh = false;
                    }
                } else if (flag_down == 0) {
                    // Earlier plans go in front of the whole list, including the old header entry,
                    // so every existing index moves up by the number added.
                    planList.addAll(0, planListInfo.getPlanList());
                    // Example: an anchor at 3 with 4 plans prepended moves to 7, then to 8 after
                    // the new header entry.
                    anchorPosition = anchorPosition + planListInfo.getPlanList().size();
                    PlanListInfoForRecord.PlanEntity planEntity = new PlanListInfoForRecord.PlanEntity();
                    planEntity.setOnlyHeader(true);
                    planEntity.setPlanId(planList.get(0).getPlanId());
                    planEntity.setUnitId(planList.get(0).getUnitId());
                    planEntity.setUnitName(planList.get(0).getUnitName());
                    planEntity.setUnitPlanCount(planList.get(0).getUnitPlanCount());
                    planList.add(0, planEntity);
                    // The new header entry adds one more shift to the anchor.
                    anchorPosition = anchorPosition + 1;
                    adapter.notifyItemRangeInserted(0, planListInfo.getPlanList().size() + 1);
                    // The old header entry is now at count + 1 (index 5 in the example). It is
                    // removed if the adapter does not treat that position as a header, and the
                    // anchor moves back one, here to 7.
                    if (planList.get(planListInfo.getPlanList().size() + 1).isOnlyHeader()) {
                        if (!adapter.isItemHeader(planListInfo.getPlanList().size() + 1)) {
                            planList.remove(planListInfo.getPlanList().size() + 1);
                            adapter.notifyItemRemoved(planListInfo.getPlanList().size() + 1);
                            anchorPosition = anchorPosition - 1;
                        }
                    }

                    // Keeps the behavior's default position in line with the shifted anchor.
                    behavior.setDefaultPosition(anchorPosition);
                    refreshLayout.finishRefresh();

                    if (planListInfo.getHasNextPlan() != 1) {
                        refreshLayout.setEnableRefresh(false);
                        enableRefresh = false;
                    }
                }
                // Every successful non-empty page re-measures the whole list, because the header
                // threshold and the anchor scroll below read item and header heights from this
                // cache.
                measureCache.measurePlanList(planList, adapter.isShowUnitText());
                //首次加载时根据内容高度设置behavior并滚动到锚点位置
                if (flag_down == 1 && flag_include == 1) {
                    // The list gets a collapsing header only when the rows from the anchor to the
                    // end are at least as tall as the screen minus 44dp, minus the fixed part of
                    // the header, minus (the anchor's header height minus 8dp). Otherwise the
                    // header stays fixed.
                    int notScrollHeight = llNotScrollParent.getHeight();
                    int contentHeight = 0;
                    for (int i = anchorPosition; i < planList.size(); i++) {
                        contentHeight += measureCache.getItemHeight(planList.get(i));
                    }
                    //在内容过长的情况下重新设置behavior
                    if (contentHeight >= XesScreenUtils.getScreenHeight() - UIUtil.dp2px(mContext, 44) - (notScrollHeight) - (measureCache.getHeaderHeight(planList.get(anchorPosition)) - UIUtil.dp2px(mContext, 8))) {
                        AppBarLayout.LayoutParams llCourseInfoLayoutParams = (AppBarLayout.LayoutParams) llCourseInfo.getLayoutParams();
                        llCourseInfoLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                        llCourseInfo.setLayoutParams(llCourseInfoLayoutParams);
                        CoordinatorLayout.LayoutParams appBarLayoutLayoutParams = new CoordinatorLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        appBarLayoutLayoutParams.setBehavior(behavior);
                        appBarLayout.setLayoutParams(appBarLayoutLayoutParams);
                    }
                    //滚动到锚点位置
                    int resetOffset = 0;
                    // Adds up the heights of every row above the anchor to get the distance to
                    // scroll so that the anchor reaches the top.
                    for (int i = 0; i < anchorPosition; i++) {
                        resetOffset += measureCache.getItemHeight(planList.get(i));
                    }
                    // With unit text shown and the anchor not at a header position, the scroll
                    // stops short by the anchor's header height; without unit text it stops 24dp
                    // short. Example: rows of 40, 80 and 80 above the anchor with a 30 header give
                    // a scroll of 200 - 30 = 170.
                    if (adapter.isShowUnitText() && !adapter.isItemHeader(anchorPosition)) {
                        resetOffset = resetOffset - measureCache.getHeaderHeight(planList.get(anchorPosition));
                    } else if (!adapter.isShowUnitText()) {
                        resetOffset = resetOffset - UIUtil.dp2px(mContext, 24);
                    }
                    rvContent.scrollBy(0, resetOffset);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // A failed first load replaces the screen with the retry view; a failed page keeps
                // the list, shows a toast and stops the matching refresh or load-more spinner.
                if (flag_include == 1) {
                    dataLoadView.setWebErrorTipResource(failMsg);
                    dataLoadView.showErrorView();
                } else {
                    XesToastUtils.showToast(failMsg);
                    if (flag_down == 0) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int errno) {
                if (flag_include == 1) {
                    dataLoadView.setWebErrorTipResource(failMsg);
                    dataLoadView.showErrorView();
                } else {
                    XesToastUtils.showToast(failMsg);
                    if (flag_down == 0) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }


        });
    }

    private void fillTitleData() {
        // Fills the header from courseInfo and planListTitleInfo; initData and refreshHeader both
        // call it after setting those fields.
        ImageLoader.with(mContext).load(courseInfo.getCourseCover()).error(R.drawable.icon_study_center_cover_default)
                .placeHolder(R.drawable.icon_study_center_cover_default).scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(8).into(ivCourseCover);

        SpannableStringBuilder giftBuilder;
        // A gift course gets a small drawn badge in front of its title, set as an image span over
        // the first character of a two-character placeholder, so the title text follows after the
        // space.
        if (courseInfo.getIsGift() == 1) {
            Drawable giftDrawable = BusinessUtils.createDrawable("赠",
                    Color.parseColor("#F93834"), Color.parseColor("#FFFFFF"), 11);
            RealVericalImageSpanImageSpan realImageSpan = new RealVericalImageSpanImageSpan(giftDrawable);
            SpannableString giftSpannableString = new SpannableString("z ");
            giftSpannableString.setSpan(realImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftBuilder = new SpannableStringBuilder();
            giftBuilder.append(giftSpannableString);
        } else {
            giftBuilder = null;
        }
        if (giftBuilder == null) {
            tvCourseTitle.setText(courseInfo.getCourseName());
        } else {
            giftBuilder.append(courseInfo.getCourseName());
            tvCourseTitle.setText(giftBuilder);
        }
        tvCourseUnlockTime.setText(courseInfo.getUnlockTimeRangeDesc());
        tvCourseValidTime.setText("课程有效期：" + courseInfo.getCurrentLastEndTime());

        // The teacher row appears only when there is at least one teacher, and it shows the first
        // one, the same one the row's click opens.
        if (!XesEmptyUtils.isEmpty(planListTitleInfo.getTeachers())) {
            llTeacherParent.setVisibility(View.VISIBLE);
            TeacherInfo teacherInfo = planListTitleInfo.getTeachers().get(0);
            ImageLoader.with(mContext).asCircle().load(teacherInfo.getImgUrl()).placeHolder(R.drawable.ic_default_head_square).error(R.drawable.ic_default_head_square).into(ivTeacherAvatar);
            tvTeacherInfo.setText(teacherInfo.getTitle() + " " + teacherInfo.getContent());
        } else {
            llTeacherParent.setVisibility(View.GONE);
        }
    }

    private void fillProcessData() {
        String progressContent;
        // A dropped course shows only total and finished lessons; any other course also shows how
        // many are unlocked.
        if (courseInfo.getDroppedCourse() == 1) {
            progressContent = String.format("共%d讲 · 已学%d讲", courseInfo.getTotalPlans(), courseInfo.getFinishPlans());
        } else {
            progressContent = String.format("已解锁%d/%d讲 · 已学%d讲", courseInfo.getUnlockPlans(), courseInfo.getTotalPlans(), courseInfo.getFinishPlans());
        }
        tvProgressContent.setText(progressContent);
        // The same rate sets the bar and the percent label; the bar's maximum comes from the
        // layout.
        pbProgress.setProgress(courseInfo.getProgressRate());
        tvProgressNum.setText(courseInfo.getProgressRate() + "%");
    }

    private void fillTaskData() {
        List<Secondary> secondaries = planListTitleInfo.getTasks();
        // Old task views are removed first, so a header refresh rebuilds the row without
        // duplicating it.
        llTaskParent.removeAllViews();
        if (!XesEmptyUtils.isEmpty(secondaries)) {
            vLine.setVisibility(View.VISIBLE);
            hsvTaskParent.setVisibility(View.VISIBLE);
            for (int i = 0; i < secondaries.size(); i++) {
                final Secondary task = secondaries.get(i);
                View taskView = View.inflate(mContext, R.layout.item_plan_list_task, null);
                taskView.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View view) {
                        // The click passes the course ids, name, task code and subject to the
                        // task's module action as JSON, after sending a tracking event with the
                        // student, grade, subject and task code.
                        JsonParamAction action = new JsonParamAction();
                        action.setCourseId(String.valueOf(courseId));
                        action.setStuCouId(String.valueOf(stuCouId));
                        action.setType(String.valueOf(type));
                        action.setCourseName(courseInfo.getCourseName());
                        action.setCode(task.getCode());
                        action.setCourseType(String.valueOf(type));
                        action.setSubjectId(subjectId);
                        Map<String, String> params = new HashMap<>();
                        params.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                        params.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                        params.put("subjectid", String.valueOf(planListTitleInfo.getCourseInfo().getSubjectId()));
                        params.put("codeid", task.getCode());
                        XrsBury.clickBury4id("click_hRFyYXav", params);
                        MoudleActionMgr.start(task.getAction(), (Activity) mContext, GsonUtil.toJson(action));
                    }
                });
                ImageView taskIcon = taskView.findViewById(R.id.iv_task_icon);
                TextView taskName = taskView.findViewById(R.id.tv_task_name);
                TextView taskTipsNew = taskView.findViewById(R.id.tv_new);

                ImageLoader.with(mContext).load(task.getAppIcon()).into(taskIcon);
                taskName.setText(task.getName());
                // A task with a non-empty tip shows it. Otherwise the label is INVISIBLE, still
                // taking space, except on the last task, where it is GONE.
                if (task.getPrompt() != null && task.getPrompt().getTips() != null && task.getPrompt().getTips().length() > 0) {
                    taskTipsNew.setVisibility(View.VISIBLE);
                    taskTipsNew.setText(task.getPrompt().getTips());
                } else {
                    if (i == secondaries.size() - 1) {
                        taskTipsNew.setVisibility(View.GONE);
                    } else {
                        taskTipsNew.setVisibility(View.INVISIBLE);
                    }
                }
                llTaskParent.addView(taskView);
            }
        } else {
            vLine.setVisibility(View.GONE);
            hsvTaskParent.setVisibility(View.GONE);
        }
    }

    private void refreshSingle() {
        // Re-requests a page around the last clicked plan and updates only that row in place,
        // leaving the rest of the list and its paging state as they are.
        DataManager.getInstance().getPlanListForRecord(stuCouId, courseId, type, lastClickPlanId, 1, 1, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objArr) {
                PlanListInfoForRecord planListInfo = (PlanListInfoForRecord) objArr[0];
                // Nothing changes when the response is empty, when no plan was clicked (id 0), or
                // when the clicked plan is not in the response.
                if (planListInfo == null || XesEmptyUtils.isEmpty(planListInfo.getPlanList())) {
                    return;
                }
                PlanListInfoForRecord.PlanEntity newPlan = null;
                for (int i = 0; i < planListInfo.getPlanList().size(); i++) {
                    PlanListInfoForRecord.PlanEntity plan = planListInfo.getPlanList().get(i);
                    if (lastClickPlanId != 0 && plan.getPlanId() == lastClickPlanId) {
                        newPlan = plan;
                        break;
                    }
                }
                if (newPlan == null) {
                    return;
                }

                // The stored position can go stale if earlier plans were prepended after the
                // click, so a mismatch falls back to a search of planList by plan id.
                PlanListInfoForRecord.PlanEntity oldPlan = planList.get(lastClickPosition);
                PlanListInfoForRecord.PlanEntity showPlan = null;
                int position = lastClickPosition;
                if (oldPlan.getPlanId() != newPlan.getPlanId()) {
                    for (int i = 0; i < planList.size(); i++) {
                        PlanListInfoForRecord.PlanEntity plan = planList.get(i);
                        if (plan.getPlanId() == newPlan.getPlanId()) {
                            showPlan = plan;
                            position = i;
                            break;
                        }
                    }
                } else {
                    showPlan = oldPlan;
                }
                if (showPlan != null) {
                    showPlan.changeInfo(newPlan);
                    List<PlanListInfoForRecord.PlanEntity> data = new ArrayList<>();
                    // Re-measures the updated row together with the row just above it, then
                    // redraws only that position.
                    if (position > 0) {
                        data.add(planList.get(position - 1));
                    }
                    data.add(showPlan);
                    measureCache.measurePlanList(data, adapter.isShowUnitText());
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                XesToastUtils.showToast(failMsg);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int errno) {
                XesToastUtils.showToast(failMsg);
            }
        });
    }

    /**
     * Repeats initData's header step but loads no plan list and ignores failures, so a failed
     * refresh leaves the old header in place.
     */
    private void refreshHeader() {
        DataManager.getInstance().getPlanListTitleInfo(stuCouId, courseId, type, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objArr) {
                planListTitleInfo = (PlanListTitleInfoForRecord) objArr[0];
                if (planListTitleInfo == null || planListTitleInfo.getCourseInfo() == null) {
                    onDataFail(0, "网络异常");
                } else {
                    courseInfo = planListTitleInfo.getCourseInfo();
                    adapter.setAllPlansUnLocked(courseInfo.getAllPlansUnLocked());
                    fillTitleData();
                    fillProcessData();
                    fillTaskData();
                    clearSpData();
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int errno) {
            }
        });
    }

    /**
     * Reads the flag from a preference file named by the student id joined with subjectId, so it
     * is tracked per student and subject.
     */
    private boolean guideHasShow() {
        SharedPreferences sharedPreferences = getSharedPreferences(UserBll.getInstance().getMyUserInfoEntity().getStuId() + subjectId, 0);
        return sharedPreferences.getBoolean("guideHasShow", false);
    }

    private void saveGuideHasShow() {
        SharedPreferences sharedPreferences = getSharedPreferences(UserBll.getInstance().getMyUserInfoEntity().getStuId() + subjectId, 0);
        sharedPreferences.edit().putBoolean("guideHasShow", true).apply();
    }

    /**
     * Only when every plan is unlocked, this clears the preference file named by the student id
     * joined with courseId and deletes its XML file from the app's shared_prefs folder; commit
     * writes the clear before the file is removed.
     */
    private void clearSpData() {
        if (courseInfo.getAllPlansUnLocked() == 1) {
            SharedPreferences sharedPreferences = getSharedPreferences(UserBll.getInstance().getMyUserInfoEntity().getStuId() + courseId, 0);
            sharedPreferences.edit().clear().commit();
            File f = new File("/data/data/" + getPackageName() + "/shared_prefs/", UserBll.getInstance().getMyUserInfoEntity().getStuId() + courseId + ".xml");
            if (f.exists())
                f.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a result code of 1 from a child screen refreshes just the last
        // clicked plan.
        if (resultCode == 1) {
            refreshSingle();
        }
    }

    /**
     * Finishes any badge or guide animation still running and empties the measure cache when the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (badgeAnimationView != null) {
            badgeAnimationView.finish();
        }
        if (badgeGuideAnimationView != null) {
            badgeGuideAnimationView.finish();
        }
        if (measureCache != null) {
            measureCache.clear();
        }
    }
}
