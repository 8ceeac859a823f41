/*
 * Data model for the title template, filled from JSON by TitleDataParser. The entity holds a list
 * of items, and each item carries tracking parameters inherited from BuryParameterBean, a message
 * with the texts to show, and an optional jump target. TitleController renders only the first item
 * and reads the message's type field directly for search tracking.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.title;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class TitleEntity extends TemplateEntity {

    /**
     * May be null or empty after parsing, in which case the controller binds nothing.
     */
    private List<ItemListBean> itemList;


    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * As a BuryParameterBean, each item gets public, click and show maps that the parser fills
     * from the entity's public parameters.
     */
    public static class ItemListBean extends BuryParameterBean {
        ItemMsg itemMsg;
        /**
         * When null, clicking the subtitle performs no jump, but click tracking still runs.
         */
        JumpMsgBean jumpMsg;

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
         * title, secTitle and subTitle feed three text views; a null or empty subTitle or secTitle
         * hides its view.
         */
        public static class ItemMsg {
            TextBean secTitle;
            TextBean title;
            SubTitleBean subTitle;

            /**
             * Sent together with the title text to SearchIndexActivity's tracking calls.
             */
            String type;

            public TextBean getSecTitle() {
                return secTitle;
            }

            public void setSecTitle(TextBean secTitle) {
                this.secTitle = secTitle;
            }

            public TextBean getTitle() {
                return title;
            }

            public void setTitle(TextBean title) {
                this.title = title;
            }

            public SubTitleBean getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(SubTitleBean subTitle) {
                this.subTitle = subTitle;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

        }

        /**
         * A TextBean with an extra icon string; the subtitle view is bound through the same
         * TemplateUtil.setTextInfo call as plain TextBeans.
         */
        public static class SubTitleBean extends TextBean {
            String showMoreIcon;


            public String getShowMoreIcon() {
                return showMoreIcon;
            }

            public void setShowMoreIcon(String showMoreIcon) {
                this.showMoreIcon = showMoreIcon;
            }
        }
    }
}
