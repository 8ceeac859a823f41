/*
 * Requests per-page hybrid config from the server when web pages open. requestData handles one
 * URL. It computes the page hash with a separate cache manager loaded from shared preferences,
 * then GETs getAppConfig with product id, uid, hash, URL, SDK version and, when known, device id.
 * requestDatas POSTs a JSON list of url/hash entries, hashed by the shared singleton, to
 * getAppConfigList. Both callbacks record statistics through HybridAppEnterReq.staticReqData and
 * update HybridSwitch from the response code, and only while the switch stays open do they pass
 * the returned data to the singleton cache manager.
 */
package com.garrora.evrirex.hybrid.net.request;

import android.text.TextUtils;
import android.util.Log;

import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridCacheManager;
import com.garrora.evrirex.hybrid.match.HybridLocalCache;
import com.garrora.evrirex.hybrid.net.okhttp.HybridNetUtil;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridBaseNetReq;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridNetCallBack;
import com.garrora.evrirex.hybrid.utils.HybridDeviceUtil;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.evrirex.lib.cache.impl.CacheManager;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HybridWebOpenReq {

    public void requestData(final String url) {
        // When the switch is closed nothing is sent and no statistics are recorded.
        if (!HybridSwitch.isCanUse()) {
            return;
        }
        //hybrid cache manager
        HybridCacheManager hybridCacheManager = new HybridCacheManager();
        // A new instance, not the shared singleton, is loaded with the persisted init-finished
        // flag (default true) and the cached config object; only its getH5HashStr result is used
        // below.
        hybridCacheManager.setmInitFinished(CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4).getBoolean("hybird_config_finished", true));
        SharePrefrenceCache sharePrefrenceCache = CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4);
        hybridCacheManager.setmDataCache(HybridGsonUtils.fromJson(sharePrefrenceCache.getString("hybird_config_cache_obj", "", true), HybridLocalCache.class));
        final HashMap<String,Object> map = new HashMap<>();
        map.put("productId", CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4).getString("hybird_config_productId"));
        // The uid here comes from the "user_login_id" preference, while HybridAppEnterReq takes it
        // from HybridGlobalData.
        map.put("uid", CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4).getString("user_login_id"));
        map.put("hash", hybridCacheManager.getH5HashStr(url));
        map.put("url", url);
        map.put("sdk_version", "1.0.19");
        // Logs the computed hash through Android's Log at error level.
        Log.e("hybrid","requestData: "+map.get("hash"));
        String device_id = "";
        if (HybridGlobalData.get().getAppContext() != null) {
            device_id = HybridDeviceUtil.getDeviceId(HybridGlobalData.get().getAppContext());
        }
        // device_id is added only when non-empty, so a missing app context leaves the key out
        // entirely.
        if (!TextUtils.isEmpty(device_id)) {
            map.put("device_id", device_id);
        }
        final long startTime = System.currentTimeMillis();
        HybridNetUtil.getInstance().requestGet(HybridUrl.generateUrl("/program/getAppConfig"),
                map, new HybridNetCallBack<HybridBaseNetReq<HybridReqBean>>() {

                    @Override
                    public void requestSuccess(HybridBaseNetReq<HybridReqBean> reqBean) {
                        // A null response is ignored, with no statistics and no switch change.
                        if (reqBean == null) {
                            return;
                        }

                        // The statistics record includes the whole response and the request
                        // parameters as JSON.
                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"), System.currentTimeMillis() - startTime, "success", HybridGsonUtils.toJson(reqBean), "", HybridGsonUtils.toJson(map));

                        // If this code closes the switch, the returned config is discarded.
                        HybridSwitch.dealReqResultCode(reqBean.getCode());
                        if (!HybridSwitch.isCanUse()) {
                            HybridLogManager.i("hybrid switch:close,WebOpenReq");
                            return;
                        }
                        if (reqBean.getData() != null) {
                            HybridCacheManager.getInstance().dealReqData(reqBean.getData());
                        }
                    }

                    @Override
                    public void requestFailure(String code, String message) {
                        // The failure code updates the switch before the error is logged and
                        // recorded.
                        HybridSwitch.dealReqResultCode(code);
                        HybridLogManager.e("WebOpenReq error: url = " + url + "；code=" + code + ";message=" + message);
                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"), System.currentTimeMillis() - startTime, "fail", message, code, HybridGsonUtils.toJson(map));
                    }
                });
    }

    /**
     * Static batch form. A null or empty list sends nothing, and hashes come from the shared
     * singleton through getUrlData.
     */
    public static void requestDatas(final List<String> mList) {
        if (!HybridSwitch.isCanUse()) {
            return;
        }
        if (mList == null || mList.size() == 0) {
            return;
        }
        final HashMap<String,Object> map = new HashMap<>();
        map.put("productId", CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4).getString("hybird_config_productId"));
        map.put("uid", CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4).getString("user_login_id"));
        // Example: for two URLs this is a list of two maps, each with "url" and "hash". If
        // building fails it is the empty string "" instead.
        map.put("urlList", getUrlData(mList));
        map.put("sdk_version", "1.0.19");
        String device_id = "";
        if (HybridGlobalData.get().getAppContext() != null) {
            device_id = HybridDeviceUtil.getDeviceId(HybridGlobalData.get().getAppContext());
        }
        if (!TextUtils.isEmpty(device_id)) {
            map.put("device_id", device_id);
        }
        final long startTime = System.currentTimeMillis();
        // Unlike requestData, all parameters are serialized together as one JSON body.
        HybridNetUtil.getInstance().requestPost(HybridUrl.generateUrl("/program/getAppConfigList"),
                HybridGsonUtils.toJson(map), new HybridNetCallBack<HybridBaseNetReq<List<HybridReqBean>>>() {

                    @Override
                    public void requestSuccess(HybridBaseNetReq<List<HybridReqBean>> reqBean) {
                        if (reqBean == null) {
                            return;
                        }

                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"), System.currentTimeMillis() - startTime, "success", HybridGsonUtils.toJson(reqBean), "", HybridGsonUtils.toJson(map));


                        HybridSwitch.dealReqResultCode(reqBean.getCode());
                        if (!HybridSwitch.isCanUse()) {
                            HybridLogManager.i("hybrid switch:close,WebOpenReq");
                            return;
                        }
                        if (reqBean.getData() != null) {
                            HybridCacheManager.getInstance().dealReqData(reqBean.getData());
                        }
                    }

                    @Override
                    public void requestFailure(String code, String message) {
                        HybridSwitch.dealReqResultCode(code);
                        HybridLogManager.e("WebOpenReq error: url = " + HybridGsonUtils.toJson(mList) + "；code=" + code + ";message=" + message);
                        HybridAppEnterReq.staticReqData(HybridUrl.generateUrl("/program/getAppConfig"), System.currentTimeMillis() - startTime, "fail", message, code, HybridGsonUtils.toJson(map));
                    }
                });
    }

    /**
     * Returns either the list of url/hash maps or "", hence the Object return type. An exception
     * from any hash computation discards every entry already built.
     */
    private static Object getUrlData(List<String> mList) {
        List<HashMap<String, Object>> urlData = new ArrayList<>();
        try {
            for (String mUrl : mList) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("url", mUrl);
                map.put("hash", HybridCacheManager.getInstance().getH5HashStr(mUrl));
                urlData.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return urlData;
    }
}
