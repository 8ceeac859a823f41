/*
 * Constant holder for comment event codes compared as ints.
 */
package com.evrirex.parentsmeeting.module.browser.event;

public class CommentEventMgr {
    /**
     * 弹框消失
     */
    public final static int REFRESH_DIALOG_DISMISS = 201;
}
