/*
 * Drives the danmu variant of the live-room media control bar, built on
 * LiveRecordDanmuMediaControlView. The view is created lazily in getMediaView with a listener that
 * opens the message-type popup. The driver adds it to the "base" layer over the "all" region and
 * subscribes to the "media_control_bar" plugin event channel. Channel operations toggle controls,
 * and "local_userCount" messages update the student count. onDestroy removes the view, nulls the
 * field and unregisters, which is why each update checks for a null view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseMediaControlDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveRecordDanmuMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaDanmuControlLiveDriver extends BaseMediaControlDriver {
    /**
     * Non-null only between the first getMediaView call and onDestroy.
     */
    LiveRecordDanmuMediaControlView mediaView;


    public MediaDanmuControlLiveDriver(ILiveRoomProvider provider, Bundle bundleBusiness) {
        super(provider, bundleBusiness);
        initViews();
        // No module-init callback is registered here, so no share handling is added after
        // construction.
        PluginEventBus.register(this, "media_control_bar", this);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // Built once. Its listener overrides only the message-type click and leaves other clicks
        // to the BaseBusinessAction defaults.
        if (mediaView == null) {
            mediaView = new LiveRecordDanmuMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void selectMsgTypeOnClick() {
                    super.selectMsgTypeOnClick();
                    mediaView.showMsgPopupWindow();
                }
            });
        }
        return mediaView;
    }

    public void initViews() {
        // Adds the current mediaView field to the "base" layer covering the "all" region; only
        // getMediaView fills the field.
        mLiveRoomProvider.addView(this, mediaView, "base", new LiveViewRegion("all"));
    }

    @Override
    public void onDestroy() {
        // Clearing the field turns later view updates in onMessage and onChanged into no-ops.
        if (null != mediaView) {
            mLiveRoomProvider.removeView(mediaView);
            mediaView = null;
        }
        PluginEventBus.unregister("media_control_bar", this);
    }

    @Override
    public void onMessage(String msgname, String msg) {
        // Only "local_userCount" is handled. {"count":12} sets 12, a missing count becomes -1 and
        // is skipped along with 0, and unparsable text is reported to LiveCrashReport.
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
        // Calls the base handler first. This switch has no "mark_unknow_button_show" case, so that
        // operation reaches only the base class here.
        super.onChanged(data);
        switch (data.getOperation()) {
            // The flow and class-PK toggles default to visible when their flag is absent.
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
                // A missing flag means hide. A null view returns early, which ends the handler the
                // same way break does.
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
            // These cases take their value directly through getBoolean or getInt, with no fallback
            // default.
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
        }
    }
}
