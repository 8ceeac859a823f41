package com.evrirex.parentsmeeting.modules.personals.msg.biz.set;

/**
 * A row of the message settings: a push switch (viewType 4, status 1 on), the notification
 * shortcut (3), a calendar switch or calendar item (6), or the footer (5). type names the switch
 * for the server; last marks the last calendar item.
 */
public class MsgDisturbEntity {
    private String title;
    private String msg;
    private int status;
    private String type;
    private int viewType;
    private boolean last;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
