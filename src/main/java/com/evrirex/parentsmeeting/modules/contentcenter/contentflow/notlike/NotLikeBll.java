/*
 * Sends a fire-and-forget "not like" request for a recommended item. The body carries the selected
 * province and grade, the ad flag as text and the item id, posted to the recommend endpoint. A
 * success response is ignored, and failures and error responses only get the base callback
 * handling, so callers get no result back.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.contentflow.notlike;

import android.content.Context;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;

/**
 * 功能说明:不喜欢操作请求
 */
public class NotLikeBll extends BaseBll {

    public NotLikeBll(Context context) {
        super(context);
    }


    public void notLike(int isAd, String itemId) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("provinceId", XesProvinceUtils.getSelectProvinceId());
        httpRequestParams.addBodyParam("gradeId", XesGradeUtils.getSelectGradeId());
        // The caller's int flag is sent as its decimal string, e.g. 1 becomes "1".
        httpRequestParams.addBodyParam("isAd", String.valueOf(isAd));
        httpRequestParams.addBodyParam("itemId", itemId);

        new BaseHttpBusiness(mContext).sendPost(AppConfig.HTTP_GALAXY + "/Rec/Recommend/doNotLike",
                httpRequestParams,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    }

                    @Override
                    public void onFailure(String errorType, Exception e, String msg) {
                        super.onFailure(errorType, e, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                    }
                });

    }

}
