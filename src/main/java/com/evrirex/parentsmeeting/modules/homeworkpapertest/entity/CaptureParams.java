package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

/**
 * The JSON parameter ("extrakey_jsonparam") of the photo capture and study clock-in pages; the
 * field names are the JSON keys.
 */
public class CaptureParams {
    /**
     * Numeric text: what the photos are taken for (HomeworkConfig business types).
     */
    private String businessType;
    private String stuId;
    private String stuCouId;
    private String courseId;
    private String habit_task_id;
    private String item_id;
    private String creator_id;
    /**
     * Numeric text: how many photos the clock-in page takes at most.
     */
    private String maxImgNum;
    private String taskTitle;
    private String taskContent;

    public String getBusinessType() {
        return businessType;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getHabit_task_id() {
        return habit_task_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public String getMaxImgNum() {
        return maxImgNum;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskContent() {
        return taskContent;
    }
}
