/*
 * Holds the endpoint addresses for the preparation feature. Each request constant appends one path
 * segment to HOST, and the remaining constants are sample audio addresses.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http;

import com.evrirex.lib.framework.config.AppHostInfo;

public class ChiApiUrl {
    /**
     * HOST is computed once, when the class is initialised, and every constant below is built from
     * it at that moment. A later change in what getHostStudyCenter returns does not reach these
     * constants.
     */
    public static final String HOST = AppHostInfo.getHostStudyCenter() + "/icenter/App/Preparation/Preparation";
    public static final String PRELOAD_DOCUMENT = HOST + "/Words";
    public static final String PRELOAD = HOST + "/Preload";
    public static final String PROGRESS = HOST + "/Progress";
    public static final String SUBMIT = HOST + "/Submit";
    public static final String RESULT = HOST + "/Result";
    public static final String ADD_GOLD = HOST + "/addGold";
    public static final String RELEASE_REWARD = HOST + "/ReleaseGold";
    public static final String PRELOAD_V3 = HOST + "/PreloadV3";
    public static final String SUBMIT_V3 = HOST + "/SubmitV3";

    // mock 音频地址
    public static final String SAMPLE_AUDIO_URL_1 = "https://files.example/knowledge_material/audio/15772647665746.mp3";
    public static final String SAMPLE_AUDIO_URL_2 = "https://files.example/knowledge_material/audio/15772647341339.mp3";
    public static final String SAMPLE_AUDIO_URL_3 = "https://audio.example/test_library/audio/2019/04/25/t_3271181_S.mp3";
}
