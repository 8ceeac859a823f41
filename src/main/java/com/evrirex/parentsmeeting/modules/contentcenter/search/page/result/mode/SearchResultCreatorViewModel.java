/*
 * Fetches further pages of creator search results and reports them through a SearchResultContract
 * callback. getMoreCreatorData sends the keyword, trace id and search id through
 * SearchHotWordHttpManager. On success, CourseSearchHttpParser fills a fresh
 * SearchResultMergeEntity and returns the creator section, which is stored on that entity before
 * both go to dataSuccess. Errors that carry a response go to dataError, and transport failures go
 * to dataFail.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

import android.content.Context;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseSearchHttpParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.SearchHotWordHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;

import org.json.JSONObject;

public class SearchResultCreatorViewModel {

    private SearchHotWordHttpManager hotWordHttpManager;
    private CourseSearchHttpParser courseSearchHttpParser;
    /**
     * Replaced by a new object on every successful response, so it holds only the latest page's
     * merged result.
     */
    SearchResultMergeEntity searchResultMergeEntity;

    public SearchResultCreatorViewModel(Context context) {
        this.hotWordHttpManager = new SearchHotWordHttpManager(context);
        this.courseSearchHttpParser = new CourseSearchHttpParser();
    }

    public void getMoreCreatorData(String keyword, String traceId, String searchId, final SearchResultContract.CreatorViewModelCallBack viewModelCallBack) {
        if (hotWordHttpManager != null) {
            hotWordHttpManager.getMoreCreatorData(keyword, traceId, searchId, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    try {
                        searchResultMergeEntity = new SearchResultMergeEntity();
                        // The parser also writes into the merge entity it is given; storing the
                        // creator entity next through the setter also sets that entity's creator
                        // count.
                        SearchResultCreatorEntity searchResultCreatorEntity = courseSearchHttpParser.parseCreatorEntity(searchResultMergeEntity, (JSONObject) responseEntity.getJsonObject());
                        searchResultMergeEntity.setSearchResultCreatorEntity(searchResultCreatorEntity);
                        if (viewModelCallBack != null) {
                            viewModelCallBack.dataSuccess(searchResultMergeEntity, searchResultCreatorEntity.getList());
                        }
                    } catch (Exception e) {
                        // Any exception here, including getList on a null parser result, is
                        // rethrown only in debug builds; otherwise it is dropped and no callback
                        // method is called.
                        if (AppConfig.DEBUG) {
                            throw e;
                        }
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    if (viewModelCallBack != null) {
                        if (responseEntity != null) {
                            viewModelCallBack.dataError(responseEntity.getErrorMsg());
                        } else {
                            // There is no response object to read a message from, so a fixed
                            // message is reported instead.
                            viewModelCallBack.dataError("解析出错");
                        }
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    if (viewModelCallBack != null) {
                        viewModelCallBack.dataFail();
                    }
                }
            });
        }
    }
}
