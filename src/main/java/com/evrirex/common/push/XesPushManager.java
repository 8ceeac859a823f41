/*
 * A singleton that takes callbacks from the MixPush SDK and routes push data. In custom messages
 * it reads the JSON "type" and passes the payload to listeners registered for that type. It
 * iterates a copy of the listener list taken under the instance lock, so listeners may register or
 * unregister while being called. Displayable pushes come in through dataManager and are normalised
 * by PushBll. They are then checked by pushFilterCheck and shown after a one-second main-thread
 * delay, as either an in-app floating view or a system notification. Activity names in
 * PushConfig.homeWorkFilterList suppress business type "4" while one of those activities runs in
 * the foreground.
 */
package com.evrirex.common.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixlatra.pushsdk.MixPush;
import com.ixlatra.pushsdk.method.IPushCallback;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.ResultCode;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.NotificationHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.push.business.PushBll;
import com.evrirex.common.push.config.PushConfig;
import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.common.push.event.PushEvent;
import com.evrirex.common.push.view.XesNotificationView;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 推送管理者
 */

public class XesPushManager implements XesNotificationView.ViewHandler, IPushCallback {

    /**
     * Always the context from ContextManager, because both getInstance overloads ignore their
     * argument.
     */
    protected Context mContext;
    NotificationHelper mNotificationHelper;
    private XesNotificationView mXesNotificationView;
    /**
     * Incremented after each system notification so successive ones get distinct ids and do not
     * replace each other.
     */
    private int notificationId = 0;
    private final static String TAG = "XesPushManager";
    private static Logger logger = LoggerFactory.getLogger(TAG);
    private static XesPushManager mInstance;
    private PushBll mPushBll;
    /**
     * Posts are what 0 carrying a PushEntity. showPushMessage removes pending what-0 messages
     * first, so of two pushes 300 ms apart only the second shows, 1000 ms after it arrives.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PushEntity pushEntity = (PushEntity) msg.obj;
            showTextNotification(pushEntity);
        }
    };
    /**
     * Set to the marker "onbind" on a successful bind and to null on unbind; onReceiveClientId
     * only logs and does not store the SDK id.
     */
    private String clientId;
    /**
     * Created on the first registration and keyed by RegisterType values; every access is under
     * this object's lock.
     */
    private Map<Integer, List<OnCustomMessageListener>> mCustomMessageListeners;

    /**
     * These values are matched against the payload "type" and against PushEntity business types;
     * notificationCheck treats 1 and 5 specially.
     */
    public interface RegisterType {
        int TYPE_BIZ = 3;
        /**
         * 注册有关数字红点的
         */
        int TYPE_DIGIT_RED_POINT = 1;
        /**
         * 注册日志上报的
         */
        int TYPE_PULL_LOG = 2;
        /**
         * 注册私信
         */
        int TYPE_PRIVATE_MSG = 4;
        int TYPE_REWARD = 7;
        /**
         * 注册课伴和小U-的提醒
         */
        int TYPE_CLASS_GROUP_ROOM = 5;
        /**
         * 注册驻留的推送通知
         */
        int TYPE_RESIDENT_NOTIFICATION = 101;
    }

    private XesPushManager(Context context) {
        mContext = context;
        mPushBll = new PushBll(context);
        mNotificationHelper = new NotificationHelper(context, null);
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized XesPushManager getInstance() {
        if (mInstance == null) {
            mInstance = new XesPushManager(ContextManager.getContext());
        }
        return mInstance;
    }

    /**
     * The context argument is not used.
     */
    public static synchronized XesPushManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new XesPushManager(ContextManager.getContext());
        }
        return mInstance;
    }

    /**
     * 注册某个业务类型的监听器
     *
     * @param type
     * @param onCustomMessageListener
     */
    public synchronized void registerCustomMessageListener(int type, OnCustomMessageListener onCustomMessageListener) {
        // A null listener is ignored. A listener is added once per type but may be registered
        // under several types. Exceptions are swallowed.
        if (onCustomMessageListener == null) {
            return;
        }
        try {
            if (mCustomMessageListeners == null) {
                mCustomMessageListeners = new HashMap<>();
            }
            if (mCustomMessageListeners.get(type) == null) {
                List<OnCustomMessageListener> listeners = new ArrayList<>();
                mCustomMessageListeners.put(type, listeners);
            }

            List<OnCustomMessageListener> onCustomMessageListeners = mCustomMessageListeners.get(type);
            if (onCustomMessageListeners != null && !onCustomMessageListeners.contains(onCustomMessageListener)) {
                onCustomMessageListeners.add(onCustomMessageListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注销某个业务类型的监听器
     *
     * @param type
     * @param onCustomMessageListener
     */
    public synchronized void unRegisterCustomMessageListener(int type, OnCustomMessageListener onCustomMessageListener) {
        // Does nothing for a null listener or an unknown type; removing the last listener leaves
        // an empty list in the map.
        try {
            if (mCustomMessageListeners == null || mCustomMessageListeners.get(type) == null) {
                return;
            }

            if (onCustomMessageListener == null) {
                return;
            }
            List<OnCustomMessageListener> onCustomMessageListeners = mCustomMessageListeners.get(type);
            if (onCustomMessageListeners != null) {
                onCustomMessageListeners.remove(onCustomMessageListener);
            }
        } catch (Exception e) {
        }
    }

    public void registerPush() {
    }

    boolean hasRegistered = false;

    /**
     * 注销推送
     */
    public void unregisterPush() {
        if (hasRegistered) {
            MixPush.getInstance().unBindUser();
            hasRegistered = false;
        }
    }

    /**
     * Pushes that arrive while no user is logged in are dropped.
     */
    public void dataManager(PushEntity pushEntity) {
        if (AppBll.getInstance().isAlreadyLogin()) {
            pushManagerInit(pushEntity);
        }
    }

    /**
     * PushBll returning null drops the push. The event is posted even when nothing is shown, so
     * subscribers see every accepted push.
     */
    private void pushManagerInit(PushEntity entity) {
        PushEntity pushEntity = mPushBll.getPushData(entity);
        if (pushEntity == null) {
            return;
        }
        if (pushEntity.isShow() && pushFilterCheck(String.valueOf(pushEntity.getBusinessType()))) {
            showPushMessage(pushEntity);
        }
        EventBus.getDefault().post(new PushEvent.OnPushReceivedEvent(pushEntity));
    }

    /**
     * The global AppConfig.IsLive is set at once, before the delayed show: true for action ids
     * "10001" and "10003", false for any other.
     */
    private void showPushMessage(PushEntity pushEntity) {
        if (pushEntity.getActionId().equals("10001") || pushEntity.getActionId().equals("10003")) {
            AppConfig.IsLive = true;
        } else {
            AppConfig.IsLive = false;
        }
        mHandler.removeMessages(0);
        Message msg = Message.obtain();
        msg.obj = pushEntity;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 显示消息推送消息
     */
    public void showTextNotification(PushEntity entity) {
        // The floating view is used only while the app is in the foreground on API level 24
        // (Android 7.0) or lower; otherwise a system notification is shown.
        if (notificationCheck(entity)) {
            if (BaseCacheData.isAppResume && Build.VERSION.SDK_INT <= 24) {
                showXesNotification(entity);
                XesMobAgent.xesPushShowInApp();
            } else {
                systemNotification(entity);
            }
        }
        logger.d("showTextNotificationisAppResume=" + BaseCacheData.isAppResume);
    }

    /**
     * Returns whether the caller should show the push. Type 5 never does: it is shown as a single
     * notification only when the app is in the background. Type 1 is suppressed in the foreground.
     */
    private boolean notificationCheck(PushEntity pushEntity) {
        if (pushEntity.getBusinessType() == RegisterType.TYPE_CLASS_GROUP_ROOM) {
            //课伴和小U-
            //BaseCacheData.isAppResume为false的时候,通过系统推送,应用在前台不通过系统直接刷新
            if (!BaseCacheData.isAppResume) {
                singleNotification(pushEntity);
            }
            return false;
        } else if (1 == pushEntity.getBusinessType()
                && BaseCacheData.isAppResume) {
            return false;
        }
        return true;
    }

    private void systemNotification(PushEntity pushEntity) {
        if (pushEntity == null) {
            return;
        }
        mNotificationHelper.pushTextNotificationDisplay(mContext, pushEntity,
                pushEntity.getTitle(),pushEntity.getContent(), notificationId);

        notificationId++;
        logger.d("systemNotificationnotificationId=" + notificationId);
    }

    /**
     * The action id parsed as an integer is the notification id, so a later push with the same
     * action id replaces the earlier one. A non-numeric id throws NumberFormatException.
     */
    private void singleNotification(PushEntity pushEntity) {
        if (pushEntity == null) {
            return;
        }
        mNotificationHelper.pushTextNotificationDisplay(mContext, pushEntity,
                pushEntity.getTitle(), pushEntity.getContent(), Integer.valueOf(pushEntity.getActionId()));
        logger.d("MotionEvent1111 notificationId=" + notificationId);
    }

    /**
     * 悬浮窗样式
     *
     * @param pushEntity
     */
    private void showXesNotification(PushEntity pushEntity) {
        // Keeps at most one floating view: the old one is removed before the new one shows.
        if (mXesNotificationView != null) {
            mXesNotificationView.removePoppedViewAndClear();
        }

        mXesNotificationView = new XesNotificationView(mContext);
        mXesNotificationView.show(pushEntity);
        mXesNotificationView.setViewHandler(this);
    }

    @Override
    public void onViewDismiss() {

    }

    @Override
    public void onViewClick(PushEntity pushEntity) {
        // PushBll builds the target intent; the view starts it and then removes itself.
        Intent intent = mPushBll.actionManage(pushEntity, mContext);
        XesMobAgent.xesPushAppClick();
        if (mXesNotificationView != null) {
            mXesNotificationView.startIntent(intent);
            mXesNotificationView.removePoppedViewAndClear();
        }
    }

    public void pushClientStatistics(String taskId) {
        mPushBll.pushClientStatistics(taskId);
    }

    public void registerPushFilter(String businessType, String activityName) {
        // Only business type "4" is recorded; any other type is ignored.
        if (businessType.equals("4")) {
            PushConfig.homeWorkFilterList.add(activityName);
        }

    }

    public void unRegisterPushFilter(String businessType, String activityName) {
        if (businessType.equals("4")) {
            PushConfig.homeWorkFilterList.remove(activityName);
        }
    }

    public void clearPushFilter() {
        PushConfig.homeWorkFilterList.clear();
    }

    /**
     * Checks in order: push notices switched off gives false; app in background gives true; type
     * "4" with any listed activity running gives false; anything else gives true.
     */
    public boolean pushFilterCheck(String businessType) {
        if (!AppBll.getInstance().getAppInfoEntity().isOpenPushNotice()) {
            return false;
        }
        // 如果处于后台则直接显示
        if (!BaseCacheData.isAppResume) {
            return true;
        }
        if (businessType.equals("4")) {

            for (int i = 0; i < PushConfig.homeWorkFilterList.size(); i++) {
                if (mPushBll.isActivityRun(mContext, PushConfig.homeWorkFilterList.get(i))) {
                    return false;
                }
            }
        }
        return true;

    }

    public void pushStatistics(String bussinessType, String actionId, String hasShow) {
        mPushBll.pushStatistics(bussinessType, actionId, hasShow);
    }

    /**
     * 推送点击事件统计
     *
     * @param actionId
     * @param businessType
     * @param event
     */
    public void clickStatistics(String actionId, String businessType, String event) {
        // The event id is the string resource app_09906001; the action id, business type and event
        // are passed through.
        UmsAgentManager.umsAgentCustomerBusiness(ContextManager.getApplication(),
                ContextManager.getContext().getResources().getString(R.string.app_09906001), actionId, businessType,
                event);
    }

    public String getClientId() {
        logger.d("cid getClientId:" + clientId);
        return clientId;
    }

    @Override
    public void onBind(Context context, boolean isSuccess, ResultCode errorMsg) {
        // Success is judged by comparing int values with Result_OK. It then sets the marker id and
        // triggers a red-point client sync; a failure is only logged.
        if (errorMsg.getIntValue() == ResultCode.Result_OK.getIntValue()) {
            clientId = "onbind";
            XrsBury.clickBury(BaseApplication.getContext().getString(R.string.click_05_138_002));/**<bury 绑定个推别名成功**/
            DigitRedPointMsgManager.getInstance().syncClient();
        }
        logger.i("PsSdk onBind:" + GSONUtil.toJson(errorMsg));
    }

    @Override
    public void onUnbind(Context context, boolean isSuccess, ResultCode errorMsg) {
        // Clears the marker id, then calls registerPush.
        clientId = null;
        logger.i("PsSdk onUnbind:" + GSONUtil.toJson(errorMsg));
        registerPush();
    }

    @Override
    public void onMessage(Context context, final PushMsgEntity pushMsgEntity) {
        logger.i("PsSdk onMessage:" + GSONUtil.toJson(pushMsgEntity));
    }

    @Override
    public void onCustomMessage(Context context, PushMsgEntity pushMsgEntity) {
        // A payload that is not a JSON object throws, is caught and logged, and no listener is
        // called. A missing "type" reads as 0, which matches no RegisterType. If a listener
        // throws, task statistics are skipped.
        if (pushMsgEntity == null) {
            return;
        }
        try {
            final String message = pushMsgEntity.toString();
            logger.i("PsSdk onCustomMessage:" + message);
            UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "PushMessage", message);
            String payload = pushMsgEntity.getPayload();
            JSONObject payloadObj = new JSONObject(payload);
            int type = payloadObj.optInt("type");
            processCustomMessageListener(type, payload);

            if (!TextUtils.isEmpty(pushMsgEntity.getTaskId())) {
                pushClientStatistics(pushMsgEntity.getTaskId());
            }

        } catch (Exception e) {
            logger.i("PsSdk onCustomMessage:" + e);
            e.printStackTrace();
        }
    }

    /**
     * 处理各自业务类型对应的注册监听器
     *
     * @param type
     * @param payload
     */
    private void processCustomMessageListener(int type, String payload) {
        List<OnCustomMessageListener> snapshot = null;
        // The copy is taken under the lock and the listeners are called outside it, on the thread
        // that delivered the message, so a listener can unregister itself without a
        // ConcurrentModificationException.
        synchronized (this) {
            if (mCustomMessageListeners != null && mCustomMessageListeners.get(type) != null) {
                snapshot = new ArrayList<>(mCustomMessageListeners.get(type));
            }
        }
        if (snapshot != null) {
            List<OnCustomMessageListener> onCustomMessageListeners = snapshot;
            if (onCustomMessageListeners != null) {
                for (OnCustomMessageListener onCustomMessageListener : onCustomMessageListeners) {
                    if (onCustomMessageListener != null) {
                        onCustomMessageListener.onReceiveCustomMessage(payload);
                    }
                }
            }
        }
    }

    @Override
    public void onMessageClicked(Context context, PushMsgEntity pushMsgEntity) {
        logger.i("PsSdk  onMessageClicked:" + (pushMsgEntity != null ? pushMsgEntity.toString() : ""));
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        logger.i("PsSdk  onReceiveClientId:" + clientId);
    }

    /**
     * Receives the raw payload JSON string, not a parsed object.
     */
    public interface OnCustomMessageListener {
        void onReceiveCustomMessage(String message);
    }
}
