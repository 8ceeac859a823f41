/*
 * Supplies search hot words to a caller, reporting the cached copy first and then fetching fresh
 * data. getHotKeyword parses any cached JSON and reports it, then always starts the network
 * request. A successful response is parsed, reported and written back under the same cache key.
 * The callback can therefore fire twice (cached, then fresh), or not at all when there is no cache
 * and the request fails.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.speech.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.speech.entity.SearchKeyWordEntity;

import org.json.JSONObject;

public class VoiceSearchBll extends BaseBll {
    private CourseSearchHttpmanager courseSearchHttpmanager;
    private CourseSearchResponseParser courseSearchResponseParser;
    private String TAG = VoiceSearchBll.class.getSimpleName();

    public VoiceSearchBll(Context mContext) {
        super(mContext);
        courseSearchHttpmanager = new CourseSearchHttpmanager(mContext);
        courseSearchResponseParser = new CourseSearchResponseParser();
    }

    public void getOnLineHotKeyword(String keyword, final AbstractBusinessDataCallBack hotWordCallBack) {
        courseSearchHttpmanager.getHotKeyword(keyword, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response is parsed and reported before it is cached, so a throw from parsing
                // or from the callback leaves the previous cache in place.
                SearchKeyWordEntity searchKeyWordEntity = courseSearchResponseParser.hotWordsIndexParser((JSONObject) responseEntity.getJsonObject());
                hotWordCallBack.onDataSucess(searchKeyWordEntity);
                Loger.i("====voice search hotwords net   " + responseEntity.getJsonObject().toString());
                if (responseEntity.getJsonObject() != null) {
                    // The raw JSON is stored under the key that getHotKeyword reads, so the next
                    // call starts from this response.
                    mShareDataManager.put("course_search_index_sift_content", responseEntity.getJsonObject().toString(), 1);
                }
            }

            // Failures and error responses are not passed on to the callback.
            @Override
            public void onPmFailure(Throwable error, String msg) {

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }
        });
    }

    public void getHotKeyword(String keyword, final AbstractBusinessDataCallBack hotWordCallBack) {
        try {
            String jsonStr = mShareDataManager.getString("course_search_index_sift_content", null, 1);
            Loger.i("====voice search hotwords" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                SearchKeyWordEntity searchKeyWordEntity = courseSearchResponseParser.localCourseSearch(jsonStr);
                hotWordCallBack.onDataSucess(searchKeyWordEntity);
            }
        } catch (Exception e) {
            // A broken cache entry is only logged, so the network request below still runs.
            e.printStackTrace();
        }

        getOnLineHotKeyword(keyword, hotWordCallBack);
    }
}
