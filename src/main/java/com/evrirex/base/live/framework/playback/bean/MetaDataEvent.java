/*
 * Holds one interactive event from playback metadata: its irc type, begin and end seconds, repeat
 * and answer state, the file id and a Gson property tree. The accessors only read or write fields.
 * getJSONObject converts the Gson properties into an org.json object by writing them out as text
 * and parsing that text again.
 */
package com.evrirex.base.live.framework.playback.bean;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放metadata里的一个互动事件：类型、起止时间（秒）和属性。
 * 分发给插件时整个对象被转成json作为消息体，所以字段名即插件读取的key。
 */
public class MetaDataEvent {

    /**
     * 事件类型，与直播时的irc类型一致
     */
    private int ircType;
    /**
     * 开始时间，单位秒
     */
    private long beginTime;
    /**
     * 结束时间，单位秒；点提醒类事件为0
     */
    private long endTime;
    /**
     * 重复次数，0为单次
     */
    private int times;
    /**
     * 重复事件是否已结束
     */
    private boolean hasEnd;
    /**
     * 是否已作答
     */
    private boolean isAnswered;
    /**
     * 本次分发是否正好在事件结束点
     */
    private boolean endPoint;
    /**
     * 视频文件id（录播切换视频用）
     */
    private String fid;
    /**
     * 事件属性
     */
    private JsonObject properties;

    public int getIrcType() {
        return ircType;
    }

    public void setIrcType(int ircType) {
        this.ircType = ircType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTimes() {
        return times;
    }

    public boolean isHasEnd() {
        return hasEnd;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setEndPoint(boolean endPoint) {
        this.endPoint = endPoint;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public JsonObject getProperties() {
        return properties;
    }

    /**
     * 事件属性转成的 JSONObject，每次调用新建；没有属性或属性不是合法json时返回null。
     */
    public JSONObject getJSONObject() throws JSONException {
        // Missing properties give null rather than an empty object.
        if (properties == null) {
            return null;
        }
        try {
            // Parsing the string form yields a new JSONObject on each call, so a caller that edits
            // it leaves properties untouched.
            return new JSONObject(properties.toString());
        } catch (JSONException e) {
            // A parse failure is swallowed and reported the same way as missing properties, so
            // callers need only a null check.
            return null;
        }
    }
}
