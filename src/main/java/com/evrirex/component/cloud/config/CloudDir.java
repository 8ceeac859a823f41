/*
 * Lists the upload folders. getName gives the segment placed after "app/" in generated cloud
 * paths, so LOG yields "app/log/...". An entity with no folder falls back to CLOUD_TEST.
 */
package com.evrirex.component.cloud.config;

/**
 * 云存储目录：每个业务上传到自己的目录下，调试包统一传到 CLOUD_TEST。
 */
public enum CloudDir {
    CLOUD_TEST("test"),
    LOG("log"),
    HAPPY_EXPLORE("happyexplore"),
    LIVE_MARK("livemark"),
    LIVE_GROUP_PHOTO("livegroupphoto"),
    GROUP_INTERACTIVE("groupinteractive"),
    LIVE_SUPER_SPEAKER("livesuperspeaker"),
    LIVE_SPEECH_AND_VOICE("livespeechandvoice"),
    PHOTO_SIGN("photosign"),
    PHOTO_WALL("photowall"),
    USER_BP("userbp"),
    MICROPHONE("microphone"),
    PASS_ONLINE("passonline"),
    LANGUAGE_READ("languageread"),
    REAL_PERSON_VIDEO("realpersonvideo"),
    CHINESE_RECITE("chineserecite"),
    READERS("readers");

    private final String name;

    CloudDir(String name) {
        this.name = name;
    }

    /**
     * @return 目录名，作为云端路径的一段
     */
    public String getName() {
        return name;
    }
}
