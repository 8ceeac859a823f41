/*
 * Groups an order's gift coupons and gift courses as two lists, passed either by Java
 * serialization or as a Parcel. writeToParcel writes the coupon list and then the course list, and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderGiftInfoChildEntity implements Parcelable, Serializable {
    private List<OrderGiftDiscountCouponInfoEntity> discountCouponInfo;
    private List<OrderGiftCourseInfoEntity> courseInfo;


    public List<OrderGiftDiscountCouponInfoEntity> getDiscountCouponInfo() {
        return discountCouponInfo;
    }

    public void setDiscountCouponInfo(List<OrderGiftDiscountCouponInfoEntity> discountCouponInfo) {
        this.discountCouponInfo = discountCouponInfo;
    }

    public List<OrderGiftCourseInfoEntity> getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(List<OrderGiftCourseInfoEntity> courseInfo) {
        this.courseInfo = courseInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes a count and then each element through Parcel.writeValue; coupon entries
        // are Serializable but not Parcelable, so each is written as a serialized object.
        dest.writeList(this.discountCouponInfo);
        dest.writeList(this.courseInfo);
    }

    public OrderGiftInfoChildEntity() {
    }

    protected OrderGiftInfoChildEntity(Parcel in) {
        // readList fills an existing list rather than returning one, so both lists are created
        // empty first; a null list written above reads back as an empty list, not null.
        this.discountCouponInfo = new ArrayList<OrderGiftDiscountCouponInfoEntity>();
        in.readList(this.discountCouponInfo, OrderGiftDiscountCouponInfoEntity.class.getClassLoader());
        this.courseInfo = new ArrayList<OrderGiftCourseInfoEntity>();
        in.readList(this.courseInfo, OrderGiftCourseInfoEntity.class.getClassLoader());
    }

    public static final Creator<OrderGiftInfoChildEntity> CREATOR = new Creator<OrderGiftInfoChildEntity>() {
        @Override
        public OrderGiftInfoChildEntity createFromParcel(Parcel source) {
            return new OrderGiftInfoChildEntity(source);
        }

        @Override
        public OrderGiftInfoChildEntity[] newArray(int size) {
            return new OrderGiftInfoChildEntity[size];
        }
    };
}
