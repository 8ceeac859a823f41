/*
 * Holds the log tag that the game courseware pager passes to its debug file logger.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

public class GameCourseConfig {
    public static final String TAG = "GameCourseWareLog";
}
