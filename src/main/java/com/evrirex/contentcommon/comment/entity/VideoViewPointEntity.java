/*
 * Plain data holder with three public string fields and no logic.
 */
package com.evrirex.contentcommon.comment.entity;

/**
 * 评论所属的观点活动（评论区的 activityInfo）：活动id和双方观点。
 */
public class VideoViewPointEntity {

    public String activityId;
    public String redViewPoint;
    public String blueViewPoint;
}
