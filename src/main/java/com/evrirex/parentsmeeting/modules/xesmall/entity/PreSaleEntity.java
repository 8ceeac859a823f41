/*
 * Holds the two-stage presale payment data (current stage, deposit and balance text and prices,
 * and the balance payment window) and carries it between Android components as a Parcelable.
 * writeToParcel writes one int and then seven strings, and the Parcel constructor reads them back
 * in the same order; CREATOR calls that constructor when the platform rebuilds an instance. A new
 * field must be written and read at the same position in both methods, or every field after it is
 * read into the wrong slot.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预售PreSaleEntity
 **/
public class PreSaleEntity implements Parcelable {
    /**
     * Goes first in the parcel, as the only int; this class gives no meaning to its values, so
     * callers decide what each stage number means.
     */
    private int currentStage;
    private String oneStepHint;//预售付金文案
    private String earnestPrice;//定金
    private String expandPrice;//补齐预备金的文案
    private String twoStepHint;//预售付尾款文案
    private String tailPrice;//尾款
    private String tailStartTime;//尾款付款起始时间
    private String tailEndTime;//尾款付款结束时间

    public int getCurrentStage() {
        return this.currentStage;
    }

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
    }

    public String getOneStepHint() {
        return this.oneStepHint;
    }

    public void setOneStepHint(String oneStepHint) {
        this.oneStepHint = oneStepHint;
    }

    public String getEarnestPrice() {
        return this.earnestPrice;
    }

    public void setEarnestPrice(String earnestPrice) {
        this.earnestPrice = earnestPrice;
    }

    public String getExpandPrice() {
        return this.expandPrice;
    }

    public void setExpandPrice(String expandPrice) {
        this.expandPrice = expandPrice;
    }

    public String getTwoStepHint() {
        return this.twoStepHint;
    }

    public void setTwoStepHint(String twoStepHint) {
        this.twoStepHint = twoStepHint;
    }

    public String getTailPrice() {
        return this.tailPrice;
    }

    public void setTailPrice(String tailPrice) {
        this.tailPrice = tailPrice;
    }

    public String getTailStartTime() {
        return this.tailStartTime;
    }

    public void setTailStartTime(String tailStartTime) {
        this.tailStartTime = tailStartTime;
    }

    public String getTailEndTime() {
        return this.tailEndTime;
    }

    public void setTailEndTime(String tailEndTime) {
        this.tailEndTime = tailEndTime;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors, which is true
        // because every field is an int or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in PreSaleEntity(Parcel) exactly: currentStage, then
        // the strings from oneStepHint through tailEndTime.
        dest.writeInt(this.currentStage);
        dest.writeString(this.oneStepHint);
        dest.writeString(this.earnestPrice);
        dest.writeString(this.expandPrice);
        dest.writeString(this.twoStepHint);
        dest.writeString(this.tailPrice);
        dest.writeString(this.tailStartTime);
        dest.writeString(this.tailEndTime);
    }

    /**
     * Leaves currentStage at 0 and every string null until the setters fill them.
     */
    public PreSaleEntity() {
    }

    /**
     * Reads in the order writeToParcel wrote; writeString and readString carry null through, so
     * unset strings stay null after the round trip.
     */
    protected PreSaleEntity(Parcel in) {
        this.currentStage = in.readInt();
        this.oneStepHint = in.readString();
        this.earnestPrice = in.readString();
        this.expandPrice = in.readString();
        this.twoStepHint = in.readString();
        this.tailPrice = in.readString();
        this.tailStartTime = in.readString();
        this.tailEndTime = in.readString();
    }

    /**
     * The Parcelable contract requires this static field; the platform uses it to rebuild
     * instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<PreSaleEntity> CREATOR = new Parcelable.Creator<PreSaleEntity>() {
        @Override
        public PreSaleEntity createFromParcel(Parcel source) {
            return new PreSaleEntity(source);
        }

        @Override
        public PreSaleEntity[] newArray(int size) {
            return new PreSaleEntity[size];
        }
    };
}
