/*
 * Base driver for playback-mode interaction plugins; it routes incoming messages by type and
 * creates its business-logic object lazily. onMessage sends mode messages to onModeChanged.
 * Interaction and read-moment messages become a start or an end through activeInteract. Any other
 * type goes to onOtherInteract. Resume, pause and destroy are forwarded to the business-logic
 * object when it exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.CheckPlayBackTimeUtils;

import org.json.JSONObject;

public abstract class BaseLivePlayBackPluginDriver<B extends BaseTeamGroupLifecycleBll> extends BaseLivePluginDriver {

    public static final String IRC_TYPE_KEY_MODE = "mode";
    /** 互动统一调用 */
    protected B mBll;

    public BaseLivePlayBackPluginDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    public void onMessage(String type, String result) {
        try {
            // The payload is parsed before dispatch, so a payload that is not a JSON object throws
            // and is only logged, even for the mode type.
            JSONObject jsonObject = new JSONObject(result);
            if (IRC_TYPE_KEY_MODE.equals(type)) {
                onModeChanged(result);
            } else if (TextUtils.equals(getInteractionKey(), type)) {
                JSONObject properties = jsonObject.optJSONObject("properties");
                if (properties == null) {
                    properties = new JSONObject();
                }
                // CheckPlayBackTimeUtils decides from the room provider and the payload whether
                // the message counts as a start. The flag is stored as pub, on an empty object if
                // the payload had no properties.
                boolean isPublish = CheckPlayBackTimeUtils.isPlayBackMessageStart(mLiveRoomProvider, result);
                properties.put("pub", isPublish);
                activeInteract(isPublish, properties, false);
            } else if (TextUtils.equals(getReadMomentMetaKey(), type)) {
                JSONObject properties = jsonObject.optJSONObject("properties");
                if (properties == null) {
                    properties = new JSONObject();
                }
                boolean isPublish = CheckPlayBackTimeUtils.isPlayBackMessageStart(mLiveRoomProvider, result);
                properties.put("pub", isPublish);
                // Same as the interaction branch, except that startInteract receives isReadMoment
                // as true.
                activeInteract(isPublish, properties, true);
            } else {
                onOtherInteract(type, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活互动
     *
     * @param isPublish 是否为pub & stop
     * @param properties 属性
     */
    public void activeInteract(boolean isPublish, JSONObject properties, boolean isReadMoment) throws Exception {
        if (isPublish) {
            // Created only on the first start; an end never creates it, so endInteract may run
            // while mBll is null.
            if (mBll == null) {
                mBll = createBll();
            }
            startInteract(properties, isReadMoment);
        } else {
            endInteract(properties);
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mBll != null) {
            mBll.OnResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mBll != null) {
            mBll.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mBll != null) {
            mBll.onDestroy();
            // Cleared after destroy so that a later start builds a new instance.
            mBll = null;
        }
    }

    protected void onOtherInteract(String type, String result) {
    }

    protected abstract String getInteractionKey();

    protected abstract String getReadMomentMetaKey();

    protected abstract B createBll();

    protected abstract void startInteract(JSONObject properties, boolean isReadMoment);

    protected abstract void endInteract(JSONObject properties);

    protected abstract void onModeChanged(String result);
}
