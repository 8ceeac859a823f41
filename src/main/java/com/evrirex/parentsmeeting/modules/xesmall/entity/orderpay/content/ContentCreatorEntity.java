/*
 * Content block carrying a list of OrderSuccessContentItemEntity items. It crosses a Parcel as the
 * two base ints followed by a typed list, and CREATOR rebuilds it through the protected Parcel
 * constructor, which reads the same values in the same order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;

import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentItemEntity;

import java.util.List;

public class ContentCreatorEntity extends BaseContentEntity{

    /**
     * Package-private, so code in this package can reach it without the setter; it stays null
     * until set.
     */
    List<OrderSuccessContentItemEntity> items;

    public List<OrderSuccessContentItemEntity> getItems() {
        return items;
    }

    public void setItems(List<OrderSuccessContentItemEntity> items) {
        this.items = items;
    }

    public ContentCreatorEntity(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes a null list as length -1, and createTypedArrayList in the
        // constructor turns that back into null, so a null items list survives the round trip.
        dest.writeTypedList(this.items);
    }

    protected ContentCreatorEntity(Parcel in) {
        super(in);
        this.items = in.createTypedArrayList(OrderSuccessContentItemEntity.CREATOR);
    }

    public static final Creator<ContentCreatorEntity> CREATOR = new Creator<ContentCreatorEntity>() {
        @Override
        public ContentCreatorEntity createFromParcel(Parcel source) {
            return new ContentCreatorEntity(source);
        }

        @Override
        public ContentCreatorEntity[] newArray(int size) {
            return new ContentCreatorEntity[size];
        }
    };
}
