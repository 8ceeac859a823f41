/*
 * Describes one grade entry (ids, display name, order, level type and division) plus a selected
 * flag and a shouldJump string. It is a Parcelable, so writeToParcel and the Parcel constructor
 * must move the eleven fields in exactly the same order with matching read and write calls.
 * Inserting or reordering a field on only one side shifts every later read.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GradeBean implements Parcelable {

    /**
     * lid : 2
     * name : 1年级
     * order : 0
     * legoType : 1
     * level : 1
     * divisionId : 2
     * divisionName : 小学
     * similarId : 1
     */

    private int id;
    private int lid;
    private String name;
    private int order;
    private String legoType;
    private int level;
    private int divisionId;
    private String divisionName;
    private int similarId;
    /**
     * Not part of the sample JSON above, but it is still parceled, so its value survives being
     * passed through a Parcel.
     */
    private boolean selected;
    private String shouldJump;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getLegoType() {
        return legoType;
    }

    public void setLegoType(String legoType) {
        this.legoType = legoType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public int getSimilarId() {
        return similarId;
    }

    public void setSimilarId(int similarId) {
        this.similarId = similarId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShouldJump() {
        return shouldJump;
    }

    public void setShouldJump(String shouldJump) {
        this.shouldJump = shouldJump;
    }

    /**
     * True only when shouldJump is exactly "1". TextUtils.equals handles null, so null, "0",
     * "true" and " 1" all give false.
     */
    public boolean isShouldJump() {
        return TextUtils.equals("1",shouldJump);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eleven values in field order, with ints and strings through their own
        // writers, and the constructor below mirrors this sequence one for one.
        dest.writeInt(this.id);
        dest.writeInt(this.lid);
        dest.writeString(this.name);
        dest.writeInt(this.order);
        dest.writeString(this.legoType);
        dest.writeInt(this.level);
        dest.writeInt(this.divisionId);
        dest.writeString(this.divisionName);
        dest.writeInt(this.similarId);
        // selected is written as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.shouldJump);
    }

    public GradeBean() {
    }

    protected GradeBean(Parcel in) {
        // Reads must follow writeToParcel exactly. For example, skipping the lid read would make
        // name start reading at lid's int, misaligning every field after it.
        this.id = in.readInt();
        this.lid = in.readInt();
        this.name = in.readString();
        this.order = in.readInt();
        this.legoType = in.readString();
        this.level = in.readInt();
        this.divisionId = in.readInt();
        this.divisionName = in.readString();
        this.similarId = in.readInt();
        this.selected=in.readByte()!=0;
        this.shouldJump=in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild a single bean and newArray to allocate arrays
     * of this type.
     */
    public static final Creator<GradeBean> CREATOR = new Creator<GradeBean>() {
        @Override
        public GradeBean createFromParcel(Parcel source) {
            return new GradeBean(source);
        }

        @Override
        public GradeBean[] newArray(int size) {
            return new GradeBean[size];
        }
    };

    @Override
    public String toString() {
        return "ChildrenBean{" +
                "id=" + id +
                ", lid=" + lid +
                ", name='" + name + '\'' +
                ", order=" + order +
                ", legoType='" + legoType + '\'' +
                ", level=" + level +
                ", divisionId=" + divisionId +
                ", divisionName='" + divisionName + '\'' +
                ", similarId=" + similarId+
                ", selected=" + selected+
                ", shouldJump='" + shouldJump + '\'' +
                '}';
    }
}
