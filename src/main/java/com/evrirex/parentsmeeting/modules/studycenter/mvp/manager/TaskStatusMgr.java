/*
 * String codes for a task's status, from "1" for not yet open through "7" for showing a small
 * popup window. Because they are strings, compare them with equals against the raw status text.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

public class TaskStatusMgr {

    /**
     * 未开放：1
     */
    public static final String TASK_STATUS_UNUSE = "1";

    /**
     * 未完成：2
     */
    public static final String TASK_STATUS_UNDO = "2";

    /**
     *已完成：3
     */
    public static final String TASK_STATUS_DONE = "3";

    /**
     *提示：4
     */
    public static final String TASK_STATUS_TIP_MSG = "4";

    /**
     *题已过期：5
     */
    public static final String TASK_STATUS_TEST_OVERDUE = "5";

    /**
     * 立即解锁：6
     */
    public static final String TASK_STATUS_TEST_UNLOCK = "6";

    /**
     * 弹窗：7，弹出一个小窗口
     */
    public static final String TASK_STATUS_WINDOW = "7";



}
