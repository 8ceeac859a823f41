/*
 * Holds one chapter's display data as a plain mutable record. It carries int status codes, a set
 * of string ids, the JSON payloads homeWorkInfoJson and kqInfo, and an untyped JSONArray. Each
 * getter or setter only reads or assigns its field, and nothing validates, parses or copies the
 * data, so JSON objects passed in stay shared with the caller. The CHAPTER_STATUS_* constants are
 * plain ints, and nothing in the class limits status or type to them. The nested TestData is a
 * separate static record, and no field of the outer class holds one.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterStatusDetailEntity {
    /**
     * The codes are not contiguous: 1 to 5, 7 to 13, 42 to 49, 51, 100 and 101. No constant has
     * the value 6 or 50, so a range check or array index over these values would hit gaps.
     */
    public static final int CHAPTER_STATUS_PREVIEW = 1;
    public static final int CHAPTER_STATUS_LIVE = 2;
    public static final int CHAPTER_STATUS_TEST = 3;
    public static final int CHAPTER_STATUS_REVIEW = 4;
    public static final int CHAPTER_STATUS_REPORT = 5;
    public static final int CHAPTER_STATUS_PROGRAM_REPORT = 7;

    public static final int CHAPTER_STATUS_AI_COMPOSITION = 8;
    /**
     * 43 is declared here next to 8, though numerically it belongs with 42 to 49 further down;
     * only the number matters when matching a status int.
     */
    public static final int CHAPTER_STATUS_WORD_REREAD = 43;

    //课堂评价
    public static final int CHAPTER_STATUS_EXAM_COMMENT = 9;
    public static final int CHAPTER_STATUS_HEART = 10;
    public static final int CHAPTER_STATUS_AUDIT_CLASS = 11;
    public static final int CHAPTER_STATUS_KEQING = 12;
    public static final int CHAPTER_STATUS_KEQING_UNION_HOME_TEST = 13;

    //视频作业
    public static final int CHAPTER_STATUS_RECORD_VIDEO = 46;
    public static final int CHAPTER_STATUS_MORNING_READ = 45;
    public static final int CHAPTER_STATUS_PICTURE_BOOK = 44;

    /**
     * 试听课听课练提分
     */
    public static final int CHAPTER_STATUS_EXPAND_EXERCISE = 42;
    /**
     * AiTalk
     */
    public static final int CHAPTER_STATUS_AITALK = 49;
    /**
     * 分享报告阶段
     */
    public static final int CHAPTER_STATUS_REPORT_PHASE = 51;
    public static final int CHAPTER_STATUS_CHINESEYOUNGGUIDE = 47;

    public static final int CHAPTER_STATUS_WORDS_GAME = 48;

    /**
     * 考试
     */
    public static final int CHAPTER_STATUS_EXAM = 100;

    /**
     * 轻直播
     */
    public static final int CHAPTER_STATUS_LIGHT_CLASS = 101;


    /**
     * Reference fields stay null and int fields stay 0 until a setter runs, and the getters return
     * them as stored with no fallback, so callers must handle null.
     */
    private String id;
    private String name;
    private int type;
    /**
     * statusName and stateName, which is declared further down, are two independent fields;
     * setting one never changes the other.
     */
    private String statusName;
    private int status;
    private int openApp;
    /**
     * Stored and returned by reference, so a caller that edits the JSONObject from
     * getHomeWorkInfoJson changes what every other holder of this entity sees; the same holds for
     * kqInfo.
     */
    private JSONObject homeWorkInfoJson;
    /**
     * Kept as a raw String; no date parsing or format check happens here, so comparing times needs
     * parsing first.
     */
    private String reportPublishTime;
    /**
     * html 还是 文字报告
     */
    private String reportType;

    private JSONObject kqInfo;
    /**
     * Defaults to 0 when never set.
     */
    private int is_exp;//是否体验课 0-否 1-是

    /**
     * The accessors for recordId come before its declaration; Java lets fields be declared
     * anywhere in a class body, so this order has no effect.
     */
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    private String recordId; //录播组id

    public int getIs_exp() {
        return is_exp;
    }

    public void setIs_exp(int is_exp) {
        this.is_exp = is_exp;
    }

    public String getCompositionId() {
        return compositionId;
    }

    public void setCompositionId(String compositionId) {
        this.compositionId = compositionId;
    }

    private String compositionId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private String videoId;

    public String getMornreadId() {
        return mornreadId;
    }

    public void setMornreadId(String mornreadId) {
        this.mornreadId = mornreadId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    private String mornreadId;
    private String pictureId;
    private String englishBookId;
    private String voiceTestId;
    private String passTestId;
    private String stateName;
    private String url;
    private String aiScriptId;
    /**
     * Untyped array with no element type imposed, so each element must be checked when read;
     * getDataInfo returns this same array, so appending to it changes the entity.
     */
    private JSONArray dataInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOpenApp() {
        return openApp;
    }

    public void setOpenApp(int openApp) {
        this.openApp = openApp;
    }

    public String getEnglishBookId() {
        return englishBookId;
    }

    public void setEnglishBookId(String englishBookId) {
        this.englishBookId = englishBookId;
    }

    public String getVoiceTestId() {
        return voiceTestId;
    }

    public void setVoiceTestId(String voiceTestId) {
        this.voiceTestId = voiceTestId;
    }

    public String getPassTestId() {
        return passTestId;
    }

    public void setPassTestId(String passTestId) {
        this.passTestId = passTestId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public JSONObject getHomeWorkInfoJson() {
        return homeWorkInfoJson;
    }

    public void setHomeWorkInfoJson(JSONObject homeWorkInfoJson) {
        this.homeWorkInfoJson = homeWorkInfoJson;
    }

    public String getReportPublishTime() {
        return reportPublishTime;
    }

    public void setReportPublishTime(String reportPublishTime) {
        this.reportPublishTime = reportPublishTime;
    }


    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportType() {
        return reportType;
    }

    public String getAiScriptId() {
        return aiScriptId;
    }

    public void setAiScriptId(String aiScriptId) {
        this.aiScriptId = aiScriptId;
    }

    public JSONArray getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(JSONArray dataInfo) {
        this.dataInfo = dataInfo;
    }

    public JSONObject getKqInfo() {
        return kqInfo;
    }

    public void setKqInfo(JSONObject kqInfo) {
        this.kqInfo = kqInfo;
    }

    /**
     * A flat record for one test or homework item, with its own copies of several ids that the
     * outer class also has (passTestId, voiceTestId, compositionId, mornreadId, pictureId).
     * Setting them here never updates an outer instance.
     */
    public static class TestData {
        private String name;
        private int type;
        private String passTestId;
        private String voiceTestId;
        private String compositionId;
        private String url;
        /**
         * Both times are kept as raw Strings, so ordering or deadline checks need parsing first.
         */
        private String publish_time;
        private String end_commit_time;
        private String reject_reason;
        private String message;
        /**
         * answer_len is a String, not an int, so it cannot be compared numerically without
         * conversion.
         */
        private String answer_len;
        private String commit_id;
        /**
         * statusName and status_name are separate fields with separate accessors and can hold
         * different values at the same time.
         */
        private String statusName;
        private int status;
        private int openApp;
        /**
         * onlineHomeworkId is a String while work_id is an int, and the two are independent
         * fields.
         */
        private String onlineHomeworkId;
        private int work_id;
        private int objective_status;
        private int gold_num;
        /**
         * An unset is_view, like every int here, reads as 0.
         */
        private int is_view;
        private String token;
        private String status_name;
        private String mornreadId;
        private String pictureId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCompositionId() {
            return compositionId;
        }

        public void setCompositionId(String compositionId) {
            this.compositionId = compositionId;
        }

        public int getOpenApp() {
            return openApp;
        }

        public void setOpenApp(int openApp) {
            this.openApp = openApp;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOnlineHomeworkId() {
            return onlineHomeworkId;
        }

        public void setOnlineHomeworkId(String onlineHomeworkId) {
            this.onlineHomeworkId = onlineHomeworkId;
        }

        public String getVoiceTestId() {
            return voiceTestId;
        }

        public void setVoiceTestId(String voiceTestId) {
            this.voiceTestId = voiceTestId;
        }

        public String getPassTestId() {
            return passTestId;
        }

        public void setPassTestId(String passTestId) {
            this.passTestId = passTestId;
        }

        public String getPictureId() {
            return pictureId;
        }

        public void setPictureId(String pictureId) {
            this.pictureId = pictureId;
        }

        public String getMornreadId() {
            return mornreadId;
        }

        public void setMornreadId(String mornreadId) {
            this.mornreadId = mornreadId;
        }

        public int getWork_id() {
            return work_id;
        }

        public void setWork_id(int work_id) {
            this.work_id = work_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getEnd_commit_time() {
            return end_commit_time;
        }

        public void setEnd_commit_time(String end_commit_time) {
            this.end_commit_time = end_commit_time;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAnswer_len() {
            return answer_len;
        }

        public void setAnswer_len(String answer_len) {
            this.answer_len = answer_len;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getObjective_status() {
            return objective_status;
        }

        public void setObjective_status(int objective_status) {
            this.objective_status = objective_status;
        }

        public String getCommit_id() {
            return commit_id;
        }

        public void setCommit_id(String commit_id) {
            this.commit_id = commit_id;
        }

        public int getGold_num() {
            return gold_num;
        }

        public void setGold_num(int gold_num) {
            this.gold_num = gold_num;
        }

        public int getIs_view() {
            return is_view;
        }

        public void setIs_view(int is_view) {
            this.is_view = is_view;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }
}
