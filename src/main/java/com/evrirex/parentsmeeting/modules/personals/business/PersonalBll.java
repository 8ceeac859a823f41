/*
 * Backs the personal-center screens. Most public methods send one request and turn the reply into
 * calls on an AbstractBusinessDataCallBack, toasts or EventBus events. App endpoints go through
 * PersonalHttpManager, and profile edits go through the account SDK from TalAccApiFactory. A
 * caller-supplied DataLoadEntity carries the loading state: methods post it as loading before the
 * request and later update it, either directly or by handing it to isEmpty. The area list is read
 * from local storage rather than requested. Saving an area chains into a grade-list request, which
 * delivers the final result.
 */
package com.evrirex.parentsmeeting.modules.personals.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.toast.entity.NewTaskSnackbarEntity;
import com.evrirex.common.util.LoadFileCallBack;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.frameutils.file.XesFilePathProvider;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.XSAsykTask;
import com.evrirex.parentsmeeting.modules.personals.activity.event.PersonalsEvent;
import com.evrirex.parentsmeeting.modules.personals.entity.AboutIllegalEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.CityEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.CouponEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.CustomServiceUrlEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountContentEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountCoursesStatisticEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountReasonEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountSwitchStatusEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.GradeInfo;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterNotificationsEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyBalanceEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyBalanceTotalEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyUdcEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.StuNumberAndPassShowStatusEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.UsersReviewStatusEntity;
import com.evrirex.parentsmeeting.modules.personals.http.PersonalHttpManager;
import com.evrirex.parentsmeeting.modules.personals.http.PersonalHttpResponseParser;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2Entity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance owns one HTTP manager and one response parser, built from the context given at
 * construction. Every reply handler reaches them through the enclosing instance.
 */
public class PersonalBll extends BaseBll {
    /**
     * Sends each app-endpoint request in this class. The guarded methods near the end return
     * silently when this is null.
     */
    private PersonalHttpManager personalHttpManager;
    /**
     * Turns ResponseEntity replies into entities for balance, help center, coupons, cities,
     * progress, UDC and show-status data.
     */
    private PersonalHttpResponseParser mPersonalHttpResponseParser;

    /**
     * The context goes both to BaseBll and to the HTTP manager. The file loaders below also read
     * mContext.
     */
    public PersonalBll(Context context1) {
        super(context1);
        personalHttpManager = new PersonalHttpManager(context1);
        mPersonalHttpResponseParser = new PersonalHttpResponseParser();
    }

    /**
     * @param curpage
     * @Description 余额明细
     */
    public void getMyBalanceList(final DataLoadEntity mDataLoadEntityMain, final int curpage, final AbstractBusinessDataCallBack callBack) {
        // A null entity is allowed here. No loading events are posted, but callBack still receives
        // the result.
        if (mDataLoadEntityMain != null) {
            postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        }
        HttpCallBack httpCallBack = new HttpCallBack(mDataLoadEntityMain) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The parsed list is edited in place below, so header rows become part of what
                // callBack receives.
                MyBalanceTotalEntity myBalanceTotalEntity = mPersonalHttpResponseParser.myBalanceParser(responseEntity);
                if (curpage == 1) {//增加列表第一条内容
                    // Page 1 gets marker rows ahead of the server rows: type 1 at index 0, then
                    // type 2 at index 1 when the prepaid balance rounds to nonzero. Later pages
                    // pass through unchanged, so the markers appear only once.
                    MyBalanceEntity myBalanceEntityItem1 = new MyBalanceEntity();
                    myBalanceEntityItem1.setItemType(1);
                    myBalanceTotalEntity.getMyBalanceEntityList().add(0, myBalanceEntityItem1);
                    //如果预付费余额不为零，显示预付费二级页入口
                    if (isNeedShowPrePaidCardBalance(myBalanceTotalEntity.getMyPrepaidCardBalance())) {
                        MyBalanceEntity myBalanceEntityItem2 = new MyBalanceEntity();
                        myBalanceEntityItem2.setItemType(2);
                        myBalanceTotalEntity.getMyBalanceEntityList().add(1, myBalanceEntityItem2);
                    }
                    callBack.onDataSucess(myBalanceTotalEntity);
                } else {
                    callBack.onDataSucess(myBalanceTotalEntity);
                }

                if (mDataLoadEntityMain != null) {
                    // On page 1, a list of exactly one entry is reported as empty, because it
                    // means only the type-1 header row was inserted.
                    if (curpage == 1 && myBalanceTotalEntity.getMyBalanceEntityList().size() == 1)
                        postDataLoadEvent(mDataLoadEntityMain.dataIsEmpty());
                    else
                        postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A network failure reports code 1 with a fixed toast. A server error reports code
                // 0 and toasts the server's own message. The getCashCoponInfo pager uses the same
                // codes.
                XesToastUtils.showToast("出了点意外，请稍后重试");
                callBack.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        };
        // curpage is sent as given, so page 1 is the page that receives the marker rows above.
        personalHttpManager.getBalanceList(curpage, httpCallBack);
    }

    /**
     * 修改nickName,realName,enName
     */
    public void editUserInfo(String nickName, final String type, final DataLoadEntity dataLoadEntity) {
        UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        // This method posts the loading event straight to EventBus instead of calling
        // postDataLoadEvent. dataLoadEntity must be non-null, because beginLoading is called on it
        // unguarded.
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
        TalAccReq.EditUserInfoReq param = new TalAccReq.EditUserInfoReq();
        // Exactly one profile field is filled per request, chosen by type. The nickname branch
        // also sets version 2. Any other type ends the loading state through isEmpty and shows a
        // toast. It then returns without a request, because this method has no data callback to
        // report to.
        if ("nickName".endsWith(type)) {
            param.nickname = nickName;
            param.version = 2;
        } else if ("realName".equals(type)) {
            param.realname = nickName;
        } else if ("englishName".equals(type)) {
            param.en_name = nickName;
        } else {
            isEmpty(new Object(), dataLoadEntity);
            XesToastUtils.showToast("未知昵称类型");
            return;
        }
        // The account SDK is initialised before every getTalAccRequestApi call in this class.
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().editUserInfo(param,
                new TalAccApiCallBack<TalAccResp.StringResp>() {
                    @Override
                    public void onSuccess(TalAccResp.StringResp data) {
                        // isEmpty receives a fresh non-null object, so the data it checks is never
                        // null. The caller learns the result only from the toast and the success
                        // event, because no data callback exists here.
                        isEmpty(new Object(), dataLoadEntity);
                        if (!"nickName".endsWith(type)) { // 部分流程非修改昵称，需要toast提示。
                            showSuccessToast(data);
                        }
                        // Subscribers to this event learn that the profile changed. The same event
                        // follows a passport edit.
                        EventBus.getDefault().post(new PersonalsEvent.OnEditUserInfoSuccessEvent());
                    }

                    @Override
                    public void onError(TalAccErrorMsg talAccErrorMsg) {
                        showFailedToast(talAccErrorMsg);
                        isEmpty(new Object(), dataLoadEntity);
                    }
                }
        );
    }

    /**
     * 修改通行证号
     *
     * @param passportStr
     * @param dataLoadEntity
     */
    public void editPassPort(final String passportStr, final DataLoadEntity dataLoadEntity) {
        // Only talName is set on the request, so the other profile fields are left out of this
        // edit.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        TalAccReq.EditUserInfoReq param = new TalAccReq.EditUserInfoReq();
        param.talName = passportStr; // 这里应该给 talname
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().editUserInfo(param,
                new TalAccApiCallBack<TalAccResp.StringResp>() {
                    @Override
                    public void onSuccess(TalAccResp.StringResp data) {
                        // Success shows the server's result text, or the fallback from
                        // showSuccessToast. Failure shows the error message or its fallback.
                        isEmpty(new Object(), dataLoadEntity);
                        showSuccessToast(data);
                        EventBus.getDefault().post(new PersonalsEvent.OnEditUserInfoSuccessEvent());
                    }

                    @Override
                    public void onError(TalAccErrorMsg talAccErrorMsg) {
                        isEmpty(new Object(), dataLoadEntity);
                        showFailedToast(talAccErrorMsg);
                    }
                }
        );
    }

    /**
     * 提交反馈
     *  @param title              反馈标题
     * @param feeType            反馈类型
     * @param phone              手机号
     * @param feedSource         反馈来源
     * @param img64List 图片集合
     * @param courseInfo         课程信息
     * @param feedBackCallBack
     */
    public void feedBack(String title, final int feeType, String phone, int feedSource, List<String> img64List, String courseInfo,final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack feedBackCallBack) {
        // dataLoadEntity must be non-null, because beginLoading runs on it before any request.
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
        // The image list and course info go to the HTTP manager as given, and this method does no
        // checks on them.
        personalHttpManager.feedback(title, feeType, phone, feedSource, img64List, courseInfo, new HttpCallBack(dataLoadEntity) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // Success, failure and error all post webDataSuccess for the loading state. Only
                // success calls feedBackCallBack, so a caller waiting on it gets no failure call.
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                XesToastUtils.showToast("我们已收到你的反馈");
                feedBackCallBack.onDataSucess("");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }


        });
    }


    /**
     * 修改年级
     *
     * @param gradeId        要修改的年级ID
     * @param entity         加载动画显示逻辑
     * @param callBack       修改成功回调
     */
    public void editUserGrade(String gradeId, final DataLoadEntity entity, final AbstractBusinessDataCallBack callBack) {
        // gradeId is sent as school_year. The grade list itself is refreshed separately by
        // getGradeList or getPersonGradeList.
        postDataLoadEvent(entity.beginLoading());
        TalAccReq.EditUserInfoReq param = new TalAccReq.EditUserInfoReq();
        param.school_year = gradeId;
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().editUserInfo(param,
                new TalAccApiCallBack<TalAccResp.StringResp>() {
                    @Override
                    public void onSuccess(TalAccResp.StringResp data) {
                        isEmpty(new Object(), entity);
                        // callBack fires before the toast and the grade event. A failure gives a
                        // toast only, with no onDataFail.
                        callBack.onDataSucess();
                        showSuccessToast(data);
                        EventBus.getDefault().post(new PersonalsEvent.OnEditUserGradeSuccessEvent());
                    }

                    @Override
                    public void onError(TalAccErrorMsg talAccErrorMsg) {
                        isEmpty(new Object(), entity);
                        showFailedToast(talAccErrorMsg);
                    }
                }
        );
    }

    /**
     * 修改性别
     *
     * @param sex            性别
     * @param dataLoadEntity 加载动画显示逻辑
     * @param callBack       修改成功回调
     */
    public void editUserSex(int sex, DataLoadEntity dataLoadEntity, AbstractBusinessDataCallBack callBack) {
        // sex is sent as its decimal string; for example, 1 becomes "1".
        postDataLoadEvent(dataLoadEntity.beginLoading());
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.EditUserInfoReq param = new TalAccReq.EditUserInfoReq();
        param.sex = sex + "";
        TalAccApiFactory.getTalAccRequestApi().editUserInfo(param,
                new TalAccApiCallBack<TalAccResp.StringResp>() {
                    @Override
                    public void onSuccess(TalAccResp.StringResp data) {
                        isEmpty(new Object(), dataLoadEntity);
                        // Failure here also reports through a toast alone, and callBack is not
                        // called.
                        callBack.onDataSucess();
                        showSuccessToast(data);
                        // This posts the same grade-success event as editUserGrade, so subscribers
                        // to that event also see sex changes.
                        EventBus.getDefault().post(new PersonalsEvent.OnEditUserGradeSuccessEvent());
                    }

                    @Override
                    public void onError(TalAccErrorMsg talAccErrorMsg) {
                        isEmpty(new Object(), dataLoadEntity);
                        showFailedToast(talAccErrorMsg);
                    }
                }
        );
    }

    /**
     * 修改成功toast提示
     *
     * @param data
     * @param defaultTips // 默认提示
     */
    protected void showSuccessToast(TalAccResp.StringResp data, String... defaultTips) {
        // The toast text is chosen in order: the server's non-empty result, then a non-empty first
        // default, then "修改成功". For example, showSuccessToast(null, "") skips the empty default
        // and shows "修改成功".
        if (data != null && !TextUtils.isEmpty(data.result)) {
            XesToastUtils.showToast(data.result);
        } else {
            XesToastUtils.showToast((defaultTips != null && defaultTips.length > 0 && !TextUtils.isEmpty(defaultTips[0]))
                    ? defaultTips[0] : "修改成功");
        }
    }

    /**
     * 修改失败toast提示
     *
     * @param talAccErrorMsg
     * @param defaultTips
     */
    protected void showFailedToast(TalAccErrorMsg talAccErrorMsg, String... defaultTips) {
        // The same precedence as showSuccessToast applies here: the SDK's non-empty message, then
        // a non-empty first default, then "修改失败". Later defaults are ignored.
        if (talAccErrorMsg != null && !TextUtils.isEmpty(talAccErrorMsg.getMsg())) {
            XesToastUtils.showToast(talAccErrorMsg.getMsg());
        } else {
            XesToastUtils.showToast((defaultTips != null && defaultTips.length > 0 && !TextUtils.isEmpty(defaultTips[0]))
                    ? defaultTips[0] : "修改失败");
        }
    }

    /**
     * 获取帮助中心数据
     *
     * @param callBack api数据回调
     * @param entity   加载动画显示逻辑
     */
    public void getHelpCenterData(final AbstractBusinessDataCallBack callBack, final DataLoadEntity entity) {
        // The student id is read when the call is made, so it reflects the user logged in at that
        // moment.
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        personalHttpManager.getHelpCenterData(stuId,
                new HttpCallBack(entity) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        final HelpCenterEntity helpCenterEntity = mPersonalHttpResponseParser.parseHelpCenter(responseEntity);
                        // callBack fires only when isEmpty returns false for the parsed entity.
                        // Otherwise the caller receives nothing.
                        if (!isEmpty(helpCenterEntity, mDataLoadEntity)) {
                            callBack.onDataSucess(helpCenterEntity);
                        }
                    }
                });
    }

    /**
     * 获取帮助中心通知
     *
     * @param callBack api数据回调
     */
    public void getHelpCenterNotifications(final AbstractBusinessDataCallBack callBack) {
        personalHttpManager.getHelpCenterNotifications(
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // A null callback, reply or JSON object each end the handler quietly, with
                        // no failure reported.
                        if (callBack == null) {
                            return;
                        }
                        if (responseEntity == null) {
                            return;
                        }

                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        if (jsonObject == null) {
                            return;
                        }
                        HelpCenterNotificationsEntity entity = new HelpCenterNotificationsEntity();
                        // org.json opt getters give 0 and "" for missing keys. A reply without
                        // these keys therefore still yields an entity, with display 0 and an empty
                        // notification.
                        entity.setDisplay(jsonObject.optInt("display"));
                        entity.setNotification(jsonObject.optString("notification"));
                        callBack.onDataSucess(entity);
                    }
                }
        );

    }

    /**
     * 保存地区
     *
     * @param cityId   城市ID
     * @param province 省
     * @param city     市
     * @param entity   加载动画显示逻辑
     * @param callBack 地区保存成功回调
     */
    public void saveArea(String cityId, String province, String city, final DataLoadEntity entity, final AbstractBusinessDataCallBack callBack) {
        // entity must be non-null. The loading state begun here is ended by getGradeList, or by
        // onError below.
        postDataLoadEvent(entity.beginLoading());
        UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.EditUserInfoReq editUserInfoReq = new TalAccReq.EditUserInfoReq();
        // Only province and city go into the request.
        editUserInfoReq.province = province;
        editUserInfoReq.city = city;
        TalAccApiFactory.getTalAccRequestApi().editUserInfo(editUserInfoReq,
                new TalAccApiCallBack<TalAccResp.StringResp>() {
                    @Override
                    public void onSuccess(TalAccResp.StringResp data) {
                        // Success chains into a grade-list request with the server's modify_time
                        // as a string, passing the same callback, reply and entity. The final
                        // success call and success toast therefore come from getGradeList after
                        // the grades are saved.
                        getGradeList(data.modify_time + "", callBack, data, entity); // 补发年级接口。
                    }

                    @Override
                    public void onError(TalAccErrorMsg talAccErrorMsg) {
                        // A failure reports code 0 with the SDK message, or "编辑地区信息失败" if that is
                        // empty. It then shows a toast and settles the loading state.
                        callBack.onDataFail(0, !TextUtils.isEmpty(talAccErrorMsg.getMsg()) ? talAccErrorMsg.getMsg() : "编辑地区信息失败");
                        showFailedToast(talAccErrorMsg);
                        isEmpty(new Object(), entity);
                    }
                }
        );
    }

    /**
     * 上传头像图片
     *
     * @param filePath       图片本地地址
     * @param dataLoadEntity 加载动画样式
     * @param callBack       上传结果回调
     */
    public void uploadThunmbnail(String filePath, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        // dataLoadEntity must be non-null. The file at filePath is handed to the SDK, and this
        // method does not check it.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.UploadAvatar uploadAvatar = new TalAccReq.UploadAvatar();
        // The upload request is marked as version 2, matching the version the nickname edit sends.
        uploadAvatar.version = 2;
        uploadAvatar.filePath = filePath;
        TalAccApiFactory.getTalAccRequestApi().uploadAvatar(uploadAvatar,
                new TalAccApiCallBack<TalAccResp.UploadAvatarResp>() {
                    @Override
                    public void onSuccess(TalAccResp.UploadAvatarResp data) {
                        isEmpty(new Object(), dataLoadEntity);
                        // Success passes only the returned avatar URL string to callBack. No event
                        // or toast follows.
                        callBack.onDataSucess(data.avatar_url);
                    }

                    @Override
                    public void onError(TalAccErrorMsg talAccErrorMsg) {
                        isEmpty(new Object(), dataLoadEntity);
                        // Failure reports code 0 with the SDK message, or "头像上传失败" when that
                        // message is empty.
                        callBack.onDataFail(0, !TextUtils.isEmpty(talAccErrorMsg.getMsg()) ? talAccErrorMsg.getMsg() : "头像上传失败");
                    }
                });
    }

    /**
     * 获取现金券信息
     *
     * @param pageIndex      页数
     * @param type           现金券类型
     * @param loadType       加载类型
     * @param dataLoadEntity 加载动画显示逻辑
     * @param callBack       获取数据成功回调
     */
    public void getCashCoponInfo(String type, int pageIndex, int loadType, final PageDataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        // This pager drives its loading state through PageDataLoadManager rather than
        // postDataLoadEvent. A null entity skips that step.
        if (dataLoadEntity != null) {
            PageDataLoadManager.newInstance().loadDataStyle(dataLoadEntity.beginLoading());
        }
        final int finalPageIndex;
        // 加载类型为2时，请求页数加1。
        if (loadType == 2) {
            finalPageIndex = pageIndex + 1;
        } else {
            finalPageIndex = pageIndex;
        }

        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        personalHttpManager.cashCouponInfo(stuId, type, finalPageIndex,
                new HttpCallBack(dataLoadEntity) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        ArrayList<CouponEntity> list = new ArrayList<CouponEntity>();
                        //解析请求到的信息，返回页面总数
                        final int pageCount = mPersonalHttpResponseParser.parseCashCoupon(responseEntity, list);
                        if (!isEmpty(list, dataLoadEntity)) {
                            // Data reaches callBack only when isEmpty returns false for the list.
                            callBack.onDataSucess(list, loadType, pageCount);
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        callBack.onDataFail(1, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        callBack.onDataFail(0, responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * 个人页学生学号和通行证展示状态获取
     *
     * @param callBack 获取数据成功回调
     */
    public void getStuNumberAndPassCardShowStatus(final AbstractBusinessDataCallBack callBack) {
        // The no-argument callback overrides only success and server error. A network failure
        // reaches only the default HttpCallBack handling.
        personalHttpManager.getStuNumberAndPassStatus(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                StuNumberAndPassShowStatusEntity entity = mPersonalHttpResponseParser.parseStuNumberAndPassShowStatus(responseEntity);
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (responseEntity != null) {
                    // The server's own status code is forwarded as the failure code. A null reply
                    // gives no callback.
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 只请求第一页，回调解析结果，不返回列表
     *
     * @param callBack
     */
    public void getCashCoponInfo(final AbstractBusinessDataCallBack callBack) {
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        // Only page 1 of coupon type "1" is requested, and no loading entity is used.
        personalHttpManager.cashCouponInfo(stuId, "1", 1,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        ArrayList<CouponEntity> list = new ArrayList<CouponEntity>();
                        // 第一页
                        final int size = mPersonalHttpResponseParser.parseCashCoupon(responseEntity, list);
                        // Only the parser's return value is forwarded, and the list is discarded.
                        // The paged overload treats that value as the page count.
                        callBack.onDataSucess(size);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // Failure and error here defer to HttpCallBack, and callBack is not
                        // called.
                        super.onPmFailure(error, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                    }
                });
    }

    /**
     * 获取用户Udc信息
     */
    public void getUdc(final AbstractBusinessDataCallBack dataCallBack) {
        // Only success reaches dataCallBack; the failure and error overrides only defer to the
        // superclass.
        personalHttpManager.getUdc(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MyUdcEntity udcEntity = mPersonalHttpResponseParser.parserUdc(responseEntity);
                dataCallBack.onDataSucess(udcEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * This class never assigns this static field, so it holds the int default of 0. It is passed
     * as the second argument of the city-list success call.
     */
    public static int dataType_success;

    /**
     * 获取地区列表
     */
    public void getDefaultCityList(final DataLoadEntity mDataLoadEntityMain, final AbstractBusinessDataCallBack callBack) {
        // The area list is loaded in the task's stages instead of through a request.
        // mDataLoadEntityMain must be non-null, because both stages call it unguarded.
        new XSAsykTask() {
            // These fields carry the result from doInBack to postTask.
            List<CityEntity> cityEntityList;
            boolean success;

            @Override
            public void preTask() {
                // Loading begins here, before doInBack reads any file.
                postDataLoadEvent(mDataLoadEntityMain.beginLoading());
            }

            @Override
            public void postTask() {
                // webDataSuccess is posted whatever the outcome. The callback then tells success
                // from failure, and a null callBack is allowed.
                postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                if (callBack != null) {
                    if (success) {
                        callBack.onDataSucess(cityEntityList, dataType_success);
                    } else {
                        callBack.onDataFail(0, "地区数据获取失败");
                    }
                }
            }

            @Override
            public void doInBack() {
                // success is set only when the text is non-empty and parses to a non-empty list.
                // For example, a null or empty read, or an empty parsed list, reports "地区数据获取失败".
                final String dataStr = getAreaText();
                if (!TextUtils.isEmpty(dataStr)) {
                    cityEntityList = mPersonalHttpResponseParser.getCityLst(dataStr);
                    if (cityEntityList != null && cityEntityList.size() > 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
            }
        }.execute(true);
    }

    /**
     * 读取本地地区文件
     */
    private String getAreaText() {
        // A downloaded copy is preferred. When it is missing or empty, the bundled asset is read
        // and a download is started for later calls.
        String filePath = XesFilePathProvider.getModulePath("xuesersi/download") + "area_data.json";
        String string;
        if (isFileExists(filePath)) {
            string = getStringFromFile(filePath);
        } else {
            string = getStringFromAssets("area_data.json");
            // The download runs alongside this read and is not awaited, so this call still returns
            // the asset text.
            loadServerAreaFile();
        }
        return string;
    }

    /**
     * 从服务器加载File
     */
    private void loadServerAreaFile() {
        // The concatenation gives "area_data.json". Nothing is downloaded when AppBll has no entry
        // for that name.
        DownLoadFileInfo downLoadFileInfo = AppBll.getInstance().getDownLoadFileByFileName("area_data" +
                ".json");
        if (downLoadFileInfo != null) {
            // Every progress callback is empty: the downloaded file is only picked up by a later
            // getAreaText call that finds it on disk.
            LoadFileUtils.loadFileFromServer(mContext, downLoadFileInfo, new LoadFileCallBack() {
                @Override
                public void start() {

                }

                @Override
                public void progress(float progress, int max) {

                }

                @Override
                public void success() {

                }

                @Override
                public void fail(int code, String msg) {

                }
            });
        }
    }


    /**
     * A file counts only if it exists, is not a directory and has at least one byte. For example,
     * a zero-length download makes getAreaText fall back to the asset.
     */
    private  boolean isFileExists(String fileName) {
        File file = new File(fileName);
        return file.exists() && file.length() > 0 && !file.isDirectory();
    }

    /**
     * This returns null when the asset cannot be opened or read, and "" for an empty asset.
     */
    private String getStringFromAssets(String fileName) {
        String Result = "";
        try {
            InputStreamReader inputReader;
            try {
                inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Lines are joined without their line breaks, which keeps JSON content intact. Both
            // readers are closed on every path once the asset is open.
            try (BufferedReader bufReader = new BufferedReader(inputReader)) {
                String line;
                while ((line = bufReader.readLine()) != null)
                    Result += line;
            } finally {
                inputReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Result;
    }


    /**
     * This returns null on any open or read error. Its content handling is the same as
     * getStringFromAssets, with line breaks dropped.
     */
    private String getStringFromFile(String filePath) {
        String Result = "";
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(new FileInputStream(filePath));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both readers are closed through CloseUtils even when opening failed and one of them
            // is still null.
            CloseUtils.closeIO(bufReader, inputReader);
        }
        return Result;
    }

    /**
     * 获取年级列表
     */
    public void getGradeList(String lastMospTime, final AbstractBusinessDataCallBack callBack, final TalAccResp.StringResp data, final DataLoadEntity entity) {
        // lastMospTime is passed on together with the flag true. getPersonGradeList calls the same
        // endpoint with an empty string and false.
        personalHttpManager.getGradeList(lastMospTime, true, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                GradeInfo gradeInfo = null;
                try {
                    // Only JsonParseException is caught here. It reports the area failure, and
                    // gradeInfo stays null so the success block is skipped. Other exceptions leave
                    // onPmSuccess.
                    gradeInfo = new Gson().fromJson(responseEntity.getJsonObject().toString(), GradeInfo.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    callBack.onDataFail(0, "编辑地区信息失败");
                    XesToastUtils.showToast(e.getMessage());
                    isEmpty(new Object(), entity);
                }
                if (null != gradeInfo) {
                    // The grade list is saved to UserBll before callBack runs, so the callback can
                    // read the saved list. The callback receives only selectedGrade.
                    UserBll.getInstance().saveGradeList(gradeInfo.gradeList);
                    isEmpty(new Object(), entity);
                    callBack.onDataSucess(gradeInfo.selectedGrade);
                    // data is the reply from the area edit, so the toast shows the area edit's
                    // result text.
                    showSuccessToast(data);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // A server error and a transport failure both report the area-edit message with
                // code 0. Each toasts its own error text and settles the loading state.
                callBack.onDataFail(0, "编辑地区信息失败");
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                isEmpty(new Object(), entity);
            }

            @Override
            public void onFailure(String s, Exception e, String errorMsg) {
                callBack.onDataFail(0, "编辑地区信息失败");
                XesToastUtils.showToast(errorMsg);
                isEmpty(new Object(), entity);
            }
        });
    }

    /**
     * A null entity is allowed, and then no loading event is posted.
     */
    public void getCustomServiceUrl(final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        personalHttpManager.getCustomServiceUrl(new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CustomServiceUrlEntity customServiceUrlEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), CustomServiceUrlEntity.class);
                // The parsed entity reaches callBack only when the single-argument isEmpty returns
                // false.
                if (!isEmpty(customServiceUrlEntity)) {
                    callBack.onDataSucess(customServiceUrlEntity);
                }
            }
        });
    }

    public void getNewTaskProgressoInfo(int followLightAppId, int tastType, final AbstractBusinessDataCallBack callBack) {
        // Every failure path below reports code -1 with an empty message. That includes a null
        // parse, so callers cannot tell these failures apart.
        personalHttpManager.getNewTaskProgressInfo(followLightAppId, tastType, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                NewTaskSnackbarEntity snackbarEntity = mPersonalHttpResponseParser.parseProgressEntity(responseEntity);

                if (snackbarEntity != null)
                    callBack.onDataSucess(snackbarEntity);
                else
                    callBack.onDataFail(-1, "");

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(-1, "");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, "");
            }
        });
    }

    public void getAppMineCollections(final AbstractBusinessDataCallBack dataCallBack) {
        // The reply JSON is converted directly into MineV2Entity, without the response parser.
        personalHttpManager.getAppMineCollections(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MineV2Entity mineV2Entity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(),
                        MineV2Entity.class);
                dataCallBack.onDataSucess(mineV2Entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // A server error forwards its own status code and message. A null reply gives no
                // callback.
                super.onPmError(responseEntity);
                if (responseEntity != null) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * The balance counts as nonzero after rounding to two decimals half-up. For example, "0.004"
     * rounds to 0.00 and gives false, while "0.005" rounds to 0.01 and gives true. Empty or null
     * gives false. A non-numeric string makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private boolean isNeedShowPrePaidCardBalance(String prePaidCardBalance) {
        if (TextUtils.isEmpty(prePaidCardBalance)) {
            return false;
        }
        BigDecimal preBigDecimalZero = new BigDecimal(prePaidCardBalance);
        BigDecimal targetBigDecimalZero = new BigDecimal("0.00");
        // compareTo ignores scale, so "0", "0.0" and "0.00" all compare equal to zero.
        if (preBigDecimalZero.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(targetBigDecimalZero) != 0) {
            return true;
        }
        return false;
    }


    /**
     * 请求用户审核状态
     *
     * @param dataCallBack
     */
    public void usersReviewStatus(final AbstractBusinessDataCallBack dataCallBack) {
        // Only a non-null reply that converts to a non-null entity reaches dataCallBack. Every
        // other outcome ends silently.
        personalHttpManager.usersReviewStatus(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity == null)
                    return;

                UsersReviewStatusEntity usersReviewStatusEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(),
                        UsersReviewStatusEntity.class);

                if (usersReviewStatusEntity == null)
                    return;

                dataCallBack.onDataSucess(usersReviewStatusEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * 关于违法舆论
     *
     * @param dataCallBack
     */
    public void getAboutIllegal(final AbstractBusinessDataCallBack dataCallBack) {
        personalHttpManager.getAboutIllegal(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A missing JSON object or missing "list" array reports code -1 with an empty
                // message.
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                if (jsonObject == null) {
                    dataCallBack.onDataFail(-1, "");
                    return;
                }
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray == null){
                    dataCallBack.onDataFail(-1, "");
                    return;
                }
                // The raw array is written to ShareDataManager under this key before conversion,
                // so the stored copy matches the server reply even if conversion yields nothing.
                ShareDataManager.getInstance().put("sp_about_illegal_20211118", jsonArray.toString(), 2);
                List<AboutIllegalEntity> aboutIllegalEntityList = JsonUtil.jsonToList(jsonArray.toString(), AboutIllegalEntity.class);
                dataCallBack.onDataSucess(aboutIllegalEntityList);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // A server error forwards the reply's status code and message, while a transport
                // failure reports code -1.
                dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * @Description 获取年级信息请求接口
     */
    public void getPersonGradeList(String lastMospTime, final DataLoadEntity entity, final AbstractBusinessDataCallBack callBack) {
        // A null entity skips every loading event in this method.
        if (entity != null) {
            postDataLoadEvent(entity.beginLoading());
        }
        // An empty timestamp and false are sent here, and the lastMospTime argument is not passed
        // on.
        personalHttpManager.getGradeList("", false, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (entity != null) {
                    // The loading state is marked successful as soon as a reply arrives, before
                    // parsing. If parsing then fails, the entity stays in that state while
                    // callBack receives onDataFail.
                    postDataLoadEvent(entity.webDataSuccess());
                }
                GradeInfo gradeInfo = null;
                try {
                    gradeInfo = new Gson().fromJson(responseEntity.getJsonObject().toString(), GradeInfo.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    callBack.onDataFail(0, "请求失败");
                    XesToastUtils.showToast(e.getMessage());
                }
                if (null != gradeInfo) {
                    // The grade list is saved before callBack runs, and the whole GradeInfo is
                    // delivered.
                    UserBll.getInstance().saveGradeList(gradeInfo.gradeList);
                    callBack.onDataSucess(gradeInfo);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(0, "请求失败");
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                if (entity != null) {
                    // A server error or transport failure reports "请求失败", toasts the specific text
                    // and moves the loading state to error.
                    postDataLoadEvent(entity.webDataError());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, "请求失败");
                XesToastUtils.showToast(msg);
                if (entity != null) {
                    postDataLoadEvent(entity.webDataError());
                }
            }
        });
    }

    /**
     * If the HTTP manager is null, this returns without calling callBack. A server error gets no
     * callback either, because onPmError is not overridden.
     */
    public void getHighSchoolAppInfo(String band, final AbstractBusinessDataCallBack callBack) {
        if (personalHttpManager == null) return;
        personalHttpManager.getHighSchoolDialogInfo(band, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                HighSchoolAppEntity highSchoolAppEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), HighSchoolAppEntity.class);
                callBack.onDataSucess(highSchoolAppEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }
        });
    }

    /**
     * The account-deletion methods below share one convention: code 0 with the transport or server
     * message on failure. Each returns early without a callback when the HTTP manager is null.
     */
    public void getDeleteAccountSwitchStatus(final AbstractBusinessDataCallBack callBack) {
        if (personalHttpManager == null) return;
        personalHttpManager.getDeleteAccountSwitchStatus(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                DeleteAccountSwitchStatusEntity entity = 
                        JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), DeleteAccountSwitchStatusEntity.class);
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

    public void getDeleteAccountReason(final AbstractBusinessDataCallBack callBack) {
        if (personalHttpManager == null) return;
        personalHttpManager.getDeleteAccountReason(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                List<DeleteAccountReasonEntity> entities = new ArrayList<>();
                // The reply is expected to be a JSON array. Anything else throws JSONException out
                // of onPmSuccess before callBack runs. Each element becomes one entity, in order.
                JSONArray array = new JSONArray(responseEntity.getJsonObject().toString());
                for (int i = 0; i < array.length(); i++) {
                    DeleteAccountReasonEntity entity = 
                            JsonUtil.jsonToObject(array.getJSONObject(i).toString(), DeleteAccountReasonEntity.class);
                    entities.add(entity);
                }
                callBack.onDataSucess(entities);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

    public void getDeleteAccountContent(final AbstractBusinessDataCallBack callBack) {
        if (personalHttpManager == null) return;
        personalHttpManager.getDeleteAccountContent(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                DeleteAccountContentEntity entity = 
                        JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), DeleteAccountContentEntity.class);
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Success carries no data: callBack gets an empty success call once the server accepts the
     * deletion.
     */
    public void deleteAccount(int reasonId, String otherContent, final AbstractBusinessDataCallBack callBack) {
        if (personalHttpManager == null) return;
        personalHttpManager.deleteAccount(reasonId, otherContent, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

    public void getDeleteAccountCourseStatistics(final AbstractBusinessDataCallBack callBack) {
        if (personalHttpManager == null) return;
        personalHttpManager.getDeleteAccountCourseStatistics(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                DeleteAccountCoursesStatisticEntity entity = 
                        JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), DeleteAccountCoursesStatisticEntity.class);

                // hasCourse is set to true only for a non-null entity with a non-empty course
                // list. Otherwise it is left as parsed, and a null entity is still passed to
                // callBack.
                if (entity != null && entity.getCourseList() != null && entity.getCourseList().size() != 0) {
                    entity.setHasCourse(true);
                }

                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

}
