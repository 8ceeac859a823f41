/*
 * Turns identity switch requests into posts carrying the identity and the token. The notice
 * request only asks whether confirmation is needed and changes nothing. The switch request puts an
 * interceptor in front of the callback, so a new token updates the request object and the session
 * before the caller's onSuccess runs.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;

/**
 * Identity switch requests. A successful switch replaces the token of the request and of the
 * session with the new one.
 */
class TalAccIdentityChangeApiImpl implements ITalAccIdentityChangeApi {

    @Override
    public void switchIdentityNotice(Activity activity, TalAccReq.ChangeIdentityReq req,
                                     TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack) {
        // No interceptor is set, so a notice answer never changes the token.
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.SWITCH_IDENTITY_NOTICE(), params(req),
                new TalAccCallBackImp(callBack).setDataClass(TalAccResp.ChangeIdentityResp.class));
    }

    @Override
    public void switchIdentity(Activity activity, final TalAccReq.ChangeIdentityReq req,
                               TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack) {
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.SWITCH_IDENTITY(), params(req),
                new TalAccCallBackImp(callBack).setDataClass(TalAccResp.ChangeIdentityResp.class)
                        .setInterceptor(new TalAccCallBackImp.DataInterceptor() {
                            @Override
                            public void onData(Object data) {
                                // The cast cannot fail, because setDataClass makes the parsed data
                                // a ChangeIdentityResp or null.
                                TalAccResp.ChangeIdentityResp resp = (TalAccResp.ChangeIdentityResp) data;
                                // All three checks must pass. A null answer, an error code in the
                                // data, or an empty token leaves both the request and the session
                                // unchanged.
                                if (resp != null && resp.getErrCode() == 0 && !TextUtils.isEmpty(resp.getTalToken())) {
                                    // Runs on the network thread before the main-thread callback
                                    // is posted, so the caller's request object already holds the
                                    // new token when onSuccess runs.
                                    req.tal_token = resp.getTalToken();
                                    TalAccApiFactory.getTalAccSession().onLogin(resp.getTalToken());
                                }
                            }
                        }));
    }

    private static TalHttpRequestParams params(TalAccReq.ChangeIdentityReq req) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("identity", String.valueOf(req.identity));
        // Sending the request's own token stops the request layer from adding the session token. A
        // null token is dropped by addBodyParam, and then the session token is sent instead.
        params.addBodyParam(TalAccConstant.KEY_TAL_TOKEN, req.tal_token);
        return params;
    }
}
