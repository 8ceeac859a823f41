/*
 * Content block carrying one OrderSuccessContentEntity, parceled after the base viewType and
 * templateId and rebuilt by CREATOR through the protected Parcel constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentEntity;

public class ContentServiceEntity extends BaseContentEntity{
    OrderSuccessContentEntity item;

    public OrderSuccessContentEntity getItem() {
        return item;
    }

    public void setItem(OrderSuccessContentEntity item) {
        this.item = item;
    }

    public ContentServiceEntity(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name with the object, so the constructor reads it back
        // with OrderSuccessContentEntity's class loader; a null item round-trips as null.
        dest.writeParcelable(this.item, flags);
    }

    protected ContentServiceEntity(Parcel in) {
        super(in);
        this.item = in.readParcelable(OrderSuccessContentEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentServiceEntity> CREATOR = new Parcelable.Creator<ContentServiceEntity>() {
        @Override
        public ContentServiceEntity createFromParcel(Parcel source) {
            return new ContentServiceEntity(source);
        }

        @Override
        public ContentServiceEntity[] newArray(int size) {
            return new ContentServiceEntity[size];
        }
    };
}
