/*
 * Registers the native player value with RtcCutVideo under the id of whoever teaches in the
 * current room mode, and unregisters it when playback ends. onOpenSuccess records playerId and
 * makes the register call. Completion, open failure, stop and onDestory each remove it with a
 * reason tag and reset playerId to 0, so removal happens at most once per successful open. The
 * other playback and view callbacks are empty.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.BaseIJKPlayeController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.IPlayBackProvider;

/**
 * Binds the native player id to the current teacher for RTC video cutting.
 */
public class PlayerIdPlayProvider implements IPlayBackProvider {
    /**
     * Zero marks that nothing is registered; a nonzero value is the native player value taken on
     * open success.
     */
    private long playerId = 0;
    private ILiveRoomProvider mLiveRoomProvider;
    private BaseIJKPlayeController mIJKController;

    public PlayerIdPlayProvider(ILiveRoomProvider liveRoomProvider,
                                BaseIJKPlayeController iJKController) {
        this.mLiveRoomProvider = liveRoomProvider;
        this.mIJKController = iJKController;
    }

    public long getPlayerId() {
        return playerId;
    }

    @Override
    public void onOpenSuccess() {
        try {
            // playerId is stored before the id lookup. If parsing fails or a room object throws,
            // the value is kept, and the later removal calls still fire for it.
            playerId =
                    mIJKController.getPlayer().getNativeMediaPlayer();
            String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
            // "in-class" uses the main teacher id and any other mode uses the counselor id; both
            // id strings are parsed with Long.parseLong.
            long liveIdZego = "in-class".equals(mode)
                    ? Long.parseLong(mLiveRoomProvider.getDataStorage().getTeacherInfo().getId()) :
                    Long.parseLong(mLiveRoomProvider.getDataStorage().getCounselorInfo().getId());
            RtcCutVideo.getInstance().javaChangeRtmpUser(playerId, liveIdZego);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlaybackComplete() {
        if (playerId != 0) {
            RtcCutVideo.getInstance().javaRemoveRtmpUser(playerId, "Complete");
            playerId = 0;
        }
    }

    @Override
    public void onOpenFailed(MediaErrorInfo errorCode) {
        if (playerId != 0) {
            RtcCutVideo.getInstance().javaRemoveRtmpUser(playerId, "Failed");
            playerId = 0;
        }
    }

    @Override
    public void onOpenStart() {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onRenderingStart() {

    }

    @Override
    public void doPlaying(long cur, long total) {

    }

    @Override
    public void onStopPlay() {
        if (playerId != 0) {
            RtcCutVideo.getInstance().javaRemoveRtmpUser(playerId, "StopPlay");
            playerId = 0;
        }
    }

    @Override
    public void doSeek(long position, long total) {

    }

    public void onDestory() {
        if (playerId != 0) {
            RtcCutVideo.getInstance().javaRemoveRtmpUser(playerId, "Destory");
            playerId = 0;
        }
    }

    @Override
    public void addView(BaseLivePluginView v, String name, LiveViewRegion region) {

    }

    @Override
    public void doSeiCurrent(long cur) {

    }

    @Override
    public void removeView(BaseLivePluginView v) {

    }

    @Override
    public void onAccuratePause(long cur) {

    }
}
