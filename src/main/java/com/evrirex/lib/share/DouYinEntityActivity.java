/*
 * Receives the Douyin SDK's callback intent, starts the open API with the configured Douyin app
 * id, and lets the SDK send the result back to this activity as the handler. On a response it
 * shows a toast and posts an OnShareDouYin event on the default EventBus: 1 for success, 0 for
 * failure. It then finishes. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.evrirex.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.event.XesShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DouYinEntityActivity  extends Activity implements IApiEventHandler {
    DouYinOpenApi douYinOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouYinOpenApiFactory.init(new DouYinOpenConfig(AppSDkInfo.getDouyinAppId()));
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Runs after init and create, and passes this activity as the handler, so the share result
        // arrives in onResp or onErrorIntent.
        douYinOpenApi.handleIntent(this.getIntent(), this);
        EventBus.getDefault().register(this);//订阅EventBus
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only error code 0 counts as success; any other code is reported as 0 in the event.
        if (baseResp.errorCode == 0) {
            XesToastUtils.showToast("分享成功");
            EventBus.getDefault().post(new XesShareEvent.OnShareDouYin(1));
        } else {
            XesToastUtils.showToast("分享失败");
            EventBus.getDefault().post(new XesShareEvent.OnShareDouYin(0));
        }
        // Finishes after either branch, so the activity lasts only as long as one callback.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the default EventBus stops holding this
        // finished activity.
        EventBus.getDefault().unregister(this);//反订阅EventBus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String homeEvent) {
        Log.d("sharedemo", "onEventMainThread收到了消息：" + homeEvent);
    }
}
