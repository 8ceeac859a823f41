/*
 * Event carrying a status int that is set once in the constructor and read back through its only
 * getter.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event;

import com.evrirex.lib.framework.entity.BaseEvent;

public class EditActionEvent extends BaseEvent {

    private int status;
    public static final int NORMAL = 0; //普通模式
    public static final int EDIT = 1; //编辑模式

    public EditActionEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
