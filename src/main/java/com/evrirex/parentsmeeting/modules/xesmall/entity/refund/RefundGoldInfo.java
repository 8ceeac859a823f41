/*
 * Pair of strings, goldPrice and goldNum, kept as text rather than numbers and parceled in that
 * order. RefundSuccessEntity carries one as its goldInfo and rebuilds it with this CREATOR through
 * readTypedObject.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.refund;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundGoldInfo implements Parcelable {

    private String goldPrice;
    private String goldNum;

    public RefundGoldInfo() {
    }

    public String getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(String goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * Reads goldPrice then goldNum, matching writeToParcel below; a string written as null comes
     * back as null.
     */
    protected RefundGoldInfo(Parcel in) {
        goldPrice = in.readString();
        goldNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goldPrice);
        dest.writeString(goldNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefundGoldInfo> CREATOR = new Creator<RefundGoldInfo>() {
        @Override
        public RefundGoldInfo createFromParcel(Parcel in) {
            return new RefundGoldInfo(in);
        }

        @Override
        public RefundGoldInfo[] newArray(int size) {
            return new RefundGoldInfo[size];
        }
    };
}
