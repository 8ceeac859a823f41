/*
 * Holds a task-list response read by Gson: activity info, task rows, course id, title index and
 * status, a play-element switch, box details and a maximum plan count. Its helper methods read the
 * task list as it stands. They treat a null list as having no tasks and derive counts and per-plan
 * answers from each task's recordeStatus.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrationTasks {

    @SerializedName("activity_info")
    private OrationActivityInfo activityInfo; //活动信息
    @SerializedName("list")
    private List<OrationTask> list;          //任务list
    @SerializedName("course_id")
    private int courseId;                   //课程id
    @SerializedName("title_index")
    private String titleIndex;               // 标题索引
    @SerializedName("title_status")
    private String titleStatus;              //标题状态
    @SerializedName("video_element_switch")
    private OratorPlayElementSwitch videoElementSwitch;    //直播视频素材位置
    @SerializedName("box_detail")
    private OrationTreasure boxDetail;
    /**
     * Maximum plan count from max_plan_num. Gson gives 0 when the key is absent.
     */
    @SerializedName("max_plan_num")
    private int maxPlanNum;

    public int getMaxPlanNum() {
        return maxPlanNum;
    }

    public void setMaxPlanNum(int maxPlanNum) {
        this.maxPlanNum = maxPlanNum;
    }

    public OrationTreasure getBoxDetail() {
        return boxDetail;
    }

    public void setBoxDetail(OrationTreasure boxDetail) {
        this.boxDetail = boxDetail;
    }

    public OrationActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(OrationActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public List<OrationTask> getList() {
        return list;
    }

    public void setList(List<OrationTask> list) {
        this.list = list;
    }

    /**
     * Treats a null list as empty, so it returns 0 instead of throwing.
     */
    public int getTaskNum() {

        return list == null ? 0 : list.size();
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }


    public String getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(String titleIndex) {
        this.titleIndex = titleIndex;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(String titleStatus) {
        this.titleStatus = titleStatus;
    }

    public OratorPlayElementSwitch getVideoElementSwitch() {
        return videoElementSwitch;
    }

    public void setVideoElementSwitch(OratorPlayElementSwitch videoElementSwitch) {
        this.videoElementSwitch = videoElementSwitch;
    }

    /**
     * Counts tasks whose status equals TASK_STATE_RECORDED. For statuses [1, 2, 1, 3] it returns
     * 2, and for a null list it returns 0.
     */
    public int getFinishedTaskNum() {
        int finishedNum = 0;
        if (list != null) {
            for (OrationTask task : list) {
                if (task.getRecordeStatus() == OrationTask.TASK_STATE_RECORDED) {
                    finishedNum++;
                }
            }
        }

        return finishedNum;
    }

    /**
     * Returns false for a null or empty list, or when no task has this plan id. With tasks (planId
     * 5, status 2) then (planId 5, status 1), asking for 5 gives false, because the search stops
     * at the first match.
     */
    public boolean isTaskHasRecorded(int planId) {
        if (list != null && list.size() != 0) {
            // only the first task with this plan id counts
            for (OrationTask task : list) {
                if (task.getPlanId() == planId) {
                    return task.getRecordeStatus() == OrationTask.TASK_STATE_RECORDED;
                }
            }
        }

        return false;
    }

}
