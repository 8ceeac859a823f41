/*
 * Wraps an order's gift lists together with a display text and a title image URL, passed by
 * serialization or as a Parcel. The parcel layout is the child entity, then giftText, then
 * giftTitleUrl, and writeToParcel and the Parcel constructor must keep that order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderGiftInfoEntity implements Serializable ,Parcelable{

    private OrderGiftInfoChildEntity giftInfo;
    private String giftText;
    private String giftTitleUrl;

    public String getGiftTitleUrl() {
        return giftTitleUrl;
    }

    public void setGiftTitleUrl(String giftTitleUrl) {
        this.giftTitleUrl = giftTitleUrl;
    }

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    public OrderGiftInfoChildEntity getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(OrderGiftInfoChildEntity giftInfo) {
        this.giftInfo = giftInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the child's class name before its fields; a null giftInfo is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.giftInfo, flags);
        dest.writeString(this.giftText);
        dest.writeString(this.giftTitleUrl);
    }

    public OrderGiftInfoEntity() {
    }

    protected OrderGiftInfoEntity(Parcel in) {
        // The child's class loader lets the recorded class name be resolved when reading.
        this.giftInfo = in.readParcelable(OrderGiftInfoChildEntity.class.getClassLoader());
        this.giftText = in.readString();
        this.giftTitleUrl = in.readString();
    }

    public static final Creator<OrderGiftInfoEntity> CREATOR = new Creator<OrderGiftInfoEntity>() {
        @Override
        public OrderGiftInfoEntity createFromParcel(Parcel source) {
            return new OrderGiftInfoEntity(source);
        }

        @Override
        public OrderGiftInfoEntity[] newArray(int size) {
            return new OrderGiftInfoEntity[size];
        }
    };
}
