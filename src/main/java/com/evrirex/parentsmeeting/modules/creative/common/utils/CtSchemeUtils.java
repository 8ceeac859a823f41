/*
 * Turns a jump type and a content string into navigation. Native jumps parse a URI whose m
 * parameter names a router module and whose d parameter carries JSON, H5 jumps open the content as
 * a web URL with an optional fixed title, and login jumps fire a LoginClickListener on the clicked
 * view. Native and H5 launches go through ModuleHandler.startForResult, and the public entry
 * always passes request code -1. Any exception during parsing or launching is caught and reported
 * as false.
 */
package com.evrirex.parentsmeeting.modules.creative.common.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

import org.json.JSONObject;

public class CtSchemeUtils {
    /**
     * 原生
     */
    public static final int SCHEME_TYPE_NATIVE = 1;
    /**
     * h5
     */
    public static final int SCHEME_TYPE_H5 = 2;
    /**
     * 登录
     */
    public static final int SCHEME_TYPE_LOGIN = 4;

    /**
     * json数据跳转
     */
    private static final String SCHEME_KEY_D = "d";

    /**
     * 跳转参数
     */
    private static final String SCHEME_KEY_P = "p";

    /**
     * 模块名
     */
    private static final String SCHEME_KEY_M = "m";


    private static final Logger logger = LoggerFactory.getLogger("CtSchemeUtils");

    /**
     * 跳转原生页面和H5页面
     */
    public static boolean startActivity(Activity activity, View v, int type, String content, String fixedTitle, Bundle bundle) {
        return startActivityForResult(activity, v, type, content, -1, fixedTitle, bundle);
    }
    private static boolean startActivityForResult(Activity activity, View v, int type,
                                                 String content, int requestCode, String fixedTitle, Bundle bundle) {
        // A null activity returns false before the type is looked at, so login jumps need an
        // activity too.
        if (activity == null) {
            return false;
        }
        try {
            logger.d(content);
            if (type == SCHEME_TYPE_NATIVE) {
                if (TextUtils.isEmpty(content)) {
                    return false;
                }
                Uri uri = Uri.parse(content);
                if (uri == null) {
                    return false;
                }
                String m = uri.getQueryParameter(SCHEME_KEY_M);
                String d = uri.getQueryParameter(SCHEME_KEY_D);
                // A d that is not valid JSON makes the JSONObject constructor throw, which the
                // catch turns into false; when d has no p object it is passed on as is.
                if (!TextUtils.isEmpty(d)) {
                    JSONObject dObj = new JSONObject(d);
                    JSONObject p = dObj.optJSONObject(SCHEME_KEY_P);
                    if (p != null) {
                        String pStr = p.toString();
                        logger.d(pStr);
                        d = pStr;
                    }
                }

                // Caller extras are copied into a new bundle so the caller's own Bundle is not
                // modified.
                Bundle bu = new Bundle();
                if(bundle != null){
                    bu.putAll(bundle);
                }
                // Set after the copy, so it overrides any same key from the caller; it is null
                // when the URI has no d parameter.
                bu.putString("extrakey_jsonparam", d);
                // The module name is required; an empty m returns false and nothing is launched.
                if(TextUtils.isEmpty(m)){
                    return false;
                }else{
                    logger.d(m);
                    ModuleHandler.startForResult(activity, new ModuleData(m, bu), requestCode, -1);
                }
            } else if (type == SCHEME_TYPE_H5) {
                if (TextUtils.isEmpty(content)) {
                    return false;
                }
                logger.d(content);
                // Only content that XesCheckUtils accepts as a URL is opened.
                if (XesCheckUtils.isURL(content)) {
                    Bundle bu = new Bundle();
                    // The title key is added only when a non-empty title was given.
                    if (!TextUtils.isEmpty(fixedTitle)) {
                        bu.putString("fixedTitle", fixedTitle);
                    }
                    ModuleHandler.startForResult(activity, new ModuleData(content, "", bu), requestCode);
                }
            } else if (type == SCHEME_TYPE_LOGIN) {
                // The login flow is started by simulating a click on the given view, so it needs a
                // non-null view.
                if (v != null) {
                    new LoginClickListener().onClick(v);
                }
            }
        } catch (Exception e) {
            // Covers JSON parse errors and any failure thrown by the router or login listener.
            return false;
        }

        return true;
    }


}
