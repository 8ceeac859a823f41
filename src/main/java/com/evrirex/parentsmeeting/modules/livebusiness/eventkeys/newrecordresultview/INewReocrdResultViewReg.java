/*
 * Keys for the record-result page event: RESULT_PAGER names the bus event, RESULT_DATA and
 * RESULT_PROGRESS are its actions, and the rest name payload fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview;

public interface INewReocrdResultViewReg {

    String RESULT_PAGER = "record_result_pager";//事件key

    String RESULT_DATA = "record_result_data";
    String RESULT_PROGRESS = "record_result_PROGRESS";

    String NEW_RESULT_DARA = "new_result_data";//传递数据的参数名
    String INTERACTID = "interactId";
    String SYNC_GOLD = "sync_gold";
    String RESULT_PROGRESS_ALL = "result_progress_all";
    String RESULT_PROGRESS_CURRENT = "result_progress_current";
    String AUTO_CLOSE = "auto_close";
    String SHOW_PROGRESS = "show_progress";
    /**
     * Carries a long; NewRecordResultViewBridge defaults it to 2000.
     */
    String DELAY_TIME = "delay_time";

}
