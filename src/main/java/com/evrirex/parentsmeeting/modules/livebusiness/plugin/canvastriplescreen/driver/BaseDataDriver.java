/*
 * Base plugin driver that answers the canvas triple-screen plugin's data-provider calls by reading
 * the live room provider's data storage, module configuration and logger, and runs posted work on
 * the main thread. Room, plan and user values are read fresh on each call, while the current
 * plugin's init parameters are parsed once from JSON and cached. One main-looper handler carries
 * every post, postDelayed and removeCallbacks request. onDestroy clears everything still queued on
 * it, so subclasses that override onDestroy need to keep the super call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.driver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.bean.EnterXeslideProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.IDataProvider;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDataDriver extends BaseLivePluginDriver implements IDataProvider {
    private HashMap<String, String> mInitModuleParams;
    /**
     * Bound to the main looper, so runnables passed to post and postDelayed run on the UI thread
     * whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Field initializers run after the super constructor returns, so getDLLoggerToDebug is called
     * once the base driver is built; logToFile skips logging when it returned null.
     */
    DLLoggerToDebug dlLoggerToDebug = getDLLoggerToDebug();

    public BaseDataDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
    }

    @Override
    public void onMessage(String param1, String param2) {
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending runnable and message, so work posted or delayed
            // through this driver cannot run after the plugin is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getLiveType() {
        return mLiveRoomProvider.getDataStorage().getPlanInfo().getClassLiveType();
    }

    @Override
    public EnterXeslideProxy getXeslide() {
        return mLiveRoomProvider.getDataStorage().getEnterXeslide();
    }

    @Override
    public String getPlanId() {
        return mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
    }

    @Override
    public String getStuId() {
        return mLiveRoomProvider.getDataStorage().getUserInfo().getId();
    }

    @Override
    public String getMode() {
        return mLiveRoomProvider.getDataStorage().getRoomData().getMode();
    }

    @Override
    public long getSysTimeOffset() {
        return mLiveRoomProvider.getDataStorage().getRoomData().getTimeOffset();
    }

    @Override
    public long getServerNowTime() {
        return mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
    }

    @Override
    public String getInitModuleProperties(String moduleID, String key) {
        // Reads the raw configuration string of another module by id; an empty or absent string,
        // or one that is not valid JSON, yields null, while a missing key in valid JSON yields the
        // empty string from optString.
        String propertiesObject = mLiveRoomProvider.getModule(moduleID);
        if (TextUtils.isEmpty(propertiesObject)) {
            return null;
        }
        try {
            JSONObject objects = new JSONObject(propertiesObject);
            return objects.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getCurPluginProperties(String key) {
        // Parsed lazily on first use and cached; if parsing throws, the cache stays null, this
        // call returns null, and the next call tries again.
        if (mInitModuleParams == null) {
            try {
                HashMap<String, String> initParams = new HashMap<>();
                JSONObject params = new JSONObject(getInitModuleJsonStr());
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    // optString turns non-string values into text, so a numeric 3 is stored as "3"
                    // and a nested object as its JSON text.
                    initParams.put(k, params.optString(k));
                }
                // The cache is assigned only after every key has been copied, so a failure
                // mid-parse never leaves a partly filled map behind.
                mInitModuleParams = new HashMap<>();
                mInitModuleParams.putAll(initParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mInitModuleParams == null) {
            return null;
        }
        return mInitModuleParams.get(key);
    }

    @Override
    public void logToFile(String msg) {
        logToFile(TAG, msg);
    }

    @Override
    public void logToFile(String tag, String msg) {
        if (dlLoggerToDebug != null) {
            dlLoggerToDebug.d(tag, msg);
        }
    }

    @Override
    public void post(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public DLLogger getDLLogger() {
        return mLiveRoomProvider.getDLLogger();
    }

}
