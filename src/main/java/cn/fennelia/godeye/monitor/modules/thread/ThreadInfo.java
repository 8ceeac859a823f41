/*
 * Plain holder for one thread's snapshot: id, name, state, flags, priority, rendered stack and
 * ownership category, all as public fields that callers read and write directly. The constructor
 * shown leaves every field at its default, so callers must fill them in, and toString prints them
 * all.
 */
package cn.fennelia.godeye.monitor.modules.thread;

import java.util.List;

public class ThreadInfo {
    public ThreadInfo(Thread thread, ThreadRunningProcessClassifier threadRunningProcessClassifier) {
    }

    public long id;

    public String name;

    public String state;

    public boolean deamon;

    public int priority;

    public boolean isAlive;

    public boolean isInterrupted;

    public List<String> stackTraceElements;

    /**
     * The category a ThreadRunningProcessClassifier can assign; it stays null until set.
     */
    public ThreadRunningProcess threadRunningProcess;

    @Override
    public String toString() {
        return "ThreadInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", state='" + state + '\'' +
                ", deamon=" + deamon +
                ", priority=" + priority +
                ", isAlive=" + isAlive +
                ", isInterrupted=" + isInterrupted +
                ", stackTraceElements=" + stackTraceElements +
                ", threadRunningProcess=" + threadRunningProcess +
                '}';
    }
}
