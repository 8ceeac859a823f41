/*
 * Sends address requests to the account host. Each method fills a HttpRequestParams body and posts
 * it through the inherited sendPost, and the caller's HttpCallBack receives the result. No
 * response is parsed here. saveStuAddress chooses between the add and edit endpoints according to
 * whether the entity already has an address id.
 */
package com.evrirex.parentsmeeting.address.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.address.config.AddressConfig;
import com.evrirex.parentsmeeting.address.entity.AddressEntity;

public class AddressHttpManager extends BaseHttpBusiness {

    public AddressHttpManager(Context context) {
        super(context);
    }


    /**
     * Posts with no body fields.
     */
    public void getStuAddress(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(AddressConfig.URL_MYINFO_GET_ADDRESS, requestParams, httpCallBack);
    }

    public void saveStuAddress(String enstuId, String userName, AddressEntity entity, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // TextUtils.isEmpty treats both null and "" as having no id, so a new address is sent
        // without an "id" field.
        if (!TextUtils.isEmpty(entity.getAddressId())) {
            requestParams = new HttpRequestParams();
            requestParams.addBodyParam("id", entity.getAddressId());
        }
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("name", userName);
        requestParams.addBodyParam("recipient", entity.getName());
        requestParams.addBodyParam("recipientPhone", entity.getPhone());
        requestParams.addBodyParam("recipientAdds", entity.getAddressDetail());
        requestParams.addBodyParam("provinceId", entity.getProvinceId());
        requestParams.addBodyParam("cityId", entity.getCityId());
        // The town id goes to the server under the key countyId.
        requestParams.addBodyParam("countyId", entity.getTownId());
        // The boolean is sent as "1" or "0".
        requestParams.addBodyParam("isDefault", entity.getIsDefault() ? "1" : "0");

        // For example, an address id of "42" posts to editStuAdds, while "" or null posts to
        // addStuAdds.
        if (!TextUtils.isEmpty(entity.getAddressId())) {
            sendPost(AddressConfig.URL_MYINFO_UPD_ADDRESS, requestParams, httpCallBack);
        } else {
            sendPost(AddressConfig.URL_MYINFO_SAVE_ADDRESS, requestParams, httpCallBack);
        }

    }


    public void setDefaultStuAddress(String enstuId, String addressId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("id", addressId);

        sendPost(AddressConfig.URL_MYINFO_SETDEFALUT_ADDRESS, requestParams, httpCallBack);
    }

    /**
     * Only the address id goes into the body; enstuId is accepted but not sent.
     */
    public void delStuAddress(String enstuId, String addressId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();

        requestParams.addBodyParam("id", addressId);

        sendPost(AddressConfig.URL_MYINFO_DEL_ADDRESS, requestParams, httpCallBack);
    }
}
