/*
 * Drives the star-question feature during playback. The constructor registers a player-time
 * callback and five bus channels, then calls initLiveMarkBll, which builds the main playback bll.
 * When config showType is "2", it also builds an unknown-mark bll and sets isShowUnknow, then
 * applies the room's playback video mode. onChanged routes bus events to one of the two blls, and
 * onPlaying forwards progress to the main one. Subclasses override initLiveMarkBll and
 * isSupportMark to change setup and button visibility, and onDestroy removes exactly the
 * registrations made in the constructor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkUnknowBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.IBigBackMark;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.constant.Constant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;

/**
 * 回放星题
 *
 */


public class LiveMarkBackDriver extends BaseLivePluginDriver implements PlayerTimeCallBack, Observer<PluginEventData> {

    /**
     * Main playback bll. Every shown initLiveMarkBll assigns it before any early return, so it is
     * set once construction finishes.
     */
    protected IBigBackMark mLiveMarkBackBll;
    /**
     * Created only when showType is "2"; otherwise it stays null, so each use checks for null
     * first.
     */
    protected LiveMarkUnknowBackBll mLiveMarkUnknowBackBll;
    /**
     * True only when the unknown-mark bll was built. It decides which bll gets screenshots and
     * hides the normal mark button in mode "1".
     */
    boolean isShowUnknow = false;

    /**
     * initLiveMarkBll runs inside this constructor, so a subclass override executes before the
     * subclass's own constructor body and field initializers.
     */
    public LiveMarkBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        liveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(this);
        PluginEventBus.register(this, "chat_message", this);
        PluginEventBus.register(this, "media_player", this);
        PluginEventBus.register(this, "player_notice", this);
        PluginEventBus.register(this, "media_control_bar", this);
        PluginEventBus.register(this, "live_mark_event", this);
        initLiveMarkBll();
    }

    /**
     * Pushed room messages are ignored during playback.
     */
    @Override
    public void onMessage(String type, String message) {

    }

    @Override
    public void onSeiCurrent(long currentPosition) {
    }

    /**
     * Unregisters the callback and the same five channels from the constructor; any bll-specific
     * cleanup is left to subclasses.
     */
    @Override
    public void onDestroy() {
        mLiveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(this);
        PluginEventBus.unregister("media_player", this);
        PluginEventBus.unregister("chat_message", this);
        PluginEventBus.unregister("player_notice", this);
        PluginEventBus.unregister("media_control_bar", this);
        PluginEventBus.unregister("live_mark_event", this);
    }

    protected void initLiveMarkBll() {
        // Built before the empty-config check, so the main bll exists even without config; the
        // half-body subclass passes true for the last flag instead of false.
        mLiveMarkBackBll = new LiveMarkBackBll(mLiveRoomProvider, this, mInitModuleJsonStr, false);
        // With empty config, initialization stops here: no unknown-mark bll is made and
        // checkVideoMode is not applied at startup.
        if (XesStringUtils.isEmpty(mInitModuleJsonStr)) {
            return;
        }
        String showType = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "showType");
        if (!TextUtils.isEmpty(showType)) {
            // Only the exact value "2" enables unknown mode; "1", another value or a missing key
            // leaves isShowUnknow false.
            if (TextUtils.equals(showType, "2")) {
                isShowUnknow = true;
                mLiveMarkUnknowBackBll = new LiveMarkUnknowBackBll(mLiveRoomProvider, this, mInitModuleJsonStr);
            }
        }
        // Applies the starting mode from room data through the same path later used by
        // "player_change_mode".
        String playbackVideoMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        checkVideoMode(playbackVideoMode);
    }

    //事件触发
    @Override
    public void onChanged(PluginEventData data) {
        // Operations not listed below fall through to default and are ignored.
        switch (data.getOperation()) {
            case "player_notice_screenshot":
                int moduleId = data.getInt("player_notice_moduleid");
                // 57 matches LiveMarkDriver.LIVE_MARK_MODULE_ID; screenshots for other modules are
                // dropped.
                if (moduleId == 57) {
                    String mUrl = data.getString("player_notice_screenshot");
                    long currentPosition = data.getLong("player_notice_currentposition");
                    if (!isShowUnknow) {
                        if (mLiveMarkBackBll != null) {
                            // Passes 0 as the second argument, where the live driver passes the
                            // event's player_notice_seitime.
                            mLiveMarkBackBll.onReceiveScreenshot(mUrl, 0, currentPosition);
                        }
                    } else {
                        if (mLiveMarkUnknowBackBll != null) {
                            mLiveMarkUnknowBackBll.onReceiveScreenshot(mUrl, 0, currentPosition);
                        }
                    }
                }
                break;
            case "player_change_mode":
                String mode = data.getString("player_mode");
                checkVideoMode(mode);
                break;
            case "live_mark_list_click":
                if (mLiveMarkBackBll != null) {
                    mLiveMarkBackBll.onMarkListClick();
                }
                break;
            case "live_mark_click":
                // The geometry is stored in Constant before doMarkClickEvent so the values are
                // already set when the click is handled.
                Constant.posX = data.getInt("live_mark_click_pos_x");
                Constant.posY = data.getInt("live_mark_click_pos_y");
                Constant.width = data.getInt("live_mark_click_pos_width");
                Constant.height = data.getInt("live_mark_click_pos_height");
                if (mLiveMarkBackBll != null) {
                    mLiveMarkBackBll.doMarkClickEvent();
                }
                break;

            // Forward and next buttons reach only the main bll, even in unknown mode.
            case "video_forward_button_click":
                if (mLiveMarkBackBll != null) {
                    mLiveMarkBackBll.onMarkForwardClick();
                }
                break;
            case "video_next_button_click":
                if (mLiveMarkBackBll != null) {
                    mLiveMarkBackBll.onMarkNextClick();
                }
                break;

            // This operation and "mark_unknow_button_click" trigger the same call and do nothing
            // unless the unknown-mark bll exists.
            case "chat_mark_unknow_click":
                if (mLiveMarkUnknowBackBll != null) {
                    mLiveMarkUnknowBackBll.doMarkClickEvent();
                }
                break;

            case "mark_unknow_button_click":
                if (mLiveMarkUnknowBackBll != null) {
                    mLiveMarkUnknowBackBll.doMarkClickEvent();
                }
                break;
            default:
                break;
        }
    }

    //切换
    public void checkVideoMode(String mode) {
        // A null or empty mode changes no visibility and does not notify the bll.
        if (XesStringUtils.isEmpty(mode)) {
            return;
        }
        // "1" is handled as in-class, and any other non-empty value takes the else branch.
        // Example: mode "1" with isShowUnknow true shows the list, hides the mark button, and
        // calls setInClass(true) on the unknown bll.
        if (mode.equals("1")) {
            MediaControllerEventBridge.markListVisible(LiveMarkBackBll.class, true);
            if (isSupportMark()) {
                if (!isShowUnknow) {
                    MediaControllerEventBridge.liveMarkShow(LiveMarkBackBll.class, true);
                } else {
                    MediaControllerEventBridge.liveMarkShow(LiveMarkBackBll.class, false);
                }
            }
            if (isShowUnknow) {
                if (mLiveMarkUnknowBackBll != null) {
                    mLiveMarkUnknowBackBll.setInClass(true);
                }
            }
        } else {
            MediaControllerEventBridge.markListVisible(LiveMarkBll.class, false);
            // The mark button is only touched when isSupportMark is true; list visibility is set
            // either way.
            if (isSupportMark()) {
                MediaControllerEventBridge.liveMarkShow(LiveMarkBackBll.class, false);
            }
            if (isShowUnknow) {
                if (mLiveMarkUnknowBackBll != null) {
                    mLiveMarkUnknowBackBll.setInClass(false);
                }
            }
        }
        // The main bll is notified last, after visibility has been set, for every non-empty mode.
        if(mLiveMarkBackBll != null){
            mLiveMarkBackBll.onModeChange(mode);
        }
    }

    /**
     * @param currentPosition 视频当前播放的时间
     * @param bufPos          视频当前缓存时间
     */
    @Override
    public void onPlaying(long currentPosition, long bufPos) {
        // Only the play position is forwarded; the buffered position is not used.
        if (mLiveMarkBackBll != null) {
            mLiveMarkBackBll.onPositionChanged(currentPosition);
        }
    }
    //是否是辅导
    protected boolean isRecordLive() {
        // The base playback driver reports false.
        return false;
    }
    //是否回放辅导直播时，星题是否显示.true=正常显示，false=不显示
    protected boolean isSupportMark() {
        // Controls only the liveMarkShow calls in checkVideoMode; list visibility and bll
        // notification do not depend on it.
        return true;
    }

}
