/*
 * Handles taps on the "more" row of merged search results. It first sends an analytics click event
 * for the creator or course section, then opens the search result list module with the keyword,
 * filter type and search id. The trace id, search id and experiment tag all come from the merge
 * entity given at construction. Trace id and search id fall back to "" when that entity is null.
 * The view attaches itself through setView, and destory drops the context and view, neither of
 * which click uses.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

public class ItemSearchResultMorePresenter implements SearchResultContract.ISearchResultMorePresenter {
    private SearchResultMergeEntity searchResultMergeEntity;
    Context mContext;
    SearchResultContract.ISearchResultMorePager morePager;
    private String keyWord;
    protected BaseApplication mBaseApplication;
    protected ShareDataManager mShareDataManager;

    public ItemSearchResultMorePresenter(Context context, String keyWord, SearchResultMergeEntity searchResultMergeEntity) {
        this.mContext = context;
        this.keyWord = keyWord;
        this.searchResultMergeEntity = searchResultMergeEntity;
    }

    @Override
    public void click(View view,int type) {
        Bundle bundle = new Bundle();
        // Type 1 sends the creator event and type 2 the course event; any other type sends no
        // event but still navigates.
        if (type == 1) {
            //Arms:创作者更多按钮
            buryClickCreatorMore(keyWord,getMergeEntityExpTag(), "", "", getSetUserGradeId(),
                    getCurUserGradeId());
        } else if (type == 2) {
            //Arms：课程更多按钮
           buryClickCourseMore(keyWord,"",getSetUserGradeId(), getCurUserGradeId(), getMergeEntityExpTag());
        }
        // These three bundle keys are what the list module receives; result_filter carries the
        // same 1 or 2 type that chose the event above.
        bundle.putString("keyword", keyWord);
        bundle.putInt("result_filter", type);
        bundle.putString("key_search_id", getSearchId());
        EvriRexRouter.startModule("/contentcenter/searchResultList/xrsmodule", bundle);


    }
    public  String getMergeEntityExpTag(){
        return SearchResultCommonUtils.getMergeEntityExpTag(searchResultMergeEntity);
    }
    @Override
    public void setView(SearchResultContract.ISearchResultMorePager iSearchResultCourseMorePager) {
        this.morePager = iSearchResultCourseMorePager;
    }

    @Override
    public void destory() {
        mContext = null;
        morePager = null;
    }
    public String getTraceId(){
        return searchResultMergeEntity != null ? searchResultMergeEntity.getTraceId() : "";
    }
    public String getSearchId(){
        return searchResultMergeEntity != null ? searchResultMergeEntity.getSearchid() : "";
    }
    void buryClickCreatorMore(String keyWord, String contentSource, String positionSource, String moduleSource, String setUserGradeId, String curUserGradeId) {
        // The creator event's string resource id leads, followed by the keyword, content source
        // and both grade ids, with the trace id and search id appended last.
        BuryUtil.click(R.string.click_02_23_013, keyWord, contentSource, setUserGradeId, curUserGradeId, getTraceId(), getSearchId());
    }

    void buryClickCourseMore(String keyWord, String authorId, String setUserGradeId, String curUserGradeId,
                             String reType) {
        // The course event puts reType after the two grade ids; click passes the experiment tag in
        // that slot.
        BuryUtil.click(R.string.click_02_23_014, keyWord, setUserGradeId, curUserGradeId, reType, getTraceId(), getSearchId());
    }

    private String getSetUserGradeId() {
        // Grade code from the logged-in user's profile, sent alongside the current grade from the
        // common utils so both can be compared in analytics.
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    private String getCurUserGradeId() {
        return SearchResultCommonUtils.getCurGradeId();
    }
}
