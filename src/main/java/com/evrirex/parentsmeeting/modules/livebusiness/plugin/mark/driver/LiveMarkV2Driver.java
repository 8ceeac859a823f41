/*
 * Runs live-room marking on top of LiveMarkV2Bll. On init it reads the module config, creates a
 * LiveMarkUnknowBll for showType "2" or otherwise a LiveMarkV2Bll, and then gives the bll the
 * room's current mode. The v2 bll calls back through a LiveObserver. This driver turns those calls
 * into view changes, throttled failure toasts, enable updates for the media controller and a chat
 * message per successful mark. A listener on "media_control_bar", registered in the constructor
 * and removed in onDestroy, closes the v2 popup whenever the media controller hides.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkUnknowBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.LiveMarkV2Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseLiveMarkV2Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 直播标记逻辑
 */

public class LiveMarkV2Driver extends LiveMarkDriver {
    private Context context;
    /**
     * Mirrors the enable state last relayed; because it starts false, a first setEnable(false) is
     * treated as no change.
     */
    private boolean enableMark;
    /**
     * Zero until the first toast is shown, so the first failure is never throttled.
     */
    private long lastShowToastMillions;

    public LiveMarkV2Driver(ILiveRoomProvider liveRoomProvider, Bundle initModules) {
        super(liveRoomProvider, initModules);
        // Field initializers have already run by this point, since Java runs them right after
        // super(...), so the registered listener is not null.
        PluginEventBus.register(this, "media_control_bar", mediaControllerListener);
    }

    /**
     * Handles only the hide case of the controller-visibility operation; on the non-"2" path the
     * bll is a LiveMarkV2Bll, so its popup gets dismissed.
     */
    private Observer<PluginEventData> mediaControllerListener = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            String operation = data.getOperation();
            switch (operation) {
                case "media_control_view_show_listener":
                    boolean showing = data.getBoolean("media_control_view_show_listener");
                    if (showing == false) {
                        if (mBaseLiveMarkBll == null) {
                            return;
                        }
                        if (mBaseLiveMarkBll instanceof LiveMarkV2Bll) {
                            LiveMarkV2Bll v2Bll = (LiveMarkV2Bll) mBaseLiveMarkBll;
                            v2Bll.dismissPopUpWindow();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void initLiveMarkBll() {
        // Captured before the empty-config return; initializeMarkV2 passes this context to the v2
        // bll.
        context = mLiveRoomProvider.getWeakRefContext().get();
        // An empty config leaves the bll unset here; later code guards mBaseLiveMarkBll against
        // null for this case.
        if (XesStringUtils.isEmpty(mInitModuleJsonStr)) {
            return;
        }
        String showType = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "showType");
        // Any showType other than "2", including none, builds the v2 bll and announces the mark
        // entry to the media controller with LiveMarkDriver.class as sender.
        if (!TextUtils.isEmpty(showType) && TextUtils.equals(showType, "2")) {
            mBaseLiveMarkBll = new LiveMarkUnknowBll(mLiveRoomProvider, this, mInitModuleJsonStr);
        } else {
            initializeMarkV2(mInitModuleJsonStr);
            MediaControllerEventBridge.liveMarkShow(LiveMarkDriver.class, true);
        }
        // Sent once after the bll exists so its initial state matches the room mode.
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        if (mBaseLiveMarkBll != null) {
            mBaseLiveMarkBll.onModeChange(mode);
        }
    }

    private void initializeMarkV2(String moduleData) {
        int bizId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        String planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        // An empty id maps to 0, while a non-numeric id throws NumberFormatException from
        // Integer.parseInt.
        int parseInt = TextUtils.isEmpty(planId) ? 0 : Integer.parseInt(planId);
        // Unlike the quality variant, this bll also receives the room's logger.
        LiveMarkV2Bll v2Bll = new LiveMarkV2Bll(context, mLiveRoomProvider, mLiveRoomProvider.getHttpManager(),
                mLiveRoomProvider.getDLLogger(), this, 57);
        mBaseLiveMarkBll = v2Bll;


        v2Bll.initialize(bizId, parseInt, moduleData, new BaseLiveMarkV2Bll.LiveObserver() {
            @Override
            public void dismissMediaControl() {
                // getClass() here is the anonymous observer's class, not the driver's, so the
                // bridge sees the observer as sender.
                MediaControllerEventBridge.mediaControlShow(getClass(), false);
            }

            @Override
            public void onMarkFailure(String msg) {
                showErrorToastInternal("标记失败，请重试");
            }

            @Override
            public void setEnable(boolean enable) {
                // After the base observer call, only changes pass: a sequence true, true, false
                // relays true, then false.
                super.setEnable(enable);
                if (enableMark == enable) {
                    return;
                }
                enableMark = enable;
                LiveMarkV2Driver.this.setMarkEnable(enableMark);
            }

            @Override
            public void addView(BaseLivePluginView view, String tag) {
                addViewInternal(view, tag);
            }

            @Override
            public void removeView(BaseLivePluginView view) {
                removeViewInternal(view);
            }

            @Override
            public void onMarkSuccess(int mediaType, String cdnUrl, long tmp) {
                onMarkSuccessInternal(mediaType, cdnUrl, tmp);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("media_control_bar", mediaControllerListener);
        if (mBaseLiveMarkBll != null) {
            mBaseLiveMarkBll.onDestroy();
        }
    }


    private void onMarkSuccessInternal(int mediaType, String cdnUrl, long tmp) {
        // Multiplying by 1000 yields epoch milliseconds; tmp 60 gives 60,000 ms, shown as "00:01"
        // in a UTC default zone.
        long time = tmp * 1000L;
        try {

            SimpleDateFormat hourMinute = new SimpleDateFormat("HH:mm");
            String timeStr = hourMinute.format(time);
            String nickName = mLiveRoomProvider.getDataStorage().getUserInfo().getNickName();
            // The message pairs the nickname with the HH:mm time; the JSON also carries the
            // nickname and a fixed type code.
            String content = nickName + "在" + timeStr + "分添加了标记";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            jsonObject.put("name", nickName);
            jsonObject.put("type", "10155");

            if (mLiveRoomProvider != null) {
                mLiveRoomProvider.getIrcControllerProvider().sendMessage(null, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorToastInternal(String message) {
        long interval = System.currentTimeMillis() - lastShowToastMillions;
        // Suppresses repeats inside 3 s: after a toast at t, a failure at t+2000 ms is ignored,
        // one at t+3500 ms shows and resets the timestamp.
        if (interval <= 3 * 1000L) {
            return;
        }
        BigLiveToast.showToast(message, true);
        lastShowToastMillions = System.currentTimeMillis();
    }

    private void addViewInternal(BaseLivePluginView view, String tag) {
        if (mLiveRoomProvider != null) {
            // Added across the full live area, region "all", owned by this driver.
            mLiveRoomProvider.addView(this, view, tag, new LiveViewRegion("all"));
        }
    }

    private void removeViewInternal(BaseLivePluginView view) {
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.removeView(view);
        }
    }

    private void setMarkEnable(boolean enable) {
        // Unlike dismissMediaControl, this passes the driver's runtime class as sender.
        MediaControllerEventBridge.liveMarkEnable(getClass(), enable);
    }

}
