package com.evrirex.parentsmeeting.module.fusionlogin.persenter;

import com.evrirex.parentsmeeting.module.fusionlogin.view.IPersenter;

public interface FastLoginPersenter extends IPersenter {

    /**
     * 获取短信验证码
     * @param phoneNumber
     * @param phoneCode
     */
    void getAutoCode(String phoneNumber, String phoneCode);

    /**
     * 快捷登录
     * @param phoneCode
     * @param smsCode
     * @param phoneNumber
     * @param verifyKey
     * @param sourceUrl
     */
    void loginByCode(String phoneCode, String smsCode, String phoneNumber, String verifyKey, String sourceUrl);

    /**
     * 获取用户配置信息
     * @param codeType
     * @param sourceUrl
     */
    void getProcessData(String codeType, String sourceUrl);

    /**
     * 用登录返回的code完成登录,然后获取用户配置信息
     */
    void loginBywx(String token, String phoneCode, String sourceUrl, String phoneNumber);
}
