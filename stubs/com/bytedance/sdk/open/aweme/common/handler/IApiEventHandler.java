/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open): receives what Douyin sends back to
 * the app.
 */
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {

    void onReq(BaseReq baseReq);

    void onResp(BaseResp baseResp);

    void onErrorIntent(Intent intent);
}
