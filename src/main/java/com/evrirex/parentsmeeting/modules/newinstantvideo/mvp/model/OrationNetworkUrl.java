/*
 * Holds the endpoint addresses used by OrationNetworkApi and builds the query string for share
 * pages. Most paths are appended to HOST, which is COMMON_HOST plus the speech-video base path,
 * and a few use COMMON_HOST directly. The remaining constants are fixed absolute addresses for
 * share pages, a sample video and downloadable archives, and they do not depend on the host.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model;

import android.text.TextUtils;

import com.evrirex.lib.framework.config.AppHostInfo;

public final class OrationNetworkUrl {

    /**
     * These are non-final statics, evaluated once when the class is first loaded, so the host
     * AppHostInfo reports at that moment is built into every derived URL; later host changes are
     * not seen unless the fields are reassigned.
     */
    public static String COMMON_HOST = AppHostInfo.getHostStudyCenter();
    public static String HOST = COMMON_HOST + "/icenter/App/Speecher/Speecher";
    public static String PLAN_VIDEOS = HOST + "/getPlanVideoList";//获取任务所有视频
    public static String COURSE_VIDEOS = HOST + "/getCourseVideoList";//获取班级所有视频
    public static String VIDEO_SCORE_INFO = HOST + "/getVideoScoreDetails";//获取周周赞视频分数信息
    public static String VIDEO_SHARE_INFO = HOST + "/getVideoShareDetails";//获取视频分享信息

    public static String PLAN_TASKS_INFO = HOST + "/getPlanRecordVideoStatus";//获取所有任务 上传信息
    public static String SUBMINT_VIDEO_ADDR = HOST + "/submitRecordVideo";//提交生成视频地址
    public static String SUBMINT_VIDEO_ADDR_NEW = COMMON_HOST + "/icenter-go/Speecher/submit";//提交生成视频地址

    public static String ORATION_PROPndBG_ = HOST + "/getStuPropAndBackgroundList";//获取道具和背景
    public static String DELETE_VIDEO = HOST + "/deleteVideo";//删除视频
    public static String PLAN_RECORD_TOPIC = HOST + "/getPlanRecordTopic";//获取录播课视频主题
    public static String GIVE_THUMB = HOST + "/stuThumbup";//给视频点赞
    public static String INFORM_VIDEO = HOST + "/stuTipOff";//举报视频
    public static String TREASURE_INFO = HOST + "/getStuBoxDetails";//获取宝箱信息
    public static String OPEN_TREASURE = HOST + "/stuOpenBox";//领取宝箱
    @Deprecated
    public static String CERTIFICATE = HOST + "/getCertificate";//获取证书
    public static String AQIU_BEHAVIORINFO = HOST + "/getAqiuBehaviorInfo";//获取小阿旗行为
    public static String ADD_AQIU_BEHAVIOR = HOST + "/addAqiuBehavior";//添加小阿旗行为
    public static String GROWTH_ARCHIVE = HOST + "/getStuGrowUpArchives";//获取成长档案信息
    public static String SHARE_GROWTH_ARCHIVE = HOST + "/stuShareGrowUpArchives";//成长档案数据分享埋点
    public static String AI_CALLBACK = HOST + "/AICallBack";
    public static String AI_REJUDGE = HOST + "/AIRejudge";//视频生成 点击再判一次 埋点接口
    public static String VIDEO_LIKE_NUM = HOST + "/getStuThumbupNum";//获取点赞数量

    public static String RECORD_PROP = HOST + "/getStuPropAndBackgroundList";//获取道具和背景
    public static String VIDEO_DETAIL = HOST + "/videoDetails";//获取视频相关信息
    public static String ORATOR_PRELOAD = COMMON_HOST + "/icenter/App/Speecher/Speecher//preload";//预加载接口
    public static String ORATOR_PLAN_TASK_STATUS = HOST + "/speecherTaskStatus";//获取任务信息

    public static final String SHARE_MY_VIDEO_URL = "https://pages.example/live/fe-h5-page/speech-share/#/self";
    public static final String SHARE_OTHER_VIDEO_URL = "https://pages.example/live/fe-h5-page/speech-share/#/else";
    public static final String SAMPLE_VIDEO_URL = "https://static.example/videos/speechanimatevideo.mp4";

    public final static String ORATOR_RESOURCE_REMOTE = "https://static.example/Android/instantvideo/resource/assets/orator.zip";
    public final static String ORATOR_SO_REMOTE = "https://static.example/Android/instantvideo/so/OratorSo-3-11-0.zip";

    /**
     * Builds the share-page query string from whichever ids are non-empty, always in the order
     * stu_id, course_id, class_id, plan_id. For example, stuId 12 and courseId 34 with the others
     * empty give ?stu_id=12&course_id=34& and the trailing & is then dropped; with all four empty
     * the result is the empty string.
     */
    public static final String createShareParams(String stuId, String courseId, String planId, String classId) {
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        // Integer.valueOf makes each id numeric, so 007 is written as 7, and a non-numeric value
        // throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(stuId)){ builder.append("stu_id");builder.append("=");builder.append(Integer.valueOf(stuId));builder.append("&");}
        if (!TextUtils.isEmpty(courseId)){ builder.append("course_id");builder.append("=");builder.append(Integer.valueOf(courseId));builder.append("&");}
        if (!TextUtils.isEmpty(classId)){ builder.append("class_id");builder.append("=");builder.append(Integer.valueOf(classId));builder.append("&");}
        if (!TextUtils.isEmpty(planId)){ builder.append("plan_id");builder.append("=");builder.append(Integer.valueOf(planId));builder.append("&");}
        // drop the trailing "&", or the lone "?" when no parameter was added
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        } else {
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }
}
