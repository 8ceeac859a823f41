/*
 * Runs the two "load more" searches for a keyword and subject. Each method asks
 * CourseSearchHttpmanager for a page starting at offset. It then hands a successful response to
 * CourseSearchResponseParser and reports either the parsed list or an error code and message
 * through the caller's AbstractBusinessDataCallBack. The HTTP manager and parser are created once
 * in the constructor and shared by every request made through this instance.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.http;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.model.SearchVideoMoreEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseSearchHttpmanager;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

public class CourseSearchBll extends BaseBll {
    private String TAG = "VoiceSearchBll";

    private CourseSearchHttpmanager courseSearchHttpmanager;
    private CourseSearchResponseParser courseSearchResponseParser;


    public CourseSearchBll(Context context) {
        super(context);
        courseSearchHttpmanager = new CourseSearchHttpmanager(context);
        courseSearchResponseParser = new CourseSearchResponseParser();
    }

    /**
     * Requests more related videos. The result arrives asynchronously in the HttpCallBack, and
     * each callback branch below calls moreCallback once.
     */
    public void moreRelativeVideo(String keyword, String subjectId,String offset, final AbstractBusinessDataCallBack moreCallback) {
        courseSearchHttpmanager.getMoreRelativeVideo(keyword, subjectId,offset, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                List<SearchVideoMoreEntity> courseFilterSetEntities = null;
                // A null response becomes failure code 500 instead of being passed to the parser.
                if (responseEntity == null) {
                    moreCallback.onDataFail(500, "数据为空");
                    return;
                }
                // If parsing throws, the parser returns null, and that null is still delivered
                // through onDataSucess.
                courseFilterSetEntities = courseSearchResponseParser.searchSubjectMoreVideo(responseEntity);
                moreCallback.onDataSucess(courseFilterSetEntities);
            }

            @Override
            public void onPmFailure(Throwable error, String s) {
                // Transport failures carry no server status, so the fixed code 500 is paired with
                // the failure message s.
                moreCallback.onDataFail(500, s);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Server-reported errors pass through the response's own status code and error
                // message unchanged.
                moreCallback.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Same flow as moreRelativeVideo, except the parser builds CourseListItemEntity course cards
     * instead of video entries.
     */
    public void moreRelativeCourse(String keyword, String subjectId, String offset, final AbstractBusinessDataCallBack moreCallback) {
        courseSearchHttpmanager.getMoreRelativeCourse(keyword, subjectId,offset, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                List<CourseListItemEntity> courseFilterSetEntities = null;
                if (responseEntity == null) {
                    moreCallback.onDataFail(500, "数据为空");
                    return;
                }
                courseFilterSetEntities = courseSearchResponseParser.searchSubjectMoreCourse(responseEntity);
                moreCallback.onDataSucess(courseFilterSetEntities);
            }

            @Override
            public void onPmFailure(Throwable error, String s) {
                moreCallback.onDataFail(500, s);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                moreCallback.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }
}
