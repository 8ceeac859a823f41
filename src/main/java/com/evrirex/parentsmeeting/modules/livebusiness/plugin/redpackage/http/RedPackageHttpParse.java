/*
 * Reads single values out of red-packet response payloads. Each method casts
 * ResponseEntity.getJsonObject() to a JSONObject and pulls one field. Missing numeric fields come
 * back as 0 through optInt, so a caller cannot tell an absent value from a real zero. Only
 * parserOldGold guards against failures; the other readers throw if the payload is null or not a
 * JSONObject.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http;

import android.util.Pair;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;

import org.json.JSONObject;

public class RedPackageHttpParse {
    /**
     * 领取金币
     *
     * @param responseEntity
     * @return
     */
    public int parseGold(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        return jsonObject.optInt("value");
    }

    /**
     * 录播点播领取金币
     *
     * @param responseEntity
     * @return
     */
    public int parseLecGold(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        return jsonObject.optInt("gold");
    }

    /**
     * 录播点播领取金币的提示控制
     *
     * @param responseEntity
     * @return
     */
    public Pair<Integer, String> parseLecGoldControl(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        // Returns null when the userGoldControl object is absent, so callers must null-check
        // before reading the pair. For example, {"gold":5} yields null.
        JSONObject contorlObj = jsonObject.optJSONObject("userGoldControl");
        if (contorlObj == null) {
            return null;
        }
        // Inside the control object, a missing showTip reads as 0 and a missing tipMsg falls back
        // to the default value of optString.
        int showTip = contorlObj.optInt("showTip");
        String tipMsg = contorlObj.optString("tipMsg");
        return new Pair<Integer, String>(showTip, tipMsg);
    }

    /**
     * 小学：领取金币
     *
     * @param responseEntity
     * @return
     */
    public int parserOldGold(ResponseEntity responseEntity) {
        VideoResultEntity result = new VideoResultEntity();
        int gold = 0;
        // Any exception, including a failed cast or a null payload, is swallowed and the method
        // returns 0.
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            gold = jsonObject.optInt("gold");
        } catch (Exception e) {

        }

        return gold;
    }

    /**
     * 当前段位
     *
     * @param responseEntity
     * @return
     */
    public int parseLevel(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        return jsonObject.optInt("level");
    }

    /**
     * 连击数
     *
     * @param responseEntity
     * @return
     */
    public int parseCombo(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        return jsonObject.optInt("combo");
    }

    /**
     * 抽奖状态
     *
     * @param responseEntity
     * @return
     */
    public int parseStatus(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        return jsonObject.optInt("status");
    }
}
