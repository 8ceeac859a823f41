/*
 * Maps each request object to form fields under the service's key names, then sends it through
 * TalHttpManager. Most requests go through the post helper, which sets only the data class. The
 * two logins add KEEP_TOKEN instead, so a successful login hands its token to the session on the
 * network thread before the caller's onSuccess runs. Null fields are dropped by addBodyParam, so
 * unset values are never sent.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;

/**
 * The requests of {@link ITalAccRequestApi} as form posts to the account service. A login's
 * token opens the session before the caller hears of it.
 */
class TalAccRequestApiImpl implements ITalAccRequestApi {

    /**
     * One stateless interceptor shared by both logins. The instanceof test is false for null data,
     * so an answer with no data leaves the session alone.
     */
    private static final TalAccCallBackImp.DataInterceptor KEEP_TOKEN = new TalAccCallBackImp.DataInterceptor() {
        @Override
        public void onData(Object data) {
            if (data instanceof TalAccResp.TokenResp) {
                TalAccApiFactory.getTalAccSession().onLogin(((TalAccResp.TokenResp) data).tal_token);
            }
        }
    };

    @Override
    public void sendSmsCode(Activity activity, TalAccReq.SendSmsCodeReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("phone_code", req.phone_code);
        params.addBodyParam("phone", req.phone);
        params.addBodyParam("type", req.type);
        post(TalAccConstant.SEND_SMS_CODE(), params, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void loginByCode(Activity activity, TalAccReq.LoginByCodeReq req, int color, int radiusPx,
                            TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("phone_code", req.phone_code);
        params.addBodyParam("phone", req.phone);
        params.addBodyParam("sms_code", req.sms_code);
        // Posts directly instead of using post, because the login needs KEEP_TOKEN.
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.LOGIN_BY_CODE(), params,
                new TalAccCallBackImp(callBack).setDataClass(TalAccResp.TokenResp.class).setInterceptor(KEEP_TOKEN));
    }

    @Override
    public void loginByPassWord(Activity activity, TalAccReq.LoginByPwdReq req, int color, int radiusPx,
                                TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("username", req.username);
        params.addBodyParam("password", req.password);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.LOGIN_BY_PWD(), params,
                new TalAccCallBackImp(callBack).setDataClass(TalAccResp.TokenResp.class).setInterceptor(KEEP_TOKEN));
    }

    @Override
    public void checkPhone(TalAccReq.CheckPhoneReq req, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("phone_code", req.phoneCode);
        params.addBodyParam("phone", req.phone);
        // The request's vCode field is sent under the key sms_code.
        params.addBodyParam("sms_code", req.vCode);
        params.addBodyParam("type", req.type);
        post(TalAccConstant.CHECK_PHONE(), params, callBack, TalAccResp.CheckPhoneResp.class);
    }

    @Override
    public void editUserInfo(TalAccReq.EditUserInfoReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        // Each field is sent only when it is not null, so a profile edit changes just the fields
        // the caller set.
        params.addBodyParam("nickname", req.nickname);
        params.addBodyParam("realname", req.realname);
        params.addBodyParam("en_name", req.en_name);
        // The Java field talName is sent under the key tal_name.
        params.addBodyParam("tal_name", req.talName);
        params.addBodyParam("sex", req.sex);
        params.addBodyParam("school_year", req.school_year);
        params.addBodyParam("province", req.province);
        params.addBodyParam("city", req.city);
        params.addBodyParam("county", req.county);
        // 0 means unset, so 0 and negative versions are left out. A version of 3 is sent as "3".
        if (req.version > 0) {
            params.addBodyParam("version", String.valueOf(req.version));
        }
        post(TalAccConstant.EDIT_USER_INFO(), params, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void uploadAvatar(TalAccReq.UploadAvatar req, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        if (req.version > 0) {
            params.addBodyParam("version", String.valueOf(req.version));
        }
        // A null or empty path makes TalHttpManager send a plain form with no file. A path that is
        // not a file fails before sending.
        params.setFile("avatar", req.filePath);
        post(TalAccConstant.UPLOAD_AVATAR(), params, callBack, TalAccResp.UploadAvatarResp.class);
    }

    @Override
    public void getClassInfo(TalAccApiCallBack<TalAccResp.ClassInfo> callBack) {
        // The empty params carry only the common fields and the session token, which identifies
        // the account.
        post(TalAccConstant.GET_CLASS_INFO(), new TalHttpRequestParams(), callBack, TalAccResp.ClassInfo.class);
    }

    @Override
    public void getUserSafeInfo(TalAccApiCallBack<TalAccResp.SafeInfoResp> callBack) {
        post(TalAccConstant.GET_SAFE_INFO(), new TalHttpRequestParams(), callBack, TalAccResp.SafeInfoResp.class);
    }

    @Override
    public void resetPassword(TalAccReq.ResetPwdReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("phone_code", req.phoneCode);
        params.addBodyParam("phone", req.phone);
        // The tag is the value a successful checkPhone returned in CheckPhoneResp.
        params.addBodyParam("tag", req.tag);
        params.addBodyParam("password", req.password);
        post(TalAccConstant.RESET_PASSWORD(), params, callBack, TalAccResp.StringResp.class);
    }

    @Override
    public void bindPhone(TalAccReq.CheckPhoneReq req, String tag, TalAccApiCallBack<TalAccResp.StringResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("phone_code", req.phoneCode);
        params.addBodyParam("phone", req.phone);
        params.addBodyParam("sms_code", req.vCode);
        // The tag comes from its own argument, not the request object, and the request's type is
        // not sent.
        params.addBodyParam("tag", tag);
        post(TalAccConstant.BIND_PHONE(), params, callBack, TalAccResp.StringResp.class);
    }

    /**
     * No interceptor is set, so these answers never change the session. dataClass must match the
     * callback's type argument, and the wildcard means the compiler does not check this.
     */
    private static void post(String url, TalHttpRequestParams params, TalAccApiCallBack<?> callBack, Class<?> dataClass) {
        TalHttpManager.getInstance().postWithDefaultParam(url, params, new TalAccCallBackImp(callBack).setDataClass(dataClass));
    }
}
