/*
 * Builds the course tab of the search results: it inflates a layout with a filter bar and a
 * load-more list, and binds itself to the presenter given at construction. setData either builds a
 * fresh SearchResultCourseAdapter or, for status 2, appends a page to the existing one. It then
 * compares the server total with the list size to decide whether load-more stays enabled. Filter
 * taps and reaching the list end go back to the presenter; destory drops the presenter so later
 * events no longer reach it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge.SearchResultMergeAdapter;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;

import java.util.List;

public class SearchResultCoursePager implements SearchResultContract.ISearchResultCourseView<CourseListItemEntity> {
    private View mView;
    private Context mContext;
    private String keyWord;
    RecyclerView recyclerView;
    TextView tvFilter;
    SmartRefreshLayout smartRefreshLayout;
    private SearchResultCourseAdapter searchResultCourseAdapter;
    SearchResultContract.ISearchResultCoursePresenter presenter;

    public SearchResultCoursePager(Context context, SearchResultContract.ISearchResultCoursePresenter presenter, String keyWord) {
        mContext = context;
        this.presenter = presenter;
        this.keyWord = keyWord;
        // Binding the view first lets the presenter call back into this pager. Views are inflated
        // before listeners are attached because initListener uses them.
        if (presenter != null) {
            presenter.setView(this);
        }
        initView();
        initListener();
    }

    void initView() {
        mView = View.inflate(mContext, R.layout.page_search_result_course, null);
        recyclerView = mView.findViewById(R.id.recyclerview_search_result_course);
        tvFilter = mView.findViewById(R.id.tv_course_search_filter_multi_select_bar);
        smartRefreshLayout = mView.findViewById(R.id.smartrefresh_search_result_course);
    }

    void initListener() {
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null){
                    presenter.clickFilter(v);
                }
                // Stops any fling so the list does not keep moving while the filter opens. The
                // highlight stays until setFilterBarStyle(false) is called through the view
                // interface.
                recyclerView.stopScroll();
                setFilterBarStyle(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pull to refresh is off; only loading more at the list end is active.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (presenter != null){
                    // 2：加载更多
                    presenter.getMoreData(2, null);
                }
            }
        });
    }

    @Override
    public void setFilterBarStyle(boolean hightLight) {
        // true selects the red text and icon; false selects the dark text and gray icon.
        tvFilter.setTextColor(mContext.getResources().getColor(hightLight ? R.color.COLOR_FF5E50 : R.color.COLOR_333333));
        tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, hightLight ? R.drawable.ic_course_filter_red : R.drawable.ic_course_filter_gray, 0);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setData(SearchResultMergeEntity searchResultMergeEntity, List<CourseListItemEntity> list, int status) {
        //如果要加载更多，开始下面的步骤
        if (searchResultCourseAdapter != null && status == 2){
            //获取当前列表的大小
            int startSize = searchResultCourseAdapter.getListSize();
            // A status 2 call with an empty page only ends the load-more spinner and rechecks the
            // total below.
            if (XesEmptyUtils.isNotEmpty(list)){
                searchResultCourseAdapter.addList(list);
                // Notifies only the new rows, so existing rows are not rebound: 20 rows plus a
                // page of 10 inserts 10 items starting at position 20.
                recyclerView.getAdapter().notifyItemRangeInserted(startSize, searchResultCourseAdapter.getListSize() - startSize);
            }
        }else {
            // Any other status, or a first call with no adapter yet, replaces both the adapter and
            // the layout manager and drops the old rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            searchResultCourseAdapter = new SearchResultCourseAdapter(mContext, searchResultMergeEntity,
                    new SearchResultMergeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            if (presenter != null){
                                // Reads from the entity given to this setData call, the same
                                // entity that later pages are appended to through addList.
                                presenter.clickCourseItem(view, searchResultMergeEntity.getCourseList().get(position), position);
                            }
                        }
                    }, presenter,keyWord);
            recyclerView.setAdapter(searchResultCourseAdapter);
        }

        // 判断后台返回的是否有更多课程并做相应的处理
        smartRefreshLayout.finishLoadMore();
        if (searchResultMergeEntity != null && searchResultMergeEntity.getSearchResultCourseEntity() != null) {
            // The adapter always exists at this point. Equal counts, such as total 30 with 30
            // rows, end paging; otherwise the no-more flag is cleared so a further load can run.
            if(searchResultMergeEntity.getSearchResultCourseEntity().getTotal() == searchResultCourseAdapter.getListSize()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                smartRefreshLayout.setNoMoreData(false);
            }
        }
    }

    @Override
    public void finishLoadMore() {
        if (smartRefreshLayout != null){
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setPresenter(SearchResultContract.ISearchResultCoursePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void destory() {
        // Every listener here checks for a null presenter, so after this call filter taps and load
        // more stop reaching it.
        this.presenter = null;
    }
}
