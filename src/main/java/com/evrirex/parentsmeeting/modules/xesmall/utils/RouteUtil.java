/*
 * Opens a link from an activity: an app-scheme link is parsed to a Uri and handed to JumpBll,
 * while any link starting with "http" (https included) opens the browser module with the link
 * under "url". Any other link, a null activity or an empty link does nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.framework.utils.InterceptFastClickSingleton;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class RouteUtil {

    /**
     * 跳转scheme
     */
    public static void jumpScheme(Activity activity, String url) {
        // The fast-click check runs first, so a second call inside 800 ms returns before the link
        // is examined.
        if (InterceptFastClickSingleton.getInstance().isFastClick(800)) {
            return;
        }
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String trimmedUrl = url.trim();
        if (AppSchemeInfo.isAppScheme(trimmedUrl)) {
            Uri uri = Uri.parse(trimmedUrl);
            JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri);
        } else if (trimmedUrl.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", trimmedUrl);
            EvriRexRouter.startModule(activity, "/module/Browser", bundle);
        }
    }
}
