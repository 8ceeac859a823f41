/*
 * Requests pages of creators for one keyword and search id through SearchResultCreatorViewModel
 * and passes the results to the view. It tracks the last loaded page and a loading flag. The next
 * page is always the last successful page plus one, so a failed page is asked for again on the
 * next call. The page-1 entity is kept so click and show reports can carry its exp tag and trace
 * id. destory clears the view, the activity callback, the context and the view model. After that
 * getMoreData returns at once, and late callbacks reach neither the view nor the activity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

import java.util.List;

/**
 * Pages through the creators found for a keyword (the "more creators" page). Page 1 fills the
 * list, later pages are appended; only one request runs at a time.
 */
public class SearchResultCreatorPresenter implements SearchResultContract.ISearchResultCreatorPresenter {
    private Context mContext;
    private final String keyWord;
    private final String searchId;
    private SearchResultContract.ISearchResultCreatorView view;
    private SearchResultContract.IActivityCallBack iActivityCallBack;
    private SearchResultCreatorViewModel viewModel;
    /**
     * The last page asked for; 0 before the first request.
     */
    private int page;
    /**
     * True from the request until its success or failure callback. Calls made in between are
     * dropped, so the same page is never fetched twice at once.
     */
    private boolean loading;
    /**
     * Set only from page 1; later pages never replace it.
     */
    private SearchResultMergeEntity searchResultMergeEntity;

    public SearchResultCreatorPresenter(Context context, String keyWord, SearchResultContract.ISearchResultCreatorView view,
                                        SearchResultContract.IActivityCallBack iActivityCallBack, String searchId) {
        this.mContext = context;
        this.keyWord = keyWord;
        this.iActivityCallBack = iActivityCallBack;
        this.searchId = searchId;
        this.viewModel = new SearchResultCreatorViewModel(context);
        // setView calls view.setPresenter(this), so the view and the presenter end up pointing at
        // each other.
        setView(view);
    }

    @Override
    public void setView(SearchResultContract.ISearchResultCreatorView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void destory() {
        view = null;
        iActivityCallBack = null;
        mContext = null;
        viewModel = null;
    }

    /**
     * Asks for the next page. The view gets status SearchResultCreatorPager.STATUS_FIRST for page
     * 1, STATUS_MORE for a later page and STATUS_FAIL when a later page fails (a failed page 1 goes
     * to the activity's error view).
     */
    @Override
    public void getMoreData() {
        // A null view model means destory has run.
        if (loading || viewModel == null) {
            return;
        }
        loading = true;
        // page moves forward only on success. If page 2 is loaded and page 3 fails, the next call
        // asks for page 3 again.
        final int requestPage = page + 1;
        viewModel.getMoreCreatorData(keyWord, String.valueOf(requestPage), searchId,
                new SearchResultContract.CreatorViewModelCallBack<SearchResultMergeEntity, SearchResultCreatorEntity.ItemEntity>() {
                    @Override
                    public void dataSuccess(SearchResultMergeEntity entity, List<SearchResultCreatorEntity.ItemEntity> list) {
                        loading = false;
                        page = requestPage;
                        if (iActivityCallBack != null) {
                            // The activity's loading view is hidden after every successful page,
                            // not just the first.
                            iActivityCallBack.hideLoading();
                        }
                        if (requestPage == 1) {
                            searchResultMergeEntity = entity;
                        }
                        if (view != null) {
                            view.addData(entity, list, requestPage == 1 ? SearchResultCreatorPager.STATUS_FIRST : SearchResultCreatorPager.STATUS_MORE);
                        }
                    }

                    @Override
                    public void dataFail() {
                        // A failure without a message reaches the activity as an empty string.
                        onFailure("");
                    }

                    @Override
                    public void dataError(String msg) {
                        onFailure(msg);
                    }

                    private void onFailure(String msg) {
                        loading = false;
                        // A failed page 1 is not sent to the view, so the view's footer is left as
                        // it is and the activity shows the failure instead.
                        if (requestPage == 1) {
                            if (iActivityCallBack != null) {
                                iActivityCallBack.onLoadDataFailure(msg);
                            }
                        } else if (view != null) {
                            view.addData(null, null, SearchResultCreatorPager.STATUS_FAIL);
                        }
                    }
                });
    }

    @Override
    public void clickBack(View v) {
        if (iActivityCallBack != null) {
            iActivityCallBack.clickBack(v);
        }
    }

    /**
     * The row has already opened the creator's page; this reports the click like the merged
     * result page does.
     */
    @Override
    public void clickCreatorItem(View view, String orgCode, String entranceCode, String selectedIndex, String expTag, String contentExpTag) {
        // The expTag, contentExpTag and selectedIndex arguments are not used. The exp tag and
        // trace id come from the page-1 entity, and orgCode fills two slots of the report.
        BuryUtil.click(R.string.click_02_23_002, SearchResultCommonUtils.getSetGradeId(), SearchResultCommonUtils.getCurGradeId(),
                keyWord, orgCode, entranceCode, "", "", keyWord, getExpTag(), orgCode, 2, "", getTraceId(), searchId);
    }

    @Override
    public void buryShowCreatorItem(String keyword, String itemOrgCode, String entranceOrgCode, String position, String abTag, String areaCode, String methodId) {
        // Of the arguments, only itemOrgCode, position and methodId reach the report. The keyword
        // reported is not the one passed in here.
        BuryUtil.show(R.string.show_02_23_002, SearchResultCommonUtils.getSetGradeId(), SearchResultCommonUtils.getCurGradeId(),
                itemOrgCode, getExpTag(), methodId, "", position, getTraceId(), searchId);
    }

    private String getExpTag() {
        // searchResultMergeEntity is still null before page 1 succeeds, and it is passed through
        // as it is.
        return SearchResultCommonUtils.getMergeEntityExpTag(searchResultMergeEntity);
    }

    private String getTraceId() {
        // The trace id is empty until page 1 succeeds.
        return searchResultMergeEntity == null ? "" : searchResultMergeEntity.getTraceId();
    }
}
