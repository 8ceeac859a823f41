/*
 * Holds one homework or classwork item as parsed from JSON by Gson. Gson reads the @SerializedName
 * keys (for example is_view into view, isShow into show) and falls back to the field's own name
 * where no annotation is given. The class implements Serializable so an item can be passed whole,
 * and each field has a plain getter and setter that stores or returns the value with no checks.
 */
package com.evrirex.parentsmeeting.modules.dispatcher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolworkEntity implements Serializable{
    /**
     * These page-type strings are static but not final, so one value is shared by every instance
     * and can be reassigned at runtime.
     */
    public static String PAGE_TYPE_HOMEWORK="homework";
    public static String PAGE_TYPE_CLASSWORK="keqing";
    @SerializedName("title")
    private String title;
    @SerializedName("unique_id")
    private String uniqueId;
    /**
     * The key is_view lands in an int named view; if the key is missing from the JSON the field
     * keeps the int default 0.
     */
    @SerializedName("is_view")
    private int view;
    @SerializedName("pageType")
    private String pageType;
    /**
     * work_id is read as an int; a non-numeric value makes Gson throw a JsonSyntaxException
     * instead of leaving the field at 0.
     */
    @SerializedName("work_id")
    private int workId;
    /**
     * With no annotation Gson matches the key "name" exactly; the same holds for message, status,
     * objective, isFinished, testNum, score, msg, fullHomeworkUrl, testInfo, imgCompression and
     * type.
     */
    private String name;
    @SerializedName("publish_time")
    private String publishTime;
    @SerializedName("end_commit_time")
    private String endCommitTime;
    @SerializedName("reject_reason")
    private String rejectReason;
    private String message;
    /**
     * answer_len is kept as a String, so any numeric use needs its own parsing by the caller.
     */
    @SerializedName("answer_len")
    private String answerLen;
    private int status;
    /**
     * The JSON key isShow fills show; a missing key leaves it 0.
     */
    @SerializedName("isShow")
    private int show;
    @SerializedName("objective_status")
    private int objectiveStatus;
    @SerializedName("commit_id")
    private String commitId;
    @SerializedName("gold_num")
    private int goldNum;
    private String objective;
    private String isFinished;
    private String testNum;
    private String score;
    private String msg;
    @SerializedName("status_name")
    private String statusName;
    /**
     * With an unbound element type, Gson fills these lists with its default forms: a JSON object
     * element becomes a LinkedTreeMap and a number becomes a Double.
     */
    private List<?> fullHomeworkUrl;
    private List<?> testInfo;
    private int imgCompression;
    @SerializedName("kejian_id")
    private String kejianId;

    /**
     * Like the page-type constants these are static and not final; 1 and 0 are the only visibility
     * values named in this class.
     */
    public static int ITEM_VISIBILITY_SHOW=1;
    public static int ITEM_VISIBILITY_HIDE=0;

    @SerializedName("correct_comment")
    private String correctComment;

    /**
     * real_status is stored apart from status, which comes from the key "status", so the two can
     * differ within one item.
     */
    @SerializedName("real_status")
    private int realStatus;

    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getEndCommitTime() {
        return endCommitTime;
    }

    public void setEndCommitTime(String endCommitTime) {
        this.endCommitTime = endCommitTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAnswerLen() {
        return answerLen;
    }

    public void setAnswerLen(String answerLen) {
        this.answerLen = answerLen;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getObjectiveStatus() {
        return objectiveStatus;
    }

    public void setObjectiveStatus(int objectiveStatus) {
        this.objectiveStatus = objectiveStatus;
    }

    public String getCommitId() {
        return commitId;
    }

    public void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getTestNum() {
        return testNum;
    }

    public void setTestNum(String testNum) {
        this.testNum = testNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Returns the field itself, so changes made to the returned list also change this entity's
     * list.
     */
    public List<?> getFullHomeworkUrl() {
        return fullHomeworkUrl;
    }

    public void setFullHomeworkUrl(List<?> fullHomeworkUrl) {
        this.fullHomeworkUrl = fullHomeworkUrl;
    }

    public List<?> getTestInfo() {
        return testInfo;
    }

    public void setTestInfo(List<?> testInfo) {
        this.testInfo = testInfo;
    }

    public int getImgCompression() {
        return imgCompression;
    }

    public void setImgCompression(int imgCompression) {
        this.imgCompression = imgCompression;
    }

    public String getKejianId() {
        return kejianId;
    }

    public void setKejianId(String kejianId) {
        this.kejianId = kejianId;
    }

    public String getCorrectComment() {
        return correctComment;
    }

    public void setCorrectComment(String correctComment) {
        this.correctComment = correctComment;
    }

    public int getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(int realStatus) {
        this.realStatus = realStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
