/*
 * Wraps three account-SDK requests and reports their results to a RespTagCallback as plain
 * strings: sending an SMS code, checking a phone number with that code, and saving the user's
 * grade and area. Each method first calls LoginTalAccUtils.initTalAccSDK() so the API from
 * TalAccApiFactory is ready before the request goes out. On success the caller gets the response's
 * result or tag, and on failure the error message or an empty string. editUserInfo also writes the
 * accepted grade and area into the locally cached user info.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.utils;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.ITalAccRequestApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.GradeEntity;
import com.evrirex.common.entity.UserInfoEdit;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.RespTagCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.CityEntity;

public class TalAccApiMethods {

    /**
     * Uses mContext as the host Activity for the request; on either outcome the optional callback
     * is notified first and a toast follows, showing the success string resource, the error
     * message, or a fixed fallback text when error is null.
     */
    public static void sendSmsCodeForCheck(Activity mContext, String phoneCode, String text, String vCode,
                                           RespTagCallback respTagCallback) {
        LoginTalAccUtils.initTalAccSDK();
        ITalAccRequestApi talAccRequestApi = TalAccApiFactory.getTalAccRequestApi();
        TalAccReq.SendSmsCodeReq sendSmsCodeReq = new TalAccReq.SendSmsCodeReq(phoneCode, text, vCode);
        sendSmsCodeReq.normalBackgroundColorValue = "#E02727";
        sendSmsCodeReq.refreshBackgroundColorValue = "#E02727";
        sendSmsCodeReq.confirmBackgroundColorValue = "#E02727";
        talAccRequestApi.sendSmsCode(mContext, sendSmsCodeReq, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                if (respTagCallback != null) {
                    // A null response still counts as success and reports an empty string.
                    respTagCallback.onSuccess(resp == null ? "" : resp.result);
                }
                XesToastUtils.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.text_auto_code_send_success));
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                if (respTagCallback != null) {
                    respTagCallback.onError(error == null ? "" : error.getMsg());
                }
                XesToastUtils.showToast(BaseApplication.getContext(), error == null ? "获取验证码失败" : error.getMsg());
            }
        });
    }

    /**
     * Sends the phone, prefix, SMS code and type for checking; callback must be non-null because
     * every path calls it without a check.
     */
    public static void checkPhone(String prefix, String phone, String sms_code, String type, RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.CheckPhoneReq checkPhoneReq = new TalAccReq.CheckPhoneReq();
        checkPhoneReq.phone = phone;
        checkPhoneReq.phoneCode = prefix;
        checkPhoneReq.vCode = sms_code;
        checkPhoneReq.type = type;
        TalAccApiFactory.getTalAccRequestApi().checkPhone(checkPhoneReq, new TalAccApiCallBack<TalAccResp.CheckPhoneResp>() {
            @Override
            public void onSuccess(TalAccResp.CheckPhoneResp response) {
                if (response != null) {
                    callback.onSuccess(response.tag);
                } else {
                    // A null response is treated as failure with an empty message, unlike
                    // sendSmsCodeForCheck, which treats it as success.
                    callback.onError("");
                }
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                // The toast appears only when there is an error object, but the callback is still
                // invoked, with an empty message for a null error.
                if (error != null) {
                    XesToastUtils.showToast(BaseApplication.getContext(), error.getMsg());
                }
                callback.onError(error == null ? "" : error.getMsg());
            }
        });
    }

    /**
     * At least one of cityEntity and finalGradeSelected must be non-null, or the callback gets
     * "更新失败" and no request is sent.
     */
    public static void editUserInfo(CityEntity cityEntity, GradeEntity.Grade finalGradeSelected,
                                    RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        // The substitute overrides only onSuccess, so its onError is whatever RespTagCallback
        // itself provides.
        if (callback == null) {
            callback = new RespTagCallback() {
                @Override
                public void onSuccess(String result) {
                }
            };
        }
        if (cityEntity == null && finalGradeSelected == null) {
            callback.onError("更新失败");
            return;
        }
        TalAccReq.EditUserInfoReq editUserInfoReq = new TalAccReq.EditUserInfoReq();
        if (finalGradeSelected != null) {
            editUserInfoReq.school_year = String.valueOf(finalGradeSelected.getSchool_year());
            // A chosen area is never replaced; the fixed province and city are filled in only for
            // grade id "26" with no area, so both the request and the local cache then carry an
            // area.
            if ("26".equals(finalGradeSelected.getId()) && cityEntity == null) {
                //年级ID为26且未选地区时，默认上海市市辖区
                cityEntity = new CityEntity();
                cityEntity.setProvinceAreacode("310000");
                cityEntity.setCityAreacode("310100");
                cityEntity.setProvinceId("9");
                cityEntity.setProvinceName("上海市");
                cityEntity.setCityId("75");
                cityEntity.setCityName("市辖区");
            }
        }
        if (cityEntity != null) {
            editUserInfoReq.province = cityEntity.getProvinceAreacode();
            editUserInfoReq.city = cityEntity.getCityAreacode();
            // The county code is sent only when isDirTown() is true; otherwise county stays unset.
            if (cityEntity.isDirTown()) {
                editUserInfoReq.county = cityEntity.getTownAreacode();
            }
        }
        // These copies exist because cityEntity and callback are reassigned above, and the
        // anonymous callback can only capture effectively final locals.
        CityEntity finalSelectedArea = cityEntity;
        RespTagCallback finalCallback = callback;
        TalAccApiFactory.getTalAccRequestApi().editUserInfo(editUserInfoReq, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp response) {
                // The local cache stores province and city ids and names, not the area codes sent
                // to the server; if no editor can be made, the caller gets a failure even though
                // the server accepted the change.
                UserInfoEdit edit = UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity());
                if (edit != null) {
                    if (finalGradeSelected != null) {
                        edit.setGradeCode(finalGradeSelected.getId()).setGradeName(finalGradeSelected.getName()).
                                setSchoolYear(String.valueOf(finalGradeSelected.getSchool_year()));
                    }
                    if (finalSelectedArea != null) {
                        edit.setAreaName(finalSelectedArea.getProvinceName()).setAreaCode(finalSelectedArea.getProvinceId()).
                                setCityName(finalSelectedArea.getCityName()).setCityCode(finalSelectedArea.getCityId());
                    }
                    edit.commit();
                    finalCallback.onSuccess(response == null ? "" : response.result);
                } else {
                    finalCallback.onError("更新失败");
                }
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                finalCallback.onError(error.getMsg());
            }
        });
    }


}
