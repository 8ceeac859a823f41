/*
 * Holds the constants the statements plugin shares: the event key, also used as the JSON property
 * key, that StatementsDriver matches, the spoken prompt texts, page names, the speak endpoint and
 * the event name also used by StatementsLog.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config;

import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;

public class StatementsConfig {
    public static final String STATEMENTS_EVENT_URL = "speakUrl";
    public static final String STATEMENTS_IRC_TYPE = "group_discussion";
    public static final String STATEMENTS_VOICE_TIPS1 = "大声说出你的答案吧";

    public static final String STATEMENTS_VOICE_TIPS2 = "说错了也没关系勇敢尝试吧";
    public static String PAGE_INIT = "page_init";
    public static String PAGE_TIP = "page_tips";
    public static String PAGE_END = "page_end";
    public static String STATEMENTS_END = "发言结束了";
    /**
     * Resolved once when this class initialises, from BusinessHttpConfig.HOST plus the fixed path.
     */
    public static final String STATEMENTS_SPEAK_URL = BusinessHttpConfig.HOST + "/v1/student/linkMic/speak";
    public static final String STATEMENTS_VIEW_KEY = "statements_view";

    //大组上传的sno
    public static final String STATEMENTS_EVENT_ID = "Group_speech";
}
