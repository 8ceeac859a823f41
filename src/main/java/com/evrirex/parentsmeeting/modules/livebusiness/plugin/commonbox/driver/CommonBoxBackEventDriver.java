/*
 * Variant of the back driver that ignores live messages and shows a box only when a show-box event
 * arrives on the CommonBoxBridge event key. The observer is registered in the constructor and
 * unregistered in onDestroy. It parses the posted JSON into gold and card fields and hands them to
 * the inherited showCommonBoxPager. The setOpenType override then makes the pager open its card by
 * itself after 3000 ms.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.CommonBoxBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用宝箱，入口使用bridge分发
 */
public class CommonBoxBackEventDriver extends CommonBoxBackDriver {

    public CommonBoxBackEventDriver(ILiveRoomProvider liveRoomProvider, Bundle plugInData) {
        super(liveRoomProvider, plugInData);
        // showBoxObserver is an instance field whose initializer runs before this constructor
        // body, so it is non-null here even though it is declared below.
        PluginEventBus.register(this, CommonBoxBridge.EVENT_KEY, showBoxObserver);
    }

    private final ShowBoxObserver showBoxObserver = new ShowBoxObserver();

    /**
     * Left empty so message 162 no longer triggers the HTTP request; boxes come only from bridge
     * events.
     */
    @Override
    public void onMessage(String data, String dataJson) {

    }

    private class ShowBoxObserver implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case CommonBoxBridge.OPERATION_SHOW_BOX:
                    try {
                        String boxJson = pluginEventData.getString(CommonBoxBridge.KEY_SHOW_BOX);

                        // Malformed JSON is printed and dropped, so no dialog is shown.
                        JSONObject cardObj = new JSONObject(boxJson);
                        int gold = cardObj.optInt("gold", 0);
                        // The payload is read with the keys gold, cardUrl, cardName and cardLevel.
                        // A missing or empty cardUrl yields a gold-only box.
                        String cardUrl = cardObj.optString("cardUrl", "");
                        String cardName = cardObj.optString("cardName", "");
                        int level = cardObj.optInt("cardLevel", 0);
                        showCommonBoxPager(!TextUtils.isEmpty(cardUrl), gold, cardUrl, cardName, level);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the pager is closed, so no later event can reopen a box on a destroyed
        // driver.
        PluginEventBus.unregister(CommonBoxBridge.EVENT_KEY, showBoxObserver);
    }

    @Override
    protected void setOpenType() {
        // Makes the new pager open its card automatically after 3000 ms. This runs after the pager
        // is attached and before its show animation.
        if (commonBoxPager != null) {
            commonBoxPager.setAutoOpenCard(true);
            commonBoxPager.setAutoOpenTime(3000);
        }
    }
}
