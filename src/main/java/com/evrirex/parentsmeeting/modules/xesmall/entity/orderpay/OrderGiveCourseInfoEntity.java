/*
 * Describes a course given with an order: two display texts, a change-time text, several ids and a
 * type as strings, plus a nested gift description and its own gift text and title URL. It travels
 * by Java serialization or as a Parcel; writeToParcel writes the ten fields in declaration order
 * and the Parcel constructor reads them back in that same order. Unlike the other nested entities
 * in this package, the gift goes into the parcel through Java serialization rather than as a
 * Parcelable.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderGiveCourseInfoEntity implements Parcelable, Serializable {

    private String giveCoursePrimaryText;
    private String giveCourseSecondaryText;
    private String changeTimeText;
    private String stuCourseId;
    private String promotionId;
    /**
     * A string, not an enum or number; no values are checked or interpreted in this class.
     */
    private String giveCourseType;
    private String giveCourseId;
    /**
     * The gift's own giftText and giftTitleUrl are held apart from the same-named fields below;
     * setting one pair does not change the other.
     */
    private OrderGiftInfoEntity giftInfo;
    private String giftTitleUrl;
    private String giftText;

    public String getGiveCoursePrimaryText() {
        return giveCoursePrimaryText;
    }

    public void setGiveCoursePrimaryText(String giveCoursePrimaryText) {
        this.giveCoursePrimaryText = giveCoursePrimaryText;
    }

    public String getGiveCourseSecondaryText() {
        return giveCourseSecondaryText;
    }

    public void setGiveCourseSecondaryText(String giveCourseSecondaryText) {
        this.giveCourseSecondaryText = giveCourseSecondaryText;
    }

    public String getChangeTimeText() {
        return changeTimeText;
    }

    public void setChangeTimeText(String changeTimeText) {
        this.changeTimeText = changeTimeText;
    }

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getGiveCourseType() {
        return giveCourseType;
    }

    public void setGiveCourseType(String giveCourseType) {
        this.giveCourseType = giveCourseType;
    }

    public String getGiveCourseId() {
        return giveCourseId;
    }

    public void setGiveCourseId(String giveCourseId) {
        this.giveCourseId = giveCourseId;
    }

    public OrderGiftInfoEntity getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(OrderGiftInfoEntity giftInfo) {
        this.giftInfo = giftInfo;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.giveCoursePrimaryText);
        dest.writeString(this.giveCourseSecondaryText);
        dest.writeString(this.changeTimeText);
        dest.writeString(this.stuCourseId);
        dest.writeString(this.promotionId);
        dest.writeString(this.giveCourseType);
        dest.writeString(this.giveCourseId);
        // writeSerializable serializes the whole gift object graph, including the child entity and
        // its lists, so every object reachable from it must be Serializable or writing throws at
        // runtime; a null gift is written as a null marker.
        dest.writeSerializable(this.giftInfo);
        dest.writeString(this.giftTitleUrl);
        dest.writeString(this.giftText);
    }

    public OrderGiveCourseInfoEntity() {
    }

    protected OrderGiveCourseInfoEntity(Parcel in) {
        this.giveCoursePrimaryText = in.readString();
        this.giveCourseSecondaryText = in.readString();
        this.changeTimeText = in.readString();
        this.stuCourseId = in.readString();
        this.promotionId = in.readString();
        this.giveCourseType = in.readString();
        this.giveCourseId = in.readString();
        // readSerializable returns null for a null marker, so the cast also accepts an absent
        // gift; these reads must stay in the order of the writes, or every later field would take
        // the wrong value.
        this.giftInfo = (OrderGiftInfoEntity) in.readSerializable();
        this.giftTitleUrl = in.readString();
        this.giftText = in.readString();
    }

    public static final Creator<OrderGiveCourseInfoEntity> CREATOR = new Creator<OrderGiveCourseInfoEntity>() {
        @Override
        public OrderGiveCourseInfoEntity createFromParcel(Parcel source) {
            return new OrderGiveCourseInfoEntity(source);
        }

        @Override
        public OrderGiveCourseInfoEntity[] newArray(int size) {
            return new OrderGiveCourseInfoEntity[size];
        }
    };
}
