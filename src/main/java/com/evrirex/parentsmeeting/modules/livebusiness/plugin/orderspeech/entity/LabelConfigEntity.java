package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity;

/**
 * A praise label students can give a speaker: its id, name, icon and colour (rgb, #RRGGBB).
 */
public class LabelConfigEntity {
    private int id;
    private String name;
    private String icon;
    private String rgb;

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

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }
}
