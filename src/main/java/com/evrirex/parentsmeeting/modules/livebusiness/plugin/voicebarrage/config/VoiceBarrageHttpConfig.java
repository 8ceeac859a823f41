package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.config;

import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;

/**
 * Where a voice barrage is uploaded: the init module's key and the default URL.
 */
public class VoiceBarrageHttpConfig {

    public static String URL_UPLOAD_VOICE_BARRAGE = BusinessHttpConfig.URL_UPLOAD_VOICE_BARRAGE;

    public static String BARRAGE_UPLOAD = BusinessHttpConfig.BARRAGE_UPLOAD;
}
