/*
 * Routes a message notification to the matching message screen: it reads a JSON string from the
 * launching intent, picks a target by its integer "styleType" (2 for the mixed interaction screen,
 * 1 for the single message screen), starts it, then closes itself in every case without any
 * transition animation.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgInteractionMixActivity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgSingleMessageActivity;

import org.json.JSONObject;

/**
 * 消息中转activity，根据styleType打开对应的消息页面
 *
 */
public class TransferMsgActivity extends XesBaseActivity {
    /**
     * Read in onCreate before super.onCreate runs; when not null, it is used as the context that
     * starts the target screen.
     */
    private Activity mTopActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero enter animations so this pass-through screen is not seen appearing.
        overridePendingTransition(0, 0);
        mTopActivity = ActivityManager.getInstance().getTopActivity(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        String jsonParam = intent.getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParam);
                // optInt gives 0 when the key is missing or not numeric, so only 1 or 2 open a
                // screen; any other value just finishes.
                int styleType = jsonObject.optInt("styleType");
                Activity activity = this;
                if (mTopActivity != null) {
                    activity = mTopActivity;
                }
                if (2 == styleType) {
                    MsgInteractionMixActivity.start(activity, jsonParam);
                } else if (1 == styleType) {
                    MsgSingleMessageActivity.start(activity, jsonParam);
                }
                finish();
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The exit animation is suppressed too, and every path in onCreate ends through this
        // method.
        overridePendingTransition(0, 0);
        super.finish();
    }

}
