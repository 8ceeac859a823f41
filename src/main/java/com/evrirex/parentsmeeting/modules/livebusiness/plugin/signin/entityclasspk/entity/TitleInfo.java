package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

/**
 * One title of a class-PK treasure box ("title" entries of the box reply): its name, style and type. The
 * first title's type and style are sent when the box is opened; type 1 decides which box shows.
 */
public class TitleInfo {
    private String name;
    private int style;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
