/*
 * Base for the live-class marking feature: it holds the room provider, context, plugin driver and
 * module JSON, and turns mode strings into calls on the abstract state setters that subclasses
 * implement. A repeated non-empty mode or class-mode value is ignored. A new value is mapped to a
 * boolean: "in-class" for setInClass and "onclass" for setClassReady. In playback it also watches
 * the player and reports class-ready once the position moves past zero.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.IBigLiveMark;

public abstract class BaseLiveMarkBll implements IBigLiveMark {

    protected ILiveRoomProvider mLiveRoomProvider;
    protected Context mContext;
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected String mInitModuleJsonStr;

    /**
     * 课前课后
     */
    private boolean isClassReady;
    /**
     * 课程模式
     */
    private String mClassmode;
    /**
     * 上下课模式
     */
    private String mMode;

    public BaseLiveMarkBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, String initModuleJsonStr) {
        // The context comes from a weak reference, so it can already be null here; subclasses pass
        // it on when uploading.
        mContext = liveRoomProvider.getWeakRefContext().get();
        this.mLiveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mInitModuleJsonStr = initModuleJsonStr;
        if (liveRoomProvider.getDataStorage().isPlayback()) {//回放时，要判断是否已经播放了
            liveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(new PlayerTimeCallBack() {
                PlayerTimeCallBack playerTimeCallBack;
                @Override
                public void onPlaying(long currPos, long duration) {
                    // Only the first tick with a position above zero acts, because it sets this
                    // class's private isClassReady and later ticks fail the check even before the
                    // unregister runs.
                    if (currPos > 0 && !isClassReady) {
                        playerTimeCallBack = this;
                        // Unregistering is deferred through the main handler instead of happening
                        // inside this callback.
                        AppMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                liveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(playerTimeCallBack);
                            }
                        });
                        isClassReady = true;
                        setClassReady(true);
                    }
                }

                @Override
                public void onSeiCurrent(long seiTime) {

                }
            });
        }
    }

    public void initData() {

    }

    @Override
    public void onModeChange(String mode) {
        // While the stored mode is empty the duplicate check is skipped, so a first call always
        // goes through; any value other than "in-class", including null, gives setInClass(false).
        if (!XesStringUtils.isEmpty(mMode) && TextUtils.equals(mMode, mode)) {
            return;
        }
        this.mMode = mode;
        setInClass(TextUtils.equals("in-class", mode));
    }

    @Override
    public void onClassModeChange(String classmode) {
        if (!XesStringUtils.isEmpty(mClassmode) && TextUtils.equals(mClassmode, classmode)) {
            return;
        }
        this.mClassmode = classmode;
        // Same filter as onModeChange; any value other than "onclass", including null, reports not
        // ready.
        setClassReady(TextUtils.equals("onclass", classmode));
    }

    /**
     * 设置上下课状态
     */
    public abstract void setInClass(boolean inClass);

    /**
     * 设置课前课后
     */
    public abstract void setClassReady(boolean classReady);

    /**
     * 设置视频是否可播放
     */
    public abstract void setVideoReady(boolean smvReady);


    /**
     * 标记点击
     */
    public abstract void doMarkClickEvent();

    /**
     * Receives the result of a screenshot request: the image path plus the frame's SEI time and
     * player position.
     */
    public abstract void onReceiveScreenshot(String filePath, long seiTime, long currentPosition);

    public void onDestroy() {

    }

    /** 是否是新录播 */
    public boolean isRecordLive() {
        // Any exception from the data-storage chain leaves the result false.
        boolean newRecordLive = false;
        try {
            newRecordLive = mLiveRoomProvider.getDataStorage().getPlanInfo().isNewRecordLive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newRecordLive;
    }

}
