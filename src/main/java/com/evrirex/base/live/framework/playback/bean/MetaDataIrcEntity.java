/*
 * Mutable holder pairing an IRC name and type with a JSON payload; every field stays null until
 * its setter runs.
 */
package com.evrirex.base.live.framework.playback.bean;

import org.json.JSONObject;

public class MetaDataIrcEntity {
    private String ircName;
    private String ircType;
    /**
     * Kept by reference, so changes made through any holder show through the getter.
     */
    private JSONObject jsonObject;

    public String getIrcType() {
        return ircType;
    }

    public void setIrcType(String ircType) {
        this.ircType = ircType;
    }

    public void setIrcName(String ircName) {
        this.ircName = ircName;
    }

    public String getIrcName() {
        return ircName;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
