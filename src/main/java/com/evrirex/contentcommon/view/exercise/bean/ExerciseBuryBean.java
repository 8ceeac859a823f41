/*
 * A plain holder of string values for exercise event logs, with one getter and one setter per
 * field and no checks. MoreExerciseCardView reads course, broadcast sheet, close type, trigger
 * type and question video type from it. For question and item ids and content type it logs its own
 * values instead of this object's.
 */
package com.evrirex.contentcommon.view.exercise.bean;

/**
 * item_id 资源动态唯⼀id course_id 科目id
 * <p>
 * question_id 题干id broadcast_sheet_id 直播答题卡ID
 * <p>
 * question_video_type 题类型
 *
 * duration 打开题的时长
 */
public class ExerciseBuryBean {

    private String course_id;
    /**
     * The card view never reads this field; it logs the comma-joined ids it builds itself.
     */
    private String question_id;
    private String item_id;
    private String con_type;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    private String broadcast_sheet_id;

    public String getBroadcast_sheet_id() {
        return broadcast_sheet_id;
    }

    public void setBroadcast_sheet_id(String broadcast_sheet_id) {
        this.broadcast_sheet_id = broadcast_sheet_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getCon_type() {
        return con_type;
    }

    public void setCon_type(String con_type) {
        this.con_type = con_type;
    }

    private String question_video_type;

    public String getQuestion_video_type() {
        return question_video_type;
    }

    public void setQuestion_video_type(String question_video_type) {
        this.question_video_type = question_video_type;
    }

    /**
     * Read by both the card-show log and the exercise-close log.
     */
    private String close_type;

    public String getClose_type() {
        return close_type;
    }

    public void setClose_type(String close_type) {
        this.close_type = close_type;
    }

    /**
     * Read only when the exercise dialog is shown.
     */
    private String trigger_type;
    /**
     * Held as text; the card view computes its own close duration and does not read this field.
     */
    private String duration;

    public String getTrigger_type() {
        return trigger_type;
    }

    public void setTrigger_type(String trigger_type) {
        this.trigger_type = trigger_type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
