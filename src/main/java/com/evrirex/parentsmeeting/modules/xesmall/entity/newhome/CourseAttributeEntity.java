/*
 * Plain holder for one course attribute tag: an int id, a full name and a shorter alias. It has no
 * logic, and id stays 0 until set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

/**
 * 课程属性标签（课程特性、售卖标签）：id、名称与简称
 */
public class CourseAttributeEntity {

    private int id;
    private String name;
    private String alias;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
