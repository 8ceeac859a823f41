/*
 * Builds POST requests for course search, hot and suggested words, search-history deletion and
 * related videos or courses. Each method fills a fresh HttpRequestParams with string body fields
 * and passes it to sendPost with its own endpoint from ContentConfig, together with the caller's
 * HttpCallBack. Numbers and booleans are turned into text by concatenation with an empty string,
 * and optional fields are sent only when set.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.config.ContentConfig;

import java.util.Map;

/**
 * 课程搜索接口
 */
public class CourseSearchHttpmanager extends BaseHttpBusiness {

    public CourseSearchHttpmanager(Context context) {
        super(context);
    }

    /**
     * The code argument is sent as the keyword body field.
     */
    public void getHotKeyword(String code, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", code);
        sendPost(ContentConfig.URL_SHOP_SEARCH_GETHOTWORD, requestParams, callBack);
    }


    public void getQuerySugWord(String code, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", code);
        sendPost(ContentConfig.URL_SHOP_SEARCH_QUERYSUGWORD, requestParams, callBack);
    }

    /**
     * 课程搜索
     */
    public void search(String source, String keyword, int category, int perPage, int curPage, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Concatenation always sends a value, so a null keyword goes out as the text null.
        requestParams.addBodyParam("keyword", "" + keyword);
        // A category of 0 leaves the field out. For example, category 3, perPage 20 and curPage 2
        // send category "3", perpage "20" and curpage "2".
        if (category != 0) {
            requestParams.addBodyParam("category", "" + category);
        }
        requestParams.addBodyParam("perpage", "" + perPage);
        requestParams.addBodyParam("curpage", "" + curPage);
        sendPost(ContentConfig.URL_SHOP_SEARCH_COURSE_LIST, requestParams, callBack);
    }

    //课程搜索
    public void courseSearch(String source, boolean newSearch, String keyword, int category, int curPage, String gradeIds, String subjectIds, String liveTypeId, Map<String, String> hashMap, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", "" + keyword);
        if (category != 0) {
            requestParams.addBodyParam("category", "" + category);
        }
        // The page size is fixed at 10 here, unlike search, which takes it as an argument.
        requestParams.addBodyParam("perpage", "" + 10);
        requestParams.addBodyParam("curpage", "" + curPage);
        // The boolean is sent as the text true or false.
        requestParams.addBodyParam("newSearch", "" + newSearch);
        requestParams.addBodyParam("gradeIds", gradeIds);
        requestParams.addBodyParam("subjectIds", subjectIds);
        requestParams.addBodyParam("liveTypeId", liveTypeId);
        // Extra filter pairs are appended after the fixed fields, in the map's iteration order,
        // and null entries are skipped; a null map adds nothing.
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                requestParams.addBodyParam(entry.getKey(), entry.getValue());
            }
        }
        // courseSearch and courseSearchNew post to the same endpoint and differ only in the fields
        // they send.
        sendPost(ContentConfig.URL_SEARCH_INDEX_COLLIGATE_SEARCH_NEW, requestParams, callBack);
        // Logs the request parameters as fastjson text under the tag searchIndexSift after the
        // request has been handed to sendPost.
        Loger.d(mContext, "searchIndexSift", JSONObject.toJSONString(requestParams), false);
    }

    //课程搜索
    public void courseSearchNew(String keyword, int curPage, Map<String, String> hashMap, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", "" + keyword);
        requestParams.addBodyParam("perpage", "" + 10);
        requestParams.addBodyParam("curpage", "" + curPage);
        // The province comes from the current user's area code and is read through the user
        // singleton at call time.
        requestParams.addBodyParam("provinceId", "" + UserBll.getInstance().getMyUserInfoEntity().getAreaCode());
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                requestParams.addBodyParam(entry.getKey(), entry.getValue());
            }
        }
        sendPost(ContentConfig.URL_SEARCH_INDEX_COLLIGATE_SEARCH_NEW, requestParams, callBack);
        Loger.d(mContext, "searchIndexSift", JSONObject.toJSONString(requestParams), false);
    }

    //删除搜索记录
    public void deleteSearchHistory(String isAllDelete, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // isAllDelete is sent exactly as the caller passes it.
        requestParams.addBodyParam("isAllDelete", isAllDelete);
        sendPost(ContentConfig.URL_SEARCH_INDEX_DELETE_HISTORY, requestParams, callBack);
    }

    /**
     * Related videos and related courses send the same three fields and differ only in endpoint.
     */
    public void getMoreRelativeVideo(String channelId, String columnId, String contentIds, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("channelId", channelId);
        requestParams.addBodyParam("columnId", columnId);
        requestParams.addBodyParam("contentIds", contentIds);
        sendPost(ContentConfig.URL_SEARCH_SUBJECT_MORE_VIDEO, requestParams, callBack);
    }

    public void getMoreRelativeCourse(String channelId, String columnId, String contentIds, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("channelId", channelId);
        requestParams.addBodyParam("columnId", columnId);
        requestParams.addBodyParam("contentIds", contentIds);
        sendPost(ContentConfig.URL_SEARCH_SUBJECT_MORE_COURSE, requestParams, callBack);
    }

}
