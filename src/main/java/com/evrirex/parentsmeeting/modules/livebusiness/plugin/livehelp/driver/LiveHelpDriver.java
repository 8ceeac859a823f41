/*
 * Plugin driver for live-room help. The constructor builds a LiveHelpBll and passes itself as the
 * owner for event registration and added views. A "mode" message always removes the help panel,
 * and it also hides the help entry when the new mode is "in-training".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp.driver;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp.LiveHelpBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHelpDriver extends BaseLivePluginDriver {

    private LiveHelpBll liveHelpBll;

    public LiveHelpDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        liveHelpBll = getLiveVoteBll();
    }


    public LiveHelpBll getLiveVoteBll() {
        return new LiveHelpBll(mLiveRoomProvider, mInitModuleJsonStr, this);
    }

    @Override
    public void onMessage(String s, String s1) {
        // The constant-first check keeps a null message type from throwing.
        if (s != null && s.equals("mode")) {
            if (liveHelpBll != null) {
                // The panel is removed before the body is parsed, so it goes away even when the
                // JSON turns out to be bad.
                liveHelpBll.destroyView();
            }
            try {
                JSONObject jsonObject = new JSONObject(s1);
                String mode = jsonObject.getString("mode");
                if (TextUtils.equals(mode, "in-training")) {
                    MediaControllerEventBridge.liveHelpShow(getClass(), false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
