package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.log.XesLog;

import java.util.Map;

/**
 * Opens the online customer service page (a web page). Each entrance passes its own ids, which
 * go to the page in its address together with the entrance's extra values (e.g. an order
 * number).
 */
public class CustomServiceProvider {

    private static final String TAG = "CustomServiceProvider";

    private static final String CUSTOM_SERVICE_PATH = "/serviceh5/service/#/home";
    private static final String BROWSER_ACTIVITY = "com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity";

    private static final String PARAM_SOURCE_ID = "sourceId";
    private static final String PARAM_CATEGORY_ID = "categoryId";

    /**
     * @param sourceId   which screen the user comes from
     * @param categoryId which kind of service is asked for
     */
    public static void openCustomService(Context context, String sourceId, String categoryId) {
        openCustomService(context, sourceId, categoryId, null);
    }

    /**
     * @param params extra values for the service page, e.g. "orderId"
     */
    public static void openCustomService(Context context, String sourceId, String categoryId, Map<String, String> params) {
        if (context == null) {
            return;
        }
        String url = getCustomServiceUrl(sourceId, categoryId, params);
        if (context instanceof Activity) {
            StartPath.start((Activity) context, url);
            return;
        }
        Intent intent = getBrowserIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The intent a notification opens to show customer service.
     *
     * @return null when the browser page is not in the app
     */
    public static Intent pushOpenCustomService(Context context, String sourceId) {
        return getBrowserIntent(context, getCustomServiceUrl(sourceId, null, null));
    }

    private static String getCustomServiceUrl(String sourceId, String categoryId, Map<String, String> params) {
        Uri.Builder query = new Uri.Builder();
        if (!TextUtils.isEmpty(sourceId)) {
            query.appendQueryParameter(PARAM_SOURCE_ID, sourceId);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            query.appendQueryParameter(PARAM_CATEGORY_ID, categoryId);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    query.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        String url = AppHostInfo.getHostAppComment() + CUSTOM_SERVICE_PATH;
        // the page routes after '#', so its query goes there too
        String encodedQuery = query.build().getEncodedQuery();
        return TextUtils.isEmpty(encodedQuery) ? url : url + "?" + encodedQuery;
    }

    private static Intent getBrowserIntent(Context context, String url) {
        try {
            Intent intent = new Intent(context, Class.forName(BROWSER_ACTIVITY));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            return intent;
        } catch (ClassNotFoundException e) {
            XesLog.e(TAG, "no browser page: " + e);
            return null;
        }
    }
}
