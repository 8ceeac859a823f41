/*
 * Runs paged network loading for a screen. Each load asks the subclass for the URL, the params and
 * the result class, and sends the request through the data store. It parses the response with Gson
 * and routes the outcome to a LoadWrapperUIHelper and to resultSuccessUiEvent. Paging state lives
 * in curPage, hasMore, isLastLoadSuccess and isLoading; isLoading blocks overlapping requests and
 * is cleared in every callback. A refresh or a normal load restarts at the first page, while
 * load-more advances one page only after a successful result, so a failed page is retried.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.vmode;

import android.app.Application;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.CtRefreshUiChangeLiveData;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper.LoadWrapperUIHelper;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtLoadDataStore;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtContextUtil;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CommentListReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能 : 有加载动画 加载更多的ViewModel (viewModel title,url,dataStore）
 */
public abstract class CtLoadViewModel<DM extends CtLoadDataStore, LRD extends CtLoadReturnData> extends CtMVVMPageViewModel<DM> {
    public static final int LOAD_DATA_FROM_NORMAL = 1;//正常加载
    public static final int LOAD_DATA_FROM_REFRESH = 2;//刷新加载
    public static final int LOAD_DATA_FROM_LOADMORE = 3;//加载更多加载
    protected Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
    // 当前请求的页数
    protected int curPage = 1;
    // 是否正在请求数据
    protected boolean isLoading;
    // 上一次请求是否成功
    protected boolean isLastLoadSuccess = true;
    // 一开始是否能加载更多
    protected boolean canLoadMore;
    // 是否还有更多数据
    protected boolean hasMore;

    /**
     * 获取第一页的页数
     */
    public int getFirstPage() {
        // Paging base. Overriding it changes where refresh, normal load and resetPage restart, and
        // what isCurPageFirst compares against.
        return 1;
    }

    /**
     * Receives the parsed result after each non-empty success, and null after a network or server
     * failure, so observers must handle null.
     */
    public CtSingleLiveEvent<LRD> resultSuccessUiEvent = new CtSingleLiveEvent<>();
    /**
     * Built during field initialization, after the superclass constructors but before this
     * constructor body, so an override of createLoadWrapperUIHelper runs before the subclass's own
     * fields are set.
     */
    protected LoadWrapperUIHelper<LRD> loadStateUiHelper = createLoadWrapperUIHelper();
    private CtRefreshUiChangeLiveData loadUiChangeLiveData;

    public CtLoadViewModel(Application application) {
        super(application);
        // Neither superclass assigns mBaseStore, so initLoadDataStore is always called here. It
        // runs before the subclass field initializers, so overrides must not depend on their own
        // fields.
        if (mBaseStore == null) {
            mBaseStore = initLoadDataStore();
        }
        loadUiChangeLiveData = new CtRefreshUiChangeLiveData();
    }

    public CtRefreshUiChangeLiveData getLoadUiChangeLiveData() {
        return loadUiChangeLiveData;
    }

    protected LoadWrapperUIHelper<LRD> createLoadWrapperUIHelper() {
        return new LoadWrapperUIHelper<LRD>(this);
    }

    /**
     * 设置 是否能加载更多
     * 注意 这个和 hasMore 的区别：hasMore 在 handResultSuccess 中按返回结果设置
     */
    public void setCanLoadMore(boolean canLoadMore) {
        // Also seeds hasMore, so the first load-more can proceed before any response has reported
        // its own hasMore.
        this.canLoadMore = canLoadMore;
        // 第一次调接口 hasMore = 能加载更多
        hasMore = canLoadMore;
    }

    /**
     * 刷新数据
     * 调用 refreshData 相当于重新加载 第一页数据
     */
    public void refreshData(int loadStyle, int loadType) {
        if (isLoading) {
            return;
        }
        // 刷新 就是重新开始 加载第一页数据
        curPage = getFirstPage();
        // The paging state is reset only when no other request is in flight.
        isLastLoadSuccess = true;
        // Restores hasMore to the initial canLoadMore value, so a list that had reached its end
        // can load more again after a refresh.
        hasMore = canLoadMore;
        loadData(loadStyle, loadType, LOAD_DATA_FROM_REFRESH);
    }

    /**
     * 加载更多
     */
    public void loadMoreData(int loadStyle, int loadType) {
        // The isLoading and hasMore checks all happen in loadNextNetData.
        loadNextNetData(loadStyle, loadType);
    }

    /**
     * 加载数据
     * 调用 loadData 默认加载第一页数据
     */
    public void loadData(int loadStyle, int loadType) {
        if (isLoading) {
            return;
        }
        // Unlike refreshData, this resets only curPage; hasMore and isLastLoadSuccess keep their
        // values from earlier loads.
        curPage = getFirstPage();
        loadData(loadStyle, loadType, LOAD_DATA_FROM_NORMAL);
    }

    /**
     * 加载数据
     */
    public void loadData(int loadStyle, int loadType, int loadFromType) {
        loadData(loadStyle, loadType, loadFromType, null);
    }


    /**
     * 加载下一页数据
     */
    protected void loadNextNetData(int loadStyle, int loadType) {
        // 下一页网络数据是否正在请求
        if (isLoading) {
            return;
        }
        // Example: after a successful first page with hasMore true, curPage goes from 1 to 2 and
        // page 2 is requested. If that fails, isLastLoadSuccess stays false and the next call
        // requests page 2 again. With hasMore false, no request is made and the footer is closed
        // as finished with no more data.
        if (hasMore) {
            // 有更多数据
            if (isLastLoadSuccess) {
                // 请求实际页数+1
                curPage++;
            }
            // 有更多数据 就继续加载(上一次失败则重试当前页）
            loadData(loadStyle, loadType, LOAD_DATA_FROM_LOADMORE);
        } else {
            //无更多数据
            vmucFinishLoadMoreWithNoMoreAndSuccess();
        }
    }

    /**
     * 加载数据 (含extraObjects)
     *
     * @param loadStyle     加载动画样式
     * @param loadType      加载类型
     * @param loadFromType  加载来源（正常加载、刷新加载、加载更多加载）
     * @param extraObjects: 额外的参数
     */
    public void loadData(int loadStyle, int loadType, int loadFromType, final List<Object> extraObjects) {
        //正在网络请求中
        if (isLoading) {
            return;
        }
        // Set before the UI helper runs and cleared at the top of each callback, which makes this
        // method the one gate that keeps a single request in flight.
        isLoading = true;
        // Called before handUIWhenRequest, so the helper has the load source before the request UI
        // is shown.
        loadStateUiHelper.switchUiHelperByLoadDataFromType(loadFromType);
        loadStateUiHelper.handUIWhenRequest(loadStyle, loadType);
        //假定失败
        isLastLoadSuccess = false;
        // Only handResultSuccess sets isLastLoadSuccess back to true. An empty result, an error
        // result, a parse failure or a failed request all leave it false, so the next load-more
        // retries the same page.
        HttpCallBack back = new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                isLoading = false;
                // A null entity returns after clearing isLoading, with no UI update and no result
                // event.
                if (responseEntity == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                if (jsonObject != null) {
                    // The sourceId is forwarded before interception, so it is recorded even for
                    // responses a subclass consumes.
                    XesBusinessUtils.setXesFunnelSourceID(jsonObject.optString("sourceId"));
                }
                // Subclass hook. Returning true consumes the response, so no parsing, UI update or
                // result event follows; url is the value copied onto the callback from getUrl.
                if (intercept(url, responseEntity)) {
                    return;
                }
                LRD lrd = null;
                try {
                    //解析json
                    if (getLoadDataClass() == CommentListReturnData.class) {
                        JSONObject jsonObject1 = (JSONObject) responseEntity.getJsonObject();
                        Object list = jsonObject1.opt("list");
                        if (list instanceof JSONObject) {
                            jsonObject1.put("list", new JSONArray());
                        }
                    } else if (getLoadDataClass() == CtLiteracyDetailHeadReturnData.class) {
                        //详情页头部 评论列表
                        try {
                            // For the detail header, an object-valued list inside commentList is
                            // removed instead. Any exception here is ignored, so parsing still
                            // goes ahead.
                            JSONObject commentList = ((JSONObject) responseEntity.getJsonObject()).optJSONObject("commentList");
                            if (commentList != null) {
                                if (commentList.get("list") instanceof JSONObject) {
                                    commentList.remove("list");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // A JsonParseException leaves lrd null, which is reported below as a
                    // server-type error (code 2).
                    lrd = CtGsonUtil.fromJson(getLoadDataClass(), responseEntity);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    logger.e(Log.getStackTraceString(e));
                }
                if (lrd != null) {
                    // The caller's extraObjects travel with the result to observers of
                    // resultSuccessUiEvent.
                    lrd.setExtraObjects(extraObjects);
                }
                //结果正确 数据不为空
                if (lrd != null && lrd.checkResultError() == null) {
                    // Empty is checked before success, and handResultSuccess runs only for a
                    // non-empty success. A result that is neither empty nor successful gets no UI
                    // call and no event.
                    if (lrd.checkResultEmpty()) {
                        loadStateUiHelper.handUIWhenResponseSuccessResultEmpty();
                    } else if (lrd.checkResultSuccess()) {
                        loadStateUiHelper.handUIWhenResponseSuccessResultNotEmpty(lrd);
                        handResultSuccess(lrd);
                    }
                } else {
                    //结果异常
                    CtPageError pageError = new CtPageError(2);
                    // Covers both a null lrd and a result whose checkResultError is non-null.
                    loadStateUiHelper.handUIWhenResponseSuccessResultError(pageError);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                isLoading = false;
                // Null tells observers of resultSuccessUiEvent that the request failed.
                resultSuccessUiEvent.setValue(null);
                // 网络失败情况：有网络为服务异常(2)，无网络为无网(1)
                CtPageError pageError = new CtPageError(NetWorkHelper.isNetworkAvailable(CtContextUtil.getContext()) ?
                        2 : 1);
                loadStateUiHelper.handUIWhenResponseError(pageError);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                isLoading = false;
                if (ctPageStateLayout != null) {
                    // The server message is shown only when a layout has been attached through
                    // setCtPageStateLayout.
                    ctPageStateLayout.setErrorServerHint(responseEntity.getErrorMsg());
                }
                resultSuccessUiEvent.setValue(null);
                // 服务异常
                CtPageError pageError = new CtPageError(2);
                loadStateUiHelper.handUIWhenResponseError(pageError);
            }
        };
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Params are filled by the subclass. getUrl is called once for the callback's url and
        // again for the request, so it should return the same value both times.
        initHttpParams(httpRequestParams);
        back.url = getUrl();
        mBaseStore.obtainNetData(getUrl(), httpRequestParams, back);
    }

    /**
     * 处理返回
     */
    public void handResultSuccess(LRD lrd) {
        // Flags are updated before the event is posted, so observers that read the view model see
        // the new hasMore and success state. Example: a page-3 result with hasMore false is tagged
        // page 3, and the next load-more closes without a request.
        isLastLoadSuccess = true;
        hasMore = lrd.hasMore();
        lrd.setDataPage(curPage);
        handCustomSuccessResult(lrd);
        resultSuccessUiEvent.setValue(lrd);
    }

    /**
     * Empty hook that runs after the paging state is updated and before observers receive the
     * result.
     */
    protected void handCustomSuccessResult(LRD lrd) {

    }

    /**
     * 处理加载错误
     *
     * @param pageError
     */
    protected void handResultError(CtPageError pageError) {
        vmucShowError(pageError);
    }

    /**
     * 处理加载结果为空
     */
    protected void handResultEmpty() {
        vmucShowEmpty();
    }

    /**
     * 获取加载数据的类
     */
    protected abstract Class<? extends LRD> getLoadDataClass();

    /**
     * 初始化LoadDataStore
     */
    protected abstract DM initLoadDataStore();

    /**
     * 初始化Http请求参数
     */
    protected abstract void initHttpParams(HttpRequestParams httpRequestParams);

    /**
     * 获取网络请求Url
     */
    protected abstract String getUrl();

    /**
     * 是否当前正在请求第一页
     */
    protected boolean isCurPageFirst() {
        // True after refresh and normal loads, and during load-more only while a failed first page
        // is being retried.
        return curPage == getFirstPage();
    }

    /**
     * 重置页数
     */
    protected void resetPage() {
        // The same reset as refreshData but without loading. It also publishes the no-more flag to
        // the view.
        curPage = getFirstPage();
        hasMore = canLoadMore;
        isLastLoadSuccess = true;
        vmucSetNoMoreData(hasMore);
    }

    protected boolean intercept(String url, ResponseEntity entity) {
        return false;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    // MVVM_AnswerQuestion 释放刷新提示框
    public void vmucFinishRefresh(boolean success) {
        // The view receives success so it can close pull-to-refresh as succeeded or failed.
        loadUiChangeLiveData.mFinishRefreshLiveEvent.setValue(success);
    }

    // MVVM_AnswerQuestion 关闭还有更多数据的loadMore(上拉加载下一页数据接口成功）
    public void vmucFinishLoadMoreWithHasMoreAndSuccess() {
        loadUiChangeLiveData.mFinishLoadMoreWithHasMoreAndSuccessLiveEvent.call();
    }

    // MVVM_AnswerQuestion 关闭还有更多数据的loadMore(上拉加载下一页数据接口失败）
    public void vmucFinishLoadMoreWithHasMoreAndFail() {
        loadUiChangeLiveData.mFinishLoadMoreWithHasMoreAndFailLiveEvent.call();
    }

    // MVVM_AnswerQuestion 关闭没有更多数据的 loadMore(上拉加载下一页数据接口成功）
    public void vmucFinishLoadMoreWithNoMoreAndSuccess() {
        loadUiChangeLiveData.mFinishLoadMoreWithNoMoreAndSuccessLiveEvent.call();
    }

    // MVVM_AnswerQuestion 设置是否有更多数据
    public void vmucSetNoMoreData(boolean hasMore) {
        // The flag is inverted: passing hasMore true sets the no-more event to false.
        loadUiChangeLiveData.mNoMoreDataLiveEvent.setValue(!hasMore);
    }
}
