/*
 * Drives a live-room playback control bar whose view comes from the subclass, plus a full-screen
 * gesture layer. The constructor wires the back button, then builds that layer and binds it back
 * to this driver as both media and player control. Visibility calls are forwarded to the bar view.
 * Playback calls go through PlayerActionBridge, tagged with the runtime class. A "mode" message
 * resets the bar's message type, and the bar is destroyed with the lifecycle.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放控制栏驱动基类
 */
public abstract class BaseMediaControlDriver extends BaseLivePluginDriver
        implements IMediaControl, IPlayerControl, Observer<PluginEventData> {

    protected BaseMediaControlView mediaView;
    protected BaseGestureView gestureView;
    protected Context mContext;


    /**
     * mContext is set before getMediaView() so implementations can use it. Because this runs
     * inside the superclass constructor, a subclass's own field initializers have not run yet when
     * getMediaView() is called.
     */
    public BaseMediaControlDriver(ILiveRoomProvider provider, Bundle savedInstanceState) {
        super(provider, savedInstanceState);
        this.mContext = provider.getWeakRefContext().get();
        mediaView = getMediaView();
        mediaView.setBackClickListener(onBackClickListener);
        init();
    }

    /**
     * Must return a non-null view. The constructor attaches the back listener to it at once, and
     * the forwarding methods dereference mediaView without a null check.
     */
    protected abstract BaseMediaControlView getMediaView();

    /**
     * The gesture view is bound to this driver and given the provider before it is added to the
     * room under the key "gesture". The region comes from getGestureLiveViewRegion().
     */
    protected void init() {
        gestureView = createBaseGestureView();
        gestureView.bindMediaControl(this);
        gestureView.bindPlayerControl(this);
        gestureView.setLiveRoomProvider(mLiveRoomProvider);
        mLiveRoomProvider.addView(this, gestureView, "gesture", getGestureLiveViewRegion());
    }
    /**
     * Override point for a different gesture layer; the default is built from mContext.
     */
    protected BaseGestureView createBaseGestureView(){
        return new BaseGestureView(mContext);
    }
    /**
     * Default region "all"; subclasses can narrow where the gesture layer is placed.
     */
    protected LiveViewRegion getGestureLiveViewRegion(){
        return new LiveViewRegion("all");
    }
    @Override
    public void onChanged(PluginEventData pluginEventData) {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * This field initializer runs before the constructor body, so the listener is already non-null
     * when the constructor attaches it to mediaView.
     */
    protected View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The subclass hook runs first on every click, even when no provider is present.
            onBackBtnClick();
            if (null != mLiveRoomProvider) {
                // If a registered plugin click listener consumes the click (returns true), the
                // room is not left; otherwise backLiveRoom() runs.
                if (!mLiveRoomProvider.dispatchPluginClickListener(v)) {
                    mLiveRoomProvider.backLiveRoom();
                }
            }
            // Reached on every path, so each back click is tracked whether or not the room was
            // left.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 返回按钮点击
     */
    protected void onBackBtnClick() {

    }

    @Override
    public void toggleMediaVisible() {
        mediaView.toggle();
    }

    @Override
    public void show() {
        mediaView.show();
    }

    @Override
    public boolean isShowing() {
        return mediaView.isShowing();
    }

    @Override
    public void showLong() {
        mediaView.showLong();
    }

    @Override
    public void hide() {
        mediaView.hide();
    }

    @Override
    public void togglePlayer() {
        // getClass() passes the concrete subclass as the sender, so a subclass instance is
        // reported under its own class, not under BaseMediaControlDriver.
        PlayerActionBridge.toggle(getClass());
    }

    @Override
    public void play() {
        PlayerActionBridge.play(getClass());
    }

    @Override
    public void pause() {
        PlayerActionBridge.pause(getClass());
    }

    @Override
    public void stop() {
        PlayerActionBridge.stop(getClass());
    }

    @Override
    public void seekTo(long msec) {
        PlayerActionBridge.seekTo(getClass(), msec);
    }

    /**
     * No-op here; subclasses decide how to position their seek bar.
     */
    @Override
    public void seekSeekBarTo(long seekPosition) {
    }

    @Override
    public void onMessage(String type, String pathData) {
        // The payload is parsed only as a check and the object is discarded. The check comes
        // before the type test, so a "mode" message with malformed data leaves the view unchanged.
        try {
            // 数据不是合法 JSON 时不处理
            new JSONObject(pathData);
            if ("mode".equals(type)) {
                mediaView.resetMsgType();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        // Guards the destroy call so it runs only when a view was set.
        if (mediaView != null) {
            mediaView.onDestroy();
        }
    }
}
