/*
 * Plain holder for one followable account: the name, des and avator strings, plus follow and live
 * flags. The four-argument constructor leaves isLiving at its default of false.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.model;

public class FollowBean {
    public String name;
    public String des;
    public String avator;
    public boolean isFollowed;
    public boolean isLiving;

    public FollowBean(String name, String des, String avator, boolean followed, boolean living) {
        this.name = name;
        this.des = des;
        this.avator = avator;
        isFollowed = followed;
        isLiving = living;
    }
    public FollowBean(String name, String des, String avator, boolean followed) {
        this.name = name;
        this.des = des;
        this.avator = avator;
        isFollowed = followed;
    }
}
