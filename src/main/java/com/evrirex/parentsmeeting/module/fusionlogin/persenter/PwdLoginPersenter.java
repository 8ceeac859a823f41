package com.evrirex.parentsmeeting.module.fusionlogin.persenter;

import com.evrirex.parentsmeeting.module.fusionlogin.view.IPersenter;

public interface PwdLoginPersenter extends IPersenter {

    /**
     * 密码登录
     * @param userName
     * @param userPwd
     * @param sourceUrl
     */
    void login(String userName, String userPwd, String sourceUrl);

    /**
     * 用登录返回的code完成登录,并保存账号密码
     */
    void loginWx(String token, String userName, String userPwd, String sourceUrl);
    /**
     * 获取用户配置信息
     * @param codeType
     * @param sourceUrl
     */
    void getProcessData(String codeType, String sourceUrl);
}
