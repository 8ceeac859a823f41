/*
 * Carries one status value; NORMAL (0) and EDIT (1) are the two named values, though the
 * constructor accepts any int.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.event;

import com.evrirex.lib.framework.entity.BaseEvent;

public class EditActionEvent extends BaseEvent {

    public static final int NORMAL = 0;

    public static final int EDIT = 1;

    private int status;

    public EditActionEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
