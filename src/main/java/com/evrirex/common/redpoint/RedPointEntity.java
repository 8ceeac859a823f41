package com.evrirex.common.redpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored red point of the older red point tree: the view id it lights, its parent's view id (0
 * at the top), whether changes are broadcast, and the ids that keep it lit.
 */
public class RedPointEntity {

    private int redPointId;
    private int parentRedPointId;
    private boolean broadcast;
    private int version;
    private List<String> redData = new ArrayList<>();

    public RedPointEntity() {
    }

    public RedPointEntity(int redPointId, int parentRedPointId, boolean broadcast, int version) {
        this.redPointId = redPointId;
        this.parentRedPointId = parentRedPointId;
        this.broadcast = broadcast;
        this.version = version;
    }

    public int getRedPointId() {
        return redPointId;
    }

    public void setRedPointId(int redPointId) {
        this.redPointId = redPointId;
    }

    public int getParentRedPointId() {
        return parentRedPointId;
    }

    public void setParentRedPointId(int parentRedPointId) {
        this.parentRedPointId = parentRedPointId;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<String> getRedData() {
        return redData;
    }

    public void setRedData(List<String> redData) {
        this.redData = redData;
    }
}
