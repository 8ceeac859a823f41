/*
 * Holds the enter-classroom response, filled by Gson from matching field names, with the
 * stuLiveInfo key going to courseInfo. EnterDeserializer builds it and then copies the response's
 * top-level operation into planInfo. When the input is not a JSON object, it returns a fresh
 * instance whose fields are all null, zero or false. Besides the parsed fields it carries
 * requestDuration, enterJson, the third-video-live flag and dramaInfo, which have setters, and
 * every getter returns the stored reference directly.
 */
package com.evrirex.base.live.framework.http.response;

import com.google.gson.annotations.SerializedName;
import com.evrirex.base.live.framework.http.bean.CounselorInfo;
import com.evrirex.base.live.framework.http.bean.CourseInfo;
import com.evrirex.base.live.framework.http.bean.EnterConfig;
import com.evrirex.base.live.framework.http.bean.EnterXeslide;
import com.evrirex.base.live.framework.http.bean.ExtraInfo;
import com.evrirex.base.live.framework.http.bean.LiveStatus;
import com.evrirex.base.live.framework.http.bean.PlanInfo;
import com.evrirex.base.live.framework.http.bean.TeacherInfo;
import com.evrirex.base.live.framework.http.bean.UrlConfig;
import com.evrirex.base.live.framework.http.bean.UserInfo;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 进入教室返回实体
 */

public class EnterEntity {

    public long nowTime;

    public UserInfo stuInfo;

    public PlanInfo planInfo;

    public LiveStatus liveStatus;

    @SerializedName("stuLiveInfo")
    public CourseInfo courseInfo;

    public TeacherInfo teacherInfo;

    public CounselorInfo counselorInfo;

    public EnterConfig configs;

    public ExtraInfo extraInfo;
    public int hbTime;
    public int isLogin;
    public int liveType;
    public EnterXeslide xeslide;
    /**
     * Package-private with no setter, yet Gson still fills it by reflection; outside the package
     * it is read only through getTeamStuIds.
     */
    ArrayList<String> teamStuIds;
    @SerializedName("loadingTips")
    public List<String> loadingTips;

    /**
     * Private, but Gson maps it from an isThirdVideoLive key like any other field; callers can
     * also change it through setThirdVideoLive.
     */
    private boolean isThirdVideoLive;

    public ChaptersSectionsData dramaInfo;

    public long requestDuration;

    /**
     * Both Gson and EnterDeserializer's fallback path create instances through this no-argument
     * constructor; it sets nothing, so every field keeps its Java default.
     */
    public EnterEntity(){

    }

    public long getRequestDuration() {
        return requestDuration;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    /**
     * Public and also wrapped by accessors, so callers may assign it directly or through
     * setEnterJson.
     */
    public String enterJson;

    public String getEnterJson() {
        return enterJson;
    }

    public void setEnterJson(String enterJson) {
        this.enterJson = enterJson;
    }

    public long getNowTime() {
        return nowTime;
    }

    public UserInfo getStuInfo() {
        return stuInfo;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public LiveStatus getLiveStatus() {
        return liveStatus;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public CounselorInfo getCounselorInfo() {
        return counselorInfo;
    }

    public EnterConfig getConfigs() {
        return configs;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public UrlConfig getUrlConfig() {
        // Dereferences configs directly, so it throws NullPointerException when the response had
        // no configs object or the entity came from the empty fallback.
        return configs.getUrlConfig();
    }

    public int getHbTime() {
        return hbTime;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getLiveType() {
        return liveType;
    }

    public ArrayList<String> getTeamStuIds() {
        return teamStuIds;
    }

    public EnterXeslide getEnterXeslide() {
        return xeslide;
    }

    public List<String> getLoadingTips() {
        return loadingTips;
    }

    public boolean isThirdVideoLive() {
        return isThirdVideoLive;
    }

    public void setThirdVideoLive(boolean isThirdVideoLive) {
        this.isThirdVideoLive = isThirdVideoLive;
    }

    private boolean simplifyPlayback;

    public boolean isSimplifyPlayback(){
        return true;
    }

    public void setSimplifyPlayback(boolean simplifyPlayback) {
        this.simplifyPlayback = simplifyPlayback;
    }

    public ChaptersSectionsData getDramaInfo() {
        return dramaInfo;
    }

    public void setDramaInfo(ChaptersSectionsData dramaInfo) {
        this.dramaInfo = dramaInfo;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields; nested objects appear through their own toString, and
        // null ones print as null.
        return "EnterEntity{" +
                "nowTime=" + nowTime +
                ", stuInfo=" + stuInfo +
                ", planInfo=" + planInfo +
                ", liveStatus=" + liveStatus +
                ", courseInfo=" + courseInfo +
                ", teacherInfo=" + teacherInfo +
                ", counselorInfo=" + counselorInfo +
                ", configs=" + configs +
                ", extraInfo=" + extraInfo +
                ", hbTime=" + hbTime +
                ", isLogin=" + isLogin +
                ", liveType=" + liveType +
                ", liveType=" + isThirdVideoLive +
                ", requestDuration=" + requestDuration +
                '}';
    }
}
