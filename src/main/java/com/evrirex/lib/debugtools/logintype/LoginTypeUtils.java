/*
 * Reads and writes one boolean login-mode flag in the private debug SharedPreferences file; a
 * missing flag reads as false.
 */
package com.evrirex.lib.debugtools.logintype;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrirex.lib.debugtools.Constant;

public class LoginTypeUtils {
    /**
     * 是否是debug登录
     * */
    public static boolean isDebugLogin(Context context) {
        SharedPreferences context_kit = context.getSharedPreferences(Constant.DEBUG_TOOLS_SP_NAME, Context.MODE_PRIVATE);
        return context_kit.getBoolean(Constant.LOGIN_SWITCH_TYPE, false);
    }

    /**
     * 设置登录选项,true账户登录
     * */
    public static void setLoginType(Context context,boolean isDebug) {
        SharedPreferences context_kit = context.getSharedPreferences(Constant.DEBUG_TOOLS_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = context_kit.edit();
        edit.putBoolean(Constant.LOGIN_SWITCH_TYPE, isDebug);
        // commit writes to disk before returning, on the calling thread, which for the
        // login-switch view is the radio button's listener.
        edit.commit();
    }

}
