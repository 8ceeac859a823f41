/*
 * Opens the morning reading screens from a routing request. When the bundle holds a JSON string
 * under "extrakey_jsonparam", the fields are read from it. Two of them are renamed (originPlanId
 * becomes planId, stuCouId becomes stuCourseId), the logged-in student's id is added, and the "to"
 * field picks the result screen or the reading screen. Without that key, the bundle goes unchanged
 * to the reading screen. A null bundle does nothing. Every launch passes through enter, which
 * stops silently if the permission check fails and otherwise starts the screen for a result with
 * the caller's request code.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadResultActivity;

import org.json.JSONObject;

public class Dispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle bundle, int code) {
        if (bundle != null) {
            if (bundle.containsKey("extrakey_jsonparam")) {
                String json = bundle.getString("extrakey_jsonparam");
                // An empty or absent JSON string shows a data-error toast and opens nothing.
                if (TextUtils.isEmpty(json)) {
                    XesToastUtils.showToast("数据异常");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString does not throw on a missing key; it yields an empty string, so
                    // absent fields are still put into the new bundle.
                    String stuCouId = jsonObject.optString("stuCouId");
                    String courseId = jsonObject.optString("courseId");
                    String originPlanId = jsonObject.optString("originPlanId");
                    String name = jsonObject.optString("name");
                    String teacherId = jsonObject.optString("teacherId");
                    String to = jsonObject.optString("to");
                    String taskId = jsonObject.optString("taskId");
                    String classId = jsonObject.optString("classId");
                    String subjectId = jsonObject.optString("subjectId");
                    Bundle data = new Bundle();
                    data.putString("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                    data.putString("courseId", courseId);
                    data.putString("planId", originPlanId);
                    data.putString("stuCourseId", stuCouId);
                    data.putString("name", name);
                    data.putString("teacherId", teacherId);
                    data.putString("taskId", taskId);
                    data.putString("classId", classId);
                    data.putString("subjectId", subjectId);
                    // Only the exact string "1" opens the result screen; any other value,
                    // including an absent field, opens the reading screen.
                    if ("1".equals(to)) {
                        enter(activity, data, code, EnMorReadResultActivity.class);
                    } else {
                        enter(activity, data, code, EnMorReadActivity.class);
                    }
                } catch (Exception e) {
                    XesToastUtils.showToast("数据异常");
                }
            } else {
                enter(activity, bundle, code, EnMorReadActivity.class);
            }
        }
    }

    public void enter(Activity activity, Bundle bundle,
                       int code, Class aClass) {
        // When the check fails, the method returns without starting anything and without telling
        // the caller.
        if (!XesPermission.checkPermission(activity, new int[]{202})) {
            return;
        }
        Intent intent = new Intent(activity, aClass);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, code);
    }
}
