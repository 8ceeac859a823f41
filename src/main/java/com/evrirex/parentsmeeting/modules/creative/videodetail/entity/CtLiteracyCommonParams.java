/*
 * Shared keys for the video detail page: int view types for list rows, string keys naming page
 * modules, and prebuilt ModuleInfo objects for some of those keys. An instance carries an ordered
 * list of ModuleInfo entries that starts empty. Because there is no setter, that list is filled
 * through the live list returned by getModelInfos.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.ArrayList;

/**
 * 识字视频页面公共参数
 */
public class CtLiteracyCommonParams {

    /**
     * VIDEO_VIDE_TYPE and COURSE_INFO_TYPE are 0 and 1, and the other view types are 2 to 7 and 9,
     * so each view type value is distinct.
     */
    public static final int VIDEO_VIDE_TYPE = 0;
    public static final int COURSE_INFO_TYPE = 0x01;

    public static final int CREATOR_VIEW_TYPE = 0x02;//UP主展示
    public static final int MORE_EXERCISES_VIEW_TYPE = 0x03;//更多练习
    public static final int CHAPTER_INFO_VIEW_TYPE = 0x04;//更多分集展示
    public static final int COMMENT_LIST_VIEW_TYPE = 0x05;//评论列表
    public static final int VIDEO_RECOMMEND_VIEW_TYPE = 0x06;//视频推荐列表
    public static final int COURSE_RECOMMEND_VIEW_TYPE = 0x07;//课程推荐列表
    public static final int STRATEGY_RECOMMEND_VIEW_TYPE = 0x09;//学习计划推荐列表

    public static final String commentList = "commentList";//评论列表

    public static final String videoRecommend = "videoRecommend";//视频推荐列表

    public static final String courseRecommend = "courseRecommend";//课程推荐列表
    public static final ModuleInfo courseRecommendInfo = new ModuleInfo(courseRecommend);

    public static final String strategyRecommend = "strategyRecommend";//计划推荐列表

    public static final String creatorInfo = "creatorInfo";//更多视频列表

    public static final String courseInfo = "courseInfo";//课程信息
    public static final ModuleInfo courseInfoInfo = new ModuleInfo(courseInfo);

    public static final String exercises = "exercises";//同步课练习

    public static final ModuleInfo exercisesInfo = new ModuleInfo(exercises);

    /**
     * moreExercises has the same value as exercises, so exercisesInfo and moreExercisesInfo are
     * built from equal keys. Any match on the key string treats the two modules alike.
     */
    public static final String moreExercises = "exercises";//更多练习 活动 暂时和同步课练习特征一样了
    public static final ModuleInfo moreExercisesInfo = new ModuleInfo(moreExercises);

    public static final String bottom = "bottom";

    public static final String interactInfo = "interactInfo";//试题

    public static final String teacherInfo = "teacherInfo";

    public static final String chapterInfo = "chapterInfo";//分集

    public static final String videoView = "videoView";//视频播放区域

    public static final String playInfo = "playInfo";


    private ArrayList<ModuleInfo> modelInfos = new ArrayList<>();

    public ArrayList<ModuleInfo> getModelInfos() {
        return modelInfos;
    }
}
