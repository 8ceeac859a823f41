package com.evrirex.lib.graffiti.thread;

/**
 * 串行执行任务
 */
public interface SerialExecutor {

    /**
     * 执行Task
     *
     * @param task 任务
     */
    void execute(Runnable task);

    /**
     * 销毁
     */
    void destroy();

    /**
     * 添加一个独立的Task添加到队列中，多个task之间独立
     *
     * @deprecated 使用 submitTaskToGroup
     */
    @Deprecated
    void submitTask(Runnable task);

    /**
     * 清空通过submitTask方式添加的所有Task
     *
     * @deprecated 使用 submitTaskToGroup 进行分组
     */
    @Deprecated
    void removeSubmitTasks();

    /**
     * 移除指定的Task
     *
     * @deprecated 使用 submitTaskToGroup 进行分组
     */
    @Deprecated
    void removeTask(Runnable task);

    /**
     * Takes no group or task. To drop a single group's tasks, use removeGroupTasks instead.
     */
    void removeAllTask();

    /**
     * 基于组来提交任务
     */
    void submitTaskToGroup(String group, Runnable task);

    /**
     * 基于组来提交延迟任务
     */
    void submitTaskToGroupDelay(String group, long delay, Runnable task);

    /**
     * 基于组，删除所有
     */
    void removeGroupTasks(String group);
}
