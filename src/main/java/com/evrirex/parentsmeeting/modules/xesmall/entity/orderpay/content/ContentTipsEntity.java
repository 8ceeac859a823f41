/*
 * Content block carrying one OrderGiveCourseInfoEntity, parceled after the base viewType and
 * templateId and rebuilt by CREATOR through the protected Parcel constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiveCourseInfoEntity;

public class ContentTipsEntity extends BaseContentEntity implements Parcelable {

    private OrderGiveCourseInfoEntity giveCourseInfo;

    public OrderGiveCourseInfoEntity getGiveCourseInfo() {
        return giveCourseInfo;
    }

    public void setGiveCourseInfo(OrderGiveCourseInfoEntity giveCourseInfo) {
        this.giveCourseInfo = giveCourseInfo;
    }


    public ContentTipsEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This write and the Parcel constructor below must stay paired. After the base fields,
        // both handle one parcelable, read with OrderGiveCourseInfoEntity's class loader.
        dest.writeParcelable(this.giveCourseInfo, flags);
    }

    protected ContentTipsEntity(Parcel in) {
        super(in);
        // A null giveCourseInfo, written as null by writeParcelable, comes back here as null.
        this.giveCourseInfo = in.readParcelable(OrderGiveCourseInfoEntity.class.getClassLoader());
    }

    /**
     * Android finds this field by name when unparceling a ContentTipsEntity, so it must stay
     * public, static and named CREATOR; createFromParcel simply delegates to the Parcel
     * constructor.
     */
    public static final Creator<ContentTipsEntity> CREATOR = new Creator<ContentTipsEntity>() {
        @Override
        public ContentTipsEntity createFromParcel(Parcel source) {
            return new ContentTipsEntity(source);
        }

        @Override
        public ContentTipsEntity[] newArray(int size) {
            return new ContentTipsEntity[size];
        }
    };
}
