/*
 * Content block carrying one OrderSuccessContentItemEntity, parceled after the base viewType and
 * templateId and rebuilt by CREATOR through the protected Parcel constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentItemEntity;

public class ContentWxEntity extends BaseContentEntity{

    private OrderSuccessContentItemEntity info;

    public OrderSuccessContentItemEntity getInfo() {
        return info;
    }

    public void setInfo(OrderSuccessContentItemEntity info) {
        this.info = info;
    }

    public ContentWxEntity(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name with info, so the constructor reads it with
        // OrderSuccessContentItemEntity's class loader; a null info round-trips as null.
        dest.writeParcelable(this.info, flags);
    }

    protected ContentWxEntity(Parcel in) {
        super(in);
        this.info = in.readParcelable(OrderSuccessContentItemEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentWxEntity> CREATOR = new Parcelable.Creator<ContentWxEntity>() {
        @Override
        public ContentWxEntity createFromParcel(Parcel source) {
            return new ContentWxEntity(source);
        }

        @Override
        public ContentWxEntity[] newArray(int size) {
            return new ContentWxEntity[size];
        }
    };
}
