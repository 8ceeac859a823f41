/*
 * Handles callbacks from the push SDK's GTIntentService. A client id is sent to the account server
 * at once when the user is logged in, or otherwise parked in GlobalVars. Message payloads are
 * decoded as UTF-8 and forwarded to PushMessageManager, and the remaining callbacks only log.
 */
package com.lanvara.appcommon.push;

import android.content.Context;
import android.util.Log;

import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.account.AccountManager;
import com.lanvara.sdk.bean.GlobalVars;
import com.lanvara.sdk.push.PushMessageManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

public class StpIntentService extends GTIntentService {

    private static final String TAG = StpIntentService.class.getSimpleName();
    /**
     * Fetched once, when the service instance is constructed, and reused for every message
     * payload.
     */
    private PushMessageManager pushMessageManager = PushMessageManager.getInstance();

    /**
     * Intentionally empty: the reported process id is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i(TAG, "onReceiveClientId -> " + "clientid = " + clientid+" isLogin="+GlobalVars.isLogin());
        //先把clientid存起来，登录成功后再给服务器发
        if(GlobalVars.isLogin()){
            AccountManager accountManager = new AccountManager(context);
            accountManager.setPushToken(clientid, new ResultListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.d(TAG, "[setPushToken-fail] code="+errorCode+" message="+errorMsg);
                }
                @Override
                public void onSuccess(ResultSupport result) {
                    Log.d(TAG, "[setPushToken-succ] result="+result.getResult());
                }
            });
        }else{
            GlobalVars.setPushToken(clientid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are always decoded as UTF-8, so the string passed to
        // receivePushMessage is correct only for UTF-8 payloads.
        String pushData = new String(msg.getPayload(), Charset.forName("UTF-8"));
        Log.d(TAG, "onReceiveMessageData -> " + "msgData = " + pushData);
        pushMessageManager.receivePushMessage(pushData);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // Only logs the online state; nothing else reacts to it here.
        Log.e(TAG, "onReceiveOnlineState -> " + "online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult -> " + "cmdMessage = " + cmdMessage);

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d(TAG,"[onNotificationMessageArrived] gtNotificationMessage="+msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG,"[onNotificationMessageClicked] gtNotificationMessage="+msg);
    }

}
