/*
 * Describes one task entry in a study chapter: display text, an int type and status, many
 * subject-specific resource ids, and raw org.json objects for homework, data and summary info. The
 * CHAPTER_STATUS_ constants list numeric entry codes, but this class never compares any field
 * against them itself. TestData is a separate static holder for one homework item with its own ids
 * and review state. Every accessor is a plain pass-through, so nulls and unset zeros come back
 * unchanged.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike the adjust entities beside it, this class does not implement Serializable.
 */
public class ChapterStatusDetailEntity {

    /**
     * Ids are strings, while openApp, type, status and is_exp are ints that read 0 when never set.
     */
    private String id;
    private String url;
    private String name;
    private String statusName;
    private String reportPublishTime;
    private String reportType;
    private String stateName;
    private String voiceTestId;
    private String passTestId;
    private String recordId;
    private String englishBookId;
    private String mornreadId;
    private String pictureId;
    private String aiScriptId;
    /**
     * Each resource kind has its own id field, and all of them stay null until their setter is
     * called.
     */
    private String videoId;//试听课id
    private String compositionId;//ai作文
    private int openApp;
    private int type;
    private int status;
    private int is_exp;
    /**
     * The three JSON fields hold raw parsed structures; the getters return the same objects, so a
     * caller's edits change this entity, and each stays null until set.
     */
    private JSONObject homeWorkInfoJson;
    private JSONArray dataInfo;
    private JSONObject kqInfo;
    //语文AI写作阶段报告类型
    public static final int CHAPTER_STATUS_REPORT_PHASE = 51;//阶段报告
    //语文晨读
    public static final int CHAPTER_STATUS_MORNING_READ = 45;
    //语文早读
    public static final int CHAPTER_STATUS_CHINESEYOUNGGUIDE = 47;
    //语文-AI创作，语文自习课
    public static final int CHAPTER_STATUS_PICTURE_BOOK = 44;
    /**
     * 46 falls in the 42 to 51 band of subject-specific codes, apart from the shared codes 1 to
     * 13; neither band uses 6 or 50.
     */
    public static final int CHAPTER_STATUS_RECORD_VIDEO = 46;

    //拓展练习
    public static final int CHAPTER_STATUS_EXPAND_EXERCISE = 42;

    //字词复读
    public static final int CHAPTER_STATUS_WORD_REREAD = 43;

    //各个科目统一的
    //预习
    public static final int CHAPTER_STATUS_PREVIEW = 1;
    //听课
    public static final int CHAPTER_STATUS_LIVE = 2;
    //测试
    public static final int CHAPTER_STATUS_TEST = 3;
    //练习
    public static final int CHAPTER_STATUS_REVIEW = 4;
    //讲评，报告，互动讨论
    public static final int CHAPTER_STATUS_REPORT = 5;

    //编程课作业
    public static final int CHAPTER_STATUS_PROGRAM_REPORT = 7;

    public static final int CHAPTER_STATUS_AI_COMPOSITION = 8;//AI口作
    public static final int CHAPTER_STATUS_EXAM_COMMENT = 9;//考试点评
    public static final int CHAPTER_STATUS_HEART = 10;//心跳
    public static final int CHAPTER_STATUS_AUDIT_CLASS = 11;//旁听课
    public static final int CHAPTER_STATUS_KEQING = 12;//课后总结
    public static final int CHAPTER_STATUS_KEQING_UNION_HOME_TEST = 13;//课后总结报告联合快速作业报告

    //英语全科AITalk
    public static final int CHAPTER_STATUS_AITALK = 49;
    //口语测评
    public static final int CHAPTER_STATUS_WORDS_GAME = 48;

    /**
     * 100 and 101 lie far above the subject bands, so a range check such as code < 100 would leave
     * exams and light classes out.
     */
    public static final int CHAPTER_STATUS_EXAM = 100; //考试


    //英语轻直播
    public static final int CHAPTER_STATUS_LIGHT_CLASS = 101;


    public String getRecordId() {
        return recordId;
    }

    public JSONArray getDataInfo() {
        return dataInfo;
    }

    /**
     * Keeps the given array reference; passing null clears it.
     */
    public void setDataInfo(JSONArray dataInfo) {
        this.dataInfo = dataInfo;
    }

    public JSONObject getKqInfo() {
        return kqInfo;
    }

    public void setKqInfo(JSONObject kqInfo) {
        this.kqInfo = kqInfo;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getIs_exp() {
        return is_exp;
    }

    public void setIs_exp(int is_exp) {
        this.is_exp = is_exp;
    }

    /*
     * 获取AI作文的id
     * */
    public String getCompositionId() {
        return compositionId;
    }

    public void setCompositionId(String compositionId) {
        this.compositionId = compositionId;
    }

    /*
    * 获取试听课id
    * */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /*
    * 获取语文晨读
    * */
    public String getMornreadId() {
        return mornreadId;
    }

    public void setMornreadId(String mornreadId) {
        this.mornreadId = mornreadId;
    }

    /**
     * 获取绘本数据
     */
    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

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

    /**
     * The publish time stays a string; no parsing or format check happens here.
     */
    public String getReportPublishTime() {
        return reportPublishTime;
    }

    public void setReportPublishTime(String reportPublishTime) {
        this.reportPublishTime = reportPublishTime;
    }

    /**
     * reportType is a string while type is an int, so the two hold unrelated values and setting
     * one leaves the other unchanged.
     */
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

    /**
     * Static nested, so it can be built without a ChapterStatusDetailEntity, and no outer field
     * holds one; its voiceTestId, passTestId, compositionId, pictureId and mornreadId are
     * independent of the outer fields with the same names.
     */
    public static class TestData {
        private String onlineHomeworkId;
        private String url;
        private int openApp;
        /**
         * statusName and status_name are separate fields with separate accessors; setting one
         * leaves the other unchanged, so code must read the one it wrote.
         */
        private String statusName;
        private String name;
        private int status;
        /**
         * work_id is an int while onlineHomeworkId and commit_id are strings, so these ids cannot
         * be compared without converting.
         */
        private int work_id; //作业id
        private String publish_time; //发布时间
        private String end_commit_time; //作业结束时间
        private String status_name; //状态名称
        private String reject_reason; //驳回理由
        private String token;
        /**
         * gold_num reads 0 when never set, the same as zero coins.
         */
        private int gold_num; //单个作业 金币数量
        private String message; //点评
        private String commit_id;
        /**
         * answer_len is a string, so it must be parsed before any arithmetic.
         */
        private String answer_len;
        /**
         * is_view and objective_status are plain ints; values outside the listed 0/1 and 0/1/2 are
         * stored without any check.
         */
        private int is_view;//0,进入页面。 1-详细页，只读或者无按钮
        private int objective_status; //0:未批改 1:部分批改 2:全部批改
        private String voiceTestId;
        private String passTestId;
        /**
         * This homework type is separate from the outer entry's type; the two are never copied
         * into each other.
         */
        private int type;//作业类型
        private String compositionId;//AI作文
        private String pictureId;
        private String mornreadId;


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

        /**
         * Reads status_name, not statusName.
         */
        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }
}
