/*
 * Sends POST requests for the mall filter and teacher list endpoints and for following a creator,
 * with results delivered to the given HttpCallBack through the base class's sendPost. The two mall
 * calls copy every entry of the caller's map into the request body, so paging and location keys go
 * out unchanged. A null map sends an empty body.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.course.config.CourseFilterConfig;

import java.util.Iterator;
import java.util.Map;

public class CourseFilterHttpManager extends BaseHttpBusiness{

    public CourseFilterHttpManager(Context context) {
        super(context);
    }

    public void getFilterData(Map<String,String> paramMap, HttpCallBack httpCallBack){
        HttpRequestParams paramsHS = new HttpRequestParams();
        if(paramMap!=null){
            Iterator<Map.Entry<String,String>> iterator=paramMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,String> entry=iterator.next();
                paramsHS.addBodyParam(entry.getKey(),entry.getValue());
            }
        }

        sendPost(CourseFilterConfig.URL_COURSE_SYNC_FILTER,paramsHS,httpCallBack);
    }

    public void getTeacherList(Map<String,String> paramMap, HttpCallBack httpCallBack) {
        HttpRequestParams paramsHS = new HttpRequestParams();
        if(paramMap!=null){
            Iterator<Map.Entry<String,String>> iterator=paramMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,String> entry=iterator.next();
                paramsHS.addBodyParam(entry.getKey(),entry.getValue());
            }
        }
        sendPost(CourseFilterConfig.URL_COURSE_TEAHCER_LIST,paramsHS,httpCallBack);
    }

    /**
     * Unlike the two mall calls, this builds its body from three fixed fields, sending followType
     * under the "type" key, and posts to the galaxy host instead of the mall host.
     */
    public void getFollowed(String creatorId,String followType,String followChannel, HttpCallBack httpCallBack){
        HttpRequestParams paramsHS = new HttpRequestParams();
        paramsHS.addBodyParam("creatorId", creatorId);
        paramsHS.addBodyParam("type", followType);
        paramsHS.addBodyParam("follow_channel", followChannel);

        sendPost(AppConfig.HTTP_GALAXY + "/Follow/Follow/follow", paramsHS,httpCallBack);
    }
}
