/*
 * Holds one course-list section as read-only nested beans: the section header, a list of course
 * rows that each pair display fields (ItemMsgDTO) with a jump target, and a footer that pairs a
 * title with its own jump. Only getters exist, so values are filled from outside and then read by
 * the view. Any object getter returns null when its part was never set.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * Course-list section with a header, course rows and a footer.
 */
public class ConcreteCardEntity extends TemplateEntity {
    /**
     * The header's type comes from the subject template package.
     */
    private SubjectHeaderMsg headerMsg;
    private FooterMsg footerMsg;
    /**
     * Rows keep the order of the list; this is null when the section came without rows.
     */
    private List<ItemListBean> itemList;

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public FooterMsg getFooterMsg() {
        return footerMsg;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * The "more" line under the list and where it leads.
     */
    public static class FooterMsg extends BuryParameterBean {
        /**
         * The footer title and its jump target are held apart, and either may be null.
         */
        private ItemMsgBean itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsgBean getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public static class ItemMsgBean {
            private TextBean title;

            public TextBean getTitle() {
                return title;
            }
        }
    }

    /**
     * One course of the list, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        /**
         * The tracking fields come from BuryParameterBean, so each row keeps its own, separate
         * from the footer's.
         */
        private ItemMsgDTO itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsgDTO getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }

    /**
     * The course: picture, title with an optional label (and its colour, "#RRGGBB"), description and price.
     */
    public static class ItemMsgDTO {
        private String image;
        private String title;
        private String titleLabel;
        /**
         * The colour is held as the string it was given, e.g. "#FF6600"; nothing here parses it.
         */
        private String titleLabelColor;
        private String desc;
        /**
         * Prefix and price are both strings, so they are shown exactly as given, with no number
         * formatting.
         */
        private String pricePrefix;
        private String price;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleLabel() {
            return titleLabel;
        }

        public String getTitleLabelColor() {
            return titleLabelColor;
        }

        public String getDesc() {
            return desc;
        }

        public String getPricePrefix() {
            return pricePrefix;
        }

        public String getPrice() {
            return price;
        }
    }
}
