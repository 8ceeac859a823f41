/*
 * Holds the group course copy: a title and text, with two tap targets. One is a list of group
 * rules (config), the other a page address (href). Each rule is an icon, title and text, and is
 * serializable.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.io.Serializable;
import java.util.List;

/**
 * 拼课文案：标题、说明，点击查看拼团规则（config）或打开 href
 */
public class GroupCopyEntity extends IntroductionItemBaseEntity {

    private String title;
    private String text;
    /**
     * Page opened on tap; null if the key is absent.
     */
    private String href;
    /**
     * The rules shown on tap, in server order.
     */
    private List<GroupRule> config;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public List<GroupRule> getConfig() {
        return config;
    }

    public void setConfig(List<GroupRule> config) {
        this.config = config;
    }

    /**
     * 一条拼团规则：图标、标题与说明
     */
    public static class GroupRule implements Serializable {
        /**
         * Address of the rule's icon.
         */
        private String img;
        private String title;
        private String text;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
