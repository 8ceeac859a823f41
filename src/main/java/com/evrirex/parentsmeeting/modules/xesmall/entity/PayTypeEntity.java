/*
 * Describes one payment option shown to the user: an id, name, subtitle, tip, whether it may be
 * chosen and whether it is selected. It passes between Android components as a Parcelable, with
 * writeToParcel and the Parcel constructor handling the same five fields in the same order;
 * selectType is not among them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTypeEntity implements Parcelable {

    int payTypeID;
    String payTypeName;
    /**
     * Options are enabled unless set otherwise; after unparceling, the stored byte decides
     * instead.
     */
    boolean isEnable = true;
    String subTitle;
    String payTip;
    /**
     * Not parcelled, so an object rebuilt from a Parcel has selectType false whatever the original
     * held.
     */
    boolean selectType;

    public int getPayTypeID() {
        return payTypeID;
    }

    public void setPayTypeID(int payTypeID) {
        this.payTypeID = payTypeID;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public boolean isSelectType() {
        return selectType;
    }

    public void setSelectType(boolean selectType) {
        this.selectType = selectType;
    }

    public PayTypeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payTypeID);
        dest.writeString(this.payTypeName);
        // true is written as byte 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.subTitle);
        dest.writeString(this.payTip);
    }

    /**
     * Reads id, name, enabled byte, subtitle and tip in exactly the order they were written.
     */
    protected PayTypeEntity(Parcel in) {
        this.payTypeID = in.readInt();
        this.payTypeName = in.readString();
        this.isEnable = in.readByte() != 0;
        this.subTitle = in.readString();
        this.payTip = in.readString();
    }

    public static final Creator<PayTypeEntity> CREATOR = new Creator<PayTypeEntity>() {
        @Override
        public PayTypeEntity createFromParcel(Parcel source) {
            return new PayTypeEntity(source);
        }

        @Override
        public PayTypeEntity[] newArray(int size) {
            return new PayTypeEntity[size];
        }
    };
}
