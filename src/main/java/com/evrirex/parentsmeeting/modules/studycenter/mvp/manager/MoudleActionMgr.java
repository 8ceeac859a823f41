/*
 * Turns an Action into navigation. Each start overload merges the action's fields into a
 * JsonParamAction, re-serializes it with Gson, then branches on the act code. Depending on that
 * code it opens a router module by name, launches a WX mini program, or jumps to a module by URI.
 * The overload with a request code starts router and URI targets for a result, and its mini
 * program branch is the same as in the other overload.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;

public class MoudleActionMgr {

    /**
     * The JSON base comes from str, or from a fresh JsonParamAction when str is empty. The action
     * then overwrites variety, orientation, url, pattern and live room type, and other fields
     * parsed from str are kept.
     */
    public static void start(Action action, Activity activity, String str) {
        JsonParamAction jsonParamAction;
        if (TextUtils.isEmpty(str)) {
            jsonParamAction = new JsonParamAction();
        } else {
            jsonParamAction = GsonUtil.getGson().fromJson(str, JsonParamAction.class);
        }
        if (action == null) {
            return;
        }
        jsonParamAction.setVariety(action.getVariety());
        jsonParamAction.setScreenOrientation(action.getScreenOrientation());
        jsonParamAction.setUrl(action.getUrl());
        String pattern = action.getPattern();
        // Only a nonzero parse result replaces the pattern from str. For example "3" sets 3, while
        // "0", or any text for which tryParseInt returns the 0 passed here, keeps the earlier
        // value.
        int tempID2 = XesConvertUtils.tryParseInt(pattern, 0);
        if (tempID2 != 0) {
            jsonParamAction.setPattern(tempID2);
        }
        jsonParamAction.setLiveRoomType(action.getLiveRoomType());
        // From here on str holds the merged JSON, not the caller's original.
        str = GsonUtil.getGson().toJson(jsonParamAction);
        String act = action.getAct();
        // No act code means nothing to dispatch, and codes other than 1 to 4 fall through the
        // switch with no effect.
        if (TextUtils.isEmpty(act)) {
            return;
        }
        Bundle bundle;
        Module module;
        Uri uri;

        switch (act) {
            // Codes 1 and 2 behave the same: the target is a router module name, and the merged
            // JSON rides in the bundle under extrakey_jsonparam.
            case "1":
            case "2":/*按模块名启动*/
                if (TextUtils.isEmpty(action.getTarget())) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("extrakey_jsonparam", str);
                module = new Module();
                module.moduleName = action.getTarget();
                ModuleData moduleData = new ModuleData(module, bundle);
                ModuleHandler.start(activity, moduleData);
                break;
            case "3":/*跳转小程序*/
                // If WX is unavailable the user gets a toast and nothing launches.
                XesShareBll xesShareBll = new XesShareBll(activity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
                if (!xesShareBll.isWXAvailable()) {
                    XesToastUtils.showToast("还没有安装微信，请先安装微信");
                    return;
                }
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setWxMiniPath(action.getTarget());
                // The url carries &-separated key=value pairs alongside the target path. For
                // example "wxMiniId=abc&miniprogramType=2" gives id "abc" and type 2. Segments are
                // matched with contains, so the key may sit anywhere in a segment.
                String[] actids= action.getUrl().split("&");
                for (String actid : actids) {
                    if (actid.contains("wxMiniId")) {
                        shareEntity.setWxMiniId(actid.replace("wxMiniId=", ""));
                    } else if (actid.contains("miniprogramType")) {
                        shareEntity.setWxMiniProgramType(Integer.parseInt(actid.replace("miniprogramType=", "")));
                    }
                }
                xesShareBll.openWXLaunchMiniProgram(shareEntity);
                break;
            case "4":/*跳转到moudule*/
                // Here the target is parsed as a URI, and the merged JSON goes with it to JumpBll.
                uri = Uri.parse(action.getTarget());
                JumpBll.getInstance(activity).startMoudle(uri, str);
                break;
        }
    }


    /**
     * Same merge and dispatch as the other start, but router and URI targets are started for a
     * result with requesstCode. No pattern is taken from the action here.
     */
    public static void start(Action action, Activity activity, String str, int requesstCode) {
        JsonParamAction jsonParamAction;
        if (TextUtils.isEmpty(str)) {
            jsonParamAction = new JsonParamAction();
        } else {
            jsonParamAction = GsonUtil.getGson().fromJson(str, JsonParamAction.class);
        }

        if (action == null) {
            return;
        }
        jsonParamAction.setVariety(action.getVariety());
        jsonParamAction.setScreenOrientation(action.getScreenOrientation());
        jsonParamAction.setUrl(action.getUrl());
        jsonParamAction.setLiveRoomType(action.getLiveRoomType());
        str = GsonUtil.getGson().toJson(jsonParamAction);
        String act = action.getAct();
        if (TextUtils.isEmpty(act)) {
            return;
        }
        Bundle bundle;
        Module module;
        Uri uri;

        switch (act) {
            case "1":
            case "2":/*按模块名启动*/
                if (TextUtils.isEmpty(action.getTarget())) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("extrakey_jsonparam", str);
                module = new Module();
                module.moduleName = action.getTarget();
                ModuleData moduleData = new ModuleData(module, bundle);
                ModuleHandler.startForResult(activity, moduleData, requesstCode);
                break;
            case "3":/*跳转小程序*/
                XesShareBll xesShareBll = new XesShareBll(activity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
                if (!xesShareBll.isWXAvailable()) {
                    XesToastUtils.showToast("还没有安装微信，请先安装微信");
                    return;
                }
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setWxMiniPath(action.getTarget());
                String[] actids= action.getUrl().split("&");
                for (String actid : actids) {
                    if (actid.contains("wxMiniId")) {
                        shareEntity.setWxMiniId(actid.replace("wxMiniId=", ""));
                    }else if(actid.contains("miniprogramType")){
                        shareEntity.setWxMiniProgramType(Integer.parseInt(actid.replace("miniprogramType=","")));
                    }
                }
                xesShareBll.openWXLaunchMiniProgram(shareEntity);
                break;
            case "4":/*跳转到moudule*/
                uri = Uri.parse(action.getTarget());
                JumpBll.getInstance(activity).startModuleForResult(uri, requesstCode);
                break;
        }
    }
}
