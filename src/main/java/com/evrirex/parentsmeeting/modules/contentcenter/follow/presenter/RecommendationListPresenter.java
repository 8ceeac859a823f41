/*
 * Fetches one page of recommendation content for a first-level and second-level category and
 * reports the parsed template entities to a weakly held view. fetchList sends the category ids,
 * the selected grade and province, the page number, the random flag and any extra parameters
 * through FollowHttpManager. On success it keeps templates of types 303, 402, 113, 304 and 305,
 * reads paging, login and empty-title fields from the same JSON, and stores the response traceId
 * for getTraceId. A shared static flag lets only the first fetch after the flag is set ask the
 * view for a toast. Every reported outcome passes back secondId and isLoadMore.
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

public class RecommendationListPresenter implements RecommendationListContact.Presenter {

    private WeakReference<RecommendationListContact.View> viewReference;
    private Context context;
    private Logger logger = new Logger(RecommendationListPresenter.class.getSimpleName()) {};

    public RecommendationListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(RecommendationListContact.View view) {
        viewReference = new WeakReference<>(view);
    }

    // 年级是否有改变，只在第一次请求时为 true，用来判断是否要弹 Toast
    public static boolean isGradeChange = true;

    @Override
    public void fetchList(final int categoryFirstId, final int secondId,
                          final int nowPage, final int isRand, final boolean isLoadMore, final boolean isShowDialog, String exposeQueue, String test) {
        // Loading is shown only when a view is attached, but the request is still sent without
        // one.
        if (isShowDialog && (getView() != null)) {
            getView().showLoading();
        }
        boolean popToast=false;
        // Example: with the flag true, the first call gets popToast true and clears the flag, so a
        // second call gets false.
        if(isGradeChange){
            popToast=true;
            isGradeChange=false;
        }
        gradeId = XesGradeUtils.getSelectGradeId();
        provinceId = XesProvinceUtils.getSelectProvinceId();
        final HttpRequestParams requestParams = new HttpRequestParams();
        // Integer arguments are sent as decimal strings, so page 2 becomes "2".
        requestParams.addBodyParam("categoryFirstId", String.valueOf(categoryFirstId));
        requestParams.addBodyParam("categorySecondId", String.valueOf(secondId));
        requestParams.addBodyParam("gradeId", gradeId);
        requestParams.addBodyParam("provinceId", provinceId);
        requestParams.addBodyParam("page", String.valueOf(nowPage));
        requestParams.addBodyParam("isRand", String.valueOf(isRand));
        // Extra parameters are added after the fixed ones, and entries with a null key or value
        // are skipped.
        if (this.extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    requestParams.addBodyParam(key, value);
                }
            }
        }

        logger.i("fetchList(): " +
                "categoryFirstId = " + categoryFirstId
                + " ," + "categorySecondId = " + secondId
                + " ," + "provinceId = " + provinceId
                + " ," + "gradeId = " + gradeId
                + " ," + "pageNum = " + nowPage  +
                ", exposeQueue = " + exposeQueue +
                ", isRand = " + isRand
        );

        // popToast is reassigned above, so it is not effectively final and the anonymous callback
        // cannot capture it; this final copy carries its value.
        final boolean finalPopToast = popToast;
        new FollowHttpManager(context).getRecommendationList(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // If the view is gone, the whole response is dropped, including the traceId update
                // below.
                final RecommendationListContact.View view = RecommendationListPresenter.this.getView();
                if (view == null) {
                    return;
                }
                if (isShowDialog) {
                    view.hideLoading();
                }
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                List<TemplateEntity> entityList = null;
                try {
                    entityList = Template.parseTemplateList(jsonObject, new ParseFilter() {
                        @Override
                        public int accept(int type) {
                            if (type == 303) {
                                return 1;
                            }
                            if (type == 402) {
                                return 1;
                            }
                            if (type == 113) {
                                return 1;
                            }
                            if (type == 304) {
                                return 1;
                            }
                            if (type == 305) {
                                return 1;
                            }
                            return -1;
                        }
                    });
                } catch (Exception e) {
                    // A parse error is only logged; entityList stays null, and the empty-data path
                    // runs.
                    logger.e(e.getMessage());
                }
                String emptyTitle = "";
                boolean isBottom = false;
                boolean isNeedLogin = false;
                // Each flag is true only for the string "1": a value of "0" or a missing key,
                // which optString turns into an empty string, gives false. The traceId is replaced
                // even when the list is empty.
                if (jsonObject != null) {
                    isBottom = "1".equals(jsonObject.optString("isBottom"));
                    isNeedLogin = "1".equals(jsonObject.optString("isNeedLogin"));
                    emptyTitle = jsonObject.optString("noDataTitle");
                    // 更新 traceId
                    traceId = jsonObject.optString("traceId");
                }

                // Success passes an empty extra map, and endTimeBury is called only on this path.
                if (XesEmptyUtils.isNotEmpty(entityList)) {
                    Map<String, Object> extra = new HashMap<>();
                    view.onLoadDataSucceed(entityList, secondId, isLoadMore, isBottom, finalPopToast, extra);
                    view.endTimeBury();
                } else {
                    // Reached both for an empty list and for an unparsable response, carrying the
                    // server's empty title and login flag.
                    view.onDataEmpty(emptyTitle, isNeedLogin, secondId, isLoadMore);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                final RecommendationListContact.View view = RecommendationListPresenter.this.getView();
                // Unlike the success path, hideLoading is called whether or not loading was shown.
                if (view != null) {
                    view.hideLoading();
                    view.onLoadDataFailure(responseEntity.getErrorMsg(), secondId, isLoadMore);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                final RecommendationListContact.View view = RecommendationListPresenter.this.getView();
                if (view != null) {
                    view.hideLoading();
                    view.onLoadDataFailure(msg, secondId, isLoadMore);
                }
            }


        }, requestParams);
    }

    private String provinceId;
    private String gradeId;

    private Map<String, String> extraParams = null;

    @Override
    public RecommendationListContact.View getView() {
        if (viewReference != null) {
            return viewReference.get();
        } else {
            return null;
        }
    }

    /**
     * Empty until a successful response with a JSON body arrives while a view is attached.
     */
    private String traceId = "";

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }


    @Override
    public void onDestroy() {
        this.context = null;
    }
}
