/*
 * Plain bean for one evaluation label; fields are filled through setters and stay null or 0 when
 * absent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

/**
 * An evaluation label students give a debater: its id, name, icon and colour (#RRGGBB).
 */
public class DebateLabelsEntity {
    private int id;
    private String name;
    private String icon;
    /**
     * The colour stays a raw string and is not parsed or checked here.
     */
    private String color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
