/*
 * Base for float window controllers, in which every player-event and window hook is an empty
 * default. Subclasses override only the callbacks they need, and callers can invoke any of them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow;

import com.evrirex.lib.frameutils.os.floatpermission.FloatPermissionManager;

public abstract class AbsFloatWindowController {

    public void onOpenStart() {
    }

    public void onOpenSuccess() {
    }

    public void onOpenFailed(int what, int extra) {
    }

    public void onPlaybackComplete() {
    }

    public void onPlaying(long cur, long total) {
    }

    public void showFloatWindow(FloatPermissionManager.OnBusinessConfirmResult onBusinessConfirmResult) {
    }

    public void hideFloatWindow() {
    }

    public void destroy() {
    }
}
