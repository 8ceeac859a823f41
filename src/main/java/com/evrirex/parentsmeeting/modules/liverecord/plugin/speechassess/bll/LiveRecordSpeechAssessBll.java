/*
 * Adapts speech assessment to recorded playback: results go through a bridge to the record result
 * view, and the bll's lifetime is tied to the owning driver. Saving a retry sno or a
 * "closeResultView" plugin event both call the driver's destroySelf, and the driver's onDestroy in
 * turn destroys this bll. The observer registered in the constructor is unregistered in onDestroy,
 * posted to the main handler.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.speechassess.bll;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.SpeechAssessBll;

import org.json.JSONObject;

public class LiveRecordSpeechAssessBll extends SpeechAssessBll {
    /**
     * Kept so that onDestroy unregisters the same instance that the constructor registered.
     */
    Observer resultViewCloseObserver;

    public LiveRecordSpeechAssessBll(BaseLivePluginDriver pluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr, boolean reloadByPush, String parames) {
        super(pluginDriver, liveRoomProvider, initModuleJsonStr, reloadByPush, parames);
        PluginEventBus.register(pluginDriver, "closeResultView", resultViewCloseObserver = new CloseResultViewObserver());
    }

    @Override
    protected void showResultView(JSONObject jsonObject) {
        // Rather than drawing a view here, the result JSON is passed as a string together with the
        // interaction id.
        NewRecordResultViewBridge.onResultData(LiveRecordSpeechAssessBll.class, jsonObject.toString(), mInteractId);
    }

    @Override
    protected void saveRetrySno(String sno, long duration) {
        super.saveRetrySno(sno, duration);
        if (pluginDriver != null) {
            // Once the base class has saved the sno, the driver closes itself.
            pluginDriver.destroySelf();
        }
    }

    private class CloseResultViewObserver implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (pluginDriver != null) {
                pluginDriver.destroySelf();
            }
        }
    }


    @Override
    public void onDestroy() {
        // The unregister is posted, so it runs after super.onDestroy below has finished.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginEventBus.unregister("closeResultView", resultViewCloseObserver);
            }
        });
        super.onDestroy();
    }
}
