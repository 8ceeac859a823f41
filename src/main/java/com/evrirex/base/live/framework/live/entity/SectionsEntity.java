/*
 * Describes one section (id, name, mode, logic id, order, unlock, finish and task flags, skip and
 * replay values) and keeps its resource as a raw JSON string. getResourceEntity turns that string
 * into a SectionResourceEntity with Gson on first use and caches the result. setResourceEntity can
 * supply an entity directly, and a non-null entity set that way is returned without looking at the
 * string. The other members are plain accessors.
 */
package com.evrirex.base.live.framework.live.entity;

import android.text.TextUtils;

import com.evrirex.common.util.GsonUtils;

public class SectionsEntity {

    private SectionResourceEntity resourceEntity;
    /**
     * This is the source that getResourceEntity parses. Changing it after an entity has been
     * cached has no effect until the cached entity is set back to null.
     */
    private String sectionResource;
    private String sectionName;
    private String sectionId;
    private int sectionMode;
    private String sectionLogicId;
    private int sectionOrder;
    private boolean isUnlock;
    private boolean isFinished;
    private boolean isTaskFirist;
    private boolean isTaskEnd;
    private int skip;
    private int replay;

    public SectionResourceEntity getResourceEntity() {
        if (resourceEntity == null) {
            // A null or empty resource string returns null without calling Gson.
            if (!TextUtils.isEmpty(sectionResource)) {
                try {
                    resourceEntity = GsonUtils.fromJson(this.sectionResource, SectionResourceEntity.class);
                } catch (Exception e) {
                    // Any parse failure is printed and swallowed. resourceEntity stays null, so
                    // the next call tries to parse again.
                    e.printStackTrace();
                }
            }
        }
        return resourceEntity;
    }

    /**
     * Passing null clears the cache, so the next getResourceEntity call parses sectionResource
     * again.
     */
    public void setResourceEntity(SectionResourceEntity resourceEntity) {
        this.resourceEntity = resourceEntity;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionMode() {
        return sectionMode;
    }

    public void setSectionMode(int sectionMode) {
        this.sectionMode = sectionMode;
    }

    public String getSectionResource() {
        return sectionResource;
    }

    public void setSectionResource(String sectionResource) {
        this.sectionResource = sectionResource;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public String getSectionLogicId() {
        return sectionLogicId;
    }

    public void setSectionLogicId(String sectionLogicId) {
        this.sectionLogicId = sectionLogicId;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isTaskFirist() {
        return isTaskFirist;
    }

    public void setTaskFirist(boolean taskFirist) {
        isTaskFirist = taskFirist;
    }

    public boolean isTaskEnd() {
        return isTaskEnd;
    }

    public void setTaskEnd(boolean taskEnd) {
        isTaskEnd = taskEnd;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getReplay() {
        return replay;
    }

    public void setReplay(int replay) {
        this.replay = replay;
    }
}
