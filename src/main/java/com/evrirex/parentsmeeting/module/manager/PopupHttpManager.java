package com.evrirex.parentsmeeting.module.manager;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.module.advertmanager.business.AdvertmanagerBusiness;
import com.evrirex.parentsmeeting.module.advertmanager.entity.ClientEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.InfoEntity;

/**
 * Requests the adverts of one slot for the home popup queue. The callback gets the parsed
 * AdvertEntity as its first object, or the failure status and message.
 */
public class PopupHttpManager {

    private final AdvertmanagerBusiness advertmanagerBusiness;

    public PopupHttpManager(Context context) {
        advertmanagerBusiness = new AdvertmanagerBusiness(context);
    }

    /**
     * @param adslotUniid slot id as text, e.g. "7" for the advert shown when the app opens
     */
    public void getAdvert(String adslotUniid, InfoEntity infoEntity, ClientEntity clientEntity,
                          AbstractBusinessDataCallBack callBack) {
        advertmanagerBusiness.getAdvert(Integer.parseInt(adslotUniid), infoEntity, clientEntity, callBack);
    }
}
