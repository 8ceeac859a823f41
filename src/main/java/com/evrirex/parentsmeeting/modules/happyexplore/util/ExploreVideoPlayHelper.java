/*
 * Remembers each video's play duration by business id in an LRU cache of 30 entries. The cache is
 * loaded from ShareDataManager when the helper is built and written back only when flushCache is
 * called. The stored form is a JSON array of objects with "key" and "value".
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝探索视频播放时长的缓存
 */
public class ExploreVideoPlayHelper {

    private ExploreVideoPlayCache<String,Long> exploreVideoPlayCache;

    private static final String CACHE_KEY = "explore_video_play_duration";

    public ExploreVideoPlayHelper(){
        // The cache must exist before init fills it; if more than 30 entries were saved, only the
        // last 30 read remain.
        exploreVideoPlayCache = new ExploreVideoPlayCache<>(30);
        init();
    }

    private void init(){
        String cache = ShareDataManager.getInstance().getString(CACHE_KEY,"",1);
        if(!TextUtils.isEmpty(cache)){
            try {
                JSONArray jsonArray = new JSONArray(cache);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject)jsonArray.get(i);
                    String k = item.optString("key");
                    long v = item.optLong("value");
                    // Entries are replayed in their saved order, from least to most recently used,
                    // so the restored cache keeps the same eviction order.
                    exploreVideoPlayCache.put(k,v);
                }
            } catch (JSONException e) {
                // A malformed array stops loading at the failing element, and entries put before
                // it stay.
                e.printStackTrace();
            }
        }
    }

    public long getVideoPlayDuration(String bizId){
        // A null bizId throws from the cache's get, and an unknown id gives 0.
        Long duration = exploreVideoPlayCache.get(bizId);
        if(duration !=null){
            return duration;
        }
        return 0;
    }

    public void putVideoPlayDuration(String bizId,long duration){
        exploreVideoPlayCache.put(bizId,duration);
    }

    public void flushCache(){
        try {
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, Long> entry : exploreVideoPlayCache.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("key",entry.getKey());
                item.put("value",entry.getValue());
                jsonArray.put(item);
            }
            ShareDataManager.getInstance().put(CACHE_KEY,jsonArray.toString(),1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
