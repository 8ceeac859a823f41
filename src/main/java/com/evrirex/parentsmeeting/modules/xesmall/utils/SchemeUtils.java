/*
 * Sends mall scheme links to native modules, the browser, the login page or a request helper,
 * chosen by an integer type. The openScheme overload without a type works it out from the URL.
 * Native links carry a module name in query parameter m and JSON in d, whose p object holds the
 * page arguments. Two free-course modules go through EvriRexRouter instead of ModuleHandler, and
 * in release builds two page names are remapped and given an extra location argument. A static
 * timestamp lets openSchemeForResult through at most once per second, and intentToLive diverts
 * live-room links to a gold-deduction flow.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.utils.ModuleUtil;
import com.evrirex.parentsmeeting.modules.xesmall.home.business.LiveCourseInfoBll;
import com.evrirex.parentsmeeting.modules.xesmall.home.utils.SchemeRequestUtils;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeUtils {

    /**
     * Type codes checked by openSchemeForResult; any other value, such as -1, matches no branch
     * and opens nothing.
     */
    public static final int SCHEME_TYPE_NATIVE = 0;
    public static final int SCHEME_TYPE_H5 = 1;
    public static final int SCHEME_TYPE_LOGIN = -2;
    public static final int SCHEME_TYPE_REQUEST_INTERFACE = 2;

    /**
     * Query parameter names: m holds the module name, d a JSON string, and p the key inside d
     * whose object becomes the page arguments.
     */
    private static final String SCHEME_KEY_M = "m";
    private static final String SCHEME_KEY_D = "d";
    private static final String SCHEME_KEY_P = "p";

    /**
     * Time of the last accepted openSchemeForResult call; it is static, so one screen's call can
     * block another's within the window.
     */
    private static long lastClickTimestamp = 0;

    private static final Logger logger = LoggerFactory.getLogger("SchemeUtils");

    /**
     * Only accepted calls move the timestamp, so the window counts from the last call that got
     * through. Example: accepted at 5000 ms, a call at 5600 is rejected (600 < 1000), and a call
     * at 6100 is accepted (1100). elapsedRealtime is used, so wall-clock changes do not affect it.
     */
    private static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTimestamp < 1000) {
            return true;
        }
        lastClickTimestamp = now;
        return false;
    }

    public static void openScheme(Activity activity, View view, int type, String url) {
        openSchemeForResult(activity, view, type, url, -1);
    }

    /**
     * App-scheme URLs become native (0) and other strings that pass isURL become H5 (1). Anything
     * else returns before the throttle is touched, and no view is passed on.
     */
    public static void openScheme(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int type;
        if (AppSchemeInfo.isAppScheme(url)) {
            type = 0;
        } else if (XesCheckUtils.isURL(url)) {
            type = 1;
        } else {
            type = -1;
        }

        if (type == -1) {
            return;
        }

        openSchemeForResult(activity, null, type, url, -1);
    }

    public static void openSchemeForResult(Activity activity, View view, int type, String url) {
        openSchemeForResult(activity, view, type, url, -1);
    }

    public static void openSchemeForResult(Activity activity, View view, int type, String url, int requestCode) {
        try {
            // The throttle is checked before the activity, so a call that then stops on a null
            // activity still starts a new one-second window.
            if (isFastClick()) {
                return;
            }
            if (activity == null) {
                return;
            }
            logger.d(url);

            if (type == SCHEME_TYPE_NATIVE) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return;
                }
                String m = uri.getQueryParameter(SCHEME_KEY_M);
                String d = uri.getQueryParameter(SCHEME_KEY_D);
                //免费课相关页面走XRS路由跳转
                if ("freecourse/FreeCourseList".equals(m) || "freecourse/FreeCourseVideo".equals(m)) {
                    // The full URL is passed on, so openSchemeEvriRexRouter parses m and d again
                    // itself.
                    openSchemeEvriRexRouter(activity, url, requestCode);
                    return;
                }
                // addParam must see the raw module name, because releasePageName replaces it next.
                // In release builds it returns p's JSON itself: for xesmallSyncFilter,
                // d={"p":{"a":"1"}} becomes {"a":"1","location":"1"}.
                d = addParam(m, d);
                String urlModule = releasePageName(m);
                // If d still has a p object it is replaced by that object. After addParam has
                // already unwrapped p, no p key is left and d stays as it is. A d that is not JSON
                // throws here and ends in the catch below.
                if (!TextUtils.isEmpty(d)) {
                    JSONObject jsonObject = new JSONObject(d);
                    JSONObject jsonP = jsonObject.optJSONObject(SCHEME_KEY_P);
                    if (jsonP != null) {
                        d = jsonP.toString();
                    }
                }
                // The bundle holds the plugin-decoded values, or is empty if that decoding returns
                // null, plus the JSON text under extrakey_jsonparam.
                Bundle bundle = ModuleUtil.generateBundleFromPlugin(d);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("extrakey_jsonparam", d);
                // A link without m still builds the bundle before stopping here without opening
                // anything.
                if (TextUtils.isEmpty(urlModule)) {
                    return;
                }
                ModuleData moduleData = new ModuleData(urlModule, bundle);
                ModuleHandler.startForResult(activity, moduleData, requestCode, -1);
            } else if (type == SCHEME_TYPE_H5) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Strings that fail isURL are ignored without any message.
                if (XesCheckUtils.isURL(url)) {
                    // 跳转到Browser
                    ModuleData moduleData = new ModuleData(url, "", new Bundle());
                    ModuleHandler.startForResult(activity, moduleData, requestCode);
                }
            } else if (type == SCHEME_TYPE_LOGIN) {
                // Login does not require a non-empty URL; whatever was given, null included, goes
                // under source_url.
                Bundle bundle = new Bundle();
                bundle.putString("source_url", url);
                LoginEnter.openLogin(activity, false, bundle);
            } else if (type == SCHEME_TYPE_REQUEST_INTERFACE) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                new SchemeRequestUtils(activity, view).schemeRequestUtils(url);
            }
        } catch (Exception e) {
            // Every exception, including a malformed d, is swallowed. Only debug builds show a
            // dialog with the URL and the exception message.
            if (AppConfig.DEBUG) {
                ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(activity, null,
                        false, 4);
                confirmAlertDialog.initInfo("Mall Scheme 异常", url + "\n" + e.getMessage());
                confirmAlertDialog.showDialog();
            }
        }
    }

    /**
     * Maps the two free-course names to router paths and copies each key of d's p object into the
     * bundle as a string; other m values pass through unchanged. Example:
     * m=freecourse/FreeCourseList with d={"p":{"id":5}} opens /freecourse/FreeCourseListActivity
     * with id="5". There is no throttle here, and a malformed d is printed and opens nothing.
     */
    public static void openSchemeEvriRexRouter(Activity activity, String url, int requestCode) {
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
            if ("freecourse/FreeCourseList".equals(m)) {
                m = "/freecourse/FreeCourseListActivity";
            } else if ("freecourse/FreeCourseVideo".equals(m)) {
                m = "/freecourse/FreeCourseVideoActivity";
            }
            Bundle mBundle = new Bundle();
            if (!TextUtils.isEmpty(d)) {
                JSONObject jsonObject = new JSONObject(d);
                JSONObject jsonP = jsonObject.optJSONObject(SCHEME_KEY_P);
                if (jsonP != null) {
                    Iterator<String> iterator = jsonP.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // optString turns numbers and booleans into their text, so every bundle
                        // value is a String.
                        String value = jsonP.optString(key);
                        mBundle.putString(key, value);
                    }
                }
            }
            EvriRexRouter.startModuleForResult(activity, m, requestCode, mBundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 非调试环境下将部分页面名映射为课程列表页
     */
    private static String releasePageName(String url) {
        // Debug builds keep every name; release builds send both pages to one list, so
        // mall/specialCourseList becomes mall/courseList.
        if (AppConfig.DEBUG) {
            return url;
        }
        if ("xesmallSyncFilter".equals(url) || "mall/specialCourseList".equals(url)) {
            return "mall/courseList";
        }
        return url;
    }

    /**
     * 非调试环境下为部分页面的参数追加location
     */
    private static String addParam(String url, String d) {
        // In release builds, sets location "1" for xesmallSyncFilter and "2" for
        // mall/specialCourseList, and returns only the p object as JSON. A d without p comes back
        // unchanged, and any parse failure is swallowed, returning d as given.
        if (AppConfig.DEBUG) {
            return d;
        }
        try {
            if ("xesmallSyncFilter".equals(url)) {
                JSONObject jsonObject = new JSONObject(d);
                JSONObject jsonP = jsonObject.optJSONObject(SCHEME_KEY_P);
                if (jsonP != null) {
                    jsonP.put("location", "1");
                    d = jsonP.toString();
                }
            } else if ("mall/specialCourseList".equals(url)) {
                JSONObject jsonObject = new JSONObject(d);
                JSONObject jsonP = jsonObject.optJSONObject(SCHEME_KEY_P);
                if (jsonP != null) {
                    jsonP.put("location", "2");
                    d = jsonP.toString();
                }
            }
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * 解析scheme，直播间跳转走扣金币流程，其余按普通scheme打开
     */
    public static void intentToLive(Context context, int type, String url, View view) {
        // Only native liveVideo/liveRoom links are diverted: their p values liveId, termId and
        // liveName go to deductStuGolds, and such a link with empty d or no p does nothing. Every
        // other link goes to openSchemeForResult, and the cast throws if context is not an
        // Activity.
        if (type == SCHEME_TYPE_NATIVE) {
            try {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return;
                }
                String m = uri.getQueryParameter(SCHEME_KEY_M);
                if ("liveVideo/liveRoom".equals(m)) {
                    String d = uri.getQueryParameter(SCHEME_KEY_D);
                    if (!TextUtils.isEmpty(d)) {
                        JSONObject jsonObject = new JSONObject(d);
                        JSONObject jsonP = jsonObject.optJSONObject(SCHEME_KEY_P);
                        if (jsonP != null) {
                            String liveId = jsonP.optString("liveId");
                            String termId = jsonP.optString("termId");
                            String liveName = jsonP.optString("liveName");
                            new LiveCourseInfoBll(context).deductStuGolds(liveName, liveId, termId);
                        }
                    }
                } else {
                    openSchemeForResult((Activity) context, view, type, url);
                }
            } catch (JSONException e) {
                // A malformed d is reported to analytics and not shown to the user.
                UmsAgentManager.umsAgentException(context, e);
            }
        } else {
            openSchemeForResult((Activity) context, view, type, url);
        }
    }
}
