/*
 * A search result page that merges channel, course and recommendation cards into one RecyclerView
 * list. A presenter registered in the constructor runs the search and calls back into addData,
 * showLoading, hideLoading, onLoadDataFailure or onDataIsEmpty. The card list is built only on the
 * first addData after construction or clear, and kept until clear() drops the adapter. Each
 * addData also rebuilds the comma-joined course and creator id strings and reports the shown ids
 * through the presenter. The stored keyword is reused when the user taps retry on the load view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.ISearchIndexCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchCourseBannerEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchRecEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCourseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter.SearchResultAllAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.entity.SearchCardEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：搜索结果合并
 */
public class SearchResultMergePager extends BasePager implements SearchResultContract.ISearchResultMergeView<SearchResultMergeEntity> {
    public List<TemplateEntity> channelList = new ArrayList<>();
    RecyclerView recyMerge;
    SearchResultAllAdapter mergeAdapter;
    SearchResultContract.ISearchResultMergePresenter mPresenter;
    private ISearchIndexCallback iSearchIndex;
    private SearchResultMergeEntity entity;
    private DataLoadView dataLoadView;
    /**
     * Cards handed to the adapter in list order; each card's type number selects its row in the
     * adapter.
     */
    private List<SearchCardEntity> dataList = new ArrayList<>();
    private ViewGroup container;
    private String keyWord;
    LayoutInflater layoutInflater;
    String courseList = new String();
    String creatorList = new String();



    /**
     * Registers this pager as the presenter's view before initData and initListener run, so
     * presenter callbacks can reach it.
     */
    public SearchResultMergePager(Context context, LayoutInflater layoutInflater, ViewGroup container, SearchResultContract.ISearchResultMergePresenter<SearchResultMergePager> presenter) {
        super(context);
        this.container = container;
        this.layoutInflater = layoutInflater;
        this.mPresenter = presenter;
        if (presenter != null) {
            presenter.setView(this);
        }
        initData();
        initListener();
    }

    /**
     * With no inflater or container, initView inflates through LayoutInflater.from(mContext) with
     * a null parent.
     */
    public SearchResultMergePager(Context context, SearchResultContract.ISearchResultMergePresenter<SearchResultMergePager> presenter) {
        super(context);
        this.mPresenter = presenter;
        if (presenter != null) {
            presenter.setView(this);
        }
        initData();
        initListener();
    }

    @Override
    public View initView() {
        if (layoutInflater == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.page_search_result_merge, container, false);
        } else {
            mView = layoutInflater.inflate(R.layout.page_search_result_merge, container, false);
        }
        recyMerge = (RecyclerView) mView.findViewById(R.id.recyclerView_search_result_merge);

        dataLoadView = (DataLoadView) mView.findViewById(R.id.dlv_search_result_merge);
        dataLoadView.setShowLoadingBackground(false);
        return mView;
    }

    @Override
    public void initData() {
        //空的实现，这里不用实现
    }

    @Override
    public void initListener() {
        // Retry taps repeat the search with the stored keyWord, so setKeyWord should be called
        // before a failure can be shown.
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.search(keyWord);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void setPresenter(SearchResultContract.ISearchResultMergePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void destory() {
        // Dropping the presenter makes later retry taps do nothing, because the click handler
        // checks mPresenter for null.
        mPresenter = null;
        iSearchIndex = null;
        mView = null;
    }

    @Override
    public void finishLoadMore() {
        //空的实现
    }

    public void setSearchIndexCallback(ISearchIndexCallback callback) {
        this.iSearchIndex = callback;
    }

    public SearchResultMergeEntity getEntity() {
        return entity;
    }


    @Override
    public void addData(final SearchResultMergeEntity entity, boolean isRefresh) {
        hideLoading();
        creatorList = new String();
        courseList = new String();
        String[] creatorIds ;
        // Creator ids are joined with a trailing comma, for example ids "a" and "b" give "a,b,".
        // Empty or missing creator data gives an empty array and an empty string.
        if (entity == null || entity.getSearchResultCreatorEntity() == null || entity.getSearchResultCreatorEntity().getList() == null || entity.getSearchResultCreatorEntity().getList().size() <= 0) {
            creatorIds = new String[0];
            creatorList = new String();
        } else {
            creatorIds = new String[entity.getSearchResultCreatorEntity().getList().size()];
            for (int i = 0; i < entity.getSearchResultCreatorEntity().getList().size(); i++) {
                creatorIds[i] = entity.getSearchResultCreatorEntity().getList().get(i).getCreatorId();
                creatorList = creatorList + creatorIds[i] + ",";
            }
        }
        String[] courseIds ;
        // Course ids come from getCourseList(), not from the course entity whose items become the
        // cards below.
        if (entity == null || entity.getCourseList() == null || entity.getCourseList().size() == 0) {
            courseIds = new String[0];
        } else {
            courseIds = new String[entity.getCourseList().size()];
            for (int i = 0; i < entity.getCourseList().size(); i++) {
                courseIds[i] = entity.getCourseList().get(i).getCourseId();
                courseList = courseList + courseIds[i] + ",";
            }
        }
        mPresenter.buryShowResultMergePager("", keyWord, courseIds, creatorIds);

        // Once an adapter exists, later calls only refresh the id strings and reporting. The list
        // is rebuilt only after clear() sets mergeAdapter back to null.
        if (mergeAdapter == null) {
            this.entity = entity;
            recyMerge.setLayoutManager(new LinearLayoutManager(mContext));

            SearchResultChannelEntity resultChannelEntity = this.entity.getSearchResultChannelEntity();
            int startIndex = 0;
            // This test and the next one split on whether type is 4, so at most one channel card
            // is added and startIndex ends as 0 or 1. Type 4 also needs a non-empty
            // templateEntities.
            if (hasChannelData(this.entity) && this.entity.getSearchResultChannelEntity().type != 4) {
                startIndex++;
                resultChannelEntity.setCardType(2);
                dataList.add(resultChannelEntity);
            }

            if (hasChannelData(this.entity) && this.entity.getSearchResultChannelEntity().templateEntities != null
                    && this.entity.getSearchResultChannelEntity().templateEntities.size() > 0
                    && this.entity.getSearchResultChannelEntity().type == 4) {
                startIndex++;
                resultChannelEntity.setCardType(9);
                dataList.add(resultChannelEntity);
            }

            int courseCount = 0;
            SearchResultCourseEntity courseEntity = this.entity.getSearchResultCourseEntity();
            // Every course item becomes a card, and courseCount records how many went in, for
            // placing the recommendation card.
            if (courseEntity != null && courseEntity.getCourseListItemEntities() != null && courseEntity.getCourseListItemEntities().size() > 0) {
                int i = 0;
                while (i < courseEntity.getCourseListItemEntities().size()) {
                    courseCount++;
                    CourseListItemEntity item = courseEntity.getCourseListItemEntities().get(i);
                    item.setCardType(1);
                    dataList.add(item);
                    i++;
                }
            }

            // On a tablet that is not in landscape mode, no recommendation card is inserted.
            if (DeviceUtils.isTablet(mContext) && !PadAdaptionGlobalConfig.isLandscapeMode()) {
            } else {
                // 推荐插在频道卡片和最多前两个课程之后
                int addIndex = startIndex + Math.min(courseCount, 2);

                Log.e("%%%%%%", "addData: addIndex is " + addIndex);
                //搜索推荐
                if (this.entity.getSearchRec() != null && this.entity.getSearchRec().getCourseBanner() != null
                        && this.entity.getSearchRec().getCoupon() != null) {
                    SearchRecEntity searchRecItem = this.entity.getSearchRec();
                    searchRecItem.setCardType(6);

                    dataList.add(addIndex, searchRecItem);
                } else if (this.entity.getSearchRec() != null && this.entity.getSearchRec().getCoupon() != null) {
                    SearchRecEntity searchRecItem = this.entity.getSearchRec();
                    searchRecItem.setCardType(7);

                    dataList.add(addIndex, searchRecItem);
                }
            }

            // The card for more courses is a plain SearchCardEntity carrying only its type.
            if (this.entity.getCourseMore() > 0) {
                SearchCardEntity searchCardEntity = new SearchCardEntity();
                searchCardEntity.setCardType(3);
                dataList.add(searchCardEntity);
            }
            if (this.entity.getSearchRec() != null && this.entity.getSearchRec().getWords() != null &&
                    this.entity.getSearchRec().getWords().getList() != null &&
                    this.entity.getSearchRec().getWords().getList().size() > 0) {
                // The words card wraps the words in a new SearchRecEntity. Setting type 8 on it
                // leaves the type 6 or 7 already set on the shared getSearchRec() object
                // unchanged.
                SearchRecEntity searchRec = new SearchRecEntity(this.entity.getSearchRec().getWords(), null, null, null);
                searchRec.setCardType(8);
                dataList.add(searchRec);
            }

            if (this.entity.getSearchRec() != null && this.entity.getSearchRec().getCenterBanner() != null) {
                SearchCourseBannerEntity searchCourseBannerEntity = this.entity.getSearchRec().getCenterBanner();
                searchCourseBannerEntity.setCardType(5);
                dataList.add(searchCourseBannerEntity);
            }

            //到底了
            SearchCardEntity endSearch = new SearchCardEntity();
            endSearch.setCardType(4);
            dataList.add(endSearch);


            // The adapter also receives the presenter, the whole entity and the keyword, along
            // with the built card list.
            mergeAdapter = new SearchResultAllAdapter(mContext, mPresenter, dataList, this.entity, keyWord);
            recyMerge.setAdapter(mergeAdapter);
        }

    }


    /**
     * Returns true when the channel has an id that is neither empty nor "0", or has a non-empty
     * list. For example, id "0" with an empty list returns false, and id "0" with two list items
     * returns true.
     */
    private boolean hasChannelData(SearchResultMergeEntity entity) {
        if (entity == null) {
            return false;
        }
        SearchResultChannelEntity channelEntity = entity.getSearchResultChannelEntity();
        if (channelEntity == null) {
            return false;
        }
        if ((!TextUtils.isEmpty(channelEntity.id)
                && !TextUtils.equals("0", channelEntity.id))
                || ((entity.getSearchResultChannelEntity().list != null && entity.getSearchResultChannelEntity().list.size() > 0))) {
            return true;
        }
        return false;
    }

    /**
     * 是否查看更多老师信息
     */
    private String getMoreTeacher(SearchResultChannelEntity channelEntity) {
        if (channelEntity.type == 3) {
            if (channelEntity.list != null && channelEntity.list.size() > 1) {
                return "1";
            } else {
                return "0";
            }
        }
        return "";
    }

    @Override
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public void showLoading() {
        // INVISIBLE hides the list while keeping its layout space, and the load view shows its
        // spinner in place.
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
        if (recyMerge != null) {
            recyMerge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
        if (recyMerge != null) {
            recyMerge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataFailure(String errorMessage) {
        // hideLoading makes the list visible, so it is hidden again below to leave only the error
        // view showing.
        hideLoading();
        if (dataLoadView != null) {
            // The error message becomes the tip text before the error view is shown.
            dataLoadView.setWebErrorTipResource(errorMessage);
            dataLoadView.showErrorView(1, 1);
        }
        if (recyMerge != null) {
            recyMerge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void clear() {
        // Reset is skipped until the view exists. Otherwise the adapter, entity and cards are
        // dropped, so the next addData builds a fresh list.
        if (recyMerge != null) {
            mergeAdapter = null;
            entity = null;
            recyMerge.setAdapter(null);
            dataList.clear();
        }
    }

    public void onDataIsEmpty(String tip) {
        if (dataLoadView != null) {
            // The empty tip is set before showErrorView(1, 2), the same call addData's failure
            // path makes with 1, 1.
            dataLoadView.setDataIsEmptyTipResource(tip);
            dataLoadView.showErrorView(1, 2);
        }
        if (recyMerge != null) {
            recyMerge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the comma-joined course ids from the latest addData, or an empty string before the
     * first call.
     */
    public String getCourseList() {
        return courseList;
    }

    /**
     * Holds the comma-joined creator ids from the latest addData, with the same trailing comma.
     */
    public String getCreatorList() {
        return creatorList;
    }

    private String getType(int i) {
        String type = "";
        switch (i) {
            case 0:
                break;
            case 1:
                type = "6";
                break;
            case 2:
                type = "7";
                break;
            case 3:
                type = "1";
                break;
            default:
        }
        return type;
    }
}
