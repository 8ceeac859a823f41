/*
 * Plugin driver that owns a StuSpeechLogBll created at construction. It passes null and an empty
 * string as that bll's second and third arguments, ignores messages, and destroys the bll only
 * from onDestroy, because it does not override onLifecycleDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bll.StuSpeechLogBll;

public class StuSpeechLogDriver extends BaseLivePluginDriver {

    private final StuSpeechLogBll stuSpeechLogBll;

    public StuSpeechLogDriver(ILiveRoomProvider messageProvider, Bundle bundle) {
        super(messageProvider, bundle);
        stuSpeechLogBll = new StuSpeechLogBll(this, null,
                "", mInitModuleJsonStr, messageProvider);
    }

    @Override
    public void onMessage(String event, String data) {

    }

    @Override
    public void onDestroy() {
        if (null != stuSpeechLogBll) {
            stuSpeechLogBll.onDestroy();
        }
    }
}
