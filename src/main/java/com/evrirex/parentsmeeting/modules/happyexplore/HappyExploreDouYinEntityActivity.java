/*
 * Handles the reply that the DouYin SDK sends back after a share. onCreate builds a DouYinOpenApi
 * and passes it the launching intent, and the SDK then calls onReq, onResp or onErrorIntent on
 * this activity. onResp shows a success or failure toast and, on success, reports the share
 * through DataManager using ids read from ExploreCommonData. Every outcome then closes the
 * activity.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.evrirex.common.base.OnSimpleDataLoadCallback;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.data.DataManager;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.DouYinShareExploreRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreCommonData;

public class HappyExploreDouYinEntityActivity extends XesBaseActivity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API has to exist before handleIntent runs, because that call dispatches the parsed
        // reply back to this activity as the handler.
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // An errorCode of 0 counts as success. Any other code, negative ones included, takes the
        // failure branch and nothing is reported.
        if (baseResp.errorCode == 0) {
            XesToastUtils.showToast("分享成功");
            // The callback ignores the returned request, so the share report does not affect what
            // the user sees.
            DataManager.getInstance().douYinShare(new DouYinShareExploreRequest(ExploreCommonData.courseId, ExploreCommonData.planId, ExploreCommonData.cubeId, 1), new OnSimpleDataLoadCallback<DouYinShareExploreRequest>() {
                @Override
                public void onDataSucceed(DouYinShareExploreRequest douYinShareExploreRequest) {
                }
            });
        } else {
            XesToastUtils.showToast("分享失败");
        }
        // Called after either branch, so the activity never stays open once the SDK reply has been
        // handled.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // An intent the SDK cannot parse closes the activity without showing a toast.
        finish();
    }
}
