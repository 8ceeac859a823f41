/*
 * Holds the state of one homework paper for one student as a serializable bean. It carries
 * identifiers, submission and correction state, scores, gold counts, teacher correction details,
 * and lists of questions and top rankings. Most fields are private behind plain getters and
 * setters. Some, such as gold_num, url, rank and score_msg, are public and can be read or written
 * directly. Two nested classes only hold named int constants for question and homework states, and
 * getUniteKey is the only method with logic, joining two ids into one key.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-transient field, including the contents
 * of the lists, so QuestionEntity and TopRankingEntity elements must themselves be serializable or
 * writing the object throws NotSerializableException.
 */
public class HomeWorkPaperTestEntity implements Serializable {

    private int testNum;
    /**
     * This field is separate from the public gold_num field and from the string goaldCount;
     * getGoldNum and setGoldNum read and write only this one.
     */
    private int goldNum;//获得金币
    private String size;

    /**
     * 课程ID
     */
    private String classId;
    /**
     * 作业ID
     */
    private String homeworkID;
    /**
     * 学生ID
     */
    private String stuId;
    /**
     * 题目内容
     */
    private String remark;

    private String addition;
    /**
     * 正确率
     */
    private String accuracy;
    /**
     * 点评内容
     */
    private String stuComment;

    private int totalWorkNum;
    /**
     * 服务器时间
     */
    private int countTimer;
    /**
     * 时长刻钟
     */
    private String degreesNum;

    private String goaldCount;
    /**
     * 板书音频url
     */
    private String audioUrl;
    /**
     * 作业标题
     */
    private String homeworkName;
    /**
     * 作业地址
     */
    private String homeWorkUrl;
    /**
     * 作业是否提交
     */
    private int homeworkState = -1;
    /**
     * 检验指标通过率
     */
    private String passParcent;
    /**
     * 1是专注，0是声音
     */
    private String studentStar;
    /**
     * 是否点击过老师的头像
     */
    private boolean isAlreadyAlertTeacher = false;
    /**
     * Starts at 0, which is the same value as QuestionCurrentState.NO_STATUS, until
     * setQuestionStatus stores another value.
     */
    private int questionStatus;
    /**
     * 1,评测，0 普通
     */
    private int objective;

    private int objective_status;
    /**
     * 题目长度
     */
    private String answerLength;
    /**
     * 家长参与批改主观题：老师 id
     */
    private String teacherId;

    private boolean voiceIsplay;
    /**
     * 家长参与批改主观题：老师名称
     */
    private String teacherName;
    /**
     * 家长参与批改主观题：老师头像 url
     */
    private String teacherImgUrl;

    public String getDegreesNum() {
        return degreesNum;
    }

    public void setDegreesNum(String degreesNum) {
        this.degreesNum = degreesNum;
    }

    /**
     * 家长参与批改主观题：老师备注
     */
    private String correctComment;

    /**
     * 初始化的时候传值
     */
    private String resetCommitText;

    /**
     * Returns the lstQuestionEntity list itself rather than a copy, so a caller that adds or
     * removes items changes this entity; it is a different list from the one behind
     * getQuestionEntityList.
     */
    public List<QuestionEntity> getLstHomeworkTitile() {
        return lstQuestionEntity;
    }

    /**
     * Replaces the list reference outright; passing null makes the getter return null afterward
     * instead of the empty list the field starts with.
     */
    public void setLstHomeworkTitile(List<QuestionEntity> lstQuestionEntity) {
        this.lstQuestionEntity = lstQuestionEntity;
    }

    /**
     * 当前试卷中的所有题目
     */
    private List<QuestionEntity> lstQuestionEntity = new ArrayList<>();

    /**
     * 查看状态 ：
     * 1 查看过 ， 0没有
     */
    private int isView;

    /**
     * 是否批改完成，0：还没有，1已批改完毕
     */
    private int isFinished;


    /**
     * 是否在讲解页面查看过,默认为false，未读，true：已读
     */
    private boolean isAlreadyRead = false;

    /**
     * 作业是否过点
     */
    private int isPastTime;
    /**
     * 版本号
     */
    private String token;
    /**
     * 是否参与新批改
     */
    private int isNewCommit;
    /**
     * 金币数
     */
    public int gold_num;
    /**
     * 0：出现点评结果页面恭喜你，达成13：点评太简单小场景;
     * */
    public int commit_speed;
    /**
     * url：点评结果页后面地址
     * */
    public String url;
    /**
     * 知识点掌握，0:未显示；1：正数；2：负数
     * */
    public int knowledge_mastery;
    public String rank;
    public  int rank_num;
    /**
     * 点评中规中矩
     * */
    public int writing_criterion;
    /**
     * 0:本次作业点评得0分；1:本次作业无法点评；
     */
    public String score_msg;

    public int multidimensional;

    private String evaluationContent;

    private String evaluationStar;

    /**
     * A non-static inner class used only as a holder for compile-time constants, which callers can
     * reach as HomeWorkPaperTestEntity.QuestionCurrentState.RIGHT_STATUS without any instance.
     */
    public class QuestionCurrentState {
        public static final int NO_STATUS = 0;//默认
        public static final int FAULT_STATUS = 1;
        public static final int RIGHT_STATUS = 2;
    }

    /**
     * The state values are neither contiguous nor in declaration order: 6 is REFUSE_COMMIT and 7
     * is FINISH_REDUCTION, -2 and -1 sit below zero, and 100 and 101 sit far above the rest, so
     * states must be matched by constant rather than by numeric range.
     */
    public class HomeWorkCurrentState {
        public static final int FINISH_COMMIT = 1;// 已提交
        public static final int WAIT_COMMIT = 0;//待提交
        public static final int FINISH_CORRECT = 3;//已批改，有错题，放在已提交列表里
        public static final int RESET_COMMIT = 2;//重新复交
        public static final int WAIT_CORREECT_ERROR = 4;// 待批改错题
        public static final int WAIT_REDUCTION = 5;//待还原
        public static final int FINISH_REDUCTION = 7;//已还原
        public static final int REFUSE_COMMIT = 6;//拒绝提交
        public static final int CANCEL_COMMIT = 100;
        public static final int CODE_COURSE = -2;
        public static final int UNRELEASE_HOMEWORK = -1;//未发布的作业
        public static final int OUT_HOMEWORK = 101;//已经过了刻钟的作业
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public boolean isAlreadyRead() {
        return isAlreadyRead;
    }

    public void setAlreadyRead(boolean isAlreadyRead) {
        this.isAlreadyRead = isAlreadyRead;
    }

    public String getEvaluationContent() {
        return evaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public String getEvaluationStar() {
        return evaluationStar;
    }

    public void setEvaluationStar(String evaluationStar) {
        this.evaluationStar = evaluationStar;
    }

    public boolean isAlreadyAlertTeacher() {
        return isAlreadyAlertTeacher;
    }

    public void setAlreadyAlertTeacher(boolean isAlreadyAlertTeacher) {
        this.isAlreadyAlertTeacher = isAlreadyAlertTeacher;
    }

    /**
     * 组建key值
     *
     * @param homeworkid
     * @param stuId
     * @return
     */
    public String getUniteKey(String homeworkid, String stuId) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so a missing id yields
        // "" instead of text containing "null". Only the parameters are read, not this entity's
        // homeworkID and stuId fields. For example, "hw12" and "s7" give "hw12s7", while "hw12"
        // and null give "".
        if (!TextUtils.isEmpty(homeworkid) && !TextUtils.isEmpty(stuId)) {
            String uniteKey = homeworkid + stuId;
            return uniteKey;
        } else {
            return "";
        }
    }

    public boolean isShowUserTime() {
        return isShowUserTime;
    }

    public void setShowUserTime(boolean showUserTime) {
        isShowUserTime = showUserTime;
    }

    /**
     * 免费试听标记
     */
    private boolean isShowUserTime;

    public String getHomeworkID() {
        return homeworkID;
    }

    public void setHomeworkID(String homeworkID) {
        this.homeworkID = homeworkID;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getHomeWorkUrl() {
        return homeWorkUrl;
    }

    public void setHomeWorkUrl(String homeWorkUrl) {
        this.homeWorkUrl = homeWorkUrl;
    }

    public String getAnswerLength() {
        return answerLength;
    }

    public void setAnswerLength(String answerLength) {
        this.answerLength = answerLength;
    }

    /**
     * Returns -1 until setHomeworkState stores another value, because the field starts at -1, the
     * same value as HomeWorkCurrentState.UNRELEASE_HOMEWORK. The setter does not check stored
     * values against the constants.
     */
    public int getHomeworkState() {
        return homeworkState;
    }

    public void setHomeworkState(int homeworkState) {
        this.homeworkState = homeworkState;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }

    public int getIsNewCommit() {
        return isNewCommit;
    }

    public void setIsNewCommit(int isNewCommit) {
        this.isNewCommit = isNewCommit;
    }

    public int getObjective() {
        return objective;
    }

    public void setObjective(int objective) {
        this.objective = objective;
    }

    public int getObjective_status() {
        return objective_status;
    }

    public void setObjective_status(int objective_status) {
        this.objective_status = objective_status;
    }

    public int getTestNum() {
        return testNum;
    }

    public void setTestNum(int testNum) {
        this.testNum = testNum;
    }

    public int getCountTimer() {
        return countTimer;
    }

    public void setCountTimer(int countTimer) {
        this.countTimer = countTimer;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImgUrl() {
        return teacherImgUrl;
    }

    public void setTeacherImgUrl(String teacherImgUrl) {
        this.teacherImgUrl = teacherImgUrl;
    }

    public String getCorrectComment() {
        return correctComment;
    }

    public void setCorrectComment(String correctComment) {
        this.correctComment = correctComment;
    }

    public String getCorrectVoice() {
        return correctVoice;
    }

    public void setCorrectVoice(String correctVoice) {
        this.correctVoice = correctVoice;
    }

    /**
     * 家长参与批改主观题：老师语音 url
     */
    private String correctVoice;

    /**
     * 本地语音 url
     */
    private String localCorrectVoice;

    public String getGoaldCount() {
        return goaldCount;
    }

    public void setGoaldCount(String goaldCount) {
        this.goaldCount = goaldCount;
    }

    public String getPassParcent() {
        return passParcent;
    }

    public void setPassParcent(String passParcent) {
        this.passParcent = passParcent;
    }

    public String getResetCommitText() {
        return resetCommitText;
    }

    public void setResetCommitText(String resetCommitText) {
        this.resetCommitText = resetCommitText;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * 作业提交ID
     */
    private String commitID;

    public String getCommitID() {
        return commitID;
    }

    public void setCommitID(String commitID) {
        this.commitID = commitID;
    }

    public int getIsPastTime() {
        return isPastTime;
    }

    public void setIsPastTime(int isPastTime) {
        this.isPastTime = isPastTime;
    }

    public boolean isVoiceIsplay() {
        return voiceIsplay;
    }

    public void setVoiceIsplay(boolean voiceIsplay) {
        this.voiceIsplay = voiceIsplay;
    }

    public void setLocalCorrectVoice(String localCorrectVoice) {
        this.localCorrectVoice = localCorrectVoice;
    }

    private int homeworkCorrectedPosition;

    public int getHomeworkCorrectedPosition() {
        return homeworkCorrectedPosition;
    }

    public void setHomeworkCorrectedPosition(int homeworkCorrectedPosition) {
        this.homeworkCorrectedPosition = homeworkCorrectedPosition;
    }

    public int getHomeworkScore() {
        return homeworkScore;
    }

    public void setHomeworkScore(int homeworkScore) {
        this.homeworkScore = homeworkScore;
    }

    private int homeworkScore;

    public int getHomeworkTotalScore() {
        return homeworkTotalScore;
    }

    public void setHomeworkTotalScore(int homeworkTotalScore) {
        this.homeworkTotalScore = homeworkTotalScore;
    }

    public int getHomeworkAverageScore() {
        return homeworkAverageScore;
    }

    public void setHomeworkAverageScore(int homeworkAverageScore) {
        this.homeworkAverageScore = homeworkAverageScore;
    }

    private int homeworkTotalScore;

    private int homeworkAverageScore;

    /**
     * Starts at -1 rather than the int default 0, so an unset selection cannot be mistaken for the
     * first position, index 0.
     */
    private int homeworkSelectPosition = -1;

    public int getHomeworkSelectPosition() {
        return homeworkSelectPosition;
    }

    public void setHomeworkSelectPosition(int homeworkSelectPosition) {
        this.homeworkSelectPosition = homeworkSelectPosition;
    }

    /**
     * Reads the private goldNum field, not the public gold_num field, which callers reach directly
     * with no accessor.
     */
    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    private int rightNum;//答对题目数量

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getStuComment() {
        return stuComment;
    }

    public void setStuComment(String stuComment) {
        this.stuComment = stuComment;
    }

    public String getStudentStar() {
        return studentStar;
    }

    public void setStudentStar(String studentStar) {
        this.studentStar = studentStar;
    }

    /**
     * Returns the live questionEntityList, which is independent of lstQuestionEntity; filling one
     * list leaves the other unchanged.
     */
    public List<QuestionEntity> getQuestionEntityList() {
        return questionEntityList;
    }

    public void setQuestionEntityList(List<QuestionEntity> questionEntityList) {
        this.questionEntityList = questionEntityList;
    }

    /**
     * Returns the stored ranking list itself, so changes made by a caller are visible through this
     * entity.
     */
    public List<TopRankingEntity> getTopRankList() {
        return topRankList;
    }

    public void setTopRankList(List<TopRankingEntity> topRankList) {
        this.topRankList = topRankList;
    }

    /**
     * Both lists start empty rather than null, so their getters return a non-null list until a
     * setter stores null.
     */
    private List<QuestionEntity> questionEntityList = new ArrayList<>();

    private List<TopRankingEntity> topRankList = new ArrayList<>();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public int getTotalWorkNum() {
        return totalWorkNum;
    }

    public void setTotalWorkNum(int totalWorkNum) {
        this.totalWorkNum = totalWorkNum;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    private String sharePic;

    /**
     * The url field is public, so direct field access and these accessors read and write the same
     * value.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
