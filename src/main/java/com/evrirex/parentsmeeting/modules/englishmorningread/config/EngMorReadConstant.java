/*
 * Shared constants for the English morning-read module: broadcast action names, intent and bundle
 * keys, display-mode codes and a module logger. It also has helpers that report an analytics event
 * named by a string resource and round durations up to whole units.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class EngMorReadConstant {

    /**
     * These three action names are not final, so any code can reassign them at runtime.
     */
    public static String ACTION_CHANGE_NOTICE_UI = "action_change_notice_ui";


    public static String ACTION_SHOW_NOTICE = "action_show_notice";

    public static String ACTION_CHANGE_LOCK_UI = "action_change_lock_ui";


    public static final String DEFAULT_SHARE_URL = AppConfig.HOST_TOUCH;


    public static final String NAME = "name";
    public static final String PLANID = "planId";
    public static final String STUCOUID = "stuCourseId";
    public static final String CLASSID = "classId";
    public static final String TEACHERID = "teacherId";
    public static final String STUID = "stuId";
    public static final String SUBJECTID = "subjectId";
    public static final String COURSEID = "courseId";
    public static final String TASKID = "taskId";
    public static final String TEXTID = "textId";
    public static final String UNITNAME = "unitname";
    public static final String KWCONTENT = "kwContent";
    public static final String KWTITLE = "kwTitle";
    public static final String SPEAK_TIME = "speakTime";
    public static final String RCT_HELP_ENTITY = "rct_help_entity";
    public static final int SHOW_RESULT_DIALOG = 0;
    public static final int NOT_SHOW_RESULT_DIALOG = 1;
    public static final String FROMBESTTEST = "fromBestTest";
    public static final String LOCAL_KW_AUDIO_URL = "local_kw_audio_url";


    public static final String SPEECHEVAUTILS = "speechEvaUtils";


    public static final String MUSIC_NOTIFICATION_ACTION_PLAY = "musicnotificaion.To.PLAY";
    public static final String PLAYORPAUSE = "playorpause";
    public static final long DING_DELEY_TIME = 1200;

    public final static int BUCKLEMODE = 0;
    public final static int FRAMEMODE = 1;

    /**
     * One logger instance is created at class load and shared by every caller in the module.
     */
    public static Logger logger = LoggerFactory.getLogger("englishmorningread");

    public class FollowTaskStatusType {
        public static final int UNFINISH_TASK_TYPE = 0;
        public static final int FINISHED_TASK_TYPE = 1;
    }

    /**
     * Resolves the string resource id to its text through the application context, then sends that
     * text as a custom business event; an id with no matching string makes getString throw
     * Resources.NotFoundException.
     */
    public static void umsAgentCusBusiness(int espplay_testlist) {
        String key = ContextManager.getContext().getResources()
                .getString(espplay_testlist);
        UmsAgentManager.umsAgentCustomerBusiness(ContextManager.getContext(),
                key);
    }

    /**
     * Divides by 60 and rounds up, so any remainder counts as a whole unit: 61 gives 1.0167 and
     * then 2, 60 gives 1, and 0 gives 0.
     */
    public static int getMinuteNum(long speakTime) {
        Double l = Double.parseDouble(speakTime + "") / Double.parseDouble(60 + "");
        return (int) Math.ceil(l);
    }

    /**
     * Divides by 1000 and rounds up: 1500 gives 1.5 and then 2, 1000 gives 1, 1 gives 1.
     */
    public static int getSecondNum(long remindTime) {
        Double d = Double.parseDouble(remindTime + "") / Double.parseDouble(1000 + "");
        return (int) Math.ceil(d);//向上取整
    }

}
