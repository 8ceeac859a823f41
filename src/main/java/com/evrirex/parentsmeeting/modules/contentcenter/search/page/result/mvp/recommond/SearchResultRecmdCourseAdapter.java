/*
 * Builds one course card per recommended course and forwards taps to the listener and exposures to
 * the presenter. The list is not cached: getItemCount and every bind read it fresh from the merge
 * entity through getCourseList. So an entity swapped in with setSearchResultMergeEntity is used
 * from the next count or bind on. A null entity, or one without a no-result part, gives zero rows.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

import java.util.List;

/**
 * Courses recommended when a search finds nothing (the no-result part of the merge entity), one
 * course card per row. A tap goes to the listener; each row reports its exposure once it is bound.
 */
public class SearchResultRecmdCourseAdapter extends RecyclerView.Adapter<SearchResultRecmdCourseAdapter.CourseHolder> {
    private final Context mContext;
    /**
     * Not final, since the setter replaces it after construction.
     */
    private SearchResultMergeEntity searchResultMergeEntity;
    private final String keyword;
    private final OnItemClickListener onItemClickListener;
    private final SearchResultContract.ISearchResultRecmdPresenter presenter;

    public SearchResultRecmdCourseAdapter(Context context, SearchResultMergeEntity searchResultMergeEntity, String keyword,
                                          OnItemClickListener onItemClickListener,
                                          SearchResultContract.ISearchResultRecmdPresenter presenter) {
        this.mContext = context;
        this.searchResultMergeEntity = searchResultMergeEntity;
        this.keyword = keyword;
        this.onItemClickListener = onItemClickListener;
        this.presenter = presenter;
    }

    /**
     * Only swaps the entity; the caller refreshes the list.
     */
    public void setSearchResultMergeEntity(SearchResultMergeEntity searchResultMergeEntity) {
        this.searchResultMergeEntity = searchResultMergeEntity;
    }

    private List<CourseListItemEntity> getCourseList() {
        if (searchResultMergeEntity == null || searchResultMergeEntity.getNoResultEntity() == null) {
            return null;
        }
        return searchResultMergeEntity.getNoResultEntity().getCourseList();
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card is built in code from the constructor's context rather than inflated from the
        // parent. Its divider is made transparent so rows show no line between them. Its width
        // matches the list and its height wraps its content.
        CourseCard courseCard = new CourseCard(mContext);
        courseCard.setDividerColorRes(R.color.transparent);
        courseCard.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CourseHolder(courseCard);
    }

    @Override
    public void onBindViewHolder(@NonNull final CourseHolder holder, int position) {
        List<CourseListItemEntity> courseList = getCourseList();
        // Bind reads the list again, so it can be shorter than the count the list last saw if the
        // entity was swapped without a refresh. The row is then left showing what it had before,
        // with its old listeners.
        if (courseList == null || position >= courseList.size()) {
            return;
        }
        CourseListItemEntity course = courseList.get(position);
        holder.courseCard.updateViews(course, position);
        // Listeners are set again on each bind so they capture this holder. They read
        // holder.getAdapterPosition() at tap time rather than the bound position, so moved rows
        // report where they are now. While a row is being removed that value can be
        // RecyclerView.NO_POSITION (-1).
        holder.courseCard.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.courseCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener this returns false, so the long press is not consumed.
                return onItemClickListener != null && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        if (presenter != null) {
            // Runs on every bind, including rebinds of recycled rows as the list scrolls, so one
            // course can be reported more than once. The second argument is always passed empty,
            // and the position goes as text, e.g. "3" for the fourth row.
            presenter.buryShowResultRecmdCourse(keyword, "", course.getCourseName(), course.getCourseId(), String.valueOf(position));
        }
    }

    @Override
    public int getItemCount() {
        List<CourseListItemEntity> courseList = getCourseList();
        return courseList == null ? 0 : courseList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position);
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        final CourseCard courseCard;

        CourseHolder(CourseCard courseCard) {
            super(courseCard);
            this.courseCard = courseCard;
        }
    }
}
