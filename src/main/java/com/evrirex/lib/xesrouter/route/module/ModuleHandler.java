/*
 * Launches a module described by ModuleData from an Activity or a Fragment. The start and
 * startForResult overloads only wrap a Module in ModuleData, optionally set its dispatcher-start
 * flag, and supply -1 for a missing request code or intent flag before calling startModule. The
 * Activity path then switches on the module type: a native page, a browser page, a quality jump or
 * an error toast. The Fragment path accepts native modules only.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;
import com.evrirex.common.business.studycenter.QualityJumpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 模块处理
 * </pre>
 */
public class ModuleHandler {
    public static final String TAG = "ModuleHandler";

    /**
     * 启动模块
     *
     * @param activity    当前页
     * @param module      要启动的模块
     */
    public static void start(Activity activity, Module module) {
        start(activity, new ModuleData(module));
    }

    public static void start(Activity activity, ModuleData moduleData) {
        startModule(activity, moduleData, -1, -1);
    }

    public static void start(Activity activity, Module module, boolean needDispatcherStart) {
        start(activity, new ModuleData(module), needDispatcherStart);
    }

    public static void start(Activity activity, ModuleData moduleData, boolean needDispatcherStart) {
        // This writes the flag into the caller's ModuleData, so reusing the same object later
        // keeps the flag.
        moduleData.setNeedDispatcherStart(needDispatcherStart);
        startModule(activity, moduleData, -1, -1);
    }

    public static void start(Activity activity, Module module, int startIntentFlag) {
        start(activity, new ModuleData(module), startIntentFlag);
    }

    public static void start(Activity activity, ModuleData moduleData, int startIntentFlag) {
        startModule(activity, moduleData, -1, startIntentFlag);
    }

    public static void start(Activity activity, Module module, boolean needDispatcherStart, int startIntentFlag) {
        start(activity, new ModuleData(module), needDispatcherStart, startIntentFlag);
    }

    public static void start(Activity activity, ModuleData moduleData, boolean needDispatcherStart, int startIntentFlag) {
        moduleData.setNeedDispatcherStart(needDispatcherStart);
        startModule(activity, moduleData, -1, startIntentFlag);
    }

    public static void startForResult(Activity activity, Module module, int requestCode) {
        startForResult(activity, new ModuleData(module), requestCode);
    }

    public static void startForResult(Activity activity, ModuleData moduleData, int requestCode) {
        startModule(activity, moduleData, requestCode, -1);
    }

    public static void startForResult(Activity activity, Module module, int requestCode, boolean needDispatcherStart) {
        startForResult(activity, new ModuleData(module), requestCode, needDispatcherStart);
    }

    public static void startForResult(Activity activity, ModuleData moduleData, int requestCode, boolean needDispatcherStart) {
        moduleData.setNeedDispatcherStart(needDispatcherStart);
        startModule(activity, moduleData, requestCode, -1);
    }

    /**
     * Goes straight to startModule, with the same effect as the ModuleData overload.
     */
    public static void startForResult(Activity activity, Module module, int requestCode, int startIntentFlag) {
        startModule(activity, new ModuleData(module), requestCode, startIntentFlag);
    }

    public static void startForResult(Activity activity, ModuleData moduleData, int requestCode, int startIntentFlag) {
        startModule(activity, moduleData, requestCode, startIntentFlag);
    }

    public static void startForResult(Fragment fragment, Module module, int requestCode) {
        startModule(fragment, new ModuleData(module), requestCode);
    }

    public static void startForResult(Fragment fragment, ModuleData moduleData, int requestCode) {
        startModule(fragment, moduleData, requestCode);
    }

    public static void startForResult(Fragment fragment, Module module, int requestCode, boolean needDispatcherStart) {
        startForResult(fragment, new ModuleData(module), requestCode, needDispatcherStart);
    }

    public static void startForResult(Fragment fragment, ModuleData moduleData, int requestCode, boolean needDispatcherStart) {
        moduleData.setNeedDispatcherStart(needDispatcherStart);
        startModule(fragment, moduleData, requestCode);
    }

    private static void startModule(Fragment fragment, ModuleData moduleData, int requestCode) {
        // Any type but 0 throws IllegalAccessError, so browser and other types cannot start from a
        // Fragment; the intent flag is always -1 here.
        if (moduleData.getModuleType() != 0) {
            throw new IllegalAccessError("used the wrong start method , this method can only start native module.");
        }
        new NativeIModule(fragment, moduleData, null).start(requestCode, -1);
    }

    /**
     * 启动目标页，requestCode<0为不需要回执指令
     *
     * @param activity 启动的基Activity
     * @param moduleData            目标模块信息
     * @param requestCode
     */
    private static void startModule(Activity activity, ModuleData moduleData, int requestCode, int startIntentFlag) {
        // No navigation callback is passed, so the onLost call below is never made from these
        // entry points.
        startModuleForResult(activity, moduleData, requestCode, startIntentFlag, null);
    }

    /**
     * 启动目标页，requestCode<0为不需要回执指令
     *
     * @param activity            基Activity
     * @param moduleData          目标模块信息
     * @param requestCode
     * @param navigationCallback  导航钩子
     */
    private static void startModuleForResult(Activity activity, ModuleData moduleData, int requestCode, int startIntentFlag, IModuleNavigationCallback navigationCallback) {
        // Any negative code becomes -1, the value the module classes receive for 'no result'; 0
        // and positive codes pass through unchanged.
        if (requestCode < 0) {
            requestCode = -1;
        }

        XesLog.dt(TAG, "startModuleForResult:moduleType=" + moduleData.getModuleType());
        switch (moduleData.getModuleType()) {
            case 0:
                new NativeIModule(activity, moduleData, navigationCallback).start(requestCode, startIntentFlag);
                break;
            case 1:
                new BrowserModule(activity, moduleData, navigationCallback).start(requestCode, startIntentFlag);
                break;
            // Type 2 starts nothing and reports nothing, not even to the callback.
            case 2:
                // 该类型不做处理
                break;
            case 4:
                Bundle bundle = moduleData.getParameter();
                // A missing key falls back to "{}", which leaves all three fields null.
                String jSonParam =  bundle.getString("extrakey_jsonparam", "{}");
                String msg = null;
                String validate = null;
                String storetype = null;
                try {
                    JSONObject jsonObject = new JSONObject(jSonParam);
                    // Each field is read only if present; schema is URI-decoded, so "a%3Db"
                    // becomes "a=b".
                    if(jsonObject.has("msg")){
                        msg = jsonObject.getString("msg");
                    }
                    if(jsonObject.has("store")){
                        storetype = jsonObject.getString("store");
                    }
                    if(jsonObject.has("schema")){
                        String urlJson = jsonObject.getString("schema");
                        validate = Uri.decode(urlJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QualityJumpHelper.jump(activity, msg,validate,storetype);
                break;
            // Unknown types, 3 included, show a failure toast and then tell the callback, if there
            // is one, that the module was lost.
            default:
                Toast.makeText(activity, " 启动失败,请检查！", Toast.LENGTH_SHORT).show();
                if (navigationCallback != null) {
                    navigationCallback.onLost(moduleData);
                }
                break;
        }
    }

}
