/*
 * Requests a gift advert and opens its action. pendingUserGift first looks in mShareDataManager
 * for a stored deep link; when one is present it runs the caller's task and opens that link
 * without any network call. Otherwise it builds client and info maps, shows a loading dialog and
 * requests an advert of type 2. On every outcome the dialog is dismissed and the task runs, and on
 * success the first detail's action url is also opened. showGiftProgressDialog and
 * dismissGiftProgressDialog share the progressDialog field, and the dialog is attached to the last
 * listed activity when the context is the Application.
 */
package com.evrirex.parentsmeeting.module.advertmanager.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.http.AdvertmanagerHttpManager;
import com.evrirex.parentsmeeting.module.advertmanager.http.AdvertmanagerHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGiftBusiness extends BaseBll {

    private final AdvertmanagerHttpManager httpManager;
    /**
     * Set only when showGiftProgressDialog finds a live context and stays null otherwise, which is
     * why dismiss checks it for null.
     */
    private DataLoadDialog progressDialog;

    public UserGiftBusiness(Context context) {
        super(context);
        httpManager = new AdvertmanagerHttpManager(context);
    }

    /**
     * The task runs once on each path, before any jump, so the caller's follow-up work happens
     * first. A null task is allowed and simply skipped.
     */
    public void pendingUserGift(final Runnable task) {
        String huaweiDeepLink = mShareDataManager.getString("xes_common_huawei_deep_link_url", "", 2);
        if (!TextUtils.isEmpty(huaweiDeepLink)) {
            if (task != null) {
                task.run();
            }
            // jumpDeepLink clears the stored link, so the next call goes through the network path.
            jumpDeepLink(huaweiDeepLink);
            return;
        }
        Map<String, Object> mClientEntity = generateClientEntity();
        Map<String, Object> mInfoEntity = generateInfoEntity();
        showGiftProgressDialog();
        // The request uses type 2 with advert_num 0. The maps are serialized with GSON, unlike the
        // fastjson entities in AdvertmanagerBusiness.
        httpManager.getAdert(2, 0, GSONUtil.toJson(mInfoEntity), GSONUtil.toJson(mClientEntity), new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                dismissGiftProgressDialog();
                if (task != null) {
                    task.run();
                }
                AdvertEntity mAdvertEntity = AdvertmanagerHttpResponseParser.parserAdvert(responseEntity);
                // Nothing is opened when the list is empty, its first item is null or that item
                // has no action url. Otherwise the first item's url goes to JumpBll. An exposure
                // is recorded only when both show id and business info are present.
                if (!XesEmptyUtils.isNotEmpty(mAdvertEntity.getDetailList())
                        || mAdvertEntity.getDetailList().get(0) == null
                        || TextUtils.isEmpty(mAdvertEntity.getDetailList().get(0).getActionUrl())) {
                } else {
                    AdvertDetailEntity mAdvertDetailEntity = mAdvertEntity.getDetailList().get(0);
                    JumpBll.getInstance(mContext).startMoudle(Uri.parse(mAdvertDetailEntity.getActionUrl()));
                    if (!TextUtils.isEmpty(mAdvertDetailEntity.getShowId()) && !TextUtils.isEmpty(mAdvertDetailEntity.getShowBusinessInfo())) {
                        //提交广告曝光埋点
                        XrsBury.showBury4id(mAdvertDetailEntity.getShowId(), mAdvertDetailEntity.getShowBusinessInfo());
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                dismissGiftProgressDialog();
                if (task != null) {
                    task.run();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                dismissGiftProgressDialog();
                if (task != null) {
                    task.run();
                }
            }

        });
    }

    /**
     * Scheme urls go through JumpBll with the application context, and urls starting with "http"
     * (which also matches https) open the Browser module with the url in the bundle. Any other url
     * is not opened but is still counted. The stored value is cleared before parsing, so a link
     * that throws is not tried again.
     */
    private void jumpDeepLink(String url) {
        try {
            //用完删除这个值,避免再次使用
            mShareDataManager.put("xes_common_huawei_deep_link_url", "", 2);
            String adAction = url.trim();
            if (AppSchemeInfo.isAppScheme(adAction)) {
                Uri uri = Uri.parse(adAction);
                JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri);
            } else if (adAction.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", adAction);
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
            }
            Map<String, String> params = new HashMap<>();
            //进行广告投放统计
            params.put("url", adAction);
            XrsBury.showBury4id("show_06_01_002", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取礼券接口参数client
     */
    private Map<String, Object> generateClientEntity() {
        // is_first_register is 1 only when the user is logged in, the stored user entity exists
        // and its code type equals LOGIN_TYPE_REGIST; in every other case it is 0. screen is
        // width*height, for example "1080*1920".
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("client_id", 7);
        params.put("version", AppUtils.getAppVersionName(mContext));
        params.put("int_version", AppUtils.getAppVersionCode(mContext));
        params.put("net", NetWorkHelper.isWifiDataEnable(mContext) ? "wifi" : "nowifi");
        params.put("screen", XesScreenUtils.getScreenWidth() + "*" + XesScreenUtils.getScreenHeight());
        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        if (alreadyLogin) {
            MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            params.put("is_first_register", myUserInfoEntity != null && myUserInfoEntity.getCode_type() == LoginEnter.LOGIN_TYPE_REGIST ? 1 : 0);
        } else {
            params.put("is_first_register", 0);
        }
        return params;
    }

    /**
     * 获取礼券接口参数info
     */
    private Map<String, Object> generateInfoEntity() {
        Map<String, Object> giftparam = new HashMap<>();
        // Both ids go through parseInt, so a null or non-numeric selection is sent as 0.
        giftparam.put("grade", parseInt(XesGradeUtils.getSelectGradeId()));
        giftparam.put("area", parseInt(XesProvinceUtils.getSelectProvinceId()));
        return giftparam;
    }

    /**
     * One level of either ContextThemeWrapper is unwrapped before the cast to Activity. A context
     * that is neither an Activity nor one of these wrappers throws ClassCastException, which
     * showGiftProgressDialog catches and reports. A null context passes through the cast and
     * counts as dead.
     */
    private boolean isContextDead(Context context) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // 主题包装的Context取其内部的Context
            if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
                context = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
            }
            activity = (Activity) context;
        }
        return isActivityDead(activity);
    }

    private boolean isActivityDead(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Returns the last element of the application's activity list, or null when the list is empty,
     * and a null here then counts as dead in isContextDead.
     */
    private Activity getLastActivity() {
        List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
        if (XesEmptyUtils.isNotEmpty(listActivity)) {
            return listActivity.get(listActivity.size() - 1);
        }
        return null;
    }

    private void showGiftProgressDialog() {
        try {
            Context context = mContext;
            // A dialog needs an activity window, so an Application context is swapped for the last
            // listed activity.
            if (mContext instanceof Application) {
                context = getLastActivity();
            }
            // No dialog is shown for a finishing or destroyed activity, and progressDialog is then
            // left unchanged.
            if (!isContextDead(context)) {
                progressDialog = new DataLoadDialog(context, "请稍候");
                progressDialog.show();
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    private void dismissGiftProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Parses in base 10 and returns 0 on any exception. For example "12" gives 12, while "" or
     * null give 0. It is used for both grade and province ids.
     */
    private int parseInt(String intString) {
        int gradeId = 0;
        try {
            gradeId = Integer.parseInt(intString, 10);
        } catch (Exception e) {
        }
        return gradeId;
    }
}
