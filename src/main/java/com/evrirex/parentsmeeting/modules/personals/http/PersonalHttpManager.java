/*
 * Builds and posts the personal-center requests: balance and account data, feedback with image
 * uploads, child-account binding and deletion, help and customer-service content, coupons, grade
 * lists, review status and the account-deletion flow. Each method creates a new HttpRequestParams,
 * adds only the fields its endpoint needs, and passes it with the caller's HttpCallBack to the
 * inherited sendPost, so results return only through that callback. The class holds no fields of
 * its own. Optional fields are added only when their source value is present. Most endpoints come
 * from PersonalsConfig, but getHighSchoolDialogInfo builds its URL from AppConfig.HTTP_HOST_MALL.
 */
package com.evrirex.parentsmeeting.modules.personals.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.modules.personals.config.PersonalsConfig;

import java.io.File;
import java.util.List;

/**
 * 个人设置 http
 */
public class PersonalHttpManager extends BaseHttpBusiness {


    public PersonalHttpManager(Context context) {
        super(context);
    }


    /**
     * The page is sent as a decimal string along with a fixed "ver" value set only here.
     */
    public void getBalanceList(int page, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("page", String.valueOf(page));
        requestParams.addBodyParam("ver", "180601");
        sendPost(PersonalsConfig.URL_MYBALANCE_LIST, requestParams, httpCallBack);
    }

    public void getMyAccount(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_MY_ACCOUNT, requestParams, httpCallBack);
    }

    /**
     * 意见反馈
     *
     * @param phone        手机号
     * @param pid          问题类型id
     * @param pname        问题类型名称
     * @param straceId     标签id
     * @param imgsBuff     图片路径
     * @param otherMark    其他说明
     * @param httpCallBack
     */
    public void feedback(final String phone, final int pid, final String pname,
                         final int straceId, List<String> imgsBuff, final String otherMark, final HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Each non-empty path becomes a file part named by its list index, so ["a.jpg", "",
        // "b.jpg"] uploads file0 and file2 with no file1. A null or empty list uploads nothing.
        if (imgsBuff != null && imgsBuff.size() > 0) {
            for (int i = 0; i < imgsBuff.size(); i++) {
                if (!TextUtils.isEmpty(imgsBuff.get(i))) {
                    File file = new File(imgsBuff.get(i));
                    requestParams.addFileParam("file" + i, file);
                }
            }
        }
        // The numeric ids are sent as strings, with aes fixed to "1" and source to "4". straceId
        // fills label_ids as a single value.
        requestParams.addBodyParam("phone", phone);
        requestParams.addBodyParam("type_id", pid + "");
        requestParams.addBodyParam("type_name", pname);
        requestParams.addBodyParam("aes", "1");
        requestParams.addBodyParam("label_ids", straceId + "");
        requestParams.addBodyParam("content", otherMark);
        requestParams.addBodyParam("source", "4");//提交反馈信息来源
        sendPost(PersonalsConfig.URL_USER_FEEDBACK, requestParams, httpCallBack);
    }

    /**
     * 删除孩子账号
     *
     * @param httpCallBack
     */
    public void deleteChildCount(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_USER_CHILD_COUNT_DELETE_NEW, requestParams, httpCallBack);
    }


    /**
     * 绑定或解绑孩子账号
     *
     * @param type
     * @param httpCallBack
     */
    public void bindChildCount(int type, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The type value is passed through as a decimal string without being checked here.
        requestParams.addBodyParam("type", type + "");
        sendPost(PersonalsConfig.URL_USER_CHILD_COUNT_BIND_NEW, requestParams, httpCallBack);
    }


    /**
     * 获取帮助中心内容
     *
     * @param httpCallBack
     */
    public void getHelpCenterData(String stuId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // stuId is omitted when null or empty, and the request then has no body fields.
        if (!TextUtils.isEmpty(stuId)) {
            requestParams.addBodyParam("stuId", stuId);
        }
        sendPost(PersonalsConfig.URL_HELP_CENTER, requestParams, httpCallBack);
    }

    /**
     * 读取客服通知
     *
     * @param httpCallBack
     */

    public void getHelpCenterNotifications(HttpCallBack httpCallBack) {

        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_KEFU_NOTIFICATION, requestParams, httpCallBack);
    }


    /**
     * 兑换课程
     *
     * @param httpCallBack
     */
    public void exChangeCourse(String liveId, String url, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The url argument is what gets sent, under the body key "code".
        requestParams.addBodyParam("code", url);
        sendPost(PersonalsConfig.URL_EXCHANGE_STATION, requestParams, httpCallBack);
    }


    /**
     * 现金券列表
     *
     * @param httpCallBack
     */
    public void cashCouponInfo(String studentId, String status, int curpage, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuId", studentId);
        requestParams.addBodyParam("status", status);
        requestParams.addBodyParam("curpage", curpage + "");
        // Page size is fixed at 10; callers only choose curpage, along with the student id and
        // status filter.
        requestParams.addBodyParam("perpage", 10 + "");
        sendPost(PersonalsConfig.URL_STU_CASH_COUPON, requestParams, httpCallBack);
    }

    public void getRecommendData(String id, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("userId", id);
        sendPost(PersonalsConfig.URL_RECOMMEND_CONFIG, requestParams, httpCallBack);
    }

    /**
     * 获取用户udc信息内容
     *
     * @param httpCallBack
     */
    public void getUdc(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_SERVICE_CONTROL, requestParams, httpCallBack);
    }

    /**
     * 获取 stunumber
     * 通过 审核状态
     *
     * @param httpCallBack
     */
    public void getStuNumberAndPassStatus(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();

        sendPost(PersonalsConfig.STUNUMBER_AND_PASS_SHOW_STATUS, requestParams, httpCallBack);
    }

    /**
     * 获取年级列表
     * 通过 modify_time
     *
     * @param httpCallBack
     */
    public void getGradeList(String modifyTime, boolean necessary, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // modify_time is sent only when necessary is true. Otherwise modifyTime is ignored and the
        // request has no body fields.
        if (necessary) {
            requestParams.addBodyParam("modify_time", modifyTime);
        }
        sendPost(PersonalsConfig.URL_GET_GET_GRADE_LIST, requestParams, httpCallBack);
    }

    /**
     * 获取客服url
     */
    public void getCustomServiceUrl(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_CUSTOM_SERVICE_GET_URL, requestParams, httpCallBack);
    }

    public void getNewTaskProgressInfo(int avatar, int nickname, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The two ints are forwarded as decimal strings under update_avatar and update_nickname,
        // so 1 and 0 send "1" and "0".
        requestParams.addBodyParam("update_avatar", avatar + "");
        requestParams.addBodyParam("update_nickname", nickname + "");
        sendPost(PersonalsConfig.URL_POST_MINE_NEW_TASK_PROGRESS_INFO, requestParams, httpCallBack);
    }


    /*APPs合集*/
    public void getAppMineCollections(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The device manufacturer string from DeviceUtils is the only field sent.
        requestParams.addBodyParam("manufacturer", DeviceUtils.getManufacturer());
        sendPost(PersonalsConfig.UEL_MINE_APP_BASE_API, requestParams, httpCallBack);
    }

    public void getOldLeadNewNot(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // userId is added only when a user is logged in and the user entity exists with a
        // non-empty student id. Otherwise the request goes out with no body fields.
        if (AppBll.getInstance().isAlreadyLogin()) {
            MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            if (myUserInfoEntity != null && !TextUtils.isEmpty(myUserInfoEntity.getStuId())) {
                requestParams.addBodyParam("userId", myUserInfoEntity.getStuId());
            }
        }
        sendPost(PersonalsConfig.URL_POST_MINE_APP_OLD_LEAD_NEW, requestParams, httpCallBack);
    }

    public void usersReviewStatus(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_USER_REVIEW_STATUS, requestParams, httpCallBack);
    }

    /**
     * 关于违法、非法讯息
     *
     * @param httpCallBack
     */
    public void getAboutIllegal(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_POST_ABOUT_ILLEGAL, requestParams, httpCallBack);
    }

    /**
     * 根据年级id获取对应高中，地区需要的数据
     *
     * @param gradeId
     * @param httpCallBack
     */
    public void getHighSchoolDialogInfo(String gradeId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // gradeId is optional, and the URL is built from the mall host constant plus a fixed path
        // instead of a PersonalsConfig entry.
        if (!TextUtils.isEmpty(gradeId)) {
            requestParams.addBodyParam("gradeId", gradeId);
        }
        sendPost(AppConfig.HTTP_HOST_MALL + "/app/home/sift/popup", requestParams, httpCallBack);
    }

    //获取注销账户开关
    public void getDeleteAccountSwitchStatus(HttpCallBack httpCallBack) {
        // This method and the other deletion getters (reasons, content, course statistics) each
        // post an empty body to their own endpoint.
        sendPost(PersonalsConfig.URL_GET_DELETE_ACCOUNT_SWITCH_STATUS, new HttpRequestParams(), httpCallBack);
    }

    //获取注销原因
    public void getDeleteAccountReason(HttpCallBack httpCallBack) {
        sendPost(PersonalsConfig.URL_GET_DELETE_ACCOUNT_REASON, new HttpRequestParams(), httpCallBack);
    }

    //注销原因详情
    public void getDeleteAccountContent(HttpCallBack httpCallBack) {
        sendPost(PersonalsConfig.URL_GET_DELETE_ACCOUNT_CONTENT, new HttpRequestParams(), httpCallBack);
    }

    //注销账户
    public void deleteAccount(int reasonId, String content, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // reasonId is sent in decimal form as reason_id, together with the free-text content.
        requestParams.addBodyParam("reason_id", String.valueOf(reasonId));
        requestParams.addBodyParam("content", content);
        sendPost(PersonalsConfig.URL_DELETE_ACCOUNT, requestParams, httpCallBack);
    }

    //注销账户课程统计
    public void getDeleteAccountCourseStatistics(HttpCallBack httpCallBack) {
        sendPost(PersonalsConfig.URL_GET_DELETE_ACCOUNT_COURSES_STATISTICS, new HttpRequestParams(), httpCallBack);
    }


}
