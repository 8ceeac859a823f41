/*
 * Singleton front for the hybrid resource cache: it holds a HybridLocalCache and an init flag, and
 * passes queries and updates through to that cache. setup loads the cache on a worker thread,
 * stores the flag and JSON snapshots in shared preferences, and then calls back. It also
 * subscribes to web view open and close events, so queued local updates are applied when pages
 * open or the last one closes. Server request lists arrive through dealReqData, which skips
 * requests whose resources already exist locally and hands the rest to HybridActionDelegate.
 * Several getters return empty or null results until loading finishes.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridActionBean;
import com.garrora.evrirex.hybrid.bean.HybridAppsParamBean;
import com.garrora.evrirex.hybrid.bean.HybridLocalBean;
import com.garrora.evrirex.hybrid.bean.HybridMatchBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;
import com.garrora.evrirex.hybrid.webkit.HybridWebState;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;
import com.evrirex.lib.cache.impl.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class HybridCacheManager {

    /**
     * Set to true only in setup's completion callback. getAppsStr, getH5HashStr, getMatchAppId and
     * getResourceInfo check it.
     */
    private boolean mInitFinished = false;

    public void setmDataCache(HybridLocalCache mDataCache) {
        this.mDataCache = mDataCache;
    }

    public void setmInitFinished(boolean mInitFinished) {
        this.mInitFinished = mInitFinished;
    }

    /**
     * Holder-class idiom: the instance is created when getInstance first loads the holder class,
     * and JVM class initialisation makes that creation thread-safe.
     */
    public static HybridCacheManager getInstance() {
        return MappingTableInnerClass.INSTANCE;
    }

    private static class MappingTableInnerClass {
        private static final HybridCacheManager INSTANCE = new HybridCacheManager();
    }

    /**
     * All resource data lives here; setmDataCache can replace it.
     */
    private HybridLocalCache mDataCache = new HybridLocalCache();

    /**
     * Before loading, the current flag (false on a fresh instance) is persisted, so dealReqData,
     * which reads the stored flag, ignores requests while asyncInit runs. After loading, the flag
     * is stored as true and a snapshot is saved under a different key from the first one. The
     * event observer is registered at once on the calling thread, before loading completes.
     */
    public void setup(final IHybridInitCallback callback) {
        HybridThreadPool.execute(new HybridThreadPool.AsyncRun<String>() {
            @Override
            public String call() {
                CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4)
                        .putBoolean("hybird_config_finished", mInitFinished, true);
                CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4)
                        .putString("hybird_config_cache",
                                HybridGsonUtils.toJson(mDataCache), true);
                //初始化H5Info数据和H5AppId数据, 异步初始化
                HybridLogManager.d("HybridCacheManager asyncInit start");
                mDataCache.asyncInit();
                HybridLogManager.d("HybridCacheManager asyncInit end");
                return null;
            }
        }, new HybridThreadPool.Fun<String>() {
            @Override
            public void call(String t) {
                HybridLogManager.i("HybridCacheManager asyncInit finish");
                mInitFinished = true;
                String cfg = HybridGsonUtils.toJson(mDataCache);
                CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4)
                        .putBoolean("hybird_config_finished", mInitFinished, true);
                CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4)
                        .putString("hybird_config_cache_obj", cfg, true);
                if (callback != null) {
                    callback.initFinish();
                }
            }
        });
        initEventObserver();
    }

    //网页打开，关闭事件
    private void initEventObserver() {
        HybridWebViewManager.get().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The cast assumes every notification from HybridWebViewManager carries a
                // HybridWebState.
                HybridWebState state = (HybridWebState) arg;
                String appId = state.appId;
                switch (state.state) {
                    // APPID_CHANGED and WEB_FINISH refresh a single app; only APPID_CHANGED passes
                    // true as the changed flag.
                    case APPID_CHANGED:
                        updateLocalCache(appId, true);
                        break;
                    case WEB_FINISH:
                        updateLocalCache(appId, false);
                        break;
                    case CLOSE_WEB:
                        // Queued updates for all apps are applied only after the last web view has
                        // closed, matching the deferral in HybridActionDelegate.
                        if (HybridWebViewManager.get().delegateSize() == 0) {
                            updateLocalCache();
                        }
                        break;
                    case OPEN_APP:
                        updateLocalCache();
                    case OPEN_WEB:
                        // When exactly one delegate is registered, the queued updates are applied
                        // across all apps.
                        if (HybridWebViewManager.get().delegateSize() == 1) {
                            updateLocalCache();
                        }
                        break;
                }
            }
        });
    }

    /**
     * An empty list is returned instead of null, both before init and when the cache has no
     * entries, so callers can iterate the result directly.
     */
    public List<HybridAppsParamBean> getAppsStr() {
        if (!mInitFinished) {
            return new ArrayList<>();
        }
        List<HybridAppsParamBean> appsStr = mDataCache.getAppsStr();
        if (appsStr == null) {
            return new ArrayList<>();
        }
        return appsStr;
    }

    /**
     * Returns "" before init, without a cache, or when getMatchedPrefixBean finds no entry for the
     * url.
     */
    public String getH5HashStr(String url) {
        if (!mInitFinished) {
            return "";
        }
        if (mDataCache == null) {
            return "";
        }
        //拿到h5的网址之后，找到最长匹配的，拿到hash返回
        String h5Hash = "";
        HybridLocalBean matchedPrefixBean = mDataCache.getMatchedPrefixBean(url);
        if (matchedPrefixBean != null) {
            h5Hash = matchedPrefixBean.getHash();
        }
        return h5Hash;
    }

    /**
     * 对接口数据进行解析
     */
    public void dealReqData(List<HybridReqBean> objectData) {
        // This local variable hides the field and reads the persisted flag, which defaults to true
        // when the key was never written. Requests arriving between setup's first write and its
        // completion are dropped and not retried.
        boolean mInitFinished = CacheManager
                .getSharePrefrenceCache("xes_notclear_sp", 4)
                .getBoolean("hybird_config_finished", true);
        if (!mInitFinished) {
            return;
        }
        // Each bean in the list is handled in order on the normal-priority path.
        for (HybridReqBean bean : objectData) {
            doAction(bean, false);
        }
    }

    /**
     * 处理高优先级队列
     */
    public void dealReqData(HybridReqBean objectData) {
        boolean mInitFinished = CacheManager
                .getSharePrefrenceCache("xes_notclear_sp", 4)
                .getBoolean("hybird_config_finished", true);
        if (!mInitFinished) {
            return;
        }
        // A single request on the high-priority path, behind the same persisted-flag check.
        doAction(objectData, true);
    }

    private void doAction(HybridReqBean objectData, boolean isHigh) {
        //检查本地的情况，是否需要新增下载
        if (mDataCache.checkLocalRes(objectData)) {
            //本地资源存在，不做处理
            return;
        }
        // Reached only when checkLocalRes reports that the local resources do not cover this
        // request.
        HybridActionDelegate.doAction(objectData, isHigh);
    }

    /**
     * 得到appId拿出所有的信息
     */
    HybridMatchBean getMatchAppId(String appId) {
        if (!mInitFinished) {
            return null;
        }
        return mDataCache.getMatchAppId(appId);
    }

    /**
     * 得到h5info
     */
    Map<String, String> getResourceInfo(String url) {
        if (!mInitFinished) {
            return null;
        }
        return mDataCache.getResourceInfo(url);
    }

    /**
     * Action codes that HybridActionDelegate stores in HybridActionBean.action.
     */
    final static String DELETE = "delete";
    final static String UPDATE = "update";

    void putLocalUpdateMap(String appId, HybridActionBean bean) {
        mDataCache.putLocalUpdateMap(appId, bean);
    }

    String getAppIdName(String appId) {
        return mDataCache.getAppIdName(appId);
    }

    String getLocalPath() {
        return mDataCache.getLocalPath();
    }

    /**
     * 返回静态资源拼接完整的路径
     */
    String getStaticAbsolutePath(String appId, String url) {
        // Example: root "/r", app "a1", folder "v" and url "js/x.js" give "/r/a1/v/js/x.js"; the
        // result is "" while the app has no folder yet.
        String fileName = mDataCache.getAppIdName(appId);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return new StringBuilder(mDataCache.getLocalPath())
                .append(File.separator).append(appId).append(File.separator)
                .append(fileName).append(File.separator).append(url).toString();
    }

    /**
     * 返回html资源拼接完整的路径
     */
    String getHtmlAbsolutePath(String appId, String url) {
        // Builds the same root/appId/folder/url layout as getStaticAbsolutePath, and also returns
        // "" when no folder is recorded.
        String fileName = mDataCache.getAppIdName(appId);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return new StringBuilder(mDataCache.getLocalPath())
                .append(File.separator).append(appId).append(File.separator)
                .append(fileName).append(File.separator).append(url).toString();
    }

    void updateLocalCache() {
        updateLocalCache(null, false);
    }

    void updateLocalCache(String appId, boolean appIdChanged) {
        mDataCache.updateLocalCache(appId, appIdChanged);
    }

    void updateWithAppId(String appId, HybridActionBean bean) {
        mDataCache.updateWithAppId(appId, bean);
    }

    /**
     * 返回资源存在的路径
     */
    public String getH5InfoMapPath() {
        // A null or empty path from the cache is returned as "".
        String url = mDataCache.getH5InfoMapPath();
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public void asyncClearCache() {
        mDataCache.asyncClearCache();
    }

}
