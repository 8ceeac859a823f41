/*
 * Shows the given VideoView in a pop-up float window and relays player events to
 * FloatWindowManager while that window is shown. showFloatWindow sets mShow and builds the window,
 * while hideFloatWindow and destroy clear it. Each player callback forwards only while mShow is
 * true.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow;

import android.content.Context;

import com.evrirex.common.floatwindow.FloatWindowManager;
import com.evrirex.common.floatwindow.OnWinClick;
import com.evrirex.common.floatwindow.VideoPopView;
import com.evrirex.lib.frameutils.os.floatpermission.FloatPermissionManager;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;

public class FloatWindowController extends AbsFloatWindowController {
    private final VideoPopView mVideoPopView;
    /**
     * True between showFloatWindow and the next hide or destroy; it gates the forwarding of every
     * player event.
     */
    private boolean mShow;

    public FloatWindowController(Context context, VideoView videoView, OnWinClick onWinClick) {
        mVideoPopView = new VideoPopView(context, videoView, onWinClick);
    }

    @Override
    public void showFloatWindow(FloatPermissionManager.OnBusinessConfirmResult onBusinessConfirmResult) {
        mShow = true;
        mVideoPopView.createRealVideo(true, false, true, onBusinessConfirmResult);
    }

    @Override
    public void hideFloatWindow() {
        mShow = false;
        // Hiding calls onResume on the pop view rather than destroying it; only destroy calls
        // onDestroy.
        mVideoPopView.onResume();
    }

    @Override
    public void destroy() {
        mShow = false;
        mVideoPopView.onDestroy();
    }

    @Override
    public void onOpenStart() {
        // The base hook is a no-op, so forwarding is the only effect of each override.
        super.onOpenStart();
        if (mShow) {
            FloatWindowManager.onOpenStart();
        }
    }

    @Override
    public void onOpenSuccess() {
        super.onOpenSuccess();
        if (mShow) {
            FloatWindowManager.onOpenSuccess();
        }
    }

    @Override
    public void onOpenFailed(int what, int extra) {
        super.onOpenFailed(what, extra);
        if (mShow) {
            FloatWindowManager.onOpenFailed();
        }
    }

    @Override
    public void onPlaybackComplete() {
        super.onPlaybackComplete();
        if (mShow) {
            FloatWindowManager.onPlaybackComplete();
        }
    }

    @Override
    public void onPlaying(long cur, long total) {
        super.onPlaying(cur, total);
        if (mShow) {
            FloatWindowManager.onPlaying(cur, total);
        }
    }
}
