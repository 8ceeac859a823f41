/*
 * Sends POST requests through the inherited HTTP business layer after merging defaults that
 * callers registered earlier: body parameters, header parameters and business fields written into
 * the JSON body. Each default only fills a key the request does not already carry, so values set
 * on the request win. Delayed variants run the same call later from a main-thread Handler. The
 * bean variant turns an object into JSON and then takes the JSON default path. The add methods
 * write to maps shared by every later request, so defaults must be added before the requests that
 * need them.
 */
package com.evrirex.base.live.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveHttpManager extends BaseHttpBusiness implements LiveHttpAction, LiveHttpDelayAction {
    String TAG = "LiveHttpManager";
    private final Logger logger = LoggerFactory.getLogger("LiveHttpManager");
    /**
     * Body defaults, header defaults and JSON business fields respectively; each one only supplies
     * keys a request lacks.
     */
    HashMap<String, String> defaultKey = new HashMap<>();
    HashMap<String, String> defaultHeaderParams = new HashMap<>();
    HashMap<String, Object> defaultBusinessParams = new HashMap<>();
    /**
     * Bound to the main Looper, so a delayed send runs on the main thread whatever thread
     * scheduled it.
     */
    private Handler mDelayHandler = new Handler(Looper.getMainLooper());

    public LiveHttpManager(Context context) {
        super(context);
    }

    /**
     * 添加 Body 参数
     *
     * @param key
     * @param value
     */
    public void addBodyParam(String key, String value) {
        defaultKey.put(key, value);
    }

    /**
     * 添加 业务参数
     *
     * @param key
     * @param value
     */
    public void addBusinessParams(String key, Object value) {
        defaultBusinessParams.put(key, value);
    }

    private void setDefBusinessParams(HttpRequestParams params) {
        // Merges only when the request already has a non-empty JSON body and at least one default
        // exists; a body that is not a JSON object makes the constructor throw, the stack trace is
        // printed and the body stays as it was. Example: body {"a":1} with defaults a=2 and b=3
        // becomes {"a":1,"b":3}.
        if (!TextUtils.isEmpty(params.getJson()) && defaultBusinessParams != null && defaultBusinessParams.size() > 0) {
            try {
                JSONObject json = new JSONObject(params.getJson());
                for (String key : defaultBusinessParams.keySet()) {
                    if (!json.has(key)) {
                        json.put(key, defaultBusinessParams.get(key));
                    }
                }
                params.setJson(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置Body通用参数
     *
     * @param params
     */
    public void setDefaultParameter(HttpRequestParams params) {
        // A key already in the request body keeps its value and is only logged at debug level.
        for (String key : defaultKey.keySet()) {
            Map<String, String> bodyParams = params.getBodyParams();
            if (bodyParams == null || !bodyParams.containsKey(key)) {
                params.addBodyParam(key, defaultKey.get(key));
            } else {
                logger.d("setDefaultParameter:key=" + key);
            }
        }
    }

    @Override
    public void sendPostDefault(String url, HttpRequestParams params, final HttpCallBack httpCallBack) {
        setDefaultParameter(params);
        sendPost(url, params, httpCallBack);
    }

    @Override
    public void sendJsonPostDefault(String url, HttpRequestParams params, final HttpCallBack httpCallBack) {
        // Body defaults, then header defaults, then business fields are merged into params before
        // the JSON send.
        setDefaultParameter(params);
        setDefaultHeaderParams(params);
        setDefBusinessParams(params);
        sendJsonPost(url, params, httpCallBack);
    }

    @Override
    public void sendJsonPostDefaultWithAutoRetry(String url, HttpRequestParams params, HttpCallBack httpCallBack) {
        // Supplies the retry settings from createDefaultRetryParams and otherwise merges defaults
        // the same way as the four-argument form.
        sendJsonPostDefaultWithAutoRetry(url, params, createDefaultRetryParams(), httpCallBack);
    }

    @Override
    public void sendJsonPostDefaultWithAutoRetry(String url, HttpRequestParams params, RetryerParams retryerParams, HttpCallBack httpCallBack) {
        setDefaultParameter(params);
        setDefaultHeaderParams(params);
        setDefBusinessParams(params);
        sendJsonPost(url, params, retryerParams, httpCallBack);
    }

    @Override
    public void sendJsonPost(String url, Object bean, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // The bean becomes the JSON body and then goes through sendJsonPostDefault, so it also
        // gets all three kinds of defaults.
        params.setJson(JsonUtil.toJson(bean));
        sendJsonPostDefault(url, params, httpCallBack);
    }

    @Override
    public void sendPostDefault(String url, HttpRequestParams params, long delayTime, HttpCallBack httpCallBack) {
        // Zero or a negative delay sends at once on the calling thread; a positive delay defers by
        // that many milliseconds. Defaults are merged when the runnable runs, so defaults added
        // during the wait are included, and the params object is captured by reference.
        if (delayTime > 0) {
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendPostDefault(url, params, httpCallBack);
                }
            }, delayTime);
        } else {
            sendPostDefault(url, params, httpCallBack);
        }
    }

    @Override
    public void sendJsonPost(String url, Object bean, long delayTime, HttpCallBack httpCallBack) {
        // Same delay rule as the form-POST variant; the bean is serialized only when the runnable
        // runs.
        if (delayTime > 0) {
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendJsonPost(url, bean, httpCallBack);
                }
            }, delayTime);
        } else {
            sendJsonPost(url, bean, httpCallBack);
        }
    }

    @Override
    public void sendJsonPostDefault(String url, HttpRequestParams params, long delayTime, HttpCallBack httpCallBack) {
        if (delayTime > 0) {
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendJsonPostDefault(url, params, httpCallBack);
                }
            }, delayTime);
        } else {
            sendJsonPostDefault(url, params, httpCallBack);
        }
    }

    /**
     * 添加 Header 参数
     *
     * @param key
     * @param value
     */
    public void addHeaderParams(String key, String value) {
        defaultHeaderParams.put(key, value);
    }

    private void setDefaultHeaderParams(HttpRequestParams params) {
        if (defaultHeaderParams != null && defaultHeaderParams.size() > 0) {
            for (String key : defaultHeaderParams.keySet()) {
                Map<String, String> headerParams = params.getHeaderParams();
                // A header the request already has is left unchanged.
                if (headerParams == null || !headerParams.containsKey(key)) {
                    params.addHeaderParam(key, defaultHeaderParams.get(key));
                }
            }
        }
    }

    @Override
    public void sendPost(String url, HttpRequestParams params, HttpCallBack httpCallBack) {
        // Measures only the time spent inside the inherited sendPost call.
        long start = System.currentTimeMillis();
        super.sendPost(url, params, httpCallBack);
        logger.d("sendPost:time=" + (System.currentTimeMillis() - start) + ",url=" + url);
    }

    public static final String COURSEWARE = "courseware";

    /**
     * Builds a JSON body with planId and, when available is true and stored versions exist, a
     * versions array read from shared data under planId followed by "courseware". Example: planId
     * 12 reads key "12courseware", and a stored "a,b" becomes versions ["a","b"].
     */
    public void newCoursewareGet(String url,int planId,boolean available, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        httpCallBack.url = url;
        JSONObject object = new JSONObject();
        JSONArray versions = new JSONArray();
        try {
            if (available) {
                String coursewares = ShareDataManager.getInstance().getString(
                        planId + COURSEWARE, "", 2);
                String[] coursewarelist = coursewares.split(",");
                for (String version : coursewarelist) {
                    versions.put(version);
                }
                // An empty stored string still gives one empty element from split, so this check
                // keeps versions out of the body in that case.
                if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(coursewares)) {
                    object.put("versions", versions);
                }
            }
            object.put("planId", planId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setJson(object.toString());
        sendJsonPost(httpCallBack.url, params, httpCallBack);
    }
}
