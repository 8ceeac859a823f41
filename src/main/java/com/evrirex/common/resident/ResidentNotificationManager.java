package com.evrirex.common.resident;

import android.content.Context;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.NotificationHelper;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.resident.entity.NotificationEntity;
import com.evrirex.common.resident.http.ResidentNotificationHttpManager;
import com.evrirex.common.resident.widget.ResidentNotificationView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;

/**
 * The resident notification: an ongoing notification with the user's next courses and open
 * tasks. It runs while the user has it switched on (the message settings), is logged in and
 * allows notifications; its content comes from the server each time the app comes forward.
 */
public class ResidentNotificationManager {

    private static final String TAG = "ResidentNotify";
    private static final String SP_RESIDENT_NOTIFY_OPEN = "sp_resident_notify_open";

    private static volatile ResidentNotificationManager instance;

    private ResidentNotificationView mNotificationView;
    private ResidentNotificationHttpManager mHttpManager;
    private volatile boolean running;

    public static ResidentNotificationManager getInstance() {
        if (instance == null) {
            synchronized (ResidentNotificationManager.class) {
                if (instance == null) {
                    instance = new ResidentNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * The notification was set up and is kept current.
     */
    public boolean isRunning() {
        return running;
    }

    public boolean isResidentNotifyOpen() {
        return ShareDataManager.getInstance().getBoolean(SP_RESIDENT_NOTIFY_OPEN, true,
                ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    public void switchResidentNotify(boolean open) {
        ShareDataManager.getInstance().put(SP_RESIDENT_NOTIFY_OPEN, open, ShareDataManager.SHAREDATA_NOT_CLEAR);
        if (open) {
            initResidentNotify();
        } else {
            cancelResidentNotify();
        }
    }

    private boolean canShow(Context context) {
        return isResidentNotifyOpen() && AppBll.getInstance().isAlreadyLogin()
                && NotificationHelper.isEnableNotification(context);
    }

    /**
     * Sets the notification up and loads its content, when it may show.
     */
    public void initResidentNotify() {
        Context context = ContextManager.getContext();
        if (!canShow(context)) {
            Loger.i(TAG, "常驻通知栏未开启");
            return;
        }
        if (mNotificationView == null) {
            mNotificationView = new ResidentNotificationView();
            mNotificationView.init(context);
        }
        if (mHttpManager == null) {
            mHttpManager = new ResidentNotificationHttpManager(context);
        }
        running = true;
        updateResidentServer();
    }

    /**
     * Loads the content again and shows it; takes the notification down when it may no longer
     * show.
     */
    public void updateResidentServer() {
        if (!running) {
            return;
        }
        if (!canShow(ContextManager.getContext())) {
            cancelResidentNotify();
            return;
        }
        mHttpManager.getResidentNotification(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object json = responseEntity.getJsonObject();
                NotificationEntity entity = json == null ? null
                        : JsonUtil.jsonToObject(json.toString(), NotificationEntity.class);
                if (running && mNotificationView != null) {
                    mNotificationView.update(entity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                Loger.i(TAG, "常驻通知栏数据获取失败：" + msg);
            }
        });
    }

    private void cancelResidentNotify() {
        running = false;
        if (mNotificationView != null) {
            mNotificationView.cancelResidentNotify();
        }
    }
}
