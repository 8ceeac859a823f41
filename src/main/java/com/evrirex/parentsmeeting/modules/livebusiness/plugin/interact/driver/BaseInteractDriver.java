/*
 * Turns incoming room messages into interaction start and end events. At construction, the
 * subclass's live type selects a config list that maps message keys to interaction types. Each
 * message whose key matches an entry then triggers InteractBridge.start or end. The id from a
 * start message is kept so that the matching end message reuses it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.bean.InteractBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.ILiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.InteractBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.util.InteractConfHelp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInteractDriver extends BaseLivePluginDriver implements ILiveType {

    private final List<InteractBean> interactBeans;
    private String interactId;

    public BaseInteractDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // getLiveType runs here, inside the super constructor and before subclass fields are set,
        // so overrides must return a constant.
        interactBeans = InteractConfHelp.parseInteractConfig(liveRoomProvider.getWeakRefContext().get(), getLiveType());
    }

    @Override
    public void onMessage(String ircKey, String ircTxt) {
        if (TextUtils.isEmpty(ircKey) || TextUtils.isEmpty(ircTxt)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(ircTxt);
            JSONObject ircData = data.optJSONObject(ircKey);

            if (ircData == null) {
                return;
            }
            boolean pub = ircData.optBoolean("pub");
            if (pub) {
                String id = ircData.optString("interactId");
                if (TextUtils.isEmpty(id)) {
                    // A start message may carry the id as interactionId instead; with neither
                    // field, the message is dropped and the stored id stays unchanged.
                    if (TextUtils.isEmpty(id = ircData.optString("interactionId"))) {
                        return;
                    }
                }
                interactId = id;
            } else {
                // the end message keeps the interactId stored when the interaction started
                TextUtils.isEmpty(ircData.optString("interactId"));
            }
            if (interactBeans == null || interactBeans.isEmpty()) {
                return;
            }
            for (InteractBean bean : interactBeans) {
                if (ircKey.equals(bean.ircKey)) {
                    if (pub) {
                        InteractBridge.start(getClass(), interactId, bean.interactType);
                    } else {
                        InteractBridge.end(getClass(), interactId, bean.interactType);
                    }
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
