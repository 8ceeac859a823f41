/*
 * Static helpers that turn common H5 requests into PluginEventData objects and post them on the
 * plugin event bus. Load, close, destroy, load-complete, action and update events all go out under
 * the commonH5 bus key, each with its own operation name, while the dialog request uses a separate
 * bus key. Field keys come from ICommonH5Event, so a receiver must read them with the same
 * constants.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

import org.json.JSONObject;

public class CommonH5EventBridge {

    /**
     * 加载CommonH5页面
     *
     * @param cls      event，全局唯一
     * @param jsonObject json配置
     */
    public static void loadCommonH5(Class cls, JSONObject jsonObject) {
        // Each JSON field is copied with an opt* call, so a missing key never throws: strings fall
        // back to an empty string, ints to 0, and booleans to the default written beside them, for
        // example pub true and forceClose false. jsonObject itself must not be null.
        PluginEventData eventData = PluginEventData.obtainData(cls, ICommonH5Event.COMMON_H5_TO_LOAD);
        eventData.putBoolean(ICommonH5Event.COMMON_H5_PUB, jsonObject.optBoolean("pub", true));
        eventData.putString(ICommonH5Event.COMMON_H5_INTERACT_ID, jsonObject.optString("interactId"));
        eventData.putString(ICommonH5Event.COMMON_H5_URL, jsonObject.optString("h5Url"));
        eventData.putInt(ICommonH5Event.COMMON_H5_TYPE, jsonObject.optInt("h5Type"));
        eventData.putInt(ICommonH5Event.COMMON_H5_RATIO, jsonObject.optInt("ratio"));
        eventData.putString(ICommonH5Event.COMMON_H5_REGION, jsonObject.optString("region"));
        eventData.putInt(ICommonH5Event.COMMON_H5_LEVEL, jsonObject.optInt("level"));
        eventData.putString(ICommonH5Event.COMMON_H5_TAG, jsonObject.optString("h5Tag"));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_SHOW_FORCE_CLOSE, jsonObject.optBoolean("forceClose", false));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_SHOW_BACK, jsonObject.optBoolean("showBack", true));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_HIDE_BACK, jsonObject.optBoolean("hideBack", false));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_HIDE_REFRESH, jsonObject.optBoolean("hideRefresh", false));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_SHOW_LOAD, jsonObject.optBoolean("showLoad", true));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_TIMEOUT_RELOAD, jsonObject.optBoolean("timeoutReload", true));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_HAS_LOAD_COMPLETE, jsonObject.optBoolean("hasLoadComplete", true));
        eventData.putBoolean(ICommonH5Event.COMMON_H5_SHOW_BACK_DIALOG, jsonObject.optBoolean("showBackDialog", true));
        eventData.putString(ICommonH5Event.COMMON_H5_BACKGROUND_COLOR, jsonObject.optString("backgroundColor"));
        // The JSON key is read as spelled here, urlparmas, so a caller writing urlParams would get
        // an empty string.
        eventData.putString(ICommonH5Event.COMMON_H5_URL_PARAMS, jsonObject.optString("urlparmas"));
        // extraUrlArgs is forwarded as its serialized JSON text, or an empty string when it is
        // absent or not an object.
        eventData.putString(ICommonH5Event.COMMON_H5_URL_EXTRA, jsonObject.optJSONObject("extraUrlArgs") == null ? "" : jsonObject.optJSONObject("extraUrlArgs").toString());
        eventData.putString(ICommonH5Event.COMMON_H5_CLASS_NAME, jsonObject.optString("className"));
        eventData.putInt(ICommonH5Event.COMMON_H5_CHAPTER_ID, jsonObject.optInt("chapterId"));
        eventData.putInt(ICommonH5Event.COMMON_H5_LOGICCHAPTER_ID, jsonObject.optInt("chapterLogicId"));
        eventData.putString(ICommonH5Event.COMMON_H5_SECTION_ID, jsonObject.optString("sectionId"));
        eventData.putString(ICommonH5Event.COMMON_H5_LOGICSECTION_ID, jsonObject.optString("sectionLogicId"));
        // The same constant serves as both the JSON key and the event key, so the caller's JSON
        // must contain common_h5_new_mode; when absent the flag is false.
        eventData.putBoolean(ICommonH5Event.COMMON_H5_NEW_RECORD_MODE, jsonObject.optBoolean(ICommonH5Event.COMMON_H5_NEW_RECORD_MODE));

        PluginEventBus.onEvent(ICommonH5Event.DATA_BUS_KEY_COMMON_H5, eventData);
    }

    /**
     * 关闭CommonH5页面
     *
     * @param cls   event，全局唯一
     * @param h5Url 关闭的url
     */
    public static void closeCommonH5(Class cls, String h5Url) {
        // Same as the three-argument form with an empty string as the interact id.
        closeCommonH5(cls, h5Url, "");
    }

    /**
     * 关闭CommonH5页面
     *
     * @param cls        event，全局唯一
     * @param h5Url      关闭的url
     * @param interactId 关闭的互动ID
     */
    public static void closeCommonH5(Class cls, String h5Url, String interactId) {
        // Close is sent as the load operation with pub false and forceClose true; the other load
        // fields are left unset, so a receiver reading them gets whatever PluginEventData returns
        // for absent keys.
        PluginEventData eventData = PluginEventData.obtainData(cls, ICommonH5Event.COMMON_H5_TO_LOAD);
        eventData.putBoolean(ICommonH5Event.COMMON_H5_PUB, false);
        eventData.putString(ICommonH5Event.COMMON_H5_URL, h5Url);
        eventData.putString(ICommonH5Event.COMMON_H5_INTERACT_ID, interactId);
        eventData.putBoolean(ICommonH5Event.COMMON_H5_SHOW_FORCE_CLOSE, true);

        PluginEventBus.onEvent(ICommonH5Event.DATA_BUS_KEY_COMMON_H5, eventData);
    }

    /**
     * 销毁CommonH5页面
     *
     * @param cls        event，全局唯一
     * @param url        销毁的url
     * @param interactId 销毁的互动ID
     * @param tag        自定义的tag，用于标识
     * @param isClick    是否由用户点击造成的销毁
     */
    public static void destroyCommonH5(Class cls, String url, String interactId, String tag, Boolean isClick) {
        // Uses the destroy-specific keys, not the load keys, so listeners must read the url and
        // interact id under COMMON_H5_DESTROY_*.
        PluginEventData eventData = PluginEventData.obtainData(cls, ICommonH5Event.COMMON_H5_DESTROY);
        eventData.putString(ICommonH5Event.COMMON_H5_DESTROY_URL, url);
        eventData.putString(ICommonH5Event.COMMON_H5_DESTROY_INTERACT_ID, interactId);
        eventData.putString(ICommonH5Event.COMMON_H5_DESTROY_TAG, tag);
        eventData.putBoolean(ICommonH5Event.COMMON_H5_DESTROY_IS_CLICK, isClick);

        PluginEventBus.onEvent(ICommonH5Event.DATA_BUS_KEY_COMMON_H5, eventData);
    }

    /**
     * 加载CommonH5页面完成后的回调
     *
     * @param cls        event，全局唯一
     * @param url        加载完成的url
     * @param interactId 加载完成的互动ID
     * @param tag        自定义的tag，用于标识
     * @param h5Type     网页的type,用于标识内容
     */
    public static void loadCompleteCommonH5(Class cls, String url, String interactId, String tag, int h5Type) {
        // The page type goes under H5_TYPE, a different key from the COMMON_H5_TYPE used when
        // loading.
        PluginEventData eventData = PluginEventData.obtainData(cls, ICommonH5Event.COMMON_H5_LOAD_COMPLETE);
        eventData.putString(ICommonH5Event.COMMON_H5_COMPLETE_URL, url);
        eventData.putString(ICommonH5Event.COMMON_H5_COMPLETE_INTERACT_ID, interactId);
        eventData.putString(ICommonH5Event.COMMON_H5_COMPLETE_TAG, tag);
        eventData.putInt(ICommonH5Event.H5_TYPE, h5Type);

        PluginEventBus.onEvent(ICommonH5Event.DATA_BUS_KEY_COMMON_H5, eventData);
    }

    /**
     * 发送H5事件
     *
     * @param cls    event，全局唯一
     * @param h5Url  h5的url
     * @param code  code值
     * @param actionData 数据
     */
    public static void sendCommonH5Action(Class cls, String h5Url, String code, String actionData) {
        PluginEventData eventData = PluginEventData.obtainData(cls, ICommonH5Event.COMMON_H5_ACTION);
        // The URL travels under COMMON_H5_DESTROY_URL, so a listener of this action reads it from
        // that key, not from COMMON_H5_URL.
        eventData.putString(ICommonH5Event.COMMON_H5_DESTROY_URL, h5Url);
        eventData.putString(ICommonH5Event.COMMON_H5_ACTION_KEY, code);
        eventData.putString(ICommonH5Event.COMMON_H5_ACTION_DATA, actionData);

        PluginEventBus.onEvent(ICommonH5Event.DATA_BUS_KEY_COMMON_H5, eventData);
    }

    /**
     * 发送动态互动上面信息
     */
    public static void sendDataToH5( Class cls, JSONObject object){
        // An update carries only the interact id, URL and serialized extra args, read from the
        // JSON the same way loadCommonH5 reads them; object must not be null.
        PluginEventData eventData = PluginEventData.obtainData(cls, ICommonH5Event.COMMON_H5_TO_UPDATE);
        eventData.putString(ICommonH5Event.COMMON_H5_INTERACT_ID, object.optString("interactId"));
        eventData.putString(ICommonH5Event.COMMON_H5_URL, object.optString("h5Url"));
        eventData.putString(ICommonH5Event.COMMON_H5_URL_EXTRA, object.optJSONObject("extraUrlArgs") == null ? "" : object.optJSONObject("extraUrlArgs").toString());

        PluginEventBus.onEvent(ICommonH5Event.DATA_BUS_KEY_COMMON_H5, eventData);
    }

    /**
     * 加载宣传dialog
     *
     * @param cls  event，全局唯一
     * @param type dialog类型
     */
    public static void loadCommonH5Dialog(Class cls, int type) {
        PluginEventData eventData = PluginEventData.obtainData(cls, ICommonH5Event.COMMON_H5_DIALOG_LOAD);
        eventData.putInt(ICommonH5Event.COMMON_H5_TYPE, type);

        // Posted on COMMON_H5_DIALOG instead of the commonH5 key, so only listeners registered for
        // the dialog key receive it.
        PluginEventBus.onEvent(ICommonH5Event.COMMON_H5_DIALOG, eventData);
    }
}
