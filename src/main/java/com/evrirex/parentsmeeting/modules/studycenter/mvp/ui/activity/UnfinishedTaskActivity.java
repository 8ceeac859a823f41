/*
 * Shows a paged list of lessons that still have unfinished tasks, with a course filter and a task
 * type filter above it. The adapter reads the presenter's list directly, and the presenter's page
 * number and filter fields decide what each request asks for. onCreate, pull-to-refresh,
 * load-more, the filter pops and the error page's retry all set a page and call refreshDataInfo.
 * The presenter answers through onTaskSuccess, onDataEmpty, onTaskError or onTaskFailure. Tapping
 * a task stores its row in mSingleTaskPosition before the task opens, and onResume then asks for
 * that lesson alone, so onSingleTaskSuccess can replace or remove that one row.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityUnfinishedTaskLayoutBinding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.UnfinishedContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.UnfinishedTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.ISelectedListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.UnfinishedTaskPresenter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.MVPBaseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.CustomBaseFilterPop;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.CustomGridFilterPop;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.CustomLinearFilterPop;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyTaskItemView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ActivityUtils;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 未完成任务: the tasks of past lessons the student has not finished, grouped by lesson, page by
 * page, with a course filter and a task type filter. A tapped task opens through its action;
 * back on this screen, only that lesson is fetched again and its row is updated (or dropped when
 * nothing is left to do).
 */
public class UnfinishedTaskActivity extends MVPBaseActivity<UnfinishedContract.ViewCallBack, UnfinishedTaskPresenter>
        implements UnfinishedContract.ViewCallBack {

    /**
     * View types that the presenter returns from getItemType. ITEM_NO_MORE builds the plain
     * end-of-list text, and every other type gets a PlanHolder.
     */
    private static final int ITEM_PLAN = 2;
    private static final int ITEM_NO_MORE = 3;

    private ActivityUnfinishedTaskLayoutBinding mBinding;
    private TaskAdapter mAdapter;
    private CustomBaseFilterPop mCourseFilter;
    private CustomBaseFilterPop mTypeFilter;
    /**
     * Set from each list response in showHead. While it is empty the rule button stays hidden and
     * a click on it does nothing.
     */
    private String mRuleUrl;
    /** Row whose task was opened; it is fetched again when this screen shows again. */
    private int mSingleTaskPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_unfinished_task_layout);
        // The filter pops must exist before the first response arrives, because showHead fills
        // them with options.
        initViews();
        // Read before the first request, so that request already carries the course ids from the
        // opener.
        parseJsonParam();
        DataLoadManager.newInstance().loadDataStyle(this, mDataLoadEntity.beginLoading());
        mPresenter.setPage(0);
        // The first load and each filter reload pass the loading entity to the presenter, while
        // the pull gestures pass null.
        mPresenter.refreshDataInfo(mDataLoadEntity);
    }

    /**
     * The course the opener names (UnfinishedTaskDispatcher hands the link's params on as
     * extrakey_jsonparam): the list starts filtered to it.
     */
    private void parseJsonParam() {
        String jsonParam = getIntent().getStringExtra("extrakey_jsonparam");
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(jsonParam);
            // optString gives an empty string when a key is missing, so an absent id leaves that
            // filter empty.
            mPresenter.setCourseId(object.optString("courseId"));
            mPresenter.setStuCouId(object.optString("stuCouId"));
        } catch (JSONException e) {
            // On malformed JSON the error is only logged, and the first request goes out without
            // ids set here.
            e.printStackTrace();
        }
    }

    @Override
    protected UnfinishedTaskPresenter createPresenter() {
        return new UnfinishedTaskPresenter(this);
    }

    @Override
    protected int getRootLoadingId() {
        return R.id.rl_loading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The marker is set only by openTask, so a plain return to this screen fetches nothing.
        if (mSingleTaskPosition < 0) {
            return;
        }
        List<UnfinishedTask.PlanBean> list = mPresenter.getUnFinishedList();
        if (mSingleTaskPosition < list.size()) {
            // The request is built from the lesson in that row, and then only that lesson is asked
            // for. onSingleTaskSuccess reads the marker to find which row to update.
            mPresenter.createRequestBody(list.get(mSingleTaskPosition));
            mPresenter.singleRefresh(null);
        } else {
            // The list has become shorter than the stored row (for example after a reload while
            // the task was open), so the marker is dropped and nothing is fetched.
            mSingleTaskPosition = -1;
        }
    }

    private void initViews() {
        mBinding.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.rlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mRuleUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mRuleUrl);
                    EvriRexRouter.startModule(UnfinishedTaskActivity.this, "/module/Browser", bundle);
                }
            }
        });
        // Stays hidden until a response brings a rule url.
        mBinding.rlGroup.setVisibility(View.GONE);

        mCourseFilter = new CustomLinearFilterPop(this).setMenuName("全部课程");
        mCourseFilter.setSelectListener(new ISelectedListener() {
            @Override
            public void onSelectedChanged(int position, boolean isSelected) {
                if (isSelected) {
                    return;
                }
                List<UnfinishedTask.CourseBean> courses = mPresenter.getCourseSelections();
                // The pop shows getCourseCards, which can be longer than getCourseSelections. A
                // position past the selections gives null and clears both ids. For example, with 3
                // courses, position 3 clears them.
                UnfinishedTask.CourseBean course = position < courses.size() ? courses.get(position) : null;
                mPresenter.setCourseId(course == null ? "" : course.getCourseId());
                mPresenter.setStuCouId(course == null ? "" : course.getStuCouId());
                // Marks the chosen card by its id among the same cards the pop was given.
                mPresenter.setFilterStatus(mPresenter.getCourseCards().get(position).getId(), mPresenter.getCourseCards());
                reloadFirstPage();
            }

            @Override
            public boolean onSelectedMenuClick(String state) {
                return false;
            }
        });
        mTypeFilter = new CustomGridFilterPop(this).setMenuName("全部任务");
        mTypeFilter.setSelectListener(new ISelectedListener() {
            @Override
            public void onSelectedChanged(int position, boolean isSelected) {
                if (isSelected) {
                    return;
                }
                List<UnfinishedTask.TypeBean> types = mPresenter.getTaskSelections();
                UnfinishedTask.TypeBean type = position < types.size() ? types.get(position) : null;
                // Same rule as the course filter: a position with no matching type clears the type
                // to an empty string.
                mPresenter.setType(type == null ? "" : type.getTypeId());
                mPresenter.setFilterStatus(mPresenter.getTaskCards().get(position).getId(), mPresenter.getTaskCards());
                reloadFirstPage();
            }

            @Override
            public boolean onSelectedMenuClick(String state) {
                return false;
            }
        });
        // Each filter gets zero width and a weight of 1, so the two filters split the row in half.
        if (mBinding.llFilterContainer instanceof ViewGroup) {
            ViewGroup filterContainer = (ViewGroup) mBinding.llFilterContainer;
            filterContainer.addView(mCourseFilter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            filterContainer.addView(mTypeFilter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        mAdapter = new TaskAdapter();
        mBinding.rvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvTaskList.setAdapter(mAdapter);
        mBinding.pullRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts at page 0 and the page's rows are replaced by the presenter.
                mPresenter.setPage(0);
                mPresenter.refreshDataInfo(null);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page moves forward before the request. If the request fails, onLoadFailed
                // steps it back, so a failed page 2 leaves page at 1 and the next pull asks for 2
                // again.
                mPresenter.setPage(mPresenter.getPage() + 1);
                mPresenter.refreshDataInfo(null);
            }
        });
    }

    /**
     * A filter changed: the list starts again from the first page.
     */
    private void reloadFirstPage() {
        // Scrolls back to the top, because the filtered first page replaces the old rows.
        mBinding.rvTaskList.scrollToPosition(0);
        DataLoadManager.newInstance().loadDataStyle(this, mDataLoadEntity.beginLoading());
        mPresenter.setPage(0);
        mPresenter.refreshDataInfo(mDataLoadEntity);
    }

    private void finishRefresh() {
        // Both are finished because either gesture may be the one running.
        mBinding.pullRefresh.finishRefresh();
        mBinding.pullRefresh.finishLoadMore();
    }

    private void showHead(UnfinishedTask task) {
        // An empty title keeps the title that is already shown.
        if (!TextUtils.isEmpty(task.getTitle())) {
            mBinding.tvTaskTitle.setText(task.getTitle());
        }
        mRuleUrl = task.getRuleUrl();
        mBinding.rlGroup.setVisibility(TextUtils.isEmpty(mRuleUrl) ? View.GONE : View.VISIBLE);
        // The filter pops are refilled from the presenter's cards on every list response.
        mCourseFilter.setSelections(mPresenter.getCourseCards());
        mTypeFilter.setSelections(mPresenter.getTaskCards());
    }

    @Override
    public void onTaskSuccess(UnfinishedTask unfinishedTask) {
        // A response can arrive after the screen is gone, and then it is ignored.
        if (!ActivityUtils.isActiveted(this)) {
            return;
        }
        finishRefresh();
        DataLoadManager.newInstance().loadDataStyle(this, mDataLoadEntity.webDataSuccess());
        showHead(unfinishedTask);
        mBinding.llEmpty.setVisibility(View.GONE);
        mBinding.llFilterContainer.setVisibility(View.VISIBLE);
        mBinding.rvTaskList.setVisibility(View.VISIBLE);
        // The presenter appends an end row once the server has no more pages.
        mBinding.pullRefresh.setEnableLoadMore(!TextUtils.equals(unfinishedTask.getHasMore(), "0"));
        // The whole list is redrawn because the presenter may have replaced rows or appended a
        // page.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataEmpty(UnfinishedTask task, boolean isFilter) {
        if (!ActivityUtils.isActiveted(this)) {
            return;
        }
        finishRefresh();
        DataLoadManager.newInstance().loadDataStyle(this, mDataLoadEntity.webDataSuccess());
        showHead(task);
        // An empty result has no further page to load.
        mBinding.pullRefresh.setEnableLoadMore(false);
        // Tells the adapter the presenter's list has changed before the list view is hidden, so
        // the adapter matches the list when it is shown again.
        mAdapter.notifyDataSetChanged();
        mBinding.rvTaskList.setVisibility(View.GONE);
        mBinding.llEmpty.setVisibility(View.VISIBLE);
        // Without a filter there is nothing to choose from.
        mBinding.llFilterContainer.setVisibility(isFilter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSingleTaskSuccess(UnfinishedTask.PlanItem planItem) {
        if (!ActivityUtils.isActiveted(this)) {
            return;
        }
        // The marker is read and then cleared at once, so a second answer cannot touch a row. A
        // row out of range ends here.
        int position = mSingleTaskPosition;
        mSingleTaskPosition = -1;
        List<UnfinishedTask.PlanBean> list = mPresenter.getUnFinishedList();
        if (position < 0 || position >= list.size()) {
            return;
        }
        UnfinishedTask.PlanBean old = list.get(position);
        UnfinishedTask.PlanBean fresh = null;
        // A null answer, or one without this lesson's planId, leaves fresh null and the row is
        // removed. An example is a lesson whose last task was done while it was open.
        if (planItem != null) {
            for (UnfinishedTask.PlanBean bean : planItem.getList()) {
                if (bean != null && TextUtils.equals(bean.getPlanId(), old.getPlanId())) {
                    fresh = bean;
                    break;
                }
            }
        }
        if (fresh == null || XesEmptyUtils.isEmpty(fresh.getTask())) {
            mPresenter.removeItem(position);
            mAdapter.notifyItemRemoved(position);
            // After the removal, if the first row is not a lesson, no lessons remain and the empty
            // view replaces the list.
            if (mPresenter.getItemType(0) != ITEM_PLAN) {
                mBinding.rvTaskList.setVisibility(View.GONE);
                mBinding.llEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            // The bean from the server must carry ITEM_PLAN, or getItemType would not return a
            // lesson type for this row.
            fresh.setItemViewType(ITEM_PLAN);
            mPresenter.updateItem(position, fresh);
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onTaskError(String msg) {
        onLoadFailed(msg);
    }

    @Override
    public void onTaskFailure(String msg) {
        onLoadFailed(msg);
    }

    private void onLoadFailed(String msg) {
        if (!ActivityUtils.isActiveted(this)) {
            return;
        }
        finishRefresh();
        // With the marker cleared, a failed single-lesson request leaves its row as it was, and a
        // later answer for it is ignored.
        mSingleTaskPosition = -1;
        // A later page that failed is asked for again on the next pull.
        if (mPresenter.getPage() > 0) {
            mPresenter.setPage(mPresenter.getPage() - 1);
        }
        // An empty list means nothing was ever shown, so a full error page is used instead of a
        // toast.
        if (mPresenter.getUnFinishedList().isEmpty()) {
            // Nothing shown yet: the error page offers a retry, which lands in reload().
            webError(msg);
        } else if (!TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    protected void reload() {
        // A retry from the error page restarts at page 0 and shows the loading state again.
        mPresenter.setPage(0);
        mPresenter.refreshDataInfo(mDataLoadEntity);
    }

    private void openTask(int position, UnfinishedTask.PlanBean plan, StudyTask task) {
        // A task without an action cannot be opened. Only its toast message appears, when it has
        // one.
        if (task.getAction() == null) {
            if (!TextUtils.isEmpty(task.getToastMsg())) {
                XesToastUtils.showToast(task.getToastMsg());
            }
            return;
        }
        JsonParamAction jsonParamAction = new JsonParamAction();
        jsonParamAction.setCourseId(plan.getCourseId());
        jsonParamAction.setStuCouId(plan.getStuCouId());
        jsonParamAction.setClassId(plan.getClassId());
        jsonParamAction.setTermId(plan.getTermId());
        jsonParamAction.setType(plan.getType());
        jsonParamAction.setCatalog(plan.getCatalog());
        jsonParamAction.setCourseName(plan.getCourseName());
        jsonParamAction.setPlanId(plan.getPlanId());
        jsonParamAction.setOriginPlanId(plan.getOriginPlanId());
        jsonParamAction.setPlanNum(plan.getPlanNum());
        jsonParamAction.setPlanName(plan.getPlanName());
        // Joins the number and the name with no separator, so "3" and "Fractions" give
        // "3Fractions".
        jsonParamAction.setPlanName2(plan.getPlanNum() + plan.getPlanName());
        jsonParamAction.setPlanVersion(plan.getPlanVersion());
        jsonParamAction.setGradeId(plan.getGradeId());
        jsonParamAction.setSubjectId(plan.getSubjectId());
        jsonParamAction.setCode(task.getCode());
        jsonParamAction.setStatus(task.getStatus());
        jsonParamAction.setRstatus(task.getRstatus());
        jsonParamAction.setDataInfo(task.getDataInfo());
        jsonParamAction.setMid(task.getMid());
        jsonParamAction.setReferPage(referPage);
        // Stored before the task starts, so that onResume fetches this row again on return.
        mSingleTaskPosition = position;
        // The lesson and task fields go to the action as one JSON string.
        MoudleActionMgr.start(task.getAction(), this, GsonUtil.toJson(jsonParamAction));
    }

    private class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The end row is an entry in the presenter's list, so the row count and the row types
            // both come from that one list.
            return mPresenter.getItemType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_NO_MORE) {
                TextView noMore = new TextView(parent.getContext());
                noMore.setText("没有更多了");
                noMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                noMore.setTextColor(Color.parseColor("#FFA2A2B4"));
                noMore.setGravity(Gravity.CENTER);
                // Built in code as one 48dp row of centered grey text.
                noMore.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(48)));
                return new RecyclerView.ViewHolder(noMore) {
                };
            }
            return new PlanHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only lesson rows bind data, because the end row's text is fixed.
            if (holder instanceof PlanHolder) {
                ((PlanHolder) holder).bind(mPresenter.getUnFinishedList().get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mPresenter.getUnFinishedList().size();
        }
    }

    /**
     * One lesson: day, course and lesson name, then a row per unfinished task.
     */
    private class PlanHolder extends RecyclerView.ViewHolder {
        private final TextView tvDay;
        private final TextView tvCourse;
        private final TextView tvPlan;
        private final LinearLayout llTasks;

        PlanHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            int padding = XesDensityUtils.dp2px(16);
            // The padding is half as large top and bottom, for example 16dp on the sides and 8dp
            // above and below.
            root.setPadding(padding, padding / 2, padding, padding / 2);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvDay = addText(root, 12, "#FFA2A2B4");
            tvCourse = addText(root, 12, "#FF858C96");
            tvPlan = addText(root, 16, "#FF212831");
            llTasks = new LinearLayout(root.getContext());
            llTasks.setOrientation(LinearLayout.VERTICAL);
            root.addView(llTasks, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private TextView addText(LinearLayout root, int sp, String color) {
            TextView textView = new TextView(root.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            textView.setTextColor(Color.parseColor(color));
            textView.setPadding(0, XesDensityUtils.dp2px(2), 0, XesDensityUtils.dp2px(2));
            root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return textView;
        }

        void bind(final UnfinishedTask.PlanBean plan) {
            setText(tvDay, plan.getDay());
            // Shows "subject | course", or the course alone when there is no subject name.
            setText(tvCourse, TextUtils.isEmpty(plan.getSubjectName()) ? plan.getCourseName()
                    : plan.getSubjectName() + " | " + plan.getCourseName());
            // planDetailTitle wins. Without it the line is the lesson number and name with a space
            // between them.
            setText(tvPlan, TextUtils.isEmpty(plan.getPlanDetailTitle())
                    ? plan.getPlanNum() + " " + plan.getPlanName() : plan.getPlanDetailTitle());
            // Holders are reused, so the previous lesson's task rows are removed before new ones
            // are added.
            llTasks.removeAllViews();
            final List<StudyTask> tasks = plan.getTask();
            if (tasks == null) {
                // A lesson with a null task list shows only its headings.
                return;
            }
            for (int i = 0; i < tasks.size(); i++) {
                final StudyTask task = tasks.get(i);
                StudyTaskItemView itemView = new StudyTaskItemView(llTasks.getContext());
                itemView.initViewData(null, task, i, tasks, new StudyTaskItemView.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The position is read at tap time, not at bind time, because rows shift
                        // after removals. NO_POSITION, seen while the layout changes, is ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            openTask(position, plan, task);
                        }
                    }
                });
                llTasks.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        private void setText(TextView textView, String text) {
            textView.setText(text);
            // An empty text hides its view, so a missing field takes no space.
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
