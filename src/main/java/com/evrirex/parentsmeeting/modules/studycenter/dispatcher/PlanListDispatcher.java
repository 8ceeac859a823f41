/*
 * Router entry that opens PlanActivityV2 after reading stuCouId, code and courseId from the JSON
 * parameter. A bundle that is null or lacks that parameter is dropped silently.
 */
package com.evrirex.parentsmeeting.modules.studycenter.dispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanActivityV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听课列表
 *
 */
public class PlanListDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle extras, int requestCode) {

        if (extras == null) {
            return;
        }
        if (!extras.containsKey("extrakey_jsonparam")) {
            return;
        }
        String jsonparam = extras.getString("extrakey_jsonparam");
        String stuCouId = null, code = null, courseId = null;
        // A parse failure is only logged; the three values then stay null, and the emptiness check
        // below reports them.
        try {
            JSONObject jsonObject = new JSONObject(jsonparam);
            stuCouId = jsonObject.optString("stuCouId");
            code = jsonObject.optString("code");
            courseId = jsonObject.optString("courseId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns "" for absent keys, so {"stuCouId":"1","code":"2"} fails here and the
        // toast lists courseId as empty.
        if (TextUtils.isEmpty(stuCouId) || TextUtils.isEmpty(code) || TextUtils.isEmpty(courseId)) {
            XesToastUtils.showToastCustomDuration("stuCourseId=" + stuCouId + ",code=" + code + ",courseId=" + courseId, 1000);
            return;
        }
        // courseId is required above, but only stuCouId and code are forwarded.
        Bundle bundle = new Bundle();
        bundle.putString("stuCouId", stuCouId);
        bundle.putString("code", code);
        PlanActivityV2.start(activity, bundle);
    }

}
