/*
 * Carries the course-entry configuration: app identifiers, IRC chat settings and rooms, teacher
 * video sources, playback files and progress, skin and follow settings, and several nested config
 * objects. It is a passive bean whose fields are set through setters or filled by Gson. Gson uses
 * each field's name as the JSON key unless a SerializedName annotation says otherwise.
 * EnterConfigProxy wraps an instance and reads through it, turning some fields, such as protocol,
 * into more convenient types.
 */
package com.evrirex.base.live.framework.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * CourseInfo 配置信息
 */
public class EnterConfig {
    private String appId;
    private String appKey;
    private String stuIrcId;
    /**
     * The room list is kept as a List, while teamIrcRooms below is a single String;
     * EnterConfigProxy turns this list into a JSON array string when asked.
     */
    private List<String> ircRooms;
    /**
     * Declared as ArrayList rather than List, so the accessors pass the concrete list type. The
     * getter returns this same list, so a caller's edits change the config.
     */
    private ArrayList<String> videoPath;
    private String videoFile;
    private int videoContentMode;
    private Reseeding reseeding;
    private String mainTeacherVideo;
    private String counselorTeacherVideo;
    private String mainTeacherVideoSD;
    private String counselorTeacherVideoSD;
    /**
     * 皮肤类型
     */
    private int skinType;
    /**
     * 是否强制开启KV,0 不强制开启；1 强制开启
     */
    private int ircUseKV;
    /**
     * 是否使用IRC聊天,0 不使用；1 使用
     */
    private int ircSwitch;
    /**
     * 跟随类型 v1 v2
     */
    private String followType;
    /**
     * Kept as a String, not a boolean, so any on/off meaning has to be read from its text.
     */
    private String tutorIsRtc;
    /**
     * 记录视频水印
     */
    private String waterMark;
    /**
     * 记录视频时长
     */
    private String duration;
    /**
     * 直播 irc 昵称
     */
    private String ircNick;
    private String beforeClassFileId;
    private String afterClassFileId;
    private String fileId;
    /**
     * Stored as text; EnterConfigProxy.getProtocol parses it to an int and treats null or empty as
     * 0.
     */
    private String protocol;
    /**
     * Gson reads this field from the JSON key urls, not urlConfig. The Java name can change
     * without affecting parsing, but the annotation value must match the key in the response.
     */
    @SerializedName("urls") private UrlConfig urlConfig;
    /**
     * Defaults to true. The class has an implicit no-argument constructor, so Gson runs this
     * initializer, and a response that leaves out the key keeps the course marked finished; only
     * an explicit false clears it.
     */
    private boolean isFinishCourse = true;

    public String getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIrcNick() {
        return ircNick;
    }

    public void setIrcNick(String ircNick) {
        this.ircNick = ircNick;
    }

    public int getIrcUseKV() {
        return ircUseKV;
    }

    public void setIrcUseKV(int ircUseKV) {
        this.ircUseKV = ircUseKV;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }



    public ArrayList<String> getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(ArrayList<String> videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Nested xeslide settings; EnterXeslideProxy wraps such an object and uses an empty one when
     * this is null.
     */
    private EnterXeslide xeslide;

    public EnterXeslide getXeslide() {
        return xeslide;
    }

    public void setXeslide(EnterXeslide xeslide) {
        this.xeslide = xeslide;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getStuIrcId() {
        return stuIrcId;
    }

    public void setStuIrcId(String stuIrcId) {
        this.stuIrcId = stuIrcId;
    }

    public List<String> getIrcRooms() {
        return ircRooms;
    }

    public void setIrcRooms(List<String> ircRooms) {
        this.ircRooms = ircRooms;
    }

    public String getTutorIsRtc() {
        return tutorIsRtc;
    }

    public void setTutorIsRtc(String tutorIsRtc) {
        this.tutorIsRtc = tutorIsRtc;
    }

    public String getBeforeClassFileId() {
        return beforeClassFileId;
    }

    public void setBeforeClassFileId(String beforeClassFileId) {
        this.beforeClassFileId = beforeClassFileId;
    }

    public String getAfterClassFileId() {
        return afterClassFileId;
    }

    public void setAfterClassFileId(String afterClassFileId) {
        this.afterClassFileId = afterClassFileId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getVideoContentMode() {
        return videoContentMode;
    }

    public void setVideoContentMode(int videoContentMode) {
        this.videoContentMode = videoContentMode;
    }

    public Reseeding getReseeding() {
        return reseeding;
    }

    public void setReseeding(Reseeding reseeding) {
        this.reseeding = reseeding;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public void setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    public String getMainTeacherVideo() {
        return mainTeacherVideo;
    }

    public void setMainTeacherVideo(String mainTeacherVideo) {
        this.mainTeacherVideo = mainTeacherVideo;
    }

    public String getCounselorTeacherVideo() {
        return counselorTeacherVideo;
    }

    public void setCounselorTeacherVideo(String counselorTeacherVideo) {
        this.counselorTeacherVideo = counselorTeacherVideo;
    }

    public String getMainTeacherVideoSD() {
        return mainTeacherVideoSD;
    }

    public void setMainTeacherVideoSD(String mainTeacherVideoSD) {
        this.mainTeacherVideoSD = mainTeacherVideoSD;
    }

    public String getCounselorTeacherVideoSD() {
        return counselorTeacherVideoSD;
    }

    public void setCounselorTeacherVideoSD(String counselorTeacherVideoSD) {
        this.counselorTeacherVideoSD = counselorTeacherVideoSD;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getIrcSwitch() {
        return ircSwitch;
    }

    public void setIrcSwitch(int ircSwitch) {
        this.ircSwitch = ircSwitch;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getTeacherIrcId() {
        return teacherIrcId;
    }

    public void setTeacherIrcId(String teacherIrcId) {
        this.teacherIrcId = teacherIrcId;
    }

    public String getCounselorIrcId() {
        return counselorIrcId;
    }

    public void setCounselorIrcId(String counselorIrcId) {
        this.counselorIrcId = counselorIrcId;
    }

    private String teacherIrcId;
    private String counselorIrcId;

    /**
     * 已经播放到的进度
     */
    private int playProgress;

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public boolean isFinishCourse() {
        return isFinishCourse;
    }

    public void setFinishCourse(boolean finishCourse) {
        isFinishCourse = finishCourse;
    }

    /**
     * A long, unlike playProgress, which is an int; this class defines no unit for it.
     */
    private long leftTime;
    /**
     * Has a getter but no setter, so outside code can only read it; it stays null unless
     * deserialization fills the field.
     */
    private DramaInfo dramaInfo;

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getTeamIrcRooms() {
        return teamIrcRooms;
    }

    public void setTeamIrcRooms(String teamIrcRooms) {
        this.teamIrcRooms = teamIrcRooms;
    }

    private String teamIrcRooms;

    /**
     * Nested third-party live config, separate from the boolean isThirdVideoLive flag below; the
     * two are set independently, and nothing here keeps them consistent.
     */
    private ThirdVideoLive thirdVideoLive;

    public ThirdVideoLive getThirdVideoLive() {
        return thirdVideoLive;
    }

    /**
     * Overloaded with setThirdVideoLive(boolean), and the argument type picks the overload. This
     * one sets the nested object, and a literal null always resolves here because a boolean cannot
     * be null.
     */
    public void setThirdVideoLive(ThirdVideoLive thirdVideoLive) {
        this.thirdVideoLive = thirdVideoLive;
    }

    /*是否是第三方的直播*/
    private boolean isThirdVideoLive;


    public boolean isThirdVideoLive() {
        return isThirdVideoLive;
    }

    /**
     * Sets only the flag read by isThirdVideoLive and leaves the nested thirdVideoLive object
     * unchanged.
     */
    public void setThirdVideoLive(boolean thirdVideoLive) {
        isThirdVideoLive = thirdVideoLive;
    }

    /**
     * Getter only, like dramaInfo; EnterConfigProxy exposes it, and it stays 0 unless
     * deserialization fills it.
     */
    private int strategyType;

    public int getStrategyType() {
        return strategyType;
    }

    @Override
    public String toString() {
        // Covers the identifier, IRC room, video source, skin, follow, file and URL fields. It
        // leaves out others, such as videoPath, playProgress, leftTime, the IRC ids and the nested
        // xeslide, drama and third-party settings. Null fields print as null, nested objects print
        // through their own toString, and protocol is printed without quotes, unlike the other
        // strings.
        return "EnterConfig{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", stuIrcId='" + stuIrcId + '\'' +
                ", ircRooms=" + ircRooms +
                ", videoContentMode=" + videoContentMode +
                ", reseeding=" + reseeding +
                ", mainTeacherVideo='" + mainTeacherVideo + '\'' +
                ", counselorTeacherVideo='" + counselorTeacherVideo + '\'' +
                ", mainTeacherVideoSD='" + mainTeacherVideoSD + '\'' +
                ", courselorTeacherVideoSD='" + counselorTeacherVideoSD + '\'' +
                ", skinType=" + skinType +
                ", ircSwitch=" + ircSwitch +
                ", followType='" + followType + '\'' +
                ", tutorIsRtc='" + tutorIsRtc + '\'' +
                ", beforeClassFileId='" + beforeClassFileId + '\'' +
                ", afterClassFileId='" + afterClassFileId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", protocol=" + protocol +
                ", urlConfig=" + urlConfig +
                '}';
    }
}
