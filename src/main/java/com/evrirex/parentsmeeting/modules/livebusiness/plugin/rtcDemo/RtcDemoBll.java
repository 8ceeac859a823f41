/*
 * Fetches an RTC token from the live room's stored extra info, caches it, and uses it to get and
 * join an RTC room through the plugin driver's RTC bridge. start resolves the token through
 * getTokenLazy, whose success callback builds the room in initRtc and then joins it. Token and
 * room errors are shown as toasts. The room reference is kept so onDestroy can release it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtcDemo;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.bean.RtcConfig;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.common.base.BaseBll;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.Locale;

public class RtcDemoBll extends BaseBll {
    private String minitModuleJsonStr;
    private Context mContext;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private final String tag = "demo";
    private DataStorage mDataStorage;
    /**
     * Cached token. getTokenLazy fills it, and initRtc reads it when requesting the room.
     */
    private String token;
    private IRtcRoom mRtcRoom;

    public RtcDemoBll(Context mContext, BaseLivePluginDriver mBaseLivePluginDriver) {
        super(mContext);
        this.mContext = mContext;
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        this.mDataStorage = mBaseLivePluginDriver.getLiveRoomProvider().getDataStorage();
    }


    /**
     * Returns the cached token if it is non-empty and a listener is given. Otherwise it reads the
     * token from the stored RtcConfig and caches it, even when the listener is null, so a null
     * listener acts as a prefetch. It reports an error only when there is no RtcConfig. A config
     * holding an empty token is still passed to onSuccess, and it is read again on the next call.
     */
    public void getTokenLazy(TokenListener tokenListener) {
        if (!TextUtils.isEmpty(token) && tokenListener != null) {
            tokenListener.onSuccess(token);
            return;
        }
        RtcConfig rtcConfig = mBaseLivePluginDriver.getLiveRoomProvider().getDataStorage().getExtraInfo().getRtcConfig();
        if (rtcConfig != null) {
            token = rtcConfig.getToken();
            if (tokenListener != null) {
                tokenListener.onSuccess(token);
            }
            return;
        }
        if (tokenListener != null) {
            tokenListener.onError("token not exist");
        }
    }

    public void start(String interactiveId) {
        getTokenLazy(new TokenListener() {
            @Override
            public void onSuccess(String token) {
                joinRoom(token);
            }

            @Override
            public void onError(String msg) {
                BigLiveToast.showToast("getToken error:" + msg);
            }
        });
    }

    /**
     * initRtc reads the token field, not this parameter. Both hold the same value because
     * getTokenLazy assigns the field before it calls onSuccess.
     */
    private void joinRoom(String token) {
        initRtc();
        mRtcRoom.joinRoom();
    }

    private void syncState() {
    }

    public void stop() {

    }

    private void initRtc() {
        // Requests the room named "demo" with the cached token and UserRTCStatus as the status
        // type. Each call replaces mRtcRoom. Room errors appear as a toast with the numeric code
        // and the message.
        mRtcRoom = mBaseLivePluginDriver.getLiveRoomProvider().getRtcBridge().getRoom("demo", token, UserRTCStatus.class, new RoomListener() {
            @Override
            public void onError(int code, String msg) {
                BigLiveToast.showToast(String.format(Locale.getDefault(), "RtcRoom error [%d]: %s", code, msg));
            }
        });
    }

    public void onDestroy() {
        // the room only exists once a join has been attempted
        if (mRtcRoom != null) {
            mRtcRoom.destroy();
        }
    }

    /**
     * Both callbacks default to no-ops, so callers override only what they need, and prefetching
     * passes null instead.
     */
    public interface TokenListener {
        default void onSuccess(String token) {
        }

        default void onError(String msg) {
        }
    }
}
