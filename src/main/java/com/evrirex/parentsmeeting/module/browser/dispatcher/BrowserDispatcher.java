/*
 * Opens BrowserActivity for result from router arguments, using the caller's optFlag as the
 * request code. When the bundle carries a JSON string under "extrakey_jsonparam", its fields are
 * unpacked into separate intent extras and the raw string is forwarded as well. Otherwise the
 * whole bundle is copied as extras unchanged. A null bundle, a null JSON value or JSON that fails
 * to parse shows a toast and starts nothing.
 */
package com.evrirex.parentsmeeting.module.browser.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;

import org.json.JSONObject;

/**
 * Desc: 浏览器路由跳转分发类
 */
public class BrowserDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle arguments, int optFlag) {
        if (arguments == null) {
            XesToastUtils.showToast("数据异常");
            return;
        }
        if (arguments.containsKey("extrakey_jsonparam")) {
            String json = arguments.getString("extrakey_jsonparam");
            if (json == null) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                Intent intent = new Intent(activity, BrowserActivity.class);
                // Absent keys fall back to the org.json defaults of empty string, 0 or false, so a
                // bare "{}" still opens the page, with an empty url.
                intent.putExtra("url", jsonObject.optString("url"));
                // Only the value 1 means landscape; 0, a missing key or any other number gives
                // false.
                intent.putExtra("isH5Land", jsonObject.optInt("screenOrientation") == 1);
                // result_code alone has an explicit default, -1, instead of 0.
                intent.putExtra("result_code", jsonObject.optInt("result_code", -1));
                intent.putExtra("whichActivity", jsonObject.optString("whichActivity"));
                intent.putExtra("isOverrideURL", jsonObject.optBoolean("isOverrideURL"));
                intent.putExtra("fixedTitle", jsonObject.optString("fixedTitle"));
                intent.putExtra("fromoutside", jsonObject.optBoolean("fromoutside"));
                intent.putExtra("largeHeap", jsonObject.optInt("largeHeap"));
                String code = jsonObject.optString("code");
                intent.putExtra("code", code);
                // Codes "33", "34" and "35" add themeStyle 2; any other code leaves that extra
                // unset.
                if ("35".equals(code) || "33".equals(code) || "34".equals(code)) {
                    intent.putExtra("themeStyle", 2);
                }
                intent.putExtra("extrakey_jsonparam", json);
                activity.startActivityForResult(intent, optFlag);
            } catch (Exception e) {
                e.printStackTrace();
                XesToastUtils.showToast("数据异常");
            }
        } else {
            Intent depositLanchIntent = new Intent(activity, BrowserActivity.class);
            depositLanchIntent.putExtras(arguments);
            activity.startActivityForResult(depositLanchIntent, optFlag);
        }
    }
}
