/*
 * Static helpers that post encourage-plugin events on the plugin bus. Each one builds a
 * PluginEventData tagged with the caller's lifecycle class and an operation constant, adds its
 * extras, and posts it under the single EVENT_KEY. Receivers tell the events apart by operation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

import java.util.List;

public class ProgramEncourageBridge {
    /**
     * The visibility flag travels under BOX_STATE_SHOW.
     */
    public static void boxState(Class lifeCycleTag, boolean show) {
        PluginEventData eventData = PluginEventData.obtainData(lifeCycleTag,
                ProgramEncourageConst.BOX_STATE);
        eventData.putBoolean(ProgramEncourageConst.BOX_STATE_SHOW, show);
        PluginEventBus.onEvent(ProgramEncourageConst.EVENT_KEY, eventData);
    }

    /**
     * Reward type ids are posted as an int list.
     */
    public static void getReward(Class lifeCycleTag, List<Integer> rewardTypesList) {
        PluginEventData eventData = PluginEventData.obtainData(lifeCycleTag,
                ProgramEncourageConst.GET_REWARD);
        eventData.putIntList(ProgramEncourageConst.REWARD_TYPES_LIST,
                rewardTypesList);
        PluginEventBus.onEvent(ProgramEncourageConst.EVENT_KEY, eventData);
    }

    /**
     * Carries position, duration and whether the completion rate was crossed; PlayerEventManager
     * sends it on each crossing in either direction.
     */
    public static void finishCoursePercent(Class lifeCycleTag, long currentPosition, long totalDuration, boolean overPercent) {
        PluginEventData eventData = PluginEventData.obtainData(lifeCycleTag,
                ProgramEncourageConst.OPERATION_FINISH_COURSE_PERCENT);
        eventData.putLong(ProgramEncourageConst.KEY_CURRENT_POSITION, currentPosition);
        eventData.putLong(ProgramEncourageConst.KEY_DURATION, totalDuration);
        eventData.putBoolean(ProgramEncourageConst.KEY_OVER_PERCENT, overPercent);
        PluginEventBus.onEvent(ProgramEncourageConst.EVENT_KEY, eventData);
    }

    public static void lastOneMinute(Class lifeCycleTag) {
        PluginEventData eventData = PluginEventData.obtainData(lifeCycleTag,
                ProgramEncourageConst.OPERATION_LAST_ONE_MINUTE);
        PluginEventBus.onEvent(ProgramEncourageConst.EVENT_KEY, eventData);
    }

    /**
     * force is sent under KEY_FORCE_REQUEST.
     */
    public static void programFinished(Class lifeCycleTag, boolean force) {
        PluginEventData eventData = PluginEventData.obtainData(lifeCycleTag,
                ProgramEncourageConst.OPERATION_FINISH_PROGRAM);
        eventData.putBoolean(ProgramEncourageConst.KEY_FORCE_REQUEST, force);
        PluginEventBus.onEvent(ProgramEncourageConst.EVENT_KEY, eventData);
    }
}
