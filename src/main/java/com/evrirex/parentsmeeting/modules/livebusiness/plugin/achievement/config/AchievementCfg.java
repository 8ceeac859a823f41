/*
 * Shared constants for the achievement plugin: animation levels, a maximum count, module ids,
 * config keys, skin type codes, an action name and a message string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.config;

public interface AchievementCfg {
    int CONTIRIGHT_ANIM_LEVEL_1 = 1;
    int CONTIRIGHT_ANIM_LEVEL_2 = 2;
    int CONTIRIGHT_ANIM_LEVEL_3 = 3;
    int CONTIRIGHT_ANIM_LEVEL_4 = 4;
    int CONTIRIGHT_ANIM_LEVEL_5 = 5;
    int MAX_CONTIRIGHT_NUM = 10;
    int MODULE_HONOUR = 55;
    int MODULE_CORRECT = 140;
    String HONOUR_GET = "honourGet";
    /**
     * Config key read by the playback drivers; only the value "1" makes them create the logic
     * object.
     */
    String IS_PLAYBACK_SHOW = "isPlaybackShow";
    String LIVE_SKIN = "liveSkin";
    String PLAY_BACK_SKIN = "playBackSkin";
    String SKIN_TYPE_LIVE = "2";
    String SKIN_TYPE_LECTURE = "1";
    String ACHIEVE_ACTION_FINISH_ANIM = "achieve_end_anim";
    String MSG_ACHIEVE_BROKEN = "连对终止，重新来过吧~";
}
