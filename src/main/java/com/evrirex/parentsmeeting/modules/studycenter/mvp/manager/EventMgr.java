package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

/**
 * 事件类型定义
 */
@Deprecated
public class EventMgr {
    /**
     * 单个刷新
     */
    public static final int REFRESH_SINGLE_REFRESH = 102;

    /**
     * 测评返回首页事件标识
     */
    public static final int AQ_GAME_FINISHED_GO_HOME = 69905;

    /**
     * 全部任务刷新（刷任务列表，刷新已完成恢复成未完成）
     */
    public static final int REFRESH_TASK_ALL_RESET = 1001;
    /**
     * 计划列表刷新（刷计划列表，刷新已完成恢复成未完成）
     */
    public static final int REFRESH_PLAN_ALL_RESET = 1003;
    /**
     * 引导弹窗
     */
    public static final int POP_GUIDE_DIALOG = 1004;
}
