/*
 * Holds what the big-class playback enter request returns, as plain getter and setter pairs on one
 * outer object and the five nested types it refers to. The outer object only keeps references:
 * stuInfo, stuLiveInfo, planInfo, the two teachers and configs stay null until their setters run,
 * and nowTime stays 0. The main teacher and the counselor share the TeacherInfo type, so a caller
 * tells them apart only by which field it reads. No method checks, copies or derives a value, and
 * each getter returns exactly what its setter stored.
 */
package com.evrirex.parentsmeeting.modules.publiclive.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

/**
 * What the big-class playback enter request gives: the student, the student's class and team, the
 * lesson (plan), its main teacher and counselor, and the room configuration.
 */
public class BigLivePlayBackEntity extends BaseEntity {

    /**
     * Stays 0 until setNowTime runs, and nothing in this class relates it to the lesson's sTime
     * and eTime, so any comparison between them belongs to the caller.
     */
    private long nowTime;
    private StuInfo stuInfo;
    private StuLiveInfo stuLiveInfo;
    private PlanInfo planInfo;
    /**
     * mainTeacher and counselorTeacher hold two separate TeacherInfo references, so setting one
     * leaves the other unchanged, and either may be null while the other is set.
     */
    private TeacherInfo mainTeacher;
    private TeacherInfo counselorTeacher;
    /**
     * Null until setConfigs runs, so a chain such as getConfigs().getVideoFile() needs the configs
     * set first.
     */
    private Configs configs;

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public StuInfo getStuInfo() {
        return stuInfo;
    }

    public void setStuInfo(StuInfo stuInfo) {
        this.stuInfo = stuInfo;
    }

    public StuLiveInfo getStuLiveInfo() {
        return stuLiveInfo;
    }

    public void setStuLiveInfo(StuLiveInfo stuLiveInfo) {
        this.stuLiveInfo = stuLiveInfo;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PlanInfo planInfo) {
        this.planInfo = planInfo;
    }

    public TeacherInfo getMainTeacher() {
        return mainTeacher;
    }

    public void setMainTeacher(TeacherInfo mainTeacher) {
        this.mainTeacher = mainTeacher;
    }

    public TeacherInfo getCounselorTeacher() {
        return counselorTeacher;
    }

    public void setCounselorTeacher(TeacherInfo counselorTeacher) {
        this.counselorTeacher = counselorTeacher;
    }

    public Configs getConfigs() {
        return configs;
    }

    public void setConfigs(Configs configs) {
        this.configs = configs;
    }

    /** The student entering the playback. */
    public static class StuInfo extends BaseEntity {

        private String id;
        private String userName;
        private String nickName;
        private String realName;
        private String englishName;
        /**
         * sex is an int here but a String in TeacherInfo, so a student's and a teacher's value
         * cannot be compared without converting one of them.
         */
        private int sex;
        private String gradeName;
        /**
         * gradeId is an int and gradeName is text; the class stores both side by side and does not
         * check that they describe the same grade.
         */
        private int gradeId;
        private String avatar;
        /**
         * goldNum is a long and reads 0 when it was never set.
         */
        private long goldNum;
        /**
         * psImId and psImPwd are kept as plain Strings and returned unchanged by their getters,
         * with nothing here reading or transforming them.
         */
        private String psImId;
        private String psImPwd;

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getGoldNum() {
            return goldNum;
        }

        public void setGoldNum(long goldNum) {
            this.goldNum = goldNum;
        }

        public String getPsImId() {
            return psImId;
        }

        public void setPsImId(String psImId) {
            this.psImId = psImId;
        }

        public String getPsImPwd() {
            return psImPwd;
        }

        public void setPsImPwd(String psImPwd) {
            this.psImPwd = psImPwd;
        }
    }

    /** The student's class and team in the lesson, and the ids of the team's students. */
    public static class StuLiveInfo extends BaseEntity {

        private String classId;
        private String teamId;
        /**
         * teamStudIds holds the team's student ids as Strings, and it is null until setTeamStudIds
         * runs.
         */
        private List<String> teamStudIds;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that adds to it or removes from
         * it changes this entity.
         */
        public List<String> getTeamStudIds() {
            return teamStudIds;
        }

        public void setTeamStudIds(List<String> teamStudIds) {
            this.teamStudIds = teamStudIds;
        }
    }

    /** The lesson: ids, type, mode and pattern, start and end time, subjects and grades. */
    public static class PlanInfo extends BaseEntity {

        private String id;
        private String name;
        /**
         * type, mode and pattern are free Strings; the class gives no set of allowed values and
         * runs no checks on them.
         */
        private String type;
        private String mode;
        private String pattern;
        /**
         * sTime and eTime are longs that default to 0, and the setters accept any pair of values
         * without comparing them.
         */
        private long sTime;
        private long eTime;
        /**
         * subjectIds and gradeIds hold ids as Strings, and their getters hand back the stored
         * lists themselves, not copies.
         */
        private List<String> subjectIds;
        private List<String> gradeIds;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public long getsTime() {
            return sTime;
        }

        public void setsTime(long sTime) {
            this.sTime = sTime;
        }

        public long geteTime() {
            return eTime;
        }

        public void seteTIme(long eTime) {
            this.eTime = eTime;
        }

        public List<String> getSubjectIds() {
            return subjectIds;
        }

        public void setSubjectIds(List<String> subjectIds) {
            this.subjectIds = subjectIds;
        }

        public List<String> getGradeIds() {
            return gradeIds;
        }

        public void setGradeIds(List<String> gradeIds) {
            this.gradeIds = gradeIds;
        }
    }

    /** A teacher of the lesson (main teacher or counselor). */
    public static class TeacherInfo extends BaseEntity {

        private String id;
        private String name;
        /**
         * This type field is free text, and it is not what marks a teacher as main or counselor;
         * that depends on which BigLivePlayBackEntity field holds the object.
         */
        private String type;
        private String nickName;
        private String sex;
        private String avatar;
        /**
         * areaName and branchName are plain text that stays null until set.
         */
        private String areaName;
        private String branchName;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }
    }

    /** The room configuration: app id and key, and the video file. */
    public static class Configs extends BaseEntity {

        /**
         * appId, appKey and videoFile are Strings that stay null until set; the entity passes them
         * on to readers without checking them.
         */
        private String appId;
        private String appKey;
        private String videoFile;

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

        public String getVideoFile() {
            return videoFile;
        }

        public void setVideoFile(String videoFile) {
            this.videoFile = videoFile;
        }
    }
}
