/*
 * Holds a prepaid-card switch, a status code and a description string, and carries them between
 * Android components as a Parcelable; the Parcel constructor rebuilds exactly what writeToParcel
 * writes, in the same order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预付卡实体
 */
public class OrderPrePaidCardEntity implements Parcelable {

    private int prepaidCardSwitch;
    private int prepaidCardStatus;
    private String prepaidCardDesc;

    public int getPrepaidCardSwitch() {
        return prepaidCardSwitch;
    }

    public void setPrepaidCardSwitch(int prepaidCardSwitch) {
        this.prepaidCardSwitch = prepaidCardSwitch;
    }

    public int getPrepaidCardStatus() {
        return prepaidCardStatus;
    }

    public void setPrepaidCardStatus(int prepaidCardStatus) {
        this.prepaidCardStatus = prepaidCardStatus;
    }

    public String getPrepaidCardDesc() {
        return prepaidCardDesc;
    }

    public void setPrepaidCardDesc(String prepaidCardDesc) {
        this.prepaidCardDesc = prepaidCardDesc;
    }

    /**
     * Any nonzero switch value counts as on, so 1 and 2 both return true and only 0 returns false.
     */
    public boolean isPPCSwitchOn() {
        return prepaidCardSwitch != 0;
    }

    public OrderPrePaidCardEntity() {
    }


    /**
     * Reads the switch, then the status, then the description; this sequence must stay in step
     * with writeToParcel or values land in the wrong fields.
     */
    protected OrderPrePaidCardEntity(Parcel in) {
        this.prepaidCardSwitch = in.readInt();
        this.prepaidCardStatus = in.readInt();
        this.prepaidCardDesc = in.readString();
    }

    public static final Creator<OrderPrePaidCardEntity> CREATOR = new Creator<OrderPrePaidCardEntity>() {
        @Override
        public OrderPrePaidCardEntity createFromParcel(Parcel in) {
            return new OrderPrePaidCardEntity(in);
        }

        @Override
        public OrderPrePaidCardEntity[] newArray(int size) {
            return new OrderPrePaidCardEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back, so a new field must
        // be added at the same position in both methods.
        dest.writeInt(this.prepaidCardSwitch);
        dest.writeInt(this.prepaidCardStatus);
        dest.writeString(this.prepaidCardDesc);
    }
}
