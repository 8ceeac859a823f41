/*
 * Records a chosen coupon as two strings and makes it Parcelable. writeToParcel and the Parcel
 * constructor handle the same two strings in the same order, coupon id first; changing one order
 * without the other would swap the values on read.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * des:选择使用优惠券信息
 */
public class UserCheckedCouponEntity implements Parcelable {
    public String user_coupon_id = "";//优惠券id
    public String product_id = "";//商品id

    public UserCheckedCouponEntity() {
    }

    public UserCheckedCouponEntity(Parcel in) {
        user_coupon_id = in.readString();
        product_id = in.readString();
    }

    public static final Creator<UserCheckedCouponEntity> CREATOR = new Creator<UserCheckedCouponEntity>() {
        @Override
        public UserCheckedCouponEntity createFromParcel(Parcel in) {
            return new UserCheckedCouponEntity(in);
        }

        @Override
        public UserCheckedCouponEntity[] newArray(int size) {
            return new UserCheckedCouponEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_coupon_id);
        dest.writeString(product_id);
    }

    @Override
    public boolean equals(Object obj) {
        // Only user_coupon_id is compared, so entries for the same coupon on different products
        // are equal; if this object's id is null or empty, the result is false for any argument.
        if (!(obj instanceof UserCheckedCouponEntity)) {
            return false;
        } else {
            if (!TextUtils.isEmpty(user_coupon_id)) {
                return user_coupon_id.equals(((UserCheckedCouponEntity) obj).user_coupon_id);
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Equal objects share a non-empty coupon id and so get the same hash; a null or empty id
        // gives 0.
        if (!TextUtils.isEmpty(user_coupon_id)) {
            return user_coupon_id.hashCode();
        } else {
            return 0;
        }
    }
}
