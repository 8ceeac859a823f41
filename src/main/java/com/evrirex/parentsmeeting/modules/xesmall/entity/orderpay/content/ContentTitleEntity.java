/*
 * Title row of a pay-success content group. It parcels its base class's fields first and then
 * title, and reads them back in the same order. Its own CREATOR rebuilds it as this subclass
 * rather than as the base type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;

/**
 * 支付成功页一组内容的标题行（viewType 0）
 */
public class ContentTitleEntity extends BaseContentEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentTitleEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first so the order matches the constructor, which calls super(in)
        // before reading title; swapping either side shifts every value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
    }

    protected ContentTitleEntity(Parcel in) {
        super(in);
        this.title = in.readString();
    }

    /**
     * This subclass needs its own CREATOR so unparcelling yields a ContentTitleEntity, with its
     * title, rather than a bare base entity.
     */
    public static final Creator<ContentTitleEntity> CREATOR = new Creator<ContentTitleEntity>() {
        @Override
        public ContentTitleEntity createFromParcel(Parcel source) {
            return new ContentTitleEntity(source);
        }

        @Override
        public ContentTitleEntity[] newArray(int size) {
            return new ContentTitleEntity[size];
        }
    };
}
