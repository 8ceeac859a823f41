/*
 * Model for the voice-barrage contract. uploadVoiceBarrage and getHistory each build a JSON body
 * and send it with sendJsonPostDefault, and the response goes to the caller's callback.
 * parseHistory turns a history response into DanmakuEntity lists keyed by relativeTime, grouped
 * the same way as OldVoiceBarrageModel.parseHistory. Body keys differ from parameter names: for
 * example, csID is sent as stuIrcId, liveID as ircRooms, stuID as psId and vid as duration.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.model;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.mvp.VoiceBarrageContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:语音弹幕请求类
 */
public class VoiceBarrageModel implements VoiceBarrageContract.Model {

    private LiveHttpManager mLiveHttpManager;

    public VoiceBarrageModel(LiveHttpManager liveHttpManager) {
        mLiveHttpManager = liveHttpManager;
    }

    @Override
    public void uploadVoiceBarrage(String url, int bizID, int planID, String interactID, String messageKey, String csID, String liveID, String stuID, String remoteHeadPath, String name, int vid, HttpCallBack callback) {
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("bizId", bizID);
            jsonObject.put("planId", planID);
            jsonObject.put("interactionId", interactID);
            jsonObject.put("message", messageKey);
            jsonObject.put("stuIrcId", csID);
            jsonObject.put("ircRooms", liveID);
            jsonObject.put("psId", stuID);
            // With org.json, putting a null value removes the key, so a null path or name is
            // simply absent from the body.
            jsonObject.put("imgPath", remoteHeadPath);
            jsonObject.put("name", name);
            jsonObject.put("duration", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole body is sent as one JSON string, not as separate body params.
        requestParams.setJson(jsonObject.toString());

        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callback);
    }

    /**
     * 获取历史弹幕
     *
     * @param url
     * @param bizID
     * @param planID
     * @param liveID
     * @param callback
     */
    @Override
    public void getHistory(String url, int bizID, int planID, String liveID, HttpCallBack callback) {
        // Sends only bizId, planId and ircRooms. The reply is parsed later by passing it to
        // parseHistory.
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("bizId", bizID);
            jsonObject.put("planId", planID);
            jsonObject.put("ircRooms", liveID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.setJson(jsonObject.toString());

        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callback);
    }

    @Override
    public Map<Integer, ArrayList<DanmakuEntity>> parseHistory(ResponseEntity responseEntity) {
        // Expects a JSON array of objects with optional msgData arrays. For example, relativeTime
        // values 3, 3 and 7 give {3: [a, b], 7: [c]}, and missing times fall under key 0.
        try {
            Map<Integer, ArrayList<DanmakuEntity>> hashMap = new HashMap<>();
            Object jsonObject = responseEntity.getJsonObject();
            // Reading the payload through toString accepts either a JSONArray or its text. A null
            // payload throws and ends in the catch.
            JSONArray jsonArray = new JSONArray(jsonObject.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray array = jsonArray.getJSONObject(i).optJSONArray("msgData");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject entry = array.getJSONObject(j);
                        DanmakuEntity danmakuEntry = new DanmakuEntity();
                        danmakuEntry.setStuId(entry.optString("stuId"));
                        danmakuEntry.setMessage(entry.optString("msg"));
                        danmakuEntry.setRelativeTime(entry.optInt("relativeTime"));
                        danmakuEntry.setName(entry.optString("name"));
                        danmakuEntry.setImgPath(entry.optString("headImgPath"));
                        int relativeTime = danmakuEntry.getRelativeTime();
                        if (hashMap.containsKey(relativeTime)) {
                            // Each value stored in the map is a new non-null list, so after
                            // containsKey the add always runs.
                            ArrayList<DanmakuEntity> arrayList = hashMap.get(relativeTime);
                            if (arrayList != null) {
                                arrayList.add(danmakuEntry);
                            }
                        } else {
                            ArrayList<DanmakuEntity> list = new ArrayList<>();
                            list.add(danmakuEntry);
                            hashMap.put(relativeTime, list);
                        }
                    }
                }
            }

            return hashMap;
        } catch (Exception e) {

        }
        // Reached only through the catch, with the partial map discarded. Null means the parse
        // failed, while an empty map means there were no messages.
        return null;
    }
}
