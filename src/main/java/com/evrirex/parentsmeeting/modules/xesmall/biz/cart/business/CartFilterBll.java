/*
 * getFilterData posts loading events on the optional DataLoadEntity and sends the conditions
 * through CartFilterHttpManager. On success it reads the reply's data as a JSON object and has
 * CartFilterHttpResponseParser build each of the four callback values from it. Server errors and
 * transport failures both end in onDataFail. PostBody only carries the promotion filter fields as
 * strings.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http.CartFilterHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http.CartFilterHttpResponseParser;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 购物车二级页的筛选项
 */
public class CartFilterBll extends BaseBll {

    private final CartFilterHttpManager mHttpManager;
    private final CartFilterHttpResponseParser mParser;

    public CartFilterBll(Context context) {
        super(context);
        mHttpManager = new CartFilterHttpManager(context);
        mParser = new CartFilterHttpResponseParser();
    }

    /**
     * Loads the filter options for the chosen conditions. Success hands over four values: the
     * grade options, the subject options, the other filter groups, and whether the filter bar may
     * show. A given dataLoadEntity shows loading meanwhile.
     */
    public void getFilterData(Map<String, String> params, final DataLoadEntity dataLoadEntity,
                              final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            // Loading starts before the request is sent.
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        mHttpManager.requestFilterData(params, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                Object data = responseEntity.getJsonObject();
                // Data that is not an object, such as an array or null, becomes null here, and
                // each parser call below then receives null.
                JSONObject json = data instanceof JSONObject ? (JSONObject) data : null;
                List<CourseFilterSetEntity> grades = mParser.parserFilterEntityByName(json, "grades");
                List<CourseFilterSetEntity> subjects = mParser.parserFilterEntityByName(json, "subjects");
                List<CourseFilterSetEntity> filters = mParser.parserCourseFilter(json);
                // The arguments follow the documented order: grades, subjects, other filters, then
                // visibility.
                callBack.onDataSucess(grades, subjects, filters, mParser.canVisible(json));
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base handling runs first, then the callback gets the server's status and
                // message.
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A transport failure has no server status, so -1 is passed along with the
                // message.
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 促销课程筛选条件；empty fields are left out of the request
     */
    public static class PostBody {
        /**
         * Each field is a string that stays null until set.
         */
        public String promotionId;
        public String ruleId;
        public String gradeId;
        public String subjectId;
        public String difficultyId;
        public String termId;
        public String timeSlot;
    }
}
