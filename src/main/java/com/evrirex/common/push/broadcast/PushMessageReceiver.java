/*
 * Handles notification-click broadcasts. For either of two click actions it reads the payload
 * extra, parses it into a push entity and works out a target intent. It then reports the click
 * with the business type, actionId and ruleId, and starts the target activity if there is one. Any
 * exception inside onReceive is sent to the analytics debug channel rather than thrown out of the
 * receiver. The two other public methods forward to the push manager using the context stored by
 * the most recent onReceive.
 */
package com.evrirex.common.push.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.push.business.PushBll;
import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;

import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

    private PushEntity mPushEntity = null;
    /**
     * Set on each onReceive; pushManager and pushClientStatistics rely on a broadcast having
     * arrived first so that this is non-null.
     */
    private Context mContext;
    private static Logger logger = LoggerFactory.getLogger(PushMessageReceiver
            .class.getSimpleName());

    @Override
    public void onReceive(final Context context, Intent intent) {

        logger.i("PsSdk:onreive");
        mContext = context;
        try {
            // The click is recorded before the null-intent check, so it is counted even when no
            // intent arrives.
            XrsBury.clickBury(mContext.getString(R.string.click_05_138_003));
            if (intent == null) {

                return;
            }

            // Both click actions read the same payload extra key; the branches differ only in
            // which action matched.
            if ("com.ixlatra.push.NOTIFY_CLICKED".equals(intent.getAction())) {
                //通知栏正常通知被点击
                parseNotifyPayload(context, intent, "com.ixlatra.push.MESSAGE_PAYLOAD");

            } else if ("com.evrirex.push.NOTIFY_CLICKED".equals(intent.getAction())) {
                //自定义消息（透传）被点击
                parseNotifyPayload(context, intent, "com.ixlatra.push.MESSAGE_PAYLOAD");
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "PsSdkPT", "ERRR" + e.getMessage());
            e.printStackTrace();

        }

    }

    /**
     * The third parameter is the extras key holding the payload, not a message id. A missing
     * extras bundle or an empty payload ends the method with no click report and no navigation.
     */
    private void parseNotifyPayload(final Context context, Intent intent, String msgid) {
        Bundle bunle = intent.getExtras();
        if (null == bunle) {
            return;
        }
        String pushPayLoad = (String) bunle.get(msgid);
        logger.i("PsSdkptonReceive:" + pushPayLoad);
        if (!TextUtils.isEmpty(pushPayLoad)) {
            String actionId = null;
            PushEntity pushEntity = new PushEntity();
            pushEntity.setPushContent(pushPayLoad);
            PushBll pushBll = new PushBll(context);
            // Besides parsing, getPushData sends a "receive" statistic, so one click yields both a
            // receive event and the click report below.
            PushEntity pushData = pushBll.getPushData(pushEntity);

            // 获取应该跳转到的页面
            Intent goalIntent = pushBll.actionManage(pushData, context);
            actionId = pushData.getActionId();
            String ruleId = "";
            try {
                // Non-empty actionId and ruleId values from the action content override the parsed
                // ones. If parsing throws, actionId keeps the parser's value and ruleId stays "".
                JSONObject jsonObject = new JSONObject(pushEntity.getActionContent());
                String actionIdJson = jsonObject.optString("actionId");
                if (!TextUtils.isEmpty(actionIdJson)) {
                    actionId = actionIdJson;
                }
                ruleId = jsonObject.optString("ruleId");
                if (TextUtils.isEmpty(ruleId)) {
                    ruleId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            XesPushManager.getInstance(mContext).clickStatistics(pushData.getBusinessType() + "",
                    actionId, ruleId);
            // Only logged; the top activity has no effect on where the click leads.
            Activity topActivity = ActivityManager.getInstance().getTopActivity(true);
            LoggerFactory.getLogger("PsSdk").i(topActivity == null ? "null" : topActivity.getClass().getSimpleName());
            // The target can be null, for example for a logged-in user whose home screen is in the
            // task, whose app is resumed and whose actionType is not 2, 3 or 4. The click is then
            // counted but nothing opens.
            if (goalIntent != null) {
                context.startActivity(goalIntent);
            }
        }
    }

    public void pushManager() {
        XesPushManager.getInstance(mContext).dataManager(mPushEntity);
        XesMobAgent.xesPushReceiver();
    }


    public void pushClientStatistics(String status) {
        XesPushManager.getInstance(mContext).pushClientStatistics(status);
    }
}
