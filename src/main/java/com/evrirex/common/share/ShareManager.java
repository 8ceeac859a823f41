package com.evrirex.common.share;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Prepares sharing: registers the app with WeChat, the platform the share panel uses first.
 */
public class ShareManager {

    public static void init() {
        IWXAPI api = WXAPIFactory.createWXAPI(ContextManager.getContext(), AppSDkInfo.getWxAppId());
        api.registerApp(AppSDkInfo.getWxAppId());
    }
}
