package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * Login and profile requests of the account service.
 */
public interface ITalAccRequestApi {

    void sendSmsCode(Activity activity, TalAccReq.SendSmsCodeReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @param color    main colour of the pages the login may show
     * @param radiusPx corner radius of their buttons
     */
    void loginByCode(Activity activity, TalAccReq.LoginByCodeReq req, int color, int radiusPx,
                     TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    void loginByPassWord(Activity activity, TalAccReq.LoginByPwdReq req, int color, int radiusPx,
                         TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    void checkPhone(TalAccReq.CheckPhoneReq req, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack);

    void editUserInfo(TalAccReq.EditUserInfoReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    void uploadAvatar(TalAccReq.UploadAvatar req, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack);

    void getClassInfo(TalAccApiCallBack<TalAccResp.ClassInfo> callBack);

    void getUserSafeInfo(TalAccApiCallBack<TalAccResp.SafeInfoResp> callBack);

    /** A new password, after the phone was checked (the check's tag). */
    void resetPassword(TalAccReq.ResetPwdReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /** Binds a phone number, checked by its SMS code, to the account. */
    void bindPhone(TalAccReq.CheckPhoneReq req, String tag, TalAccApiCallBack<TalAccResp.StringResp> callBack);
}
