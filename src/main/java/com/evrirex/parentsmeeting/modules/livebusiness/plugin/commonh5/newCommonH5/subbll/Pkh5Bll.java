/*
 * Forwards "transferUrlData" messages from an H5 page to other plugins. It reads data.url and
 * data.data from the message and publishes them as REC_url and REC_data on the plugin event bus
 * under "REC_transferUrl_Data". Messages of any other type are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.content.Context;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;

import org.json.JSONException;
import org.json.JSONObject;

public class Pkh5Bll extends NewBaseSubBll {

    public Pkh5Bll(Context mContext, NewCommonH5Pager commonH5Pager, ILiveRoomProvider mILiveRoomProvider) {
        super(mContext, commonH5Pager, mILiveRoomProvider);
    }

    @Override
    public void onMessageFromH5(String where, JSONObject message, String origin) {
        super.onMessageFromH5(where, message, origin);
        String type = message.optString("type");
        if ("transferUrlData".equals(type)) {
            try {
                // getJSONObject and getString throw when a field is missing, so a message without
                // data, url or the inner data string publishes no event.
                JSONObject data = message.getJSONObject("data");
                String url = data.getString("url");
                String info = data.getString("data");
                PluginEventData pluginEventData = PluginEventData.obtainData(Pkh5Bll.class, "REC_url");
                pluginEventData.putString("REC_url", url);
                pluginEventData.putString("REC_data", info);
                PluginEventBus.onEvent("REC_transferUrl_Data", pluginEventData);
            } catch (JSONException e) {
                logger.e("onMessageFromH5", e);
            }

        }
    }

    
}
