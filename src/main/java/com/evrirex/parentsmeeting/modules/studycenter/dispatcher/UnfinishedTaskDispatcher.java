/*
 * Router entry that opens UnfinishedTaskActivity with the caller's bundle when it carries a
 * non-empty JSON parameter.
 */
package com.evrirex.parentsmeeting.modules.studycenter.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.UnfinishedTaskActivity;

/**
 * 未完成任务
 *
 */
public class UnfinishedTaskDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle extras, int requestCode) {
        // Without the JSON key the call does nothing. requestCode is never used, since the
        // activity is started with startActivity.
        if (extras.containsKey("extrakey_jsonparam")) {
            String jsonparam = extras.getString("extrakey_jsonparam");
            if (TextUtils.isEmpty(jsonparam)) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            Intent intent = new Intent(activity, UnfinishedTaskActivity.class);
            // Writes back the value just read, so the bundle's contents stay the same.
            extras.putString("extrakey_jsonparam", jsonparam);
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    }
}
