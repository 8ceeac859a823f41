package com.lanvara.sdk.sdcard.bean;

import com.lanvara.sdk.AccountUtil;

/**
 * The fields every picture-book request carries: the app, the user and the device.
 */
public class BaseReq {

    private final String appId = AccountUtil.getAppId();
    private final String userId = AccountUtil.getUserId();
    private final String clientId = AccountUtil.getMasterId();
    private final String token = AccountUtil.getToken();
}
