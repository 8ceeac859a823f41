package com.garrora.evrirex.hybrid.match;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridActionBean;
import com.garrora.evrirex.hybrid.bean.HybridAppsParamBean;
import com.garrora.evrirex.hybrid.bean.HybridLocalBean;
import com.garrora.evrirex.hybrid.bean.HybridMatchBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.config.HybridConstants;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.garrora.evrirex.hybrid.utils.HybridSpDataUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The H5 packages on the device: per app the package folder (localPath/appId/folder), its
 * version and the URL prefix it serves, plus changes that wait until no page uses the packages.
 * Both tables are kept in the not-cleared preferences; the object itself is also kept as JSON by
 * HybridCacheManager.
 */
public class HybridLocalCache {

    private static final int SP_NOT_CLEAR = HybridSpDataUtils.SHAREDATA_NOT_CLEAR;

    private static final String INDEX_FILE = "index.html";

    private String localPath;

    private Map<String, HybridLocalBean> apps = new HashMap<>();

    private Map<String, HybridActionBean> updates = new HashMap<>();

    /**
     * Finds the packages folder, reads both tables, forgets packages whose folder is gone and
     * applies the waiting changes. Runs on a background thread.
     */
    public synchronized void asyncInit() {
        Context context = HybridGlobalData.get().getAppContext();
        if (context == null) {
            return;
        }
        localPath = HybridFileUtil.getExternalFilePath(context, HybridConstants.HYBRID_RESOURCE_PARENT_FILE_NAME);
        Map<String, HybridLocalBean> storedApps = HybridGsonUtils.fromJson(
                HybridSpDataUtils.getInstance().getString(HybridConstants.HYBRID_LOCAL_APPID_MAP, "", SP_NOT_CLEAR),
                new TypeToken<HashMap<String, HybridLocalBean>>() {
                }.getType());
        Map<String, HybridActionBean> storedUpdates = HybridGsonUtils.fromJson(
                HybridSpDataUtils.getInstance().getString(HybridConstants.HYBRID_LOCAL_UPDATE_MAP, "", SP_NOT_CLEAR),
                new TypeToken<HashMap<String, HybridActionBean>>() {
                }.getType());
        apps = storedApps == null ? new HashMap<String, HybridLocalBean>() : storedApps;
        updates = storedUpdates == null ? new HashMap<String, HybridActionBean>() : storedUpdates;
        List<String> gone = new ArrayList<>();
        for (HybridLocalBean bean : apps.values()) {
            if (!folderOf(bean.appId, bean.folderName).isDirectory()) {
                gone.add(bean.appId);
            }
        }
        for (String appId : gone) {
            apps.remove(appId);
        }
        applyAll();
    }

    /** The packages on the device, for the config request. */
    public synchronized List<HybridAppsParamBean> getAppsStr() {
        List<HybridAppsParamBean> list = new ArrayList<>();
        for (HybridLocalBean bean : apps.values()) {
            list.add(new HybridAppsParamBean(bean.appId, bean.hash));
        }
        return list;
    }

    /** The package whose URL prefix is the longest that the url starts with, or null. */
    public synchronized HybridLocalBean getMatchedPrefixBean(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HybridLocalBean best = null;
        for (HybridLocalBean bean : apps.values()) {
            if (!TextUtils.isEmpty(bean.urlPrefix) && url.startsWith(bean.urlPrefix)
                    && (best == null || bean.urlPrefix.length() > best.urlPrefix.length())) {
                best = bean;
            }
        }
        return best;
    }

    /**
     * Whether the instruction needs nothing done: the device already has that package version
     * (or, for a delete, no package), or packages cannot be kept because the folder is unknown.
     */
    public synchronized boolean checkLocalRes(HybridReqBean req) {
        if (localPath == null || req == null || TextUtils.isEmpty(req.getAppId())) {
            return true;
        }
        HybridLocalBean local = apps.get(req.getAppId());
        if (HybridConstants.ACTION_DELETE.equals(req.getAction())) {
            return local == null;
        }
        return local != null && TextUtils.equals(local.hash, req.getHash())
                && folderOf(local.appId, local.folderName).isDirectory();
    }

    public synchronized HybridMatchBean getMatchAppId(String appId) {
        HybridLocalBean bean = appId == null ? null : apps.get(appId);
        return bean == null ? null : new HybridMatchBean(bean.appId, bean.folderName, bean.urlPrefix);
    }

    /**
     * Where a URL's file is in the packages: "appId" and "path" (relative to the package folder;
     * a folder URL means its index.html), or null when no package serves the URL.
     */
    public synchronized Map<String, String> getResourceInfo(String url) {
        HybridLocalBean bean = getMatchedPrefixBean(url);
        if (bean == null) {
            return null;
        }
        String path = url.substring(bean.urlPrefix.length());
        int cut = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        if (query >= 0) {
            cut = Math.min(cut, query);
        }
        if (fragment >= 0) {
            cut = Math.min(cut, fragment);
        }
        path = path.substring(0, cut);
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.isEmpty() || path.endsWith("/")) {
            path = path + INDEX_FILE;
        }
        Map<String, String> info = new HashMap<>();
        info.put("appId", bean.appId);
        info.put("path", path);
        return info;
    }

    /** Keeps a change until no page uses the packages; a later change of the app replaces it. */
    public synchronized void putLocalUpdateMap(String appId, HybridActionBean bean) {
        updates.put(appId, bean);
        save();
    }

    /** The app's package folder, null when it has none. */
    public synchronized String getAppIdName(String appId) {
        HybridLocalBean bean = appId == null ? null : apps.get(appId);
        return bean == null ? null : bean.folderName;
    }

    public synchronized String getLocalPath() {
        return localPath;
    }

    /**
     * Applies waiting changes: with no app id all of them; when a page moved to an app, that
     * app's.
     */
    public synchronized void updateLocalCache(String appId, boolean appIdChanged) {
        if (appId == null) {
            applyAll();
        } else if (appIdChanged) {
            HybridActionBean bean = updates.remove(appId);
            if (bean != null) {
                apply(appId, bean);
                save();
            }
        }
    }

    /** Applies a change now. */
    public synchronized void updateWithAppId(String appId, HybridActionBean bean) {
        updates.remove(appId);
        apply(appId, bean);
        save();
    }

    /** The folder that holds the packages. */
    public synchronized String getH5InfoMapPath() {
        return localPath;
    }

    /** Deletes every package and forgets them, on a background thread. */
    public void asyncClearCache() {
        new Thread("hybrid-clear") {
            @Override
            public void run() {
                synchronized (HybridLocalCache.this) {
                    if (localPath != null) {
                        File[] children = new File(localPath).listFiles();
                        if (children != null) {
                            for (File child : children) {
                                HybridFileUtil.delete(child);
                            }
                        }
                    }
                    apps.clear();
                    updates.clear();
                    save();
                }
            }
        }.start();
    }

    private void applyAll() {
        if (updates.isEmpty()) {
            return;
        }
        for (Map.Entry<String, HybridActionBean> entry : new HashMap<>(updates).entrySet()) {
            apply(entry.getKey(), entry.getValue());
        }
        updates.clear();
        save();
    }

    private void apply(String appId, HybridActionBean bean) {
        HybridLocalBean old = apps.get(appId);
        if (HybridCacheManager.DELETE.equals(bean.action)) {
            apps.remove(appId);
            if (localPath != null) {
                HybridFileUtil.delete(new File(localPath, appId));
            }
            HybridLogManager.i("package deleted: " + appId);
        } else if (HybridCacheManager.UPDATE.equals(bean.action) && bean.reqBean != null) {
            HybridLocalBean local = new HybridLocalBean();
            local.appId = appId;
            local.folderName = bean.folderName;
            local.hash = bean.reqBean.getHash();
            local.urlPrefix = bean.reqBean.getUrlPrefix();
            apps.put(appId, local);
            if (old != null && localPath != null && !TextUtils.equals(old.folderName, bean.folderName)) {
                HybridFileUtil.delete(folderOf(appId, old.folderName));
            }
            HybridLogManager.i("package updated: " + appId + " -> " + bean.folderName);
        }
    }

    private File folderOf(String appId, String folderName) {
        return new File(new File(localPath, appId), folderName == null ? "" : folderName);
    }

    private void save() {
        HybridSpDataUtils.getInstance().put(HybridConstants.HYBRID_LOCAL_APPID_MAP, HybridGsonUtils.toJson(apps), SP_NOT_CLEAR);
        HybridSpDataUtils.getInstance().put(HybridConstants.HYBRID_LOCAL_UPDATE_MAP, HybridGsonUtils.toJson(updates), SP_NOT_CLEAR);
    }
}
