/*
 * Adapter positions are derived from three parts: a header count of 0 or 1, the appended course
 * list, and a trailing "no more" flag. hasMore recomputes that flag from a server total and
 * refreshes only when it changes, while clear resets all three parts. Each change calls
 * notifyDataSetChanged rather than finer notifications.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.GradingEntity;
import com.evrirex.parentsmeeting.modules.xesmall.list.adapter.viewholder.NoMoreViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.mvp.presenter.CourseListPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课列表
 * <p>
 * An optional grading note on top (its link opens the grading explanation), then the course
 * cards (a tap opens the course detail), then a "no more" row once every course the server
 * counts is shown.
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GRADING = 0;
    private static final int TYPE_COURSE = 1;
    private static final int TYPE_NO_MORE = 2;

    private final Context mContext;
    /**
     * Pages are appended in arrival order. getCourseListItems returns this live list, so changes
     * made through it bypass any notify.
     */
    private final List<CourseListItemEntity> mCourses = new ArrayList<>();
    private GradingEntity mGradingEntity;
    private boolean mNoMore;

    /**
     * @param presenter the list page's presenter; the rows need nothing from it
     */
    public CourseListAdapter(Context context, CourseListPresenter presenter) {
        mContext = context;
    }

    public void setGradingEntity(GradingEntity gradingEntity) {
        // Setting or replacing the grading can add or remove the header, shifting every later
        // position by one.
        mGradingEntity = gradingEntity;
        notifyDataSetChanged();
    }

    public GradingEntity getGradingEntity() {
        return mGradingEntity;
    }

    /**
     * A null page appends nothing but still triggers a full refresh.
     */
    public void addListEntity(List<CourseListItemEntity> courses) {
        if (courses != null) {
            mCourses.addAll(courses);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mCourses.clear();
        // The header and the no-more row go too, so the next load starts from an empty list.
        mGradingEntity = null;
        mNoMore = false;
        notifyDataSetChanged();
    }

    public List<CourseListItemEntity> getCourseListItems() {
        return mCourses;
    }

    /**
     * Whether the server has more than is shown; when not, the "no more" row is added.
     */
    public boolean hasMore(int totalCount) {
        // Example: with 10 shown and a total of 25 it returns true. With 25 shown and 25 total it
        // returns false and appends the no-more row. With 0 shown and 0 total there is no row, so
        // an empty list never shows one.
        boolean hasMore = mCourses.size() < totalCount;
        boolean noMore = !hasMore && !mCourses.isEmpty();
        // Only refreshes when the flag actually flips, so repeated calls with the same total cost
        // nothing.
        if (noMore != mNoMore) {
            mNoMore = noMore;
            notifyDataSetChanged();
        }
        return hasMore;
    }

    private int headerCount() {
        // A grading entity with an empty description adds no header, so bindGrading never runs for
        // it.
        return mGradingEntity != null && !TextUtils.isEmpty(mGradingEntity.getDesc()) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mCourses.size() + (mNoMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a header, 3 courses and no-more give 5 rows. Position 0 is grading, positions 1
        // to 3 are courses, and position 4 is the no-more row.
        if (position < headerCount()) {
            return TYPE_GRADING;
        }
        if (position < headerCount() + mCourses.size()) {
            return TYPE_COURSE;
        }
        return TYPE_NO_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GRADING) {
            return new GradingHolder(inflater.inflate(R.layout.item_xesmall_course_list_grading, parent, false));
        }
        if (viewType == TYPE_NO_MORE) {
            return new NoMoreViewHolder(inflater.inflate(R.layout.item_xesmall_course_list_no_more, parent, false));
        }
        CourseCard card = new CourseCard(parent.getContext());
        // Cards are built in code rather than inflated, so the layout params are set here to full
        // width and content height.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CourseHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GradingHolder) {
            bindGrading((GradingHolder) holder);
        } else if (holder instanceof CourseHolder) {
            // The header is subtracted so that row 1 maps to course 0 when a grading note is
            // shown.
            final int index = position - headerCount();
            final CourseListItemEntity course = mCourses.get(index);
            ((CourseHolder) holder).card.updateViews(course, index);
            // The listener is set again on every bind because holders are recycled for other
            // courses.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassInfo classInfo = course.getClassInfo();
                    CourseDetailMallActivity.intentTo(mContext, course.getCourseId(), "",
                            classInfo == null || classInfo.getId() == null ? "" : classInfo.getId(), null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void bindGrading(GradingHolder holder) {
        // The entity is captured at bind time; a later setGradingEntity notifies, so the row is
        // rebound with the new one.
        final GradingEntity grading = mGradingEntity;
        holder.tvGrading.setText(grading.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens only for a non-empty URL and an Activity context; otherwise the
                // tap is just tracked.
                if (!TextUtils.isEmpty(grading.getUrl()) && mContext instanceof Activity) {
                    SchemeUtils.openScheme((Activity) mContext, grading.getUrl());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    static class GradingHolder extends RecyclerView.ViewHolder {
        final TextView tvGrading;

        GradingHolder(View itemView) {
            super(itemView);
            // The grading layout's root view must be a TextView, or this cast throws.
            tvGrading = (TextView) itemView;
        }
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        final CourseCard card;

        CourseHolder(CourseCard card) {
            super(card);
            this.card = card;
        }
    }
}
