/*
 * Routes into the Chinese preview module once permission 202 is held, choosing a screen from the
 * JSON parameters in the bundle and forwarding that JSON unchanged.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ModuleParams;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.ChiPreviewMainActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorMainActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorReportActivity;

public class ChiPreviewDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity srcActivity, Bundle bundle, int requestCode) {
        if (XesPermission.checkPermissionNoAlert(srcActivity, new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                // When the permission is granted later, the whole dispatch runs again and now
                // passes the check.
                dispatch(srcActivity, bundle, requestCode);
            }
        }, new int[]{202})) {
            // The JSON is parsed into ModuleParams only to choose the screen; when parsing yields
            // null, control falls through to ChiPreviewMainActivity.
            String extrakeyJsonparam = bundle.getString("extrakey_jsonparam");
            ModuleParams moduleParams = JsonUtil.jsonToObject(extrakeyJsonparam, ModuleParams.class);
            if (moduleParams != null) {
                // The URL must equal a template string exactly: "template=3" with status "3" opens
                // the report, "template=2" with any other status opens the junior home, and
                // "template=2&a=1" goes to the main preview.
                if (TextUtils.equals("template=2", moduleParams.getUrl()) || TextUtils.equals("template=3", moduleParams.getUrl())) {
                    if (TextUtils.equals(moduleParams.getStatus(), "3")) {//报告
                        JuniorReportActivity.start(srcActivity, "", extrakeyJsonparam);
                    } else {
                        JuniorMainActivity.start(srcActivity, extrakeyJsonparam);
                    }
                } else {
                    ChiPreviewMainActivity.start(srcActivity, extrakeyJsonparam);
                }
            } else {
                ChiPreviewMainActivity.start(srcActivity, extrakeyJsonparam);
            }
        } else {
            // Shown whenever the check fails; a later grant still reopens the module through
            // onGuarantee.
            XesToastUtils.showToast("请检查录音权限");
        }
    }
}
