/*
 * Turns a study-center Action into a router jump. The action's variety, screen orientation and url
 * are merged into a JsonParamAction built from the optional JSON string, and the result is
 * serialized into the bundle key "extrakey_jsonparam". The bundle is then sent to the module named
 * by the action's target.
 */
package com.evrirex.parentsmeeting.modules.dispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.HomeworkInterceptor;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;

public class SchoolworkDispatcherMgr {

    public static void start(Action action, Activity activity, String jsonParam) {
        com.evrirex.lib.xesrouter.route.module.entity.Module module;
        Bundle bundle;
        // This runs first, so leftover entries are cleared even when the method later returns
        // without jumping.
        HomeworkInterceptor.getRunningMap().clear();   //跳转业务模块前清除残留的缓存
        JsonParamAction jsonParamAction;
        // An empty or null jsonParam yields a fresh JsonParamAction, so the three action fields
        // are still serialized.
        if (TextUtils.isEmpty(jsonParam)) {
            jsonParamAction = new JsonParamAction();
        } else {
            jsonParamAction = JsonUtil.jsonToObject(jsonParam, JsonParamAction.class);
        }
        jsonParamAction.setVariety(action.getVariety());
        jsonParamAction.setScreenOrientation(action.getScreenOrientation());
        jsonParamAction.setUrl(action.getUrl());
        String jsonStr = JsonUtil.toJson(jsonParamAction);
        if (TextUtils.isEmpty(action.getAct())) {
            return;
        }
        bundle = new Bundle();
        module = new com.evrirex.lib.xesrouter.route.module.entity.Module();
        switch (action.getAct()) {
            // Case "1" has no break and falls through into "2", so both acts jump the same way;
            // any other act does nothing.
            case "1":
                // 跳模块
            case "2":
                // 跳模块
                if (TextUtils.isEmpty(action.getTarget())) {
                    return;
                }
                bundle.putString("extrakey_jsonparam", jsonStr);
                module.moduleName = action.getTarget();
                ModuleHandler.start(activity, new ModuleData(module, bundle));
                break;
            default:
                break;
        }
    }
}
