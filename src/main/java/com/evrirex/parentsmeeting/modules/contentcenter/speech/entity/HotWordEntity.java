package com.evrirex.parentsmeeting.modules.contentcenter.speech.entity;

/**
 * A search word; id is its 1-based place in the list it came in.
 */
public class HotWordEntity {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
