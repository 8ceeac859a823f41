/*
 * RecyclerView adapter that lists the creator items held inside a merged search-result entity.
 * Each row is a SearchResultMergeAdapter.CreatorViewHolder, which receives the whole merged entity
 * and a position and binds itself. After binding, the adapter reports the shown item to the
 * creator presenter, if one was given. The item count is the size of the entity's creator list, or
 * 0 when any link in that chain is null. setEntity and addEntity only change the data, so the
 * caller must notify the adapter before RecyclerView redraws.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge.SearchResultMergeAdapter;

import java.util.List;

public class SearchResultCreaorAdapter extends RecyclerView.Adapter<SearchResultMergeAdapter.CreatorViewHolder> {
    Context mContext;
    SearchResultMergeEntity entity;
    SearchResultMergeAdapter.OnItemClickListener creatorItemClickListener;
    String keyWord;
    private SearchResultContract.ISearchResultCreatorPresenter itemSearchResultCreatorPresenter;

    public SearchResultCreaorAdapter(Context mContext, SearchResultMergeEntity entity, SearchResultMergeAdapter.OnItemClickListener creatorItemClickListener, String keyWord, SearchResultContract.ISearchResultCreatorPresenter itemSearchResultCreatorPresenter) {
        this.mContext = mContext;
        this.entity = entity;
        this.itemSearchResultCreatorPresenter = itemSearchResultCreatorPresenter;
        this.creatorItemClickListener = creatorItemClickListener;
        this.keyWord = keyWord;
    }

    public void setEntity(SearchResultMergeEntity entity) {
        this.entity = entity;
    }

    /**
     * Same count as getItemCount, for callers outside RecyclerView.
     */
    public int getListSize() {
        if (entity != null
                && entity.getSearchResultCreatorEntity() != null
                && entity.getSearchResultCreatorEntity().getList() != null) {
            return entity.getSearchResultCreatorEntity().getList().size();
        }
        return 0;
    }

    public void addEntity(List<SearchResultCreatorEntity.ItemEntity> list) {
        // Appends in place to the creator list inside the merged entity, so holders that read that
        // entity see the new items. The entity, its creator entity and the list must all be
        // non-null.
        entity.getSearchResultCreatorEntity().getList().addAll(list);
    }

    @Override
    public SearchResultMergeAdapter.CreatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares the adapter's context, click listener and keyword.
        return SearchResultMergeAdapter.CreatorViewHolder.getInstance(mContext, parent, creatorItemClickListener, keyWord, null);
    }


    /**
     * True only when pos is a valid index. For example, a list of 3 gives true for pos 2 and false
     * for pos 3.
     */
    boolean creatorEntityNotEmpty(SearchResultMergeEntity entity, int pos) {
        return entity != null && entity.getSearchResultCreatorEntity() != null
                && entity.getSearchResultCreatorEntity().getList() != null
                && entity.getSearchResultCreatorEntity().getList().size() > pos;
    }

    @Override
    public void onBindViewHolder(SearchResultMergeAdapter.CreatorViewHolder holder, int position) {
        holder.setEntity(entity, position, mContext);
        // The adapter position can differ from the bound position, or be NO_POSITION while updates
        // are pending. It is checked before it is used as an index.
        int pos = holder.getAdapterPosition();
        if (itemSearchResultCreatorPresenter != null && pos != RecyclerView.NO_POSITION && creatorEntityNotEmpty(entity, pos)) {
            SearchResultCreatorEntity.ItemEntity searchResultCreatorEntity = entity.getSearchResultCreatorEntity().getList().get(pos);
            // The position is reported as a string (2 becomes "2"), with empty strings for status
            // and task name, and type "2".
            itemSearchResultCreatorPresenter.buryShowCreatorItem(keyWord, searchResultCreatorEntity.getCreatorId(), searchResultCreatorEntity.getCreatorName(), pos + "", "", "", "2");
        }
    }

    @Override
    public int getItemCount() {
        if (entity != null
                && entity.getSearchResultCreatorEntity() != null
                && entity.getSearchResultCreatorEntity().getList() != null) {
            return entity.getSearchResultCreatorEntity().getList().size();
        }
        return 0;
    }
}
