/*
 * Carries a description and a price, both as strings, and can travel inside an Android Parcel
 * through CREATOR, which rebuilds it with the protected Parcel constructor.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscountPriceDescEntity implements Parcelable {
    private String desc;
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
     * Leaves desc and price null until the setters run.
     */
    public DiscountPriceDescEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        // desc is written before price, and the Parcel constructor must read them in that same
        // order; otherwise the price would land in desc.
        dest.writeString(this.desc);
        dest.writeString(this.price);
    }

    protected DiscountPriceDescEntity(Parcel in) {
        this.desc = in.readString();
        this.price = in.readString();
    }

    public static final Parcelable.Creator<DiscountPriceDescEntity> CREATOR = new Parcelable.Creator<DiscountPriceDescEntity>() {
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
