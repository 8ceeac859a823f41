/*
 * Fetches remote configuration through AppHttpManager and writes it to ShareDataManager, with an
 * in-memory cache for reads. Each fetch unwraps data.<section>.configdata, whose "data" field
 * holds a second JSON document as a string. getBrowseConfig stores browser host lists, a preload
 * flag and a version-gated cache switch. getAppConfig and getDemotionConfig copy every top-level
 * key to the store on a background executor. getConfigure and getObjectConfigure read keys back,
 * filling mCacheMap on first read.
 */
package com.evrirex.common.business;

import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.ReflexCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PzcenterBll {

    public static final String TAG = "Pzcenter";
    /**
     * Read cache filled by getConfigure and getObjectConfigure. saveConfigureMaps does not update
     * it, so a key already cached keeps its earlier value for the life of this instance.
     */
    private Map<String, Object> mCacheMap = new HashMap<>();
    protected ShareDataManager mShareDataManager = ShareDataManager.getInstance();
    private AppHttpManager appHttpManager;

    /**
     * Holder class: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class Intance {
        private static PzcenterBll student = new PzcenterBll();
    }

    public static PzcenterBll getInstance() {
        return Intance.student;
    }

    PzcenterBll() {
    }

    /**
     * Created on first use with the application context; synchronized so concurrent callers share
     * one manager.
     */
    private synchronized AppHttpManager getAppHttpManager() {
        if (null == appHttpManager)
            appHttpManager = new AppHttpManager(ContextManager.getContext());
        return appHttpManager;
    }

    public void getBrowseConfig() {
        getAppHttpManager().getBrowserConfig(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                try {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    // A missing data, config or configdata object yields null and the next call
                    // throws, so the catch falls back to test().
                    JSONObject config = jsonObject.optJSONObject("data")
                            .optJSONObject("config").optJSONObject("configdata");
                    config = new JSONObject(config.optString("data"));
                    JSONArray whost = config.optJSONArray("whost");
                    JSONArray jmpWhost = config.optJSONArray("jmpWhost");
                    JSONArray blacklist = config.optJSONArray("blacklist");
                    JSONArray scheme = config.optJSONArray("schemeInfo");
                    if (scheme != null) {
                        mShareDataManager.put("xes_common_browser_w_scheme_key", scheme.toString(), 2, true);
                    }
                    boolean canPreload = config.optBoolean("enablePreLoad");
                    // whost, jmpWhost and blacklist must be present. If one is absent, toString
                    // throws and the catch calls test(); keys written before that point stay
                    // stored and later ones are skipped.
                    mShareDataManager.put("xes_common_browser_w_host_key", whost.toString(), 2, true);
                    mShareDataManager.put("xes_common_browser_call_center_w_host_key", jmpWhost.toString(), 2, true);
                    mShareDataManager.put("future_course_pre_load", canPreload, 2, true);
                    mShareDataManager.put("xes_common_browser_black_host_key", blacklist.toString(), 2, true);
                    int code = AppUtils.getAppVersionCode(ContextManager.getApplication());
                    int min = config.optInt("minVersion");
                    int max = config.optInt("maxVersion");
                    // Inclusive version window: version code 120 with minVersion 100 and
                    // maxVersion 150 enables caching. Missing bounds read as 0, so then only
                    // version code 0 matches.
                    boolean isCache = code >= min && code <= max;
                    // 调试包总是开启缓存
                    if (isCache || AppConfig.DEBUG) {
                        isCache = true;
                    } else {
                        isCache = false;
                    }
                    mShareDataManager.put("sp_browser_enable_cache_key",
                            isCache, 2, false);
                    if (isCache) {
                        // Called by class name through reflection, so this string must match the
                        // target class and method names.
                        ReflexCenter.invokeMethod("com.evrirex.parentsmeeting.module.browser.Utils.BrowserCacheUtil", "cacheResource");
                    }

                } catch (Exception e) {
                    test();
                    Loger.e(e.getMessage());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                test();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                test();
            }
        });
    }

    /**
     * Fallback after failure, server error or parse error: only debug builds turn the cache switch
     * on and start resource caching. Release builds keep the value stored before.
     */
    private void test() {
        if (AppConfig.DEBUG) {
            mShareDataManager.put("sp_browser_enable_cache_key",
                    true, 2, false);
            ReflexCenter.invokeMethod("com.evrirex.parentsmeeting.module.browser.Utils.BrowserCacheUtil", "cacheResource");
        }
    }

    public void getAppConfig() {
        getAppHttpManager().getAppConfig(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                XesLog.dt("getAppConfig", responseEntity.getJsonObject().toString());
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                try {
                    // App config comes from the configv2 section, demotion config from config.
                    // Otherwise both parse the same way and save only a non-empty document.
                    JSONObject jsonData = jsonObject.optJSONObject("data")
                            .optJSONObject("configv2").optJSONObject("configdata");
                    jsonData = new JSONObject(jsonData.optString("data"));
                    XesLog.dt(TAG, jsonData.toString());
                    if (jsonData.length() > 0) {
                        saveConfigureMaps(jsonData);
                    }
                } catch (Exception e) {
                    Loger.e(e.getMessage());
                }
            }
        });
    }

    public void getDemotionConfig() {
        getAppHttpManager().getDemotionConfig(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                XesLog.dt("getDemotionConfig", responseEntity.getJsonObject().toString());
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                try {
                    JSONObject jsonData = jsonObject.optJSONObject("data")
                            .optJSONObject("config").optJSONObject("configdata");
                    jsonData = new JSONObject(jsonData.optString("data"));
                    XesLog.dt(TAG, jsonData.toString());
                    if (jsonData.length() > 0) {
                        saveConfigureMaps(jsonData);
                    }
                } catch (Exception e) {
                    Loger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 保存配置表信息
     */
    private void saveConfigureMaps(final JSONObject jsonData) {
        // Writes run on the shared thread pool, so keys may not be stored yet when the HTTP
        // callback returns.
        if (mShareDataManager != null) {
            //在线程池中写入
            ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> hashMap = parseJsonObjectToHashMap(jsonData);
                        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                            mShareDataManager.put(entry.getKey(), entry.getValue(),
                                    2, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 遍历获取JSON集合Key值和Value值
     *
     * @param jsonobj
     * @return
     * @throws JSONException
     */
    private HashMap<String, String> parseJsonObjectToHashMap(JSONObject jsonobj) throws JSONException {
        HashMap<String, String> data = new HashMap<String, String>();
        Iterator<String> it = jsonobj.keys();
        while (it.hasNext()) {
            String key = String.valueOf(it.next().toString());
            // Values go through toString, so nested objects and arrays are stored as JSON text and
            // numbers or booleans as strings.
            String value = jsonobj.get(key).toString();
            XesLog.dt(TAG, "key :" + key + " value :" + value);
            data.put(key, value);
        }
        return data;
    }

    /**
     * 根据key值获取配置表中的数据
     *
     * @param key
     */
    public String getConfigure(String key) {
        Object object = mCacheMap.get(key);
        // An empty string counts as a miss, so an empty or absent key is read from the store again
        // on each call. A non-empty cached value is returned without touching the store.
        if (object == null || "".equals(object)) {
            if (mShareDataManager != null) {
                String value = mShareDataManager.getString(key, "", 2);
                mCacheMap.put(key, value);
                return value;
            }
        } else {
            return String.valueOf(object);
        }
        // Reached only when mShareDataManager is null.
        return "";
    }

    /**
     * Converts the stored JSON text to clazz and caches it under the key alone, so one key must
     * always be read with the same class. A null result is re-read on the next call.
     */
    public <T> T getObjectConfigure(String key, Class<T> clazz) {
        Object object = mCacheMap.get(key);
        if (object == null) {
            if (mShareDataManager != null) {
                String us = mShareDataManager.getString(key, "", 2);
                object = JsonUtil.jsonToObject(us, clazz);
                mCacheMap.put(key, object);
                return (T) object;
            }
        } else {
            return (T) object;
        }
        return null;
    }
}
