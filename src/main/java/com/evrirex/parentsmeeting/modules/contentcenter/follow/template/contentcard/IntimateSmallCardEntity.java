/*
 * Holds a parsed small card template as a list of items, each pairing a JumpMsgBean with a
 * Small2Entity. FollowIntimateSmall2DataParser builds it from JSON with GSONUtil, and the class
 * adds only plain getters and setters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class IntimateSmallCardEntity extends TemplateEntity {
    private List<ItemMsgBean> itemList;

    public List<ItemMsgBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemMsgBean> itemList) {
        this.itemList = itemList;
    }

    public static class ItemMsgBean {
        private JumpMsgBean jumpMsg;
        /**
         * itemMsg has package access while jumpMsg is private; both have public accessors.
         */
        Small2Entity itemMsg;

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsgBean jumpMsg) {
            this.jumpMsg = jumpMsg;
        }

        public Small2Entity getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(Small2Entity itemMsg) {
            this.itemMsg = itemMsg;
        }
    }
}
