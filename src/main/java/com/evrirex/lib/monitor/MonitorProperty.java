/*
 * Downloads the monitor configuration and keeps it locally. getMonitorProperty starts a background
 * thread that calls send to POST a form to the config endpoint, passes any non-empty reply to
 * parseResult, and saves the resulting entity as JSON through MonitorSpUtils under
 * "property_sp_key". Every request goes through one lazily built OkHttpClient shared by the whole
 * class, which setHttpClient can swap. Nothing is handed back to the caller, so readers must load
 * the stored JSON later.
 */
package com.evrirex.lib.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.monitor.entity.MonitorPropertyEntity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorProperty {
    public static final String TAG = "monitor.MonitorProperty";
    static OkHttpClient okHttpClient;

    /**
     * Builds the shared client on first use with a 10 s connect and 30 s read timeout; the lock
     * keeps two threads from each creating one.
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient.Builder().connectTimeout(10L, java.util.concurrent.TimeUnit.SECONDS).readTimeout(30L, java.util.concurrent.TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }

    /**
     * Replaces the shared client under the same lock; passing null makes the next request build a
     * default client again.
     */
    protected static synchronized void setHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public interface CallBack {
        void onIpSuccess(IpInfo body);
    }

    /**
     * Returns at once. Each call starts its own thread and request, and the reply only reaches
     * shared preferences. The context is only tested for null, after the request, so a null
     * context still sends a request but stores nothing.
     */
    public static void getMonitorProperty(final Context context, final String versionNumber) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("AppMonitor", "getMonitorProperty");
                String data = send(AppHostInfo.getHostMainStandard() + "/appbaseapi/v1/app/config", versionNumber);
                System.out.println("请求结果：" + data);
                if (null == context) {
                    return;
                }
                // An empty reply, from a failed status or an exception in send, leaves any earlier
                // stored config untouched.
                if (!TextUtils.isEmpty(data)) {
                    MonitorPropertyEntity body = parseResult(data);
                    Log.e("AppMonitor", "MonitorProperty" + MonitorUtils.toJson(body));
                    if (null == body) {
                        return;
                    }
                    MonitorSpUtils.getInstance().saveString("property_sp_key", MonitorUtils.toJson(body));
                }
            }
        }).start();

    }

    private static MonitorPropertyEntity parseResult(String result) {
        MonitorPropertyEntity monitorPropertyEntity = null;
        String configdata = null;
        try {
            Log.e("AppMonitor", "parseResult :" + result);
            JSONObject object = new JSONObject(result);
            // The config is a JSON string nested under data.data.monitor.configdata.data. If any
            // of the first four levels is missing, the next optJSONObject call runs on null and
            // the catch returns null.
            configdata = object.optJSONObject("data").optJSONObject("data").optJSONObject("monitor").optJSONObject("configdata").optString("data");

            monitorPropertyEntity = JsonUtil.jsonToObject(configdata, MonitorPropertyEntity.class);
            // The fields are read again with org.json and set explicitly, overriding what the
            // mapper produced. channellv, disablelv and channels are required: if one is missing,
            // the exception skips every setter, so the mapper's entity, possibly null, is returned
            // as it is.
            JSONObject data = new JSONObject(configdata);
            int channellv = data.getInt("channellv");
            int disablelv = data.getInt("disablelv");
            // Optional keys fall back to defaults. For
            // {"channellv":2,"disablelv":1,"channels":["a","b"]} the entity gets channels [a, b],
            // both flags false, every string "" and monitorLoopTime 0.
            boolean isOpenKoom = data.optBoolean("isOpenKoom");
            boolean isOpenDumpHprof = data.optBoolean("isOpenDumpHprof");
            String heapRatio = data.optString("heapRatio");
            JSONArray ja = data.getJSONArray("channels");
            String filter = data.optString("filter");
            String nWork = data.optString("nWork");
            String sVer = data.optString("sVer");
            String aVer = data.optString("aVer");
            String usd = data.optString("usd");
            String per = data.optString("per");
            String pFact = data.optString("pFact");
            int monitorLoopTime = data.optInt("monitorLoopTime");
            int length = ja.length();
            ArrayList<String> channels = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                channels.add(ja.getString(i));
            }
            if (monitorPropertyEntity == null) {
                monitorPropertyEntity = new MonitorPropertyEntity();
            }
            monitorPropertyEntity.setChannels(channels);
            monitorPropertyEntity.setOpenkoom(isOpenKoom);
            monitorPropertyEntity.setChannellv(channellv);
            monitorPropertyEntity.setHeapRatio(heapRatio);
            monitorPropertyEntity.setDisablelv(disablelv);
            monitorPropertyEntity.setOpenDumpHprof(isOpenDumpHprof);
            monitorPropertyEntity.setFilter(filter);
            monitorPropertyEntity.setsVer(sVer);
            monitorPropertyEntity.setnWork(nWork);
            monitorPropertyEntity.setaVer(aVer);
            monitorPropertyEntity.setUsd(usd);
            monitorPropertyEntity.setPer(per);
            monitorPropertyEntity.setpFact(pFact);
            monitorPropertyEntity.setMonitorLoopTime(monitorLoopTime);
        } catch (Exception e) {
            Log.e("AppMonitor","parseResult Exception"+e.getMessage());
            e.printStackTrace();
        }
        return monitorPropertyEntity;
    }


    /**
     * Runs the POST synchronously, so it must be called off the main thread, as getMonitorProperty
     * does. It returns the body text on a 2xx reply and "" on any other status or exception.
     */
    private static String send(final String getUrl, String versionNumber) {

        //创建一个Request
        String date = "";
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("appid", "androidMonitor")
                    .add("lastDataVersion", "0")
                    .add("appVersionNumber", versionNumber)
                    .add("systemName", "android");

            Request request = new Request.Builder()
                    .url(getUrl)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)")
                    .post(formBuilder.build())
                    .build();

            //new call
            Call call = getHttpClient().newCall(request);

            //同步执行请求
            Response response = call.execute();
            if (response.isSuccessful()) {
                Log.i(TAG, "请求成功，返回数据如下：");
                //获取返回数据 可以是String，bytes ,byteStream
                date = response.body().string();
                Log.i(TAG, date);
                Log.d(TAG, "Protocol: " + response.protocol());
            } else {
                Log.i(TAG, "Get方式请求失败:" + response);
                response.close();
            }

        } catch (Exception e) {
            Log.d(TAG, "发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        return date;
    }
}
