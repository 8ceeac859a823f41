/*
 * Opens the English word dictation answer screen for result. It either forwards the caller's
 * Bundle unchanged or builds a new Bundle from a JSON string stored under "extrakey_jsonparam". In
 * the JSON path, selected fields are copied into new keys, and the activity starts with the
 * caller's request code. If the JSON string is empty or fails to parse, a toast appears and
 * nothing starts. A null Bundle returns silently.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.EnglishWordTestAnswerActivity;

import org.json.JSONObject;

/**
 * 英语单词默写
 * 支持传入参数：
 * 1.直接传入已有的Bundle
 * 2.JSONObject参数照传入
 */
public class EnglishwordDispatcher extends AbsDispatcher {
    @Override
    public void dispatch(Activity from, Bundle bundle, int requestCode) {
        if (bundle == null) {
            return;
        }
        // The JSON key takes priority: when it is present, only the rebuilt Bundle is sent and
        // every other extra in the incoming Bundle is dropped.
        if (bundle.containsKey("extrakey_jsonparam")) {
            String jsonStr = bundle.getString("extrakey_jsonparam");
            if (TextUtils.isEmpty(jsonStr)) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            try {
                // optString and optInt turn missing fields into "" or 0, so only malformed JSON
                // reaches the catch block.
                JSONObject jsonObject = new JSONObject(jsonStr);
                //学生选课id
                String stuCouId = jsonObject.optString("stuCouId");
                //课程id
                String courseId = jsonObject.optString("courseId");
                //计划id
                String planId = jsonObject.optString("planId");
                //章节名
                String planName = jsonObject.optString("planName");
                //标准计划id
                String originPlanId = jsonObject.optString("originPlanId");
                //班级id
                String classId = jsonObject.optString("classId");
                String outline = jsonObject.optString("outline");
                int status = jsonObject.optInt("status");
                String mid = jsonObject.optString("mid");

                Bundle bundle1 = new Bundle();
                bundle1.putString("stuCourseID", stuCouId);
                bundle1.putString("courseId", courseId);
                // chapterId takes originPlanId, not planId.
                bundle1.putString("chapterId", originPlanId);
                bundle1.putString("chapterName", planName);
                //预习单id
                bundle1.putString("voicePaperId", "");
                // The same mid value goes under both missionPaperId and paperId.
                bundle1.putString("missionPaperId", mid);
                //试卷id
                bundle1.putString("paperId", mid);
                //跳转到默写页
                Intent intent = new Intent(from, EnglishWordTestAnswerActivity.class);
                intent.putExtras(bundle1);
                // The result comes back to the from activity under the caller's requestCode.
                from.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                XesToastUtils.showToast("数据异常");
            }
        } else {
            // Without the JSON key, the incoming Bundle is forwarded as-is.
            Intent intent = new Intent(from, EnglishWordTestAnswerActivity.class);
            intent.putExtras(bundle);
            from.startActivityForResult(intent, requestCode);
        }
    }
}
