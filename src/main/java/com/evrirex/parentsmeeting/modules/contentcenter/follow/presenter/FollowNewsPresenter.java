/*
 * Loads the "all content" follow feed through FollowHttpManager.getNews for a
 * RecommendationListContact.View. Unlike the teacher feed, paging uses the page number alone with
 * no cursor. Each request carries the grade and province selected at the moment fetchList runs.
 * Response handling matches FollowMyTeacherPresenter: the view is looked up again in each
 * callback, items are filtered by subcard type, and traceId is refreshed from every parsed
 * response.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.presenter;

import android.content.Context;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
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

public class FollowNewsPresenter implements RecommendationListContact.Presenter {

    /**
     * Handed to each FollowHttpManager this presenter creates; onDestroy sets it to null.
     */
    private Context context;

    /** 关注页视图 */
    private WeakReference<RecommendationListContact.View> viewReference;

    /**
     * Tagged with this class's simple name, so log lines from this presenter can be told apart
     * from the teacher feed.
     */
    private Logger logger = new Logger(FollowNewsPresenter.class.getSimpleName()) {
    };
    /**
     * Overwritten on every fetchList, so they hold the selection used by the latest request.
     */
    private String gradeId, provinceId;
    private Map<String, String> extraParams = null;
    /**
     * Empty until a response with a JSON body is parsed. After that it holds that response's
     * traceId, or "" if the field is absent.
     */
    private String traceId = "";

    public FollowNewsPresenter(Context context) {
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

        //获取当前选择的年级和省份
        gradeId = XesGradeUtils.getSelectGradeId();
        provinceId = XesProvinceUtils.getSelectProvinceId();

        //请求参数
        final HttpRequestParams params = new HttpRequestParams();
        // The grade and province are read fresh on each call, so a selection change takes effect
        // on the next page or refresh.
        params.addBodyParam("gradeId", gradeId);
        params.addBodyParam("provinceId", provinceId);
        // Example: loading page 1 and then page 2 sends "1" and then "2". Nothing from the earlier
        // reply is sent back.
        params.addBodyParam("page", String.valueOf(pageNum));
        if (extraParams != null) {
            // Entries with a null key or value are skipped rather than added.
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                String key = entry.getKey(), value = entry.getValue();
                if (key != null && value != null) {
                    params.addBodyParam(key, value);
                }
            }
        }
        // Logs the ids and page actually used, which helps when matching a request to the server
        // side.
        logger.i("fetchList(): categoryFirstId = " + categoryFirstId + " ,categorySecondId = " + secondId +
                " ,provinceId = " + provinceId + " ,gradeId = " + gradeId + " ,pageNum = " + pageNum);

        //网络请求
        FollowHttpManager recommendationHttpManager = new FollowHttpManager(context);
        recommendationHttpManager.getNews(new HttpCallBack() {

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
                    // If parsing throws, the exception is logged and the list stays null, which
                    // later leads to onDataEmpty.
                    templateEntityList = Template.parseTemplateList(jsonObject, new ParseFilter() {
                        @Override
                        public int accept(int subcardType) {
                            // The filter returns 1 for subcard types 301, 302 and 303, and -1 for
                            // every other type.
                            switch (subcardType) {
                                case 301:
                                    return 1;
                                case 302:
                                    return 1;
                                case 303:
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
