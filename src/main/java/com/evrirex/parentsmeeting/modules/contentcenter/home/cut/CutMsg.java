/*
 * Parcelable message carrying a transition type, a title and a description in an Intent bundle,
 * from the task that opens the transition page to the page itself. The nullable type is written as
 * a presence byte followed by the int. The Parcel constructor reads the fields back in the same
 * order, so the two methods must change together.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.cut;

import android.os.Parcel;
import android.os.Parcelable;

public class CutMsg implements Parcelable {
    public final static int FRESH_USER = 1;//新用户看什么
    public final static int CHUM_USER = 2;//以一起的用户看什么
    public final static int TASK_COMPLETE = 3;//任务完成
    private Integer cutType;

    public Integer getCutType() {
        return cutType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    private String title;
    private String desc;
    /**
     * Transient and never written to the Parcel, so a copy read back from a Parcel always has it
     * false.
     */
    private transient boolean needRefrenshHomeList;

    public boolean isNeedRefrenshHomeList() {
        return needRefrenshHomeList;
    }

    public void setNeedRefrenshHomeList(boolean needRefrenshHomeList) {
        this.needRefrenshHomeList = needRefrenshHomeList;
    }

    public static final Creator<CutMsg> CREATOR = new Creator<CutMsg>() {
        @Override
        public CutMsg createFromParcel(Parcel in) {
            return new CutMsg(in);
        }

        @Override
        public CutMsg[] newArray(int size) {
            return new CutMsg[size];
        }
    };

    public CutMsg(Integer cutType, String title, String desc) {
        this.cutType = cutType;
        this.title = title;
        this.desc = desc;
    }

    /**
     * Mirrors writeToParcel: a presence byte of 0 means a null type, and any other value means an
     * int follows.
     */
    protected CutMsg(Parcel in) {
        if (in.readByte() == 0) {
            cutType = null;
        } else {
            cutType = in.readInt();
        }
        title = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (cutType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cutType);
        }
        dest.writeString(title);
        dest.writeString(desc);
    }
}
