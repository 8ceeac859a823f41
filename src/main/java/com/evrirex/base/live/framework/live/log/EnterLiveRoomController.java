/*
 * Tracks one entry into a live room and reports each step's timing and outcome through
 * EnterLiveRoomLog, each step at most once until init resets the flags. addEnterActivityLog must
 * come first: it stores the enter time, plan id and pattern, and only a positive enter time sets
 * isAddLiveLog, which every later step requires. The role, init-module, IRC, player and courseware
 * steps each stamp a start time and report elapsed milliseconds when they finish; IRC and player
 * failures are held back 5 seconds and dropped if a success arrives first. When init module, IRC
 * and player have all succeeded, one summary log goes out at once; if they have all answered with
 * any mix of results, it goes out after 30 seconds, and onDestroy sends it with the user-back
 * marker if it is still pending. The once-only flags can be carried across activity recreation
 * through a Bundle.
 */
package com.evrirex.base.live.framework.live.log;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.common.util.WeakHandler;
import com.evrirex.lib.log.XesLog;

/**
 * 直播日志操控和控制类
 * 所有直播日志都由该类统一管理添加
 */

public class EnterLiveRoomController {
    
    /** 日志TAG */
    private static final String TAG = "enter_liveroom_controller";
    
    /**
     * Enter time taken from LiveRoomData in addEnterActivityLog; the summary's total time is
     * measured from it, and a value of 0 or less leaves logging off for this entry.
     */
    private long mEnterTime;
    /** 计划ID */
    private String mPlanId;
    /**
     * Passed through to every log call; init sets it to -1 until addEnterActivityLog or
     * addEnterSuccessLog supplies a real value.
     */
    private int mPattern;
    /**
     * Activity stored by addEnterActivityLog and used later as the context of the summary log;
     * onDestroy clears it.
     */
    private Activity mContext;
    /** 直播类型：{@link #LIVE_TYPE_RTC}，{@link #LIVE_TYPE_RTMP} */
    private String mLivePlayType;
    /**
     * Start of the role step; addEnterSuccessLog and addEnterFailLog subtract it from the current
     * time to get the elapsed milliseconds.
     */
    private long mEnterStartTime;
    /**
     * Start of module initialisation, subtracted by the init-module success and fail logs.
     */
    private long mInitModuleStartTime;
    /**
     * Start of the IRC connection, subtracted in addIrcConnectChangeLog for both success and
     * failure.
     */
    private long mIrcStartTime;
    /**
     * Start of the player step, subtracted by the player success and fail logs.
     */
    private long mPlayStartTime;
    /**
     * Static, unlike the other timestamps, so every instance of this class shares it.
     */
    private static long mCoursewareStartTime;
    /** 真正开始执行直播房间startActivity的时间 */
    private long mStartActivityTime;
    
    /** 是否记录本次进入直播间的日志（进入时间有效时才记录） */
    private boolean isAddLiveLog;
    /**
     * Set by the first addEnterActivityLog call even when bean is null or has bizId 2, so any
     * further calls in the same entry return at once.
     */
    private boolean isAddStartLiveLog;
    /** 是否添加开始角色日志（外部） */
    private boolean isAddEnterStartLog;
    /** 是否添加完成角色日志（外部） */
    private boolean isAddEnterFinishLog;
    /** 是否添加开始初始化模块日志（内部） */
    private boolean isAddInitModuleStartLog;
    /** 是否添加初始化模块完成日志（内部） */
    private boolean isAddInitModuleFinishLog;
    /** 是否添加初始化模块失败日志（内部） */
    private boolean isAddInitModuleFailLog;
    /** 是否添加开始ircClient日志（内部） */
    private boolean isAddIRCStartLog;
    /** 是否添加ircClient完成日志（内部） */
    private boolean isAddIRCFinishLog;
    /** 是否添加ircClient失败日志（内部） */
    private boolean isAddIRCFailLog;
    /** 是否添加开始player日志（内部） */
    private boolean isAddPlayStartLog;
    /** 是否添加player完成日志（内部） */
    private boolean isAddPlayFinishLog;
    /** 是否添加player失败日志（内部） */
    private boolean isAddPlayFailLog;
    /**
     * Once-only flag for the courseware download start log.
     */
    private boolean isCoursewareStartLog;
    /**
     * Once-only flag for the courseware download finish log.
     */
    private boolean isCoursewareFinishLog;
    /** 是否开始了延时添加直播间成功日志 */
    private boolean isDelayAddLog;
    /** 是否添加了直播间成功日志 */
    private boolean isAddSuccessLog;
    
    /** 直播类型 */
    public static String LIVE_TYPE_RTC = "rtc", LIVE_TYPE_RTMP = "rtmp";
    
    /** 延时添加直播间成功日志时间 */
    private final long DELAY_TIME = 30 * 1000;
    /** 初始化模块状态（-1：开始，0：失败，2：成功） */
    private int mInitModuleState = -1;
    /** IRC连接状态（-1：开始，0：失败，4：成功） */
    private int mIRCState = -1;
    /** 播放器播放状态（-1：开始，0：失败，1：成功） */
    private int mPlayState = -1;
    
    /**
     * Carries the delayed IRC-failure and player-failure reports and the 30-second summary timer;
     * onDestroy removes all pending tasks from it.
     */
    private WeakHandler mLogHandler = new WeakHandler(null);
    
    /**
     * Shared instance, created on first use by getInstance.
     */
    public static EnterLiveRoomController instance;
    
    /**
     * Public, so callers can also build instances other than the shared one returned by
     * getInstance.
     */
    public EnterLiveRoomController() {
    
    }
    
    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static final EnterLiveRoomController getInstance() {
        if (instance == null) {
            synchronized (EnterLiveRoomController.class) {
                if (instance == null) {
                    instance = new EnterLiveRoomController();
                }
            }
        }
        return instance;
    }
    
    
    /**
     * Prepares a new entry by clearing plan id, pattern, the three states and every once-only
     * flag; mEnterTime, the timestamps and mContext keep their old values.
     */
    public void init() {
        XesLog.dt(TAG, "init()");
        mPlanId = "";
        mPattern = -1;
        mInitModuleState = -1;
        mIRCState = -1;
        mPlayState = -1;
        // Placeholder play type until addPlayerStartLog or addPlayerSuccessLog sets the real one.
        mLivePlayType = "unknow";
        
        isAddLiveLog = false;
        isAddStartLiveLog = false;
        isAddEnterStartLog = false;
        isAddEnterFinishLog = false;
        isAddInitModuleStartLog = false;
        isAddInitModuleFinishLog = false;
        isAddInitModuleFailLog = false;
        isAddIRCStartLog = false;
        isAddIRCFinishLog = false;
        isAddIRCFailLog = false;
        isAddPlayStartLog = false;
        isAddPlayFinishLog = false;
        isAddPlayFailLog = false;
        isCoursewareStartLog = false;
        isCoursewareFinishLog = false;
        isDelayAddLog = false;
        isAddSuccessLog = false;
    }
    
    /**
     * Writes the once-only flags into the Bundle under their own field names, so a recreated
     * activity does not log the same steps twice. isAddLiveLog, isDelayAddLog, ids, states and
     * times are not among them. A null Bundle is skipped, and any exception is printed rather than
     * thrown.
     */
    public void onSaveDataState(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                savedInstanceState.putBoolean("isAddStartLiveLog", isAddStartLiveLog);
                
                savedInstanceState.putBoolean("isAddEnterStartLog", isAddEnterStartLog);
                savedInstanceState.putBoolean("isAddEnterFinishLog", isAddEnterFinishLog);
                
                savedInstanceState.putBoolean("isAddInitModuleStartLog", isAddInitModuleStartLog);
                savedInstanceState.putBoolean("isAddInitModuleFinishLog", isAddInitModuleFinishLog);
                savedInstanceState.putBoolean("isAddInitModuleFailLog", isAddInitModuleFailLog);
                
                savedInstanceState.putBoolean("isAddIRCStartLog", isAddIRCStartLog);
                savedInstanceState.putBoolean("isAddIRCFinishLog", isAddIRCFinishLog);
                savedInstanceState.putBoolean("isAddIRCFailLog", isAddIRCFailLog);
                
                savedInstanceState.putBoolean("isAddPlayStartLog", isAddPlayStartLog);
                savedInstanceState.putBoolean("isAddPlayFinishLog", isAddPlayFinishLog);
                savedInstanceState.putBoolean("isAddPlayFailLog", isAddPlayFailLog);
    
                savedInstanceState.putBoolean("isCoursewareStartLog", isCoursewareStartLog);
                savedInstanceState.putBoolean("isCoursewareFinishLog", isCoursewareFinishLog);
                
                savedInstanceState.putBoolean("isAddSuccessLog", isAddSuccessLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads back the keys written by onSaveDataState. A missing key reads as false, so that step
     * is treated as not yet logged.
     */
    public void onRestoreDataState(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                isAddStartLiveLog = savedInstanceState.getBoolean("isAddStartLiveLog");
                
                isAddEnterStartLog = savedInstanceState.getBoolean("isAddEnterStartLog");
                isAddEnterFinishLog = savedInstanceState.getBoolean("isAddEnterFinishLog");
    
                isAddInitModuleStartLog = savedInstanceState.getBoolean("isAddInitModuleStartLog");
                isAddInitModuleFinishLog = savedInstanceState.getBoolean("isAddInitModuleFinishLog");
                isAddInitModuleFailLog = savedInstanceState.getBoolean("isAddInitModuleFailLog");
                
                isAddIRCStartLog = savedInstanceState.getBoolean("isAddIRCStartLog");
                isAddIRCFinishLog = savedInstanceState.getBoolean("isAddIRCFinishLog");
                isAddIRCFailLog = savedInstanceState.getBoolean("isAddIRCFailLog");
                
                isAddPlayStartLog = savedInstanceState.getBoolean("isAddPlayStartLog");
                isAddPlayFinishLog = savedInstanceState.getBoolean("isAddPlayFinishLog");
                isAddPlayFailLog = savedInstanceState.getBoolean("isAddPlayFailLog");
                
                isCoursewareStartLog = savedInstanceState.getBoolean("isCoursewareStartLog");
                isCoursewareFinishLog = savedInstanceState.getBoolean("isCoursewareFinishLog");
    
                isAddSuccessLog = savedInstanceState.getBoolean("isAddSuccessLog");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 打印进入直播间日志
     * @param activity
     * @param planId
     * @param pattern
     */
    public void addEnterLiveRoomLog(Activity activity, String planId, int pattern) {
        // init runs before the entry log so that flags left over from a previous room cannot block
        // the steps of this one.
        init();
        XesLog.dt(TAG, "addEnterLiveRoomLog()");
        EnterLiveRoomLog.addEnterLiveRoomLog(activity, planId, pattern);
    }
    
    /**
     * 打印进入直播间意图日志
     * @param activity
     * @param planId
     * @param pattern
     * @param intentTime
     */
    public void addIntentLog(Activity activity, String planId, int pattern, long intentTime) {
        XesLog.dt(TAG, "addIntentLog()");
        EnterLiveRoomLog.addIntentLog(activity, planId, pattern, intentTime);
    }
    
    /**
     * 添加真正开始进入直播间startActivity时候日志
     * @param activity
     * @param bean
     * @param isDownload
     */
    public void addEnterActivityLog(Activity activity, LiveRoomData bean, boolean isDownload) {
        // Stored before the guards, so the summary's context is updated even when this call
        // returns early.
        mContext = activity;
        XesLog.dt(TAG, "addEnterActivityLog isAddStartLiveLog=" + isAddStartLiveLog);
        if(isAddStartLiveLog) {
            return;
        }
        isAddStartLiveLog = true;
        // A null bean or bizId 2 ends the call after the flag is already set, leaving isAddLiveLog
        // false after init, so no later step of this entry is logged.
        if(bean == null) {
            return;
        }
        if(bean.getBizId() == 2) {
            return ;
        }
        mEnterTime = bean.getEnterTime();
        mPlanId = bean.getPlanId();
        mPattern = bean.getPattern();
        XesLog.dt(TAG, "enterTime=" + mEnterTime);
        XesLog.dt(TAG, "planId=" + mPlanId);
        XesLog.dt(TAG, "pattern=" + mPattern);
        XesLog.dt(TAG, "isDownload=" + isDownload);
        
        // Only a positive enter time turns logging on. useTime is the wait from entering to this
        // call; for example, an enter time of 1000 ms and a current time of 1800 ms gives 800.
        // mStartActivityTime is later used for the 3-second early-exit check in the summary.
        if(mEnterTime > 0) {
            isAddLiveLog = true;
            long useTime = System.currentTimeMillis() - mEnterTime;
            mStartActivityTime = System.currentTimeMillis();
            EnterLiveRoomLog.addEnterActivityLog(mContext, mPlanId, mPattern, useTime, isDownload);
        }
    }
    
    /**
     * 添加角色开始日志
     * @param activity
     */
    public void addEnterStartLog(Activity activity) {
        // Does nothing unless addEnterActivityLog turned logging on; the first call stamps
        // mEnterStartTime for the later success or fail log.
        XesLog.dt(TAG, "addEnterStartLog isAddEnterStartLog=" + isAddEnterStartLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddEnterStartLog) {
            return;
        }
        isAddEnterStartLog = true;
        mEnterStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addPlanEnterStartLog(activity, mPlanId, mPattern);
    }
    
    /**
     * 添加角色完成日志
     * @param activity
     */
    public void addEnterSuccessLog(Activity activity, String planId, int pattern) {
        // Plan id and pattern are replaced before the guards, so they change even when nothing is
        // logged.
        mPlanId = planId;
        mPattern = pattern;
        XesLog.dt(TAG, "addEnterSuccessLog isAddEnterFinishLog=" + isAddEnterFinishLog);
        if(!isAddLiveLog) {
            return;
        }
        // Success and failure share isAddEnterFinishLog, so only whichever arrives first is
        // reported.
        if(isAddEnterFinishLog) {
            return;
        }
        isAddEnterFinishLog = true;
        long useTime = System.currentTimeMillis() - mEnterStartTime;
        EnterLiveRoomLog.addPlanEnterSuccessLog(activity, mPlanId, mPattern, useTime);
    }
    
    /**
     * 添加角色失败日志
     * @param activity
     * @param httpCode
     * @param errorMsg
     */
    public void addEnterFailLog(Activity activity, int httpCode, String errorMsg) {
        XesLog.dt(TAG, "addEnterFailLog isAddEnterFinishLog=" + isAddEnterFinishLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddEnterFinishLog) {
            return;
        }
        // Sets the same flag as the success path, so a success that arrives later is ignored.
        isAddEnterFinishLog = true;
        long useTime = System.currentTimeMillis() - mEnterStartTime;
        EnterLiveRoomLog.addPlanEnterFailLog(activity, mPlanId, mPattern, useTime, httpCode, errorMsg);
    }
    
    /**
     * 内部：添加初始化模块开始日志
     * @param activity
     */
    public void addInitModuleStartLog(Activity activity) {
        XesLog.dt(TAG, "addInitModuleStartLog isAddInitModuleStartLog=" + isAddInitModuleStartLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddInitModuleStartLog) {
            return;
        }
        isAddInitModuleStartLog = true;
        mInitModuleStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addInitModuleStartLog(activity, mPlanId, mPattern);
    }
    
    /**
     * 内部：添加初始化模块成功日志
     * @param activity
     */
    public void addInitModuleSuccessLog(Activity activity) {
        XesLog.dt(TAG, "addInitModuleSuccessLog isAddInitModuleFinishLog=" + isAddInitModuleFinishLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddInitModuleFinishLog) {
            return;
        }
        isAddInitModuleFinishLog = true;
        // 2 marks init success. The summary is sent at once if IRC and player have also succeeded;
        // otherwise the 30-second summary timer is started once all three steps have answered
        // either way.
        mInitModuleState = 2;
        long useTime = System.currentTimeMillis() - mInitModuleStartTime;
        EnterLiveRoomLog.addInitModuleSuccessLog(activity, mPlanId, mPattern, useTime);
        if(checkLiveSuccess()) {
            addLiveSuccessAllLog(0);
        } else {
            if(checkStateCallback()) {
                delayAddLiveSuccessLog();
            }
        }
    }
    
    /**
     * 内部：添加初始化模块失败日志
     * @param activity
     * @param httpCode
     * @param errorMsg
     */
    public void addInitModuleFailLog(Activity activity, int httpCode, String errorMsg) {
        XesLog.dt(TAG, "addInitModuleFailLog isAddInitModuleFailLog=" + isAddInitModuleFailLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddInitModuleFailLog) {
            return;
        }
        isAddInitModuleFailLog = true;
        // 0 marks failure, which keeps checkLiveSuccess false, so only the delayed summary path is
        // checked. A later success call still runs, since it checks its own flag.
        mInitModuleState = 0;
        long useTime = System.currentTimeMillis() - mInitModuleStartTime;
        EnterLiveRoomLog.addInitModuleFailLog(activity, mPlanId, mPattern, useTime, httpCode, errorMsg);
        if(checkStateCallback()) {
            delayAddLiveSuccessLog();
        }
    }
    
    
    /**
     * 添加IRC连接开始日志
     */
    public void addIrcConnectStartLog() {
        XesLog.dt(TAG, "addIrcConnectStartLog isAddIRCStartLog=" + isAddIRCStartLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddIRCStartLog) {
            return;
        }
        isAddIRCStartLog = true;
        mIrcStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addIrcConnectStartLog();
    }
    
    /**
     * 添加IRC连接改变状态日志
     * 连接成功时检查并打印直播间进入成功日志；失败时延时5秒上报失败日志
     * @param liveRoomProvider
     * @param state
     * @param errorMsg
     */
    public void addIrcConnectChangeLog(ILiveRoomProvider liveRoomProvider, int state, String errorMsg) {
        // errorMsg carries the connection status text and must not be null, because equals is
        // called on it.
        XesLog.dt(TAG, "addIrcConnectChangeLog isAddIRCFinishLog=" + isAddIRCFinishLog);
        if(!isAddLiveLog) {
            return;
        }
        // Measured before the status branch, so it is the time from the IRC start to this status
        // change, whatever the status is.
        long useTime = System.currentTimeMillis() - mIrcStartTime;
        if (errorMsg.equals("connected")) {
            // Removing the pending failure report before the duplicate check means a connection
            // within 5 seconds of a failure stops that failure from being reported.
            mLogHandler.removeCallbacks(ircFailedRunnable);
            if(isAddIRCFinishLog) {
                return;
            }
            isAddIRCFinishLog = true;
            mIRCState = 4;
            EnterLiveRoomLog.addIrcConnectSuccessLog(liveRoomProvider, mPlanId, mPattern, useTime);
            if(checkLiveSuccess()) {
                addLiveSuccessAllLog(0);
            } else {
                if(checkStateCallback()) {
                    delayAddLiveSuccessLog();
                }
            }
        } else if (errorMsg.equals("connecting")) {
        } else {
            // Any status other than connected or connecting is a failure; it is skipped if a
            // failure was already recorded or the connection already succeeded.
            if(isAddIRCFailLog) {
                return;
            }
            if(isAddIRCFinishLog) {
                return;
            }
            isAddIRCFailLog = true;
            mIRCState = 0;
            // Only the first provider given to a failure path is kept; both delayed failure
            // runnables read it.
            if(this.mLiveControllerProvider == null) {
                this.mLiveControllerProvider = liveRoomProvider;
            }
            // The failure details go into fields because ircFailedRunnable reads them when it runs
            // 5 seconds later, not now.
            this.netStatus = state;
            this.netStatusMsg = errorMsg;
            this.userIrcTime = useTime;
            mLogHandler.postDelayed(ircFailedRunnable, 5 * 1000);
            
            if(checkStateCallback()) {
                delayAddLiveSuccessLog();
            }
        }
    }
    
    /**
     * 添加播放器开始日志
     */
    public void addPlayerStartLog(String livePlayType) {
        // Stored before the guards, so the summary reports this play type even when the start log
        // itself is skipped.
        this.mLivePlayType = livePlayType;
        XesLog.dt(TAG, "addPlayerStartLog isAddPlayStartLog=" + isAddPlayStartLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddPlayStartLog) {
            return;
        }
        isAddPlayStartLog = true;
        mPlayStartTime = System.currentTimeMillis();
        EnterLiveRoomLog.addPlayerStartLog();
    }
    
    /**
     * 添加播放器成功日志
     * @param liveRoomProvider
     * @param livePlayType {@link #LIVE_TYPE_RTC}，{@link #LIVE_TYPE_RTMP}
     */
    public void addPlayerSuccessLog(ILiveRoomProvider liveRoomProvider, String livePlayType) {
        this.mLivePlayType = livePlayType;
        XesLog.dt(TAG, "addPlayerSuccessLog isAddPlayFinishLog=" + isAddPlayFinishLog);
        if(!isAddLiveLog) {
            return;
        }
        // Removing the pending failure report before the duplicate check means a success within 5
        // seconds of a failure stops that failure from being reported.
        mLogHandler.removeCallbacks(playerFailedRunnable);
        if(isAddPlayFinishLog) {
            return;
        }
        isAddPlayFinishLog = true;
        mPlayState = 1;
        long useTime = System.currentTimeMillis() - mPlayStartTime;
        // Uses the parameter, which is the same value just written to mLivePlayType.
        EnterLiveRoomLog.addPlayerSuccessLog(liveRoomProvider, livePlayType, mPlanId, mPattern, useTime);
        if(checkLiveSuccess()) {
            addLiveSuccessAllLog(0);
        } else {
            if(checkStateCallback()) {
                delayAddLiveSuccessLog();
            }
        }
    }
    
    /**
     * 添加播放器失败日志
     * @param liveRoomProvider
     * @param httpCode
     * @param errorMsg
     */
    public void addPlayerFailLog(ILiveRoomProvider liveRoomProvider, String livePlayType, int httpCode, String errorMsg) {
        XesLog.dt(TAG, "addPlayerFailLog isAddPlayFailLog=" + isAddPlayFailLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isAddPlayFailLog) {
            return;
        }
        // A failure after a success is ignored, but a success after a failure is still recorded by
        // addPlayerSuccessLog.
        if(isAddPlayFinishLog) {
            return;
        }
        if(this.mLiveControllerProvider == null) {
            this.mLiveControllerProvider = liveRoomProvider;
        }
        isAddPlayFailLog = true;
        mPlayState = 0;
        long useTime = System.currentTimeMillis() - mPlayStartTime;
        // Stored for playerFailedRunnable, which sends them 5 seconds later unless
        // addPlayerSuccessLog removes it first.
        this.playType = livePlayType;
        this.code = httpCode;
        this.msg = errorMsg;
        this.userPlayerTime = useTime;
        mLogHandler.postDelayed(playerFailedRunnable, 5 * 1000);
        if(checkStateCallback()) {
            delayAddLiveSuccessLog();
        }
    }
    /**
     * Shared by both delayed failure runnables; it is only assigned while it is still null.
     */
    ILiveRoomProvider mLiveControllerProvider;
    int netStatus;
    String netStatusMsg;
    /**
     * Runs 5 seconds after an IRC failure unless a connected status removes it first. It reads the
     * stored fields when it runs and sends nothing if no provider was kept.
     */
    private Runnable ircFailedRunnable = new Runnable() {
        @Override
        public void run() {
            if(mLiveControllerProvider != null) {
                EnterLiveRoomLog.addIrcConnectFailLog(mLiveControllerProvider, mPlanId, mPattern, userIrcTime, netStatus, netStatusMsg);
            }
        }
    };
    long userIrcTime;
    String playType;
    int code;
    String msg;
    long userPlayerTime;
    /**
     * Runs 5 seconds after a player failure unless a player success removes it first. It sends
     * nothing if no provider was kept.
     */
    private Runnable playerFailedRunnable = new Runnable() {
        @Override
        public void run() {
            if(mLiveControllerProvider != null) {
                EnterLiveRoomLog.addPlayerFailLog(mLiveControllerProvider, playType, mPlanId, mPattern, userPlayerTime, code, msg);
            }
        }
    };
    
    /**
     * 三个模块都执行一次之后直接添加播放器成功日志+直播间加载成功全部日志
     * @param isUserBack
     */
    private void addLiveSuccessAllLog(int isUserBack) {
        // Sends the single summary for this entry. isAddSuccessLog is set before the work, so the
        // immediate path, the 30-second timer and onDestroy cannot send it twice.
        if(!isAddLiveLog) {
            return;
        }
        if(isAddSuccessLog) {
            return;
        }
        isAddSuccessLog = true;
        
        XesLog.dt(TAG, "addLiveSuccessAllLog isuserback=" + isUserBack);
        // Without a positive enter time nothing is sent, even though the summary is already marked
        // as done.
        if(mEnterTime > 0) {
            try {
                long userTime = System.currentTimeMillis() - mEnterTime;
                // ex adds up the states reached so far. For example, player success 1, init
                // failure 0 and IRC success 4 give 5, and a state still at -1 adds nothing.
                String ex = getExValue();
                // isUserBack is 1 only when called from onDestroy; the immediate path and the
                // 30-second timer pass 0.
                if(isUserBack == 1){
                    //进入直播间3秒内就退出，标记为7
                    if(System.currentTimeMillis() - mStartActivityTime <= 3 * 1000) {
                        ex = "7";
                    }
                }
                // Each callback value maps its state to 0 for failure, 1 for success and 2 for no
                // result yet.
                String playValue = getPlayCallbackValue();
                String initModuleValue = getInitModuleCallbackValue();
                String ircValue = getIRCCallbackValue();
                String livePlayType = this.mLivePlayType;
                EnterLiveRoomLog.enterLiveRoomAllSuccess(mContext, ex, livePlayType, ircValue, initModuleValue, playValue, isUserBack, mPlanId, mPattern, userTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 30秒后直接提交日志记录
     */
    private void delayAddLiveSuccessLog() {
        // Only one 30-second timer is started per entry; init clears isDelayAddLog for the next
        // one.
        if(isDelayAddLog) {
            return;
        }
        // 开始30秒延时
        isDelayAddLog = true;
        // When the timer fires, addLiveSuccessAllLog returns at once if the summary was already
        // sent.
        mLogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addLiveSuccessAllLog(0);
            }
        }, DELAY_TIME);
    }
    
    /**
     * 通过传入的三个状态就可以判断是否直播成功
     * @return
     */
    private boolean checkLiveSuccess() {
        // True only when player is 1, init module is 2 and IRC is 4, that is, all three steps
        // succeeded.
        return (mPlayState == 1) && (mInitModuleState == 2) && (mIRCState == 4);
    }
    
    /**
     * 是否进入状态都已经产生回调（成功和失败都当成回调）
     * @return
     */
    private boolean checkStateCallback() {
        // Once the summary has been sent, no timer is needed.
        if(isAddSuccessLog) {
            return false;
        }
        // A step counts as answered once either its success or its failure has been recorded.
        boolean playCallback = isAddPlayFinishLog || isAddPlayFailLog;
        boolean ircCallback = isAddIRCFinishLog || isAddIRCFailLog;
        boolean initCallback = isAddInitModuleFinishLog || isAddInitModuleFailLog;
        return (playCallback && ircCallback && initCallback);
    }
    
    private String getExValue() {
        int ex = 0;
        // Skipping -1 keeps a step that has not answered from lowering the sum.
        if(mPlayState != -1) {
            ex += mPlayState;
        }
        if(mInitModuleState != -1) {
            ex += mInitModuleState;
        }
        if(mIRCState != -1) {
            ex += mIRCState;
        }
        return String.valueOf(ex);
    }
    
    private String getPlayCallbackValue() {
        // Any state other than 0 or 1, including the initial -1, maps to 2.
        return mPlayState == 0 ? "0" : (mPlayState == 1 ? "1" : "2");
    }
    
    private String getInitModuleCallbackValue() {
        // Here the success code 2 maps to 1.
        return mInitModuleState == 0 ? "0" : (mInitModuleState == 2 ? "1" : "2");
    }
    
    private String getIRCCallbackValue() {
        // Here the success code 4 maps to 1.
        return mIRCState == 0 ? "0" : (mIRCState == 4 ? "1" : "2");
    }
    
    /**
     * 添加课件开始下载日志
     * @param activity
     */
    public void addCoursewareStartLog(Activity activity) {
        XesLog.dt(TAG, "addCoursewareStartLog isCoursewareStartLog=" + isCoursewareStartLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isCoursewareStartLog) {
            return;
        }
        isCoursewareStartLog = true;
        // Written to the static field, so the finish log measures from the latest start recorded
        // by any instance.
        mCoursewareStartTime = System.currentTimeMillis();
        // Only the plan id is passed here; pattern is not part of the courseware logs.
        EnterLiveRoomLog.addCoursewareDownloadStartLog(activity, mPlanId);
    }
    
    /**
     * 添加课件下载完成日志
     * @param activity
     */
    public void addCoursewareFinishLog(Activity activity) {
        XesLog.dt(TAG, "addCoursewareFinishLog isCoursewareFinishLog=" + isCoursewareFinishLog);
        if(!isAddLiveLog) {
            return;
        }
        if(isCoursewareFinishLog) {
            return;
        }
        isCoursewareFinishLog = true;
        long useTime = System.currentTimeMillis() - mCoursewareStartTime;
        EnterLiveRoomLog.addCoursewareDownloadFinishLog(activity, mPlanId, useTime);
    }
    
    public void onDestroy() {
        // Pending tasks are removed first. This drops any 5-second failure report and the
        // 30-second timer; the summary is then sent right away with isUserBack 1, unless it was
        // already sent.
        if (mLogHandler != null){
            mLogHandler.removeCallbacksAndMessages(null);
        }
        addLiveSuccessAllLog(1);
        // Cleared only after the summary, which still uses it as the log context.
        mContext = null;
    }
}
