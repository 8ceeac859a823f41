/*
 * Holds an experience lesson's data for reading through getters; only liveId and termId have
 * setters, so the other fields keep their defaults (null, 0, false) unless filled from outside
 * this class. The class itself is not Parcelable: of its nested types only AutoLive can go into a
 * parcel, and LiveInfo cannot. The list getters return the stored lists themselves, not copies, so
 * a caller that changes them changes the entity.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a free experience lesson of the study center plays: its live, its videos, questions
 * and the urls of its interactive parts. autoLive is the running time window of an
 * experience played like a live; liveInfo holds the teacher.
 */
public class LiveExperienceEntity {
    private String liveId;
    private String termId;
    private String classId;
    /** 2 the lesson is played back */
    private int expLiveType;
    private int liveType;
    private int pattern;
    private int hbTime;
    private int isArts;
    private String sex;
    private String visitTimeUrl;
    private String halfBodyH5Url;
    private String speechEvalUrl;
    private String speechEvalSubmitUrl;
    private String submitCourseWareH5AnswerUseVoiceUrl;
    private String interactUrl;
    private String subjectiveSubmitUrl;
    private String coursewareH5Url;
    private String examUrl;
    private String examPaperUrl;
    private boolean preK;
    private boolean noviceGuide;
    /** an AI lesson of science */
    private boolean expSciAi;
    /**
     * Questions of the video; null, not empty, when never filled, so callers must check before
     * iterating.
     */
    private List<VideoQuestionEntity> event;
    /**
     * videoPath and videoPaths are kept apart; nothing here ties the single path to the list or
     * checks that one is set when the other is.
     */
    private String videoPath;
    private ArrayList<String> videoPaths;
    private String expChatId;
    private String learnFeedback;
    private String paidBannerInfoUrl;
    private String recommendClassUrl;
    private String submitUnderStandUrl;
    /**
     * Stored and returned as a mutable ArrayList; null when absent.
     */
    private ArrayList<String> roomChatCfgServerList;
    private String sciAiEvent;
    /**
     * autoLive and liveInfo stay null when the data has neither object, so getAutoLive and
     * getLiveInfo can return null.
     */
    private AutoLive autoLive;
    private LiveInfo liveInfo;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getClassId() {
        return classId;
    }

    public int getExpLiveType() {
        return expLiveType;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getPattern() {
        return pattern;
    }

    public int getHbTime() {
        return hbTime;
    }

    public int getIsArts() {
        return isArts;
    }

    public String getSex() {
        return sex;
    }

    public String getVisitTimeUrl() {
        return visitTimeUrl;
    }

    public String getHalfBodyH5Url() {
        return halfBodyH5Url;
    }

    public String getSpeechEvalUrl() {
        return speechEvalUrl;
    }

    public String getSpeechEvalSubmitUrl() {
        return speechEvalSubmitUrl;
    }

    public String getSubmitCourseWareH5AnswerUseVoiceUrl() {
        return submitCourseWareH5AnswerUseVoiceUrl;
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public String getSubjectiveSubmitUrl() {
        return subjectiveSubmitUrl;
    }

    public String getCoursewareH5Url() {
        return coursewareH5Url;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public String getExamPaperUrl() {
        return examPaperUrl;
    }

    public boolean isPreK() {
        return preK;
    }

    public boolean isNoviceGuide() {
        return noviceGuide;
    }

    public boolean isExpSciAi() {
        return expSciAi;
    }

    public List<VideoQuestionEntity> getEvent() {
        return event;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    public String getExpChatId() {
        return expChatId;
    }

    public String getLearnFeedback() {
        return learnFeedback;
    }

    public String getPaidBannerInfoUrl() {
        return paidBannerInfoUrl;
    }

    public String getRecommendClassUrl() {
        return recommendClassUrl;
    }

    public String getSubmitUnderStandUrl() {
        return submitUnderStandUrl;
    }

    public ArrayList<String> getRoomChatCfgServerList() {
        return roomChatCfgServerList;
    }

    public String getSciAiEvent() {
        return sciAiEvent;
    }

    /**
     * Returns null when no window was given; check before reading its times.
     */
    public AutoLive getAutoLive() {
        return autoLive;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    /**
     * Time window of an experience lesson played like a live (milliseconds).
     */
    public static class AutoLive implements Parcelable {
        /**
         * Times in milliseconds; the empty constructor leaves them at 0 and the three ids null.
         */
        private long startTime;
        private long endTime;
        private long nowTime;
        private String gradId;
        private String subjectId;
        private String termId;

        public AutoLive() {
        }

        /**
         * Reads three longs and then three strings without type tags, in exactly the order
         * writeToParcel writes them. This layout differs from the tagged one in ExpAutoLive and
         * adds subjectId, so a parcel written by one class cannot be read with the other's
         * CREATOR.
         */
        protected AutoLive(Parcel in) {
            startTime = in.readLong();
            endTime = in.readLong();
            nowTime = in.readLong();
            gradId = in.readString();
            subjectId = in.readString();
            termId = in.readString();
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getNowTime() {
            return nowTime;
        }

        public String getGradId() {
            return gradId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getTermId() {
            return termId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeLong takes the primitives directly, so a time is never null in the parcel;
            // writeString records a null id, and readString returns null again.
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeLong(nowTime);
            dest.writeString(gradId);
            dest.writeString(subjectId);
            dest.writeString(termId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks this field up by the name CREATOR when unmarshalling, so it must stay
         * public, static and final under that name.
         */
        public static final Creator<AutoLive> CREATOR = new Creator<AutoLive>() {
            @Override
            public AutoLive createFromParcel(Parcel in) {
                return new AutoLive(in);
            }

            @Override
            public AutoLive[] newArray(int size) {
                // Every slot of the new array is null until filled.
                return new AutoLive[size];
            }
        };
    }

    /**
     * The live the experience lesson comes from.
     */
    public static class LiveInfo {
        /**
         * Only field of LiveInfo; null unless filled, and LiveInfo cannot be parceled.
         */
        private String teacherId;

        public String getTeacherId() {
            return teacherId;
        }
    }
}
