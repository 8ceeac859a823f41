/*
 * Opens a page from a jump type and a URL string. For a native jump, the "m" query parameter names
 * the module, and the "d" parameter holds JSON whose "p" object is forwarded to ModuleHandler
 * under "extrakey_jsonparam", together with any caller bundle. An H5 jump passes an http or https
 * URL to ModuleHandler, with an optional fixed title. A login jump runs a LoginClickListener on
 * the given view. getPJsonObject parses the same d/p layout without starting anything, and the
 * private helpers rework page ids and parameters for a router path, depending on AppConfig.DEBUG.
 */
package com.evrirex.contentcommon.comment.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scheme 工具类 .
 */
public class CtSchemeUtils {
    private static final Logger logger = LoggerFactory.getLogger("CtSchemeUtils");
    /**
     * 1为原生， 2为H5， 4为登录
     */
    public static final int SCHEME_TYPE_NATIVE = 1;
    public static final int SCHEME_TYPE_H5 = 2;
    /**
     * Any other value, such as 3, matches no branch in startActivityForResult, which then still
     * returns true without opening anything.
     */
    public static final int SCHEME_TYPE_LOGIN = 4;

    //scheme 的固定头部
    private static final String SCHEME_HEADER = "xeswangxiao://xrsapp";
    /**
     * Query parameter keys: m carries the module name, d a JSON string whose p object carries the
     * page parameters.
     */
    private static final String SCHEME_KEY_M = "m";
    private static final String SCHEME_KEY_D = "d";
    private static final String SCHEME_KEY_P = "p";

    /**
     * Uses request code -1, and returns false when the activity is null, the URL is unusable or
     * starting throws, otherwise true.
     */
    public static boolean startActivity(Activity activity, View view, int schemeType, String url, String jumpUrlName, Bundle bundle) {
        return startActivityForResult(activity, view, schemeType, url, -1, jumpUrlName, bundle);
    }

    /**
     * Returns null for non-native types, an empty URL, a missing d, a d without an object-valued
     * p, or a d that fails to parse (the exception is printed and swallowed); for example, a URL
     * ending "?m=x&d={"p":{"id":"7"}}" yields {"id":"7"}.
     */
    public static JSONObject getPJsonObject(int schemeType, String url) {
        JSONObject nullOpt = null;
        if (schemeType == SCHEME_TYPE_NATIVE) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri == null) {
                        return null;
                    }
                    String d = uri.getQueryParameter(SCHEME_KEY_D);
                    if (!TextUtils.isEmpty(d)) {
                        JSONObject jsonObject = new JSONObject(d);
                        nullOpt = jsonObject.optJSONObject(SCHEME_KEY_P);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nullOpt;
    }

    private static boolean startActivityForResult(Activity activity, View view, int schemeType, String url,
                                                  int requestCode, String jumpUrlName, Bundle bundle) {
        // A null activity is rejected before anything is logged or parsed.
        if (activity == null) {
            return false;
        }
        try {
            logger.d(url);
            if (schemeType == SCHEME_TYPE_NATIVE) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return false;
                }
                // m is required before anything starts, while d is optional.
                String m = uri.getQueryParameter(SCHEME_KEY_M);
                String d = uri.getQueryParameter(SCHEME_KEY_D);
                if (!TextUtils.isEmpty(d)) {
                    // Malformed "d" throws here and lands in the catch below, which returns
                    // false with nothing started.
                    JSONObject jsonObject = new JSONObject(d);
                    JSONObject nullOpt = jsonObject.optJSONObject(SCHEME_KEY_P);
                    if (nullOpt != null) {
                        // When d carries a p object, only that inner object is forwarded;
                        // otherwise d stays as its raw text, or null when the parameter is absent.
                        d = nullOpt.toString();
                        logger.d(d);
                    }
                }
                // Copying into a fresh bundle keeps the extra key out of the caller's bundle.
                Bundle bundle1 = new Bundle();
                if (bundle != null) {
                    bundle1.putAll(bundle);
                }
                bundle1.putString("extrakey_jsonparam", d);
                // The m check comes after the bundle is built, so a URL with a d but no m still
                // returns false with nothing started.
                if (TextUtils.isEmpty(m)) {
                    return false;
                }
                logger.d(m);
                ModuleHandler.startForResult(activity, new ModuleData(m, bundle1), requestCode, -1);
            } else if (schemeType == SCHEME_TYPE_H5) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                logger.d(url);
                // A URL that is not http or https is skipped silently, yet the method still
                // returns true.
                if (isURL(url)) {
                    Bundle bundle1 = new Bundle();
                    if (!TextUtils.isEmpty(jumpUrlName)) {
                        bundle1.putString("fixedTitle", jumpUrlName);
                    }
                    ModuleHandler.startForResult(activity, new ModuleData(url, "", bundle1), requestCode);
                }
            } else if (schemeType == SCHEME_TYPE_LOGIN && view != null) {
                new LoginClickListener().onClick(view);
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {

            }
            // Any exception from parsing or starting becomes false.
            return false;
        }
        return true;
    }

    private static boolean isURL(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        if (urlStr.startsWith("http://") || urlStr.startsWith("https://")) {
            return true;
        }
        return false;
    }

    /**
     * Maps two m values to activity paths, copies every key of d's p object into the bundle as a
     * string via optString, and starts the route with the given request code. An empty m returns
     * before anything starts, and only a JSONException is caught.
     */
    private static void openSchemeEvriRexRouter(Activity activity, String url, int requestCode) {
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
            String m = uri.getQueryParameter(SCHEME_KEY_M);
            String d = uri.getQueryParameter(SCHEME_KEY_D);
            if (TextUtils.isEmpty(m)) {
                return;
            }
            // Any other m value is passed to the router unchanged.
            if ("freecourse/FreeCourseList".equals(m)) {
                m = "/freecourse/FreeCourseListActivity";
            } else if ("freecourse/FreeCourseVideo".equals(m)) {
                m = "/freecourse/FreeCourseVideoActivity";
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(d)) {
                JSONObject o = new JSONObject(d);
                JSONObject p = o.optJSONObject("p");
                if (p != null) {
                    Iterator<String> iterators = p.keys();
                    while (iterators.hasNext()) {
                        String key = iterators.next();
                        bundle.putString(key, p.optString(key));
                    }
                }
            }
            EvriRexRouter.startModuleForResult(activity, m, requestCode, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside debug builds, two page ids collapse to "mall/courseList"; debug builds and all other
     * ids return the id unchanged.
     */
    private static String releasePageName(String page_id) {
        if (AppConfig.DEBUG) {
            return page_id;
        }
        if ("xesmallSyncFilter".equals(page_id) || "mall/specialCourseList".equals(page_id)) {
            return "mall/courseList";
        }
        return page_id;
    }

    /**
     * Outside debug builds, adds location "1" or "2" to the p object for the same two ids that
     * releasePageName collapses, and returns p's text rather than the outer object.
     */
    private static String addParam(String page_id, String page_id_parm) {
        if (AppConfig.DEBUG) {
            return page_id_parm;
        }
        try {
            if ("xesmallSyncFilter".equals(page_id)) {
                JSONObject o = new JSONObject(page_id_parm);
                JSONObject p = o.optJSONObject("p");
                if (p != null) {
                    p.put("location", "1");
                    page_id_parm = p.toString();
                }
            } else if ("mall/specialCourseList".equals(page_id)) {
                JSONObject o = new JSONObject(page_id_parm);
                JSONObject p = o.optJSONObject("p");
                if (p != null) {
                    p.put("location", "2");
                    page_id_parm = p.toString();
                }
            }
        } catch (Exception e) {

        }
        return page_id_parm;
    }
}
