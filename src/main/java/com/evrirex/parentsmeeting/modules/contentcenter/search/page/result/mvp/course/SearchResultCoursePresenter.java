/*
 * Drives the course tab of a search result screen. It keeps the keyword, the current page and a
 * map of chosen filter parameters, and asks SearchResultCourseViewModel for results whenever the
 * list loads, pages or a filter changes. Each request goes through getMoreData, which lets only
 * one request run at a time and sends the parsed result to the view, the activity callback and a
 * lazily built filter pager. Filter clicks and resets edit searchFilterParams and rerun the search
 * from page 1. Many actions also send tracking events that share sort type, grade ids, exp tag,
 * trace id and search id.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.page.CourseMultiFilterPager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseSearchHttpParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.SearchHotWordHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SearchResultCoursePresenter implements SearchResultContract.ISearchResultCoursePresenter {

    SearchResultContract.ISearchResultCourseView mView;
    protected BaseApplication mBaseApplication;
    protected ShareDataManager mShareDataManager;
    protected SearchResultContract.IActivityCallBack iActivityCallBack;

    private DataLoadEntity mDataLoadEntity;
    SearchHotWordHttpManager searchHotWordHttpManager;
    CourseSearchHttpParser courseSearchHttpParser;
    SearchResultCourseViewModel searchResultCourseViewModel;
    SearchResultMergeEntity searchResultMergeEntity;

    /**
     * Page number sent with each request. It starts at 1, is reset to 1 by every request that is
     * not a load-more, and goes up by one for a load-more (loadType 2).
     */
    AtomicInteger atomicPage = new AtomicInteger(1);
    private Object mLock = new Object();
    /**
     * Set while a request is in flight, so a second quick call to getMoreData returns at once.
     * Every success and failure callback below clears it.
     */
    private AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    private CourseMultiFilterPager courseMultiFilterPager;

    /**
     * When the filter popup closes, the filter bar style is recomputed from the current parameters
     * and any loading indicator in the pager is stopped.
     */
    private CourseMultiFilterPager.OnFilterDismissListener onFilterDismissListener = new CourseMultiFilterPager.OnFilterDismissListener() {
        @Override
        public void onPopDismiss() {
            setFilterBar();
            if (courseMultiFilterPager != null) {
                courseMultiFilterPager.stopLoading();
            }
        }
    };

    private CourseMultiFilterPager.OnFilterResetListener onFilterResetListener = new CourseMultiFilterPager.OnFilterResetListener() {
        @Override
        public void onReset() {

            // Only the sort order survives a reset. If no sort was set, the key is put back with a
            // null value; setFilterBar still counts it as the sort key, and getBurySortType treats
            // it as empty.
            String sortType = searchFilterParams.get(SORT_TYPE);
            searchFilterParams.clear();
            searchFilterParams.put(SORT_TYPE, sortType);
            courseMultiFilterPager.startLoading();
            courseMultiFilterPager.scrollTop();
            // Load type 4 is not 2, so getMoreData restarts from page 1 with the reduced
            // parameters.
            searchInternal(4);
            buryClickFilterReset();
        }
    };

    /**
     * Request parameters chosen in the filter, keyed by each item's parameter key name plus the
     * SORT_TYPE key. The whole map is passed to every search request.
     */
    private Map<String, String> searchFilterParams = new HashMap<>();
    private Context mContext;
    private static final String SORT_TYPE = "sortType";

    private CourseMultiFilterPager.OnFilterClickListener onFilterClickListener = new CourseMultiFilterPager.OnFilterClickListener() {

        /**
         * 筛选器点击
         */
        @Override
        public void onClick(OrderFilterItemEntity orderFilterItemEntity, int index) {
            // A checked item sets its key to its id, replacing any earlier value under that key;
            // an unchecked item removes the key, so at most one value per key is kept. The search
            // then reruns from page 1.
            if (null != orderFilterItemEntity) {
                if (orderFilterItemEntity.isChecked()) {
                    searchFilterParams.put(orderFilterItemEntity.getParamKeyName(), orderFilterItemEntity.getId());
                } else {
                    searchFilterParams.remove(orderFilterItemEntity.getParamKeyName());
                }
                courseMultiFilterPager.startLoading();
                searchInternal(4);
            }
        }

        /**
         * 点击确定
         */
        @Override
        public void onSure(List<OrderFilterItemEntity> orderFilterItemEntityList) {
            buryClickFilterConfirm();
        }
    };
    String keyWord;

    private int curLoadType = 3;

    private String TAG = "SearchResultCoursePresenter";
    private Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Passed unchanged to every request and every tracking event.
     */
    private final String searchId;

    public SearchResultCoursePresenter(Context context, String keyWord
            , SearchResultContract.IActivityCallBack iActivityCallBack, String searchId) {
        this.mContext = context;
        searchHotWordHttpManager = new SearchHotWordHttpManager(context);
        courseSearchHttpParser = new CourseSearchHttpParser();
        this.keyWord = keyWord;
        this.iActivityCallBack = iActivityCallBack;
        this.searchId = searchId;
    }


    @Override
    public void clickBack(View view) {
        if (iActivityCallBack != null) {
            iActivityCallBack.clickBack(view);
        }
    }


    /**
     * Builds the filter pager the first time it is needed and wires its three listeners. Both
     * clickFilter and a successful load call this, so whichever runs first creates the pager.
     */
    void createFilterIfEmpty() {
        if (courseMultiFilterPager == null) {
            courseMultiFilterPager = new CourseMultiFilterPager(mContext);
            courseMultiFilterPager.setOnFilterClickListener(onFilterClickListener);
            courseMultiFilterPager.setOnFilterResetListener(onFilterResetListener);
            courseMultiFilterPager.setOnFilterDismissListener(onFilterDismissListener);
        }
    }

    /**
     * 刷新筛选栏样式
     */
    private void setFilterBar() {
        //sortType 不算作筛选条件
        boolean isNoFilter = false;
        // The sort key does not count as a filter. For example {sortType, grade} gives true,
        // {sortType} gives false, {grade} gives true and an empty map gives false. The flag goes
        // to the view to style the bar.
        Set<String> strings = searchFilterParams.keySet();
        if (searchFilterParams.containsKey(SORT_TYPE)) {
            if (strings.size() > 1) {
                isNoFilter = true;
            } else {
                isNoFilter = false;
            }
        } else {
            if (strings.size() > 0) {
                isNoFilter = true;
            } else {
                isNoFilter = false;
            }
        }

        if (null != mView) {
            mView.setFilterBarStyle(isNoFilter);
        }
    }

    /**
     * 筛选器为 reset 按钮添加埋点
     */
    private void buryClickFilterReset() {
        // Element 0 holds the item names and element 1 the matching checked flags, both
        // comma-joined by getFilterStrArr.
        String[] itemNames = getFilterStrArr();
        BuryUtil.click(R.string.click_02_23_009, getBurySortType(), getSetUserGradeId(), getCurUserGradeId(),
                keyWord, itemNames[0], itemNames[1], getMergeEntityExpTag(), getTraceId(), getSearchId());
    }

    /**
     * 点击course筛选按钮
     */
    @Override
    public void clickFilter(View view) {
        // The popup is shown 200 ms later through the view's message queue rather than at once.
        // The runnable checks pager, context and view again because destory may have cleared the
        // context in between.
        createFilterIfEmpty();
        if (null != courseMultiFilterPager && null != view) {
            buryClickFilter("", 0);
            view.postDelayed(new FilterShowRuuable(view), 200);
        }

    }

    private class FilterShowRuuable implements Runnable {
        private View view;

        public FilterShowRuuable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (null != courseMultiFilterPager && null != mContext && null != view) {
                courseMultiFilterPager.show(view, mContext, 70);
            }
        }
    }

    @Override
    public void clickCourseItem(View view, CourseListItemEntity item, int position) {
        // The page reported is the page of the latest request, so an item from page 1 clicked
        // after page 3 has loaded reports 3.
        buryClickCourseItem(keyWord, getSetUserGradeId(), getCurUserGradeId(), atomicPage.get() + "",
                position + "", item.getCourseId(), "1",
                searchResultMergeEntity.getExpTag()
        );

    }

    /**
     * All internal reloads pass no DataLoadEntity.
     */
    private void searchInternal(int loadType) {
        getMoreData(loadType, null);
    }

    /**
     * 点击course模块埋点
     */
    private void buryClickCourseItem(String keyword, String set_grade_id, String cur_grade_id, String curPage, String location, String course_id, String courseType, String expTag) {
        BuryUtil.click(R.string.click_02_92_001, keyword, set_grade_id, cur_grade_id, curPage, location, course_id, courseType, getMergeEntityExpTag()
                , getBurySortType(), getTraceId(), getSearchId());
    }

    /**
     * 筛选器点击埋点
     */
    private void buryClickFilter(String name, int index) {
        BuryUtil.click(R.string.click_02_23_007, getBurySortType(), getSetUserGradeId(), getCurUserGradeId(), keyWord,
                name, index, getMergeEntityExpTag(), getTraceId(), getSearchId());
    }

    /**
     * Grade code stored on the signed-in user's info, unlike getCurUserGradeId, which comes from
     * SearchResultCommonUtils.
     */
    private String getSetUserGradeId() {
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    @Override
    public void getMoreData(int loadType, DataLoadEntity entity) {
        // The view model is created on the first load and reused afterwards; it holds the
        // presenter's http manager and parser.
        if (searchResultCourseViewModel == null) {
            searchResultCourseViewModel = new SearchResultCourseViewModel(searchHotWordHttpManager
                    , courseSearchHttpParser
            );
        }
        // The busy flag is checked and set inside the lock, so two near-simultaneous calls cannot
        // both start a request. The page is updated only after this check, so a rejected call
        // leaves the page unchanged.
        synchronized (mLock) {
            //线程保护逻辑上面无法判断到但是可能存在快速两次触发网络请求,这种采用线程保护一次
            if (atomicBoolean.get()) {
                return;
            } else {
                atomicBoolean.set(true);
            }
            // Example: after page 1 has loaded, a load-more (2) asks for page 2. Any other type,
            // such as 4 from a filter change, asks for page 1 again.
            if (2 == loadType) {
                atomicPage.getAndIncrement();
            } else {
                atomicPage.set(1);
            }
            searchResultCourseViewModel.getSearResult(keyWord, atomicPage.get(),
                    searchFilterParams, entity, getSearchId(), new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objects) {
                            if (iActivityCallBack != null) {
                                iActivityCallBack.hideLoading();
                            }
                            atomicBoolean.set(false);
                            // The first callback argument is the merged result parsed by the view
                            // model. It is kept because later tracking reads its exp tag, trace id
                            // and filter sets.
                            searchResultMergeEntity = (SearchResultMergeEntity) objects[0];
                            createFilterIfEmpty();
                            // Each response's filter sets replace the pager's data, so the filter
                            // options follow the latest result.
                            courseMultiFilterPager.setFilterData(searchResultMergeEntity.getCourseFilterSetEntities(), true, XesDensityUtils.dp2px(10.0F));
                            courseMultiFilterPager.stopLoading();
                            if (null != mView) {
                                // loadType is handed on so the view knows which kind of load
                                // produced this course list.
                                mView.setData(searchResultMergeEntity, searchResultMergeEntity.getCourseList(), loadType);
                            }
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            if (iActivityCallBack != null) {
                                iActivityCallBack.onLoadDataFailure(failMsg);
                            }
                            atomicBoolean.set(false);
                            // Both failure forms reach this once (the three-argument one through
                            // super), so a failed load-more page is asked again next time.
                            if (2 == loadType) {
                                atomicPage.decrementAndGet();
                            }
                            super.onDataFail(errStatus, failMsg);
                            XesToastUtils.showToast(mContext, failMsg);
                            commonHandle();
                        }

                        @Override
                        public void onDataFail(int errStatus, String errmsg, int requestCode) {
                            if (iActivityCallBack != null) {
                                iActivityCallBack.onLoadDataFailure(errmsg);
                            }
                            atomicBoolean.set(false);
                            super.onDataFail(errStatus, errmsg, requestCode);
                            commonHandle();
                        }

                        // Used by both failure paths. It gives the pager a retry action that
                        // restarts the search from page 1, switches the pager to its error state
                        // and ends the view's load-more indicator.
                        void commonHandle() {
                            if (courseMultiFilterPager != null) {
                                courseMultiFilterPager.setRunnableRefresh(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != courseMultiFilterPager) {
                                            courseMultiFilterPager.startLoading();
                                            searchInternal(4);
                                        }
                                    }
                                });
                                courseMultiFilterPager.webError();
                            }


                            // getView is checked as well, so nothing is finished when the view
                            // object exists but holds no view.
                            if (mView != null && mView.getView() != null) {
                                mView.finishLoadMore();
                            }
                        }
                    });

        }

    }


    @Override
    public void setView(SearchResultContract.ISearchResultCourseView iSearchResultCourseView) {
        mView = iSearchResultCourseView;
    }

    /**
     * After this the presenter keeps its filters and page but drops the view, context and activity
     * callback. Callbacks of a request still in flight skip view and activity steps through their
     * null checks. The view model keeps its own reference to the http manager.
     */
    @Override
    public void destory() {
        mView = null;
        mContext = null;
        iActivityCallBack = null;
        searchHotWordHttpManager = null;
    }


    private String getCurUserGradeId() {
        return SearchResultCommonUtils.getCurGradeId();
    }

    /**
     * Returns the chosen sort value, or an empty string when none is set or it is null or empty.
     */
    public String getBurySortType() {
        if (searchFilterParams != null && !TextUtils.isEmpty(searchFilterParams.get(SORT_TYPE))) {
            return searchFilterParams.get(SORT_TYPE);
        }
        return "";
    }

    /**
     * Uses the trace id on the merged result first, then the one on its nested course entity.
     * Returns an empty string before the first successful load or when both are empty.
     */
    public String getTraceId() {
        if (searchResultMergeEntity != null && !TextUtils.isEmpty(searchResultMergeEntity.getTraceId())) {
            return searchResultMergeEntity.getTraceId();
        } else if (searchResultMergeEntity != null && null != searchResultMergeEntity.getSearchResultCourseEntity() &&
                !TextUtils.isEmpty(searchResultMergeEntity.getSearchResultCourseEntity().getTraceId())) {
            return searchResultMergeEntity.getSearchResultCourseEntity().getTraceId();
        }
        return "";
    }

    public String getSearchId() {
        return searchId;
    }

    /**
     * 筛选器点击确定添加埋点
     */
    private void buryClickFilterConfirm() {
        //获取筛选器选中的所有条件
        getFilterStrArr();
        // Nothing is sent when no parameter is set. A map holding only the sort key still sends an
        // event.
        if (searchFilterParams != null && searchFilterParams.size() != 0) {
            Map<String, String> mapHashMap = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject();
            try {
                //添加数据到JSONObject对象里
                for (Object o : searchFilterParams.keySet()) {
                    String key = (String) o;
                    String value = searchFilterParams.get(key);
                    jsonObject.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mapHashMap.put("sort_type", getBurySortType());
            mapHashMap.put("set_grade_id", getSetUserGradeId());
            mapHashMap.put("cur_grade_id", getCurUserGradeId());
            mapHashMap.put("query", keyWord);
            mapHashMap.put("choose_value", jsonObject.toString());
            mapHashMap.put("exp_tag", getMergeEntityExpTag());
            mapHashMap.put("trace_id", getTraceId());
            mapHashMap.put("search_id", getSearchId());
            XrsBury.clickBury4id("click_02_23_008", mapHashMap);
        }
    }

    /**
     * 获取筛选器选中所有条件字符串，用筛选器返回的参数
     */
    private String[] getFilterStrArr() {
        // Walks every item of every filter set from the latest result. Each name and each flag is
        // followed by a comma, with 1 for checked and 2 for unchecked. Example: item A checked and
        // item B unchecked give "A,B," and "1,2,". Before any result arrives, both strings are
        // empty.
        String[] strArr = new String[2];
        StringBuilder strName = new StringBuilder();
        StringBuilder strChecked = new StringBuilder();
        if (searchResultMergeEntity != null &&
                searchResultMergeEntity.getCourseFilterSetEntities() != null) {
            for (CourseFilterSetEntity courseFilterSetEntity : searchResultMergeEntity.getCourseFilterSetEntities()) {
                List<OrderFilterItemEntity> orderFilterItemEntityList = courseFilterSetEntity.getOrderFilterItemEntities();
                if (orderFilterItemEntityList != null) {
                    for (OrderFilterItemEntity orderFilterItemEntity : orderFilterItemEntityList) {
                        strName.append(orderFilterItemEntity.getName()).append(",");
                        strChecked.append(orderFilterItemEntity.isChecked() ? 1 : 2).append(",");
                    }
                }
            }
        }
        strArr[0] = strName.toString();
        strArr[1] = strChecked.toString();
        return strArr;
    }

    /**
     * 获取相关实验标记
     */
    public String getMergeEntityExpTag() {
        return SearchResultCommonUtils.getMergeEntityExpTag(searchResultMergeEntity);
    }

    /**
     * 展示推荐课上报
     */
    @Override
    public void buryShowCourse(String courseId, String location, String courseName, String courseGsId,
                               String courseGradeId, String tagBg) {
        // The page sent is the current request page counter, not the page the course was loaded
        // on.
        BuryUtil.show(R.string.show_02_92_001, getSetUserGradeId(), getCurUserGradeId(),
                courseId, location,
                courseName, atomicPage.get(),
                getMergeEntityExpTag(),
                tagBg,
                getBurySortType(), getTraceId(), getSearchId());

    }

}
