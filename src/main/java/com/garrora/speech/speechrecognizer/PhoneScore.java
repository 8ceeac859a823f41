/*
 * Parcelable pair of a word and its score, both held as strings; getScore parses the score on
 * every call and returns 0 when it is null or not a plain integer. Parcels carry word then score,
 * and the private parcel constructor and readToParcel both read them back in that order.
 */
package com.garrora.speech.speechrecognizer;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneScore implements Parcelable {

    public static final Creator<PhoneScore> CREATOR = new Creator<PhoneScore>() {
        @Override
        public PhoneScore createFromParcel(Parcel in) {
            return new PhoneScore(in);
        }

        @Override
        public PhoneScore[] newArray(int size) {
            return new PhoneScore[size];
        }
    };
    private String word;
    private String score;

    public PhoneScore() {
    }

    public PhoneScore(String word, String score) {
        this.word = word;
        this.score = score;
    }

    public String getWord() {
        return word;
    }

    /**
     * For example "85" gives 85, while "85.5" or "" gives 0.
     */
    public int getScore() {
        try {
            return Integer.parseInt(score);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(score);
    }

    private PhoneScore(Parcel in) {
        word = in.readString();
        score = in.readString();
    }

    public void readToParcel(Parcel in) {
        word = in.readString();
        score = in.readString();
    }
}
