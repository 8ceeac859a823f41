/*
 * Carries the message id and screen rectangle of a tapped image, plus an optional tracking id and
 * parameter map that are set after construction and stay null until then.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.event;

import android.graphics.Rect;

import com.evrirex.common.base.BaseEvent;

import java.util.HashMap;

public class ClickPreImageEvent extends BaseEvent {

    private String msgId;
    private Rect rect;

    private String buryId;
    private HashMap<String, String> buryParams;

    public String getMsgId() {
        return msgId;
    }

    public Rect getRect() {
        return rect;
    }

    public String getBuryId() {
        return buryId;
    }

    public void setBuryId(String buryId) {
        this.buryId = buryId;
    }

    public HashMap<String, String> getBuryParams() {
        return buryParams;
    }

    public void setBuryParams(HashMap<String, String> buryParams) {
        this.buryParams = buryParams;
    }

    public ClickPreImageEvent(String msgId, Rect rect) {
        this.msgId = msgId;
        // The Rect is stored by reference, so later changes the sender makes to it are visible to
        // whoever reads the event.
        this.rect = rect;
    }
}
