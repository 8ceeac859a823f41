/*
 * Holds one published interaction result as a plain mutable bean: the raw JSON payload, with the
 * plugin id and type it belongs to. The fields stay null and 0 until they are set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity;

import org.json.JSONObject;

/**
 * A teacher's published interaction result ("irc_pub" with action 0): its data, plugin and type.
 */
public class TeacherPubFalseEvent {

    private JSONObject data;
    private int pluginId;
    private int type;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
