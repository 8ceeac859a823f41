/*
 * Static entry points for sharing, plus launching a Weixin mini program and checking Weixin
 * availability. A share request goes one of two ways: a one-key share runs at once through
 * XesShareBll, and any other share opens XesShareActivity with the listener attached. The JSON
 * overload fills a ShareEntity with defaults, then hands it to the entity overload. Both entity
 * overloads share the static lastSavePicTime, which allows at most one one-key scene-32 share per
 * 5000 ms. A throttled call reports onFailed(1); empty or unparsable JSON reports onFailed(3).
 */
package com.evrirex.lib.share;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;

/**
 * 业务线入口类
 */

public class XesShare {


    /**
     * Time in milliseconds of the last accepted one-key scene-32 share. It starts at 0, so the
     * first such call always passes.
     */
    private static long lastSavePicTime;

    public static void openXesShare(final Activity context, final ShareEntity entity, String appId, String source) {
        // Passes a null listener, so a throttled call or a failure reports nothing to the caller.
        openXesShare(context, entity, appId, source, null);
    }

    /**
     * 打开微信小程序
     *
     * @param context  当前上下文
     * @param entity   分享entity
     * @param appId    内部生发 与 微信APPID
     * @param pathFlag 内部生发 与 微信小程序path
     */
    public static void openWXLaunchMiniProgram(final Activity context, final ShareEntity entity, String appId, String pathFlag) {
        XesShareBll shareBll = new XesShareBll(context, appId, pathFlag);
        shareBll.openWXLaunchMiniProgram(entity);
    }

    public static boolean isWXAvailable(final Activity context, String appId) {
        // Uses an empty path because this call only checks availability.
        XesShareBll shareBll = new XesShareBll(context, appId, "");
        return shareBll.isWXAvailable();
    }

    /**
     * 分享业务入口
     *
     * @param context 当前上下文
     * @param entity  数据entity
     * @param appId   内部生发 与 微信APPID
     * @param source  内部生发 与 微信小程序path
     */
    public static void openXesShare(final Activity context, final ShareEntity entity, String appId, String source, XesShareListener listener) {
        // Logs before the null check, so a null entity is logged too.
        Loger.d(context, "openXesShare_data", JSONObject.toJSONString(entity), true);
        // A null context or entity returns quietly, without calling the listener.
        if (context == null || entity == null) {
            return;
        }
        if (entity.isOneKeyShare()) {
            //判断保存图片快分享是否过于平凡
            if (32 == entity.getShareScene()) {
                // Example: if the last accepted share was at 10000 ms, a call at 13000 gives 3000,
                // which is under 5000, so it is rejected. A rejected call leaves lastSavePicTime
                // unchanged, so a call at 15000 passes and resets the time.
                if (System.currentTimeMillis() - lastSavePicTime < 5000) {
                    if (listener != null) {
                        listener.onFailed(1);
                    }
                    return;
                } else {
                    lastSavePicTime = System.currentTimeMillis();
                }
            }
            XesShareBll shareBll = new XesShareBll(context, appId, source);
            shareBll.setXesShareListener(listener);
            shareBll.oneKeyShare(entity);
        } else {
            XesShareActivity.intentTo(context, entity, appId, source);
            // The listener is attached after the activity is requested.
            XesShareActivity.setCallBack(listener);
        }
    }

    /**
     * 分享业务入口
     *
     * @param context               当前上下文
     * @param entity                数据entity
     * @param appId                 内部生发 与 微信APPID
     * @param source                内部生发 与 微信小程序path
     * @param isCallbackItemOnClick 是否单独回调 itemonclick 事件
     */
    public static void openXesShareWithItemClickCallback(final Activity context, final ShareEntity entity, String appId, String source, XesShareListener listener, boolean isCallbackItemOnClick) {
        // Works like openXesShare, but also forwards isCallbackItemOnClick to the activity. It
        // uses the same lastSavePicTime throttle, so calls to either method count against each
        // other.
        Loger.d(context, "openXesShare_data", JSONObject.toJSONString(entity), true);
        if (context == null || entity == null) {
            return;
        }
        if (entity.isOneKeyShare()) {
//判断保存图片快分享是否过于平凡
            if (32 == entity.getShareScene()) {
                if (System.currentTimeMillis() - lastSavePicTime < 5000) {
                    if (listener != null) {
                        listener.onFailed(1);
                    }
                    return;
                } else {
                    lastSavePicTime = System.currentTimeMillis();
                }
            }
            XesShareBll shareBll = new XesShareBll(context, appId, source);
            shareBll.setXesShareListener(listener);
            shareBll.oneKeyShare(entity);
        } else {
            XesShareActivity.intentTo(context, entity, appId, source, isCallbackItemOnClick);
            XesShareActivity.setCallBack(listener);
        }
    }

    /**
     * 原生分享业务入口
     *
     * @param context 当前上下文
     * @param json    分享数据json
     */
    public static void openXesShare(final Activity context, final String json, String appId, String source, XesShareListener shareListener) {
        // Covers both null and empty JSON, reported as failure code 3.
        if (TextUtils.isEmpty(json)) {
            if (shareListener != null) {
                shareListener.onFailed(3);
            }
            return;
        }
        final ShareEntity entity = new ShareEntity();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            // The opt getters return defaults for missing keys, such as 0 for ints and an empty
            // string for strings. So only malformed JSON reaches the catch.
            entity.setShareType(jsonObject.optInt("shareType", 1));
            entity.setTitle(jsonObject.optString("title"));
            entity.setDescription(jsonObject.optString("description"));
            entity.setUrl(jsonObject.optString("actionUrl"));
            entity.setImgUrl(jsonObject.optString("imagePath"));
            entity.setIsNeedPreView(jsonObject.optInt("needPreView", 1));
            entity.setImageLocalPath(jsonObject.optString("imageLocalPath"));
            entity.setIconUrl(jsonObject.optString("iconUrl"));
            // If the key is missing the scene is 31, and an explicit 0 is also turned into 31. For
            // example, "shareScence":0 gives 31, while 32 stays 32 and goes through the throttle.
            int scence = jsonObject.optInt("shareScence", 31);
            entity.setShareScene(scence == 0 ? 31 : scence);
            entity.setBusinessId(jsonObject.optInt("businessId"));
            // Defaults to false, so JSON without this key opens XesShareActivity.
            entity.setOneKeyShare(jsonObject.optBoolean("isOneKeyShare"));

            //小程序分享数据
            entity.setWxMiniId(jsonObject.optString("wxMiniId"));
            entity.setWxMiniPath(jsonObject.optString("wxMiniPath"));
            entity.setAgentKey(jsonObject.optString("agentKey"));
            entity.setWxMiniProgramType(jsonObject.optInt("wxMiniProgramType", 0));
            entity.setWxMiniPageThumbImageUrl(jsonObject.optString("thumbImageURL"));
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onFailed(3);
            }
            e.printStackTrace();
            return;
        }
        // Not reached after a parse exception, so a partly filled entity is never shared.
        openXesShare(context, entity, appId, source, shareListener);
    }
}
