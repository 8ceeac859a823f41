package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.config;

/**
 * Which barrage view the voice barrage uses.
 */
public class BarrageConfig {

    /** true: the room's common barrage view (name in front of the text); false: the voice-barrage view */
    public static boolean USE_COMMON_DANMU = true;
}
