/*
 * Drives the live-room media control bar. It builds a LiveMediaControlView lazily, adds it to the
 * room's "base" layer over the "all" region, and listens on the "media_control_bar" plugin event
 * channel. Operations from that channel toggle individual controls, and "local_userCount" messages
 * update the student count. Once the framework reports that modules have initialised, a share
 * button is enabled if module "1011" is present. onDestroy removes the view, clears the field and
 * unregisters from the channel, so each handler checks mediaView for null before using it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.os.Bundle;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.share.LecShareBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseMediaControlDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播直播间 控制栏
 */
public class MediaControlLiveDriver extends BaseMediaControlDriver {
    /**
     * Set on the first call to getMediaView and set back to null in onDestroy; handlers treat null
     * as a bar that is not built or already destroyed.
     */
    LiveMediaControlView mediaView;

    public MediaControlLiveDriver(ILiveRoomProvider mLiveRoomProvider, Bundle bundle) {
        super(mLiveRoomProvider, bundle);
        // Adds the bar to the room before subscribing to "media_control_bar" events.
        initViews();
        PluginEventBus.register(this, "media_control_bar", this);
        // The share button is configured only in the module-init success callback, not at
        // construction time.
        mLiveRoomProvider.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
                // An empty module "1011" value leaves the share button and the listener from
                // getMediaView untouched.
                if (XesStringUtils.isEmpty(mLiveRoomProvider.getModule("1011"))) {
                    return;
                }
                mediaView.setShareVisible(true);
                // This listener overrides share and message-type clicks but not markUnknowOnClick,
                // unlike the one installed in getMediaView.
                mediaView.setBusinessClickListener(new BaseBusinessAction() {
                    @Override
                    public void shareOnClick() {
                        super.shareOnClick();
                        LecShareBridge.showShareView(LecMediaControlLiveDriver.class);
                    }

                    @Override
                    public void selectMsgTypeOnClick() {
                        super.selectMsgTypeOnClick();
                        mediaView.showMsgPopupWindow();
                    }
                });
            }
        });
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // Lazy creation: the view and its listener are built once and reused on later calls until
        // onDestroy clears the field.
        if (mediaView == null) {
            mediaView = new LiveMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
            // getLivePattern returns 1 in this class, so the right-side controller view is always
            // added here; a subclass that overrides it can skip this step.
            if (getLivePattern() == 1) {
                mediaView.addControllerRightView();
            }
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void selectMsgTypeOnClick() {
                    super.selectMsgTypeOnClick();
                    mediaView.showMsgPopupWindow();
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveDriver.class);
                }
            });
        }
        return mediaView;
    }

    /**
     * Adds whatever mediaView currently holds; only getMediaView fills the field.
     */
    public void initViews() {
        mLiveRoomProvider.addView(this, mediaView, "base", new LiveViewRegion("all"));
    }

    @Override
    public void onDestroy() {
        // Removing and nulling the view turns later view updates in onMessage and onChanged into
        // no-ops.
        if (null != mediaView) {
            mLiveRoomProvider.removeView(mediaView);
            mediaView = null;
        }
        PluginEventBus.unregister("media_control_bar", this);
    }

    @Override
    public void onMessage(String msgname, String msg) {
        // Example: {"count":35} sets 35. A missing count falls back to -1 and, like 0, is ignored.
        // Malformed JSON is reported through LiveCrashReport instead of being thrown.
        if ("local_userCount".equals(msgname)) {
            JSONObject data = null;
            try {
                data = new JSONObject(msg);
                int count = data.optInt("count", -1);
                if (count > 0 && mediaView != null) {
                    mediaView.setStudentCount(count);
                }
            } catch (JSONException e) {
                LiveCrashReport.postCatchedException(TAG, e);
            }
        }
    }

    @Override
    public void onChanged(PluginEventData data) {
        // The base class sees every operation first; the cases below only adjust this view's
        // controls.
        super.onChanged(data);
        switch (data.getOperation()) {
            // The three flow toggles default to visible when their flag is absent.
            case "media_control_sw_flow_visible":
                //标清/高清切换
                boolean swFlowVisible = data.optBoolean("media_control_sw_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setSwFlowVisible(swFlowVisible);
                }
                break;
            case "media_control_select_flow_visible":
                //线路选择
                boolean selectFlowVisible = data.optBoolean("media_control_select_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setSelectFlowVisible(selectFlowVisible);
                }
                break;
            case "media_control_classpk_flow_visible":
                boolean classpkFlowVisible = data.optBoolean("media_control_classpk_flow_visible", true);
                if (mediaView != null) {
                    mediaView.setClassPkVisible(classpkFlowVisible);
                }
                break;
            case "media_control_view_show":
                // Here a missing flag defaults to false, so an operation without it hides the bar.
                // Returning when the view is null ends the handler just as break would.
                boolean viewShow = data.optBoolean("media_control_view_show", false);
                if (mediaView == null) {
                    return;
                }
                if (viewShow) {
                    mediaView.show();
                } else {
                    mediaView.hide();
                }
                break;
            case "media_control_view_show_long":
                showLong();
                break;
            // The remaining cases read their values with getBoolean or getInt and have no default
            // of their own.
            case "entity_class_button_show":
                if (mediaView != null) {
                    mediaView.setClassVisible(data.getBoolean("entity_class_button_show"));
                }
                break;
            case "video_rate_button_show":
                if (mediaView != null) {
                    mediaView.setSelectFlowMode(data.getInt("video_rate_button_show"));
                }
                break;
            case "live_mark_button_show":
                if (mediaView != null) {
                    mediaView.setMarkVisible(data.getBoolean("live_mark_button_show"));
                }
                break;
            case "live_mark_button_enable":
                if (mediaView != null) {
                    mediaView.setMarkEnable(data.getBoolean("live_mark_button_enable"));
                }
                break;
            case "mark_unknow_button_show":
                if (mediaView != null) {
                    mediaView.setMarkUnknowVisible(data.getBoolean("mark_unknow_button_show"));
                }
                break;
        }
    }

    /**
     * 获取直播模式
     */
    protected int getLivePattern() {
        // Fixed at 1 here, which is the value getMediaView checks before adding the right
        // controller view.
        return 1;
    }
}
