/*
 * Pushes the current user's login credentials, display name and id, a hostname lookup hook and,
 * for one business line, a host configuration into the static PSMediaPlayer API, and can then hand
 * it a list of addresses to pre-dispatch. A lazily created singleton offers two entry points:
 * syncPsIjKMsg runs login, user info, DNS callback and host config in that order, and
 * syncPsIJKPreDispatch runs that same sequence before converting its entity list into
 * PSDispatchData. Each analytics report is wrapped in try/catch, and any exception goes to
 * CrashReport inside a PlayException, so a logging failure never stops the sync. The class keeps
 * no state besides the singleton reference.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.AlHttpDns;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.APPInfoConfig;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayException;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PsPlayerPreDispatcherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.psplayer.HttpDnsCallback;
import tv.danmaku.ijk.media.psplayer.PSDispatchData;
import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

/**
 * Ps播放器-login 、setUserInfo
 */
public class PsPlayerInstance {

    private static final String TAG = "PSIJK-Instance";
    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread can
     * never see a reference to a partly constructed object.
     */
    private volatile static PsPlayerInstance instance;

    private PsPlayerInstance() {

    }

    /**
     * The first null check skips the lock on every call after creation, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static PsPlayerInstance getInstance() {
        if (instance == null) {
            synchronized (PsPlayerInstance.class) {
                if (instance == null) {
                    instance = new PsPlayerInstance();
                }
            }
        }
        return instance;
    }

    /***
     * 同步-login 、setUserInfo
     */
    public void syncPsIjKMsg() {
        //同步-用户登录
        loginInWxParam();
        //同步-设置用户信息
        setUserInfo();
        //同步-设置域名
        setHttpDnsCallback();
        //同步-PS 域名配置
        setHostConfig();
    }

    /***
     * 同步-login 、setUserInfo
     */
    public void syncPsIJKPreDispatch(List<PsPlayerPreDispatcherEntity> list) {
        //同步-login 、setUserInfo
        syncPsIjKMsg();
        //同步-preDispatchList
        preDispatchList(list);
    }


    /**
     * PS-登陆参数
     */
    public void loginInWxParam() {
        // Credentials come from the cached user entity on every call, so calling this again after
        // the user changes logs in with the new values.
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        final String appID = myUserInfoEntity.getPsAppId();
        final String applicationKey = myUserInfoEntity.getPsAppClientKey();
        final String psId = myUserInfoEntity.getPsimId();
        final String password = myUserInfoEntity.getPsimPwd();
        String uuid = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        // Only a null psim id is replaced with an empty string; app id, key, password and uuid are
        // passed on as they are.
        if (psId == null) {
            login(appID, applicationKey, "", password, uuid);
        } else {
            login(appID, applicationKey, psId, password, uuid);
        }
    }

    private void login(final String appID, final String applicationKey, final String psId, final String password, final String uuid) {
        PSMediaPlayer.login(BaseApplication.getContext(), appID, applicationKey, psId, password, uuid,
                new PSMediaPlayer.LoginCallback() {
                    // Success needs no handling here; only failures are reported, through onError.
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int errorCode, String s) {
                        try {
                            // Prefixing "" turns a null value into the text "null", so the map
                            // never holds null values.
                            HashMap<String, String> log_map = new HashMap<>();
                            log_map.put("appID", "" + appID);
                            log_map.put("psId", "" + psId);
                            log_map.put("login_i", "" + errorCode);
                            log_map.put("login_s", "" + s);
                            log_map.put("player_operating", "play_login_err");
                            //实时日志
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "video_player_log_event_v2", log_map);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(new PlayException(TAG, e));
                        }
                    }
                });
        // This event is logged as soon as PSMediaPlayer.login returns, whatever the login outcome;
        // failures are logged separately by onError with their code and message.
        try {
            HashMap<String, String> log_map = new HashMap<>();
            log_map.put("appID", "" + appID);
            log_map.put("psId", "" + psId);
            log_map.put("uuid", "" + uuid);
            log_map.put("class", "PsPlayerInstance");
            log_map.put("player_operating", "play_login");
            //实时日志
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "video_player_log_event_v2", log_map);
        } catch (Exception e) {
            CrashReport.postCatchedException(new PlayException(TAG, e));
        }
    }

    /**
     * PS-用户信息 （统计日志）
     */
    private void setUserInfo() {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        String userName = AppBll.getInstance().getAppInfoEntity().getChildName();
        // The uid falls back to an empty string when the entity is missing or has no student id,
        // while userName is passed through even if null.
        String uid = (myUserInfoEntity != null && !TextUtils.isEmpty(myUserInfoEntity.getStuId())) ? myUserInfoEntity.getStuId() : "";
        //同步PS用户信息
        PSMediaPlayer.setUserInfo(userName, uid);

        try {
            HashMap<String, String> log_map = new HashMap<>();
            log_map.put("name", "" + userName);
            log_map.put("uid", "" + uid);
            log_map.put("class", "PsPlayerInstance");
            log_map.put("player_operating", "play_setUserInfo");
            //实时日志
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "video_player_log_event_v2", log_map);
        } catch (Exception e) {
            CrashReport.postCatchedException(new PlayException(TAG, e));
        }
    }

    /**
     * 同步 PS 域名配置
     */
    private void setHostConfig() {
        XesLog.dt(TAG, "setHostConfig:businessLineId=" + SDKInfo.businessLineId);
        // The host config is applied only when the business line id equals SUBJECT_APPID; for
        // other lines nothing is set here.
        if (APPInfoConfig.SUBJECT_APPID.equals(SDKInfo.businessLineId)) {
            // The JSON gives dispatch hosts (primary, ip and backup) plus log, backup ip and time
            // hosts.
            PSMediaPlayer.setHostConfig("{\"dispatch\":{\n" +
                    "\"2.0\":\"gslb.player.example\",\n" +
                    "\"ip\":\"203.0.113.10\",\n" +
                    "\"bak\":\"gslbbak.player.example\"\n" +
                    "},\n" +
                    "\"log\":\"log.player.example\",\n" +
                    "\"backupip\":\"gslb.player.example\",\n" +
                    "\"time\":\"time.player.example\"\n" +
                    "}");
        }
    }

    /**
     * PS-预播放地址
     */
    private void preDispatchList(List<PsPlayerPreDispatcherEntity> list) {
        // A null or empty list makes no pre-dispatch call.
        if (null != list && list.size() > 0) {
            List<PSDispatchData> dispatchData = new ArrayList<>();
            // Each entity is copied one to one, keeping its order, into a PSDispatchData with bid,
            // live flag, uri and protocol.
            for (int i = 0; i < list.size(); i++) {
                PSDispatchData psDispatchData = new PSDispatchData();
                psDispatchData.bid = list.get(i).getBid();
                psDispatchData.is_live = list.get(i).isLive();
                psDispatchData.uri = list.get(i).getUri();
                psDispatchData.protocol = list.get(i).getProtocol();
                dispatchData.add(psDispatchData);
            }
            //PS-预调度播放地址
            PSMediaPlayer.preDispatchList(dispatchData);
        }
    }

    /**
     * 设置自定义域名
     */
    private void setHttpDnsCallback() {
        // Every sync registers a fresh callback, so the player resolves hostnames through
        // AlHttpDns and receives its result list unchanged.
        PSMediaPlayer.setHttpDnsCallback(new HttpDnsCallback() {
            @Override
            public List<String> lookup(String s) {
                return AlHttpDns.getInstance().alip(s);
            }
        });
    }

}
