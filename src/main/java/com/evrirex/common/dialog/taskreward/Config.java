/*
 * Carries a reward dialog's settings between components as a Parcelable: ten fields written by
 * writeToParcel and read back by the Parcel constructor in exactly the same order. A field added
 * to one side must be added at the same position on the other, or every later field is read from
 * the wrong slot.
 */
package com.evrirex.common.dialog.taskreward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a task reward dialog shows: its tip, the gold and score won, the animation ({@link AnimType}),
 * up to two buttons with the pages they open, and how long it stays without buttons.
 */
public class Config implements Parcelable {

    private String tips;
    private int gold;
    private int score;
    private String description;
    private String positiveText;
    private String negativeText;
    private String positiveScheme;
    private String negativeScheme;
    private int animType;
    /**
     * Milliseconds; 0 or less for the default.
     */
    private long duration;

    public Config() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them: strings and ints, then duration as a
     * long.
     */
    protected Config(Parcel in) {
        tips = in.readString();
        gold = in.readInt();
        score = in.readInt();
        description = in.readString();
        positiveText = in.readString();
        negativeText = in.readString();
        positiveScheme = in.readString();
        negativeScheme = in.readString();
        animType = in.readInt();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tips);
        dest.writeInt(gold);
        dest.writeInt(score);
        dest.writeString(description);
        dest.writeString(positiveText);
        dest.writeString(negativeText);
        dest.writeString(positiveScheme);
        dest.writeString(negativeScheme);
        dest.writeInt(animType);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires a public static CREATOR, which the platform uses to rebuild a Config and
     * to make typed arrays of it.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public String getPositiveScheme() {
        return positiveScheme;
    }

    public void setPositiveScheme(String positiveScheme) {
        this.positiveScheme = positiveScheme;
    }

    public String getNegativeScheme() {
        return negativeScheme;
    }

    public void setNegativeScheme(String negativeScheme) {
        this.negativeScheme = negativeScheme;
    }

    public int getAnimType() {
        return animType;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
