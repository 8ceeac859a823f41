/*
 * Parcelable pair of product id and price strings. Both default to an empty string, so a freshly
 * built instance holds no nulls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderConfirmSingleCourseEntity implements Parcelable {
    public String product_id = "";
    public String price = "";

    public OrderConfirmSingleCourseEntity() {

    }

    /**
     * Package-private and reached through CREATOR. It reads in write order, and a null string that
     * was written reads back as null, replacing the empty default.
     */
    OrderConfirmSingleCourseEntity(Parcel in) {
        product_id = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(price);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderConfirmSingleCourseEntity> CREATOR = new Creator<OrderConfirmSingleCourseEntity>() {
        @Override
        public OrderConfirmSingleCourseEntity createFromParcel(Parcel in) {
            return new OrderConfirmSingleCourseEntity(in);
        }

        @Override
        public OrderConfirmSingleCourseEntity[] newArray(int size) {
            return new OrderConfirmSingleCourseEntity[size];
        }
    };
}
