/*
 * Builds plugin event data for mark clicks, for jumps to a mark time and for a finished
 * teacher-mark fetch, and posts each one on the LIVE_MARK_EVENT channel through the plugin event
 * bus. The fetch result is not carried in the event itself. It is first copied into the shared
 * static list in YwMarkConstant, and listeners read it from there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.constant.YwMarkConstant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;

import java.util.List;

public class LiveMarkEventBridge {

    /**
     * 明细里面的点击事件，宽高为 -1 时不传
     */
    public static void liveMarkClick(Class<?> player, String click, int[] pos, int width, int height) {
        PluginEventData data = PluginEventData.obtainData(player, ILiveMarkEvent.LIVE_MARK_CLICK);
        data.putString(ILiveMarkEvent.LIVE_MARK_CLICK, click);
        // Coordinates are sent only when pos holds at least an x and a y; otherwise receivers get
        // no position keys.
        if (pos != null && pos.length >= 2) {
            data.putInt(ILiveMarkEvent.LIVE_MARK_CLICK_POS_X, pos[0]);
            data.putInt(ILiveMarkEvent.LIVE_MARK_CLICK_POS_Y, pos[1]);
        }
        if (width != -1) {
            data.putInt(ILiveMarkEvent.LIVE_MARK_CLICK_POS_WIDTH, width);
        }
        if (height != -1) {
            data.putInt(ILiveMarkEvent.LIVE_MARK_CLICK_POS_HEIGHT, height);
        }
        PluginEventBus.onEvent(ILiveMarkEvent.LIVE_MARK_EVENT, data);
    }

    public static void requestBackTeacherMarkSuccess(Class<?> player, List<MarkItemEntityV2> mLists, boolean showTeacherMarkList) {
        // Replaces the shared list before posting, so a listener reacting to the event sees only
        // the items from this fetch.
        YwMarkConstant.mLists.clear();
        YwMarkConstant.mLists.addAll(mLists);
        PluginEventData data = PluginEventData.obtainData(player, ILiveMarkEvent.REQUEST_BACK_TEACHER_MARK_SUCCESS);
        data.putBoolean(ILiveMarkEvent.LIVE_MARK_LIST_SHOW_LABEL, showTeacherMarkList);
        PluginEventBus.onEvent(ILiveMarkEvent.LIVE_MARK_EVENT, data);
    }

    public static void clickToMarkPos(Class<?> player,int gotoTime) {
        PluginEventData data = PluginEventData.obtainData(player, ILiveMarkEvent.CLICK_TO_MARK_POS);
        data.putInt(ILiveMarkEvent.LIVE_MARK_CLICK_TO_POS, gotoTime);
        PluginEventBus.onEvent(ILiveMarkEvent.LIVE_MARK_EVENT, data);
    }
}
