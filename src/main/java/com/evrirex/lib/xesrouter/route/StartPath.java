/*
 * Turns a route string into a module start. An app-scheme link, an http(s) link or a bare module
 * name is each parsed into a Module name and a parameter Bundle, then handed to ModuleHandler. The
 * public start overloads and PathOption all lead into one private startIn, which picks the parser,
 * applies an optional login gate and chooses between a plain start and a start for result. A login
 * handler set through setLoginInter is static state that startIn checks whenever a link asks for
 * login.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 启动路由,支持以下几种路径:
 *          xrsApp scheme(模块名与参数在查询参数中)
 *          http(s) 链接 -> 浏览器模块
 *          路由模块名
 * </pre>
 */
public class StartPath {

    private static String TAG = "StartPath";

    private static final String PATH_XRS_APP_START = "xeswangxiao://xrsApp";
    private static final String PATH_XRS_APP_PARAM_L = "l";//L=1(login)
    private static final String PATH_XRS_APP_PARAM_M = "m";//公共层模块名
    /**
     * The "p" key is not read from the query itself; xrsAppParser looks it up as a field inside
     * the JSON held in "d".
     */
    private static final String PATH_XRS_APP_PARAM_P = "p";//参数
    private static final String PATH_XRS_APP_PARAM_D = "d";//原始数据
    private static final String PATH_XRS_APP_PARAM_EN = "en";//为空或0时解析参数

    public static final String IS_LOGIN = "1";//需要登录
    /**
     * -1 means both 'no request code' and 'no intent flag': startIn treats any requestCode not
     * above 0 as a plain start, and a flag of -1 goes to ModuleHandler unchanged.
     */
    private static final int PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG = -1;//默认跳转请求码
    /**
     * Static and set only through setLoginInter; while it is null, links that ask for login start
     * without any login step.
     */
    private static LoginInter loginInter;

    /**
     * 设置登录,需要实现一个登录接口，为哪个Activity添加login的结果处理，就实现那个Activity的实现登录逻辑
     *
     * @param loginInter
     */
    public static void setLoginInter(LoginInter loginInter) {
        StartPath.loginInter = loginInter;
        return;
    }

    /**
     * Every public entry ends here. The chosen parser fills the Module and returns the Bundle. Any
     * exception, including a JSONException from a malformed "d" value, is printed and swallowed,
     * so nothing starts and the caller is not told.
     */
    private static void startIn(final Activity activity, String path, Bundle outBundle, String jsonParam,
                                final int requestCode, int startIntentFlag) {
        try {
            Module module = new Module();
            // Used as an out-parameter for the login flag; only xrsAppParser can set it, so http
            // links and module names never trigger login.
            AtomicBoolean needLogin = new AtomicBoolean();
            Bundle newBundle;
            // The app-scheme test runs before the URL test, so a scheme link is never treated as a
            // web address; anything that matches neither is taken as a module name.
            if (AppSchemeInfo.isAppScheme(path)) {
                //scheme=xeswangxiao://xrsApp?m=home&l=0&en=1&p=&d=
                newBundle = xrsAppParser(path, module, needLogin);
            } else if (XesCheckUtils.isURL(path)) {
                newBundle = httpParser(path, module);
            } else {
                newBundle = routerParser(path, outBundle, jsonParam, module);
            }
            XesLog.d(TAG, "startIn:needLogin=" + needLogin.get());
            // Stops only when login is needed, a handler exists and its login call returns false;
            // a null handler or a true result lets the start go on.
            if (needLogin.get() && !(loginInter == null || loginInter.login(activity, path))) {
                return;
            }
            // Only a positive code asks for a result; 0 and the default -1 both take the plain
            // start, which carries the intent flag instead.
            if (requestCode > 0) {
                ModuleHandler.startForResult(activity, new ModuleData(module, newBundle), requestCode);
            } else {
                ModuleHandler.start(activity, new ModuleData(module, newBundle), startIntentFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    private static void startIn(final Activity activity, String path, Bundle outBundle, String jsonParam) {
        // Uses the default for both values: a plain start with flag -1.
        startIn(activity, path, outBundle, jsonParam, PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG, PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG);
        return;
    }

    private static void startInResult(final Activity activity, String path, Bundle outBundle, String jsonParam, int requestCode) {
        startIn(activity, path, outBundle, jsonParam, requestCode, PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG);
        return;
    }

    private static void startIn(final Activity activity, String path, Bundle outBundle, String jsonParam, int startIntentFlag) {
        startIn(activity, path, outBundle, jsonParam, PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG, startIntentFlag);
        return;
    }

    /**
     * 跳转并启动(无返回)
     *
     * @param activity
     * @param path     路径
     * @param outBundle
     */
    public static void start(final Activity activity, String path, Bundle outBundle) {
        // Passes an empty jsonParam, so for a module name only outBundle reaches the module.
        startIn(activity, path, outBundle, "");
        return;
    }

    /**
     * 跳转并启动(无返回)
     *
     * @param activity
     * @param path     路径
     * @param jsonParam
     */
    public static void start(final Activity activity, String path, String jsonParam) {
        // Passes no Bundle, so for a module name a non-empty jsonParam is wrapped into a new
        // Bundle under "extrakey_jsonparam".
        startIn(activity, path, null, jsonParam);
        return;
    }

    /**
     * 跳转并启动(无返回)
     *
     * @param activity
     * @param path     路径
     * @param jsonParam
     */
    public static void start(final Activity activity, String path, String jsonParam, int startIntentFlag) {
        startIn(activity, path, null, jsonParam, startIntentFlag);
        return;
    }

    /**
     * 跳转并启动(无返回)
     *
     * @param activity
     * @param path     路径
     */
    public static void start(final Activity activity, String path) {
        // With an empty jsonParam and no Bundle, a module name starts with a null parameter
        // Bundle.
        start(activity, path, "");
        return;
    }

    /**
     * 跳转并启动(有返回)
     *
     * @param activity
     * @param path     路径
     */
    public static void startResult(final Activity activity, String path, int requestCode) {
        // Both Bundle and jsonParam are null here, and a requestCode of 0 or less falls back to a
        // plain start.
        startInResult(activity, path, null, null, requestCode);
        return;
    }

    /**
     * 跳转并启动(有返回跳转)
     *
     * @param activity
     * @param path
     * @param outBundle
     */
    public static void start(final Activity activity, String path, Bundle outBundle, String jsonParam, int requestCode, int startIntentFlag) {
        startIn(activity, path, outBundle, jsonParam, requestCode, startIntentFlag);
        return;
    }

    /**
     * pathOption跳转
     *
     * @param pathOption 路径选项
     */
    public static void start(final Activity activity, PathOption pathOption) {
        // A null option is ignored without starting anything.
        if (pathOption == null) {
            return;
        }
        // PathOption's fields are private but readable here because it is a nested class of
        // StartPath.
        startIn(activity, pathOption.path, pathOption.outBundle, pathOption.jsonParam, pathOption.reqCode, pathOption.startIntentFlag);
        return;
    }

    /**
     * router解析器
     *
     * @param path
     * @param outBundle
     * @param jsonParam
     * @param module
     * @return
     */
    private static Bundle routerParser(String path, Bundle outBundle, String jsonParam, Module module) {
        // The whole path string becomes the module name, with no parsing.
        module.moduleName = path;
        // jsonParam is used only when no Bundle was given; if outBundle is non-null, the JSON
        // string is dropped. Example: path "home", a null Bundle and jsonParam {"id":1} give a new
        // Bundle holding that string; jsonParam "" gives a null Bundle.
        if (outBundle == null && !TextUtils.isEmpty(jsonParam)) {
            outBundle = new Bundle();
            outBundle.putString("extrakey_jsonparam", jsonParam);
        }
        return outBundle;
    }

    /**
     * 跳浏览器(url跳转传参)
     */
    private static Bundle httpParser(String path, Module module) throws JSONException {
        // Every web link goes to the "browser" module, and the link itself is passed as a JSON
        // object with a single "url" field under "extrakey_jsonparam".
        module.moduleName = "browser";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", path);//外网地址
        Bundle outBundle = new Bundle();
        outBundle.putString("extrakey_jsonparam", jsonObject.toString());
        return outBundle;
    }

    /**
     * xrsApp解析器
     *
     * @param path
     * @param module
     * @param needLogin
     * @return
     */
    private static Bundle xrsAppParser(String path, Module module, AtomicBoolean needLogin) throws JSONException {
        // The scheme is first rewritten by AppSchemeInfo.changeScheme, and then the query
        // parameters are read.
        Uri uri = Uri.parse(AppSchemeInfo.changeScheme(path));
        String moduleName = uri.getQueryParameter(PATH_XRS_APP_PARAM_M);//模块名
        String noParam = uri.getQueryParameter(PATH_XRS_APP_PARAM_EN);
        String loginFlag = uri.getQueryParameter(PATH_XRS_APP_PARAM_L);
        // Only the exact value "1" turns login on; a missing l or any other value leaves it off.
        if (IS_LOGIN.equals(loginFlag)) {
            //登录标识
            needLogin.set(true);
        }
        String d = uri.getQueryParameter(PATH_XRS_APP_PARAM_D);//参数
        module.moduleName = moduleName;
        Bundle outBundle = new Bundle();
        // Parameters are taken only when en is absent, empty or "0" and d is non-empty. Example:
        // d={"p":{"id":3}} puts {"id":3} under "extrakey_jsonparam". With en=1, an empty d, or a d
        // without an object "p", the Bundle stays empty. A d that is not JSON throws to the catch
        // in startIn.
        if ((TextUtils.isEmpty(noParam) || "0".equals(noParam)) && !TextUtils.isEmpty(d)) {
            JSONObject dJson = new JSONObject(d);
            JSONObject pJson = dJson.optJSONObject(PATH_XRS_APP_PARAM_P);
            if (pJson != null) {
                outBundle.putString("extrakey_jsonparam", pJson.toString());
            }
        }
        // Unlike routerParser, this always returns a non-null Bundle, though it may be empty.
        return outBundle;
    }

    /**
     * Builder for start(Activity, PathOption). An unset request code or flag keeps the -1 default;
     * an unset path, Bundle or JSON stays null.
     */
    public static final class PathOption {

        private String path;
        private Bundle outBundle;
        private String jsonParam;
        private int reqCode = PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG;
        private int startIntentFlag = PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG;

        public static PathOption get() {
            return new PathOption();
        }

        public PathOption withPath(String path) {
            this.path = path;
            return this;
        }

        public PathOption withOutBundle(Bundle outBundle) {
            this.outBundle = outBundle;
            return this;
        }

        public PathOption withJsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
            return this;
        }

        public PathOption withReqCode(int reqCode) {
            this.reqCode = reqCode;
            return this;
        }

        public PathOption withStartIntentFlag(int intentFlag) {
            this.startIntentFlag = intentFlag;
            return this;
        }

        /**
         * Returns the same instance and starts nothing; the option must still be passed to
         * start(Activity, PathOption).
         */
        public PathOption post() {
            return this;
        }
    }

}
