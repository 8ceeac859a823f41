/*
 * Holds on and off switches for playback display elements. Each switch is a string compared
 * against ON ("1") or OFF ("0"). The @SerializedName annotation lets Gson read thumbUp from the
 * JSON key "thumbup". The other fields carry no annotation. A switch missing from the input stays
 * null, which matches neither constant. The class implements Serializable.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OratorPlayElementSwitch implements Serializable{
    /**
     * Compare with ON.equals(getX()) so that a null field simply counts as not on.
     */
    public static final String ON = "1";
    //开关分数
    private String score;
    //缩略图下面的点赞展示开关
    @SerializedName("thumbup")
    private String thumbUp;
    //缩略图下面的分享展示开关
    private String share;
    //缩略图下面的学案展示开关
    private String plan;
    //播放器内部是否显示在线学员
    private String stu;
    //缩略图下面的更多展示开关
    private String more;

    /**
     * Explicit no-argument constructor. Gson calls it when present, and the fields stay null until
     * set.
     */
    public OratorPlayElementSwitch(){

    }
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

    /**
     * Prints every switch, with null switches shown as 'null'. This is useful when logging what
     * the server sent.
     */
    @Override
    public String toString() {
        return "OratorPlayElementSwitch{" +
                "score='" + score + '\'' +
                ", thumbUp='" + thumbUp + '\'' +
                ", share='" + share + '\'' +
                ", plan='" + plan + '\'' +
                ", stu='" + stu + '\'' +
                ", more='" + more + '\'' +
                '}';
    }

    /**
     * The "off" value. A field that is neither ON nor OFF, including null, matches neither
     * constant.
     */
    public static final String OFF = "0";
}
