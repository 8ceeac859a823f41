/*
 * Turns a routed bundle into a launch of CtLiteracyClassDetailActivity. It reads a JSON string
 * stored under "extrakey_jsonparam" and copies its fields into a parcelable CtLiteracyJsonParam.
 * It then starts the activity for a result using the caller's request code. A bundle without that
 * key does nothing. An empty or unparseable string shows a toast and starts nothing.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.activity.CtLiteracyClassDetailActivity;

import org.json.JSONObject;

/**
 * 创意-扫盲课 芝麻开门
 */
public class LiteracyClassDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity curActivity, Bundle bundle, int requestCode) {
        // A null bundle returns silently, while an empty JSON string below shows a toast.
        if (null == bundle) return;
        if (bundle.containsKey("extrakey_jsonparam")) {
            String paramStr = bundle.getString("extrakey_jsonparam");
            if (TextUtils.isEmpty(paramStr)) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            try {
                // The JSONObject constructor throws on malformed text, and the catch below handles
                // it. The opt* readers return "" or 0 for missing keys, so a field that is absent
                // never fails.
                JSONObject jsonObject = new JSONObject(paramStr);
                CtLiteracyJsonParam ctJsonParam = new CtLiteracyJsonParam();
                ctJsonParam.setStuCouId(jsonObject.optString("stuCouId"));
                ctJsonParam.setCourseId(jsonObject.optString("courseId"));
                ctJsonParam.setPlanId(jsonObject.optString("planId"));
                ctJsonParam.setPlanName(jsonObject.optString("planName"));
                ctJsonParam.setCourseName(jsonObject.optString("courseName"));
                ctJsonParam.setSourceType(jsonObject.optString("sourceType"));
                ctJsonParam.setCourseType(jsonObject.optInt("courseType"));
                ctJsonParam.setFromType(jsonObject.optInt("fromType"));
                Intent intent = new Intent(curActivity, CtLiteracyClassDetailActivity.class);
                Bundle bundle1  = new Bundle();
                bundle1.putParcelable("ct_literacy_json_param", ctJsonParam);
                intent.putExtras(bundle1);
                // The result comes back to curActivity tagged with the same requestCode.
                curActivity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                // Any exception in the try block ends in this one toast, whether it comes from
                // parsing, building the Intent or starting the activity.
                XesToastUtils.showToast("数据异常");
            }
        }
    }
}
