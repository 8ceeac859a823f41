/*
 * Moves one playback session's settings from the screen that builds it to the playback screen. A
 * caller fills it through setters, then Android flattens it with writeToParcel and rebuilds it
 * through CREATOR and the Parcel constructor. Every field travels as a value tagged by
 * Parcel.writeValue and is read back by readValue in the same sequence, so the field order shared
 * by those two methods is the format itself. Only six members have getters (stuCourseId,
 * playVideoId, playVideoName, videoPath, pattern and expLiveType); the rest are only set here and
 * then parceled.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * Everything a playback screen needs about one recorded lesson (or one experience live): which
 * course, chapter and section, where the video is, its questions and the urls of its
 * interactive parts. Handed to the playback screen as "videoliveplayback".
 */
public class VideoLivePlayBackEntity implements Parcelable {
    /**
     * Ids and names of the course, chapter and section; each stays null until set, and null passes
     * through the parcel unchanged.
     */
    private String courseId;
    private String courseName;
    private String chapterId;
    private String chapterName;
    private String sectionId;
    private String sectionName;
    private String classId;
    private String teamId;
    /**
     * stuCourseId can be read back here; stuCoulId is only set and leaves this object only through
     * the parcel.
     */
    private String stuCourseId;
    private String stuCoulId;
    private String liveId;
    /**
     * playVideoName and videoShowName are separate fields; setting one does not fill the other.
     */
    private String playVideoId;
    private String playVideoName;
    private String videoShowName;
    /**
     * videoType is an int; if its setter is never called it parcels as 0.
     */
    private int videoType;
    /**
     * videoPath, videoPathNoHost and hostPath are stored exactly as given by three independent
     * setters, so nothing here checks that they agree with one another or with videoPaths.
     */
    private String videoPath;
    private String videoPathNoHost;
    private String hostPath;
    /**
     * The setter keeps the caller's list, not a copy, so edits made to that list before
     * writeToParcel runs are what gets sent.
     */
    private ArrayList<String> videoPaths;
    private String videoCacheKey;
    /**
     * A long, parceled as a tagged Long; 0 when never set.
     */
    private long videoPlayedTime;
    /** seconds between two play-time reports */
    private int vCourseSendPlayVideoTime;
    /** 1 recorded live lesson, 3 local download */
    private int vLivePlayBackType;
    /**
     * visitTimeKey and visitTimeUrl are set separately; nothing here requires both to be set.
     */
    private String visitTimeKey;
    private String visitTimeUrl;
    /**
     * Either list may be null: writeValue writes a null marker and readValue gives null back, so
     * readers must handle a missing list.
     */
    private List<VideoQuestionEntity> lstVideoQuestion;
    private List<String> lstPoint;
    /**
     * pattern is an int, read back through getPattern; 0 when unset.
     */
    private int pattern;
    /** 2 the experience lesson is played back */
    private int expLiveType;
    private int hbTime;
    /**
     * A string field despite its get prefix; setGetInfoStr stores it, and only the parcel carries
     * it on.
     */
    private String getInfoStr;
    /**
     * An int, not a boolean; it reads back as 0 when its parcel slot is null.
     */
    private int isAllowMarkpoint;
    /**
     * learning_stage and edustage are separate strings, each set by its own setter.
     */
    private String learning_stage;
    private String edustage;
    /**
     * Booleans go into the parcel boxed as Boolean; on read, a null slot gives false.
     */
    private boolean mul;
    /**
     * evaluateIsOpen and evaluateTimePer are ints, 0 when unset or when their parcel slot is null.
     */
    private int evaluateIsOpen;
    private int evaluateTimePer;
    private String gradId;
    private String subjectId;
    private String teacherId;
    /**
     * The main teacher and the tutor teacher each have an id, a name and an image as separate
     * strings set one by one; teacherId is kept apart from both.
     */
    private String mainTeacherId;
    private String mainTeacherName;
    private String mainTeacherImg;
    private String tutorTeacherId;
    private String tutorTeacherName;
    private String tutorTeacherImg;
    /**
     * Addresses of the lesson's interactive parts, stored as given with no check here, and each
     * parceled at its position in writeToParcel.
     */
    private String halfBodyH5Url;
    private String speechEvalUrl;
    private String speechEvalSubmitUrl;
    private String submitCourseWareH5AnswerUseVoiceUrl;
    private String interactUrl;
    private String subjectiveSubmitUrl;
    private String coursewareH5Url;
    private String examUrl;
    /**
     * prek and noviceGuide default to false and travel boxed as Boolean.
     */
    private boolean prek;
    private boolean noviceGuide;
    /**
     * expChatId through sciAiEvent are strings set one by one and passed on unchanged.
     */
    private String expChatId;
    private String learnFeedback;
    private String paidBannerInfoUrl;
    private String recommendClassUrl;
    private String submitUnderStandUrl;
    /**
     * Set by reference like videoPaths; on the receiving side readValue rebuilds it as a new
     * ArrayList.
     */
    private ArrayList<String> roomChatCfgServerList;
    private String sciAiEvent;
    private String xeslide;

    /**
     * Setters store values as given, with no null or empty checks.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    public void setStuCoulId(String stuCoulId) {
        this.stuCoulId = stuCoulId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getPlayVideoId() {
        return playVideoId;
    }

    public void setPlayVideoId(String playVideoId) {
        this.playVideoId = playVideoId;
    }

    public String getPlayVideoName() {
        return playVideoName;
    }

    public void setPlayVideoName(String playVideoName) {
        this.playVideoName = playVideoName;
    }

    public void setVideoShowName(String videoShowName) {
        this.videoShowName = videoShowName;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Returns videoPath as set, without joining hostPath and videoPathNoHost.
     */
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoPathNoHost(String videoPathNoHost) {
        this.videoPathNoHost = videoPathNoHost;
    }

    public void setHostPath(String hostPath) {
        this.hostPath = hostPath;
    }

    public void setVideoPaths(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    public void setVideoCacheKey(String videoCacheKey) {
        this.videoCacheKey = videoCacheKey;
    }

    public void setVideoPlayedTime(long videoPlayedTime) {
        this.videoPlayedTime = videoPlayedTime;
    }

    public void setvCourseSendPlayVideoTime(int vCourseSendPlayVideoTime) {
        this.vCourseSendPlayVideoTime = vCourseSendPlayVideoTime;
    }

    public void setvLivePlayBackType(int vLivePlayBackType) {
        this.vLivePlayBackType = vLivePlayBackType;
    }

    public void setVisitTimeKey(String visitTimeKey) {
        this.visitTimeKey = visitTimeKey;
    }

    public void setVisitTimeUrl(String visitTimeUrl) {
        this.visitTimeUrl = visitTimeUrl;
    }

    /**
     * Keeps the given list by reference. Its elements must be of a type Parcel.writeValue accepts,
     * such as Parcelable or Serializable, or writeToParcel throws a RuntimeException.
     */
    public void setLstVideoQuestion(List<VideoQuestionEntity> lstVideoQuestion) {
        this.lstVideoQuestion = lstVideoQuestion;
    }

    public void setLstPoint(List<String> lstPoint) {
        this.lstPoint = lstPoint;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    /**
     * Returns the stored expLiveType, which is 0 if it was never set or if its parcel slot was
     * null.
     */
    public int getExpLiveType() {
        return expLiveType;
    }

    public void setExpLiveType(int expLiveType) {
        this.expLiveType = expLiveType;
    }

    public void setHbTime(int hbTime) {
        this.hbTime = hbTime;
    }

    public void setGetInfoStr(String getInfoStr) {
        this.getInfoStr = getInfoStr;
    }

    public void setIsAllowMarkpoint(int isAllowMarkpoint) {
        this.isAllowMarkpoint = isAllowMarkpoint;
    }

    public void setLearning_stage(String learning_stage) {
        this.learning_stage = learning_stage;
    }

    public void setEdustage(String edustage) {
        this.edustage = edustage;
    }

    public void setMul(boolean mul) {
        this.mul = mul;
    }

    public void setEvaluateIsOpen(int evaluateIsOpen) {
        this.evaluateIsOpen = evaluateIsOpen;
    }

    public void setEvaluateTimePer(int evaluateTimePer) {
        this.evaluateTimePer = evaluateTimePer;
    }

    public void setGradId(String gradId) {
        this.gradId = gradId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setMainTeacherId(String mainTeacherId) {
        this.mainTeacherId = mainTeacherId;
    }

    public void setMainTeacherName(String mainTeacherName) {
        this.mainTeacherName = mainTeacherName;
    }

    public void setMainTeacherImg(String mainTeacherImg) {
        this.mainTeacherImg = mainTeacherImg;
    }

    public void setTutorTeacherId(String tutorTeacherId) {
        this.tutorTeacherId = tutorTeacherId;
    }

    public void setTutorTeacherName(String tutorTeacherName) {
        this.tutorTeacherName = tutorTeacherName;
    }

    public void setTutorTeacherImg(String tutorTeacherImg) {
        this.tutorTeacherImg = tutorTeacherImg;
    }

    public void setHalfBodyH5Url(String halfBodyH5Url) {
        this.halfBodyH5Url = halfBodyH5Url;
    }

    public void setSpeechEvalUrl(String speechEvalUrl) {
        this.speechEvalUrl = speechEvalUrl;
    }

    public void setSpeechEvalSubmitUrl(String speechEvalSubmitUrl) {
        this.speechEvalSubmitUrl = speechEvalSubmitUrl;
    }

    public void setSubmitCourseWareH5AnswerUseVoiceUrl(String submitCourseWareH5AnswerUseVoiceUrl) {
        this.submitCourseWareH5AnswerUseVoiceUrl = submitCourseWareH5AnswerUseVoiceUrl;
    }

    public void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public void setSubjectiveSubmitUrl(String subjectiveSubmitUrl) {
        this.subjectiveSubmitUrl = subjectiveSubmitUrl;
    }

    public void setCoursewareH5Url(String coursewareH5Url) {
        this.coursewareH5Url = coursewareH5Url;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    public void setPrek(boolean prek) {
        this.prek = prek;
    }

    public void setNoviceGuide(boolean noviceGuide) {
        this.noviceGuide = noviceGuide;
    }

    public void setExpChatId(String expChatId) {
        this.expChatId = expChatId;
    }

    public void setLearnFeedback(String learnFeedback) {
        this.learnFeedback = learnFeedback;
    }

    public void setPaidBannerInfoUrl(String paidBannerInfoUrl) {
        this.paidBannerInfoUrl = paidBannerInfoUrl;
    }

    public void setRecommendClassUrl(String recommendClassUrl) {
        this.recommendClassUrl = recommendClassUrl;
    }

    public void setSubmitUnderStandUrl(String submitUnderStandUrl) {
        this.submitUnderStandUrl = submitUnderStandUrl;
    }

    public void setRoomChatCfgServerList(ArrayList<String> roomChatCfgServerList) {
        this.roomChatCfgServerList = roomChatCfgServerList;
    }

    public void setSciAiEvent(String sciAiEvent) {
        this.sciAiEvent = sciAiEvent;
    }

    public void setXeslide(String xeslide) {
        this.xeslide = xeslide;
    }

    /**
     * Empty constructor for building through setters; every field starts null, 0 or false.
     */
    public VideoLivePlayBackEntity() {
    }

    /**
     * Each readValue must match the writeValue at the same position in writeToParcel. A new field
     * must be added at the same place in both methods; otherwise every later read gets a value
     * meant for another field, and its cast throws ClassCastException.
     */
    protected VideoLivePlayBackEntity(Parcel in) {
        // The class's own class loader is passed so that Parcelable values inside, such as list
        // elements, can be rebuilt.
        courseId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        courseName = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        chapterId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        chapterName = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        sectionId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        sectionName = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        classId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        teamId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        stuCourseId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        stuCoulId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        liveId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        playVideoId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        playVideoName = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        videoShowName = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        // Primitive fields are read as boxed values; a null slot gives 0 instead of a
        // NullPointerException from unboxing.
        Integer videoTypeValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        videoType = videoTypeValue != null ? videoTypeValue : 0;
        videoPath = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        videoPathNoHost = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        hostPath = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        // A list written by writeValue is read back as an ArrayList, so this cast holds. Its
        // element types are not checked, so a wrong element type shows up only where an element is
        // used.
        videoPaths = (ArrayList<String>) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        videoCacheKey = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        // videoPlayedTime is the only long field; it is read as a Long, so reading it as an
        // Integer would throw.
        Long videoPlayedTimeValue = (Long) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        videoPlayedTime = videoPlayedTimeValue != null ? videoPlayedTimeValue : 0L;
        Integer vCourseSendPlayVideoTimeValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        vCourseSendPlayVideoTime = vCourseSendPlayVideoTimeValue != null ? vCourseSendPlayVideoTimeValue : 0;
        Integer vLivePlayBackTypeValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        vLivePlayBackType = vLivePlayBackTypeValue != null ? vLivePlayBackTypeValue : 0;
        visitTimeKey = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        visitTimeUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        // Elements come back rebuilt through the class loader passed above; the list is a new
        // object, not the sender's list.
        lstVideoQuestion = (List<VideoQuestionEntity>) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        lstPoint = (List<String>) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        Integer patternValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        pattern = patternValue != null ? patternValue : 0;
        Integer expLiveTypeValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        expLiveType = expLiveTypeValue != null ? expLiveTypeValue : 0;
        Integer hbTimeValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        hbTime = hbTimeValue != null ? hbTimeValue : 0;
        getInfoStr = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        Integer isAllowMarkpointValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        isAllowMarkpoint = isAllowMarkpointValue != null ? isAllowMarkpointValue : 0;
        learning_stage = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        edustage = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        // Read as Boolean; null falls back to false.
        Boolean mulValue = (Boolean) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        mul = mulValue != null ? mulValue : false;
        Integer evaluateIsOpenValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        evaluateIsOpen = evaluateIsOpenValue != null ? evaluateIsOpenValue : 0;
        Integer evaluateTimePerValue = (Integer) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        evaluateTimePer = evaluateTimePerValue != null ? evaluateTimePerValue : 0;
        gradId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        subjectId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        teacherId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        mainTeacherId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        mainTeacherName = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        mainTeacherImg = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        tutorTeacherId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        tutorTeacherName = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        tutorTeacherImg = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        halfBodyH5Url = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        speechEvalUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        speechEvalSubmitUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        submitCourseWareH5AnswerUseVoiceUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        interactUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        subjectiveSubmitUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        coursewareH5Url = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        examUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        // Read in the same boolean order as written: prek, then noviceGuide.
        Boolean prekValue = (Boolean) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        prek = prekValue != null ? prekValue : false;
        Boolean noviceGuideValue = (Boolean) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        noviceGuide = noviceGuideValue != null ? noviceGuideValue : false;
        expChatId = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        learnFeedback = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        paidBannerInfoUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        recommendClassUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        submitUnderStandUrl = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        // roomChatCfgServerList is rebuilt as a new ArrayList; readers get null if the sender had
        // none.
        roomChatCfgServerList = (ArrayList<String>) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        sciAiEvent = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
        xeslide = (String) in.readValue(VideoLivePlayBackEntity.class.getClassLoader());
    }

    /**
     * Defines the parcel layout. flags is not consulted, so the same values are written whatever
     * the flags are.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, read first; the order from here down must match the constructor line for
        // line.
        dest.writeValue(courseId);
        dest.writeValue(courseName);
        dest.writeValue(chapterId);
        dest.writeValue(chapterName);
        dest.writeValue(sectionId);
        dest.writeValue(sectionName);
        dest.writeValue(classId);
        dest.writeValue(teamId);
        dest.writeValue(stuCourseId);
        dest.writeValue(stuCoulId);
        dest.writeValue(liveId);
        dest.writeValue(playVideoId);
        dest.writeValue(playVideoName);
        dest.writeValue(videoShowName);
        // Primitives are autoboxed here, so an int field is written as a non-null Integer.
        dest.writeValue(videoType);
        dest.writeValue(videoPath);
        dest.writeValue(videoPathNoHost);
        dest.writeValue(hostPath);
        // A list is written as its size followed by each element through writeValue; a null list
        // writes a null marker.
        dest.writeValue(videoPaths);
        dest.writeValue(videoCacheKey);
        // Written with a Long tag, so the constructor must cast it to Long, not Integer.
        dest.writeValue(videoPlayedTime);
        dest.writeValue(vCourseSendPlayVideoTime);
        dest.writeValue(vLivePlayBackType);
        dest.writeValue(visitTimeKey);
        dest.writeValue(visitTimeUrl);
        dest.writeValue(lstVideoQuestion);
        dest.writeValue(lstPoint);
        dest.writeValue(pattern);
        dest.writeValue(expLiveType);
        dest.writeValue(hbTime);
        dest.writeValue(getInfoStr);
        dest.writeValue(isAllowMarkpoint);
        dest.writeValue(learning_stage);
        dest.writeValue(edustage);
        dest.writeValue(mul);
        dest.writeValue(evaluateIsOpen);
        dest.writeValue(evaluateTimePer);
        dest.writeValue(gradId);
        dest.writeValue(subjectId);
        dest.writeValue(teacherId);
        dest.writeValue(mainTeacherId);
        dest.writeValue(mainTeacherName);
        dest.writeValue(mainTeacherImg);
        dest.writeValue(tutorTeacherId);
        dest.writeValue(tutorTeacherName);
        dest.writeValue(tutorTeacherImg);
        dest.writeValue(halfBodyH5Url);
        dest.writeValue(speechEvalUrl);
        dest.writeValue(speechEvalSubmitUrl);
        dest.writeValue(submitCourseWareH5AnswerUseVoiceUrl);
        dest.writeValue(interactUrl);
        dest.writeValue(subjectiveSubmitUrl);
        dest.writeValue(coursewareH5Url);
        dest.writeValue(examUrl);
        // Booleans are boxed to Boolean and written with their own type tag.
        dest.writeValue(prek);
        dest.writeValue(noviceGuide);
        dest.writeValue(expChatId);
        dest.writeValue(learnFeedback);
        dest.writeValue(paidBannerInfoUrl);
        dest.writeValue(recommendClassUrl);
        dest.writeValue(submitUnderStandUrl);
        dest.writeValue(roomChatCfgServerList);
        dest.writeValue(sciAiEvent);
        // Last value written; the constructor's last read must be this field.
        dest.writeValue(xeslide);
    }

    /**
     * 0: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unmarshalling finds this object through a field named CREATOR; renaming it or making it
     * non-static breaks reading the entity back.
     */
    public static final Creator<VideoLivePlayBackEntity> CREATOR = new Creator<VideoLivePlayBackEntity>() {
        @Override
        public VideoLivePlayBackEntity createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values in write order.
            return new VideoLivePlayBackEntity(in);
        }

        @Override
        public VideoLivePlayBackEntity[] newArray(int size) {
            // Slots of the returned array are null until Android fills them.
            return new VideoLivePlayBackEntity[size];
        }
    };
}
