/*
 * Carries a filter id and section position, which the section controller posts on EventBus when a
 * filter tab is tapped. The constructors set is605 or type, never both, so the other keeps its
 * default of false or 0. toString prints only id and position.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2;

public class SyncClassEvent {
    public String  id;
    public int     position;
    public boolean is605;
    public int type;

    public SyncClassEvent(String id, int position) {
        this.id = id;
        this.position = position;
    }

    public SyncClassEvent(String id, int position, int type) {
        this.id = id;
        this.position = position;
        this.type = type;
    }

    public SyncClassEvent(String id, int position, boolean is605) {
        this.id = id;
        this.position = position;
        this.is605 = is605;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean getIs605(){
        return is605;
    }

    @Override
    public String toString() {
        return "{\"SyncClassEvent\":{\"id\":\"" + id + "\",\"position\":" + position + "}}";
    }

}
