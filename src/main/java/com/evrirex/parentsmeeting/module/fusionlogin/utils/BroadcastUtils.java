/*
 * Sends a login-success broadcast whose action is the application ID plus ".login", carrying the
 * current user's name under "userName".
 */
package com.evrirex.parentsmeeting.module.fusionlogin.utils;

import android.content.Context;
import android.content.Intent;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;

/**
 * <p>
 * description: 用于存放广播方法的类
 */
public class BroadcastUtils {
    /**
     * <p>
     * description: 发送登陆成功之后的广播
     */
    public static void sendLoginBroadcast(Context context) {
        final String action = AppConfig.APPLICATION_ID + ".login";
        //登录成功之后发送广播，key是userName
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("userName", UserBll.getInstance().getMyUserInfoEntity().getUserName());
        context.sendBroadcast(intent);
    }
}
