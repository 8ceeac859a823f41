/*
 * Holds one template block as parsed from JSON: an optional header message and a list of items.
 * Each item carries its own tracking parameters, a jump target and the display data for one
 * teacher card.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.literacymaster;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * 描述 : 识字大师Entity
 */
public class LiteracyMasterEntity extends TemplateEntity {
    /**
     * Not rendered by LiteracyMasterController; LiteracyMasterDataParser only merges tracking
     * parameters into it.
     */
    private SubjectHeaderMsg headerMsg;
    /**
     * Each element becomes one card; null or empty means the controller shows no cards and sends
     * no show event.
     */
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public void setHeaderMsg(SubjectHeaderMsg headerMsg) {
        this.headerMsg = headerMsg;
    }

    /**
     * One card: its tracking parameters come from BuryParameterBean, and jumpMsg is handed to
     * TemplateUtil.jumpScheme on click.
     */
    public static class ItemListBean extends BuryParameterBean {
        private ItemMsgBean itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsgBean getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemMsgBean itemMsg) {
            this.itemMsg = itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsgBean jumpMsg) {
            this.jumpMsg = jumpMsg;
        }
    }

    public static class ItemMsgBean {
        /**
         * Image address loaded into the avatar with FIT_CENTER scaling.
         */
        private String image;
        /**
         * Its text fills the name view; a null title shows as empty.
         */
        private TextBean title;
        /**
         * Plain string; an empty or null tag hides the tag view.
         */
        private String tag;
        /**
         * Its text fills the description view; a null description shows as empty.
         */
        private TextBean description;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public TextBean getTitle() {
            return title;
        }

        public void setTitle(TextBean title) {
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public TextBean getDescription() {
            return description;
        }

        public void setDescription(TextBean description) {
            this.description = description;
        }
    }
}
