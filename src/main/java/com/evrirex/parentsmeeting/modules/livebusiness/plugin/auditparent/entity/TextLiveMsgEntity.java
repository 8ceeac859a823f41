/*
 * Filled from the JSON shape described below, so the fields have getters but, apart from
 * timestamp, no setters. The getters for params and subMsgList create an empty object on demand,
 * so callers never see null. latest and subMsgList are transient: field serializers that honour
 * the modifier leave them out, and they are set only through their own accessors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the parents' text live: what happens in class, told as text
 * ({"eventType":1,"viewType":1,"interactId":"..","parentInteractId":"..","mergeType":0,"stuId":..,
 * "timestamp":..,"params":{"text":"..","avatar":"..","duration":2,"url":".."}}). A message with
 * mergeType 1 gathers the messages of mergeType 2 with its interactId under it (subMsgList);
 * viewType -1 isn't shown.
 */
public class TextLiveMsgEntity {

    private int eventType;
    private int viewType;
    private String interactId;
    private String parentInteractId;
    private int mergeType;
    private long stuId;
    /** Seconds. */
    private long timestamp;
    /**
     * JSON with "params":null can replace this default, which is why getParams checks again.
     */
    private Params params = new Params();
    private transient boolean latest;
    private transient List<TextLiveMsgEntity> subMsgList;

    public int getEventType() {
        return eventType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getInteractId() {
        return interactId;
    }

    public String getParentInteractId() {
        return parentInteractId;
    }

    public int getMergeType() {
        return mergeType;
    }

    public long getStuId() {
        return stuId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Params getParams() {
        // Recreated when the JSON replaced it with null, so chained calls such as
        // getParams().getText() don't fail.
        if (params == null) {
            params = new Params();
        }
        return params;
    }

    public boolean isLatest() {
        return latest;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public List<TextLiveMsgEntity> getSubMsgList() {
        // Created once and returned live, so the sub-messages a caller adds stay in this entity.
        if (subMsgList == null) {
            subMsgList = new ArrayList<>();
        }
        return subMsgList;
    }

    /** The message's text (with [imageUrl:..] and [colorText:#aarrggbb..] tags) and its voice. */
    public static class Params {
        private String text;
        private String avatar;
        private int duration;
        private String url;

        public String getText() {
            // Null text comes back as "", which lets the content view run its replacements and tag
            // scan without a null check.
            return text == null ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }
    }
}
