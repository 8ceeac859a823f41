/*
 * Holds one teacher row as plain fields, each with a getter and setter. Nothing is checked or
 * derived, so every value reads back exactly as the parser or caller set it. An entity built
 * without setters has viewType 0, isFollow 0 and noDivider false. That means it is not the end row
 * and does not ask to hide its divider.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.entity;

/**
 * 老师列表的一位老师：头像、姓名、介绍、课程数、拼音、跳转、创作者id、是否关注；viewType 为 -1 时是列表末尾的“没有更多”行，noDivider 时不画分隔线
 */
public class TeacherInfoEntity {

    private String id;
    private String name;
    private String description;
    private String saleInfo;
    private String headUrl;
    private String spell;
    private String actionUrl;
    private String creatorId;
    /**
     * Kept as an int rather than a boolean, so readers compare it against the reply's numbers. It
     * stays 0 when never set.
     */
    private int isFollow;
    /**
     * Only -1 is singled out, as the end row. The default 0 is not that value, so a fresh entity
     * never turns into the end row by accident.
     */
    private int viewType;
    private boolean noDivider;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(String saleInfo) {
        this.saleInfo = saleInfo;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isNoDivider() {
        return noDivider;
    }

    public void setNoDivider(boolean noDivider) {
        this.noDivider = noDivider;
    }
}
