/*
 * Holds one title entry (id, subId, name, source) with getters, setters and a toString for
 * logging. subId starts at -1, so an entry whose subId was never set reads -1 rather than 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity;

public class ShowTitleDetailEntity {
    private int id;
    private int subId = -1;
    private String name;
    private int from;

    public String getName() {
        return name;
    }

    public int getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }
    public int getSubId(){
        return subId;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    @Override
    public String toString() {
        return "ShowTitle{" +
                "id=" + id +
                ", subId=" + subId +
                ", name='" + name + '\'' +
                ", from=" + from +
                '}';
    }
}
