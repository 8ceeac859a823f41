/*
 * Shows one kind of pending work as a scrolling list built in code, inside a frame that
 * PageDataLoadManager switches between loading, empty, error and content states. initData starts
 * the first fetch once, and CourseInfoBll.getUndonework delivers an UndoneEntity. showData
 * flattens that entity into mRows, one Row per lesson paired with its course, and then refreshes
 * PlanAdapter. The adapter reads mRows on every bind, so mRows must change only together with
 * notifyDataSetChanged. After each load the listener, if one is set, gets the raw entity, which
 * may be null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseInfoBll;
import com.evrirex.parentsmeeting.modules.studycenter.entity.ChapterStatusDetailEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.Panal;
import com.evrirex.parentsmeeting.modules.studycenter.entity.Undone;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UndoneEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办列表: the lessons with open tasks of one kind (preview, live, consolidation, review), by
 * course. Each lesson lists its tasks with their state; a task with a page opens it. The lesson
 * of planId, when given, is scrolled to.
 */
public class ToDoListPager extends BasePager<UndoneEntity> {

    public interface LoadDataSuccessListener {
        void onLoadDataSuccess(UndoneEntity undoneEntity);
    }

    private final String mPlanId;
    /**
     * mType is passed unchanged to getUndonework and selects which kind of pending work is
     * fetched.
     */
    private final int mType;
    private final CourseInfoBll mCourseInfoBll;
    private LoadDataSuccessListener mListener;
    private PageDataLoadEntity mPageDataLoadEntity;
    private RecyclerView mRecyclerView;
    private PlanAdapter mAdapter;
    /** One row per lesson, with the course it belongs to. */
    private final List<Row> mRows = new ArrayList<>();
    /**
     * This flag is set before the first fetch starts, so repeated initData calls don't fetch
     * again, even while that fetch is still running.
     */
    private boolean mLoaded;

    public ToDoListPager(Context context, String planId, int type, CourseInfoBll courseInfoBll) {
        super(context);
        mPlanId = planId;
        mType = type;
        mCourseInfoBll = courseInfoBll;
    }

    public void setLoadDataSuccessListener(LoadDataSuccessListener listener) {
        mListener = listener;
    }

    @Override
    public View initView() {
        FrameLayout root = new FrameLayout(mContext);
        FrameLayout content = new FrameLayout(mContext);
        // PageDataLoadEntity is given root together with this generated id, so content needs a
        // unique id before the entity is built.
        content.setId(View.generateViewId());
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PlanAdapter();
        mRecyclerView.setAdapter(mAdapter);
        content.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView = root;
        mPageDataLoadEntity = new PageDataLoadEntity(root, content.getId(), 1);
        mPageDataLoadEntity.setWebErrorTip(R.string.web_error_tip_default);
        mPageDataLoadEntity.setDataIsEmptyTip(R.string.data_is_empty_tip_study_center);
        return root;
    }

    /**
     * The pager is shown again and again by the tabs; it loads once, later loads come through
     * loadData.
     */
    @Override
    public void initData() {
        if (!mLoaded) {
            mLoaded = true;
            loadData(true);
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * When showLoading is true the loading state is shown first; when false the refresh is silent
     * and the current list stays on screen until the reply arrives. The callback overrides only
     * onDataSucess, and the same mPageDataLoadEntity handed to getUndonework is later switched by
     * showData.
     */
    public void loadData(boolean showLoading) {
        if (showLoading) {
            PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.beginLoading());
        }
        mCourseInfoBll.getUndonework(mPageDataLoadEntity, mType, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // An empty reply array is treated as null data, which showData turns into the
                // empty state.
                showData(objects.length > 0 ? (UndoneEntity) objects[0] : null);
            }
        });
    }

    private void showData(UndoneEntity undoneEntity) {
        // Rows are rebuilt from scratch on every load, so a reload never appends duplicates.
        mRows.clear();
        // locate stays -1 unless a lesson's planId equals mPlanId, and only the first match is
        // kept. For example, with courses holding two and three lessons and the match in the
        // second course's first lesson, locate becomes 2.
        int locate = -1;
        if (undoneEntity != null && undoneEntity.getCourseList() != null) {
            for (Undone undone : undoneEntity.getCourseList()) {
                // Null courses, null plan lists and null lessons are skipped rather than shown as
                // blank rows.
                if (undone == null || undone.getPlanList() == null) {
                    continue;
                }
                for (Panal panal : undone.getPlanList()) {
                    if (panal == null) {
                        continue;
                    }
                    if (locate < 0 && !TextUtils.isEmpty(mPlanId) && panal.getPlanInfo() != null
                            && mPlanId.equals(panal.getPlanInfo().planId)) {
                        locate = mRows.size();
                    }
                    mRows.add(new Row(undone, panal));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // With no rows the empty tip is shown, even when the call itself succeeded.
        if (mRows.isEmpty()) {
            PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.dataIsEmpty());
        } else {
            PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.webDataSuccess());
            // Only a positive index scrolls; a match on the first row leaves the scroll position
            // as it is.
            if (locate > 0) {
                mRecyclerView.scrollToPosition(locate);
            }
        }
        if (mListener != null) {
            mListener.onLoadDataSuccess(undoneEntity);
        }
    }

    /**
     * Task pages open through the router's browser module, with the address under the url key.
     */
    private void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
    }

    /**
     * Keeping the course object in each row lets the adapter find where one course's lessons end
     * by comparing references.
     */
    private static class Row {
        final Undone course;
        final Panal plan;

        Row(Undone course, Panal plan) {
            this.course = course;
            this.plan = plan;
        }
    }

    private class PlanAdapter extends RecyclerView.Adapter<PlanHolder> {

        @NonNull
        @Override
        public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same plain LinearLayout, laid out in PlanHolder, so there is a
            // single view type.
            return new PlanHolder(new LinearLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
            Row row = mRows.get(position);
            // A missing course info gives a null name, which hides the heading at any position.
            // The heading test compares Undone references, so two adjacent courses with equal
            // names still get separate headings.
            String courseName = row.course.getOurseInfo() == null ? null : row.course.getOurseInfo().courseName;
            // The course name heads the first lesson of each course only.
            boolean firstOfCourse = position == 0 || mRows.get(position - 1).course != row.course;
            holder.course.setText(courseName);
            holder.course.setVisibility(firstOfCourse && !TextUtils.isEmpty(courseName) ? View.VISIBLE : View.GONE);
            // The lesson line joins the name and the time with two spaces and drops whichever part
            // is empty; with neither part, the line is blank.
            StringBuilder plan = new StringBuilder();
            if (row.plan.getPlanInfo() != null) {
                if (!TextUtils.isEmpty(row.plan.getPlanInfo().planName)) {
                    plan.append(row.plan.getPlanInfo().planName);
                }
                if (!TextUtils.isEmpty(row.plan.getPlanInfo().planTime)) {
                    plan.append("  ").append(row.plan.getPlanInfo().planTime);
                }
            }
            holder.plan.setText(plan);
            // A recycled holder still holds the previous row's task views, so they are removed
            // before the new ones are added.
            holder.tasks.removeAllViews();
            List<ChapterStatusDetailEntity> tasks = row.plan.getCompon();
            if (tasks == null) {
                return;
            }
            for (final ChapterStatusDetailEntity task : tasks) {
                TextView taskView = new TextView(mContext);
                // statusName takes precedence over stateName; when both are empty, only the task
                // name is shown.
                String state = TextUtils.isEmpty(task.getStatusName()) ? task.getStateName() : task.getStatusName();
                taskView.setText(TextUtils.isEmpty(state) ? task.getName() : task.getName() + "  " + state);
                taskView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                taskView.setGravity(Gravity.CENTER_VERTICAL);
                taskView.setPadding(0, XesDensityUtils.dp2px(6), 0, XesDensityUtils.dp2px(6));
                // Only tasks with a non-empty url are red and clickable; the rest are grey and get
                // no click listener, and since each task view is new, no listener is left over
                // from an earlier bind.
                boolean canOpen = !TextUtils.isEmpty(task.getUrl());
                taskView.setTextColor(Color.parseColor(canOpen ? "#FFE02727" : "#FF858C96"));
                if (canOpen) {
                    taskView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl(task.getUrl());
                        }
                    });
                }
                holder.tasks.addView(taskView);
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }

    /**
     * Builds the row: an optional course heading, the lesson line and a vertical container for the
     * task rows, with 16dp padding at the sides and 8dp at the top and bottom.
     */
    private static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView course;
        final TextView plan;
        final LinearLayout tasks;

        PlanHolder(LinearLayout itemView) {
            super(itemView);
            int padding = XesDensityUtils.dp2px(16);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setPadding(padding, padding / 2, padding, padding / 2);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            course = new TextView(itemView.getContext());
            course.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            course.setTextColor(Color.parseColor("#FF858C96"));
            course.setPadding(0, 0, 0, padding / 2);
            itemView.addView(course);
            plan = new TextView(itemView.getContext());
            plan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            plan.setTextColor(Color.parseColor("#FF212831"));
            itemView.addView(plan);
            tasks = new LinearLayout(itemView.getContext());
            tasks.setOrientation(LinearLayout.VERTICAL);
            itemView.addView(tasks);
        }
    }
}
