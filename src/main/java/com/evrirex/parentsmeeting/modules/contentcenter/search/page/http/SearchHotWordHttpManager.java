/*
 * Sends the search page's POST requests through the base class's sendPost: hot-word lists, search
 * results, more creators and more courses. Each method builds an HttpRequestParams body and passes
 * the caller's callback through unchanged, so the response is handled outside this class. The
 * three paged calls send the keyword, page and searchid, and the course call adds the user's
 * province and any extra caller-supplied pairs.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.CourseSearchHttpConfig;

import java.util.Map;
import java.util.Set;

public class SearchHotWordHttpManager extends BaseHttpBusiness {
    public SearchHotWordHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取热搜词
     */
    public void getHotWord(HttpCallBack listener) {
        // The hot-word request carries no body parameters.
        HttpRequestParams params = new HttpRequestParams();


        sendPost(CourseSearchHttpConfig.HOT_SEARCH_LIST, params, listener);
    }


    /**
     * 获取更多大神老师数据
     */
    public void getMoreCreatorData(String searchWord, String page, String searchId, HttpCallBack httpCallBack) {
        // The page is sent as the caller's string, unconverted. The searchid links this page to
        // the search that produced it.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", searchWord);
        requestParams.addBodyParam("page", page);
        requestParams.addBodyParam("searchid", searchId);

        sendPost(CourseSearchHttpConfig.MORE_CREATOR, requestParams, httpCallBack);
    }

    /**
     * 获取搜索结果
     */
    public void getSearchResultData(String searchWord, String page, String searchId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", searchWord);
        requestParams.addBodyParam("page", page);
        requestParams.addBodyParam("searchid", searchId);

        sendPost(CourseSearchHttpConfig.SEARCH_RESULT, requestParams, httpCallBack);
    }

    /**
     * 加载更多课程
     */
    public void getSearchResultMoreCourse(String searchWord, int page, Map<String, String> map, String searchId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", searchWord);
        // The int page is turned into a decimal string; for example, 2 is sent as "2".
        requestParams.addBodyParam("page", "" + page);
        requestParams.addBodyParam("searchid", searchId);
        // provinceId is read from the current user's info on every call, so that info must be
        // available when this method runs.
        requestParams.addBodyParam("provinceId", "" + UserBll.getInstance().getMyUserInfoEntity().getAreaCode());
        // Extra key/value pairs from the map are added after the fixed fields. Null entries are
        // skipped, and a null map adds nothing.
        if (map != null) {
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Map.Entry<String, String> next : entrySet) {
                if (next == null) {
                    continue;
                }
                requestParams.addBodyParam(next.getKey(), next.getValue());
            }
        }

        sendPost(CourseSearchHttpConfig.SEARCH_RESULT_MORE_COURSE, requestParams, httpCallBack);
    }
}
