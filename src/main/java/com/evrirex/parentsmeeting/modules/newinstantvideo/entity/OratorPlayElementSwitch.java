/*
 * A Serializable holder of display switches for the speech player (score, like, share, plan,
 * student page, more). Each switch is kept as a String, and ON and OFF give the two values the
 * class defines.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 演说的元素开关
 *
 */
public class OratorPlayElementSwitch implements Serializable {

    /**
     * The switches are Strings, so comparing them to these constants needs equals, not ==.
     */
    public static final String ON ="1";
    public static final String OFF ="0";
    //评分开关
    private String score;
    /**
     * The annotation applies to thumbUp, the field it precedes, mapping it from JSON "thumbup".
     * The other switches use their field names as keys.
     */
    @SerializedName("thumbup")
    //点赞开关
    private String thumbUp;
    //分享开关
    private String share;
    //计划开关
    private String plan;
    //学生页面开关
    private String stu;
    private String more;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getThumbUp() {
        return thumbUp;
    }

    public void setThumbUp(String thumbUp) {
        this.thumbUp = thumbUp;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getStu() {
        return stu;
    }

    public void setStu(String stu) {
        this.stu = stu;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    @Override
    public String toString() {
        // Null switches print as the word null, as Java string concatenation does.
        return "OratorPlayElementSwitch{" +
                "score='" + score + '\'' +
                ", thumbUp='" + thumbUp + '\'' +
                ", share='" + share + '\'' +
                ", plan='" + plan + '\'' +
                ", stu='" + stu + '\'' +
                ", more='" + more + '\'' +
                '}';
    }
}
