/*
 * Converts an old playback enter response into an EnterEntity. The entity always starts with a
 * PlanInfo built from the request ids and an empty EnterConfig. Parsing stops early with those
 * defaults if the body is not a JSONObject, if data is missing or empty, or if its first item is
 * not an object. Only the first data item is read, and each non-empty hostPath entry is prefixed
 * to videoPath to form a candidate url.
 */
package com.evrirex.base.live.framework.live;

import com.evrirex.base.live.framework.http.bean.EnterConfig;
import com.evrirex.base.live.framework.http.bean.PlanInfo;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老回放（xesone视频服务）进入接口的解析：返回 {tip, msg, data:[{id, videoPath, hostPath[], event[]}]}，
 * 转成新回放使用的 EnterEntity。计划信息取自请求参数，视频地址由 hostPath 拼上 videoPath。
 */
public class LiveBackOldHttpResponseParser {

    private static final String TAG = "LiveBackOldHttpResponseParser";

    /**
     * 解析老回放的视频信息
     *
     * @param planId   上课计划ID
     * @param stuCouId 学生课程ID
     * @return 不为null；planInfo 和 configs 总会被创建
     */
    public EnterEntity deductStuGoldParser(String planId, String stuCouId, ResponseEntity responseEntity) {
        EnterEntity entity = new EnterEntity();
        PlanInfo planInfo = new PlanInfo();
        planInfo.setId(planId);
        planInfo.setStuCouId(stuCouId);
        entity.planInfo = planInfo;
        EnterConfig configs = new EnterConfig();
        entity.configs = configs;
        // instanceof also rejects null, so this one check covers a null response, a missing body
        // and a JSONArray body.
        Object json = responseEntity != null ? responseEntity.getJsonObject() : null;
        if (!(json instanceof JSONObject)) {
            return entity;
        }
        JSONObject jsonObject = (JSONObject) json;
        // The raw json is kept before the data checks, so it is present even when parsing stops
        // early.
        entity.enterJson = jsonObject.toString();
        JSONArray dataArray = jsonObject.optJSONArray("data");
        if (dataArray == null || dataArray.length() == 0) {
            return entity;
        }
        JSONObject section = dataArray.optJSONObject(0);
        if (section == null) {
            return entity;
        }
        String videoPath = section.optString("videoPath");
        ArrayList<String> videoPaths = new ArrayList<>();
        JSONArray hostPath = section.optJSONArray("hostPath");
        if (hostPath != null) {
            // 每个host都是一个可用的线路
            for (int i = 0; i < hostPath.length(); i++) {
                String host = hostPath.optString(i);
                // Empty hosts are skipped. For example, hostPath ["a/", "", "b/"] with videoPath
                // "v.mp4" gives ["a/v.mp4", "b/v.mp4"].
                if (host != null && host.length() > 0) {
                    videoPaths.add(host + videoPath);
                }
            }
        }
        // The list is set even when empty, so a missing hostPath yields an empty path list rather
        // than null; videoFile keeps the bare videoPath without a host.
        configs.setVideoPath(videoPaths);
        configs.setVideoFile(videoPath);
        configs.setFileId(section.optString("id"));
        XesLog.dt(TAG, "deductStuGoldParser:planId=" + planId + ",paths=" + videoPaths.size());
        return entity;
    }
}
