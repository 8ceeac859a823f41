/*
 * Holds one question or interactive page of a recorded lesson and carries it between Android
 * components as a Parcel. writeToParcel writes every field with writeValue in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * sequences must stay aligned field for field. Boxed reads of the int, long and boolean fields
 * fall back to 0 or false when a null comes back. The rest are plain accessors, with some fields
 * having only a setter and one having only a getter.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.evrirex.common.entity.AnswerEntity;
import java.util.List;

/**
 * A question (or interaction) placed in a recorded lesson at a time of the video.
 */
public class VideoQuestionEntity implements Parcelable {
    private String vQuestionID;
    private String vSectionID;
    private String vQuestionTitle;
    private String vQuestionType;
    private int vCategory;
    private String choiceType;
    /** seconds into the video the question shows at */
    private int vQuestionInsretTime;
    /** seconds into the video the question ends at */
    private int vEndTime;
    private String vQuestionAnswer;
    private String vQuestionResourcesURL;
    private int vQuestionInvisiable;
    private int vBlankSize;
    private int questionNum;
    private int questionIndex;
    private String answerDay;
    private String srcType;
    private int viewType;
    private String h5Play_url;
    /** milliseconds into the video of an interactive page */
    private long timePoint;
    private String url;
    private String orgDataStr;
    /**
     * Among the shown methods only the Parcel constructor assigns this flag, so an instance built
     * with the no-argument constructor starts at false.
     */
    private boolean answered;
    /**
     * Written and read as a whole list through writeValue and readValue, so each AnswerEntity in
     * it must be a type Parcel.writeValue can marshal, or writing throws a RuntimeException.
     */
    private List<AnswerEntity> answerEntityLst;

    public String getvQuestionID() {
        return vQuestionID;
    }

    public void setvQuestionID(String vQuestionID) {
        this.vQuestionID = vQuestionID;
    }

    public void setvSectionID(String vSectionID) {
        this.vSectionID = vSectionID;
    }

    public void setvQuestionTitle(String vQuestionTitle) {
        this.vQuestionTitle = vQuestionTitle;
    }

    public String getvQuestionType() {
        return vQuestionType;
    }

    public void setvQuestionType(String vQuestionType) {
        this.vQuestionType = vQuestionType;
    }

    public int getvCategory() {
        return vCategory;
    }

    public void setvCategory(int vCategory) {
        this.vCategory = vCategory;
    }

    public String getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(String choiceType) {
        this.choiceType = choiceType;
    }

    /**
     * Seconds, unlike timePoint, which is milliseconds: a question shown 90 s into the video has
     * 90 here, while a page at the same moment has a timePoint of 90000.
     */
    public int getvQuestionInsretTime() {
        return vQuestionInsretTime;
    }

    public void setvQuestionInsretTime(int vQuestionInsretTime) {
        this.vQuestionInsretTime = vQuestionInsretTime;
    }

    public int getvEndTime() {
        return vEndTime;
    }

    public void setvEndTime(int vEndTime) {
        this.vEndTime = vEndTime;
    }

    public void setvQuestionAnswer(String vQuestionAnswer) {
        this.vQuestionAnswer = vQuestionAnswer;
    }

    public void setvQuestionResourcesURL(String vQuestionResourcesURL) {
        this.vQuestionResourcesURL = vQuestionResourcesURL;
    }

    public void setvQuestionInvisiable(int vQuestionInvisiable) {
        this.vQuestionInvisiable = vQuestionInvisiable;
    }

    public void setvBlankSize(int vBlankSize) {
        this.vBlankSize = vBlankSize;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setAnswerDay(String answerDay) {
        this.answerDay = answerDay;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setH5Play_url(String h5Play_url) {
        this.h5Play_url = h5Play_url;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrgDataStr() {
        return orgDataStr;
    }

    public void setOrgDataStr(String orgDataStr) {
        this.orgDataStr = orgDataStr;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswerEntityLst(List<AnswerEntity> answerEntityLst) {
        this.answerEntityLst = answerEntityLst;
    }

    /**
     * Used when an entity is filled field by field through the setters; ints start at 0, strings
     * and the list at null, and answered at false.
     */
    public VideoQuestionEntity() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading in exactly its order; a
     * read out of step casts the wrong value and fails with ClassCastException, or shifts every
     * later field.
     */
    protected VideoQuestionEntity(Parcel in) {
        // The class's own loader is passed so readValue can resolve the classes of nested values,
        // such as the AnswerEntity items of the list read last.
        vQuestionID = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vSectionID = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vQuestionTitle = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vQuestionType = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        // writeValue boxed the int as an Integer, so it comes back boxed; a null read falls back
        // to 0 instead of failing on unboxing.
        Integer vCategoryValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vCategory = vCategoryValue != null ? vCategoryValue : 0;
        choiceType = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        Integer vQuestionInsretTimeValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vQuestionInsretTime = vQuestionInsretTimeValue != null ? vQuestionInsretTimeValue : 0;
        Integer vEndTimeValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vEndTime = vEndTimeValue != null ? vEndTimeValue : 0;
        vQuestionAnswer = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vQuestionResourcesURL = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        Integer vQuestionInvisiableValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vQuestionInvisiable = vQuestionInvisiableValue != null ? vQuestionInvisiableValue : 0;
        Integer vBlankSizeValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        vBlankSize = vBlankSizeValue != null ? vBlankSizeValue : 0;
        Integer questionNumValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        questionNum = questionNumValue != null ? questionNumValue : 0;
        Integer questionIndexValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        questionIndex = questionIndexValue != null ? questionIndexValue : 0;
        answerDay = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        srcType = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        Integer viewTypeValue = (Integer) in.readValue(VideoQuestionEntity.class.getClassLoader());
        viewType = viewTypeValue != null ? viewTypeValue : 0;
        h5Play_url = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        // Read as Long because writeToParcel boxes the long timePoint; casting it to Integer here
        // would fail.
        Long timePointValue = (Long) in.readValue(VideoQuestionEntity.class.getClassLoader());
        timePoint = timePointValue != null ? timePointValue : 0L;
        url = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        orgDataStr = (String) in.readValue(VideoQuestionEntity.class.getClassLoader());
        // Mirrors writeValue(answered); a null read leaves answered false.
        Boolean answeredValue = (Boolean) in.readValue(VideoQuestionEntity.class.getClassLoader());
        answered = answeredValue != null ? answeredValue : false;
        // readValue builds a new list from the parcel; the cast is unchecked, so nothing here
        // checks that its items are AnswerEntity.
        answerEntityLst = (List<AnswerEntity>) in.readValue(VideoQuestionEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor reads: a new field must go in at the
        // same position in both, and reordering one side alone breaks every read after that point.
        dest.writeValue(vQuestionID);
        dest.writeValue(vSectionID);
        dest.writeValue(vQuestionTitle);
        dest.writeValue(vQuestionType);
        dest.writeValue(vCategory);
        dest.writeValue(choiceType);
        dest.writeValue(vQuestionInsretTime);
        dest.writeValue(vEndTime);
        dest.writeValue(vQuestionAnswer);
        dest.writeValue(vQuestionResourcesURL);
        dest.writeValue(vQuestionInvisiable);
        dest.writeValue(vBlankSize);
        dest.writeValue(questionNum);
        dest.writeValue(questionIndex);
        dest.writeValue(answerDay);
        dest.writeValue(srcType);
        dest.writeValue(viewType);
        dest.writeValue(h5Play_url);
        // Tagged as a Long, matching the Long cast on the read side.
        dest.writeValue(timePoint);
        dest.writeValue(url);
        dest.writeValue(orgDataStr);
        dest.writeValue(answered);
        // The last value written, matching the last read; a null list is written as null and read
        // back as null.
        dest.writeValue(answerEntityLst);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR; Android calls createFromParcel to rebuild an
     * instance and newArray to size arrays of them.
     */
    public static final Creator<VideoQuestionEntity> CREATOR = new Creator<VideoQuestionEntity>() {
        @Override
        public VideoQuestionEntity createFromParcel(Parcel in) {
            return new VideoQuestionEntity(in);
        }

        @Override
        public VideoQuestionEntity[] newArray(int size) {
            // Returns an array of nulls; the caller fills the slots.
            return new VideoQuestionEntity[size];
        }
    };
}
