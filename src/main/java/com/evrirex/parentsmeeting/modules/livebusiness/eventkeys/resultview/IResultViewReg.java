/*
 * Event names, operation keys and a payload key that ResultViewBridge uses to post result-page
 * events on the plugin bus.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview;

public interface IResultViewReg {
    String RESULT_PAGER = "result_pager";
    String IRC_PUB = "irc_pub";
    String RESULT_PAGER_CLOSE = "result_pager_close";
    String RESULT_CLOSE = "result_close";
    String RESULT_DATA = "result_data";
    String RESULT_CONTINUE_DATA = "result_continue";
}
