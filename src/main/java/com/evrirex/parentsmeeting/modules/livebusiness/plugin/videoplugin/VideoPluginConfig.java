/*
 * Holds two per-instance video options, pre-caching and TextureView use, set through the
 * constructor or setters. It also has static helpers that save, read and clear a boolean pre-cache
 * flag in ShareDataManager. All three helpers build the same storage key and pass the same
 * trailing argument 1, so they must stay in step to address one entry.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin;

import android.content.Context;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * 视频插件配置
 *
 */
public class VideoPluginConfig {

    //课程缓存策略使用
    private boolean usePreCache;

    private boolean useTextureView;

    public VideoPluginConfig(){

    }

    public VideoPluginConfig(boolean usePreCache, boolean useTextureView) {
        this.usePreCache = usePreCache;
        this.useTextureView = useTextureView;
    }

    /**
     * 保存使用视频课程缓存策略的标记
     *
     * @param context
     */
    public static void saveUseVideoPreCacheFlag(Context context, String key, boolean use) {
        // The key is scoped to the context instance: key "live" with hashCode 12345 gives
        // "live_12345_useVideoPreCache", and a null context uses 0. Reading an absent key returns
        // false.
        int hashCode = context != null ? context.hashCode() : 0;
        ShareDataManager.getInstance().put(key + "_" + hashCode + "_useVideoPreCache", use, 1);
    }

    /**
     * 清除使用视频课程缓存策略的标记
     *
     * @param context
     */
    public static void clearUseVideoPreCacheFlag(Context context,String key) {
        int hashCode = context != null ? context.hashCode() : 0;
        ShareDataManager.getInstance().remove(1,key + "_" + hashCode + "_useVideoPreCache");
    }

    /**
     * 获取视频课程使用缓存策略的标记
     *
     * @param context
     * @return
     */
    public static boolean getUseVideoPreCacheFlag(Context context,String key) {
        int hashCode = context != null ? context.hashCode() : 0;
        return ShareDataManager.getInstance().getBoolean(key + "_" + hashCode + "_useVideoPreCache", false, 1);
    }

    public boolean isUsePreCache() {
        return usePreCache;
    }

    public void setUsePreCache(boolean usePreCache) {
        this.usePreCache = usePreCache;
    }

    public boolean isUseTextureView() {
        return useTextureView;
    }

    public void setUseTextureView(boolean useTextureView) {
        this.useTextureView = useTextureView;
    }
}
