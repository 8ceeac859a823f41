/*
 * Plain holder for a promotion's description: a title and its rules as a list of strings, set and
 * read with no checks.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import java.util.List;

/**
 * 促销活动说明：标题与各条规则
 */
public class CartActivityInfoEntity {

    private String title;
    /**
     * Null until set; getters hand the list back as stored.
     */
    private List<String> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
