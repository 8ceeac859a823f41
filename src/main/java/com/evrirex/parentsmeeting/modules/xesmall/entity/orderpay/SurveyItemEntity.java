/*
 * One survey option that can travel as a Parcelable or through Java serialization. writeToParcel
 * and the Parcel constructor handle text, level and checked in the same order, and CREATOR
 * rebuilds instances from a Parcel. Because checked is parcelled too, a selection made on the page
 * survives being passed to another screen.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 支付成功页问卷的一个选项：选项文字与分值；checked 只在页面里记录选中状态
 */
public class SurveyItemEntity implements Parcelable, Serializable {

    private String text;
    /**
     * level defaults to 0 when the data omits it.
     */
    private int level;
    private boolean checked;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public SurveyItemEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order text, level, checked must match the read order in the Parcel constructor
        // exactly.
        dest.writeString(this.text);
        dest.writeInt(this.level);
        // Parcel has no plain boolean writer used here, so true is stored as byte 1 and false as
        // byte 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected SurveyItemEntity(Parcel in) {
        this.text = in.readString();
        this.level = in.readInt();
        // Any non-zero byte reads back as true, so only 0 restores false.
        this.checked = in.readByte() != 0;
    }

    public static final Creator<SurveyItemEntity> CREATOR = new Creator<SurveyItemEntity>() {
        @Override
        public SurveyItemEntity createFromParcel(Parcel source) {
            return new SurveyItemEntity(source);
        }

        @Override
        public SurveyItemEntity[] newArray(int size) {
            return new SurveyItemEntity[size];
        }
    };
}
