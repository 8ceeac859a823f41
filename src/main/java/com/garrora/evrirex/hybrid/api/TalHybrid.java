/*
 * Static entry point for the hybrid SDK: it forwards log, statistics, event and download-strategy
 * hooks to their managers and runs a one-time init. Init stores the application and config in the
 * global data holder, then selects the request environment, prepares local logging and issues the
 * enter request, in that order. The preload switch read by isPreloadEnable starts off and is
 * changed only through HybridSwitch.
 */
package com.garrora.evrirex.hybrid.api;

import android.app.Application;

import com.garrora.evrirex.hybrid.api.bean.TalHybridConfig;
import com.garrora.evrirex.hybrid.api.download.TalDownloadStrategy;
import com.garrora.evrirex.hybrid.api.log.TalLogCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventCallback;
import com.garrora.evrirex.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.evrirex.hybrid.config.HybridConstants;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.download.HybridDownloadManager;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridCacheManager;
import com.garrora.evrirex.hybrid.net.request.HybridAppEnterReq;
import com.garrora.evrirex.hybrid.net.request.HybridUrl;
import com.garrora.evrirex.hybrid.utils.HybridUtils;

public class TalHybrid {

    /**
     * Set only at the end of a successful init, so a call that throws partway leaves it false and
     * a later call runs init again.
     */
    private static boolean TAL_INIT;

    public static void setupLog(TalLogCallback callback) {
        HybridLogManager.setupLog(callback);
    }

    public static void setupST(TalSTCallback callback) {
        HybridLogManager.setupST(callback);
    }

    /**
     * SDK初始化
     *
     * @param context Application
     * @param config  TalHybridConfig
     */
    public static synchronized void init(Application context, TalHybridConfig config) {
        // Repeat calls after a completed init return without touching the stored config.
        if (TAL_INIT) {
            return;
        }
        // Rejects a missing context, config or productId before any global state is written.
        if (HybridUtils.isContextNull(context) || HybridUtils.isObjNull(config) || HybridUtils.isStrNull(config.productId)) {
            throw new RuntimeException("hybrid init method,context or productId is null!");
        }
        //设置全局变量
        HybridGlobalData.get().cache(context, config.productId, config.uid);
        HybridUrl.setHybridEnv(config.talHybridEnv);
        //设置日志文件本地路径
        HybridLogManager.setupLocal();
        //请求开关网络状态
        HybridAppEnterReq.requestData();
        TAL_INIT = true;
    }

    public static String getSDKVersion() {
        return HybridConstants.SDK_VERSION;
    }

    public static boolean isPreloadEnable() {
        return HybridSwitch.isCanUse();
    }

    public static void asyncClearCache() {
        HybridCacheManager.getInstance().asyncClearCache();
    }

    public static void setDownloadStrategy(TalDownloadStrategy strategy){
        HybridDownloadManager.setStrategy(strategy);
    }
    @Deprecated
    public static void setupEvent(TalEventCallback callback) {
        HybridLogManager.setupEvent(callback);
    }

    private static void enable(boolean mEnable) {
        HybridSwitch.setCanUse(mEnable);
    }

}
