package com.evrirex.parentsmeeting.modules.chineserecite.widget.filter;

/**
 * One entry of the grade filter: a category title (title true, name only) or a grade (id and
 * name).
 */
public class ChineseFilterItem {
    private String id;
    private String name;
    private boolean title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
