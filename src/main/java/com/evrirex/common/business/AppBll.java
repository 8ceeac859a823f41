/*
 * AppBll is the app-wide business singleton. It keeps the runtime AppInfoEntity built from
 * ShareDataManager preferences, stores login passwords in the Android AccountManager, decides
 * whether network use may go ahead, and runs the update flow. That flow goes checkUpdate, then
 * appUpdateCheck, then popUpGrade or a queued UpGradeTask, then startUpdateApp to download and
 * open the APK. mAppInfoEntity is created lazily by getAppInfoEntity or initAppInfoEntity, and
 * several setters dereference it directly, so one of those must run first. Download progress and
 * the progress callback live in static BaseCacheData fields, which the download listeners and
 * later calls share.
 */
package com.evrirex.common.business;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.meituan.android.walle.WalleChannelReader;
import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.XesAnr;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.business.sharebusiness.http.AppHttpResponseParser;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppModuleInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.config.RemoteConfigCenter;
import com.evrirex.common.dialog.AppUploadVersionAlertDialog;
import com.evrirex.common.dialog.PartDownloadAlertDialog;
import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.entity.CheckUpdateRequestEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.UpGradeTask;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.common.util.XrsBroswer;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesMurmurHashUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description :App的业务层  中转层
 */
public class AppBll extends BaseBll {
    /**
     * Receives the user's answer from the mobile-data dialog built in canSeeVideo: true when the
     * continue button is pressed, false on cancel.
     */
    public interface OnSelectListener {
        void onSelect(boolean isok);
    }

    /**
     * Single shared instance, volatile so the double-checked locking in the three accessors below
     * publishes a fully built object. Whichever accessor runs first decides which application
     * context the instance keeps for its whole life.
     */
    private static volatile AppBll mInstance;

    /**
     * The mContext argument plays no part; on first use the instance is always built from
     * BaseApplication.getContext(), and later calls just return the existing one.
     */
    @Deprecated
    public static AppBll getInstance(Context mContext) {
        if (null == mInstance) {
            synchronized (AppBll.class) {
                if (null == mInstance) {
                    mInstance = new AppBll(BaseApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Same lazy singleton, but when this accessor creates it the context comes from
     * EvriRexRunningEnvironment.sAppContext instead of BaseApplication.
     */
    public static AppBll getAppBillInstance() {
        if (null == mInstance) {
            synchronized (AppBll.class) {
                if (null == mInstance) {
                    mInstance = new AppBll(EvriRexRunningEnvironment.sAppContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts process-wide services in a fixed order: crash reporting and ANR capture first, then
     * the browser environment for the current process name, then the speech library's debug and
     * engine settings.
     */
    public static void initThirdService() {
        String curProcessName = BaseApplication.getCurProcessName(BaseApplication.getContext());
        // 初始化崩溃上报
        XrsCrashReport.init(curProcessName);
        // 设置Anr
        XesAnr.init(BaseApplication.getContext());
        //初始化X5引擎
        XrsBroswer.initX5Environment(ContextManager.getApplication(), curProcessName);
        // 语音设置是否为debug
        SpeechManager2.setIsDebug(AppConfig.DEBUG);
        // Only the exact configure value "false" turns the option off; a missing or any other
        // value leaves SpeechManager2 at its own default.
        if ("false".equals(PzcenterBll.getInstance().getConfigure("isUseHwAsr"))) {
            SpeechManager2.setAllowUseHwAsr(false);
        }
    }

    /**
     * Preferred no-argument accessor; on first use it builds the singleton from
     * BaseApplication.getContext(), exactly like the deprecated overload.
     */
    public static AppBll getInstance() {
        if (null == mInstance) {
            synchronized (AppBll.class) {
                if (null == mInstance) {
                    mInstance = new AppBll(BaseApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * APP运行时数据
     */
    private AppInfoEntity mAppInfoEntity;
    static Logger logger = LoggerFactory.getLogger(AppBll.class.getSimpleName());
    private final AppNetWork appNetWork;

    /**
     * Private so the instance is reachable only through the static accessors. The HTTP manager and
     * response parser are built once here and shared by every request method below, though
     * setmAppHttpManager can swap the manager later.
     */
    private AppBll(Context context) {
        super(context);
        mAppHttpManager = new AppHttpManager(mContext);
        mAppHttpResponseParser = new AppHttpResponseParser();
        appNetWork = new AppNetWork(context);
    }

    private String xesId;
    private String mImei;

    private NotificationHelper mNotificationHelper;
    private VerifyCancelAlertDialog mVerifyDialog;

    /**
     * Absolute path of the APK chosen by the most recent startUpdateApp call. The install step and
     * getAppVersinFile both read it, so each new download overwrites it.
     */
    private String appFile;

    /**
     * Caches the channel in the static volatile field. Because the check is isEmpty, an empty
     * result is looked up again on every call; a non-empty one is read only once per process.
     */
    public static String getAppChannel() {
        if (TextUtils.isEmpty(mAppChannel)) {
            mAppChannel = getAppChannelWithoutCache();
        }
        return mAppChannel;
    }

    /**
     * 获取的渠道号名
     */
    private static volatile String mAppChannel = null;
    private AppHttpManager mAppHttpManager;
    private final AppHttpResponseParser mAppHttpResponseParser;
    /**
     * Filled by umsChannelUpload from XesDeviceInfoUtils the first time it is non-empty, so later
     * uploads skip the device query.
     */
    private String oaid;
    private boolean touristOverTime;

    public void setTouristOverTime(boolean touristOverTime) {
        this.touristOverTime = touristOverTime;
    }

    /**
     * 获取APP信息
     */
    public AppInfoEntity getAppInfoEntity() {
        // Builds the entity on first access, or again after deleteAppInfo cleared it. Code that
        // touches mAppInfoEntity directly relies on this or on initAppInfoEntity having run first.
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        return mAppInfoEntity;
    }

    /**
     * Chooses the app UUID in priority order: the id already saved under the process key, then the
     * legacy uuid key, then the newer uuid key, then getUid(). The first choice is written to the
     * process key, so every later start returns that same value.
     */
    private void updateDeviceClientId(AppInfoEntity appInfoEntity) {
        String uuid = mShareDataManager.getString("app_device_id_uuid", "", 2);
        String uuidNew = mShareDataManager.getString("app_device_id_uuid_new", "", 2);
        String processUuid = mShareDataManager.getString("app_device_id_uuid_process", "", 2);

        // Once the process key holds a value, it wins on every later call, and the other two keys
        // are no longer consulted.
        if (TextUtils.isEmpty(processUuid)) {
            if (TextUtils.isEmpty(uuid)) {
                if (!TextUtils.isEmpty(uuidNew)) {
                    uuid = uuidNew;
                } else {
                    // getUid gives the device id, or a fresh random UUID when that is empty. A
                    // random value stays stable only because it is saved under the process key
                    // just below.
                    uuid = getUid();
                }
            }
            mShareDataManager.put("app_device_id_uuid_process", uuid, 2, true);
            processUuid = uuid;
        }
        appInfoEntity.setAppUUID(processUuid);
    }

    /**
     * Keeps the first occurrence of each string in its original order. Example: [a, b, a, c] gives
     * [a, b, c]. The contains check makes it quadratic in the list size.
     */
    private ArrayList<String> removeDuplicate(ArrayList<String> list) {
        ArrayList<String> newList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (!newList.contains(list.get(i))) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    /**
     * Rebuilds mAppInfoEntity from preferences: the app UUID, a one-time password migration, the
     * password read back from AccountManager, then the notification, config and eye-protection
     * settings.
     */
    public void initAppInfoEntity(ShareDataManager mShareDataManager) {
        // The field is set only while still null. From here on the parameter shadows the field, so
        // the migration and the settings below are read from the argument, while the entity itself
        // is built from the field.
        if (this.mShareDataManager == null) {
            this.mShareDataManager = mShareDataManager;
        }
        mAppInfoEntity = new AppInfoEntity(this.mShareDataManager);
        updateDeviceClientId(mAppInfoEntity);

        // 旧版本保存的密码迁移到AccountManager
        String userPhonePW = mShareDataManager.getString("user_password", "", 2);
        // A legacy plain-text password under "user_password" is moved into AccountManager for the
        // current login name and then removed, so this migration runs at most once.
        if (!TextUtils.isEmpty(userPhonePW)) {
            saveUserPassword(mAppInfoEntity.getLoginUserName(), userPhonePW);
            mShareDataManager.remove(2, "user_password");
        }
		// When AccountManager has no password yet, one retry runs on the main handler after 1000
		// ms and assigns whatever it finds then, which may still be empty.
		String password = getPasswordByUserName(mAppInfoEntity.getLoginUserName());
		if (!TextUtils.isEmpty(password)) {
			mAppInfoEntity.setPassword(password);
		} else {
			AppMainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String password = getPasswordByUserName(mAppInfoEntity.getLoginUserName());
					mAppInfoEntity.setPassword(password);
				}
			}, 1000);
		}
        // Defaults when nothing is stored: Wi-Fi-only download off, mobile alert on, course detail
        // duration 45, behaviour tracking off, push notice on, exchange status 0, eye protection
        // off.
        mAppInfoEntity.setNotificationOnlyWIFI(mShareDataManager.getBoolean("notification_wifi", false, 2));
        mAppInfoEntity.setNotificationMobileAlert(mShareDataManager.getBoolean("notification_mobile_alert", true,
                2));
        mAppInfoEntity.getAppInitConfigEntity().setBuyCourseDetailPageDurSec(
                mShareDataManager.getInt("app_config_buy_course_detail_page_dursec", 45, 2));

        mAppInfoEntity.getAppInitConfigEntity().setUserBehaviorTrackEnabled(
                mShareDataManager.getBoolean("app_user_behavior_track_enable", false, 2));
        // The new-version flag always starts false here; appUpdateCheck sets it later through
        // saveIsNewDBVersion.
        mAppInfoEntity.setNewDBVersion(false);
        mAppInfoEntity.setOpenPushNotice(mShareDataManager.getBoolean("push_notice_is_open", true, 2));
        mAppInfoEntity.getAppInitConfigEntity().setInviteFriendsUrl(mShareDataManager.getString("app_config_invite_friends_url", "", 2));
        mAppInfoEntity.getAppInitConfigEntity().setSettingActivityRedPointIsRead(mShareDataManager.getString("app_setting_activity_red_point_flag", "", 2));
        mAppInfoEntity.getAppInitConfigEntity().setExchangeCourseEnabled(mShareDataManager.getInt("sp_app_user_exchange_station_status", 0, 2));
        mAppInfoEntity.setEyeProtectEnable(mShareDataManager.getBoolean("sp_eye_protect", false, 2));
    }

    /**
     * Updates the display name, password and login name in memory right away and saves the login
     * name to preferences. An empty userName is also logged as a debug analytics event.
     */
    public void saveUserLoginInfo(String userName, final String loginUserName, final String password) {
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        mAppInfoEntity.setUserName(userName);
        mAppInfoEntity.setPassword(password);
        mAppInfoEntity.setLoginUserName(loginUserName);
        if (TextUtils.isEmpty(userName)) {
            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_SHAREDATA_USER_NAME_LOGIN, "saveUserLoginInfo");
        }
        // The AccountManager write is deferred by 1000 ms on the main handler. Until it runs,
        // getPasswordByUserName can still return the previous password, while the in-memory entity
        // already holds the new one.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveUserPassword(loginUserName, password);
            }
        }, 1000);
        mShareDataManager.put("user_new_login_name", loginUserName, 2);
    }

    /**
     * 清除APP信息
     */
    public void deleteAppInfo() {
        // Dropping the entity makes the next getAppInfoEntity rebuild it from stored preferences.
        // Methods that dereference mAppInfoEntity directly would fail until that happens.
        mAppInfoEntity = null;
    }

    /**
     * Runs the three-argument save first, so the entity is guaranteed to exist, and then records
     * the child account type and name in memory and in preferences.
     */
    public void saveUserLoginInfo(String userName, final String loginUserName, final String password,
                                  int userType, String loginName) {
        saveUserLoginInfo(userName, loginUserName, password);
        // Both branches store the given account type; they differ only in the child name, which
        // falls back to an empty string when loginName is empty.
        if (!TextUtils.isEmpty(loginName)) {
            mAppInfoEntity.setChildAccountType(userType);
            mAppInfoEntity.setChildUserName(loginName);
            mShareDataManager.put("user_account_type", userType, 2);
            mShareDataManager.put("user_child_name", loginName, 2);
        } else {
            mAppInfoEntity.setChildAccountType(userType);
            mAppInfoEntity.setChildUserName("");
            mShareDataManager.put("user_account_type", userType, 2);
            mShareDataManager.put("user_child_name", "", 2);
        }
    }

    /**
     * Marks the account as type 1 and stores the child name. mAppInfoEntity must already exist,
     * because this method does not create it.
     */
    public void saveChildName(String childName) {
        mAppInfoEntity.setChildAccountType(1);
        mAppInfoEntity.setChildUserName(childName);
        mShareDataManager.put("user_account_type", 1, 2);
        mShareDataManager.put("user_child_name", childName, 2);
    }

    /**
     * Stores the display name in memory and under "user_login_name", creating the entity if
     * needed. Unlike saveUserLoginInfo, it leaves the password and login name untouched.
     */
    public void saveUserLoginInfoByUsername(String userName) {
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        mAppInfoEntity.setUserName(userName);
        mShareDataManager.put("user_login_name", userName, 2);
    }

    // 保存用戶登錄的手機號
    public void savePhoneNumber(String phoneNumber) {
        mShareDataManager.put("login_phone_number", phoneNumber, 2);
    }

    //保存用户登录验证码
    public void savePhoneCode(String phoneCode) {
        mShareDataManager.put("login_phone_code", phoneCode, 2);
    }

    /*获取用户登录的电话号码*/
    public String getPhoneNumber() {
        return mShareDataManager.getString("login_phone_number", "", 2);

    }

    public String getPhoneCode() {
        return mShareDataManager.getString("login_phone_code", "", 2);
    }

    /**
     * 保存登录方式
     */
    public void saveLoginType(int type) {
        mShareDataManager.put("login_type", type, 2);
    }

    /**
     * 获取登录方式
     */
    public int getLoginType() {
        // Returns 1 when no login type has been saved yet.
        return mShareDataManager.getInt("login_type", 1, 2);
    }

    /**
     * The preference is always written, but the in-memory flag is updated only when the entity
     * already exists.
     */
    public void updateIsFromOpen(boolean isFromOpen) {
        mShareDataManager.put("isFromOpen", isFromOpen, 2);
        if (mAppInfoEntity != null) {
            mAppInfoEntity.setFromOpen(isFromOpen);
        }
    }

    public boolean getIsFromOpen() {
        return mShareDataManager.getBoolean("isFromOpen", false, 2);
    }

    /**
     * 判断用户是否已经登录
     */
    public boolean isAlreadyLogin() {

        // The account session's login status 1 means logged in. Any other value is first treated
        // as logged out.
        boolean isAlreadyLogin = TalAccApiFactory.getTalAccSession().getLoginStatus() == 1;
        // Outside the main process, the package name differs from the process name. There, a
        // non-empty backup token from BackUpTokenUtil counts as logged in even when the session
        // says otherwise.
        if (!isAlreadyLogin && !ContextManager.getContext().getPackageName().equals(BaseApplication.getCurProcessName(ContextManager.getApplication()))) {
            // 非主进程时用备份的token判断
            isAlreadyLogin = !TextUtils.isEmpty(BackUpTokenUtil.getToken());

        }
        return isAlreadyLogin;
    }


    /**
     * 退出登录
     *
     * @param logoutType 退出原因
     */
    public void loginOut(int logoutType) {

        // Only forwards the logout reason to the account session; it does not touch the local
        // preferences that logOutUser clears.
        TalAccApiFactory.getTalAccSession().logout(logoutType);
    }

    public void loginOut(int logoutType, String desc) {
        TalAccApiFactory.getTalAccSession().logout(logoutType, desc);
    }

    /**
     * 验证用户身份成功之后的自动登录动作
     */
    public void autoLogin(String username) {
        // Makes sure the entity exists and then marks it logged in, in memory only; nothing is
        // persisted here.
        if (mAppInfoEntity == null) {
            getAppInfoEntity();
        }
        mAppInfoEntity.setAlreadyLogin(true);
    }

    /**
     * 异步初始化数据库
     */
    public void asynchronousInitDataBase() {
        // Runs initDatabase on the light thread pool so the caller does not block. initDatabase is
        // synchronized, so overlapping calls run one after another.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                initDatabase();
            }
        });
    }

    /**
     * Switches the per-user preference store to uid before saving uid as the logged-in id, which
     * initUserLoginInfo reads on the next start.
     */
    public void initUserSp(String uid) {
        mShareDataManager.initUserSP(uid);
        mShareDataManager.put("user_login_id", uid, 2, true);
    }

    /***
     * 退出用户，清空用户数据
     */
    public void logOutUser() {
        // User-specific keys, cookies, cached user info and the analytics identifier are cleared
        // only when the entity exists. The grade and region selections after this block are reset
        // in every case.
        if (null != mAppInfoEntity) {
            mShareDataManager.remove(2, "user_login_id");
            mShareDataManager.remove(1, "user_account_type");
            mShareDataManager.remove(1, "user_child_name");
            mShareDataManager.remove(1, "user_ps_id");
            mShareDataManager.remove(1, "user_ps_pwd");
            mShareDataManager.remove(2, "process_finish_tag_key");

            mShareDataManager.remove(1, "user_nick_name");
            mShareDataManager.remove(1, "user_real_name");
            mShareDataManager.remove(1, "user_english_name");
            mShareDataManager.remove(1, "head_img_url");
            mShareDataManager.remove(1, "user_city_name");
            mShareDataManager.remove(1, "user_Grade_name");
            mShareDataManager.remove(1, "user_Grade_code");
            mShareDataManager.remove(1, "user_Grade_shool_year");
            mShareDataManager.remove(1, "user_City_code");
            mShareDataManager.remove(1, "user_Area_code");
            mShareDataManager.remove(1, "user_Area_name");
            mShareDataManager.remove(1, "user_Grade_tips");
            mShareDataManager.remove(1, "user_mobile_phone");
            mShareDataManager.remove(1, "user_sex_new");
            mShareDataManager.remove(1, "user_upgrade_city_code");
            mShareDataManager.remove(1, "sp_grade_list_key");
            mShareDataManager.remove(1, "user_identity_code");
            mShareDataManager.remove(1, "user_identity_name");

            UserBll.getInstance().clearUserInfo();
            WebViewCookieUtils.removeAllCookie();
            mAppInfoEntity.setAlreadyLogin(false);
            UmsAgentTrayPreference.getInstance().put("identifier", "");
        }

        // Resets the saved grade filter and the tourist region choices, then clears the province
        // and grade ids held by their utility classes.
        mShareDataManager.put("course_select_grade_sift_select_name_new_630", "", 1);

        //清理游客页地域数据
        mShareDataManager.put("course_select_grade_sift_select_name_tourist", "", 3);
        mShareDataManager.put("province_select_key_tourist", "", 3);
        mShareDataManager.put("province_tourist_select_key_id", "", 3);
        XesProvinceUtils.clearLoginProvinceData();
        XesGradeUtils.clearXesSelectGradeId();
    }

    public synchronized void initDatabase() {
    }


    public void saveLiveSessionId(String sessionId) {
        // Empty ids are ignored, so an existing session id is never overwritten with an empty
        // value.
        if (!TextUtils.isEmpty(sessionId)) {
            mShareDataManager.put("live_business_sessionid", sessionId, 1);
        }
    }

    public String getLiveSessionId() {
        return mShareDataManager.getString("live_business_sessionid", "", 1);
    }

    /**
     * 根据本地保存的用户id恢复登录状态
     */
    public boolean initUserLoginInfo() {
        // Restores the logged-in state from the stored user id. It returns true only when a
        // non-empty id exists, and false when there is no preference manager or no id.
        if (mShareDataManager != null) {
            String uid = mShareDataManager.getString("user_login_id", "", 2);
            if (!TextUtils.isEmpty(uid)) {
                autoLogin(uid);
                return true;
            }
        }
        return false;
    }

    public void saveCurrentVersion(int version) {
        mShareDataManager.put("version", version, 2);
    }

    public int getCurrentVersion() {
        // Returns 0 when no version has been saved yet.
        return mShareDataManager.getInt("version", 0, 2);
    }

    public void savePushNotice(boolean isOpen) {
        // mAppInfoEntity must already exist. The value goes to memory and to the key that
        // initAppInfoEntity reads back when the entity is rebuilt.
        mAppInfoEntity.setOpenPushNotice(isOpen);
        mShareDataManager.put("push_notice_is_open", isOpen, 2);
    }

    /**
     * 只有Wi-Fi进行下载
     */
    public void saveNotificationOnlyWIFI(boolean isOpen) {
        // Same pattern as savePushNotice: the entity must exist, and the stored key is the one
        // initAppInfoEntity restores from.
        mAppInfoEntity.setNotificationOnlyWIFI(isOpen);
        mShareDataManager.put("notification_wifi", isOpen, 2);
    }

    /**
     * 使用非WIFI下载警告提示
     */
    public void saveNotificationMobileAlert(boolean isOpen) {
        // Needs an existing entity. The stored value is also what showNetWorkChange and
        // showOnlyWIFIDialog read through getAppInfoEntity.
        mAppInfoEntity.setNotificationMobileAlert(isOpen);
        mShareDataManager.put("notification_mobile_alert", isOpen, 2);
    }

    /**
     * 保存是否有新版本
     */
    public void saveIsNewDBVersion(boolean isNew) {
        // Unlike the neighbouring setters, this goes through getAppInfoEntity, so it also works
        // before the entity has been built.
        getAppInfoEntity().setNewDBVersion(isNew);
        mShareDataManager.put("is_new_db_version", isNew, 1);
    }

    /**
     * 是否有新版本
     */
    public boolean isNewDBVersion() {
        // Reads the stored flag rather than the in-memory one, and returns false when no update
        // check has stored a result yet.
        return mShareDataManager.getBoolean("is_new_db_version", false, 1);
    }


    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////消息系统////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 注册EventBus事件
     */
    public void registerAppEvent(Object o) {
        // EventBus throws when the same subscriber is registered twice, so the isRegistered check
        // makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o);
        }
    }

    public void unRegisterAppEvent(Object o) {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
    }

    /**
     * Same guarded unregister as unRegisterAppEvent; an object that was never registered is simply
     * ignored.
     */
    public void unRegisterEventBusAppEvent(Object o) {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////网络状态相关方法//////////////////
    ///////////////////////////////////////////////////////////////////////////
    public void showNetWorkChange() {
        // State 2 is the mobile network, per showOnlyWIFIDialog's parameter notes. Nothing happens
        // unless both that state and the mobile alert setting are present.
        int networke = NetWorkHelper.getNetWorkState(mContext);
        if (getAppInfoEntity().isNotificationMobileAlert() && networke == 2) {
            showNetWorkChange(networke);
        }
    }

    /**
     * 根据网络连接弹提示框：用于在线里上网提示
     */
    public boolean showNetWorkChange(int networketype) {
        // Shows a mobile-network toast when alerts are on, then always runs the cancelable Wi-Fi
        // check and returns its result.
        if (getAppInfoEntity().isNotificationMobileAlert() && networketype == 2) {
            XesToastUtils.showToast(mContext, "当前为3G/4G网络环境");
        }
        return showOnlyWIFIDialog(networketype, true);
    }

    public boolean isNetWorkAlert() {
        // Logs the raw network state and the helper's diagnostic text to analytics before running
        // the non-cancelable check.
        StringBuilder netErrbuilder = new StringBuilder();
        int networketype = NetWorkHelper.getNetWorkState(mContext, netErrbuilder);
        HashMap<String, String> network = new HashMap<>();
        network.put("networktype", "" + networketype);
        network.put("stringbuilder", "" + netErrbuilder);
        UmsAgentManager.umsAgentDebug(mContext, "appbll_isnetworkalert", network);
        return showOnlyWIFIDialog(networketype, false);
    }

    /**
     * 只显示可点击确定按钮时才能下载和播放的dialog
     * 网络是否可以进行播放及下载
     *
     * @param networketype 网络状态：0 无网络，2 移动网络
     * @param cancelable   是否可取消
     */
    public boolean showOnlyWIFIDialog(int networketype, boolean cancelable) {
        // The dialog is built up front but shown only for the no-network and Wi-Fi-only cases.
        VerifyCancelAlertDialog mVerifyCancelAlertDialog = new VerifyCancelAlertDialog(mContext,
                mBaseApplication.getApplication(), cancelable, 3);
        if (networketype == 0) {
            mVerifyCancelAlertDialog.initInfo("无网络连接").showDialog();
            return false;
        }

        // Wi-Fi-only mode blocks mobile data outright: it posts OnlyWIFIEvent and then shows the
        // dialog.
        if (getAppInfoEntity().isNotificationOnlyWIFI() && networketype == 2) {
            EventBus.getDefault().post(new AppEvent.OnlyWIFIEvent());
            mVerifyCancelAlertDialog.initInfo("当前没有可用的Wi-Fi,请检查网络").showDialog();
            return false;
        }
        // With only the mobile alert on, no dialog is shown here; NowMobileEvent subscribers
        // react, and false tells the caller not to proceed yet. Example: state 2, Wi-Fi-only off,
        // alert on gives false with one event, while any state other than 0 and 2 gives true.
        if (getAppInfoEntity().isNotificationMobileAlert() && networketype == 2) {
            EventBus.getDefault().post(new AppEvent.NowMobileEvent());
            return false;
        }
        return true;
    }

    public void saveXesId(String xesId) {
        // Empty ids are ignored. The store under SP_HTTP_LOGIN_USER_TOKEN is written only when the
        // id differs from the one held in memory, and the in-memory copy is then replaced.
        if (!TextUtils.isEmpty(xesId)) {
            if (!TextUtils.equals(xesId, this.xesId)) {
                ShareDataManager.getInstance().put(AppConfig.SP_HTTP_LOGIN_USER_TOKEN, xesId, 1);
            }
            this.xesId = xesId;
        }
    }

    public String getXesId() {
        // When the in-memory id is empty, it is loaded from the SP_HTTP_XES_ID key and kept in
        // memory for later calls.
        if (TextUtils.isEmpty(xesId)) {
            xesId = mShareDataManager.getString(AppConfig.SP_HTTP_XES_ID, "", 1);
        }
        return xesId;
    }

    /**
     * Same checks as showOnlyWIFIDialog, but on mobile data with alerts on, the user is asked
     * directly and answers through onSelect. It returns true only when playback may start at once.
     */
    public boolean canSeeVideo(final OnSelectListener onSelect) {
        int networke = NetWorkHelper.getNetWorkState(mContext);
        VerifyCancelAlertDialog mVerifyCancelAlertDialog = new VerifyCancelAlertDialog(mContext, mBaseApplication
                .getApplication(), false, 3);
        if (networke == 0) {
            mVerifyCancelAlertDialog.initInfo("无网络连接").showDialog();
            return false;
        }

        if (getAppInfoEntity().isNotificationOnlyWIFI() && networke == 2) {
            mVerifyCancelAlertDialog.initInfo("当前没有可用的Wi-Fi,请检查网络").showDialog();
            return false;
        }
        if (getAppInfoEntity().isNotificationMobileAlert() && networke == 2) {
            // The dialog is hosted on the top activity if one is known, then on the last activity
            // in the application's list, and finally on the stored context.
            List<Activity> listActivity = mBaseApplication.getListActivity();
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null && XesEmptyUtils.isNotEmpty(listActivity)) {
                topActivity = listActivity.get(listActivity.size() - 1);
            }
            Context context = topActivity;
            if (context == null) {
                context = mContext;
            }
            mVerifyCancelAlertDialog = new VerifyCancelAlertDialog(context, mBaseApplication
                    .getApplication(), false, 1);
            mVerifyCancelAlertDialog.setVerifyShowText("继续");
            mVerifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect.onSelect(true);
                }
            });
            mVerifyCancelAlertDialog.setCancelBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSelect.onSelect(false);
                }
            });
            // Returns false at once; the decision arrives later through onSelect, which must not
            // be null on this path.
            mVerifyCancelAlertDialog.initInfo("您当前使用的是3G/4G网络，观看会产生流量费用，是否继续？",
                    200).showDialog();
            return false;
        }
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////APP请求////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 检查局部更新
     *
     * @param url
     * @param mainVersion
     */
    public void checkPartUpdate(final String url, final String mainVersion) {
        // Only shows the partial-download dialog for url; no version comparison happens here.
        dialogAlert(url);
    }

    // 弹出局部更新下载对话框，关闭时结束最上层的Activity
    public void dialogAlert(final String url) {
        // When this dialog is dismissed, the last activity in the application's list is finished.
        PartDownloadAlertDialog mPartDownloadAlertDialog = new PartDownloadAlertDialog(ContextManager.getApplication
                (), mBaseApplication, true, mAppHttpManager);

        mPartDownloadAlertDialog.initData(false, url, false, "");
        mPartDownloadAlertDialog.showDialog();
        mPartDownloadAlertDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // size is the index of the last tracked activity; -1 means the list is empty and
                // nothing is finished.
                int size = mBaseApplication.getListActivity().size() - 1;
                if (size == -1) {
                    return;
                }
                mBaseApplication.getListActivity().get(size)
                        .finish();
            }
        });

    }

    /**
     * 检查版本是否有更新：checkUpdate
     */
    public void checkUpdate(final boolean isShowUpdate, final AbstractBusinessDataCallBack callBack) {
        // Builds the update request from the app version, device model, OS version, upgrade city
        // code, operator, the user's grade, channel and app UUID, then passes the parsed response
        // to appUpdateCheck.
        CheckUpdateRequestEntity requestEntity = new CheckUpdateRequestEntity();
        MyUserInfoEntity usertInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        requestEntity.setShendunClientVersion(AppUtils.getAppVersionName(BaseApplication.getContext()));
        requestEntity.setShendunModel(DeviceInfo.getDeviceName());
        requestEntity.setShendunCity(mShareDataManager.getString("user_upgrade_city_code", "", 1));
        requestEntity.setShendunSystemVersion(DeviceInfo.getOsVersion());
        requestEntity.setShendunOperator(IpAddressUtil.USER_OPERATE);
        requestEntity.setShendunGrade(usertInfoEntity.getGradeName());
        requestEntity.setShendunChannelName(getAppChannel());
        requestEntity.setShendunDeviceId(getAppInfoEntity().getAppUUID());
        // The extend field is empty for isShowUpdate calls and "1" otherwise.
        requestEntity.setShendunExtend(isShowUpdate ? "" : "1");
        mAppHttpManager.checkUpdates(requestEntity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                VersionEntity mVersionEntity = mAppHttpResponseParser.checkUpdateParser(responseEntity);
                appUpdateCheck(isShowUpdate, mVersionEntity, callBack);
            }

            // A network failure or a server error reports false to the callback without touching
            // the stored new-version flag.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (callBack != null) {
                    callBack.onDataSucess(false);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callBack != null) {
                    callBack.onDataSucess(false);
                }
            }
        });
    }


    /**
     * Compares the installed versionCode with the server's, stores whether an update exists, and
     * then either shows a toast, shows the update dialog, or queues it.
     */
    private void appUpdateCheck(boolean isShowUpdate, VersionEntity mVersionEntity, AbstractBusinessDataCallBack callBack) {
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Error branch: no package info, no parsed entity, or a non-zero server code.
        if (info == null || mVersionEntity == null || mVersionEntity.getCode() != 0) {
            if (callBack != null) {
                callBack.onDataSucess(false);
            }
            // Even on error, a positive version code in the response is compared with the
            // installed one. Example: installed 120 and a response carrying 125 with code 9999
            // still stores true.
            boolean hasNewVersion = false;
            if (null != mVersionEntity && mVersionEntity.getVersionCode() != 0) {
                if (null != info && info.versionCode < mVersionEntity.getVersionCode()) {
                    hasNewVersion = true;
                }
            }

            //code = 9999 服务器告诉我们不需要更新
            if (null != mVersionEntity && mVersionEntity.getCode() == 9999 && !isShowUpdate) {
                //当前是最新版本
                XesToastUtils.showToast("当前是最新版本");
            }
            // getInstance() is this same singleton; the flag goes to both the entity and
            // preferences.
            getInstance().saveIsNewDBVersion(hasNewVersion);
        } else {
            // The flag is stored before any early return, so it is saved even when no dialog
            // follows.
            getInstance().saveIsNewDBVersion(info.versionCode < mVersionEntity.getVersionCode());
            // tipStatus 0 on an isShowUpdate check means no prompt: the callback gets false and no
            // dialog appears.
            if (isShowUpdate && mVersionEntity.getTipStatus() == 0) {
                if (callBack != null) {
                    callBack.onDataSucess(false);
                }
                return;
            }
            // Orientation 0 is Configuration.ORIENTATION_UNDEFINED; in that state the method
            // returns without showing anything.
            if (ContextManager.getContext().getResources().getConfiguration().orientation == 0) {
                return;
            }
            // Example: installed 120 and server 125 gives callback true and a prompt, while equal
            // versions give callback false plus a toast on non-isShowUpdate checks.
            if (info.versionCode < mVersionEntity.getVersionCode()) {
                if (callBack != null) {
                    callBack.onDataSucess(true);
                }
                if (isShowUpdate) {
                    // isShowUpdate checks queue an UpGradeTask in PopupMgr's lazy priority list.
                    // Other checks show the dialog at once through popUpGrade, with no delay and
                    // no dismiss callback.
                    PopupMgr.getInstance().addLazyPriorityTask(new UpGradeTask(isShowUpdate, mVersionEntity));
                } else {
                    popUpGrade(isShowUpdate, mVersionEntity, null);
                }
            } else {
                if (!isShowUpdate) {
                    XesToastUtils.showToast(mContext, "当前已是最新版本");
                }
                if (callBack != null) {
                    callBack.onDataSucess(false);
                }
            }
        }
    }

    /**
     * 弹出更新对话框：popUpGrade
     *
     * @param delay
     * @param versionEntity
     * @param callBack
     */
    public void popUpGrade(final boolean delay, final VersionEntity versionEntity, final AbstractBusinessDataCallBack
            callBack) {
        // The delay is 0 when delay is false; otherwise it is 2000 ms for a logged-in user and 800
        // ms for a logged-out one. Example: delay true and isAlreadyLogin false gives 800 ms.
        AppMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean mustUpdate = false;
                // tipStatus 3 makes the update mandatory. The flag is also published through the
                // static VersionEntity.isForceUpdate, so every reader of that field sees the same
                // value.
                if (versionEntity.getTipStatus() == 3) {
                    mustUpdate = true;
                }
                VersionEntity.isForceUpdate = mustUpdate;
                AppUploadVersionAlertDialog mAppUploadVersionAlertDialog = new AppUploadVersionAlertDialog
                        (
                                ContextManager.getApplication(), mBaseApplication, true);
                mAppUploadVersionAlertDialog.initData(versionEntity.getDownLoadUrl(), false, versionEntity
                        .getInstruction(), mustUpdate, versionEntity.getPackageMd5());
                mAppUploadVersionAlertDialog.showDialog();
                // The callback, when given, receives true once the dialog is dismissed, whatever
                // the user chose.
                mAppUploadVersionAlertDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callBack != null) {
                            callBack.onDataSucess(true);
                        }
                    }
                });

            }
        }, delay ? isAlreadyLogin() ? 2000 : 800 : 0);
    }

    /**
     * 开始下载APP软件：startUpdateApp
     *
     * @param url
     * @param urlType
     * @param packageMd5
     * @param mDownloadCallBack
     */
    public void startUpdateApp(final String url, final int urlType, final String packageMd5, final ProgressCallBack
            mDownloadCallBack) {
        // The callback is stored before the busy check. A repeated call during a download
        // therefore only redirects progress and results to the new callback, and then returns.
        BaseCacheData.downloadCallBack = mDownloadCallBack;
        // A value above 0 means a download is running. It is set to 1 at start, then follows the
        // percentage, and returns to 0 on success or failure.
        if (BaseCacheData.appVersionUpdateProcess > 0) {
            XesToastUtils.showToast(mContext, "正在下载中");
            return;
        }
        // Returns with a toast when no cache directory for "appVesion" is available.
        File cacheFile = LoadFileUtils.geCacheFile(mContext, "appVesion");
        if (cacheFile == null) {
            XesToastUtils.showToast(mContext, "存储卡找不到");
            return;
        }
        // The file name is the last path segment of url. Example: ".../pkg/release" becomes
        // "release.apk" with urlType 1, while ".../pkg/app.apk" stays "app.apk" with urlType 0.
        if (urlType == 1) {
            String[] urls = url.split("/");
            appFile = cacheFile.getAbsolutePath() + File.separator + urls[urls.length - 1] + ".apk";
        } else if (urlType == 0) {
            String[] urls = url.split("/");
            appFile = cacheFile.getAbsolutePath() + File.separator + urls[urls.length - 1];
        }

        // Any earlier file at the same path is deleted first, so each download starts from an
        // empty file.
        try {
            File oldFile = new File(appFile);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new notification helper is created for each download; every listener below reports
        // through this field.
        mNotificationHelper = new NotificationHelper(mContext, mShareDataManager);
        BaseCacheData.appVersionUpdateProcess = 1;

        // 上报下载状态：1 开始下载，2 下载完成，3 下载失败
        umsUpload(urlType, "1", "");
        // The remote configure value "apkFlag" equal to "1" selects the task-based Downloader; any
        // other value uses the HTTP manager's download.
        String flag = PzcenterBll.getInstance().getConfigure("apkFlag");
        if ("1".equals(flag)) {
            // 新下载器
            Downloader.creator(this).load(url).setPriority(1).setTaskType("UpdateApk").
                    setFilePath(appFile).isStopRunning(true).
                    addListener(new SimpleTaskListener() {
                        @Override
                        public void onTaskRunning(AbsTask task, final String filePath, long currentSize) {
                            super.onTaskRunning(task, filePath, currentSize);
                            // Example: 5,242,880 bytes of 20,971,520 gives 0.25 × 100 = 25
                            // percent.
                            final int progress = (int) ((currentSize * 1.0f / task.getEntity().getFileSize()) * 100);
                            // Updates to the notification, the callback and the shared progress
                            // value are posted to the main handler.
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication
                                            .getContext(), new Intent(), SDKInfo.appName, "正在下载中，已完成" + progress + "%",
                                            false);
                                    if (BaseCacheData.downloadCallBack != null) {
                                        BaseCacheData.downloadCallBack.onProgressing(progress, 100,
                                                false);
                                    }
                                    BaseCacheData.appVersionUpdateProcess = progress;
                                }
                            });

                        }

                        @Override
                        public void onTaskFail(AbsTask task, String msg) {
                            super.onTaskFail(task, msg);
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication
                                            .getContext(), new Intent(), SDKInfo.appName, "下载更新失败", true);
                                    // Failure resets progress to 0 and drops the shared callback
                                    // after notifying it, so the next startUpdateApp is not
                                    // treated as busy.
                                    BaseCacheData.appVersionUpdateProcess = 0;
                                    if (BaseCacheData.downloadCallBack != null) {
                                        BaseCacheData.downloadCallBack.onDownloadFailed(0, "下载失败");
                                    }
                                    BaseCacheData.downloadCallBack = null;
                                    // A null message is reported as an empty string, so the
                                    // analytics map never holds null.
                                    if (msg == null) {
                                        umsUpload(urlType, "3", "");
                                    } else {
                                        umsUpload(urlType, "3", msg);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onTaskComplete(final AbsTask task) {
                            super.onTaskComplete(task);
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Completion is reported before the MD5 check, so a mismatch
                                    // produces both a "2" and a "3" report.
                                    umsUpload(urlType, "2", "");
                                    // 校验下载文件的MD5
                                    String filePath = XesFileUtils.getFileMD5ToString(appFile);
                                    // urlType 1 or an empty expected MD5 skips verification and
                                    // installs directly.
                                    if (urlType == 1 || TextUtils.isEmpty(packageMd5)) {
                                        installApk();
                                        return;
                                    }
                                    // Only the expected value is upper-cased, so a match needs the
                                    // string from getFileMD5ToString to be upper case too.
                                    if (!TextUtils.isEmpty(filePath) && filePath.equals(packageMd5.toUpperCase())) {
                                        installApk();
                                    } else {
                                        // A mismatch goes through onTaskFail, which resets
                                        // progress, shows the failure and reports "3" with this
                                        // message. The downloader's temp file is then deleted.
                                        onTaskFail(task, "下载失败MD5校验失败");
                                        if (task != null && task instanceof TalDownloadTask) {
                                            String temPath = ((TalDownloadTask) task).getTempPath();
                                            if (!TextUtils.isEmpty(temPath)) {
                                                File temp_file = new File(temPath);
                                                if (temp_file.exists()) {
                                                    temp_file.delete();
                                                }
                                            }
                                        }

                                    }

                                }
                            });
                        }

                        // Cancels the progress notification, opens the APK file for installation,
                        // resets progress to 0, and calls onDownloadSuccess once before dropping
                        // the shared callback.
                        private void installApk() {
                            mNotificationHelper.appUpdateDownloadNotificationCancel();
                            AndroidFileUtils.openFile(mBaseApplication.getApplication(), appFile);
                            BaseCacheData.appVersionUpdateProcess = 0;
                            if (BaseCacheData.downloadCallBack != null) {
                                BaseCacheData.downloadCallBack.onDownloadSuccess();
                            }
                            BaseCacheData.downloadCallBack = null;
                        }
                    }).start();
        } else {
            mAppHttpManager.download(url, appFile, new DownloadCallBack() {
                @Override
                protected void onDownloadFailed(Exception error) {
                    // This override adds only the "3" report after the base class handling; the
                    // notification and progress reset live in the no-argument onDownloadFailed.
                    super.onDownloadFailed(error);
                    if (error == null) {
                        umsUpload(urlType, "3", "");
                    } else {
                        umsUpload(urlType, "3", error.getMessage());
                    }

                }

                @Override
                public void onDownloadSuccess() {
                    umsUpload(urlType, "2", "");
                    // 校验下载文件的MD5
                    String filePath = XesFileUtils.getFileMD5ToString(appFile);
                    if (urlType == 1 || TextUtils.isEmpty(packageMd5)) {
                        installApk();
                        return;
                    }
                    if (!TextUtils.isEmpty(filePath) && filePath.equals(packageMd5.toUpperCase())) {
                        installApk();
                    } else {
                        // A checksum mismatch calls the no-argument failure handler directly,
                        // which resets progress and shows the failure but sends no "3" report.
                        onDownloadFailed();

                    }

                }

                private void installApk() {
                    mNotificationHelper.appUpdateDownloadNotificationCancel();
                    AndroidFileUtils.openFile(mBaseApplication.getApplication(), appFile);
                    BaseCacheData.appVersionUpdateProcess = 0;
                    if (BaseCacheData.downloadCallBack != null) {
                        BaseCacheData.downloadCallBack.onDownloadSuccess();
                    }
                    BaseCacheData.downloadCallBack = null;
                }

                @Override
                public void onDownloading(int process) {
                    mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication.getContext(),
                            new Intent(), SDKInfo.appName, "正在下载中，已完成" + process + "%", false);
                    if (BaseCacheData.downloadCallBack != null) {
                        BaseCacheData.downloadCallBack.onProgressing(process, 100, false);
                    }
                    BaseCacheData.appVersionUpdateProcess = process;
                }

                @Override
                public void onDownloadFailed() {
                    mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication.getContext(),
                            new Intent(), SDKInfo.appName, "下载更新失败", true);
                    BaseCacheData.appVersionUpdateProcess = 0;
                    if (BaseCacheData.downloadCallBack != null) {
                        BaseCacheData.downloadCallBack.onDownloadFailed(0, "下载失败");
                    }
                    BaseCacheData.downloadCallBack = null;
                }

            });
        }
    }

    private void umsUpload(int type, String flag, String msg) {
        // Sends one "xes_download_version" system log holding the url type, the status flag and
        // the error message, which may be empty.
        Map analysis = new HashMap<>();
        analysis.put("uploadType", type);
        analysis.put("loadFlag", flag);
        analysis.put("errMsg", msg);
        UmsAgentManager.systemLog(ContextManager.getContext(), "xes_download_version", analysis);

    }

    /**
     * Reads the channel written into the APK by the channel reader first, and falls back to
     * manifest meta-data only when that is empty.
     */
    public static String getAppChannelWithoutCache() {
        String mAppChannel = WalleChannelReader.getChannel(ContextManager.getApplication());
        if (XesStringUtils.isEmpty(mAppChannel)) {
            ApplicationInfo ai = null;
            try {
                ai = BaseApplication.getContext().getPackageManager().getApplicationInfo(BaseApplication.getContext().getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != ai) {
                Bundle bundle = ai.metaData;
                // The meta-data key "qudao" is the fallback; a null or empty value becomes an
                // empty string, so callers never receive null.
                mAppChannel = bundle.getString("qudao");
            } else {
                mAppChannel = "";
            }
            if (TextUtils.isEmpty(mAppChannel)) {
                mAppChannel = "";
            }
        }
        return mAppChannel;
    }

    /**
     * 静态方法，不使用缓存获取渠道号
     */
    public static String getStaticAppChannel() {
        // Same lookup as getAppChannelWithoutCache, but both the channel reader and the package
        // manager use ContextManager.getContext(), and nothing is cached.
        Context mContext = ContextManager.getContext();
        String mAppChannel = WalleChannelReader.getChannel(mContext);

        if (XesStringUtils.isEmpty(mAppChannel)) {
            ApplicationInfo ai = null;
            try {
                ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != ai) {
                Bundle bundle = ai.metaData;
                mAppChannel = bundle.getString("qudao");
            } else {
                mAppChannel = "";
            }
            if (TextUtils.isEmpty(mAppChannel)) {
                mAppChannel = "";
            }
        }
        return mAppChannel;
    }

    /**
     * 保存密码到相应的Account_Name
     */
    private void saveUserPassword(String userName, String password) {
        // Stores the password on an Android account named after userName, using this app's
        // ACCOUNT_TYPE string. Any exception is printed and swallowed, so a failed save looks like
        // success to the caller.
        try {
            Account account = new Account(userName, mContext.getString(R.string
                    .ACCOUNT_TYPE));
            AccountManager accountManager = AccountManager.get(mContext);
            // addAccountExplicitly returns false when the account already exists; in that case
            // only its password is replaced.
            boolean isSuccess = accountManager.addAccountExplicitly(account, password, null);
            if (!isSuccess) {
                accountManager.setPassword(account, password);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("authAccount", userName);
                bundle.putString("accountType", password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户名对应的密码，如果有的话
     */
    public String getPasswordByUserName(String userName) {
        // Returns an empty string for an empty name or when no account of this app's type matches.
        // For a match it returns whatever AccountManager holds, which can be null.
        String accountName = "";
        if (TextUtils.isEmpty(userName)) {
            return accountName;
        }
        // Exceptions from AccountManager are printed, and the empty string is returned.
        try {
            AccountManager accountManager = AccountManager.get(mContext);

            Account[] accounts = accountManager.getAccountsByType(mContext.getString(R.string
                    .ACCOUNT_TYPE));
            for (Account account : accounts) {
                String name = account.name;
                if (TextUtils.equals(name, userName)) {
                    String password = accountManager.getPassword(account);
                    return password;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountName;
    }

    /**
     * Clears the password of the first account whose name matches and keeps the account itself.
     * Unlike the other AccountManager helpers here, it does not catch exceptions.
     */
    public void clearLocalPassword(String userName) {
        AccountManager accountManager = AccountManager.get(mContext);

        Account[] accounts = accountManager.getAccountsByType(mContext.getString(R.string
                .ACCOUNT_TYPE));
        for (Account account : accounts) {
            String name = account.name;
            if (TextUtils.equals(name, userName)) {
                accountManager.clearPassword(account);
                break;
            }
        }
    }

    public void getAppInitConfig() {
        // Makes no request: it turns off AppConfig.IsInterceptor and stores the device-notice flag
        // as false.
        AppConfig.IsInterceptor = false;
        mShareDataManager.put("app_device_notice_flag", false, 1);
    }

    /**
     * Reports the install through umsChannelUpload with channel type 1. The callback then comes
     * either from the request's result or, when no request was sent, directly at the end.
     */
    public void appInstallFeedBack(final AbstractBusinessDataCallBack callBack) {
        boolean canNext = umsChannelUpload(1, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                String sourceId = "";
                if (null != responseEntity.getJsonObject()) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    sourceId = jsonObject.optString("sourceId");
                    Log.d("hwCallBack_onPmSuccess", "onPmSuccess: " + sourceId);

                    if (!TextUtils.isEmpty(sourceId)) {
                        mShareDataManager.put("xes_common_huawei_split_package_register_channel_key",
                                sourceId, 2);
                    }
                }

                // A returned sourceId is stored, and in that case the callback is not called from
                // here; it is called only when no sourceId came back.
                if (TextUtils.isEmpty(sourceId) && callBack != null) {
                    callBack.onDataSucess();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);

                if (callBack != null) {
                    callBack.onDataSucess();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);

                if (callBack != null) {
                    callBack.onDataSucess();
                }
            }
        });
        // 已发起上报时由请求回调通知
        if (!canNext) {
            return;
        }

        // Reached only when umsChannelUpload returned true, meaning no request was sent, so the
        // callback is called directly.
        if (callBack != null) {
            callBack.onDataSucess();
        }
    }

    public String getAppVersinFile() {
        // Path of the last APK download, or null before startUpdateApp has chosen one.
        return appFile;
    }

    /**
     * 上报注册信息
     *
     * @param channelType
     */
    public void requestRegisterdata(final int channelType) {
        // Sends the register report at most once. The done flag is set only on a successful
        // response, so failed attempts are retried on a later call.
        int isFeedBack = mShareDataManager.getInt("app_register_feedback", 0, 1);

        //已经上报则退出
        if (isFeedBack == 1) {
            return;
        }
        umsChannelUpload(channelType, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mShareDataManager.put("app_register_feedback", 1, 1);
            }
        });
    }

    /**
     * 上报OPPO信息
     *
     * @param channelType
     */
    public void requestOppoUmsdata(final int channelType) {
        // The done-flag key has channelType appended, so each channel type is reported once,
        // independently. Example: channelType 2 reads and sets the key ending in "2".
        int isFeedBack = mShareDataManager.getInt("app_oppo_install_feedback" + channelType, 0, 2);

        //已经上报则退出
        if (isFeedBack == 1) {
            return;
        }
        umsChannelUpload(channelType, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                mShareDataManager.put("app_oppo_install_feedback" + channelType, 1, 2);
            }
        });
    }

    /**
     * Sends the channel report with oaid, an IMEI digest, package name, a timestamp, the channel
     * and a stored callback key. The return value says whether the caller should continue by
     * itself.
     */
    private boolean umsChannelUpload(int channelType, HttpCallBack callBack) {
        try {
            // The oaid is queried only while the cached field is empty; if no usable value is
            // found, nothing is sent and true is returned.
            if (TextUtils.isEmpty(oaid)) {
                oaid = XesDeviceInfoUtils.getOaid(mContext);
            }
            if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid)) {
                return true;
            }
            // The IMEI is read on every call and sent only as an MD5 digest; an empty IMEI sends
            // an empty string instead.
            mImei = XesDeviceInfoUtils.getDeviceImei(mContext);


            PackageInfo packageInfo = null;

            //获取包管理器
            PackageManager packageManager = mContext.getPackageManager();

            try {
                //通过包名和获取信息的状态码来获取指定应用的信息
                packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo != null) {
                String packageName = packageInfo.packageName;
                String timeStamp = System.currentTimeMillis() + "";
                String channel = AppBll.getAppChannel();
                String imeiMd5 = "";
                if (!TextUtils.isEmpty(mImei)) {
                    imeiMd5 = MD5Utils.disgest(mImei);
                }
                String callbackKey = mShareDataManager.getString("xes_common_huawei_split_package_register_callback_key", "",
                        2);

                // false is returned only after the request is handed to requestOppoOcpd. Every
                // other path, including exceptions, returns true, so callers treat the report as
                // not sent.
                if (!TextUtils.isEmpty(packageName)) {
                    mAppHttpManager.requestOppoOcpd(oaid, imeiMd5, packageName, timeStamp, channelType,
                            channel, callbackKey, callBack);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public AppHttpManager getmAppHttpManager() {
        return mAppHttpManager;
    }

    public void setmAppHttpManager(AppHttpManager mAppHttpManager) {
        this.mAppHttpManager = mAppHttpManager;
    }

    /**
     * Prefers the device id and falls back to a random UUID, so the result is never empty but may
     * differ between calls when no device id exists.
     */
    private String getUid() {
        if (TextUtils.isEmpty(DeviceInfo.getDeviceId())) {
            return UUID.randomUUID().toString();
        }
        return DeviceInfo.getDeviceId();
    }

    /**
     * Hashes the app UUID followed by the current millisecond timestamp with unsigned MurmurHash
     * and returns it in hex. Example: uuid "abc" at 12345 hashes the string "abc12345".
     */
    public String createSession() {
        long timestamp = System.currentTimeMillis();
        String uuid = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        String hashKey = uuid + timestamp;
        return XesMurmurHashUtils.hashUnsigned(hashKey).toBigInteger().toString(16);
    }

    /**
     * Static cache of the module list, filled lazily from the "app_module_list" JSON or by
     * setAppModuleInfo, and shared by every caller.
     */
    private static AppModuleInfo mAppModuleInfo;

    public AppModuleInfo getAppModuleInfo() {
        if (mAppModuleInfo == null) {
            String content = mShareDataManager.getString("app_module_list", "", 2);
            mAppModuleInfo = JsonUtil.getEntityFromJson(content, AppModuleInfo.class);
        }
        return mAppModuleInfo;
    }

    /**
     * Replaces the cache and saves it as JSON under "app_module_list", making sure the entity
     * exists first.
     */
    public synchronized void setAppModuleInfo(AppModuleInfo mAppModuleInfo) {
        AppBll.mAppModuleInfo = mAppModuleInfo;
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        String content = JsonUtil.objectToJson(mAppModuleInfo);
        mShareDataManager.put("app_module_list", content, 2);

    }

    /**
     * Returns null when there is no module info, the module list is empty, or no name matches.
     */
    public synchronized Module getModuleByModuleName(String moduleName) {
        Module moduleInfo = null;

        AppModuleInfo appModuleInfo = getAppModuleInfo();
        if (appModuleInfo == null) {
            return null;
        }

        List<Module> modules = appModuleInfo.modules;

        if (XesEmptyUtils.isEmpty(modules)) {
            return moduleInfo;
        }
        for (int i = 0; i < modules.size(); i++) {
            // moduleName must not be null, because equals is called on it; the first module with a
            // matching name is returned.
            if (moduleName.equals(modules.get(i).moduleName)) {
                moduleInfo = modules.get(i);
                break;
            }
        }
        return moduleInfo;
    }

    public AppDownLoadFileInfo getAppDownLoadFileInfo() {
        // Download file info is kept by RemoteConfigCenter; this and the next three methods only
        // delegate to it.
        return RemoteConfigCenter.getAppDownLoadFileInfo();
    }

    public synchronized void setAppDownLoadFileInfo(AppDownLoadFileInfo mAppDownLoadFileInfo) {
        RemoteConfigCenter.setAppDownLoadFileInfo(mAppDownLoadFileInfo);
    }

    public DownLoadFileInfo getDownLoadFileByFileName(String fileName) {
       return RemoteConfigCenter.getDownLoadFileByFileName(fileName);
    }

    public DownLoadFileInfo getDownLoadFileByFileID(String fileID) {
       return RemoteConfigCenter.getDownLoadFileByFileID(fileID);
    }

    /**
     * Login entry label that getLoginEntrance returns while no source id is stored;
     * setLoginEntrance replaces it.
     */
    private String loginEntrance = "login";

    private final boolean showLookAroud = true;

    /**
     * 登录入口
     */
    public String getLoginEntrance() {
        // Any non-empty source id in the analytics tray preference makes the entrance "advertise",
        // whatever value setLoginEntrance stored.
        if (TextUtils.isEmpty(UmsAgentTrayPreference.getInstance().getString(
                UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, ""))) {
            return loginEntrance;
        } else {
            return "advertise";
        }
    }

    public void setLoginEntrance(String loginEntrance) {
        this.loginEntrance = loginEntrance;
    }

    public boolean isShowLookAroud() {
        // Always true, since showLookAroud is a final constant.
        return showLookAroud;
    }
	///////////////////////////////////////////////////////////////////////////
	// 游客登录
	///////////////////////////////////////////////////////////////////////////
    public void touristAppInfo() {
    }
    /**
     * 更新消息推送状态
     *
     * @param msgSwitch 0 关闭，1 开启
     */
    public void updateMsgTurnSwitch(final String msgSwitch, final AbstractBusinessDataCallBack callBack) {
        // Sends the push-switch value ("0" off, "1" on) to the server. callBack must not be null,
        // because every outcome calls it.
        mAppHttpManager.updateMsgTurnSwitch(msgSwitch, new HttpCallBack(false) {



            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                callBack.onDataSucess(responseEntity);
                // The first-report flag and the sent value are saved only after a successful
                // response; updateMsgTurnSwitchByStart compares against exactly these keys.
                ShareDataManager.getInstance().
                        put("sp_notification_first_report", true, 2);
                ShareDataManager.getInstance().put("sp_notification_switch", msgSwitch, 2);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(-1, null);
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 启动app时上报消息推送开关的状态
     */
    public void updateMsgTurnSwitchByStart() {
        // Reports the system notification setting when it has never been reported, or when the
        // last reported value differs from the current one.
        boolean isFirstReport = ShareDataManager.getInstance().getBoolean("sp_notification_first_report", false, 2);
        String serverSwitch = ShareDataManager.getInstance().getString("sp_notification_switch", "1", 2);
        String localSwitch = NotificationHelper.isEnableNotification(mContext) ? "1" : "0";

        // Example: stored "1" with notifications now disabled gives local "0", so "0" is sent;
        // after success the stored value becomes "0" and the next start sends nothing.
        if (!isFirstReport || !TextUtils.equals(serverSwitch, localSwitch)) {
            updateMsgTurnSwitch(localSwitch, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {

                }
            });
        }
    }

    /**
     * 保存 设置-护眼模式 开关的状态
     * @param isEyeProtectEnable
     */
    public void saveEyeProtectEnable(boolean isEyeProtectEnable) {
        // mAppInfoEntity must already exist. The stored key is the one initAppInfoEntity reads
        // back, with false as its default.
        mAppInfoEntity.setEyeProtectEnable(isEyeProtectEnable);
        mShareDataManager.put("sp_eye_protect", isEyeProtectEnable, 2, true);
    }
}
