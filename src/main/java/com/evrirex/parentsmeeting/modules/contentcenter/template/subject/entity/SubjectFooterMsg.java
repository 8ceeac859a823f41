/*
 * Holds a footer payload on top of BuryParameterBean: a nested ItemMsg carrying only a title, plus
 * a JumpMsgBean. Getters return the stored fields unchanged and setters store them without checks,
 * so any field may be null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

public class SubjectFooterMsg extends BuryParameterBean {
    private ItemMsg itemMsg;
    private JumpMsgBean jumpMsg;

    public ItemMsg getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(ItemMsg itemMsg) {
        this.itemMsg = itemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

    /**
     * Its title is a plain String, unlike the header's TextBean title.
     */
    public static class ItemMsg {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
