/*
 * Turns media-controller actions into events on the plugin bus. Each static method obtains a
 * PluginEventData from the observer class and an IMediaControlEvent key, optionally adds one
 * boolean or int payload, and posts it through PluginEventBus.onEvent on the
 * DATA_BUS_KEY_MEDIA_CONTROL channel. The payload key equals the event key in every method except
 * changeChatMsgType. The class holds no state, so the calls need no order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants.IMediaControlEvent;

public class MediaControllerEventBridge {

    /**
     * Posts the shown state under MEDIA_CONTROL_VIEW_SHOW_LISTENER, a different key from
     * mediaControlShow, so the two events are told apart by type.
     */
    public static void mediaControlShowListener(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_VIEW_SHOW_LISTENER);
        eventData.putBoolean(IMediaControlEvent.MEDIA_CONTROL_VIEW_SHOW_LISTENER, isShow);
        // Posting comes after the payload is set, so the event carries the flag when it is sent.
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Click events such as this one carry no payload; the event type alone identifies the button.
     */
    public static void videoRateClick(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.VIDEO_RATE_BUTTON_CLICK);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);

    }

    /**
     * Posts a MARK_UNKNOW_BUTTON_CLICK event with no payload.
     */
    public static void markUnknowClick(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MARK_UNKNOW_BUTTON_CLICK);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Posts LIVE_MARK_LIST_CLICK with no payload; this key is distinct from MARK_LIST_BUTTON_SHOW,
     * which markListVisible uses.
     */
    public static void liveMarkListClick(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.LIVE_MARK_LIST_CLICK);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Posts VIDEO_FORWARD_BUTTON_CLICK with no payload.
     */
    public static void videoForwardClick(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.VIDEO_FORWARD_BUTTON_CLICK);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Posts VIDEO_NEXT_BUTTON_CLICK with no payload.
     */
    public static void videoNextClick(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.VIDEO_NEXT_BUTTON_CLICK);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Sends isShow as a boolean under ENTITY_CLASS_BUTTON_SHOW, which is also the event type.
     */
    public static void entityClassShow(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.ENTITY_CLASS_BUTTON_SHOW);
        eventData.putBoolean(IMediaControlEvent.ENTITY_CLASS_BUTTON_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Same shape as entityClassShow, keyed by MARK_UNKNOW_BUTTON_SHOW.
     */
    public static void markUnknowShow(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MARK_UNKNOW_BUTTON_SHOW);
        eventData.putBoolean(IMediaControlEvent.MARK_UNKNOW_BUTTON_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Carries an enabled flag rather than a visibility flag, under LIVE_MARK_BUTTON_ENABLE.
     */
    public static void liveMarkEnable(Class observer, boolean isEnable) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.LIVE_MARK_BUTTON_ENABLE);
        eventData.putBoolean(IMediaControlEvent.LIVE_MARK_BUTTON_ENABLE, isEnable);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Sends the visibility of the live mark button under LIVE_MARK_BUTTON_SHOW, separately from
     * the enable event above.
     */
    public static void liveMarkShow(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.LIVE_MARK_BUTTON_SHOW);
        eventData.putBoolean(IMediaControlEvent.LIVE_MARK_BUTTON_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Sends a boolean payload under LIVE_HELP_BUTTON_SHOW.
     */
    public static void liveHelpShow(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.LIVE_HELP_BUTTON_SHOW);
        eventData.putBoolean(IMediaControlEvent.LIVE_HELP_BUTTON_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Sends a boolean payload under MARK_SWITCH_BUTTON_SHOW.
     */
    public static void markSwitchShow(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MARK_SWITCH_BUTTON_SHOW);
        eventData.putBoolean(IMediaControlEvent.MARK_SWITCH_BUTTON_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Uses MARK_LIST_BUTTON_SHOW, whose string value is live_mark_list_button_show.
     */
    public static void markListVisible(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MARK_LIST_BUTTON_SHOW);
        eventData.putBoolean(IMediaControlEvent.MARK_LIST_BUTTON_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Posts isShow under MEDIA_CONTROL_VIEW_SHOW; mediaControlShowListener uses a different key
     * for the same kind of flag.
     */
    public static void mediaControlShow(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_VIEW_SHOW);
        eventData.putBoolean(IMediaControlEvent.MEDIA_CONTROL_VIEW_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * No payload is attached; only the event type MEDIA_CONTROL_VIEW_TOGGLE is sent.
     */
    public static void mediaControlToggle(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_VIEW_TOGGLE);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Apart from changeChatMsgType, this is the only method whose payload is an int; show is
     * passed through unchecked.
     */
    public static void videoRateShow(Class observer, int show) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.VIDEO_RATE_BUTTON_SHOW);
        eventData.putInt(IMediaControlEvent.VIDEO_RATE_BUTTON_SHOW, show);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Posts MEDIA_CONTROL_VIEW_SHOW_LONG with no payload.
     */
    public static void showLong(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_VIEW_SHOW_LONG);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Sends a boolean payload under MEDIA_CONTROL_SW_FLOW_VISIBLE.
     */
    public static void swFlowVisible(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_SW_FLOW_VISIBLE);
        eventData.putBoolean(IMediaControlEvent.MEDIA_CONTROL_SW_FLOW_VISIBLE, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Sends a boolean payload under MEDIA_CONTROL_SELECT_FLOW_VISIBLE.
     */
    public static void selectFlowVisible(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_SELECT_FLOW_VISIBLE);
        eventData.putBoolean(IMediaControlEvent.MEDIA_CONTROL_SELECT_FLOW_VISIBLE, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Sends whether the close-chat control is shown, via MEDIA_CONTROL_CLOSE_CHAT_SHOW; the closed
     * state itself goes through closeChatState.
     */
    public static void closeChatVisible(Class observer, boolean isShow) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_CLOSE_CHAT_SHOW);
        eventData.putBoolean(IMediaControlEvent.MEDIA_CONTROL_CLOSE_CHAT_SHOW, isShow);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }


    /**
     * Sends isClosed as the boolean under MEDIA_CONTROL_CLOSE_CHAT_STATE.
     */
    public static void closeChatState(Class observer, boolean isClosed) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_CLOSE_CHAT_STATE);
        eventData.putBoolean(IMediaControlEvent.MEDIA_CONTROL_CLOSE_CHAT_STATE, isClosed);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }


    /**
     * Posts a click with the isClose flag attached, unlike the other click methods, which send no
     * payload.
     */
    public static void closeChatClick(Class observer, boolean isClose) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_CLOSE_CHAT_CLICK);
        eventData.putBoolean(IMediaControlEvent.MEDIA_CONTROL_CLOSE_CHAT_CLICK, isClose);

        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

    /**
     * Posts under MEDIA_CONTROL_CHAT_MSG_TYPE_ACTION but stores chatState under
     * MEDIA_CONTROL_CHAT_MSG_TYPE, making this the one method whose payload key differs from its
     * event key.
     */
    public static void changeChatMsgType(Class observer, int chatState) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_CHAT_MSG_TYPE_ACTION);
        eventData.putInt(IMediaControlEvent.MEDIA_CONTROL_CHAT_MSG_TYPE, chatState);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);

    }

    /**
     * Posts MEDIA_CONTROL_AUTO_DISMISS with no payload.
     */
    public static void mediaControlAutoDismiss(Class observer) {
        PluginEventData eventData = PluginEventData.obtainData(observer, IMediaControlEvent.MEDIA_CONTROL_AUTO_DISMISS);
        PluginEventBus.onEvent(IMediaControlEvent.DATA_BUS_KEY_MEDIA_CONTROL, eventData);
    }

}
