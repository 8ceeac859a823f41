/*
 * Configures the download library at startup on the main thread, in every process, after the
 * unify-log task. run initializes Downloader and registers an OkHttp provider that reads the
 * remote protocol and DNS switches each time it is queried. It then routes download events to
 * UnifyLog under one event id. Last, it applies optional tuning values from the remote
 * "downConfig" JSON. Failures are caught and printed, so the launch sequence continues.
 */
package com.evrirex.common.tasks;

import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.AlHttpDns;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.iInterface.IOkHttpConfigureInterface;
import com.evrirex.parentsmeeting.taldownload.iInterface.IUmsAgentInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class InitTalDownTask extends Task {
    @Override
    public boolean needRunAsSoon(){
        return true;
    }

    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitUnifylogTask.class);
        return tasks;
    }

    @Override
    public void run() {
        try {

            Downloader.init(mContext);
            DownloadConfig.getInstance().setOkHttpDns(new IOkHttpConfigureInterface() {

                @Override
                public List<Protocol> protocols() {
                    // Returns a list holding only HTTP/1.1 when the switch is missing, equals "1",
                    // or the build is unpublished; otherwise it returns null.
                    String protocol = PzcenterBll.getInstance().getConfigure("protocol");
                    if (TextUtils.isEmpty(protocol) || "1".equals(protocol) || !AppConfig.isPulish) {
                        List<Protocol> protocolList = new ArrayList<>();
                        protocolList.add(Protocol.HTTP_1_1);
                        return protocolList;
                    }
                    return null;
                }

                @Override
                public Dns dns() {
                    // AlHttpDns is used when "downDns" is empty or "1"; any other value returns
                    // null.
                    String dns = PzcenterBll.getInstance().getConfigure("downDns");
                    if (TextUtils.isEmpty(dns) || "1".equals(dns)) {
                        return AlHttpDns.getInstance();
                    }
                    return null;
                }
            });

            DownloadConfig.getInstance().setUmsAgentInterface(new IUmsAgentInterface() {
                @Override
                public void onUmsAgent(String tag, String message) {
                    // All three callbacks write level 0 entries with the same event id "1001829";
                    // the tag is stored under "eventid".
                    Map<String, String> params = new HashMap<>();
                    params.put("message", message);
                    params.put("eventid", tag);
                    UnifyLog.writeLiveBusLog(0, params, "1001829", false);

                }

                @Override
                public void onUmsAgent(String tag, Map<String, String> params) {
                    // Adds "eventid" directly into the caller's map instead of a copy.
                    params.put("eventid", tag);
                    UnifyLog.writeLiveBusLog(0, params, "1001829", false);
                }

                @Override
                public void onUmsWarning(String eventId, String msg, String info) {
                    // Warnings carry the message, extra info and a fixed "w_l_v" value of "1"
                    // alongside the event id.
                    Map<String, String> params = new HashMap<>();
                    params.put("content", msg);
                    params.put("extraInfo", info);
                    params.put("w_l_v", "1");
                    params.put("eventid", eventId);
                    UnifyLog.writeLiveBusLog(0, params, "1001829", false);
                }
            });
            // With no "downConfig" value, the tuning below is skipped and DownloadConfig keeps its
            // own values.
            String config = PzcenterBll.getInstance().getConfigure("downConfig");
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                // optInt yields 0 for missing or non-numeric keys, so each "> 0" check keeps the
                // existing value. For example, {"maxTaskNum":3,"readTimeout":0} changes only the
                // task count, to 3.
                int maxTaskNum = jsonObject.optInt("maxTaskNum");
                if (maxTaskNum > 0) {
                    DownloadConfig.getInstance().setMaxTaskNum(maxTaskNum);
                }
                int connectTimeout = jsonObject.optInt("connectTimeout");
                if (connectTimeout > 0) {
                    DownloadConfig.getInstance().setConnectTimeout(connectTimeout);
                }
                int readTimeout = jsonObject.optInt("readTimeout");
                if (readTimeout > 0) {
                    DownloadConfig.getInstance().setReadTimeout(readTimeout);
                }
                int writeTimeout = jsonObject.optInt("writeTimeout");
                if (writeTimeout > 0) {
                    DownloadConfig.getInstance().setWriteTimeout(writeTimeout);
                }
                int buffSize = jsonObject.optInt("buffSize");
                if (buffSize > 0) {
                    DownloadConfig.getInstance().setBuffSize(buffSize);
                }
                int threadNum = jsonObject.optInt("threadNum");
                if (threadNum > 0) {
                    DownloadConfig.getInstance().setThreadNum(threadNum);
                }
                // Unlike the numbers, the SSL flag is always applied once the config parses,
                // defaulting to true when the key is absent.
                boolean defaultSSl = jsonObject.optBoolean("defaultSSl", true);
                DownloadConfig.getInstance().setHttpIsDefaultSSl(defaultSSl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
