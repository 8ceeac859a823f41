/*
 * Plugin driver that turns "push_irc" events from the plugin event bus into behavior pushes. The
 * constructor creates the PushIRCBll from the room provider and module config before registering
 * as an observer, so the first event already has a handler. onChanged copies the behavior type,
 * ext and content from each event into a MsgPushEntityPart and hands it to the Bll. onDestroy
 * releases the Bll and unregisters, after which events are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.driver;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.bll.IPushIRCAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.bll.PushIRCBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.entity.MsgPushEntityPart;

/**
 *@描述: 隐藏消息推送IRC消息
 */
public class PushIRCDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    private IPushIRCAction mPushIRCBll;

    public PushIRCDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        initBll();
        PluginEventBus.register(this, "push_irc", this);
    }

    private void initBll() {
        if (mPushIRCBll == null) {
            mPushIRCBll = new PushIRCBll(mLiveRoomProvider, mInitModuleJsonStr);
        }
    }

    @Override
    public void onDestroy() {
        if (mPushIRCBll != null) {
            mPushIRCBll.onOutActivityDestroy();
            // Setting this to null makes any later onChanged do nothing.
            mPushIRCBll = null;
        }
        PluginEventBus.unregister("push_irc", this);
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        if (pluginEventData == null) {
            return;
        }
        if (mPushIRCBll != null) {
            int behaviorType = pluginEventData.getInt("key_behavior_type");
            MsgPushEntityPart msgPushEntityPart = new MsgPushEntityPart(behaviorType);
            // Absent ext or content default to empty strings before the Bll adds the level.
            msgPushEntityPart.setExt(pluginEventData.optString("key_ext", ""));
            msgPushEntityPart.setContent(pluginEventData.optString("key_content", ""));
            mPushIRCBll.pushIRCMsg(msgPushEntityPart);
        }
    }

    /**
     * Direct messages are not handled; this plugin acts only on bus events.
     */
    @Override
    public void onMessage(String key, String msg) {

    }
}
