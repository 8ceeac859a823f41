/*
 * String constants for the common H5 module: a log tag, an exam code and a preferences key.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.constants;

public interface LiveCommonH5Const {

    String LOG_TAG = "LiveCommonH5";

    String LIVE_EXAM = "137";
    String SP_KEY_EXAM_RESULT_SHOW = "sp_key_exam_result_show";
}
