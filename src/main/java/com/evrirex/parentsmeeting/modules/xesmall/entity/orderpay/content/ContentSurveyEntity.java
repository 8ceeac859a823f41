/*
 * Content block for a question with a list of SurveyItemEntity options and a submitted flag. After
 * the base ints it parcels the question string, the list as an untyped list, then the flag as one
 * byte, and the Parcel constructor reads them back in that order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.SurveyItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ContentSurveyEntity extends BaseContentEntity{

    private String question;

    private List<SurveyItemEntity> levelList;

    private boolean isSubmit;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<SurveyItemEntity> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<SurveyItemEntity> levelList) {
        this.levelList = levelList;
    }


    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public ContentSurveyEntity(){
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.question);
        // writeList tags each element with its type rather than writing a typed list, which is why
        // the constructor reads it with SurveyItemEntity's class loader.
        dest.writeList(this.levelList);
        dest.writeByte(this.isSubmit ? (byte) 1 : (byte) 0);
    }

    protected ContentSurveyEntity(Parcel in) {
        super(in);
        this.question = in.readString();
        // readList fills a list that already exists, so one is made first; a null levelList,
        // written as length -1, comes back as an empty list rather than null.
        this.levelList = new ArrayList<>();
        in.readList(this.levelList,SurveyItemEntity.class.getClassLoader());
        // The flag was written as 1 or 0; any nonzero byte reads as submitted.
        this.isSubmit = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ContentSurveyEntity> CREATOR = new Parcelable.Creator<ContentSurveyEntity>() {
        @Override
        public ContentSurveyEntity createFromParcel(Parcel source) {
            return new ContentSurveyEntity(source);
        }

        @Override
        public ContentSurveyEntity[] newArray(int size) {
            return new ContentSurveyEntity[size];
        }
    };
}
