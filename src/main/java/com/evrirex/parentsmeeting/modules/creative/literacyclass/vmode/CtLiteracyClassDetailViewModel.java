/*
 * Loads the course detail screen and pages its comment list, and also fetches chapter section
 * details and a section's play data. On creation, the first page requests the main endpoint and is
 * parsed as head data. handCustomSuccessResult then clears isCreateLoad, so getUrl,
 * getLoadDataClass and initHttpParams switch every later request to the comment endpoint,
 * including page one after a tab change. Until initParams runs, param is a freshly constructed
 * CtLiteracyJsonParam and curPlanId is null. Section results and errors go out through their own
 * single events, and comment page states are posted as maps on the comment UI live data.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.vmode;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper.LoadWrapperUIHelper;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtMVVMPageViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtSingleLiveEvent;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtContextUtil;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CommentListReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterSectionsDetailReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.CommentLoadWrapperUIHelper;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.CtLiteracyCommentUiChangeLiveData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.store.CtLiteracyApiEndPoint;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.store.CtLiteracyDetailDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 课程详情数据viewModel
 */
public class CtLiteracyClassDetailViewModel extends CtLoadViewModel<CtLiteracyDetailDataStore, CtLiteracyDetailReturnData> {
    /**
     * Sort type used until a comment tab change sets another one; it is sent as the string "1" in
     * the sortType field.
     */
    public static final int DEFAULT_COMMENT_SORT_TYPE = 1;
    /**
     * Page size sent as limit on both the head and comment requests, and copied into each result's
     * page count.
     */
    public static final int PAGE_COMMENT_COUNT_LIMIT = 20;
    /**
     * Passed to loadData as the load source when a comment tab change triggers the reload.
     */
    public static final int LOAD_DATA_FROM_COMMENT_TAB_CHANGE = 0x4;
    private int sortType = DEFAULT_COMMENT_SORT_TYPE;
    /**
     * Stays true until the first result is handled, so while it is true and on the first page,
     * requests go to the main endpoint and are parsed as head data.
     */
    private boolean isCreateLoad = true;
    /**
     * Receives parsed chapter section details, while sectionsDetailError receives a page error
     * when the list is absent or empty or the request fails.
     */
    public CtSingleLiveEvent<CtLiteracyChapterSectionsDetailReturnData> sectionsDetailReturnData = new CtSingleLiveEvent<>();
    public CtSingleLiveEvent<CtPageError> sectionsDetailError = new CtSingleLiveEvent<>();

    /**
     * Carries the raw JSON text of the play response, not a value extracted from it.
     */
    public CtSingleLiveEvent<String> sectionPlayUrl = new CtSingleLiveEvent<>();
    public CtSingleLiveEvent<CtPageError> sectionPlayError = new CtSingleLiveEvent<>();

    /**
     * Sent as the origin field of comment requests, and null until setOrigin is called.
     */
    private String origin;
    private String curPlanId;
    private CtLiteracyJsonParam param;

    /**
     * Target of the maps posted by the vmuc methods; it is exposed through
     * getCommentUiChangeLiveData.
     */
    private CtLiteracyCommentUiChangeLiveData commentUiChangeLiveData = new CtLiteracyCommentUiChangeLiveData();

    public CtLiteracyClassDetailViewModel(Application application) {
        super(application);
        param = new CtLiteracyJsonParam();
    }

    /**
     * Replaces param with the caller's object and takes its plan id as the current plan, so
     * paramInfo must be non-null.
     */
    public void initParams(CtLiteracyJsonParam paramInfo) {
        param = paramInfo;
        changeCurPlanId(paramInfo.getPlanId());
    }

    public String getCurPlanId() {
        return curPlanId;
    }

    /**
     * Later calls to loadChapterSectionListDetail send this value as chapterId.
     */
    public void changeCurPlanId(String curPlanId) {
        this.curPlanId = curPlanId;
    }

    public CtLiteracyCommentUiChangeLiveData getCommentUiChangeLiveData() {
        return commentUiChangeLiveData;
    }

    @Override
    protected LoadWrapperUIHelper<CtLiteracyDetailReturnData> createLoadWrapperUIHelper() {
        return new CommentLoadWrapperUIHelper<>(this);
    }

    @Override
    protected CtLiteracyDetailDataStore initLoadDataStore() {
        return new CtLiteracyDetailDataStore();
    }

    @Override
    protected String getUrl() {
        // Example: on creation, with curPage at the first page, this returns the main endpoint.
        // Once the first result has been handled, or for any later page, it returns the comment
        // endpoint.
        if (!isCreateLoad || curPage != getFirstPage()) {
            return CtLiteracyApiEndPoint.ENDPOINT_LITERACY_COMMENT;
        }
        return CtLiteracyApiEndPoint.ENDPOINT_LITERACY_MAIN;
    }

    @Override
    protected Class<? extends CtLiteracyDetailReturnData> getLoadDataClass() {
        // Uses the same condition as getUrl and initHttpParams, so each endpoint's response is
        // parsed into its own type.
        if (!isCreateLoad || curPage != getFirstPage()) {
            return CommentListReturnData.class;
        }
        return CtLiteracyDetailHeadReturnData.class;
    }

    @Override
    protected void initHttpParams(HttpRequestParams httpRequestParams) {
        // Comment requests send origin, cid, sort type, limit and the current page, while the head
        // request sends courseId, limit and stuCouId and no page.
        if (!isCreateLoad || curPage != getFirstPage()) {
            httpRequestParams.addBodyParam("origin", origin);
            httpRequestParams.addBodyParam("cid", param.getCourseId());
            httpRequestParams.addBodyParam("sortType", "" + sortType);
            httpRequestParams.addBodyParam("limit", PAGE_COMMENT_COUNT_LIMIT + "");
            httpRequestParams.addBodyParam("page", curPage + "");
        } else {
            httpRequestParams.addBodyParam("courseId", param.getCourseId());
            httpRequestParams.addBodyParam("limit", PAGE_COMMENT_COUNT_LIMIT + "");
            httpRequestParams.addBodyParam("stuCouId", param.getStuCouId());
        }
    }

    @Override
    protected void handCustomSuccessResult(CtLiteracyDetailReturnData result) {
        super.handCustomSuccessResult(result);
        // Stamps the result with the page it came from and the page size of 20.
        result.setDataPage(curPage);
        result.setPageCount(PAGE_COMMENT_COUNT_LIMIT);
        // Only the first handled result is marked as the create load. Because the flag is cleared
        // here, after success, a failed first load is retried against the main endpoint.
        if (isCreateLoad) {
            result.setCreateLoad(true);
            isCreateLoad = false;
        }
    }

    //请求章节课程详情
    public void loadChapterSectionListDetail() {
        // chapterId comes from curPlanId, and sourceCode reuses param's stuCouId.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("chapterId", curPlanId);
        requestParams.addBodyParam("sourceType", param.getSourceType());
        requestParams.addBodyParam("sourceCode", param.getStuCouId());
        requestParams.addBodyParam("courseId", param.getCourseId());

        // Also appends the fields of whichever main request is current: courseId, limit and
        // stuCouId before the first result is handled, and origin, cid, sortType, limit and page
        // after it. Before that first result, courseId is therefore added a second time.
        initHttpParams(requestParams);

        mBaseStore.obtainNetData(CtLiteracyApiEndPoint.URL_SC_GET_RECORD_CHAPTER_SECTION_LIST, requestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (responseEntity == null) {
                    return;
                }
                CtLiteracyChapterSectionsDetailReturnData result = null;
                try {
                    // A parse failure is only logged; result stays null and falls through to the
                    // error below.
                    result = CtGsonUtil.fromJson(CtLiteracyChapterSectionsDetailReturnData.class, responseEntity);
                } catch (JsonParseException e) {
                    e.printStackTrace();

                }
                // A response without section items is reported with page error code 2, the same
                // code a server error gets while the network is up.
                if (result == null || result.chapterSectionItemEntityList == null || result.chapterSectionItemEntityList.isEmpty()) {
                    sectionsDetailError.setValue(new CtPageError(2));
                    return;
                }
                sectionsDetailReturnData.setValue(result);

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                CtPageError pageError;
                // Error code 1 is used when the device has no network and 2 otherwise, and
                // onPmFailure always uses 2.
                if (!NetWorkHelper.isNetworkAvailable(CtContextUtil.getContext())) {
                    pageError = new CtPageError(1);
                } else {
                    pageError = new CtPageError(2);
                }
                sectionsDetailError.setValue(pageError);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                sectionsDetailError.setValue(new CtPageError(2));
            }
        });
    }


    //请求播放地址
    public void loadChapterSectionPlay(String mediaUrl) {
        // mediaUrl is used as the request endpoint itself, with an empty parameter set.
        mBaseStore.obtainNetData(mediaUrl, new HttpRequestParams(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (responseEntity == null) {
                    return;
                }

                // The whole response JSON object is forwarded as text, and no field is extracted
                // from it here.
                String responseJson = responseEntity.getJsonObject().toString();
                if (!TextUtils.isEmpty(responseJson)) {
                    sectionPlayUrl.setValue(responseJson);
                } else {
                    sectionPlayError.setValue(new CtPageError(2));
                }


            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                CtPageError pageError;
                if (!NetWorkHelper.isNetworkAvailable(CtContextUtil.getContext())) {
                    pageError = new CtPageError(1);
                } else {
                    pageError = new CtPageError(2);
                }
                sectionPlayError.setValue(pageError);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                sectionPlayError.setValue(new CtPageError(2));

            }
        });
    }


    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCourseId() {
        return param.getCourseId();
    }

    public void setCourseId(String courseId) {
        // Writes into the shared param, so later head, comment and section requests use the new
        // course id.
        if (param != null) {
            param.setCourseId(courseId);
        }
    }

    public void setSortType(int type) {
        this.sortType = type;
    }

    /**
     * If refreshParam is non-null it is wrapped in a one-element list; otherwise loadData receives
     * null refresh params.
     */
    public void changeCommentTab(int loadStyle, int loadType, int type, Object refreshParam) {
        setSortType(type);
        // Runs before loadData so the request is built for the reset page. Since isCreateLoad is
        // already false after the first load, even page one goes to the comment endpoint.
        resetPage();
        List<Object> refreshParams = null;
        if (refreshParam != null) {
            refreshParams = new ArrayList<>();
            refreshParams.add(refreshParam);
        }

        loadData(loadStyle, loadType, LOAD_DATA_FROM_COMMENT_TAB_CHANGE, refreshParams);
    }

    /**
     * Only the loading map carries load style and type alongside STATE 2. The content, empty and
     * error maps hold STATE 1, 3 and 4, and the error map also carries the error object.
     */
    public void vmucShowCommentLoading(int loadStyle, int loadType) {
        Map<String, Object> stateMap = new HashMap<>();
        stateMap.put(CtMVVMPageViewModel.PageViewModelParameterField.STATE, 2);
        stateMap.put(CtMVVMPageViewModel.PageViewModelParameterField.LOADSTYLE, loadStyle);
        stateMap.put(CtMVVMPageViewModel.PageViewModelParameterField.LOADTYPE, loadType);
        commentUiChangeLiveData.commentPageStateObservable.postValue(stateMap);
    }

    public void vmucShowCommentEmpty() {
        Map<String, Object> stateMap = new HashMap<>();
        stateMap.put(CtMVVMPageViewModel.PageViewModelParameterField.STATE, 3);
        commentUiChangeLiveData.commentPageStateObservable.postValue(stateMap);
    }

    public void vmucShowCommentContent() {
        Map<String, Object> stateMap = new HashMap<>();
        stateMap.put(CtMVVMPageViewModel.PageViewModelParameterField.STATE, 1);
        commentUiChangeLiveData.commentPageStateObservable.postValue(stateMap);
    }

    public void vmucShowCommentError(CtPageError error) {
        Map<String, Object> stateMap = new HashMap<>();
        stateMap.put(CtMVVMPageViewModel.PageViewModelParameterField.STATE, 4);
        stateMap.put(CtMVVMPageViewModel.PageViewModelParameterField.ERROR, error);
        commentUiChangeLiveData.commentPageStateObservable.postValue(stateMap);
    }
}
