/*
 * Requests a share card for a business type through the given HomeHttpManager and wraps the
 * posterUrl of the reply in a ShareBusinessCardEntity. Success, server error and transport failure
 * are each passed on only when the callback is non-null. When the manager is null, no request is
 * made and the callback is never called.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.mvp.share;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import org.json.JSONObject;

public class ShareCardViewModel {

    public void getBusinessCard(HomeHttpManager homeHttpManager, String businessType, AbstractBusinessDataCallBack dataCallBack) {
        if (homeHttpManager != null) {
            homeHttpManager.getBusinessCard(businessType, new HttpCallBack() {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    // The cast expects the response body to be a JSON object. A missing posterUrl
                    // gives an empty URL from optString rather than an exception.
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    ShareBusinessCardEntity shareBusinessCardEntity = new ShareBusinessCardEntity();
                    shareBusinessCardEntity.setUrl(jsonObject.optString("posterUrl"));
                    if (dataCallBack != null) {
                        dataCallBack.onDataSucess(shareBusinessCardEntity);
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    if (dataCallBack != null) {
                        dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    if (dataCallBack != null) {
                        // A transport failure has no response to read, so -1 is passed as the
                        // status together with the message.
                        dataCallBack.onDataFail(-1, msg);
                    }
                }
            });
        }
    }


}
