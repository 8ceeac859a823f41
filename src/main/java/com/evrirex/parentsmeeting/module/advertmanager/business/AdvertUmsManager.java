/*
 * Reports advert events to two analytics channels. The entity-based umsAgent serializes the
 * AdvertUmsEntity with fastjson and sends it through the string-based umsAgent to UmsAgent. It
 * then sends a second record through XrsBury, using showBury for the exposure event name and
 * clickBury for every other name. umsAgentOperating sends only the XrsBury record, with a
 * different pair of string resources. Every method is static, and none keeps state between calls.
 */
package com.evrirex.parentsmeeting.module.advertmanager.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.advertmanager.R;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertUmsEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Of the four event names, only EXPOSURE changes which branch runs, since each check compares
 * against it alone. CLICK, CLOSE, NODISPLAY and any unknown name all take the click path.
 */
public class AdvertUmsManager {
    public static final String ADVERTMANAGER_EVENT_NAME_EXPOSURE= "exposure";
    public static final String ADVERTMANAGER_EVENT_NAME_CLICK= "click";
    public static final String ADVERTMANAGER_EVENT_NAME_CLOSE= "close";
    public static final String ADVERTMANAGER_EVENT_NAME_NODISPLAY = "nodisplay";
    /**
     * The entity must be non-null, because its getters are called with no guard. The UMS record is
     * sent first, so it has already gone out if the XrsBury call below then throws.
     */
    public static void umsAgent(Context mContext, String event_name, AdvertUmsEntity mAdvertUmsEntity) {
        umsAgent(mContext, event_name, JSON.toJSONString(mAdvertUmsEntity));
        // The exposure name goes to showBury with the 06_01 show resource. Click, close, nodisplay
        // and any other name go to clickBury with the 06_01 click resource.
        if(ADVERTMANAGER_EVENT_NAME_EXPOSURE.equals(event_name)){
            // Order and material id are parsed with Integer.valueOf, so they must be decimal text
            // such as "3". Null or non-numeric text throws NumberFormatException out of this
            // method. The full-screen flag and slot id are turned into strings by concatenating
            // them with an empty string.
            XrsBury.showBury(mContext.getResources().getString(R.string.advertisement_show_06_01_001), JsonUtil.toJson(mAdvertUmsEntity.getDnf()), JsonUtil.toJson(mAdvertUmsEntity.getExtra()), event_name, Integer.valueOf(mAdvertUmsEntity.getOrder()), mAdvertUmsEntity.getAd_id(), Integer.valueOf(mAdvertUmsEntity.getMaterial_id()),""+mAdvertUmsEntity.getIs_full_screen(),""+mAdvertUmsEntity.getAdslot_id());
        }else{
            XrsBury.clickBury(mContext.getResources().getString(R.string.advertisement_click_06_01_001), JsonUtil.toJson(mAdvertUmsEntity.getDnf()), JsonUtil.toJson(mAdvertUmsEntity.getExtra()), event_name, Integer.valueOf(mAdvertUmsEntity.getOrder()), mAdvertUmsEntity.getAd_id(), Integer.valueOf(mAdvertUmsEntity.getMaterial_id()),""+mAdvertUmsEntity.getIs_full_screen(),""+mAdvertUmsEntity.getAdslot_id());
        }
    }
    /**
     * advert_info carries the already-serialized entity JSON next to fixed keys. Any exception,
     * including one from reading the device UUID, is caught and printed, so the caller never sees
     * a failure.
     */
    public static void umsAgent(Context mContext,String event_name, String advert_info) {
        try {
            Map< String, String > umsVoicePackageData = new HashMap<>();
            umsVoicePackageData.put("type", "1");
            umsVoicePackageData.put("log_from", "advert");
            umsVoicePackageData.put("device_id", AppBll.getInstance().getAppInfoEntity().getAppUUID());
            umsVoicePackageData.put("client_type", "android");
            umsVoicePackageData.put("event_name", event_name);
            umsVoicePackageData.put("advert_info", advert_info);

            // Exposure and every other event share the same business id but go to different
            // endpoint names.
            if(ADVERTMANAGER_EVENT_NAME_EXPOSURE.equals(event_name)){
                UmsAgent.onOtherBusiness(mContext, "1305801", "a.gif", umsVoicePackageData);
            }else{
                UmsAgent.onOtherBusiness(mContext, "1305801", "b.gif", umsVoicePackageData);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends only the XrsBury record, using the 06_02 resource strings instead of 06_01, and sends
     * no UMS record. A null entity is ignored. The Integer.valueOf rules for order and material id
     * are the same as in umsAgent.
     */
    public static void umsAgentOperating(Context mContext, String eventName, AdvertUmsEntity advertDetailEntity) {
        if(advertDetailEntity == null){
            return;
        }
        if(ADVERTMANAGER_EVENT_NAME_EXPOSURE.equals(eventName)){
            XrsBury.showBury(mContext.getResources().getString(R.string.advertisement_show_06_02_001),JsonUtil.toJson(advertDetailEntity.getDnf()),JsonUtil.toJson(advertDetailEntity.getExtra()),eventName,Integer.valueOf(advertDetailEntity.getOrder()),advertDetailEntity.getAd_id(),Integer.valueOf(advertDetailEntity.getMaterial_id()),""+advertDetailEntity.getIs_full_screen(),""+advertDetailEntity.getAdslot_id());
        }else{
            XrsBury.clickBury(mContext.getResources().getString(R.string.advertisement_click_06_02_001),JsonUtil.toJson(advertDetailEntity.getDnf()),JsonUtil.toJson(advertDetailEntity.getExtra()),eventName,Integer.valueOf(advertDetailEntity.getOrder()),advertDetailEntity.getAd_id(),Integer.valueOf(advertDetailEntity.getMaterial_id()),""+advertDetailEntity.getIs_full_screen(),""+advertDetailEntity.getAdslot_id());
        }
    }
}
