/*
 * Content block carrying one OrderGiftInfoEntity, parceled after the base viewType and templateId
 * and rebuilt by CREATOR through the protected Parcel constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiftInfoEntity;

public class ContentGiftEntity extends BaseContentEntity{

    private OrderGiftInfoEntity giftInfo;

    public OrderGiftInfoEntity getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(OrderGiftInfoEntity giftInfo) {
        this.giftInfo = giftInfo;
    }

    public ContentGiftEntity(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name with it, so the read in the constructor
        // needs a class loader that can find OrderGiftInfoEntity; a null giftInfo is written as
        // null and read back as null.
        dest.writeParcelable(this.giftInfo, flags);
    }

    protected ContentGiftEntity(Parcel in) {
        super(in);
        this.giftInfo = in.readParcelable(OrderGiftInfoEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentGiftEntity> CREATOR = new Parcelable.Creator<ContentGiftEntity>() {
        @Override
        public ContentGiftEntity createFromParcel(Parcel source) {
            return new ContentGiftEntity(source);
        }

        @Override
        public ContentGiftEntity[] newArray(int size) {
            return new ContentGiftEntity[size];
        }
    };
}
