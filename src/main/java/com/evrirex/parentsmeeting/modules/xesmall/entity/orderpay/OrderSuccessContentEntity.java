/*
 * Holds one block of content shown after a successful order: a template number, a title, a list of
 * item entries, and optional give-course and gift details. It travels between Android components
 * as a Parcelable. CREATOR rebuilds it through the protected Parcel constructor, which must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class OrderSuccessContentEntity implements Parcelable, Serializable {
    private int templateId;
    private String title;
    private List<OrderSuccessContentItemEntity> list;
    private OrderGiveCourseInfoEntity giveCourseInfo;
    private OrderGiftInfoEntity giftInfo;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OrderSuccessContentItemEntity> getList() {
        return list;
    }

    public void setList(List<OrderSuccessContentItemEntity> list) {
        this.list = list;
    }

    public OrderGiveCourseInfoEntity getGiveCourseInfo() {
        return giveCourseInfo;
    }

    public OrderGiftInfoEntity getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(OrderGiftInfoEntity giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setGiveCourseInfo(OrderGiveCourseInfoEntity giveCourseInfo) {
        this.giveCourseInfo = giveCourseInfo;
    }

    /**
     * Android finds this static field by name to rebuild the class from a Parcel, so renaming or
     * removing it breaks unparcelling.
     */
    public static final Creator<OrderSuccessContentEntity> CREATOR = new Creator<OrderSuccessContentEntity>() {
        @Override
        public OrderSuccessContentEntity createFromParcel(Parcel in) {
            return new OrderSuccessContentEntity(in);
        }

        @Override
        public OrderSuccessContentEntity[] newArray(int size) {
            return new OrderSuccessContentEntity[size];
        }
    };

    /**
     * Left empty, so templateId starts at 0 and every reference field starts as null until a
     * setter runs.
     */
    public OrderSuccessContentEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.templateId);
        dest.writeString(this.title);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a missing list stays null after the round trip.
        dest.writeTypedList(this.list);
        dest.writeParcelable(this.giveCourseInfo, flags);
        // The gift info goes through Java serialization rather than Parcelable, so the constructor
        // reads it back with readSerializable and a cast and must keep mirroring this choice.
        dest.writeSerializable(this.giftInfo);
    }

    protected OrderSuccessContentEntity(Parcel in) {
        this.templateId = in.readInt();
        this.title = in.readString();
        this.list = in.createTypedArrayList(OrderSuccessContentItemEntity.CREATOR);
        // The give-course type's class loader is passed so the parcel can create that class when
        // reading.
        this.giveCourseInfo = in.readParcelable(OrderGiveCourseInfoEntity.class.getClassLoader());
        this.giftInfo = (OrderGiftInfoEntity) in.readSerializable();
    }
}
