/*
 * A Parcelable value object that pairs a word with an int score and an optional tone.
 * ResultEntityDelegate keeps a list of these and parcels it with writeTypedList. writeToParcel and
 * the Parcel constructor both use the fixed order word, score, tone. Both sides must change
 * together, or the fields read back wrong.
 */
package com.garrora.speech.delegate;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneScoreDelegate implements Parcelable {
    private String word;
    private int score;
    private int tone;

    public PhoneScoreDelegate() {
    }

    /**
     * The two-argument form leaves tone at its default of 0, so a later getTone cannot tell "no
     * tone" from tone 0.
     */
    public PhoneScoreDelegate(String word, int score) {
        this.word = word;
        this.score = score;
    }

    public PhoneScoreDelegate(String word, int score, int tone) {
        this.word = word;
        this.score = score;
        this.tone = tone;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Swapping two readInt calls would
     * silently exchange score and tone.
     */
    protected PhoneScoreDelegate(Parcel in) {
        word = in.readString();
        score = in.readInt();
        tone = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeInt(score);
        dest.writeInt(tone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this static CREATOR, and ResultEntityDelegate passes it
     * to createTypedArrayList.
     */
    public static final Creator<PhoneScoreDelegate> CREATOR = new Creator<PhoneScoreDelegate>() {
        @Override
        public PhoneScoreDelegate createFromParcel(Parcel in) {
            return new PhoneScoreDelegate(in);
        }

        @Override
        public PhoneScoreDelegate[] newArray(int size) {
            return new PhoneScoreDelegate[size];
        }
    };

    public String getWord() {
        return word;
    }

    public int getScore() {
        return score;
    }

    public int getTone() {
        return tone;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }
}
