/*
 * Switches the signed-in user's identity (role) through the account SDK's identity-change API and
 * reports the outcome to the hosting Activity. changeRole posts a loading event, then asks
 * switchIdentityNotice whether a notice applies. With no notice, or notice code 0, it goes on to
 * changeRoleSilence; otherwise it ends loading and asks the view to show the max-device dialog.
 * changeRoleSilence calls switchIdentity, ends loading, and either backs up the token and hands
 * the new mode to the view or reports an error. One DataLoadEntity tracks loading: changeRole
 * opens it and the callback that ends the flow closes it.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.persenter.impl;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.ITalAccIdentityChangeApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.parentsmeeting.module.fusionlogin.persenter.ChangeRolePersenter;
import com.evrirex.parentsmeeting.module.fusionlogin.view.ChangeRoleView;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;

public class ChangeRolePersenterImpl implements ChangeRolePersenter{

        /**
         * Host Activity; it is passed to both SDK calls and, when it implements ChangeRoleView,
         * also serves as the view.
         */
        private Activity mContext;

    private ITalAccIdentityChangeApi mRequestApi;

    /**
     * Shared loading tracker: changeRole posts its beginLoading state over EventBus, and whichever
     * callback ends the flow posts webDataSuccess.
     */
    private DataLoadEntity dataLoadEntity;

    private ChangeRoleView changeRoleView;

    public ChangeRolePersenterImpl(Activity context) {
        this.mContext = context;
        dataLoadEntity = new DataLoadEntity(context);
        mRequestApi = TalAccApiFactory.getTalAccIdentityChangeApi();
        // The view is set only when the Activity implements ChangeRoleView, and every callback
        // below calls changeRoleView, so callers are expected to pass such an Activity.
        if(context instanceof ChangeRoleView){
            changeRoleView = (ChangeRoleView)mContext;
        }
    }

    @Override
    public void changeRole(final int role) {
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));

        // The account SDK is initialised and the request built with the current token from
        // UserBll; changeRoleSilence does the same, so it can also run on its own.
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.ChangeIdentityReq req =
                new TalAccReq.ChangeIdentityReq(role, UserBll.getInstance().getTalToken());

        mRequestApi.switchIdentityNotice(mContext, req, new TalAccApiCallBack<TalAccResp.ChangeIdentityResp>() {
            @Override
            public void onSuccess(TalAccResp.ChangeIdentityResp changeIdentityResp) {
                // A null notice or notice code 0 means nothing to confirm, so the switch goes
                // ahead at once; loading is left on here because changeRoleSilence's callbacks end
                // it.
                if(changeIdentityResp.getNotice() == null || changeIdentityResp.getNotice().getCode() == 0){
                    changeRoleSilence(role);
                }else{
                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                    // Loading is closed first because the flow stops here, and the requested role
                    // is handed to the view for its dialog.
                    changeRoleView.showMaxDeviceDialog(role);
                }
            }
            @Override
            public void onError(TalAccErrorMsg errMsg) {
                super.onError(errMsg);
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                changeRoleView.changeRoleError(errMsg.getMsg());
            }
        });
    }

    /**
     * Performs the switch without the notice check. It posts no beginLoading of its own, yet every
     * callback posts webDataSuccess, closing the loading that changeRole opened.
     */
    @Override
    public void changeRoleSilence(final int role) {
        LoginTalAccUtils.initTalAccSDK();
        final TalAccReq.ChangeIdentityReq changeIdentityReq =
                new TalAccReq.ChangeIdentityReq(role, UserBll.getInstance().getTalToken());
        mRequestApi.switchIdentity(mContext, changeIdentityReq, new TalAccApiCallBack<TalAccResp.ChangeIdentityResp>() {
            @Override
            public void onSuccess(TalAccResp.ChangeIdentityResp changeIdentityResp) {
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                // Only errCode 0 counts as success; the token sent in the request is then stored
                // with BackUpTokenUtil, and the view receives the mode reported in the response.
                if(changeIdentityResp.getErrCode() == 0){
                    BackUpTokenUtil.setToken(changeIdentityReq.tal_token);
                    changeRoleView.changeRole(changeIdentityResp.getTalMode());
                }else{
                    changeRoleView.changeRoleError(changeIdentityResp.getErrorMessage());
                }
            }
            @Override
            public void onError(TalAccErrorMsg errMsg) {
                super.onError(errMsg);
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                changeRoleView.changeRoleError(errMsg.getMsg());
            }
        });
    }
}
