/*
 * Keeps one shared instance that fetches live class notices and shows them as a popup on the home
 * screen outside the study tab. init stores the context and home action and subscribes to
 * message-center actions. A refresh action triggers a fetch through DataManager, whose callback
 * passes the list to updateUI. updateUI caches the list, records the time, starts the live video
 * service, and queues a LiveNoticeTask in PopupMgr when the study tab is not shown. Fetches are
 * skipped when notices are switched off in StudyCenterMemConfig, when no user is logged in, or
 * before init has set the home action.
 */
package com.evrirex.parentsmeeting.modules.studycenter.common;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.msg.IMsgCallBack;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.LiveNoticeCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.OtherMoudleUtil;
import com.evrirex.parentsmeeting.modules.studycenter.task.LiveNoticeTask;
import com.evrirex.parentsmeeting.share.business.home.HomeAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播通知管理
 *
 */
public class LiveNoticeManager {
    /**
     * 首页学习tab index
     */
    public static final int HOME_TAB_STUDY = 2;

    private Context mContext;

    private HomeAction mHomeAction;

    /**
     * volatile pairs with the double-checked lock in getInstance so other threads see a fully
     * built instance.
     */
    private static volatile LiveNoticeManager mInstance;

    /**
     * Uptime in milliseconds of the last UI update with data; it starts at 0, so the first timer
     * check measures from boot.
     */
    private long mlastMillis = 0;
    private List<LiveNoticeEntity> mLiveNoticeEntities = new ArrayList<>();

    /**
     * 标记需要刷新
     */
    private boolean needRefresh = false;

    public static LiveNoticeManager getInstance() {
        if (mInstance == null) {
            synchronized (LiveNoticeManager.class) {
                if (mInstance == null) {
                    mInstance = new LiveNoticeManager();
                }
            }
        }
        return mInstance;
    }

    private void initListener() {
        MsgCenterManager.getInstance().registerSubscriber("REFRESH_LIVE_NOTICE", msgCallBack);
        MsgCenterManager.getInstance().registerSubscriber("STUDYCENTER", msgCallBack);
    }

    private void unInitListener() {
        MsgCenterManager.getInstance().unregisterSubscriber("REFRESH_LIVE_NOTICE", msgCallBack);
        MsgCenterManager.getInstance().unregisterSubscriber("STUDYCENTER", msgCallBack);
    }

    private IMsgCallBack msgCallBack = new IMsgCallBack() {
        @Override
        public void onCallBack(String action, Message msg) {
            if ("REFRESH_LIVE_NOTICE".equals(action)) {
                refreshLiveNoticeData();
            } else if ("STUDYCENTER".equals(action)) {
                // For study-center messages, only what codes 1003 and 1006 mark a refresh as
                // needed; a null message is ignored.
                if (msg == null) {
                    return;
                }
                int what = msg.what;
                if (what == 1003 || what == 1006) {
                    onChangeRole();
                }
            }
        }
    };

    public void showCacheData() {
        // Replays the cached list through updateUI, so the timer reset, service start and popup
        // queueing happen again.
        if (mLiveNoticeEntities == null) {
            return;
        }

        updateUI(mLiveNoticeEntities);
    }

    /**
     * Must run before refreshes do anything, since refreshLiveNoticeData and updateUI return early
     * while mHomeAction is null.
     */
    public void init(Context context, HomeAction homeInf) {
        this.mContext = context;
        this.mHomeAction = homeInf;
        initListener();
    }

    private void setNeedRefresh(boolean b) {
        needRefresh = b;
    }

    private boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setLastMillis(long lastMillis) {
        this.mlastMillis = lastMillis;
    }

    public boolean canTimerRefreshData() {
        long currentMillis = android.os.SystemClock.uptimeMillis();
        // Integer division gives whole minutes, so true needs at least two full minutes: 119999 ms
        // gives 1 and false, while 120000 ms gives 2 and true.
        long diff = (currentMillis - this.mlastMillis) / (60 * 1000);
        if (diff > 1) {
            return true;
        }
        return false;
    }

    private void onChangeRole() {
        setNeedRefresh(true);
    }

    public void refreshLiveNoticeData() {
        if (StudyCenterMemConfig.isCloseClassNotice()) {
            return;
        }
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        if(mHomeAction == null){
            return;
        }
        // No fetch happens while the study tab is shown, and the needed-refresh flag then stays as
        // it was; it is cleared only once a request is sent.
        if (mHomeAction.currentPos() == HOME_TAB_STUDY) {
            return;
        }
        DataManager.getInstance().getLiveNotice(mLiveNoticeCallBack);
        setNeedRefresh(false);
    }

    private LiveNoticeCallBack mLiveNoticeCallBack = new LiveNoticeCallBack() {
        @Override
        public void callBackData(List<LiveNoticeEntity> liveNoticeEntities) {
            updateUI(liveNoticeEntities);
        }
    };

    public void setLiveNoticeEntities(List<LiveNoticeEntity> liveNoticeEntities) {
        this.mLiveNoticeEntities = liveNoticeEntities;
    }

    private void updateUI(List<LiveNoticeEntity> liveNoticeEntities) {
        try {
            // Null or empty data leaves the cache and timer untouched, but the finally block still
            // commits PopupMgr.
            if (liveNoticeEntities == null || liveNoticeEntities.isEmpty()) {
                return;
            }
            if (mHomeAction == null) {
                return;
            }
            setLastMillis(android.os.SystemClock.uptimeMillis());
            int currentPos = mHomeAction.currentPos();
            setLiveNoticeEntities(liveNoticeEntities);
            //启动服务
            OtherMoudleUtil.startLiveVideoServiceByLiveNoticeEntitys(liveNoticeEntities);
            // The cache update and service start happen on every tab; only the analytics log and
            // popup task are limited to tabs other than study.
            if (currentPos != LiveNoticeManager.HOME_TAB_STUDY) {
                Map<String, String> properties = new HashMap<>();
                properties.put("LIVE_NOTICE_OPERATION", "START_LIVE_NOTICE_ACTIVITY");
                UmsAgentManager.umsAgentDebug(mContext, "EXE_LAUNCH_ACTIVITY", properties);
                PopupMgr.getInstance().addLazyPriorityTask(new LiveNoticeTask(mContext, liveNoticeEntities, currentPos));
            }
        } finally {
            // commit runs on every path through this method, including the early returns.
            PopupMgr.getInstance().commit();
        }
    }
}
