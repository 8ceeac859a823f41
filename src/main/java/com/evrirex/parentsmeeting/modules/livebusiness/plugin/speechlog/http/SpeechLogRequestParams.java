/*
 * Request body for a speech-log report. It is a mutable set of fields filled through setters and
 * converted to JSON by SpeechLogHttpManager. convertEventTypeToSpeakType maps a business
 * event-type string to the numeric speak-type code, but it returns the code instead of storing it,
 * so the caller must pass the result to setSpeakType.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.http;

/**
 * 语音日志http请求对象
 */
public final class SpeechLogRequestParams {

    /**
     * 请求方类型 1-学生端 2-老师端 3-班长端 4-主讲老师端 5-直播系统
     */
    private int bizId;

    /**
     * speakType 说话类型 1-组群 2-组群互点麦 3伴读语音 5一对一语音 9 语音作答 10发表观点 11语音辩论 12举手抢话
     * 13元气弹语音辩论 14闪光时刻上麦发表观点 15h5跟读评测 16h5单词选择 17理答老师点麦发言
     */
    private int speakType;

    /**
     * planId
     */
    private int planId;

    /**
     * 发语音时间戳10s 为单位
     */
    private int ts;

    /**
     * 是否是回放
     */
    private int isPlayback;

    /**
     * reportType 0-只上报 1-上报并删除日志 2-上报但不删除
     */
    private int reportType;

    /**
     * 唯一id
     */
    private String interactionId;

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    /**
     * ts is documented as a timestamp in 10-second units, held in an int.
     */
    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /**
     * A switch on a String throws NullPointerException when eventType is null. For example,
     * "3v3_reading_together" returns 17, and any string not listed returns -1.
     */
    public int convertEventTypeToSpeakType(String eventType) {
        int speakType;
        // Matching is exact and case-sensitive: "Group_speech" gives 1, but "group_speech" falls
        // through to -1.
        switch (eventType) {
            // Paired cases share one code, so the code alone cannot tell them apart; for example,
            // both "1v6_1v1speech" and "3v3_1v1speech" give 5.
            case "1v6_1v1speech":
            case "3v3_1v1speech":
                speakType = 5;
                break;
            case "3v3_Group_Speech":
            case "Group_speech":
                speakType = 1;
                break;
            case "3v3_Group_Audio":
            case "Voice_speech":
                speakType = 3;
                break;
            case "3v3_pointed_speech":
                speakType = 2;
                break;
            case "h5_speech_evaluate":
                speakType = 15;
                break;
            case "h5_speech_choose":
                speakType = 16;
                break;
            case "1v6_reading_together":
            case "3v3_reading_together":
                speakType = 17;
                break;
            // "reading" maps to 26, and "reading_moment" below maps to 22; these are separate
            // codes.
            case "reading":
                speakType = 26;
                break;
            case "raise_speech":
                speakType = 12;
                break;
            case "order_speech":
                speakType = 9;
                break;
            case "turn_speech":
                speakType = 34;
                break;
            case "debate_competition":
                speakType = 11;
                break;
            case "L7_debate_competition":
                speakType = 13;
                break;
            case "point_of_view":
                speakType = 10;
                break;
            case "flash_moment":
                speakType = 14;
                break;
            case "reading_moment":
                speakType = 22;
                break;
            default:
                // -1 marks an unrecognised event type; it is not among the codes listed on the
                // speakType field.
                speakType = -1;
                break;
        }
        return speakType;
    }
}
