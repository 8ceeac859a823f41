/*
 * Holds one coupon's display and selection data and carries it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the eleven fields in one fixed order,
 * with booleans sent as a single byte, so the two must always change together. Apart from getters
 * and setters, getDataType turns the enabled flag into 1 or 0. isCanSelected combines the used
 * flag with the price text to decide whether the coupon can be picked.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrirex.common.base.BaseEntity;

public class CouponEntity extends BaseEntity implements Parcelable {
    /**
     * Android's Parcel machinery looks up this public static field to rebuild instances through
     * the protected constructor. newArray only allocates a null-filled array.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel in) {
            return new CouponEntity(in);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };
    /**
     * 固定金额
     */
    public static int REDUCE_TYPE_NUMBER = 1;
    /**
     * 折扣
     */
    public static int REDUCE_TYPE_DISCOUNT = 2;
    /**
     * With the no-arg constructor this starts as "0" and isEnableCoupon starts as true. A copy
     * built from a Parcel takes whatever values were written instead.
     */
    private String couponID = "0";
    private String couponPrice;
    private String expireDate;
    private String couponCode;
    private String couponName;
    private boolean isEnableCoupon = true;
    private String priceLimitTip;
    private boolean canUsed;
    private String type;
    private String discount;
    private int reduceType;

    public CouponEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A boolean comes back true for any non-zero
     * byte.
     */
    protected CouponEntity(Parcel in) {
        couponID = in.readString();
        couponPrice = in.readString();
        expireDate = in.readString();
        couponCode = in.readString();
        couponName = in.readString();
        isEnableCoupon = in.readByte() != 0;
        priceLimitTip = in.readString();
        canUsed = in.readByte() != 0;
        type = in.readString();
        discount = in.readString();
        reduceType = in.readInt();
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getReduceType() {
        return reduceType;
    }

    public void setReduceType(int reduceType) {
        this.reduceType = reduceType;
    }

    public boolean isCanUsed() {
        return canUsed;
    }

    public void setCanUsed(boolean canUsed) {
        this.canUsed = canUsed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public boolean isEnableCoupon() {
        return isEnableCoupon;
    }

    public void setEnableCoupon(boolean enableCoupon) {
        isEnableCoupon = enableCoupon;
    }

    /**
     * Maps the enabled flag to an int, 1 when enabled and 0 otherwise. For example, a default
     * instance yields 1 because isEnableCoupon starts true.
     */
    public int getDataType() {
        return isEnableCoupon ? 1 : 0;
    }

    /**
     * Selectable only when canUsed is set and couponPrice is non-empty text other than "0". The
     * test compares strings, so "50" passes while null, "" and "0" fail.
     */
    public boolean isCanSelected() {
        return isCanUsed() && !TextUtils.isEmpty(couponPrice) && !"0".equals(couponPrice);
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getPriceLimitTip() {
        return priceLimitTip;
    }

    public void setPriceLimitTip(String priceLimitTip) {
        this.priceLimitTip = priceLimitTip;
    }

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the wire layout. Reordering or adding a field needs the same change
     * in the Parcel constructor, or later values are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponID);
        dest.writeString(couponPrice);
        dest.writeString(expireDate);
        dest.writeString(couponCode);
        dest.writeString(couponName);
        dest.writeByte((byte) (isEnableCoupon ? 1 : 0));
        dest.writeString(priceLimitTip);
        dest.writeByte((byte) (canUsed ? 1 : 0));
        dest.writeString(type);
        dest.writeString(discount);
        dest.writeInt(reduceType);
    }
}
