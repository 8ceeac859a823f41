/*
 * Runs the merged search-results page: it starts paged keyword searches through
 * SearchResultMergeViewModel and sends each accepted response either to the activity callback
 * (first page) or to the view (later pages). The most recent accepted SearchResultMergeEntity is
 * kept as shared state, and the analytics methods read their trace id, search id, experiment tag,
 * channel id and source ids from it. A page counter and a generation counter together decide which
 * page to request next and which responses are still current. setView should be called before
 * search so loading, keyword and clearing reach the view; after destory the view is gone and
 * results are no longer shown.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseSearchHttpParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.SearchHotWordHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultSourceEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SearchResultMergePresenter implements SearchResultContract.ISearchResultMergePresenter<SearchResultMergePager> {
    private Context mContext;
    SearchHotWordHttpManager searchHotWordHttpManager;
    CourseSearchHttpParser courseSearchHttpParser;
    SearchResultMergeViewModel viewModel;
    SearchResultContract.ISearchResultMergeView mView;
    /**
     * Keyword of the current search, reused as the query field of every analytics event.
     */
    String keyWord;
    /**
     * Keyword of the last search whose response was accepted; a differing keyword forces a restart
     * from page 1.
     */
    String lastKeyWord;
    /**
     * Number of the next page to request; it starts at 1 and is advanced only by an accepted
     * successful response.
     */
    AtomicInteger page = new AtomicInteger(1);
    /**
     * Increased each time the page counter is reset, so responses to an earlier search are ignored.
     */
    AtomicInteger searchGeneration = new AtomicInteger(0);
    String searchId;
    protected BaseApplication mBaseApplication;
    protected ShareDataManager mShareDataManager;
    /**
     * Latest accepted response; null until the first success, and the getters below fall back to
     * "" while it is null.
     */
    SearchResultMergeEntity searchResultMergeEntity;
    private SearchResultContract.ISearchResultFragmentCallBack activityCallBack;

    public SearchResultMergePresenter(Context context, String keyWord, SearchResultContract.ISearchResultFragmentCallBack activityCallBack) {
        mContext = context;
        this.activityCallBack = activityCallBack;
        searchHotWordHttpManager = new SearchHotWordHttpManager(context);
        courseSearchHttpParser = new CourseSearchHttpParser();
        this.keyWord = keyWord;
    }


    @Override
    public void setView(SearchResultContract.ISearchResultMergeView iSearchResultMergeView) {
        mView = iSearchResultMergeView;
    }


    /**
     * Drops the context, view and HTTP helpers; the callbacks check mView for null, so a response
     * arriving later is not shown.
     */
    @Override
    public void destory() {
        mContext = null;
        mView = null;
        searchHotWordHttpManager = null;
        courseSearchHttpParser = null;
    }

    public void click() {

    }

    @Override
    public void search(String keyword, final boolean showLoading) {
        search(keyword, showLoading, false);
    }

    @Override
    public void search(String keyword, final boolean showLoading, final boolean fromRefresh) {
        // The view model is created lazily on the first search and reused afterwards, so it keeps
        // the HTTP helpers passed in at that moment.
        if (viewModel == null) {
            viewModel = new SearchResultMergeViewModel(searchHotWordHttpManager, courseSearchHttpParser);
        }
        if (mView != null) {
            if (showLoading) {
                mView.showLoading();
            }
            mView.setKeyWord(keyword);
        }
        // a new keyword or a fresh search starts again from the first page
        if (keyword != null && !keyword.equals(lastKeyWord) || !fromRefresh) {
            page.set(1);
            // Bumping the generation makes any response still in flight for the old page sequence
            // fail the check in the callbacks below.
            searchGeneration.incrementAndGet();
            if (mView != null) {
                mView.clear();
            }
        }
        keyWord = keyword;
        int p = page.get();
        // Captured per request so the callbacks can tell whether a newer search has started since
        // this one was sent.
        final int generation = searchGeneration.get();
        String requestSearchId = getSearchId();
        // The first page is requested with an empty search id; later pages reuse the id from the
        // previous response so the server can continue the same result set.
        if (p == 1) {
            requestSearchId = "";
        }
        viewModel.getSearResult(keyword, p + "", requestSearchId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // Stale responses are dropped without touching the page counter or the stored
                // entity.
                if (generation != searchGeneration.get()) {
                    return;
                }
                searchResultMergeEntity = (SearchResultMergeEntity) objData[0];
                lastKeyWord = keyword;
                // The first page goes to the activity, which receives the whole entity; later
                // pages are appended to the view.
                if (page.get() == 1 && activityCallBack != null) {
                    // When a section has no items but more data is reported, its "more" flag is
                    // cleared before handing over, e.g. creatorNum 0 and creatorMoreDataNum 3
                    // gives creatorMore 0.
                    if (null != searchResultMergeEntity && searchResultMergeEntity.getCreatorNum() == 0 && searchResultMergeEntity.getCreatorMoreDataNum() > 0) {
                        searchResultMergeEntity.setCreatorMore(0);
                    }
                    if (null != searchResultMergeEntity && searchResultMergeEntity.getCourseNum() == 0 && searchResultMergeEntity.getCourseMoreDataNum() > 0) {
                        searchResultMergeEntity.setCourseMore(0);
                    }
                    activityCallBack.getData(searchResultMergeEntity, fromRefresh);
                } else {
                    if (mView != null) {
                        mView.hideLoading();
                        // Later pages are only appended when recType is 0; other types still
                        // advance the page counter below.
                        if (searchResultMergeEntity.getRecType() == 0) {
                            mView.addData(searchResultMergeEntity, fromRefresh);
                        }
                    }
                }
                // Incremented only after an accepted success, so a failed page is requested again
                // with the same number on the next load.
                page.getAndIncrement();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                if (generation != searchGeneration.get()) {
                    return;
                }
                // Failures follow the same split as successes: the first page reports to the
                // activity, while later pages stop the load-more indicator and report to the view.
                if (page.get() == 1 && activityCallBack != null) {
                    activityCallBack.onLoadDataFailure(failMsg);
                } else {
                    if (mView != null) {
                        mView.finishLoadMore();
                        mView.onLoadDataFailure(failMsg);
                    }
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int errCode) {
                // Same routing as the two-argument variant, after the base class handling runs
                // first.
                super.onDataFail(errStatus, failMsg, errCode);
                if (generation != searchGeneration.get()) {
                    return;
                }
                if (page.get() == 1 && activityCallBack != null) {
                    activityCallBack.onLoadDataFailure(failMsg);
                } else {
                    if (mView != null) {
                        mView.finishLoadMore();
                        mView.onLoadDataFailure(failMsg);
                    }
                }
            }
        });
    }

    @Override
    public void search(String keyword) {
        search(keyword, true);
    }

    @Override
    public void clickCreatorItem(View view, String creatorId, String curCreatorGradeId, String curCreatorGradeName, String creatorType, String creatorTag) {
        buryClickTeacherItem(creatorId, curCreatorGradeId, curCreatorGradeName, creatorType, creatorTag);
    }

    @Override
    public void clickCourseItem(View view, String courseId, String courseGradeId, String courseGradeName) {
        buryClickCourseItem(courseId, courseGradeId, courseGradeName);
    }

    public void setActivityCallBack(SearchResultContract.ISearchResultFragmentCallBack callBack) {
        activityCallBack = callBack;
    }

    private void buryClickCourseItem(String courseId, String courseGradeId, String courseGradeName) {
        // Sets the course source id as common analytics data before the click event is sent, so
        // the event carries it.
        UmsAgent.setCommonData(ContextManager.getContext(), getCourseSourceId(), "", "", "");
        BuryUtil.click(R.string.click_02_23_001, "", getSetUserGradeId(), getCurUserGradeId(),
                keyWord, courseId, courseGradeId, "1", getMergeEntityExpTag(), searchResultMergeEntity.getRequestId(), 1, getTraceId(), getSearchId());
    }


    private void buryClickTeacherItem(String creatorId, String courseId, String courseName, String courseType, String creatorTag) {
        UmsAgent.setCommonData(ContextManager.getContext(), getCreatorSourceId(), "", "", "");
        BuryUtil.click(R.string.click_02_23_002, getSetUserGradeId(), getCurUserGradeId(),
                keyWord, creatorId, courseId, courseName, courseType, keyWord,
                getMergeEntityExpTag(), creatorId, 2, creatorTag, getTraceId(), getSearchId());
    }

    @Override
    public void clickFllowItem(View view, int pageNum, String teacherOrgId, String teacherOrgName, String type) {
        // page is the AtomicInteger itself, so its current value, the next page to load, is sent
        // as the card group; the caller's pageNum becomes the result order.
        buryClickFollowItem(getSetUserGradeId(), getCurUserGradeId(), keyWord, "", "" + pageNum, page + "", type, teacherOrgName, teacherOrgId);
    }

    @Override
    public void clickCourseOutlineItem(View view, String courseId, int pageNum, String[] tagTitle) {
        buryClickCourseOutline(getSetUserGradeId(), getCurUserGradeId(), courseId, keyWord, getMergeEntityExpTag(), "1", tagTitle, "" + pageNum);
    }


    @Override
    public void buryChannelCreatorClick(String ordId) {
        UmsAgent.setCommonData(ContextManager.getContext(), getChannelSourceId(), "", "", "");
        BuryUtil.click(R.string.click_02_95_001, ordId, getTraceId(), getSearchId(), keyWord);
    }

    @Override
    public void buryChannelCourseClick(String courseId, String courseName) {
        UmsAgent.setCommonData(ContextManager.getContext(), getChannelSourceId(), "", "", "");
        BuryUtil.click(R.string.click_02_95_003, courseId, courseName, getTraceId(), getSearchId(), keyWord);
    }

    @Override
    public void buryChannelVideoClick(String videoId, String videoName) {
        UmsAgent.setCommonData(ContextManager.getContext(), getChannelSourceId(), "", "", "");
        BuryUtil.click(R.string.click_02_95_004, videoId, videoName, getTraceId(), getSearchId());
    }

    @Override
    public void buryChannelPackageClick(String packageId, String packageName) {
        UmsAgent.setCommonData(ContextManager.getContext(), getChannelSourceId(), "", "", "");
        BuryUtil.click(R.string.click_02_95_002, packageId, getTraceId(), getSearchId(), keyWord, packageName);
    }

    @Override
    public void buryChannelMoreClick(String moreType, String module) {
        BuryUtil.click(R.string.click_02_95_005, getCurUserGradeId(), keyWord, getSetUserGradeId(), moreType, getTraceId(), getSearchId(), "", module);
    }

    @Override
    public void buryShowResultCoursePager(String courseId, String courseGradeId, String courseGradeName, String courseType, String courseTag, String itemPosition) {
        BuryUtil.show(R.string.show_02_23_001, courseId, getSetUserGradeId(), getCurUserGradeId(),
                courseGradeId, keyWord, courseType, getMergeEntityExpTag(), itemPosition, getTraceId(), getSearchId());
    }

    @Override
    public void buryShowResultFindPager(String courseId, String courseGradeId, String courseGradeName, String courseType, String courseTag, String creatorMore, String module) {
        // page.get() here is the next page to request, which after n accepted loads is n + 1.
        BuryUtil.show(R.string.show_02_23_016, getCurUserGradeId(), courseId, courseGradeId, page.get(), getMergeEntityExpTag(),
                getSetUserGradeId(), courseTag, creatorMore, module, getTraceId(), getSearchId());
    }

    @Override
    public void buryShowResultCreatorPager(String curCreatorGradeId, String curCreatorGradeName, String creatorId, String creatorName, String creatorType, String tag, String index) {
        BuryUtil.show(R.string.show_02_23_002, getSetUserGradeId(), getCurUserGradeId(), creatorId,
                getMergeEntityExpTag(), creatorType, curCreatorGradeId, index, getTraceId(), getSearchId());
    }

    @Override
    public void buryShowResultMergePager(String courseId, String gradeId, String[] courseIds, String[] creatorIds) {
        BuryUtil.show(R.string.show_02_23_015, getSetUserGradeId(), getCurUserGradeId(), gradeId, getMergeEntityExpTag(), getTraceId(), getSearchId());
    }

    @Override
    public void buryShowSearchSubject(String mold, String categoryId) {
        // Builds the event fields by hand; type_special is added only when mold is "4".
        Map<String, String> datas = new HashMap<>();
        datas.put("search_special", mold);
        datas.put("trace_id", getTraceId());
        datas.put("search_id", getSearchId());
        if (TextUtils.equals("4", mold)) {
            datas.put("type_special", categoryId);
        }
        XrsBury.showBury4id("show_02_23_018", datas);
    }
    @Override
    public void buryShowSearchSubject(String mold, String categoryId,String isLearn) {
        Map<String, String> datas = new HashMap<>();
        datas.put("search_special", mold);
        datas.put("trace_id", getTraceId());
        datas.put("search_id", getSearchId());
        if (TextUtils.equals("4", mold)) {
            datas.put("type_special", categoryId);
        }
        // more_teacher is added only for a non-empty isLearn, otherwise this matches the
        // two-argument version.
        if (!TextUtils.isEmpty(isLearn)){
            datas.put("more_teacher",isLearn);
        }
        XrsBury.showBury4id("show_02_23_018", datas);
    }
    @Override
    public void buryShowSearchChannelBrand(String mold) {
        Map<String, String> datas = new HashMap<>();
        datas.put("search_channelid", getChannelId());
        datas.put("mold", mold);
        datas.put("cur_grade_id", getCurUserGradeId());
        datas.put("query", keyWord);
        datas.put("exp_tag", getMergeEntityExpTag());
        XrsBury.showBury4id(mContext.getString(R.string.show_02_95_006), datas);
    }

    @Override
    public void buryClickLoadMore() {
    }

    @Override
    public void buryTypeCreatorClick(String creatorId) {
        Map<String, String> datas = new HashMap<>();
        datas.put("creator_id", creatorId);
        datas.put("query", keyWord);
        XrsBury.clickBury4id(mContext.getString(R.string.click_02_95_008), datas);
    }

    @Override
    public void buryChannelBrandClick(String type) {
        Map<String, String> mBury = new HashMap<>();
        mBury.put("mold", type);
        mBury.put("cur_grade_id", getCurUserGradeId());
        mBury.put("query", keyWord);
        mBury.put("search_channelid", getChannelId());
        mBury.put("exp_tag", getMergeEntityExpTag());
        XrsBury.clickBury4id(mContext.getString(R.string.click_02_95_006), mBury);
        // An extra event with no fields is sent when the current response is flagged with isBlack
        // equal to 1.
        if (getIsBlack()) {
            XrsBury.clickBury4id(mContext.getString(R.string.click_M8lh9Epr), new HashMap<String, String>());
        }
    }

    @Override
    public void buryTitleMoreShow(String moreId, String type) {
        Map<String, String> mBury = new HashMap<>();
        mBury.put("cur_grade_id", getCurUserGradeId());
        mBury.put("query", keyWord);
        mBury.put("set_grade_id", getSetUserGradeId());
        mBury.put("more_type", moreId);
        mBury.put("position", type);
        mBury.put("exp_tag", getMergeEntityExpTag());
        XrsBury.clickBury4id(mContext.getString(R.string.show_02_95_005), mBury);
    }

    public void buryPvResultPageStart(Class pageClass) {
        XrsBury.onFragmentPvStart(pageClass);
    }

    /**
     * Collects the page-view fields into JSON and sends them when the fragment's page view ends.
     */
    public void buryPvResultPageEnd(Class pageClass, String sortType, String query, String chooseOption, String chooseList, String courseList, String teacherList, String detailedSelectionList, String operationDataList, String searchRequestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            String setGradeId = getSetUserGradeId();
            jsonObject.put("sort_type", sortType);
            // A null set grade id is sent as an empty string.
            jsonObject.put("set_grade_id", setGradeId == null ? "" : setGradeId);
            jsonObject.put("cur_grade_id", getCurUserGradeId());
            jsonObject.put("query", query);
            jsonObject.put("choose_option", chooseOption);
            jsonObject.put("choose_list", chooseList);
            jsonObject.put("course_list", courseList);
            jsonObject.put("teacher_list", teacherList);
            jsonObject.put("detailed_selection_list", detailedSelectionList);
            jsonObject.put("operation_data_list", operationDataList);
            jsonObject.put("search_request_id", searchRequestId);
            jsonObject.put("exp_tag", getMergeEntityExpTag());
            jsonObject.put("trace_id", getTraceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        XrsBury.onFragmentPvEnd(pageClass, jsonObject.toString());
    }

    void buryClickCourseOutline(String setGradeId, String curGradeId, String courseId, String query, String searchId, String resultOrder, String[] tagTitle, String itemPosition) {
        String tagArray = "";
        // Joins the tags with a trailing comma, e.g. ["math","live"] becomes "math,live,"; a null
        // array gives "".
        for (int i = 0; tagTitle != null && i < tagTitle.length; i++) {
            tagArray += tagTitle[i] + ",";
        }
        BuryUtil.click(R.string.click_02_23_017, setGradeId, curGradeId, courseId, query, getMergeEntityExpTag(), resultOrder, tagArray, itemPosition, getTraceId(), getSearchId());
    }

    void buryClickFollowItem(String setGradeId, String curGradeId, String query, String searchId, String resultOrder, String cardGroup, String type, String teacherOrgName, String teacherOrgId) {
        UmsAgent.setCommonData(ContextManager.getContext(), getContentSourceId(), "", "", "");
        BuryUtil.click(R.string.click_02_23_016, setGradeId, curGradeId, query, getMergeEntityExpTag(), resultOrder, cardGroup, type, teacherOrgName, teacherOrgId, getTraceId(), getSearchId());
    }

    void buryShowFollowItem(String setGradeId, String curGradeId, String query, String searchId, String resultOrder, String cardGroup, String type, String teacherOrgName, String teacherOrgId) {
        BuryUtil.click(R.string.show_02_23_016, setGradeId, curGradeId, query, searchId, getMergeEntityExpTag(), cardGroup, type, teacherOrgName, teacherOrgId, getTraceId(), getSearchId());
    }

    private String getCurUserGradeId() {
        return SearchResultCommonUtils.getCurGradeId();
    }

    private String getSetUserGradeId() {
        // The grade the user set in their own profile, as opposed to the current grade from
        // SearchResultCommonUtils.
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }


    public String getMergeEntityExpTag() {
        return SearchResultCommonUtils.getMergeEntityExpTag(searchResultMergeEntity);
    }


    public boolean getIsBlack() {
        // Only an isBlack value of 1 counts; with no response yet this is false.
        return searchResultMergeEntity != null && searchResultMergeEntity.getIsBlack() == 1;
    }

    /**
     * Returns the channel entity's id from the latest response, or "" when either the response or
     * its channel part is missing.
     */
    public String getChannelId() {
        if (searchResultMergeEntity != null && searchResultMergeEntity.getSearchResultChannelEntity() != null) {
            return searchResultMergeEntity.getSearchResultChannelEntity().id;
        }
        return "";
    }

    public String getTraceId() {
        String traceId = "";
        if (searchResultMergeEntity != null) {
            traceId = searchResultMergeEntity.getTraceId();
        }
        return traceId;
    }

    /**
     * The search id from the latest accepted response; search() also passes it along with page
     * requests after the first.
     */
    public String getSearchId() {
        String searchId = "";
        if (searchResultMergeEntity != null) {
            searchId = searchResultMergeEntity.getSearchid();
        }
        return searchId;
    }

    /**
     * Each source-id getter returns "" unless the latest response has a source entity whose
     * matching field is non-empty.
     */
    public String getCreatorSourceId() {
        String sourceId = "";
        if (searchResultMergeEntity != null) {
            SearchResultSourceEntity entity = searchResultMergeEntity.getSearchResultSourceEntity();
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.creatorSourceId)) {
                    sourceId = entity.creatorSourceId;
                }
            }
        }
        return sourceId;
    }

    public String getChannelSourceId() {
        String sourceId = "";
        if (searchResultMergeEntity != null) {
            SearchResultSourceEntity entity = searchResultMergeEntity.getSearchResultSourceEntity();
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.channelSourceId)) {
                    sourceId = entity.channelSourceId;
                }
            }
        }
        return sourceId;
    }


    public String getCourseSourceId() {
        String sourceId = "";
        if (searchResultMergeEntity != null) {
            SearchResultSourceEntity entity = searchResultMergeEntity.getSearchResultSourceEntity();
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.courseSourceId)) {
                    sourceId = entity.courseSourceId;
                }
            }
        }
        return sourceId;
    }

    public String getContentSourceId() {
        String sourceId = "";
        if (searchResultMergeEntity != null) {
            SearchResultSourceEntity entity = searchResultMergeEntity.getSearchResultSourceEntity();
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.contentSourceId)) {
                    sourceId = entity.contentSourceId;
                }
            }
        }
        return sourceId;
    }
}
