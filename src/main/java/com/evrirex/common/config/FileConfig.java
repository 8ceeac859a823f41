package com.evrirex.common.config;

/**
 * Folders (relative to the external storage root, or to the folder a caller names) that the app
 * saves files in.
 */
public class FileConfig {

    public static final String savePathImageDir = "parentsmeeting/saveImage/";

    public static final String catchPathImageDir = "parentsmeeting/cacheImage/";

    public static final String downPathImageDir = "parentsmeeting/downImage/";

    public static final String savePathVoiceDir = "parentsmeeting/voice/";

    public static final String QUESTION_VOICE = "parentsmeeting/questionVoice/";

    public static final String videoCacheDir = "parentsmeeting/videoCache/";

    public static final String downDatumDir = "parentsmeeting/datum";

    public static final String ircPassWayDir = "ircPassWay";
}
