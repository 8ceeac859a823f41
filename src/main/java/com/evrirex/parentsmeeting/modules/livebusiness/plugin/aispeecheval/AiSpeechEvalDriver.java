/*
 * Chooses once, when the plugin is built, whether the speech manager uses its new speech engine,
 * and hands that choice to the SpeechManagerDelegate got from the application context. The message
 * and destroy callbacks do nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aispeecheval;

import android.os.Bundle;
import android.text.TextUtils;

import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;

public class AiSpeechEvalDriver extends BaseLivePluginDriver {

    public AiSpeechEvalDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        String useAiPaasServiceStr = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "useAiPaasService");
        String aiSpeechEval = PzcenterBll.getInstance().getConfigure("aiSpeechEval");
        // TextUtils.equals counts a null value as unequal to "1", so a missing init-JSON key or
        // configure entry leaves the flag false, and both sources must agree.
        boolean use = TextUtils.equals(useAiPaasServiceStr, "1") && TextUtils.equals(aiSpeechEval, "1");
        // debug builds always use the new speech engine
        if (AppConfig.DEBUG) {
            use = true;
        }
        SpeechManagerDelegate speechManagerDelegate = SpeechManagerDelegate.getInstance(liveRoomProvider.getWeakRefContext().get().getApplicationContext());
        speechManagerDelegate.setUseNewSpeech(use);
    }

    @Override
    public void onMessage(String message, String data) {

    }

    @Override
    public void onDestroy() {

    }

}
