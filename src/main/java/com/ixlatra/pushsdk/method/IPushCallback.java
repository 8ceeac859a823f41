package com.ixlatra.pushsdk.method;

import android.content.Context;

import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.ResultCode;

/**
 * Events of the push SDK for the app.
 */
public interface IPushCallback {

    /** The user was bound to this device's push connection, or binding failed. */
    void onBind(Context context, boolean isSuccess, ResultCode errorMsg);

    void onUnbind(Context context, boolean isSuccess, ResultCode errorMsg);

    /** A notification message arrived. */
    void onMessage(Context context, PushMsgEntity pushMsgEntity);

    /** A custom message arrived; the app reads its payload. */
    void onCustomMessage(Context context, PushMsgEntity pushMsgEntity);

    void onMessageClicked(Context context, PushMsgEntity pushMsgEntity);

    /** The push connection's id of this device. */
    void onReceiveClientId(Context context, String clientId);
}
