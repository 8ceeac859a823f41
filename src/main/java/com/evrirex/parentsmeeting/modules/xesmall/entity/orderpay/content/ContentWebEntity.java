/*
 * Content block holding two URL strings, jumpUrl and showUrl. After the base ints it parcels
 * showUrl first, then jumpUrl, and CREATOR rebuilds it through the protected Parcel constructor in
 * that same order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentWebEntity extends BaseContentEntity{

    //点击h5地址，外链地址
    private String jumpUrl;

    //展示url
    private String showUrl;


    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public ContentWebEntity(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads exactly two strings after the base fields. Any string added
        // here must be read there in the same position.
        dest.writeString(this.showUrl);
        dest.writeString(this.jumpUrl);
    }

    protected ContentWebEntity(Parcel in) {
        super(in);
        // showUrl is read first because writeToParcel writes it before jumpUrl, the reverse of the
        // field order; swapping either side alone would exchange the two URLs.
        this.showUrl = in.readString();
        this.jumpUrl = in.readString();
    }

    /**
     * Parcel uses newArray when it reads an array of this type, and createFromParcel for each
     * element.
     */
    public static final Parcelable.Creator<ContentWebEntity> CREATOR = new Parcelable.Creator<ContentWebEntity>() {
        @Override
        public ContentWebEntity createFromParcel(Parcel source) {
            return new ContentWebEntity(source);
        }

        @Override
        public ContentWebEntity[] newArray(int size) {
            return new ContentWebEntity[size];
        }
    };
}
