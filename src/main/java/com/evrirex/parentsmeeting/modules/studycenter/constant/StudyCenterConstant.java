/*
 * Holds shared keys, message names and numeric or string codes for the study center module. It has
 * no state or behavior, so each value matters only where other code compares or passes it. Values
 * are matched by equality, so changing one means changing every producer and consumer at the same
 * time.
 */
package com.evrirex.parentsmeeting.modules.studycenter.constant;

public class StudyCenterConstant {

    /**
     * Plain keys like "id" and "type" can collide with other entries placed in the same map or
     * bundle.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";

    public static final String SEND_onVolumeUpdate = "volumeUpdate";
    public static final String SEND_onBeginOfSpeech = "onBeginOfSpeech";
    public static final String SEND_onResult = "onResult";

    public static final String SEND_onRefresh = "onRefresh";
    public static final String REC_translateFlag = "coursewareToNative";
    public static final String REC_requestPermission = "requestPermission";
    public static final String SEND_onRequestPermission = "onRequestPermissionResult";
    public static final String REC_answer = "answer";
    public static final String REC_startWave = "startWave";
    public static final String REC_stopWave = "stopWave";
    public static final String REC_startTranslate = "startTranslate";
    public static final String REC_stopTranslate = "stopTranslate";

    public static final String REC_loadComplete = "loadComplete";

    public static final String SEND_onNetworkStatus = "onNetworkStatusChange";

    /**
     * Course kinds as ints 1 to 4; 0 is not assigned to any kind here.
     */
    public static final int LIVEVIDEO_TYPE = 1;
    public static final int RECORD_TYPE = 2;
    public static final int LECTURE_TYPE = 3;
    public static final int BOUTIQUE_TYPE = 4;


    /**
     * Every key here shares the "a_qiu_" prefix, which keeps it apart from the short keys "id" and
     * "type".
     */
    public static final String AQ_GAME_PLAN_ID = "a_qiu_plan_id";
    public static final String AQ_REPORT_STATUS = "a_qiu_report_status";
    public static final String AQ_REPORT_URL = "a_qiu_report_url";
    public static final String AQ_SOURCE_TYPE = "a_qiu_source_type";
    public static final String AQ_CATALOG_ID = "a_qiu_catalog_id";
    public static final String AQ_STU_COU_ID = "a_qiu_stu_cou_id";


    /**
     * Item view-type codes 0 to 9, each distinct, so an adapter using this set can tell every row
     * kind apart.
     */
    public interface ViewType {
        public static final int ITEM_TYPE_NORMAL = 0;
        public static final int ITEM_TYPE_TITLE = 1;
        public static final int ITEM_TYPE_COURSE = 2;
        public static final int ITEM_TYPE_NO_MORE = 3;
        public static final int ITEM_TYPE_XUBAO = 4;
        public static final int ITEM_TYPE_EMPTY = 5;
        public static final int ITEM_TYPE_AD_POSITION = 6;
        public static final int ITEM_TYPE_STUDY_ROOM = 7;
        public static final int ITEM_TYPE_PROGRAM_GUIDE = 8;
        public static final int ITEM_TYPE_TITLE_FOR_EXPIRED = 9;
    }

    /**
     * String codes, compared with equals rather than parsed; "4" and "7" to "13" are not defined
     * here.
     */
    public interface CourseTag {
        public static final String LIVE_TAG = "1";
        public static final String RECORD_TAG = "2";
        public static final String AI_TAG = "3";
        public static final String QUALITY_TAG = "5";

        public static final String TYPE_NEW_RECORD = "6";
        public static final String NEW_RECORD_TAG = "14";
    }

    /**
     * Reuses numbers from ViewType with other meanings: 2 is NORMAL here but COURSE there. The two
     * sets must not drive the same adapter.
     */
    public interface UnfinishedViewType {
        public static final int ITEM_TYPE_TITLE = 1;
        public static final int ITEM_TYPE_NORMAL = 2;
        public static final int ITEM_TYPE_NO_MORE = 3;
    }

    public interface AQCardType {
        public static final int ITEM_TYPE_AQ_MODEL = 0;
        public static final int ITEM_TYPE_AQ_GAME = 1;
        public static final int ITEM_TYPE_AQ_REPORT = 2;
    }

    /**
     * Status held as the strings "0" and "1", so compare with equals.
     */
    public interface AQGameStatus {
        public static final String UNFINISHED = "0";
        public static final String FINISHED = "1";
    }

    /**
     * An int flag, unlike the string status codes in AQGameStatus.
     */
    public final static int IS_EXPIRED = 1;//已过期
}
