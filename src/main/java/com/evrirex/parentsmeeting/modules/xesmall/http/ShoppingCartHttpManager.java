/*
 * Posts shopping-cart requests: reading the cart count with an empty body, and adding items.
 * Before an add, setSourceId stamps each item with the app source id stored in
 * UmsAgentTrayPreference, the same key OrderPayHttpManager sends with payments. The list itself is
 * then passed to sendJsonPost as the body.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartParamEntity;

import java.util.List;

public class ShoppingCartHttpManager extends BaseHttpBusiness{

    public ShoppingCartHttpManager(Context context) {
        super(context);
    }

    public void getCartCount(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendJsonPost(XesMallConfig.URL_SHOPPING_CART_COUNT, httpRequestParams, httpCallBack);
    }

    public void addShoppingCart(List<ShoppingCartParamEntity> paramEntityList, HttpCallBack httpCallBack) {

        // The caller's entities are changed in place, so after this call they carry the source
        // code.
        setSourceId(paramEntityList);

        sendJsonPost(XesMallConfig.URL_SHOPPING_ADD_CART, paramEntityList, httpCallBack);
    }

    /**
     * 为购物车参数设置sourceCode
     * @param paramEntityList
     */
    private void setSourceId(List<ShoppingCartParamEntity> paramEntityList){
        if(paramEntityList == null || paramEntityList.size() == 0){
            return;
        }

        // Nothing is stamped when the list is null or empty or when no source id is stored; null
        // entries in the list are skipped.
        String sourceCode =  UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "");
        if(TextUtils.isEmpty(sourceCode)){
            return;
        }

        for(int i = 0; i < paramEntityList.size(); i++){
            ShoppingCartParamEntity entity = paramEntityList.get(i);
            if(entity != null){
                entity.setSourceCode(sourceCode);
            }
        }
    }
}
