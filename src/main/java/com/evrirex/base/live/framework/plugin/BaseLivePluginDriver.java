/*
 * Base class for live-room plugins: each driver is built with the room provider and an init
 * Bundle, registers itself with the provider, and unpacks its module JSON, configuration and
 * loggers from that Bundle. Lifecycle callbacks are empty hooks for subclasses, except the destroy
 * event, which tears the driver down through destroySelf and then the subclass's onDestroy. Seek
 * handling compares a playback position against a start/end window set by setStartTimeAndEndTime,
 * and calls onSeekRangeOut when the position falls outside it. The driver reports the provider's
 * lifecycle as its own.
 */
package com.evrirex.base.live.framework.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;

public abstract class BaseLivePluginDriver implements LifecycleObserver, ILivePluginDriver, LifecycleOwner {
    /**
     * Set to the concrete subclass's simple name, so logs and the debug logger are tagged per
     * plugin type.
     */
    protected String TAG;
    protected ILiveRoomProvider mLiveRoomProvider;
    public static final String NOTICE_KEY_F = "f";

    protected boolean isDestroy;

    private DriverLifecycle driverLifecycle;
    /**
     * Window bounds in seconds, since onSeek divides its millisecond input by 1000 before
     * comparing; 0 means the bound is unset.
     */
    protected long mStartTime, mEndTime;
    protected ILiveLogger mDLLogger;
    protected DLLoggerToDebug mDLLoggerToDebug;
    protected PluginConfData mPluginConfData;
    protected String mInitModuleJsonStr;

    /**
     * Keeping the no-arg constructor private forces subclasses through the two-argument
     * constructor, so a provider is always supplied.
     */
    private BaseLivePluginDriver() {
    }

    public BaseLivePluginDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        TAG = getClass().getSimpleName();
        mLiveRoomProvider = liveRoomProvider;
        // The driver registers with the provider first; destroySelf later removes this same
        // registration.
        mLiveRoomProvider.addObserver(this);
        // The keys match the ones PluginLoadHelper writes; when the loader skipped a null or empty
        // JSON string, this field stays null.
        mInitModuleJsonStr = initData.getString("initModuleData");
        mPluginConfData = (PluginConfData) initData.getSerializable("pluginConfData");
        mDLLogger = liveRoomProvider.getDLLogger();
        // The provider's logger must be a DLLogger, or this cast throws ClassCastException during
        // construction.
        mDLLoggerToDebug = new DLLoggerToDebug((DLLogger) mDLLogger, TAG);
        // Every debug log carries this instance's hash code, so two instances of the same plugin
        // class can be told apart.
        mDLLoggerToDebug.addCommon("this_hashCode", hashCode() + "");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onLifecycleCreate(LifecycleOwner source) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onLifecycleStart(LifecycleOwner source) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onLifecycleResume(LifecycleOwner source) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onLifecyclePause(LifecycleOwner source) {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onLifecycleStop(LifecycleOwner source) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy(LifecycleOwner source) {
        // isDestroy is set only on this path, after the teardown has run; calling destroySelf
        // directly leaves it false.
        destroySelf();
        isDestroy = true;
    }

    @Override
    public void destroySelf() {
        // The provider releases the plugin first, then the observer registration is removed, and
        // the subclass's onDestroy runs its own cleanup last.
        mLiveRoomProvider.destroyPlugin(this);
        mLiveRoomProvider.removeObserver(this);
        onDestroy();
    }

    public abstract void onDestroy();

    public int beforeChangeSections() {
        return 0;
    }

    public void changeSections(int a, String b, int c, String d) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onAccuratePauseCallback(long endTime) {

    }

    /**
     * 第一次进入的seektime 也要算seek
     *
     * @param seekTimeMillis 单位：毫秒
     */
    public void onSeek(long seekTimeMillis) {
        // Example: with start 60 and end 120, a seek of 130000 ms gives 130, which is above 120,
        // so onSeekRangeOut fires; 90500 ms gives 90, and nothing fires.
        long seekTime = seekTimeMillis / 1000;
        if (mStartTime > 0 && mEndTime > 0) {
            if (seekTime < mStartTime || seekTime > mEndTime) {
                onSeekRangeOut();
            }
        }
        // This branch runs only when end is 0; integer division means 60999 ms counts as 60 and
        // matches a start of 60. With a start of 0, neither branch fires.
        if (mStartTime > 0 && mEndTime == 0) {
            //没有结束时间，就是只判断是不是开始
            if (seekTime != mStartTime) {
                onSeekRangeOut();
            }
        }

    }

    /**
     * 超出seek 范围回调
     */
   public void onSeekRangeOut() {

    }

    /**
     * 设置开始时间和结束时间
     */
    public void setStartTimeAndEndTime(long mStartTime, long mEndTime) {
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public Lifecycle getLifecycle() {
        // The driver shares the room's lifecycle instead of owning one.
        return mLiveRoomProvider.getLifecycleOwner();
    }

    public ILiveRoomProvider getLiveRoomProvider() {
        return mLiveRoomProvider;
    }

    public String getInitModuleJsonStr() {
        return mInitModuleJsonStr;
    }

    public PluginConfData getPluginConfData() {
        return mPluginConfData;
    }

    public ILiveLogger getDLLogger() {
        return this.mDLLogger;
    }

    public DLLoggerToDebug getDLLoggerToDebug() {
        return mDLLoggerToDebug;
    }
}
