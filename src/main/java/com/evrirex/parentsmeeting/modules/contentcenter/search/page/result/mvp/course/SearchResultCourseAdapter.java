/*
 * Shows the course cards of one SearchResultMergeEntity in a RecyclerView, reusing the merge
 * page's CourseViewHolder. The entity is the only data source: item count and binding read its
 * course list, and addList appends to that list in place, leaving the insert notification to the
 * caller. Each time a row is attached to the window, the adapter reports an exposure through the
 * course presenter, so a card scrolled back into view is reported again.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.course;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge.SearchResultMergeAdapter;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

public class SearchResultCourseAdapter extends RecyclerView.Adapter<SearchResultMergeAdapter.CourseViewHolder> {
    Context mContext;
    /**
     * May be null; getListSize and getItemCount then report zero, and addList does nothing.
     */
    SearchResultMergeEntity searchResultMergeEntity;
    SearchResultMergeAdapter.OnItemClickListener onItemClickListener;
    SearchResultContract.ISearchResultCoursePresenter coursePresenter;
    String keyWord;

    public SearchResultCourseAdapter(Context context, SearchResultMergeEntity searchResultMergeEntity, SearchResultMergeAdapter.OnItemClickListener onItemClickListener,
                                     SearchResultContract.ISearchResultCoursePresenter coursePresenter, String keyWord) {
        mContext = context;
        this.searchResultMergeEntity = searchResultMergeEntity;
        this.coursePresenter = coursePresenter;
        this.onItemClickListener = onItemClickListener;
        this.keyWord = keyWord;
    }

    /**
     * Replaces the entity without notifying the RecyclerView; the caller must refresh it.
     */
    public void setSearchResultMergeEntity(SearchResultMergeEntity searchResultMergeEntity) {
        this.searchResultMergeEntity = searchResultMergeEntity;
    }

    public int getListSize() {
        if (searchResultMergeEntity != null && searchResultMergeEntity.getCourseList() != null) {
            return searchResultMergeEntity.getCourseList().size();
        }
        return 0;
    }

    /**
     * Appends to the entity's current course list; the caller reads getListSize before and after
     * this call to get the range for notifyItemRangeInserted.
     */
    public void addList(List<CourseListItemEntity> courseListItemEntities) {
        if (searchResultMergeEntity != null) {
            searchResultMergeEntity.getCourseList().addAll(courseListItemEntities);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SearchResultMergeAdapter.CourseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This list holds only course rows, so the adapter position is the course index.
        int position = holder.getAdapterPosition();
        // NO_POSITION occurs while the holder has no bound position, and the size check guards the
        // get below against a shorter course list.
        if (position != RecyclerView.NO_POSITION && courseEntityNotEmpty(searchResultMergeEntity, position) && this.coursePresenter != null) {
            CourseListItemEntity courseListItemEntity = searchResultMergeEntity.getSearchResultCourseEntity()
                    .getCourseListItemEntities().get(position);
            // The index travels as text, so the third card sends "2". The course id fills the
            // itemOrgCode slot, and the entrance code is left empty.
            this.coursePresenter.buryShowCourse(keyWord, position + "", courseListItemEntity.getCourseId(),
                    "", SearchResultCommonUtils.getMergeEntityExpTag(searchResultMergeEntity), "1");
        }
    }

    /**
     * True only when every link from entity to list is present and the list holds more than
     * position items; for example, position 4 needs at least 5.
     */
    boolean courseEntityNotEmpty(SearchResultMergeEntity searchResultMergeEntity, int position) {
        return searchResultMergeEntity != null
                && searchResultMergeEntity.getSearchResultCourseEntity() != null
                && searchResultMergeEntity.getSearchResultCourseEntity().getCourseListItemEntities() != null
                && searchResultMergeEntity.getSearchResultCourseEntity().getCourseListItemEntities().size() > position;
    }

    @NonNull
    @Override
    public SearchResultMergeAdapter.CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets the same click listener; the last argument is passed as null.
        return SearchResultMergeAdapter.CourseViewHolder.getInstance(mContext, onItemClickListener,null);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultMergeAdapter.CourseViewHolder holder, int position) {
        // The holder receives the whole entity and picks its row by position.
        holder.setEntity(searchResultMergeEntity, position,mContext);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        if (searchResultMergeEntity != null && searchResultMergeEntity.getCourseList() != null) {
            total = searchResultMergeEntity.getCourseList().size();
        }
        return total;
    }
}
