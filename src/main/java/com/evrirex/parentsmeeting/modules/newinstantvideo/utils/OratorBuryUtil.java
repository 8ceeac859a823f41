/*
 * Turns the module's OratorParams into analytics events through XrsBury: click and show events
 * that carry id fields in a string map, and JSON strings of the same fields. Every field falls
 * back to an empty string when params is null, so a null params still sends an event. The older
 * methods use subject, class, course and plan ids, while the New click and show variants swap
 * class_id for sceneId. The X5 alert events instead pass grade, course and subject as separate
 * arguments, with event names read from string resources.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;

import java.util.HashMap;
import java.util.Map;

public class OratorBuryUtil {
    /**
     * 埋点点击事件
     *
     * @param buryName
     * @param params
     */
    public static void clickBury(String buryName, OratorParams params) {
        Map<String, String> map = new HashMap<>();
        map.put("subject_id", params == null ? "" : params.getSubjectId());
        map.put("class_id", params == null ? "" : params.getClassId());
        map.put("course_id", params == null ? "" : params.getCourseId());
        map.put("plan_id", params == null ? "" : params.getPlanId());
        XrsBury.clickBury4id(buryName, map);
    }

    public static String getBuryParams(OratorParams params) {
        Map map = new HashMap();
        map.put("subject_id", params == null ? "" : params.getSubjectId());
        map.put("class_id", params == null ? "" : params.getClassId());
        map.put("course_id", params == null ? "" : params.getCourseId());
        map.put("plan_id", params == null ? "" : params.getPlanId());
        // A raw map serialised by JsonUtil; with null params it holds the four keys, each with an
        // empty value.
        return JsonUtil.toJson(map);
    }

    //支持新版参数的埋点
    public static void clickBuryNew(String buryName, OratorParams params) {
        Map<String, String> map = new HashMap<>();
        map.put("plan_id", params == null ? "" : params.getPlanId());
        map.put("subject_id", params == null ? "" : params.getSubjectId());
        map.put("course_id", params == null ? "" : params.getCourseId());
        map.put("sceneId", params == null ? "" : params.getSceneId());
        XrsBury.clickBury4id(buryName, map);
    }

    //参数支持新版参数的埋点
    public static void showBuryNew(String buryName, OratorParams params) {
        Map<String, String> map = new HashMap<>();
        map.put("plan_id", params == null ? "" : params.getPlanId());
        map.put("subject_id", params == null ? "" : params.getSubjectId());
        map.put("course_id", params == null ? "" : params.getCourseId());
        map.put("sceneId", params == null ? "" : params.getSceneId());
        XrsBury.showBury4id(buryName, map);
    }

    /**
     * Produces the same four keys as getBuryParams and, unlike the New click and show methods, has
     * no sceneId.
     */
    public static String getBuryParamsNew(OratorParams params) {
        Map map = new HashMap();
        map.put("subject_id", params == null ? "" : params.getSubjectId());
        map.put("class_id", params == null ? "" : params.getClassId());
        map.put("course_id", params == null ? "" : params.getCourseId());
        map.put("plan_id", params == null ? "" : params.getPlanId());
        return JsonUtil.toJson(map);
    }

    /**
     * 展示 x5加载错误弹窗
     *
     * @param params
     */
    public static void showX5LoadAlert(OratorParams params) {
        String grade = params == null ? "" : params.getGradeId();
        String course = params == null ? "" : params.getCourseId();
        String subject = params == null ? "" : params.getSubjectId();
        // The event name comes from the show_03_124_005 string resource, and the ids go in grade,
        // course, subject order.
        XrsBury.showBury(getString(R.string.show_03_124_005), grade, course, subject);
    }
    /**
     * 点击 x5加载错误弹窗
     *
     * @param params
     */
    public static void clickX5LoadAlert(OratorParams params) {
        String subject = params == null ? "" : params.getSubjectId();
        String grade = params == null ? "" : params.getGradeId();
        String course = params == null ? "" : params.getCourseId();
        // The event name is read from the click_03_124_005 resource, and the ids are passed as
        // subject, course, grade.
        XrsBury.clickBury(getString(R.string.click_03_124_005), subject, course, grade);
    }
    private static String getString(int resId){
        // Resolves through the ContextManager context, so that context must be set before any X5
        // alert event is sent.
        return ContextManager.getContext().getResources().getString(resId);
    }
}
