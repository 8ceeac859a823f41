/*
 * Keeps the analytics context of a creator profile screen, namely the entry source, the account id
 * and the follow state. It forwards each tracked click, show or page-view event to CreatorLog with
 * that context filled in. getInstance returns one instance per FragmentActivity, so every fragment
 * of the screen reports the same values. onCreate should run before any event method, because it
 * sets the account id and reads the entry source from the launching Intent. Until then, events
 * report "0" as the source and a null account id.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.CreatorLog;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowLog;

import org.json.JSONObject;

/**
 * <pre>
 * desc   : 小号主页
 * </pre>
 */
public class CreatorLogViewModel extends AndroidViewModel {
    /**
     * Changed only through setFollow. The page-view events send it as "1" or "0" through
     * isFollowed.
     */
    private boolean isFollow;

    /**
     * Starts as "0" and is replaced only by a non-empty profile_source found in the Intent JSON.
     */
    private String profile_entrance = "0";
    private String tal_account_id;

    public CreatorLogViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * ViewModelProviders scopes the instance to the activity, so repeated calls from the activity
     * or its fragments return the same object.
     */
    public static CreatorLogViewModel getInstance(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(CreatorLogViewModel.class);
    }

    /**
     * Parses the extra extrakey_jsonparam as a JSON object. For example, {"profile_source":"3"}
     * sets profile_entrance to "3", while a missing or empty key keeps the previous value.
     * Malformed JSON is sent to crash reporting with a toast and leaves the entrance unchanged.
     */
    public void onCreate(Activity activity, String creatorId) {
        Intent intent = activity.getIntent();
        // Assigned before any parsing, so the account id is kept even when the JSON extra is
        // absent or malformed.
        tal_account_id = creatorId;
        String jsonparam = intent.getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonparam)) {
            try {
                JSONObject obj = new JSONObject(jsonparam);
                String source = obj.optString("profile_source");
                if (!TextUtils.isEmpty(source)) {
                    profile_entrance = source;
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
                XesToastUtils.showToast("数据异常");
            }
        }
    }

    /**
     * Overrides the id set in onCreate for every later event.
     */
    public void setTal_account_id(String tal_account_id) {
        this.tal_account_id = tal_account_id;
    }

    public String getTal_account_id() {
        return tal_account_id;
    }

    public String getProfile_entrance() {
        return profile_entrance;
    }

    //点击分享
    public void click_04_09_001() {
        CreatorLog.click_04_09_001(profile_entrance, tal_account_id);
    }

    //点击订阅
    public void click_04_09_002() {
        CreatorLog.click_04_09_002(profile_entrance, tal_account_id);
    }

    //点击查看更多播过的课
    public void click_04_09_019() {
        CreatorLog.click_04_09_019(profile_entrance, tal_account_id);
    }

    //点击个人相册入口
    public void click_04_09_020() {
        CreatorLog.click_04_09_020(profile_entrance, tal_account_id);
    }
    
    //点击根据学生联报加载更多
    public void click_04_09_003(String scheme) {
        CreatorLog.click_04_09_003(profile_entrance, scheme, tal_account_id);
    }

    //点击根据学生联报推荐老师
    public void click_04_09_010(String teacherId) {
        CreatorLog.click_04_09_010(profile_entrance, teacherId, tal_account_id);
    }

    //点击查看学生评价
    public void click_04_09_011() {
        CreatorLog.click_04_09_011(profile_entrance, tal_account_id);
    }

    //点击查看老师证书
    public void click_04_09_012() {
        CreatorLog.click_04_09_012(profile_entrance, tal_account_id);
    }

    //点击查看老师视频介绍
    public void click_04_09_013() {
        CreatorLog.click_04_09_013(profile_entrance, tal_account_id);
    }

    //点击回看视频
    public void click_04_09_014() {
        CreatorLog.click_04_09_014(profile_entrance, tal_account_id);
    }

    //老师简介展示
    public void click_04_09_015() {
        CreatorLog.click_04_09_015(profile_entrance, tal_account_id);
    }

    //查看热门视频入口
    public void click_04_09_021(long creatorId) {
        CreatorLog.click_04_09_021(profile_entrance, tal_account_id, creatorId);
    }

    //分享主页时，点击确认分享
    public void click_04_09_022() {
        CreatorLog.click_04_09_022(profile_entrance, tal_account_id);
    }

    public void click_04_09_016() {
        CreatorLog.click_04_09_016(profile_entrance, tal_account_id);
    }

    //点击视频切片回放内容
    public void click_04_09_004(String courseId, String scheme, String order) {
        // This overload sends "0" as the content id. Like the four-argument version, it passes the
        // entrance but no account id.
        CreatorLog.click_04_09_004(courseId, scheme, order, profile_entrance, "0");
    }

    //点击视频切片回放内容
    public void click_04_09_004(String courseId, String scheme, String order, String content_id) {
        CreatorLog.click_04_09_004(courseId, scheme, order, profile_entrance, content_id);
    }

    /**
     * 弃用此方法，改用   //相册内容老师logo进入点击量
     */
    @Deprecated
    public void click_04_09_005() {
        CreatorLog.click_04_09_005(profile_entrance, tal_account_id);
    }

    //应用号主页点击老师视频
    public void click_04_09_006() {
        // Only the account id is sent, without the entry source.
        CreatorLog.click_04_09_006(tal_account_id);
    }

    /**
     * 应用号主页红色城市名称
     *
     * @param cityName 城市名称
     */
    public void click_04_09_007(String cityName) {
        // Pure pass-through: neither the entrance nor the account id is attached, as is also the
        // case for the 04_09_009 and 04_11 events below.
        CreatorLog.click_04_09_007(cityName);
    }

    /**
     * 人气被点赞数
     *
     * @param userId
     * @param content_id
     */
    public void click_04_09_009(String userId, String content_id) {
        CreatorLog.click_04_09_009(userId, content_id);
    }

    public void show_04_09_009(String userId) {
        CreatorLog.show_04_09_009(userId);
    }

    //点击查看热门课
    public void click_04_11_001(String type, String contentId, String scheme) {
        CreatorLog.click_04_11_001(type, contentId, scheme);
    }

    //回看视频点赞埋点
    public void click_04_11_002(String isLiked, String content_id, String author_id) {
        CreatorLog.click_04_11_002(isLiked, content_id, author_id);
    }

    //点击我要约课
    public void click_12_06_001() {
        CreatorLog.click_12_06_001(tal_account_id);
    }

    //应用号主页曝光start
    public void pv_04_09_start() {
        // The follow state is read from isFollowed at call time, so setFollow must run first for
        // the value to be current. pv_04_09_end follows the same rule.
        CreatorLog.pv_04_09_start(profile_entrance, tal_account_id, isFollowed());
    }

    //应用号主页曝光end
    public void pv_04_09_end() {
        CreatorLog.pv_04_09_end(profile_entrance, tal_account_id, isFollowed());
    }

    /**
     * 弃用此方法，改用   //应用号主页曝光
     */
    @Deprecated
    public void pv_04_10(String isFolloewed) {
        CreatorLog.pv_04_10(profile_entrance, tal_account_id, isFolloewed);
    }

    //应用号主页曝光
    public void pv_04_11(String isFolloewed) {
        // Unlike pv_04_09_start, the follow flag is supplied by the caller instead of being read
        // from the stored state.
        CreatorLog.pv_04_11(profile_entrance, tal_account_id, isFolloewed);
    }

    public void pv_04_12(String isFolloewed) {
        CreatorLog.pv_04_12(profile_entrance, tal_account_id, isFolloewed);
    }

    //曝光入参为scheme  应用号主页联报信息展现埋点
    public void show_04_09_003(String holder) {
        CreatorLog.show_04_09_003(profile_entrance, holder, tal_account_id);
    }

    //应用号主页推荐老师展现埋点
    public void show_04_09_010(String teacherId) {
        CreatorLog.show_04_09_010(profile_entrance, teacherId, tal_account_id);
    }

    //应用号主页相册内容展现埋点
    public void show_04_09_017() {
        CreatorLog.show_04_09_017(profile_entrance, tal_account_id);
    }

    //老师简介视频展现埋点
    public void show_04_09_013() {
        CreatorLog.show_04_09_013(profile_entrance, tal_account_id);
    }

    //点击分享卡 同意确认按钮展现埋点
    public void show_04_09_020() {
        CreatorLog.show_04_09_020(profile_entrance, tal_account_id);
    }

    //切片课展示
    public void show_04_09_004(String courseId, String order) {
        // Sends "0" as the content id. In the argument order CreatorLog expects, the account id
        // sits between the course id and the content id.
        CreatorLog.show_04_09_004(profile_entrance, courseId, tal_account_id, "0", order);
    }

    //切片课展示
    public void show_04_09_004(String courseId, String contentId, String order) {
        CreatorLog.show_04_09_004(profile_entrance, courseId, tal_account_id, contentId, order);
    }

    //资源库曝光
    public void show_12_06_001() {
        CreatorLog.show_12_06_001(tal_account_id);
    }

    /**
     * Static, so it can be called without an instance. It resolves the resource string through
     * FollowLog.
     */
    public static String getString(int resId) {
        return FollowLog.getString(resId);
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * Returns "1" or "0" rather than a boolean, because the log calls take the flag as a string.
     */
    public String isFollowed() {
        return isFollow ? "1" : "0";
    }
}
