/*
 * Shows a vertical, divider-separated list of recommended courses when a search returns nothing,
 * with a load and error overlay on top. The presenter drives it: it calls showLoading, then either
 * addData with a merge entity or onLoadDataFailure with a tip. addData passes the entity back to
 * the presenter, fills the list and reports the shown course ids and words as an exposure event.
 * Tapping the overlay retries the search with the keyword stored by setKeyWord. initListener uses
 * dataLoadView, which initView assigns, so initView must have run before the constructor reaches
 * initListener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.http.CourseSearchBll;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;

import java.util.List;

/**
 * @Description: 搜索无结果推荐页面
 */
public class NewSearchResultRecmdPager extends BasePager implements SearchResultContract.ISearchResultRecmdView<SearchResultMergeEntity> {

    /**
     * 无结果课程展示列表
     */
    private RecyclerView rcyRecommendCourses;
    /**
     * Created on the first call to setRecommendCourses that gets a non-zero recType; later calls
     * reuse it and only swap in the new entity.
     */
    private SearchResultRecmdCourseAdapter courseAdapter;
    private CourseSearchBll courseSearchBll;
    private SearchResultContract.ISearchResultRecmdPresenter searchResultRecmdPresenter;
    private DataLoadView dataLoadView;
    private String keyword;
    /**
     * Latest entity shown; the item click handler reads it at tap time, so taps resolve against
     * current data rather than the entity the adapter was built with.
     */
    private SearchResultMergeEntity mergeEntity;
    public NewSearchResultRecmdPager(Context context, SearchResultContract.ISearchResultRecmdPresenter searchResultRecmdPresenter) {
        super(context);
        initEvent();
        this.searchResultRecmdPresenter = searchResultRecmdPresenter;
        if(searchResultRecmdPresenter != null){
            searchResultRecmdPresenter.setView(this);
        }
        initData();
        initListener();
    }

    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.page_course_search_no_result_recmd, null);
        rcyRecommendCourses = mView.findViewById(R.id.rcy_course_search_no_result_recommend_courses);
        rcyRecommendCourses.setNestedScrollingEnabled(true);
        // A static field is assigned here, so any footer reading REFRESH_FOOTER_NOTHING afterwards
        // shows this text, not just this page's.
        String footerString = "没有更多课程了";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = footerString;
        dataLoadView = mView.findViewById(R.id.dlv_search_result_merge);
        dataLoadView.setShowLoadingBackground(false);
        return mView;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Retry path: re-runs the search with the last keyword set through setKeyWord, which is
        // null if it was never set.
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                if(searchResultRecmdPresenter != null){
                    searchResultRecmdPresenter.search(keyword);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setPresenter(SearchResultContract.ISearchResultRecmdPresenter presenter) {
        this.searchResultRecmdPresenter = presenter;
    }

    /**
     * After this the retry and item-click handlers skip the presenter, since both check it for
     * null.
     */
    @Override
    public void destory() {
        searchResultRecmdPresenter = null;
        mContext = null;
    }

    @Override
    public void addData(SearchResultMergeEntity t) {
        // hideLoading runs first and makes the list visible; setRecommendCourses then hides it
        // again for recType 0, so swapping these two calls would show an empty list.
        hideLoading();
        mergeEntity = t;
        searchResultRecmdPresenter.setEntity(t);
        setRecommendCourses(t);

        // Joins course ids with commas and no trailing separator; for ids 11, 12 and 13 it builds
        // "11,12,13", and for a missing or empty list it builds "".
        StringBuilder builder = new StringBuilder();
        if (noResultCourseEntityEmpty(t)) {
            for (int i = 0; i < t.getNoResultEntity().getCourseList().size(); i++) {
                CourseListItemEntity course = t.getNoResultEntity().getCourseList().get(i);
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(course.getCourseId());
            }

        }

        StringBuilder builderWords = new StringBuilder();
        if (noResultWordEntityEmpty(t)) {
            for (int i = 0; i < t.getNoResultEntity().getWords().size(); i++) {
                String word = t.getNoResultEntity().getWords().get(i);
                if (i != 0) {
                    builderWords.append(",");
                }
                builderWords.append(word);
            }
        }
        // Exposure event arguments: keyword, joined words, joined course ids and an empty fourth
        // value.
        searchResultRecmdPresenter.buryShowResultNoResultPager(keyword,builderWords.toString(),builder.toString(),"");
    }

    /**
     * Returns true only when the entity, its no-result part and its course list are all present
     * and the list has at least one item, which is the opposite of what the name suggests.
     */
    boolean noResultCourseEntityEmpty(SearchResultMergeEntity t) {
        if (t != null && t.getNoResultEntity() != null
                && t.getNoResultEntity().getCourseList() != null
                && t.getNoResultEntity().getCourseList().size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Same check as above, applied to the word list; true means there are words to join.
     */
    boolean noResultWordEntityEmpty(SearchResultMergeEntity t) {
        if (t != null && t.getNoResultEntity() != null
                && t.getNoResultEntity().getWords() != null
                && t.getNoResultEntity().getWords().size() != 0) {
            return true;
        }
        return false;
    }
    public void setRecommendCourses(SearchResultMergeEntity mergeEntity) {
        setRecommendCourses(mergeEntity, false);
    }
    public void setRecommendCourses(final SearchResultMergeEntity mergeEntity, boolean isRecommend) {
        // The list view exists only after initView, so calls made before that are ignored.
        if (rcyRecommendCourses == null) {
            return;
        }
        // recType 0 means there are no recommended courses to show, so the list is removed from
        // layout and the adapter is left untouched.
        if (mergeEntity.getRecType() == 0) {
            rcyRecommendCourses.setVisibility(View.GONE);
            return;
        }
        rcyRecommendCourses.setVisibility(View.VISIBLE);
        this.mergeEntity = mergeEntity;
        List<CourseListItemEntity> courseEntityList = mergeEntity.getNoResultEntity().getCourseList();
        // The layout manager and divider are set only on this first path, so repeated updates
        // never stack extra decorations.
        if (courseAdapter == null) {
            courseAdapter = new SearchResultRecmdCourseAdapter(mContext, mergeEntity, keyword, new SearchResultRecmdCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {

                    if(searchResultRecmdPresenter != null){
                        SearchResultMergeEntity current = NewSearchResultRecmdPager.this.mergeEntity;
                        // Clamps the position to the last index: with 3 courses, a position of 5
                        // becomes 2, and positions 0 and 1 pass through unchanged.
                        if(position >= (current.getNoResultEntity().getCourseList().size()-1)){
                            position = current.getNoResultEntity().getCourseList().size()-1;
                        }
                        String course_id = current.getNoResultEntity().getCourseList().get(position).getCourseId();
                        searchResultRecmdPresenter.clickItem(v,position,course_id);
                    }

                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            },searchResultRecmdPresenter);
            rcyRecommendCourses.setLayoutManager(new LinearLayoutManager(mContext));
            DividerItemDecoration mDecor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            mDecor.setDrawable(mContext.getResources().getDrawable(R.drawable.shape_divider_h_1dp));
            rcyRecommendCourses.addItemDecoration(mDecor);
            rcyRecommendCourses.setAdapter(courseAdapter);
        } else {
            courseAdapter.setSearchResultMergeEntity(mergeEntity);
            courseAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void setKeyWord(String keyWord) {
        this.keyword = keyWord;
    }

    /**
     * INVISIBLE keeps the list's layout space, so the page does not jump while the loading view is
     * shown over it.
     */
    @Override
    public void showLoading() {
        if(dataLoadView != null){
            dataLoadView.showLoadingView();
            dataLoadView.setVisibility(View.VISIBLE);
        }
        if(rcyRecommendCourses != null){
            rcyRecommendCourses.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        if(dataLoadView != null){
            dataLoadView.hideLoadingView();
            dataLoadView.setVisibility(View.GONE);
        }

        if(rcyRecommendCourses != null){
            rcyRecommendCourses.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error view replaces the loading view, and the list stays hidden until a retry from the
     * overlay produces new data.
     */
    @Override
    public void onLoadDataFailure(String errorTip) {
        hideLoading();
        if(dataLoadView != null){
            dataLoadView.setWebErrorTipResource(errorTip);
            dataLoadView.showErrorView(1, 1);
            dataLoadView.setVisibility(View.VISIBLE);
        }

        if(rcyRecommendCourses != null){
            rcyRecommendCourses.setVisibility(View.INVISIBLE);
        }
    }
}
