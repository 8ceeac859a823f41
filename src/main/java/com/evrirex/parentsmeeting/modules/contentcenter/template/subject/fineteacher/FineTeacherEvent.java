/*
 * Carries a tapped filter tab's id, sift name and card position to an EventBus subscriber; the
 * constructor leaves type at 0, and toString prints only id and position in a JSON-like form.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher;

/**
 * 精品教师选中事件传递
 */
public class FineTeacherEvent {

    public String id;
    public int position;
    public int type;
    public String siftName;

    public FineTeacherEvent(String id, String siftName, int position) {
        this.id = id;
        this.position = position;
        this.siftName = siftName;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "{\"SyncClassEvent\":{\"id\":\"" + id + "\",\"position\":" + position + "}}";
    }
}
