package cn.fennelia.godeye.monitor.modules.thread;

/**
 * 线程归属
 */
public interface ThreadRunningProcessClassifier {

    /**
     * 对线程是所属进程进行分类
     */
    ThreadRunningProcess classify(ThreadInfo threadInfo);

}
