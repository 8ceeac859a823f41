/*
 * Reports how long a user stays online in a live stream. The constructor reads the interval and
 * report URLs from the plugin config, builds a UserOnlineBll and starts it. Touches, pause and
 * resume switch the bll's suspend state, and onDestroy ends it. onMessage turns the "mode" message
 * into the stream mode kept in the room's live status.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.bll.UserOnlineBll;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 直播流类型
 */
public class UserOnlineDriver extends BaseLivePluginDriver {

    private UserOnlineBll mOnlineBll;
    /**
     * Room mode read once in the constructor; it is not updated when a mode message arrives.
     */
    private String mCurrentMode;

    public UserOnlineDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        String sinterval = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.STUDENT_DURATION_INTERVAL_KEY);
        String btrace_url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.STUDENT_DURATION_KEY);
        String pushTracReloadUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.PUSH_RELOAD_KEY);
        mOnlineBll = new UserOnlineBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider.getHttpManager(),
                btrace_url, pushTracReloadUrl, XesConvertUtils.tryParseInt(sinterval, 60), liveRoomProvider.getDataStorage());
        // start is called right after construction, before the touch callback is added, so
        // reporting begins at once.
        mOnlineBll.start();
        liveRoomProvider.addActivityCallback(new LiveActivityCallback() {
            @Override
            public boolean onActivityDispatchKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean onActivityDispatchTouchEvent(MotionEvent event) {
                // Any touch clears suspend, even while the lifecycle is paused; the next resume or
                // pause sets it again.
                if (mOnlineBll != null) {
                    mOnlineBll.setSuspend(false);
                }
                return false;
            }

            @Override
            public int getPriority() {
                // Priority 0, lower than the behaviour-portrait callback's 100; returning false
                // leaves the touch unconsumed.
                return 0;
            }
        });
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mOnlineBll != null) {
            mDLLoggerToDebug.d("UserOnlineDriver", "setSuspend to false at onLifecycleResume");
            mOnlineBll.setSuspend(false);
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mOnlineBll != null) {
            mDLLoggerToDebug.d("UserOnlineDriver", "setSuspend to true at onLifecyclePause");
            mOnlineBll.setSuspend(true);
        }
    }

    @Override
    public void onDestroy() {
        if (mOnlineBll != null) {
            mOnlineBll.onDestroy();
        }
    }

    @Override
    public void onMessage(String key, String msg) {
        try {
            // The message is parsed before the key is checked, so bad JSON under any key ends in
            // the catch and leaves the stream mode unchanged.
            JSONObject object = new JSONObject(msg);
            if ("mode".equals(key)) {
                // Reads the field named "mode" inside the message, e.g. {"mode":"in-class"} gives
                // "in-class". A missing field gives an empty string and so falls to stream mode 0.
                String mode = object.optString(key);
                if ("in-class".equals(mode)) {
                    // "in-class" maps to 1, "in-training" to 2, and every other value to 0.
                    mLiveRoomProvider.getDataStorage().getLiveStatus().setStreamMode(1);
                } else if ("in-training".equals(mode)) {
                    mLiveRoomProvider.getDataStorage().getLiveStatus().setStreamMode(2);
                } else {
                    mLiveRoomProvider.getDataStorage().getLiveStatus().setStreamMode(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
