/*
 * Receives IRC messages for the flash moment and the read moment in a live class, and drives one
 * FlashMomentBll through start, end, pause, resume and destroy. onMessage takes the payload stored
 * under the key that matches the message type, records its "pub" flag in ircKeys, and hands it to
 * activeInteract. activeInteract updates the frame activeness and then either starts or ends the
 * interaction. The two moments exclude each other: while one has a stored true flag, messages for
 * the other are dropped. An end message, or a "mode" message that leaves class mode, tears the
 * plugin down through destroySelf.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.driver.live;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪光时刻
 */
public abstract class BaseFlashMomentDriver extends BaseLivePluginDriver {

    public static final String IRC_KEY_FLASH_MOMENT = "flash_moment";
    public static final int MODULE_ID = 134;

    /**
     * Tags every log line with the runtime subclass's simple name, so 1V6 and 3V3 logs can be told
     * apart.
     */
    protected DLLoggerToDebug loggerToDebug = new DLLoggerToDebug(mDLLogger, getClass().getSimpleName());
    private FlashMomentBll flashMomentBll;
    /**
     * Overwritten by each activeInteract call. It is passed to the Bll on start and printed in
     * every logToDebug line.
     */
    private boolean isReadMoment;
    /**
     * Holds the last "pub" flag seen for each moment key. A true value for one key makes onMessage
     * drop messages for the other key, until a pub=false message for the first key overwrites it.
     */
    private final Map<String, Boolean> ircKeys = new HashMap<>();

    public BaseFlashMomentDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        logToDebug(getClass(), "onMessage   ircTypeKey = " + ircTypeKey + "  message = " + message);
        try {
            if (IRC_KEY_FLASH_MOMENT.equals(ircTypeKey)) {
                // In training mode both moment messages are ignored entirely, and no flag is
                // recorded.
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                    return;
                }
                // getJSONObject throws if the message has no nested object under this key. The
                // catch below then skips the message, for example when the message is
                // {"flash_moment":{"pub":true,"interactId":"a"}} minus the inner object.
                JSONObject jsonObject = new JSONObject(message).getJSONObject(IRC_KEY_FLASH_MOMENT);

                Boolean readMoment = ircKeys.get("read_moment");
                if (readMoment != null && readMoment) {
                    logToDebug(getClass(), "onMessage 当前正在处理朗读时刻,过滤" + "   ircTypeKey = " + ircTypeKey + "  message = " + message);
                    return;
                }
                // The flag is stored before the interaction starts, so a read_moment message
                // arriving meanwhile is already filtered. A missing "pub" is stored as false.
                ircKeys.put(IRC_KEY_FLASH_MOMENT, jsonObject.optBoolean("pub", false));
                activeInteract(jsonObject, false);

            } else if ("read_moment".equals(ircTypeKey)) {
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(message).getJSONObject("read_moment");
                Boolean flashMoment = ircKeys.get(IRC_KEY_FLASH_MOMENT);
                if (flashMoment != null && flashMoment) {
                    logToDebug(getClass(), "onMessage 当前正在处理闪光时刻,过滤" + "   ircTypeKey = " + ircTypeKey + "  message = " + message);
                    return;
                }
                ircKeys.put("read_moment", jsonObject.optBoolean("pub", false));
                activeInteract(jsonObject, true);

            } else if ("mode".equals(ircTypeKey)) {
                onModeChanged(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onModeChanged(String message) {
        try {
            logToDebug(getClass(), "onModeChanged message = " + message);
            String mode = new JSONObject(message).optString("mode");
            // While the class is still in class mode, the running interaction is kept. Any other
            // mode notifies the Bll and removes the plugin.
            if (LiveBussUtil.isInClassMode(mode)) {
                logToDebug(getClass(), "onModeChanged isInClassMode return");
                return;
            }
            if (flashMomentBll != null) {
                flashMomentBll.onModeChanged();
            }
            logToDebug(getClass(), "onModeChanged destroySelf");
            destroySelf();
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * 打印日志
     */
    public void logToDebug(Class<?> clazz, String content) {
        if (clazz == null) {
            throw new IllegalArgumentException("logToDebug  clazz == null");
        }
        // For an inner or anonymous class, the outer class name is logged instead of its own.
        String clsName = clazz.getEnclosingClass() != null ? clazz.getEnclosingClass().getSimpleName() : clazz.getSimpleName();
        this.loggerToDebug.d("FlashMoment", clsName + "==>  是否是朗读时刻 = " + isReadMoment + " " + content);
    }

    private void activeInteract(JSONObject jsonObject, boolean isReadMoment) throws JSONException {
        this.isReadMoment = isReadMoment;
        logToDebug(getClass(), " activeInteract = " + jsonObject.toString());
        // A missing "pub" counts as false, so such a message ends the interaction rather than
        // starting one.
        boolean pub = jsonObject.has("pub") && jsonObject.getBoolean("pub");
        String interactId = jsonObject.has("interactId") ? jsonObject.getString("interactId") : null;

        // This is called on every message before the start or end branch, with pub as its last
        // argument.
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, pub);
        if (pub) {
            String pubTime = jsonObject.has("pubTime") ? jsonObject.getString("pubTime") : "";
            // Missing duration or goldNum default to 0, and a missing pubTime defaults to "".
            int duration = jsonObject.has("duration") ? jsonObject.getInt("duration") : 0;
            int goldNum = jsonObject.has("goldNum") ? jsonObject.getInt("goldNum") : 0;
            String resourceId = jsonObject.optString("resourceId");
            startInteract(interactId, pubTime, goldNum, duration, resourceId);
        } else {
            endInteract();
        }
    }

    /**
     * initBll must run first, because it creates the Bll. The read-moment flag is set on both the
     * Bll and its log before startInteraction begins.
     */
    private void startInteract(String interactId, String pubTime, int goldNum, int duration, String resourceId) {
        initBll(interactId);
        flashMomentBll.setResourceId(resourceId);
        flashMomentBll.setReadMoment(isReadMoment);
        flashMomentBll.getFlashMomentLog().setReadMoment(isReadMoment);
        flashMomentBll.startInteraction(pubTime, duration, goldNum);
    }

    private void endInteract() {
        logToDebug(getClass(), "endInteract flashMomentBll = " + flashMomentBll);
        if (flashMomentBll != null) {
            // endInteraction gets false when hasFinishSpeak() is true and true otherwise, so the
            // flag is the inverse of that check.
            if (flashMomentBll.hasFinishSpeak()) {
                flashMomentBll.endInteraction(false);
            } else {
                flashMomentBll.endInteraction(true);
            }
            // The Bll is cleared so that onDestroy does not touch it again and a later start
            // builds a fresh one.
            flashMomentBll = null;
        }
        destroySelf();
    }

    private void initBll(String interactId) {
        // Consecutive start messages reuse the same Bll, and only the interaction id is replaced.
        if (flashMomentBll == null) {
            flashMomentBll = new FlashMomentBll(this, null, getRTCBusinessTag(), mInitModuleJsonStr, mLiveRoomProvider);
        }
        flashMomentBll.setInteractId(interactId);
    }

    /**
     * This tag is passed to the FlashMomentBll constructor and is the only thing subclasses
     * supply.
     */
    protected abstract String getRTCBusinessTag();

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (flashMomentBll != null) {
            flashMomentBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (flashMomentBll != null) {
            flashMomentBll.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flags lifts the mutual exclusion between the two moments.
        ircKeys.clear();
        if (flashMomentBll != null) {
            flashMomentBll.onDestroy();
        }
    }

    public boolean is1V6Mode() {
        return true;
    }
}
