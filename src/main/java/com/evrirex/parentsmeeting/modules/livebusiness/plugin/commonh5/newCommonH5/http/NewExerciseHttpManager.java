/*
 * Posts a JSON body through the live HTTP manager and passes the outcome to a business callback.
 * reportStatus serializes the given JSONObject into the request params, sends it to the address
 * given as params, and maps each HttpCallBack outcome to onDataSucess or onDataFail.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;

import org.json.JSONObject;

/**
 * 新h5通用请求管理类
 */
public class NewExerciseHttpManager {

    private final String TAG = "NewExerciseHttpManager";
    private LiveHttpManager mLiveHttpManager;

    public NewExerciseHttpManager(LiveHttpManager liveHttpManager) {
        this.mLiveHttpManager = liveHttpManager;
    }

    /**
     * jsonObject must be non-null, because toString is called on it directly; callBack is invoked
     * from within the HttpCallBack methods.
     */
    public void reportStatus(String params, JSONObject jsonObject, final AbstractBusinessDataCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(jsonObject.toString());
        this.mLiveHttpManager.sendJsonPostDefault(params, httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess(responseEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server-side errors pass the status, message and business code through unchanged,
                // after the base handler has run.
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A transport failure has no response entity, so -1 is reported as the status,
                // together with the failure message.
                callBack.onDataFail(-1,msg);
            }
        });
    }

}
