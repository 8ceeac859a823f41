/*
 * Template entity holding a typed item list, an optional header of type H and a jump target. Each
 * item is an ItemListBean pairing a payload T with its own jump target. HeaderMsg is a ready-made
 * header shape with a title, a second title and two time strings.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.section;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class BaseItemListTemplateEntity<I extends BaseItemListTemplateEntity.ItemListBean<T>, T extends BuryParameterBean, H>
    extends TemplateEntity {

    private List<I> itemList;

    /**
     * Has only a getter here, so it stays null unless filled by other means.
     */
    private H headerMsg;

    private JumpMsgBean jumpMsg;

    public List<I> getItemList() {
        return itemList;
    }

    public void setItemList(List<I> itemList) {
        this.itemList = itemList;
    }

    public H getHeaderMsg() {
        return headerMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public static class ItemListBean<T> extends BuryParameterBean{
        private T itemMsg;

        private JumpMsgBean jumpMsg;

        public T getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(T itemMsg) {
            this.itemMsg = itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsgBean jumpMsg) {
            this.jumpMsg = jumpMsg;
        }
    }

    public static class HeaderMsg extends BuryParameterBean {
        private String secTitle;

        private String title;
        private String surplusTime;
        private String cycleTime;

        public String getSecTitle() {
            return secTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getSurplusTime() {
            return surplusTime;
        }

        public String getCycleTime() {
            return cycleTime;
        }
    }
}
