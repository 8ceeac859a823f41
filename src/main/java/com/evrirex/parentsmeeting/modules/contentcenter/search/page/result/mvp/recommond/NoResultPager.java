/*
 * Builds the no-result page as a two-column grid of mixed rows. Each addData call rebuilds one
 * flat list of NoResultWrapperBean items, each tagged with a numeric type, then hands the list to
 * NoResultAdapter and refreshes it. Blacklisted queries get brand rows and a tag row; other
 * queries get a type 3 row and a suggested-word row. Both then get a type 2 row and one type 1 row
 * per course item when a section exists. Type 1 rows take one column and every other type spans
 * both, and tag taps are forwarded to the presenter's clickNoResultTag.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete.ConcreteCardGridDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse.FocusCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.adapter.NoResultAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.bean.NoResultWrapperBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchblack.SearchBlackTagsAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandEntity;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;

import org.xutils.xutils.common.util.DensityUtil;

public class NoResultPager extends BasePager implements SearchResultContract.ISearchResultRecmdView<SearchResultMergeEntity> {

    /**
     * The same list instance is cleared and refilled on every addData, then passed to the adapter
     * again, so the adapter and this pager share one list.
     */
    private ArrayList<NoResultWrapperBean> mList = new ArrayList<>();
    private NoResultAdapter adapter;
    private RecyclerView recyclerView;
    private DataLoadView dataLoadView;
    private SearchResultContract.ISearchResultRecmdPresenter presenter;

    public NoResultPager(Context context, SearchResultContract.ISearchResultRecmdPresenter searchResultRecmdPresenter) {
        super(context);
        this.presenter = searchResultRecmdPresenter;
        if (searchResultRecmdPresenter != null) {
            searchResultRecmdPresenter.setView(this);
        }
        initData();
        initListener();
    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.content_page_search_no_result, null);
        recyclerView = mView.findViewById(R.id.rcy_course_search_no_result_recommend_courses);
        dataLoadView = mView.findViewById(R.id.dlv_search_result_merge);
        dataLoadView.setShowLoadingBackground(false);
        //设定两列网格布局，课程项占一列，其余占满一行
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        // The lookup reads the adapter, which is only assigned further down; this works because
        // spans are asked for at layout time, after setAdapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                if (type == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ConcreteCardGridDecoration(0, DensityUtil.dip2px(8), 2) {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Full-width rows get no side offsets, so they are not indented like the grid
                // cards are.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                int viewType = adapter.getItemViewType(position);
                if (viewType != 1) {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            }
        });
        // The context is cast to Activity, so this pager must be built with an Activity context or
        // initView throws.
        adapter = new NoResultAdapter((Activity) mContext, new SearchBlackTagsAdapter.OnNoResultTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                presenter.clickNoResultTag(tag);
            }
        });// 设置Adapter
        recyclerView.setAdapter(adapter);

        return mView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(SearchResultContract.ISearchResultRecmdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void destory() {
        presenter = null;
        mContext = null;
    }

    @Override
    public void addData(SearchResultMergeEntity t) {
        hideLoading();
        presenter.setEntity(t);
        // The isBlack value 1 selects the blacklist layout; any other value, including 0, takes
        // the suggestion branch.
        boolean blakcList = t.getIsBlack() == 1;
        mList.clear();

        if (blakcList) {
            SearchResultChannelEntity searchResultChannelEntity = t.getSearchResultChannelEntity();
            // Each template entity is cast to SearchBrandEntity, so every entry here must be one;
            // each gets its own type 6 row that shares the same channel.
            if (searchResultChannelEntity != null && searchResultChannelEntity.templateEntities != null && searchResultChannelEntity.templateEntities.size() > 0) {
                for (int i = 0; i < searchResultChannelEntity.templateEntities.size(); i++) {
                    NoResultWrapperBean wrapperBean = new NoResultWrapperBean();
                    wrapperBean.channel = searchResultChannelEntity;
                    wrapperBean.type = 6;
                    wrapperBean.brandEntity = (SearchBrandEntity) searchResultChannelEntity.templateEntities.get(i);
                    mList.add(wrapperBean);
                }
            }
            if (t.getNoResultRec() != null && t.getNoResultRec().size() > 0) {
                NoResultWrapperBean wrapperBean2 = new NoResultWrapperBean();
                wrapperBean2.tags = t.getNoResultRec();
                wrapperBean2.type = 5;
                mList.add(wrapperBean2);
            }

        } else {
            // The non-blacklist branch always starts with one type 3 row, even when no suggested
            // words follow.
            NoResultWrapperBean wrapperBean = new NoResultWrapperBean();
            wrapperBean.type = 3;
            mList.add(wrapperBean);

            // Every level of the word chain is null-checked, so a partial response simply leaves
            // out the type 7 row.
            if (t.getSearchRec() != null && t.getSearchRec().getWords() != null
                    && t.getSearchRec().getWords().getList() != null && t.getSearchRec().getWords().getList().size() > 0) {
                NoResultWrapperBean wrapperBean2 = new NoResultWrapperBean();
                wrapperBean2.tags = t.getSearchRec().getWords().getList();
                wrapperBean2.type = 7;
                mList.add(wrapperBean2);
            }
        }
        // Course rows are added after either branch, so they always come last in the list.
        FocusCourseSectionEntity sectionEntity = t.getSectionList();
        if (sectionEntity != null && sectionEntity.getItemList() != null && sectionEntity.getItemList().size() > 0) {
            NoResultWrapperBean wrapperBean = new NoResultWrapperBean();
            wrapperBean.type = 2;
            mList.add(wrapperBean);

            // 课程列表起始位置的奇偶
            int courseLeftType = mList.size() % 2;
            for (BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> mItemList : sectionEntity.getItemList()) {
                NoResultWrapperBean wrapperBean2 = new NoResultWrapperBean();
                wrapperBean2.type = 1;
                wrapperBean2.itemListBean = mItemList;
                wrapperBean2.courseLeftType = courseLeftType;
                mList.add(wrapperBean2);
            }

        }
        // Passes the rebuilt list and refreshes everything, because rows of any type may have been
        // added or removed.
        adapter.setData(mList);
        adapter.notifyDataSetChanged();
    }

    /**
     * This page does not use the keyword, so the value is dropped.
     */
    @Override
    public void setKeyWord(String keyWord) {

    }

    /**
     * INVISIBLE keeps the grid's space while the loading view is shown over it.
     */
    @Override
    public void showLoading() {
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
            dataLoadView.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
            dataLoadView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tip is shown in the error view and the grid stays hidden until the next addData calls
     * hideLoading.
     */
    @Override
    public void onLoadDataFailure(String errorTip) {
        hideLoading();
        if (dataLoadView != null) {
            dataLoadView.setWebErrorTipResource(errorTip);
            dataLoadView.showErrorView(1, 1);
            dataLoadView.setVisibility(View.VISIBLE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
}
