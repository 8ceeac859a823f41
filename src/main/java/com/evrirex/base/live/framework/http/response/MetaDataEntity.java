/*
 * Parsed result of the playback events request. event is public as well as having accessors, and
 * LivePlayBackController replaces a null list with an empty one after parsing. gotoClassTime has
 * no setter and is filled only by parsing.
 */
package com.evrirex.base.live.framework.http.response;

import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;

import java.util.List;

/**
 * Describe: 回放metadata返回实体：互动事件列表、上课时间和视频文件id
 */
public class MetaDataEntity {

    public List<MetaDataEvent> event;

    /**
     * 上课时间，单位秒；0 表示没有
     */
    private long gotoClassTime;

    private String fid;

    public List<MetaDataEvent> getEvent() {
        return event;
    }

    public void setEvent(List<MetaDataEvent> event) {
        this.event = event;
    }

    public long getGotoClassTime() {
        return gotoClassTime;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
