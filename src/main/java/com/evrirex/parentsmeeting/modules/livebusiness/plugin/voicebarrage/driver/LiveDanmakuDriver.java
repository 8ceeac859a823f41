/*
 * Shows live barrage on screen: it builds one of two view implementations, chosen by
 * BarrageConfig.USE_COMMON_DANMU, adds it over the "all" region and pushes its top down to the
 * "ppt" anchor. Entries arrive on the plugin event bus under "voice_danmu". onChanged turns
 * "add_danmu" events into DanmakuEntity objects via parseDanmakuEntity, and "clear_danmu" empties
 * the view. A task on the main handler applies the same top alignment again 5000 ms after
 * creation. onDestroy unregisters, detaches the view and nulls the field, and add_danmu rebuilds
 * the view whenever that field is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.driver;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmakuAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmuView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.LiveDanmakuView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.config.BarrageConfig;

public class LiveDanmakuDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    /**
     * Key used for both register and unregister on PluginEventBus; the two calls only pair up
     * while this value stays the same.
     */
    private String eventKey = "voice_danmu";
    /**
     * Typed as DanmakuAction so that either implementation fits; it is also handled as a view here
     * (layout params, parent, addView/removeView). It is null after onDestroy.
     */
    private DanmakuAction liveDanmakuView;

    public LiveDanmakuDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        createDanmuView();
    }

    /**
     * addView runs before getLayoutParams so the view already has the params the provider
     * attached. The cast throws ClassCastException if those params are not
     * ConstraintLayout.LayoutParams.
     */
    private void createDanmuView() {
        if (BarrageConfig.USE_COMMON_DANMU) {
            liveDanmakuView = new DanmuView(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, null, null);
        } else {
            liveDanmakuView = new LiveDanmakuView(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider);
        }
        LiveViewRegion region = new LiveViewRegion("all");
        String viewLevel = getPluginConfData().getViewLevel("voicebarrage_view");
        mLiveRoomProvider.addView(this, liveDanmakuView, viewLevel, region);
        // The anchor rect's top becomes the top margin. For example, an anchor with top 120 px
        // gives topMargin 120, so barrage starts just at the anchor's top edge.
        Rect anchorPointViewRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        if (anchorPointViewRect != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) liveDanmakuView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = anchorPointViewRect.top;
                liveDanmakuView.setLayoutParams(layoutParams);
            }
        }
        // Registration happens inside creation, so each rebuild from onChanged registers this
        // observer again under the same key.
        PluginEventBus.register(this, eventKey, this);
        //延迟5秒后重新校正弹幕位置
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLayoutPosition();
            }
        }, 5000);
    }

    /**
     * The parent check makes the delayed run a no-op if onDestroy already removed or nulled the
     * view.
     */
    private void setLayoutPosition() {
        if (liveDanmakuView != null && liveDanmakuView.getParent() != null) {
            Rect anchorPointViewRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
            if (anchorPointViewRect != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) liveDanmakuView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = anchorPointViewRect.top;
                    liveDanmakuView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no further add_danmu event can rebuild the view after it is
        // removed below.
        PluginEventBus.unregister(eventKey, this);
        if (liveDanmakuView != null) {
            if (liveDanmakuView.getParent() != null) {
                mLiveRoomProvider.removeView(liveDanmakuView);
            }
            // A null field is the signal onChanged uses to call createDanmuView again.
            liveDanmakuView = null;
        }
    }

    @Override
    public void onMessage(String topic, String s1) {
    }

    @Override
    public void onChanged(PluginEventData eventData) {
        // Operations other than the two below are ignored.
        switch (eventData.getOperation()) {
            case "add_danmu":
                // isLive is passed straight to addDanmu; a missing key reads as whatever
                // getBoolean returns.
                boolean isLive = eventData.getBoolean("isLive");
                DanmakuEntity danmakuEntity = parseDanmakuEntity(eventData);
                if (liveDanmakuView == null) {
                    createDanmuView();
                }
                liveDanmakuView.addDanmu(danmakuEntity, isLive);
                break;
            case "clear_danmu":
                if (liveDanmakuView != null) {
                    liveDanmakuView.clearDanmu();
                }
                break;
        }
    }

    /**
     * Missing keys fall back to "" or false. With USE_COMMON_DANMU the name is prefixed with a
     * full-width colon: name "Amy" and message "hi" give "Amy：hi". An empty name leaves the
     * message as sent.
     */
    private DanmakuEntity parseDanmakuEntity(PluginEventData eventData) {
        DanmakuEntity danmakuEntity = new DanmakuEntity();
        danmakuEntity.setName(eventData.optString("name", ""));
        String message = eventData.optString("message", "");
        if (BarrageConfig.USE_COMMON_DANMU) {
            if (!TextUtils.isEmpty(eventData.optString("name", ""))) {
                message = eventData.optString("name", "") + "：" + message;
            }
        }
        danmakuEntity.setMessage(message);
        danmakuEntity.setImgPath(eventData.optString("imgPath", ""));
        danmakuEntity.setMine(eventData.optBoolean("isMine", false));
        return danmakuEntity;
    }

}
