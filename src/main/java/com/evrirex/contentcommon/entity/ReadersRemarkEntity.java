/*
 * Parcelable holder of a student's star count, remark and title, so an instance can travel in
 * Intents and Bundles. writeToParcel and the Parcel constructor must keep the same field order:
 * star, then remark, then title. If the order differs, unparceling mixes up the fields. CREATOR is
 * the entry Android uses to rebuild instances.
 */
package com.evrirex.contentcommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学员的标题信息
 */
public class ReadersRemarkEntity implements Parcelable {

    private int star;
    private String remark;
    private String title;

    protected ReadersRemarkEntity(Parcel in) {
        star = in.readInt();
        remark = in.readString();
        title = in.readString();
    }

    public static final Creator<ReadersRemarkEntity> CREATOR = new Creator<ReadersRemarkEntity>() {
        @Override
        public ReadersRemarkEntity createFromParcel(Parcel in) {
            return new ReadersRemarkEntity(in);
        }

        @Override
        public ReadersRemarkEntity[] newArray(int size) {
            return new ReadersRemarkEntity[size];
        }
    };

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(star);
        parcel.writeString(remark);
        parcel.writeString(title);
    }

    @Override
    public String toString() {
        return "ReaderScoreTitleEntity{" +
                "star=" + star +
                ", remark='" + remark + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
