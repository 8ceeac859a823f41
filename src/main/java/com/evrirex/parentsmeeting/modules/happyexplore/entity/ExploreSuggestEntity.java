package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A practice suggestion of the explore configuration. Type 0 is a suggested practice shown with
 * its title, content and first picture; type 1 holds pictures of practices not suggested.
 */
public class ExploreSuggestEntity implements Serializable {

    private int type;
    private String title;
    private String content;
    private List<Pics> pics;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Pics> getPics() {
        return pics;
    }

    public void setPics(List<Pics> pics) {
        this.pics = pics;
    }

    /** A picture with its caption and its size in px (0 when unknown). */
    public static class Pics implements Serializable {

        private String url;
        private String subTitle;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
