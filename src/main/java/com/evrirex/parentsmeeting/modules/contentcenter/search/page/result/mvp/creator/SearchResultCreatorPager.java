/*
 * Builds the "more creators" list view and fills it with the pages the presenter delivers through
 * addData. The constructor inflates the layout, turns off pull-to-refresh and sends each load-more
 * gesture to the presenter's getMoreData. addData either builds a new adapter for the first page
 * or appends rows to the current one. It then decides whether the footer may load again by
 * comparing the adapter's size with the server total. Row taps go back to the presenter with data
 * read from the first page's entity, and destory drops the presenter so later gestures only close
 * the footer.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.item.SearchResultCreaorAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge.SearchResultMergeAdapter;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;

import java.util.List;

/**
 * The list of the "more creators" page: creator rows with load-more at the bottom. Paging stops
 * once the list holds the total the server reported.
 */
public class SearchResultCreatorPager implements SearchResultContract.ISearchResultCreatorView<SearchResultMergeEntity, SearchResultCreatorEntity.ItemEntity> {
    /**
     * Status of addData: the first page, a further page, or a further page that failed.
     */
    public static final int STATUS_FIRST = 1;
    public static final int STATUS_MORE = 2;
    public static final int STATUS_FAIL = 3;

    private final Context mContext;
    private final String keyWord;
    private final View mView;
    private final RecyclerView recyclerView;
    private final SmartRefreshLayout smartRefreshLayout;
    private SearchResultCreaorAdapter adapter;
    private SearchResultContract.ISearchResultCreatorPresenter presenter;
    /**
     * Creator count from the latest entity that carried a creator entity. It stays 0 while
     * unknown, and then only an empty page can end paging.
     */
    private int total;
    /**
     * The first page's entity; later pages are appended into its creator list.
     */
    private SearchResultMergeEntity firstEntity;

    public SearchResultCreatorPager(Context context, SearchResultContract.ISearchResultCreatorPresenter presenter, String keyWord) {
        this.mContext = context;
        this.keyWord = keyWord;
        this.presenter = presenter;
        mView = View.inflate(context, R.layout.page_search_result_creator, null);
        recyclerView = mView.findViewById(R.id.recyclerview_search_result_creator);
        smartRefreshLayout = mView.findViewById(R.id.smartrefresh_search_result_creator);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only load-more is used; the page has no pull-to-refresh.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The presenter is null after destory. Finishing the load here keeps the footer
                // from staying in its loading state with no request behind it.
                if (SearchResultCreatorPager.this.presenter != null) {
                    SearchResultCreatorPager.this.presenter.getMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void addData(SearchResultMergeEntity entity, List<SearchResultCreatorEntity.ItemEntity> list, int status) {
        if (status == STATUS_FAIL) {
            // A failed later page only closes the footer with a failure result. Rows and total
            // stay as they were, so the next load-more asks again.
            smartRefreshLayout.finishLoadMore(false);
            return;
        }
        // When the entity has no creator entity, the total from an earlier page is kept.
        if (entity != null && entity.getSearchResultCreatorEntity() != null) {
            total = entity.getSearchResultCreatorEntity().getTotal();
        }
        // A STATUS_MORE page that arrives while no adapter exists falls to the else branch and
        // builds one, so its rows are still shown.
        if (status == STATUS_MORE && adapter != null) {
            if (list != null && !list.isEmpty()) {
                // Uses the old size as the insert start. For example, 20 rows plus 10 new ones
                // notifies positions 20 to 29 only.
                int start = adapter.getListSize();
                adapter.addEntity(list);
                adapter.notifyItemRangeInserted(start, list.size());
            }
        } else {
            adapter = new SearchResultCreaorAdapter(mContext, entity, new SearchResultMergeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Taps can come before firstEntity is set or after destory; both cases are
                    // ignored.
                    if (presenter == null || firstEntity == null || firstEntity.getSearchResultCreatorEntity() == null) {
                        return;
                    }
                    List<SearchResultCreatorEntity.ItemEntity> items = firstEntity.getSearchResultCreatorEntity().getList();
                    // Positions outside firstEntity's creator list are ignored rather than
                    // throwing.
                    if (items == null || position < 0 || position >= items.size()) {
                        return;
                    }
                    // The entrance code is empty, and the position is passed as its decimal text.
                    presenter.clickCreatorItem(view, items.get(position).getCreatorId(), "", String.valueOf(position),
                            firstEntity.getExpTag(), firstEntity.getContentExpTag());
                }
            }, keyWord, presenter);
            // Assigned right after the adapter is built and before it is attached, so every tap
            // handled by this adapter reads this entity.
            firstEntity = entity;
            recyclerView.setAdapter(adapter);
        }
        // An empty page or a full list ends paging.
        if (list == null || list.isEmpty() || (total > 0 && adapter.getListSize() >= total)) {
            // The adapter is non-null here because both branches above leave one. Example: total
            // 25 with pages of 10 gives sizes 10, 20, 25, and the third page stops paging.
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setPresenter(SearchResultContract.ISearchResultCreatorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void destory() {
        // Only the presenter is cleared; the views and the adapter remain.
        presenter = null;
    }
}
