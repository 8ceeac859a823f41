/*
 * Holds one word with its integer score and tone, and carries them between processes as a
 * Parcelable written and read in the order word, score, tone. The two-argument constructor leaves
 * tone at 0, and the empty constructor also leaves score at 0 and word null.
 */
package com.garrora.speechonline.speechrecognizer;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneScoreOnline implements Parcelable {
    private int score;
    private String word;
    private int tone;

    public PhoneScoreOnline() {
    }

    public PhoneScoreOnline(String word, int score){
        this.word = word;
        this.score = score;
    }
    public PhoneScoreOnline(String word, int score, int tone){
        this.word = word;
        this.score = score;
        this.tone = tone;
    }


    /**
     * Reads fields in the same order writeToParcel writes them; swapping score and tone on one
     * side only would silently exchange their values.
     */
    protected PhoneScoreOnline(Parcel in) {
        word = in.readString();
        score = in.readInt();
        tone = in.readInt();
    }

    /**
     * Static factory through which Parcel rebuilds single instances and typed arrays.
     */
    public static final Creator<PhoneScoreOnline> CREATOR = new Creator<PhoneScoreOnline>() {
        @Override
        public PhoneScoreOnline createFromParcel(Parcel in) {
            return new PhoneScoreOnline(in);
        }

        @Override
        public PhoneScoreOnline[] newArray(int size) {
            return new PhoneScoreOnline[size];
        }
    };

    public String getWord() {
        return this.word;
    }

    public int getScore() {
        return this.score;
    }
    public int getTone() {
        return this.tone;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeInt(score);
        dest.writeInt(tone);

    }
}
