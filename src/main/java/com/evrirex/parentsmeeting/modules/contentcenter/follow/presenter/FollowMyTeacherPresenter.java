/*
 * Loads the "my teacher" feed page by page for a RecommendationListContact.View. fetchList builds
 * the request body and sends it through FollowHttpManager.getMyTeacherList. Each callback looks
 * the view up again, so a view that was detached or collected in the meantime receives nothing.
 * Paging uses a cursor: each parsed response stores lastItemId, a load-more request sends it back,
 * and a fresh load sends "0". attachView must run before fetchList, or no result is shown.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.http.FollowHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.mvp.RecommendationListContact;
import com.evrirex.parentsmeeting.modules.contentcenter.template.ParseFilter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FollowMyTeacherPresenter implements RecommendationListContact.Presenter {

    /**
     * 用于记录关注页上一次网络请求数据的最后一项数据索引记录，以此作为下一页数据刷新的依据
     */
    private String lastItemId;
    /**
     * Handed to each FollowHttpManager this presenter creates; onDestroy sets it to null.
     */
    private Context context;
    /** 关注页视图 */
    private WeakReference<RecommendationListContact.View> viewReference;

    private Logger logger = new Logger("RecommendationListPresenter") {
    };
    /**
     * Extra body fields merged into every request when non-null.
     */
    private Map<String, String> extraParams = null;
    /**
     * Empty until a response with a JSON body is parsed. After that it holds that response's
     * traceId, or "" if the field is absent.
     */
    private String traceId = "";

    public FollowMyTeacherPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(RecommendationListContact.View newView) {
        // Held weakly so the presenter does not keep the view alive; getView then returns null.
        this.viewReference = new WeakReference<>(newView);
    }


    @Override
    public void fetchList(final int categoryFirstId, final int secondId, int pageNum, int pageSize, final boolean loadMore, final boolean showLoading, String categoryName, String spaceClassId) {
        // showLoading also decides whether the success path hides the indicator. The error and
        // failure paths hide it either way.
        if (showLoading && getView() != null) {
            getView().showLoading();
        }

        //请求参数
        final HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("page", String.valueOf(pageNum));
        // Example: a first page has loadMore false and sends "0". If that reply carried lastItemId
        // "8812", the next load-more sends "8812".
        params.addBodyParam("lastItemId", loadMore ? lastItemId : "0");
        // A null or empty spaceClassId is sent as "", so the key is always present.
        String spaceClassIdRes = TextUtils.isEmpty(spaceClassId) ? "" : spaceClassId;
        params.addBodyParam("spaceClassId", spaceClassIdRes);
        if (extraParams != null) {
            // Entries with a null key or value are skipped rather than added.
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                String key = entry.getKey(), value = entry.getValue();
                if (key != null && value != null) {
                    params.addBodyParam(key, value);
                }
            }
        }

        //网络请求
        FollowHttpManager recommendationHttpManager = new FollowHttpManager(context);
        recommendationHttpManager.getMyTeacherList(new HttpCallBack() {

            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                // The view is re-read here, not captured at request time, so a detachView before
                // the reply drops the result.
                RecommendationListContact.View currentView = getView();
                if (currentView == null) {
                    return;//将不会接受请求结果
                }

                //取消缓冲
                if (showLoading) {
                    currentView.hideLoading();
                }

                //处理服务器返回的数据
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                List<TemplateEntity> templateEntityList = null;

                try {
                    //记录本次请求结果中的最后一项数据产生的id
                    lastItemId = jsonObject.optString("lastItemId", "0");
                    // The filter returns 1 for subcard types 303, 402 and 113, and -1 for every
                    // other type.
                    templateEntityList = Template.parseTemplateList(jsonObject, new ParseFilter() {
                        @Override
                        public int accept(int subcardType) {
                            switch (subcardType) {
                                case 303:
                                    return 1;
                                case 402:
                                    return 1;
                                case 113:
                                    return 1;
                            }
                            return -1;
                        }
                    });
                } catch (Exception e) {
                    logger.e(e.getMessage());
                }

                //解析返回参数刷新界面
                Map<String, Object> categoryMap = new HashMap<>();//分类相关参数
                // These defaults stand when the body is null: not bottom, no login needed, empty
                // title.
                boolean isBottom = false;
                boolean isNeedLogin = false;
                String noDataTitle = "";
                if (jsonObject != null) {
                    // optString turns a numeric 1 into "1" as well, so both 1 and "1" set the
                    // flag. Any other value, or a missing field, leaves it false.
                    isBottom = "1".equals(jsonObject.optString("isBottom"));
                    isNeedLogin = "1".equals(jsonObject.optString("isNeedLogin"));
                    noDataTitle = jsonObject.optString("noDataTitle");
                    traceId = jsonObject.optString("traceId");
                }
                // A parse failure or an empty list calls onDataEmpty with the server's noDataTitle
                // and login flag, not onLoadDataFailure.
                if (XesEmptyUtils.isNotEmpty(templateEntityList)) {
                    // From this presenter, hasNewData is always false and categoryMap is always
                    // empty.
                    currentView.onLoadDataSucceed(templateEntityList, secondId, loadMore, isBottom, false, categoryMap);
                    currentView.endTimeBury();
                } else {
                    currentView.onDataEmpty(noDataTitle, isNeedLogin, secondId, loadMore);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Unlike the success path, hideLoading runs here even if the request started
                // without showLoading.
                super.onPmError(responseEntity);
                RecommendationListContact.View currentView = getView();
                if (currentView != null) {
                    currentView.hideLoading();
                    currentView.onLoadDataFailure(responseEntity.getErrorMsg(), secondId, loadMore);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                RecommendationListContact.View currentView = getView();
                if (currentView != null) {
                    currentView.hideLoading();
                    currentView.onLoadDataFailure(msg, secondId, loadMore);
                }
            }
        }, params);
    }


    @Override
    public RecommendationListContact.View getView() {
        // Returns null both before attachView and after detachView.
        if (viewReference != null) {
            return viewReference.get();
        }
        return null;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public void detachView() {
        if (viewReference != null) {
            // Clears the reference first, so the callback of a request already in flight finds no
            // view.
            viewReference.clear();
            viewReference = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases only the Context; the view reference is released by detachView.
        context = null;
    }
}
