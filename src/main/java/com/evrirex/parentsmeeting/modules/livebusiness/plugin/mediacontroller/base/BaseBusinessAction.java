/*
 * Handles the media-controller buttons by default. Some clicks are turned into events on the
 * player, mark and media-controller bridges or on the plugin event bus. The other handlers are
 * empty, so a subclass overrides only what it needs. The screenshot action keeps per-instance
 * state so that only one capture is pending at a time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.event.LiveMarkEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.ScreenShotSimple;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

public class BaseBusinessAction implements IBusinessActionListener{


    @Override
    public void selectMsgTypeOnClick() {

    }

    @Override
    public void switchUrlOnClick() {

    }

    @Override
    public void swFlowOnClick() {
        PlayerActionBridge.refreshPlayer(getClass());
    }

    @Override
    public void selectFlowOnClick() {
        MediaControllerEventBridge.videoRateClick(getClass());
    }

    @Override
    public void markUnknowOnClick() {

    }

    @Override
    public void markOnClick(View v) {
        // If v is null the event carries location {0,0} and width and height of -1.
        int[] location = new int[2];
        int width = -1;
        int height = -1;
        if (v != null) {
            v.getLocationOnScreen(location);
            width = v.getMeasuredWidth();
            height = v.getMeasuredHeight();
        }
        // The sender is fixed to BaseBusinessAction.class, whereas several other handlers send
        // getClass(), which is the subclass.
        LiveMarkEventBridge.liveMarkClick(BaseBusinessAction.class, "mediaControl",
                location, width, height);

    }

    @Override
    public void screenShotOnClick(View v, Context context) {
        doScreenShot(v, context);
    }

    /**
     * Set when a capture is scheduled and cleared once the runnable has taken it. A click in
     * between shows a toast and schedules nothing.
     */
    private boolean mSreenShoting = false;
    private ScreenShotSimple screenShotSimple;
    private void doScreenShot(View v, Context context) {
        if (mSreenShoting) {
            BigLiveToast.showToast("正在截屏中", true);
            return;
        }
        mSreenShoting = true;
        // Created once, with the context of the first click. Contexts passed on later clicks are
        // ignored.
        if (screenShotSimple == null) {
            screenShotSimple = new ScreenShotSimple(context);
        }
        // A single runnable is reused for every capture, so only one instance of it is ever
        // posted.
        if (sreenShotRunnable == null) {
            sreenShotRunnable = new Runnable() {

                @Override
                public void run() {
                    screenShotSimple.getScreenShortBitmap();
                    mSreenShoting = false;
                }
            };
        }
        if (screenShotSimple != null && sreenShotRunnable != null) {
            // The capture runs 300 ms later on v's message queue. v must be non-null here, unlike
            // in markOnClick.
            v.postDelayed(sreenShotRunnable, 300);
        }
    }

    private Runnable sreenShotRunnable;

    @Override
    public void fullVideoOnClick(ImageView v) {

    }

    @Override
    public void allViewOnClick() {

    }

    @Override
    public void nextOnClick() {
        MediaControllerEventBridge.videoNextClick(getClass());
    }

    @Override
    public void onHelpClick() {

    }

    @Override
    public void rankOnClick() {

    }

    @Override
    public void forwardSignOnClick() {

        MediaControllerEventBridge.videoForwardClick(getClass());
    }

    @Override
    public void shareOnClick() {

    }

    @Override
    public void closeChatOnClick(boolean bshow) {
        MediaControllerEventBridge.closeChatClick(BaseBusinessAction.class, bshow);
    }

    @Override
    public void markListOnClick() {
        MediaControllerEventBridge.liveMarkListClick(BaseBusinessAction.class);
    }

    @Override
    public void classPkOnClick() {
        // The PK click goes straight to the event bus with no payload.
        PluginEventBus.onEvent("class_pk_click", null);
    }

    @Override
    public void classOnClick() {
        // The payload records the sender class and the same "entity_click" key that the event is
        // sent under.
        PluginEventData data = PluginEventData.obtainData(getClass(), "entity_click");
        PluginEventBus.onEvent("entity_click", data);
    }

    @Override
    public void pauseOnClick() {
        // A single button both plays and pauses; the player bridge toggles whichever state the
        // player is in.
        PlayerActionBridge.toggle(getClass());

    }

    @Override
    public void onRealSeekControl(long pos, long duration) {

    }

    @Override
    public void onRealSeekEnd() {

    }

    @Override
    public void onNextSection() {

    }

    @Override
    public void showSection() {

    }
}
