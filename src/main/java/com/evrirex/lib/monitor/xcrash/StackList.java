package com.evrirex.lib.monitor.xcrash;

import java.util.List;

/**
 * The stack of one thread in a crash report.
 */
public class StackList {

    private String title;
    private List<Stack> stack;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Stack> getStack() {
        return stack;
    }

    public void setStack(List<Stack> stack) {
        this.stack = stack;
    }
}
