/*
 * Opens the homework capture screen for result. With "extrakey_jsonparam", the JSON string is
 * parsed into CaptureParams and passed on unchanged under the same key. Its business type is also
 * added as the int "businessType". The activity opens only when XesPermission.checkPermission
 * returns true for codes 201 and 205. Without the key, the caller's Bundle is forwarded unchanged.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkCaptureActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CaptureParams;

/**
 * 作业拍照
 * 支持传入参数：
 * 1.直接传入已有的Bundle
 * 2.JSONObject参数照传入
 */
public class HomeworkCaptureDispatcher extends AbsDispatcher {
    @Override
    public void dispatch(Activity from, Bundle bundle, int requestCode) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("extrakey_jsonparam")) {
            String jsonStr = bundle.getString("extrakey_jsonparam");
            if (TextUtils.isEmpty(jsonStr)) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            try {
                CaptureParams bizParams = JsonUtil.jsonToObject(jsonStr, CaptureParams.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("extrakey_jsonparam", jsonStr);
                // If parsing yields null, the business type falls back to "2".
                String bizType = bizParams == null ? "2" : bizParams.getBusinessType();
                // parseInt throws on a null, empty or non-numeric type, which the catch turns into
                // the data-error toast.
                mBundle.putInt("businessType", Integer.parseInt(bizType));
                boolean havPermission = XesPermission.checkPermission(from, new int[]{201, 205});
                // When the permission check returns false, nothing starts and no toast is shown
                // here.
                if (havPermission) {
                    Intent intent = new Intent(from, HomeWorkCaptureActivity.class);
                    intent.putExtras(mBundle);
                    from.startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                XesToastUtils.showToast("数据异常");
            }
        } else {
            Intent intent = new Intent(from, HomeWorkCaptureActivity.class);
            intent.putExtras(bundle);
            from.startActivityForResult(intent, requestCode);
        }
    }

}
