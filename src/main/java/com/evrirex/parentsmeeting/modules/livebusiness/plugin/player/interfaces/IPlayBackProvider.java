/*
 * Callbacks a playback host implements so a player can report its open, prepare, render, error,
 * completion and stop events. The player also pushes position updates for pausing, SEI handling,
 * playing progress and seeks, and can attach or detach plugin views in a layout region.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces;

import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

public interface IPlayBackProvider {

    void onOpenFailed(MediaErrorInfo errorInfo);

    void onOpenStart();

    void onOpenSuccess();

    void onPlayError();

    void onPlaybackComplete();

    void onPrepared();

    void onRenderingStart();

    void onStopPlay();

    void onAccuratePause(long currentPosition);

    void doSeiCurrent(long currentPosition);

    void doPlaying(long update, long currentPosition);

    void doSeek(long currentPosition, long update);

    void addView(BaseLivePluginView pluginView, String position, LiveViewRegion mRegion);

    void removeView(BaseLivePluginView pluginView);
}
