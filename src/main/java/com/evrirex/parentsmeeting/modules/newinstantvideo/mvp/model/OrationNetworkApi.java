/*
 * Builds POST requests for the speech-video feature: most public methods pack their arguments into
 * an HttpRequestParams body under fixed field names and pass it, with a URL from OrationNetworkUrl
 * and the caller's callback, to the inherited sendPost. The class adds no fields of its own, so
 * each call is independent and calls may come in any order. Body values are strings, so numeric
 * arguments are converted first, and a null String argument is passed on as is unless a method
 * converts it. Turning the response into objects is left to the callback, for instance an
 * HttpCallback subclass.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;

import java.util.Map;

public final class OrationNetworkApi extends BaseHttpBusiness {

    /**
     * Returns a new instance on every call rather than a cached one; the Context goes straight to
     * the BaseHttpBusiness constructor.
     */
    public static OrationNetworkApi getInstance(Context context) {
        return new OrationNetworkApi(context);
    }

    public OrationNetworkApi(Context context) {
        super(context);
    }

    /**
     * 获取任务所有视频
     *
     * @param courseId
     * @param planId
     * @param curPage
     * @param stuId
     * @param httpCallBack
     */
    public void getPlanVideos(String courseId, String stuCourseId,String planId, int curPage, String stuId,
                              HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // String.valueOf on a String argument resolves to the Object overload, so a null planId is
        // sent as the text null rather than left out.
        params.addBodyParam("plan_id", String.valueOf(planId));
        params.addBodyParam("cur_page", String.valueOf(curPage));
        params.addBodyParam("stu_id", stuId);
        params.addBodyParam("course_id", courseId);
        // Unlike getCourseVideos, this request carries stu_course_id, and plan_id is sent even
        // when it is empty.
        params.addBodyParam("stu_course_id", stuCourseId);
        sendPost(OrationNetworkUrl.PLAN_VIDEOS, params, httpCallBack);
    }

    /**
     * 获取班级所有视频
     *
     * @param courseId
     * @param planId
     * @param curPage
     * @param stuId
     * @param httpCallBack
     */
    public void getCourseVideos(String courseId,String stuCourseId, String planId, int curPage, String stuId,
                                HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", courseId);
        // plan_id is left out entirely when planId is null or empty, giving a body of only
        // course_id, cur_page and stu_id.
        if (!TextUtils.isEmpty(planId))
            params.addBodyParam("plan_id", planId);
        // The page number is sent as given; no range check is made here, so zero or negative
        // values reach the server unchanged.
        params.addBodyParam("cur_page", String.valueOf(curPage));
        params.addBodyParam("stu_id", stuId);
        sendPost(OrationNetworkUrl.COURSE_VIDEOS, params, httpCallBack);
    }

    /**
     * 获取视频分数信息，包括判定分
     *
     * @param stuId
     * @param isMe
     * @param courseId
     * @param planId
     * @param httpCallBack
     */
    public void getVideoScoreInfo(String stuId, String isMe, String courseId, String planId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stu_id", stuId);
        // isMe is forwarded as a string; this method gives it no meaning.
        params.addBodyParam("is_me", isMe);
        params.addBodyParam("course_id", courseId);
        params.addBodyParam("plan_id", planId);
        sendPost(OrationNetworkUrl.VIDEO_SCORE_INFO, params, httpCallBack);
    }

    /**
     * 获取所有任务信息
     *
     * @param stuCourseId
     * @param stuId
     * @param httpCallBack
     */
    public void getPlanTasks(String stuCourseId, String courseId, String stuId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stu_course_id", stuCourseId);
        params.addBodyParam("course_id", courseId);
        params.addBodyParam("stu_id", stuId);
        // All three ids are sent as given; nothing here checks for null or empty values.
        sendPost(OrationNetworkUrl.PLAN_TASKS_INFO, params, httpCallBack);
    }

    /**
     * 提交视频地址
     *
     * @param httpCallBack
     */
    public void submitVideoAddr(boolean isNewRun, Map<String, String> map, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // Every map entry becomes a body field under its own key, so the caller chooses all field
        // names; an empty map sends no fields, and the order follows the map's iteration order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParam(entry.getKey(), entry.getValue());
        }
        String submintUrl = OrationNetworkUrl.SUBMINT_VIDEO_ADDR;
        // isNewRun changes only the endpoint, to a path built on COMMON_HOST instead of HOST; the
        // body is the same for both.
        if (isNewRun) {
            submintUrl = OrationNetworkUrl.SUBMINT_VIDEO_ADDR_NEW;
        }
        sendPost(submintUrl, params, httpCallBack);
    }

    /**
     * 新获取道具和背景
     *
     * @param httpCallBack
     */
    public void getPropNdBg(String course_id, String stu_course_id, String stu_id, String max_plan_num, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("max_plan_num", max_plan_num);
        params.addBodyParam("course_id", course_id);
        params.addBodyParam("stu_id", stu_id);
        params.addBodyParam("stu_course_id", stu_course_id);
        // RECORD_PROP holds the same path as OrationNetworkUrl.ORATION_PROPndBG_, which this class
        // does not use.
        sendPost(OrationNetworkUrl.RECORD_PROP, params, httpCallBack);
    }

    /**
     * 删除视频
     *
     * @param stuId
     * @param videoId
     * @param action
     * @param httpCallBack
     */
    public void deleteVideo(String stuId, String videoId, String action, String course_id, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stu_id", stuId);
        params.addBodyParam("plan_id", videoId);
        params.addBodyParam("course_id", course_id);
        sendPost(OrationNetworkUrl.DELETE_VIDEO, params, httpCallBack);
    }

    /**
     * 获取录播主题
     *
     * @param httpCallBack
     */
    public void getPlanTopic(String course_id, String taskId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", course_id);
        // taskId is already a String, so String.valueOf only matters for null, which becomes the
        // text null.
        params.addBodyParam("task_id", String.valueOf(taskId));
        sendPost(OrationNetworkUrl.PLAN_RECORD_TOPIC, params, httpCallBack);
    }

    /**
     * 给视频点赞
     *
     * @param stu_id
     * @param video_stu_id
     * @param video_id
     * @param httpCallBack
     */
    public void giveThumb(String stu_id, String video_stu_id, String video_id, String plan_id, String course_id, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // The caller's stu_id goes out as thumbup_stu_id and video_id as id; video_stu_id keeps
        // its own name.
        params.addBodyParam("thumbup_stu_id", stu_id);
        params.addBodyParam("video_stu_id", video_stu_id);
        params.addBodyParam("id", video_id);
        params.addBodyParam("plan_id", plan_id);
        params.addBodyParam("course_id", course_id);
        sendPost(OrationNetworkUrl.GIVE_THUMB, params, httpCallBack);
    }

    /**
     * 举报视频
     *
     * @param video_stu_id
     * @param video_id
     * @param troff_off
     * @param httpCallBack
     */
    public void informVideo(String video_stu_id, String plan_id, String video_id, String troff_off, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("id", video_id);
        // troff_off is sent under the tip_off_string key, and the video id again uses the generic
        // id key.
        params.addBodyParam("tip_off_string", troff_off);
        params.addBodyParam("video_stu_id", video_stu_id);
        params.addBodyParam("plan_id", plan_id);
        sendPost(OrationNetworkUrl.INFORM_VIDEO, params, httpCallBack);
    }

    /**
     * 获取宝箱信息
     *
     * @param course_id
     * @param stu_id
     * @param maxPlanNum
     * @param httpCallBack
     */
    public void getTreasureInfo(String course_id, String stu_id, int maxPlanNum, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", course_id);
        params.addBodyParam("stu_id", stu_id);
        // maxPlanNum is an int here but a String in openTreasure and getPropNdBg; all three end up
        // as the same text field max_plan_num.
        params.addBodyParam("max_plan_num", String.valueOf(maxPlanNum));
        sendPost(OrationNetworkUrl.TREASURE_INFO, params, httpCallBack);
    }

    /**
     * 领取单个宝箱或者领取一键奖励
     *
     * @param course_id
     * @param stu_course_id
     * @param stu_id
     * @param plan_num
     * @param box_level
     * @param maxPlanNum
     * @param httpCallBack
     */
    public void openTreasure(String course_id, String stu_course_id, String stu_id, String plan_num, String box_level, String maxPlanNum, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", course_id);
        params.addBodyParam("stu_course_id", stu_course_id);
        params.addBodyParam("stu_id", stu_id);
        // The same fields are sent whether one box or the one-tap reward is claimed, so the values
        // of plan_num and box_level are all that can tell the two apart.
        params.addBodyParam("plan_num", plan_num);
        params.addBodyParam("box_level", box_level);
        // maxPlanNum is already a String; String.valueOf only turns null into the text null.
        params.addBodyParam("max_plan_num", String.valueOf(maxPlanNum));
        sendPost(OrationNetworkUrl.OPEN_TREASURE, params, httpCallBack);
    }

    /**
     * 获取证书信息
     *
     * @param course_id
     * @param stu_id
     * @param grade_id
     * @param httpCallBack
     */
    @Deprecated
    public void getCertificateInfo(String course_id, String stu_id, String grade_id, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", course_id);
        params.addBodyParam("stu_id", stu_id);
        params.addBodyParam("grade_id", grade_id);
        // Marked deprecated together with the CERTIFICATE URL it posts to.
        sendPost(OrationNetworkUrl.CERTIFICATE, params, httpCallBack);
    }


    /**
     * 获取小阿旗行为
     * @param course_id
     * @param stu_course_id
     * @param stu_id
     * @param httpCallBack
     */
    public void getAqiuBehaviorInfo(String course_id,String stu_course_id,String stu_id,HttpCallBack httpCallBack){
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", course_id);
        params.addBodyParam("stu_id", stu_id);
        params.addBodyParam("stu_course_id", stu_course_id);
        // Sends the same three ids as getGrowthArchive, but to the behaviour-info endpoint.
        sendPost(OrationNetworkUrl.AQIU_BEHAVIORINFO, params, httpCallBack);
    }

    /**
     * 添加小阿旗行为
     * @param course_id
     * @param stu_course_id
     * @param stu_id
     * @param behavior_id
     * @param flag
     * @param httpCallBack
     */
    public void addAqiuBehavior(String course_id,String stu_course_id,
                                String stu_id,String behavior_id,
                                String flag,HttpCallBack httpCallBack){
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", course_id);
        params.addBodyParam("stu_course_id", stu_course_id);
        params.addBodyParam("stu_id", stu_id);
        params.addBodyParam("behavior_id", behavior_id);
        // flag and behavior_id are forwarded untouched; this class gives them no meaning.
        params.addBodyParam("flag", flag);
        sendPost(OrationNetworkUrl.ADD_AQIU_BEHAVIOR, params, httpCallBack);
    }

    /**
     * 获取成长档案信息
     * @param course_id
     * @param stu_course_id
     * @param stu_id
     * @param httpCallBack
     */
    public void getGrowthArchive(String course_id,String stu_course_id,String stu_id,HttpCallBack httpCallBack){
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("course_id", course_id);
        params.addBodyParam("stu_id", stu_id);
        params.addBodyParam("stu_course_id", stu_course_id);
        sendPost(OrationNetworkUrl.GROWTH_ARCHIVE, params, httpCallBack);
    }

    /**
     * 成长档案数据分享埋点
     * @param courseId
     * @param stuId
     * @param httpCallBack
     */
    public void shareGrowthArchive(String courseId,String stuId,HttpCallBack httpCallBack){

    }

    /**
     * 获取视频分享信息
     * @param course_id
     * @param plan_id
     * @param stu_id
     * @param httpCallBack
     */
    public void getVideoShareInfo(int reserved, int course_id, int plan_id, int stu_id, HttpCallBack httpCallBack){

    }



    /**
     * AI点击再判一次 埋点接口
     */
    public void submitAiRejudge(String plan_id, String stu_id, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Concatenating with an empty string gives the same text as the String itself, except that
        // null becomes the text null.
        requestParams.addBodyParam("plan_id", "" + plan_id);
        requestParams.addBodyParam("stu_id", "" + stu_id);
        sendPost(OrationNetworkUrl.AI_REJUDGE, requestParams, httpCallBack);
    }

    /**
     * Sends the same four fields as getVideoDetail, but to the like-count endpoint and with any
     * HttpCallBack.
     */
    public void getVideoLikeNum(String course_id, String plan_id, String video_id, String stu_id, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("course_id", course_id);
        requestParams.addBodyParam("plan_id", plan_id);
        // The video id goes out under the generic id key, as in giveThumb and informVideo.
        requestParams.addBodyParam("id", video_id);
        requestParams.addBodyParam("stu_id", stu_id);
        sendPost(OrationNetworkUrl.VIDEO_LIKE_NUM, requestParams, httpCallBack);
    }

    /**
     * Takes the raw HttpCallback of this package instead of HttpCallBack, so the response is
     * parsed into whatever type argument the caller's subclass declares; it can go to sendPost
     * because HttpCallback extends HttpCallBack.
     */
    public void getVideoDetail(String course_id, String plan_id, String vide_id, String stu_id, HttpCallback httpCallback) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("course_id", course_id);
        requestParams.addBodyParam("plan_id", plan_id);
        requestParams.addBodyParam("id", vide_id);
        requestParams.addBodyParam("stu_id", stu_id);
        sendPost(OrationNetworkUrl.VIDEO_DETAIL, requestParams, httpCallback);
    }

    /**
     * 预加载接口
     */
    public void getPreloadInfo(String course_id, String stu_id, String stu_course_id, HttpCallback httpCallback){
        // Posts to ORATOR_PRELOAD, which is built from COMMON_HOST with its own path rather than
        // from HOST; like getVideoDetail, it expects the raw HttpCallback.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("course_id", course_id);
        requestParams.addBodyParam("stu_id", stu_id);
        requestParams.addBodyParam("stu_course_id", stu_course_id);
        sendPost(OrationNetworkUrl.ORATOR_PRELOAD, requestParams, httpCallback);
    }

    /**
     * Parameters come in the order plan, student, course, student-course, task, which differs from
     * RecordInfoRepo.requestPlanData; the typed callback makes the response deserialize into
     * OrationPlanEntity.
     */
    public void getPlanData(String plan_id, String stu_id, String course_id, String stu_course_id, String task_id,
                            HttpCallback<OrationPlanEntity> planEntityHttpCallback) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("plan_id", plan_id);
        requestParams.addBodyParam("stu_id", stu_id);
        requestParams.addBodyParam("stu_course_id", stu_course_id);
        requestParams.addBodyParam("course_id", course_id);
        requestParams.addBodyParam("task_id", task_id);
        sendPost(OrationNetworkUrl.ORATOR_PLAN_TASK_STATUS, requestParams, planEntityHttpCallback);
    }
}
