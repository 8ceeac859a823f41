/*
 * Parcelable pair of strings, a discount description and a price kept as text, with plain
 * accessors.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 优惠信息
 */
public class DiscountPriceDescEntity implements Parcelable {

    /**
     * 优惠描述
     */
    private String desc;
    /**
     * 优惠价格
     */
    private String price;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Leaves both strings null until the setters run.
     */
    public DiscountPriceDescEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes desc, then price. The protected Parcel constructor reads them in that same order,
        // so changing the order on one side only would swap the two values. Both may be null,
        // since writeString and readString carry null through.
        dest.writeString(this.desc);
        dest.writeString(this.price);
    }

    protected DiscountPriceDescEntity(Parcel in) {
        this.desc = in.readString();
        this.price = in.readString();
    }

    public static final Creator<DiscountPriceDescEntity> CREATOR = new Creator<DiscountPriceDescEntity>() {
        @Override
        public DiscountPriceDescEntity createFromParcel(Parcel source) {
            return new DiscountPriceDescEntity(source);
        }

        @Override
        public DiscountPriceDescEntity[] newArray(int size) {
            return new DiscountPriceDescEntity[size];
        }
    };
}
