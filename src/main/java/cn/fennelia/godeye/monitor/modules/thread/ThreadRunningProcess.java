package cn.fennelia.godeye.monitor.modules.thread;

/**
 * Which process a thread is attributed to, as chosen by ThreadRunningProcessClassifier.
 */
public enum ThreadRunningProcess {
    UNKNOWN,//未定义
    APP,//应用
    SYSTEM//系统
}
