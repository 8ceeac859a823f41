/*
 * Holds shared integer codes for smoothness mode and player type, plus a key prefix for saved play
 * positions.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants;

public class PlayerConstants {

    /** 流畅模式*/
    public static int SMOOTH_MODE_NORMAL = 1;
    public static int SMOOTH_MODE_FLUENCY= 2;

    /** 播放器类型*/
    public static int PLAYER_IJK = 1;
    public static int PLAYER_RTC = 2;
    public static String SAVE_POSITION_PREFIX = "play_video_";
}
