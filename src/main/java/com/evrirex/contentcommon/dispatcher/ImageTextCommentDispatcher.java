/*
 * Opens ImageTextCommentActivity for a result from a router bundle. A bundle that carries a JSON
 * string under extrakey_jsonparam is unpacked into four named extras. Any other bundle is copied
 * into the intent as it is. A null bundle, a null JSON string or JSON that fails to parse shows an
 * error toast, and no activity is started.
 */
package com.evrirex.contentcommon.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.contentcommon.activity.ImageTextCommentActivity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;

import org.json.JSONObject;

public class ImageTextCommentDispatcher extends AbsDispatcher {
    @Override
    public void dispatch(Activity activity, Bundle bundle, int requestCode) {
        if (null == bundle) {
            XesToastUtils.showToast("数据异常");
            return;
        }

        String err = "数据异常";
        if (bundle.containsKey("extrakey_jsonparam")) {
            String jsonParam = bundle.getString("extrakey_jsonparam");
            if (null == jsonParam) {
                XesToastUtils.showToast(err);
                return;
            }
            try {
                JSONObject json = new JSONObject(jsonParam);
                Intent intent = new Intent(activity, ImageTextCommentActivity.class);
                intent.putExtra("url", json.optString("url"));
                intent.putExtra("itemId", json.optString("itemId"));
                // spaceClassId is read with optBoolean, so it travels as a boolean extra, which is
                // false when the key is missing.
                intent.putExtra("spaceClassId", json.optBoolean("spaceClassId"));
                intent.putExtra("prepageuid-h5", json.optString("prepageuid-h5"));
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                XesToastUtils.showToast(err);
            }
        } else {
            Intent intent = new Intent(activity, ImageTextCommentActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        }

    }
}
