/*
 * Router entry that opens DatumActivity from a bundle. A bundle without the JSON parameter is
 * forwarded unchanged for a result. Otherwise the JSON string is parsed, and only the course id,
 * the student course id and a numeric course type are passed on. Empty or malformed input ends in
 * an error toast instead of a launch.
 */
package com.evrirex.parentsmeeting.modules.studycenter.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.studycenter.activity.DatumActivity;

import org.json.JSONObject;

/**
 * 资料库
 *
 */
public class DatumDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle extras, int requestCode) {

        // A null bundle is ignored silently, with no toast.
        if (extras == null)
            return;
        if (!extras.containsKey("extrakey_jsonparam")) {
            // 没有json参数时直接透传bundle
            Intent intent = new Intent(activity, DatumActivity.class);
            intent.putExtras(extras);
            activity.startActivityForResult(intent, requestCode);
            return;
        }

        String jsonparam = extras.getString("extrakey_jsonparam");
        if (TextUtils.isEmpty(jsonparam)) {
            XesToastUtils.showToast("数据异常");
            return;
        }
        try {
            JSONObject parentsObj = new JSONObject(jsonparam);
            String stuCouId = parentsObj.optString("stuCouId");
            String courseId = parentsObj.optString("courseId");
            String planId = parentsObj.optString("planId");
            String planName = parentsObj.optString("planName");
            String originPlanId = parentsObj.optString("originPlanId");
            String classId = parentsObj.optString("classId");
            String outline = parentsObj.optString("outline");
            int status = parentsObj.optInt("status");
            String courseType = parentsObj.optString("courseType");
            int courseTypeInt = 1;
            // Falls back to 1 unless courseType is all digits: "3" gives 3, while "", "a1" or "-2"
            // give 1. A digit string too large for an int makes parseInt throw, which lands in the
            // catch below.
            if (TextUtils.isEmpty(courseType) || !TextUtils.isDigitsOnly(courseType)) {
                courseTypeInt = 1;
            } else {
                courseTypeInt = Integer.parseInt(courseType);
            }
            // This path takes no requestCode, unlike the pass-through path above.
            DatumActivity.openDatumActivity(activity, courseId, stuCouId, courseTypeInt);
        } catch (Exception e) {
            XesToastUtils.showToast("数据异常");
        }
    }

}
