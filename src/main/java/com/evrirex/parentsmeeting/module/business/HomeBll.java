/*
 * Home-screen business logic. It asks AdvertmanagerBusiness for the start advertisement and loads
 * the alert advertisement through PopupHttpManager. It also reads the message count by calling a
 * personals module through reflection. The alert flow opens a PopupMgr transaction before the
 * request and commits it when the response is handled. The advertisement entity it receives is
 * kept in a field and then sent either to a lazy priority popup task or to the campaign display.
 */
package com.evrirex.parentsmeeting.module.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.parentsmeeting.module.advertmanager.business.AdvertmanagerBusiness;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.ClientEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.InfoEntity;
import com.evrirex.parentsmeeting.module.advertmanager.task.TTPriorityTask;
import com.evrirex.parentsmeeting.module.manager.PopupHttpManager;

public class HomeBll extends BaseBll {

    private static final int WIDTH = 300;
    private static final int HEIGHT = 300;
    AdvertmanagerBusiness mAdvertmanagerBusiness;
    /**
     * Holds the latest alert advertisement; checAdvertisementEntity reads this field, not a
     * parameter.
     */
    AdvertEntity advertmanagerEntity;

    public HomeBll(Context c) {
        super(c);
        mAdvertmanagerBusiness = new AdvertmanagerBusiness(mContext);
    }

    public void getStartAdvertisement() {
        mAdvertmanagerBusiness.getStartAdvertisement();
    }

    public void getAlertAdvertisement(final Activity activity
            , final int isFirstLogin
            , final AbstractBusinessDataCallBack advertisementCallBack) {
        // Passes 2 to the transaction when the user is logged in, otherwise 1. The transaction
        // stays open until afterRequestDone commits it.
        PopupMgr.getInstance().beginTransaction(AppBll.getInstance().isAlreadyLogin() ? 2 : 1);

        InfoEntity infoEntity = new InfoEntity();
        ClientEntity clientEntity = new ClientEntity();
        clientEntity.setIs_first_login(isFirstLogin);

        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "request_advertisement_ums", "home_request_advertisement_ums");

        new PopupHttpManager(mContext).getAdvert("7", infoEntity, clientEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // Stores the entity and routes it only when at least one result object comes back.
                if (objData != null) {
                    if (objData.length > 0) {
                        advertmanagerEntity = (AdvertEntity) objData[0];
                        checAdvertisementEntity(activity, advertisementCallBack);
                        afterRequestDone();
                    }
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // On failure the caller is told false and the popup transaction is still
                // committed.
                advertisementCallBack.onDataSucess(false);
                afterRequestDone();
            }

            private void afterRequestDone() {
                PopupMgr.getInstance().commit();
            }
        });
    }

    private void checAdvertisementEntity(Activity activity, AbstractBusinessDataCallBack callBack) {
        if (!isEmpty(advertmanagerEntity)) {
            if (advertmanagerEntity.getDetailList() != null && advertmanagerEntity.getDetailList().size() > 0) {
                // If the first detail has type "7", a TTPriorityTask with index 0 is queued lazily
                // and the caller's callback is not called.
                if (TextUtils.equals(advertmanagerEntity.getDetailList().get(0).getType(), "7")) {
                    PopupMgr.getInstance().addLazyPriorityTask(new TTPriorityTask(activity, advertmanagerEntity, 0));
                    return;
                }
                // Any other first-detail type is passed to the campaign display along with the
                // caller's callback.
                mAdvertmanagerBusiness.showAutumnCampaign(activity, advertmanagerEntity, callBack);
            } else {
                // No details, or an entity isEmpty rejects, reports false at once.
                callBack.onDataSucess(false);
            }
        } else {
            callBack.onDataSucess(false);
        }
    }

    public void getMsgCount(final AbstractBusinessDataCallBack callBack) {
        // Calls by class and method name, so the target must keep this exact name and the
        // (Context, AbstractBusinessDataCallBack) signature. The callback is handed to it
        // unchanged.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.personals.PersonalsEnter",
                "getMsgCount",
                new Class[]{Context.class, AbstractBusinessDataCallBack.class},
                new Object[]{mContext, callBack});
    }
}
