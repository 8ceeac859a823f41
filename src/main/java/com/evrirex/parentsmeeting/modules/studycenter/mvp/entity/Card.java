package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * One filter option (a subject or a course status) of the course list. id "0" stands for "no
 * filter"; click marks the option currently chosen.
 */
public class Card {
    /**
     * Read directly by the filter pop-ups, so it stays a public field.
     */
    public String id;
    private String name;
    private boolean click;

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

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
