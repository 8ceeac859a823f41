/*
 * Carries a gold-coin summary between Android components through Parcelable: an expiry count, tip
 * text, a display flag, the total as a string, rule and protocol texts, and one boolean. A Parcel
 * holds no field names, so writeToParcel and the Parcel constructor must move the fields in the
 * same order and with the same types. The platform rebuilds instances through CREATOR, which calls
 * that constructor. showExpireGold combines the display flag and the count into one decision.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.gold;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的金币实体类
 */
public class MyGoldCoinEntity implements Parcelable {

    private int expireNum;
    private String expireTips;
    private int expireShow;
    private String totalGold;
    private String rule;
    private String protocol;
    private boolean isUseDuiba;


    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getExpireNum() {
        return expireNum;
    }

    public void setExpireNum(int expireNum) {
        this.expireNum = expireNum;
    }

    public String getExpireTips() {
        return expireTips;
    }

    public void setExpireTips(String expireTips) {
        this.expireTips = expireTips;
    }

    public int getExpireShow() {
        return expireShow;
    }

    public void setExpireShow(int expireShow) {
        this.expireShow = expireShow;
    }

    /**
     * True only when expireShow is exactly 1 and expireNum is positive. Example: expireShow 1 with
     * expireNum 0 gives false, and expireShow 0 with expireNum 5 also gives false.
     */
    public boolean showExpireGold() {
        return expireShow == 1 && expireNum > 0;
    }

    public String getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(String totalGold) {
        this.totalGold = totalGold;
    }

    public boolean isUseDuiba() {
        return isUseDuiba;
    }

    public void setUseDuiba(boolean useDuiba) {
        isUseDuiba = useDuiba;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. The constructor below reads in exactly this order, so
        // a new field must be added at the same position in both places.
        dest.writeInt(this.expireNum);
        dest.writeString(this.expireTips);
        dest.writeInt(this.expireShow);
        dest.writeString(this.totalGold);
        dest.writeString(this.rule);
        dest.writeString(this.protocol);
        // The boolean goes out as byte 1 or 0 and is read back with != 0.
        dest.writeByte(this.isUseDuiba ? (byte) 1 : (byte) 0);
    }

    public MyGoldCoinEntity() {
    }

    /**
     * Each read here mirrors one write in writeToParcel. A missing or reordered read would shift
     * every later field onto the wrong value.
     */
    protected MyGoldCoinEntity(Parcel in) {
        this.expireNum = in.readInt();
        this.expireTips = in.readString();
        this.expireShow = in.readInt();
        this.totalGold = in.readString();
        this.rule = in.readString();
        this.protocol = in.readString();
        this.isUseDuiba = in.readByte() != 0;
    }

    /**
     * Parcel unmarshalling needs this public static CREATOR field to build single instances and
     * typed arrays.
     */
    public static final Parcelable.Creator<MyGoldCoinEntity> CREATOR = new Parcelable.Creator<MyGoldCoinEntity>() {
        @Override
        public MyGoldCoinEntity createFromParcel(Parcel source) {
            return new MyGoldCoinEntity(source);
        }

        @Override
        public MyGoldCoinEntity[] newArray(int size) {
            return new MyGoldCoinEntity[size];
        }
    };
}
