/*
 * Shared constants for the login module: animation operation codes, numeric server error codes,
 * in-app route paths, and request addresses. Most addresses are formed by appending a path to a
 * host prefix from AppConfig. The agreement page is a fixed full address instead.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.config;

import com.evrirex.common.config.AppConfig;

/**
 * Interface fields are implicitly public static final, so each string is computed once, either at
 * compile time or when the interface first initializes. Later changes to AppConfig fields are not
 * reflected here.
 */
public interface Constant {
    /**
     * 登录动画opreation
     */
    int LOGIN_ALITE_FRAME_OUT = 1;
    /**
     * Kept distinct from LOGIN_ALITE_FRAME_OUT (1) so the two operations can be told apart.
     */
    int LOGIN_ALITE_FRAME_IN = 2;
    /**
     * 弹框提示错误
     */
    int ERROR_LOGIN_TIPS = 21108;
    /**
     * 账号锁定
     */
    int ERROR_LOGIN_LOCKED_1 = 11104;
    /**
     * 账号锁定
     */
    int ERROR_LOGIN_ACCOUNT_LOCKED = 11034;
    /**
     * 账号冻结
     */
    int ERROR_LOGIN_ACCOUNT_EREEZE = 11042;
    /**
     * 心跳开始
     */
    int ERROR_LOGIN_HEART_START = 11130;
    /**
     * 结束
     */
    int ERROR_LOGIN_HEART_END = 11159;


    /**
     * Same value as AppConfig.HOST_EXPAPI, with no path added.
     */
    String GIFT_CLASS_URL = AppConfig.HOST_EXPAPI;

    /**
     * 用户设置密码
     */
    String SET_PASSWORD_RUTE_URI = "/fusionlogin/setpassword";

    /**
     * 用户设置手机号
     */
    String SET_PHONE_NUMBER_RUTE_URI = "/fusionlogin/setphonenumber";
    /**
     * 用户协议
     */
    String USER_AGREEMENT = "http://agreement.example/registration_agreement.html";
    /**
     * 真正的登录请求
     */
    String REAL_LOGIN = AppConfig.HTTP_HOST_LOGIN + "/V1/App/getToken";
    /**
     * 获取展示规则
     */
    String GET_DISPLAY_RULE = AppConfig.HTTP_HOST_LOGIN + "/V1/App/getDisplayRule";
    /**
     * 获取PushManager接口
     */
    String HTTP_HOST_PUSH_MANAGER = AppConfig.HOST_MAIN_STANDARD + "/pushmanager";
    /**
     * 更新用户信息
     */
    String UPDATE_USER_INFO = AppConfig.HTTP_HOST_ACCOUNT + "/Apps/info";
    /**
     * 隐私协议
     */
    String PRIVAC_AGREEMENT = AppConfig.HOST_APP_COMMENT + "/evrirex-mall-hm-xbjtoxes/privacy";
    /**
     * 获取城市信息
     */
    String GET_CITY_INFO = AppConfig.HTTP_HOST_LOGIN + "/V1/App/getGeoCode";
    /**
     * 按省份获取年级
     */
    String GET_GRADES_PROVINCE = AppConfig.HTTP_HOST_LOGIN + "/V1/App/getGradesByProvinceV2";
    /**
     * 设置邀请
     */
    String SET_INVITE_RUTE_URI = "/fusionlogin/setinvite";
    /**
     * 邀请人信息
     */
    String URL_INVITE_APP_REFERRER = AppConfig.HTTP_HOST_GROWTH + "/invite/app/referrer";
    /**
     * 邀请绑定
     */
    String URL_INVITE_APP_BIND = AppConfig.HTTP_HOST_GROWTH + "/invite/app/bind";
    /**
     * 邀请绑定关系
     */
    String URL_INVITE_APP_BIND_NEW = AppConfig.HTTP_HOST_GROWTH + "/invite/app/bind/relation";

}
