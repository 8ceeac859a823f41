/*
 * Carries a gold-coin deduction record and converts it to and from an Android Parcel so it can
 * pass between components. The record holds seven scalar fields plus a nested DeductionDsc.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * DeductionDsc uses the same pairing for its title and list of text lines.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoldCoinEntity implements Parcelable {
    public int display;
    public int deductionNum;
    public String deductionPrice;
    public int deductionPriceAmount;
    public String deductionText;
    public String account;
    public int allAvailableNum;
    public DeductionDsc deductionDsc;

    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly. Swapping two
     * reads of the same type would put values into the wrong fields without any error.
     */
    protected GoldCoinEntity(Parcel in) {
        display = in.readInt();
        deductionNum = in.readInt();
        deductionPrice = in.readString();
        deductionPriceAmount = in.readInt();
        deductionText = in.readString();
        account = in.readString();
        allAvailableNum = in.readInt();
        // The nested class's own loader is passed so its CREATOR can be found. A null written by
        // writeParcelable reads back as null.
        deductionDsc = in.readParcelable(DeductionDsc.class.getClassLoader());
    }

    /**
     * Leaves numbers at 0 and references at null, for callers that fill the public fields
     * directly.
     */
    public GoldCoinEntity() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(display);
        dest.writeInt(deductionNum);
        dest.writeString(deductionPrice);
        dest.writeInt(deductionPriceAmount);
        dest.writeString(deductionText);
        dest.writeString(account);
        dest.writeInt(allAvailableNum);
        dest.writeParcelable(deductionDsc, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoldCoinEntity> CREATOR = new Creator<GoldCoinEntity>() {
        @Override
        public GoldCoinEntity createFromParcel(Parcel in) {
            return new GoldCoinEntity(in);
        }

        @Override
        public GoldCoinEntity[] newArray(int size) {
            return new GoldCoinEntity[size];
        }
    };

    public static class DeductionDsc implements Parcelable {
        public String title;
        public List<String> content;

        /**
         * Reads the title and then the list, the same order writeToParcel writes them. A null list
         * reads back as null rather than as an empty list.
         */
        public DeductionDsc(Parcel in) {
            title = in.readString();
            content = in.createStringArrayList();
        }

        public DeductionDsc() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeStringList(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DeductionDsc> CREATOR = new Creator<DeductionDsc>() {
            @Override
            public DeductionDsc createFromParcel(Parcel in) {
                return new DeductionDsc(in);
            }

            @Override
            public DeductionDsc[] newArray(int size) {
                return new DeductionDsc[size];
            }
        };
    }

}
