/*
 * Loads pages of the content card feed and hands the result to a ContentFlowView. attachView must
 * come before fetchList for results to reach a screen. The view is held only weakly and is looked
 * up again when each response arrives, so a view that is gone by then gets nothing. setRequestUrl
 * can replace the default endpoint and supply extra fields, which fetchList then sends with every
 * request. Each response leads to at most one of onLoadDataSucceed, onDataEmpty or
 * onLoadDataFailure; detachView and onDestroy release the view and the context.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.contentflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.module.utils.UrlParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow.ContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow.ContentCardSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ContentFlowPresenter {
    private Logger logger = new Logger("ContentFlowPresenter") {
    };
    /**
     * Weak, so this field alone does not keep the view alive while a request is pending. It is
     * null until attachView and again after detachView.
     */
    private WeakReference<ContentFlowView> viewReference;
    /**
     * Default endpoint; fetchList writes it back whenever the field has become empty.
     */
    private String requestUrl = AppConfig.HTTP_GALAXY + "/Index/getRecommendList";
    /**
     * Query fields from the last setRequestUrl call, added to the body of every fetchList; null
     * until that method is called.
     */
    private Map<String, String> extraParams = null;
    private Context context;

    public ContentFlowPresenter(Context context) {
        this.context = context;
    }

    /**
     * Splits the URL with UrlParser: the parsed parameters become extraParams and the action part
     * becomes the endpoint. If parseAction gives an empty result, the whole string stays as the
     * endpoint. Each call replaces the previous extra parameters instead of merging with them.
     */
    public void setRequestUrl(String url) {
        this.requestUrl = url;
        extraParams = UrlParser.parseParam(url);
        String parseRealUrl = UrlParser.parseAction(url);
        if (!TextUtils.isEmpty(parseRealUrl)) {
            requestUrl = parseRealUrl;
        }
    }

    void attachView(ContentFlowView view) {
        viewReference = new WeakReference<>(view);
    }

    /**
     * more is not sent to the server. Along with cidSecond, it is passed back unchanged in every
     * view callback, so the screen can tell which column and which kind of load a reply belongs
     * to. showHud decides whether a loading indicator is shown now.
     */
    public void fetchList(int cidFirst, int cidSecond, String provinceId, String gradeId, int pageIndex,
                          int isRand, boolean more, boolean showHud, Set<String> visualHistory) {
        if (showHud && getView() != null) {
            getView().showLoading();
        }

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addHeaderParam("device", String.valueOf(8));

        //第一层栏目id
        httpRequestParams.addBodyParam("first_cid", String.valueOf(cidFirst));
        //第二层栏目id
        httpRequestParams.addBodyParam("second_cid", String.valueOf(cidSecond));
        //省份id/地域id
        httpRequestParams.addBodyParam("province_id", String.valueOf(provinceId));
        //年级id
        httpRequestParams.addBodyParam("grade_id", String.valueOf(gradeId));
        //页码
        httpRequestParams.addBodyParam("page", String.valueOf(pageIndex));
        //排序方式
        httpRequestParams.addBodyParam("is_rand", String.valueOf(isRand));
        //用户id
        httpRequestParams.addBodyParam("user_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        //已经曝光过的ID表，逗号分隔
        if (XesEmptyUtils.isNotEmpty(visualHistory)) {
            // Joins the ids with commas and no trailing comma. For {a, b, c}, idx is 2 at c, which
            // equals size - 1, so the result is "a,b,c". The order follows the set's iteration
            // order.
            StringBuilder expIds = new StringBuilder();
            int idx = 0;
            for (String id : visualHistory) {
                expIds.append(id);
                if (idx < visualHistory.size() - 1) {
                    expIds.append(",");
                }
                idx++;
            }
            httpRequestParams.addBodyParam("expose_queue", expIds.toString());
        }

        // URL fields are added after the fixed fields; an entry with a null key or a null value is
        // skipped.
        if (null != extraParams) {
            Set<Map.Entry<String, String>> paramSet = extraParams.entrySet();
            Iterator<Map.Entry<String, String>> iterator = paramSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> stringEntry = iterator.next();
                String key = stringEntry.getKey();
                String value = stringEntry.getValue();
                if (key != null && value != null) {
                    httpRequestParams.addBodyParam(key, value);
                }
            }
        }

        // Covers setRequestUrl having been given an empty URL. The default is stored back in the
        // field, so later calls use it too.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = AppConfig.HTTP_GALAXY + "/Index/getRecommendList";
        }
        logger.i("getListByCategory: first_cid = " + cidFirst + " ,second_cid = " + cidSecond +
                " ,province_id = " + provinceId + " ,grade_id = " + gradeId + " ,page = " + pageIndex +
                " ,is_rand = " + isRand);
        new BaseHttpBusiness(context).sendPost(requestUrl, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The view is read when the reply arrives, not captured at send time. A view
                // detached in the meantime receives nothing, and its loading indicator is left as
                // it is.
                ContentFlowView view = getView();
                if (null == view) {
                    return;
                }
                if (showHud) {//仅显示了加载框时才隐藏
                    view.hideLoading();
                }

                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                List<TemplateEntity> templateEntityList = null;
                boolean isBottom = false;
                boolean needLogin = false;
                String noDataTitle = "";
                // A parse failure is only logged; the list stays null, and the reply is then
                // reported through onDataEmpty.
                try {
                    //解析为对应的模板类型后得到的模板数据集合
                    templateEntityList = Template.parseTemplateList(jsonObject, null);
                } catch (Exception e) {
                    Log.e("ContentFlowPresenter", String.valueOf(e.getMessage()));
                }
                //额外数据
                HashMap<String, Object> extraParams = new HashMap<>();
                // isBottom and isNeedLogin count as true only for the string "1"; a null JSON
                // object leaves both false and the title empty.
                if (null != jsonObject) {
                    isBottom = "1".equals(jsonObject.optString("isBottom"));
                    needLogin = "1".equals(jsonObject.optString("isNeedLogin"));
                    noDataTitle = jsonObject.optString("noDataTitle");
                }

                if (XesEmptyUtils.isNotEmpty(templateEntityList)) {
                    // Only the first template is examined. Ids 107, 108 and 109 are cast to
                    // ContentCardSectionEntity. Any other id, or a section whose item list is
                    // empty, goes to onDataEmpty with the reply's noDataTitle.
                    TemplateEntity templateEntity = templateEntityList.get(0);
                    int tId = templateEntity.getTemplateId();
                    if (tId == 107//通用内容卡片
                            || tId == 108//近期直播
                            || tId == 109) {//最近更新
                        ContentCardSectionEntity listSection = (ContentCardSectionEntity) templateEntity;
                        //isBottom表示是否已到最后一页
                        //more==false代表首次加载
                        //noDataTitle表示无数据时的提示文案
                        List<ContentCardEntity> itemList = listSection.getItemList();
                        if (XesEmptyUtils.isNotEmpty(itemList)) {
                            // The map passed here is the local extraParams declared above, which
                            // shadows the field and has no entries.
                            view.onLoadDataSucceed(itemList, tId, cidSecond, more, isBottom, extraParams);
                        } else {
                            view.onDataEmpty(noDataTitle, needLogin, cidSecond, more);
                        }
                    } else {
                        view.onDataEmpty(noDataTitle, needLogin, cidSecond, more);
                    }
                } else {//无数据
                    view.onDataEmpty(noDataTitle, needLogin, cidSecond, more);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Unlike the success path, this hides the loading indicator whether or not showHud
                // was set. A null response yields an empty error message.
                super.onPmError(responseEntity);
                ContentFlowView view = getView();
                if (null != view) {
                    view.hideLoading();
                    String errorMsg = "";
                    if (null != responseEntity) {
                        errorMsg = responseEntity.getErrorMsg();
                    }
                    view.onLoadDataFailure(errorMsg, cidSecond, more);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                ContentFlowView view = getView();
                if (null != view) {
                    view.hideLoading();
                    // A transport failure carries no server message, so an empty string is passed.
                    view.onLoadDataFailure("", cidSecond, more);
                }
            }
        });
    }

    /**
     * Returns null when the view was never attached, after detachView, or once the view has been
     * collected.
     */
    private ContentFlowView getView() {
        return null != viewReference ? viewReference.get() : null;
    }

    /**
     * After this, callbacks for requests still in flight find no view and return without effect.
     */
    void detachView() {
        if (null != viewReference) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * fetchList hands this field to BaseHttpBusiness, so a request sent after this call would get
     * a null context.
     */
    void onDestroy() {
        context = null;
    }

}
