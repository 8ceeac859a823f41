/*
 * Sends the two history requests through LiveHttpManager and passes each response to the caller's
 * HttpCallBack. One request is keyed by live and course ids and goes through sendJsonPostDefault;
 * the other is keyed by group and start time and goes through sendPostDefault. The caller then
 * passes the ResponseEntity it received into parseHistory, which groups the messages into
 * LiveDanmakuEntity lists keyed by relativeTime.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.model;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.entity.LiveDanmakuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldVoiceBarrageModel {
    private LiveHttpManager liveHttpManager;

    public OldVoiceBarrageModel(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    public void getHistory(String url, String liveId, String stuCouid, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("liveId", liveId);
        httpRequestParams.addBodyParam("stuCouId", stuCouid);
        // Both ids go in as body params, and the reply reaches the caller only through
        // httpCallBack.
        liveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
    }

    /**
     * 查询英语直播间历史弹幕
     *
     * @param url
     * @param httpCallBack
     */
    public void getEnHistory(String url, String groupId, String startTime, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("groupId", groupId);
        httpRequestParams.addBodyParam("startTime", startTime);
        liveHttpManager.sendPostDefault(url, httpRequestParams, httpCallBack);
    }


    /**
     * 解析历史消息
     *
     * @param responseEntity
     * @return
     */
    public Map<Integer, ArrayList<LiveDanmakuEntity>> parseHistory(ResponseEntity responseEntity) {
        // Expects the payload to be a JSON array of objects, each of which may hold a msgData
        // array. Objects without msgData are skipped. For example, entries with relativeTime 5, 5
        // and 9 produce {5: [a, b], 9: [c]}, and each list keeps the input order.
        try {
            Map<Integer, ArrayList<LiveDanmakuEntity>> hashMap = new HashMap<Integer, ArrayList<LiveDanmakuEntity>>();
            Object jsonObject = responseEntity.getJsonObject();
            // Parses the payload again from its string form, so this works whether getJsonObject
            // returns a JSONArray or its JSON text.
            JSONArray jsonArray = new JSONArray(jsonObject.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray array = jsonArray.getJSONObject(i).optJSONArray("msgData");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject entry = array.getJSONObject(j);
                        LiveDanmakuEntity danmakuEntry = new LiveDanmakuEntity();
                        // optString returns an empty string for a missing key, so the text fields
                        // are never null.
                        danmakuEntry.setStuId(entry.optString("stuId"));
                        danmakuEntry.setMessage(entry.optString("msg"));
                        // optInt returns 0 for a missing or non-numeric value, so such entries are
                        // grouped under key 0.
                        danmakuEntry.setRelativeTime(entry.optInt("relativeTime"));
                        danmakuEntry.setName(entry.optString("name"));
                        danmakuEntry.setImgPath(entry.optString("headImgPath"));
                        int relativeTime = danmakuEntry.getRelativeTime();
                        if (hashMap.containsKey(relativeTime)) {
                            hashMap.get(relativeTime).add(danmakuEntry);
                        } else {
                            ArrayList<LiveDanmakuEntity> list = new ArrayList<>();
                            list.add(danmakuEntry);
                            hashMap.put(relativeTime, list);
                        }
                    }
                }
            }

            return hashMap;
        } catch (Exception e) {

        }
        // Any failure, such as a null payload or an element that is not an object, discards the
        // partial map and returns null. Callers must therefore treat null (failure) differently
        // from an empty map (no messages).
        return null;
    }
}
