package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity;

/**
 * A tip card of the publish guide: title, description and a picture with its size.
 */
public class PushWorkEntity {
    private String title;
    private String desc;
    private String url;
    private int width;
    private int height;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
