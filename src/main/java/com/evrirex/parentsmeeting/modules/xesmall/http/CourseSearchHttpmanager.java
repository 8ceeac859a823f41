/*
 * Sends the two "more related" search requests. Both build the same three body parameters through
 * params and post them. Only the target address differs, so the two methods stay in step whenever
 * params changes. Replies go straight to the caller's callback.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.contentcenter.config.ContentConfig;

/**
 * 商城搜索“更多相关视频/课程”：按关键词和学科分页，offset 是上一页结束的位置
 */
public class CourseSearchHttpmanager extends BaseHttpBusiness {

    public CourseSearchHttpmanager(Context context) {
        super(context);
    }

    public void getMoreRelativeVideo(String keyword, String subjectId, String offset, HttpCallBack callBack) {
        // The video and course requests differ only in the address; their bodies are identical.
        sendPost(ContentConfig.URL_SEARCH_SUBJECT_MORE_VIDEO, params(keyword, subjectId, offset), callBack);
    }

    public void getMoreRelativeCourse(String keyword, String subjectId, String offset, HttpCallBack callBack) {
        sendPost(ContentConfig.URL_SEARCH_SUBJECT_MORE_COURSE, params(keyword, subjectId, offset), callBack);
    }

    /**
     * keyword, subjectId and offset are added exactly as given, with no trimming or default
     * values.
     */
    private static HttpRequestParams params(String keyword, String subjectId, String offset) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("keyword", keyword);
        requestParams.addBodyParam("subjectId", subjectId);
        requestParams.addBodyParam("offset", offset);
        return requestParams;
    }
}
