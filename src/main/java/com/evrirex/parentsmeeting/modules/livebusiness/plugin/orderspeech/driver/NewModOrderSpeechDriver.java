/*
 * Driver that creates the new-mode turn-taking bll on demand under the plugin id 1v6_main_class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll.NewModOrderSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;

/**
 * 新直播 轮流发言 逻辑控制
 */
public class NewModOrderSpeechDriver extends OrderSpeechDriver {
    public NewModOrderSpeechDriver(ILiveRoomProvider mProvider, Bundle bundle) {
        super(mProvider, bundle);
    }

    @Override
    protected void createBll(String interactId, boolean isFirst) {
        // The bll is created at most once per driver; later calls do nothing and write no log.
        if (orderSpeechBll == null) {
            orderSpeechBll = new NewModOrderSpeechBll(this, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider, interactId);
            OrderSpeechLog.coreBusLog(mLiveRoomProvider.getDLLogger(), "1", interactId, "", "");
            // A creation entry with 1 is always logged, and a second entry with 2 is added when
            // this was not the first creation request.
            if (!isFirst) {
                OrderSpeechLog.coreBusLog(mLiveRoomProvider.getDLLogger(), "2", interactId, "", "");
            }
        }
    }
}
