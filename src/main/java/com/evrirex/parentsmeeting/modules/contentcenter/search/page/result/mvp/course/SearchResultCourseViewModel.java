/*
 * Runs one paged course search request and turns its JSON into a SearchResultMergeEntity for the
 * caller. The presenter supplies the keyword, page, filter map, load entity and search id, and the
 * http manager sends the request. This class replies through the caller's
 * AbstractBusinessDataCallBack, with the parsed entity on success or an error code and message on
 * failure.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.course;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.http.CourseSearchResponseParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseFilterParse;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseSearchHttpParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.SearchHotWordHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.Map;

import org.json.JSONObject;

public class SearchResultCourseViewModel {
    SearchHotWordHttpManager searchHotWordHttpManager;
    CourseSearchHttpParser courseSearchHttpParser;
    CourseFilterParse courseFilterParse;
    CourseSearchResponseParser courseSearchResponseParser;
    /**
     * The filter and response parsers are built once here and reused for every request made
     * through this instance.
     */
    public SearchResultCourseViewModel(SearchHotWordHttpManager searchHotWordHttpManager,
                                       CourseSearchHttpParser courseSearchHttpParser
    ) {
        this.searchHotWordHttpManager = searchHotWordHttpManager;
        this.courseSearchHttpParser = courseSearchHttpParser;
        this.courseFilterParse = new CourseFilterParse();
        this.courseSearchResponseParser = new CourseSearchResponseParser();
    }

    public void getSearResult(String keyword, int page, Map<String,String> searchFilterParams,
                              DataLoadEntity loadEntity, String searchId,
                              AbstractBusinessDataCallBack hotWordCallBack
    ) {
        searchHotWordHttpManager.getSearchResultMoreCourse(keyword, page, searchFilterParams, searchId,
                new HttpCallBack(loadEntity, AppConfig.DEBUG) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // The shared http parser reads the response's JSON object using both
                        // parsers. The merged entity is passed as the only success argument, which
                        // the presenter reads as objects[0].
                        SearchResultMergeEntity _searchResultMergeEntity = courseSearchHttpParser
                                .parseSearchResultMergeCourseEntity(courseFilterParse, courseSearchResponseParser,
                                        (JSONObject) responseEntity.getJsonObject());
                        if (null != hotWordCallBack) {
                            hotWordCallBack.onDataSucess(_searchResultMergeEntity);
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        if (null != hotWordCallBack) {
                            // A transport failure is reported with HTTP_ERROR_NULL and the message
                            // the http layer gives.
                            hotWordCallBack.onDataFail(HTTP_ERROR_NULL, msg);
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        if (null != hotWordCallBack) {
                            // A response delivered to onPmError is reported with HTTP_ERROR_ERROR
                            // and a fixed message instead of any server text.
                            hotWordCallBack.onDataFail(HTTP_ERROR_ERROR, "数据解析失败");
                        }
                    }
                });
    }

}
