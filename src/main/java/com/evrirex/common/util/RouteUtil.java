/*
 * Opens a target given as a string action: app-scheme links go to JumpBll, and http or https URLs
 * open the browser module with the URL under the "url" key.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.framework.utils.InterceptFastClickSingleton;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class RouteUtil {

    public static void jumpScheme(Context context, String action) {
        // Returns at once when the shared fast-click guard reports a fast click for an 800 ms
        // window.
        if (InterceptFastClickSingleton.getInstance().isFastClick(800)) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(action)) {
            action = action.trim();
            if (action.startsWith("xeswangxiao://")) {
                Uri uri = Uri.parse(action);
                JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri);
            } else if (action.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", action);
                EvriRexRouter.startModule(context, "/module/Browser", bundle);
            }
        }
    }
}
