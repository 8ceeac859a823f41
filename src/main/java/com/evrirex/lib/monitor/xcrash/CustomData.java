/*
 * Mutable title and content pair for a crash report; both start null and are set separately, so
 * either may be missing.
 */
package com.evrirex.lib.monitor.xcrash;

/**
 * A titled value added to a crash report.
 */
public class CustomData {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
