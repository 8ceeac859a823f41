/*
 * Fetches one page of merged search results over HTTP, parses the JSON body into a
 * SearchResultMergeEntity and reports the result or the error to a business callback.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseFilterParse;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseSearchHttpParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.SearchHotWordHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;

import org.json.JSONObject;

public class SearchResultMergeViewModel {
    SearchHotWordHttpManager searchHotWordHttpManager;
    CourseSearchHttpParser courseSearchHttpParser;
    /**
     * Created once per view model and reused for parsing every response.
     */
    CourseFilterParse courseFilterParse;

    public SearchResultMergeViewModel(SearchHotWordHttpManager searchHotWordHttpManager, CourseSearchHttpParser courseSearchHttpParser) {
        this.searchHotWordHttpManager = searchHotWordHttpManager;
        this.courseSearchHttpParser = courseSearchHttpParser;
        this.courseFilterParse = new CourseFilterParse();
    }

    /**
     * Sends keyword, page and search id to the HTTP manager; the callback may be null, and then
     * the response is parsed but not passed on.
     */
    public void getSearResult(String keyword, String page, String searchid, final AbstractBusinessDataCallBack hotWordCallBack) {
        searchHotWordHttpManager.getSearchResultData(keyword, page, searchid, new HttpCallBack(AppConfig.DEBUG) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Parsing runs inside the success callback, and the parsed entity is passed on as
                // the first element of onDataSucess's arguments.
                SearchResultMergeEntity entity = courseSearchHttpParser.parseSearchResultMergeEntity(courseFilterParse, (JSONObject) responseEntity.getJsonObject());
                if (hotWordCallBack != null) {
                    hotWordCallBack.onDataSucess(entity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (hotWordCallBack != null) {
                    if (responseEntity != null) {
                        hotWordCallBack.onDataFail(0, responseEntity.getErrorMsg());
                    } else {
                        hotWordCallBack.onDataFail(0, "");
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (hotWordCallBack != null) {
                    hotWordCallBack.onDataFail(0, msg);
                }
            }
        });
    }
}
