/*
 * Holds one downloadable course video section as a row of the local_video_section_entity table
 * through xUtils column annotations. Fields without @Column (the question list, chapter link,
 * trade ID and play type among them) hold runtime state that isn't mapped to a column. Most
 * members are plain getter and setter pairs over that state. Three methods work out a value
 * instead of returning a stored field: fetchHashMapVideoQuestion indexes the attached questions by
 * insert time, getPalyVideoTypde lets markers in the course ID override the stored play type, and
 * getvTradeId builds a dash-joined trade ID that prefers the owning chapter's course ID over this
 * section's own.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import com.evrirex.common.base.BaseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

/**
 * 存放小节信息
 */
@Table(name = "local_video_section_entity")
public class LocalVideoSectionEntity extends BaseEntity {


    @Column(name = "remark")
    private String remark;
    //判断当前课程的教练模式
    @Column(name = "is_tutor")
    private String isTutor;
    @Column(name = "addition")
    private String addition;
    /**
     * section 可以删除，主要用来做小节隐藏
     */
    @Column(name = "vis_delete")
    private int isVDelete;
    /**
     * 小节显示名称 取值(0,1,2. 0 不显示。 1只显示名称。 2 显示名称 标签)
     */
    @Column(name = "vsection_showname")
    private int showName;
    /**
     * section 连接 在线 播放用
     */
    @Column(name = "video_webpath")
    private String videoWebPath;
    /**
     * 标识是否有教学模式  专属辅导
     */
    @Column(name = "have_tutor")
    private String haveTutor;
    /**
     * section ID
     */
    @Column(name = "vsection_id")
    private String vSectionID;
    /**
     * 本地下载sectionID
     */
    @Column(name = "vlocal_sectionid")
    private String vLocalSectionId;
    /**
     * section 名称
     */
    @Column(name = "vsection_name")
    private String vSectionName;
    /**
     * section 本地视频路径
     */
    @Column(name = "vsection_path")
    private String vSectionPath;
    /**
     * section 所属 章节
     */
    @Column(name = "vchapter_id")
    private String vChapterID;
    /**
     * section 所属 课程
     */
    @Column(name = "vcourse_id")
    private String vCourseID;
    /**
     * 用户id+name+coursID 辨别视频是否播放
     */
    @Column(name = "vis_played")
    private String vIsPlayed;


    /**
     * section 是否已经完成
     */
    @Column(name = "vsection_isfinished")
    private boolean vSectionIsFinished;//是否已经学习
    private boolean isQuality;
    /**
     * section key
     */
    @Column(name = "vsection_key")
    private String vSectionKey;
    /**
     * 是否下载 (0 ，未下载1 下载中 2 ，已下载 ，3 排队中)
     */
    @Column(name = "vis_download")
    private int isVDownLoad = 0;
    /**
     * 下载的本地路径
     */
    @Column(name = "vdownload_path")
    private String vDownLoadPath;
    /**
     * 拉流时间
     */
    @Column(name = "vlivevideo_time")
    private String vLiveVideoTime;
    /**
     * 0暂停 1代表播放
     */
    @Column(name = "vislivevideo_play")
    private int vIsLiveVideoPlay;
    /**
     * 暂停y停留的时间
     */
    @Column(name = "vsection_last_play_time")
    private String vSectionLastPlayTime;
    /**
     * Live type number, which getvTradeId puts first in the trade ID.
     */
    @Column(name = "vlive_type")
    private int vLiveType;
    /**
     * Live ID, the third dash-separated part of the trade ID built by getvTradeId.
     */
    @Column(name = "vlive_id")
    private String vLiveId;
    /**
     * 教师的Id
     */
    @Column(name = "vteacher_id")
    private String vteacherId;
    /**
     * Not a column; getPalyVideoTypde returns this stored type only when vCourseID contains
     * neither ac nor lpb.
     */
    private String palyVideoTypde;
    /**
     * 拍拍购买商品交易Id
     */
    private String vTradeId;
    /**
     * 所属章节
     */
    public LocalVideoChapterEntity mLoalVideoChapterEntity;
    //互动统计使用的logid
    private String interactiveLog;
    /**
     * 试题
     */
    private List<VideoQuestionEntity> lstVideoQuestion = new ArrayList<VideoQuestionEntity>();
    private int currentRowPosition;

    /**
     * 计划模式
     * 0	默认计划模式，推课或者普通美洲播放
     * 1	多阶计划模式
     */
    @Column(name = "planPattern")
    private int planPattern;

    public int getPlanPattern() {
        return planPattern;
    }

    public void setPlanPattern(int planPattern) {
        this.planPattern = planPattern;
    }

    public String getInteractiveLog() {
        return interactiveLog;
    }

    public void setInteractiveLog(String interactiveLog) {
        this.interactiveLog = interactiveLog;
    }

    public boolean isQuality() {
        return isQuality;
    }

    public void setQuality(boolean isQuality) {
        this.isQuality = isQuality;
    }

    /**
     * 保存上次播放的时间
     *
     * @return
     */
    public String getvSectionLastPlayTime() {
        return vSectionLastPlayTime;
    }

    public void setvSectionLastPlayTime(String vSectionLastPlayTime) {
        this.vSectionLastPlayTime = vSectionLastPlayTime;
    }

    public String getvSectionID() {
        return this.vSectionID;
    }

    /**
     * sectionID
     *
     * @param vSectionID
     */
    public void setvSectionID(String vSectionID) {
        this.vSectionID = vSectionID;
    }

    public String getvSectionName() {
        return this.vSectionName;
    }

    /**
     * section 名称
     *
     * @param vSectionName
     */
    public void setvSectionName(String vSectionName) {
        this.vSectionName = vSectionName;
    }

    public String getvSectionPath() {
        return this.vSectionPath;
    }

    /**
     * section 本地路径
     *
     * @param vSectionPath
     */
    public void setvSectionPath(String vSectionPath) {
        this.vSectionPath = vSectionPath;
    }

    /**
     * 是否已经学完
     *
     * @return
     */
    public boolean isvSectionIsFinished() {
        return vSectionIsFinished;
    }

    public void setvSectionIsFinished(boolean vSectionIsFinished) {
        this.vSectionIsFinished = vSectionIsFinished;
    }

    public String getvChapterID() {
        return this.vChapterID;
    }

    public void setvChapterID(String vChapterID) {
        this.vChapterID = vChapterID;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Mapped to the vstu_course_id column even though it is declared among the methods; it is read
     * and written only through the accessor pair below.
     */
    @Column(name = "vstu_course_id")
    private String vStuCourseID;

    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public int getCurrentRowPosition() {
        return currentRowPosition;
    }

    public void setCurrentRowPosition(int currentRowPosition) {
        this.currentRowPosition = currentRowPosition;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in the next
     * fetchHashMapVideoQuestion call.
     */
    public List<VideoQuestionEntity> getLstVideoQuestion() {
        return lstVideoQuestion;
    }

    /**
     * Builds a new map on every call from each question's insert time to that question, so a
     * question can be found directly by its time. A null or empty list gives an empty map, never
     * null. When two questions share an insert time, the later one in list order overwrites the
     * earlier one. For example, questions at 30, 30 and 90 give two keys, and key 30 holds the
     * second question.
     */
    public HashMap<Integer, VideoQuestionEntity> fetchHashMapVideoQuestion() {
        HashMap<Integer, VideoQuestionEntity> _hashMap = new HashMap<Integer, VideoQuestionEntity>();

        // The list can be null because setLstVideoQuestionEntity stores whatever reference it is
        // given.
        if (lstVideoQuestion == null) {
            return _hashMap;
        }

        if (lstVideoQuestion.size() == 0) {
            return _hashMap;
        }
        for (VideoQuestionEntity vQuestion : lstVideoQuestion) {
            _hashMap.put(vQuestion.getvQuestionInsretTime(), vQuestion);
        }
        return _hashMap;
    }

    /**
     * Replaces the list reference outright, and null is accepted here; fetchHashMapVideoQuestion
     * then returns an empty map.
     */
    public void setLstVideoQuestionEntity(List<VideoQuestionEntity> lstVideoQuestion) {
        this.lstVideoQuestion = lstVideoQuestion;
    }

    public int getShowName() {
        return showName;
    }

    public void setShowName(int showName) {
        this.showName = showName;
    }

    public int getIsVDownLoad() {
        return isVDownLoad;
    }

    public void setIsVDownLoad(int isVDownLoad) {
        this.isVDownLoad = isVDownLoad;
    }

    public String getvDownLoadPath() {
        return vDownLoadPath;
    }

    public void setvDownLoadPath(String vDownLoadPath) {
        this.vDownLoadPath = vDownLoadPath;
    }

    public int getIsVDelete() {
        return isVDelete;
    }

    public void setIsVDelete(int isVDelete) {
        this.isVDelete = isVDelete;
    }

    public String getvLocalSectionId() {
        return vLocalSectionId;
    }

    public void setvLocalSectionId(String vLocalSectionId) {
        this.vLocalSectionId = vLocalSectionId;
    }

    public String getvCourseID() {
        return vCourseID;
    }

    public void setvCourseID(String vCourseID) {
        this.vCourseID = vCourseID;
    }

    public String getvIsPlayed() {
        return vIsPlayed;
    }

    public void setvIsPlayed(String vIsPlayed) {
        this.vIsPlayed = vIsPlayed;
    }

    public String getvSectionKey() {
        return vSectionKey;
    }

    public void setvSectionKey(String vSectionKey) {
        this.vSectionKey = vSectionKey;
    }

    public String getvLiveVideoTime() {
        return vLiveVideoTime;
    }

    public void setvLiveVideoTime(String vLiveVideoTime) {
        this.vLiveVideoTime = vLiveVideoTime;
    }

    public int getvIsLiveVideoPlay() {
        return vIsLiveVideoPlay;
    }

    public void setvIsLiveVideoPlay(int vIsLiveVideoPlay) {
        this.vIsLiveVideoPlay = vIsLiveVideoPlay;
    }

    public String getVideoWebPath() {
        return videoWebPath;
    }

    public void setVideoWebPath(String videoWebPath) {
        this.videoWebPath = videoWebPath;
    }

    public int getvLiveType() {
        return vLiveType;
    }

    public void setvLiveType(int vLiveType) {
        this.vLiveType = vLiveType;
    }

    public String getVteacherId() {
        return vteacherId;
    }

    public void setVteacherId(String vteacherId) {
        this.vteacherId = vteacherId;
    }

    public String getvLiveId() {
        return vLiveId;
    }

    public void setvLiveId(String vLiveId) {
        this.vLiveId = vLiveId;
    }

    /**
     * Takes the play type from vCourseID first: an ID containing ac gives ac, otherwise one
     * containing lpb gives lpb, and only when neither matches is the stored palyVideoTypde
     * returned. The ac test runs first, so an ID that holds both markers yields ac. vCourseID must
     * be set before this is called, because contains is called on it directly.
     */
    public String getPalyVideoTypde() {
        if (vCourseID.contains("ac")) {
            return "ac";
        }
        if (vCourseID.contains("lpb")) {
            return "lpb";
        }
        return palyVideoTypde;
    }

    public void setPalyVideoTypde(String palyVideoTypde) {
        this.palyVideoTypde = palyVideoTypde;
    }

    /**
     * Rebuilds the trade ID on every call and stores it in vTradeId, replacing anything set
     * through setvTradeId. The parts are live type, teacher ID, live ID, section ID, an optional
     * course part and a constant 1, joined by dashes. A null field is written as the text null,
     * since StringBuffer.append prints null that way.
     */
    public String getvTradeId() {
        StringBuffer sb = new StringBuffer();
        sb.append(vLiveType);
        sb.append("-");
        sb.append(vteacherId);
        sb.append("-");
        sb.append(vLiveId);
        sb.append("-");
        sb.append(vSectionID);
        // The owning chapter's course ID takes priority over this section's own vCourseID. The
        // course part is left out only when the chapter link and vCourseID are both null.
        if (mLoalVideoChapterEntity != null) {
            sb.append("-");
            // A course ID containing lpb loses its first three characters. With live type 2,
            // teacher t1, live L9, section s5 and course lpb123, the result is 2-t1-L9-s5-123-1.
            if (mLoalVideoChapterEntity.getvCourseID().contains("lpb")) {
                sb.append(mLoalVideoChapterEntity.getvCourseID().substring(3));
            } else {
                sb.append(mLoalVideoChapterEntity.getvCourseID());
            }
        } else if (vCourseID != null) {
            sb.append("-");
            if (vCourseID.contains("lpb")) {
                sb.append(vCourseID.substring(3));
            } else {
                sb.append(vCourseID);
            }
        }
        // This dash and the constant 1 are always added, even when there is no course part, which
        // gives a result such as 2-t1-L9-s5-1.
        sb.append("-");

        sb.append("1");
        vTradeId = sb.toString();
        return vTradeId;
    }

    /**
     * A value set here lasts only until the next getvTradeId call, which overwrites it.
     */
    public void setvTradeId(String vTradeId) {
        this.vTradeId = vTradeId;
    }

    private String visitTimeKey;

    public String getVisitTimeKey() {
        return visitTimeKey;
    }

    public void setVisitTimeKey(String visitTimeKey) {
        this.visitTimeKey = visitTimeKey;
    }

    /**
     * 小组id 和教学班id
     * 用于统计，由于视频播放是走的离线视频，所以没有分组id和教学班id的数据
     */
    @Column(name = "team_id")
    private String teamId;
    @Column(name = "class_id")
    private String classId;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * 学生的学段id
     */
    @Column(name = "education_stage")
    private String educationStage;

    public String getEducationStage() {
        return educationStage;
    }

    public void setEducationStage(String educationStage) {
        this.educationStage = educationStage;
    }

    /**
     * 设置是否是主答方式主答1主答,说明是跳题方式  0代表顺答答题
     */
    @Column(name = "is_mul")
    private int isMul;

    public int getIsMul() {
        return isMul;
    }

    public void setIsMul(int isMul) {
        this.isMul = isMul;
    }

    //这个字段是untils方式去缓存数据初始化获取
    @Column(name = "get_info")
    private String getInfoStr;

    public String getGetInfoStr() {
        return getInfoStr;
    }

    public void setGetInfoStr(String getInfoStr) {
        this.getInfoStr = getInfoStr;
    }

    private int vCourseSendPlayVideoTime;//直播课程发通知时间间隔

    public int getvCourseSendPlayVideoTime() {
        return vCourseSendPlayVideoTime;
    }

    public void setvCourseSendPlayVideoTime(int vCourseSendPlayVideoTime) {
        this.vCourseSendPlayVideoTime = vCourseSendPlayVideoTime;
    }

    private long totalsize;

    public long getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(long totalsize) {
        this.totalsize = totalsize;
    }

    public String getIsTutor() {
        return isTutor;
    }

    public void setIsTutor(String isTutor) {
        this.isTutor = isTutor;
    }

    public String getHaveTutor() {
        return haveTutor;
    }

    public void setHaveTutor(String haveTutor) {
        this.haveTutor = haveTutor;
    }
}
