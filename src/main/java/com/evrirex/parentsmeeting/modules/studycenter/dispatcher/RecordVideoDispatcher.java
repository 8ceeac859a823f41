/*
 * Router entry for recorded lessons. A bundle without the JSON parameter goes unchanged to
 * CourseVideoActivity for a result. With the parameter, the JSON is either rerouted to the
 * ctLiteracyClassDetail module or mapped into a fresh bundle for CourseVideoActivity. Empty or
 * malformed JSON, or a missing planType, ends in an error toast.
 */
package com.evrirex.parentsmeeting.modules.studycenter.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.studycenter.activity.CourseVideoActivity;

import org.json.JSONObject;

/**
 * 录播
 *
 */
public class RecordVideoDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle extras, int requestCode) {
        if (extras == null) {
            return;
        }
        if (!extras.containsKey("extrakey_jsonparam")) {
            // 没有json参数时直接透传bundle
            Intent intent = new Intent(activity, CourseVideoActivity.class);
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
            // Rerouting needs variety "8" and a planType other than "1". planType is read with
            // getString only when variety is "8", and if it is absent there the exception falls
            // into the catch.
            if ("8".equals(parentsObj.optString("variety"))&&!"1".equals(parentsObj.getString("planType"))){
                // courseType is forced to 0 and written back into the caller's own extras bundle
                // before that bundle is handed to the module.
                parentsObj.put("courseType",0);
                extras.putString("extrakey_jsonparam",parentsObj.toString());

                ModuleHandler.start(activity,new ModuleData("ctLiteracyClassDetail",extras),true);
                return;
            }

            String stuCouId = parentsObj.optString("stuCouId");
            String courseId = parentsObj.optString("courseId");
            String planId = parentsObj.optString("planId");
            String planName = parentsObj.optString("planName");
            String originPlanId = parentsObj.optString("originPlanId");
            String classId = parentsObj.optString("classId");
            String outline = parentsObj.optString("outline");
            // Unlike the optString reads, getString throws when planType is missing, so that input
            // shows the toast and launches nothing.
            String planType = parentsObj.getString("planType");
            int status = parentsObj.optInt("status");
            String sourceType = parentsObj.optString("sourceType");
            // Keys are renamed for the player: planName becomes vCourseName, stuCouId becomes
            // vStuCourseID, courseId becomes vCourseId and planId becomes chapterId. courseType is
            // fixed at 1 whatever the JSON holds.
            Bundle bundle = new Bundle();
            bundle.putString("planType", planType);
            bundle.putString("vCourseName", planName);
            bundle.putString("vStuCourseID", stuCouId);
            bundle.putString("vCourseId", courseId);
            bundle.putBoolean("isRecord", true);//录播课程
            bundle.putString("chapterId", planId);
            bundle.putInt("courseType", 1);
            bundle.putString("sourceType", sourceType);
            Intent intent = new Intent(activity, CourseVideoActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            XesToastUtils.showToast("数据异常");
        }
    }

}
