/*
 * Holds the sync-class card: the base class carries the header and the course list, and this class
 * adds a footer. The header holds the title, the filter tabs (SiftBean) and a columnId that goes
 * back with a reload for another tab. Each course is an ItemMsg wrapped in the base ItemListBean,
 * and ItemMsg extends BuryParameterBean, so each card carries its own tracking. The header and
 * footer carry tracking too. Most fields have only getters; setFooterMsg and setItemMsg let the
 * footer and the header content be replaced after the entity is built.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;

import java.util.List;

/**
 * Sync-class card: a header with filter tabs, a row of course cards and a footer.
 */
public class SyncClassCard2Entity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<SyncClassCard2Entity.ItemMsg>, SyncClassCard2Entity.ItemMsg, SyncClassCard2Entity.HeaderMsg> {
    /**
     * Null when the data sends no footer, so readers check it before showing the "more" line.
     */
    private FooterMsg footerMsg;

    public FooterMsg getFooterMsg() {
        return footerMsg;
    }

    /**
     * One of only two setters in these classes, together with HeaderMsg.setItemMsg; callers use
     * them to put in new values for an existing card.
     */
    public void setFooterMsg(FooterMsg footerMsg) {
        this.footerMsg = footerMsg;
    }

    /**
     * One course card: icon, title lines, difficulty stars, two tags, teacher avatars and price.
     */
    public static class ItemMsg extends BuryParameterBean {
        private String icon;
        /**
         * A TextBean, so the title carries its own text and background colours alongside the text.
         */
        private TextBean title;
        private TextBean subTitle;
        /**
         * Null when the course has no difficulty; count reads 0 then, meaning no stars.
         */
        private Difficulty difficulty;
        /**
         * Either tag may be null, so each tag is checked on its own.
         */
        private TextBean tagLeft;
        private TextBean tagRight;
        private List<Teacher> teachers;
        private Price price;

        public String getIcon() {
            return icon;
        }

        public TextBean getTitle() {
            return title;
        }

        public TextBean getSubTitle() {
            return subTitle;
        }

        public Difficulty getDifficulty() {
            return difficulty;
        }

        public TextBean getTagLeft() {
            return tagLeft;
        }

        public TextBean getTagRight() {
            return tagRight;
        }

        public List<Teacher> getTeachers() {
            return teachers;
        }

        public Price getPrice() {
            return price;
        }

        /**
         * Difficulty label; count is the number of stars.
         */
        public static class Difficulty {
            private String text;
            private String desc;
            /**
             * An int, so a missing value reads 0, meaning no stars.
             */
            private int count;

            public String getText() {
                return text;
            }

            public String getDesc() {
                return desc;
            }

            public int getCount() {
                return count;
            }
        }

        public static class Teacher {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * Price text and its prefix; "免费" (free) is shown as is.
         */
        public static class Price {
            private String prefix;
            /**
             * Kept as text and shown as sent, so a label such as "免费" needs no special case here.
             */
            private String text;

            public String getPrefix() {
                return prefix;
            }

            public String getText() {
                return text;
            }
        }
    }

    /**
     * Card header: title, the filter tabs (sift) and where the title leads. columnId is sent back when
     * the card is reloaded for another filter.
     */
    public static class HeaderMsg extends BuryParameterBean {
        /**
         * Kept only to be sent back on a reload; nothing here reads or checks it.
         */
        private String columnId;
        private ItemMsgBean itemMsg;
        /**
         * Named jumpMsgBean here, while FooterMsg names its jump jumpMsg; code reading either must
         * use the matching getter.
         */
        private JumpMsgBean jumpMsgBean;

        public String getColumnId() {
            return columnId;
        }

        public ItemMsgBean getItemMsg() {
            return itemMsg;
        }

        /**
         * Replaces the title, subtitle and tabs together, since all three live in this one object.
         */
        public void setItemMsg(ItemMsgBean itemMsg) {
            this.itemMsg = itemMsg;
        }

        public JumpMsgBean getJumpMsgBean() {
            return jumpMsgBean;
        }

        public static class ItemMsgBean {
            private TextBean title;
            private TextBean subTitle;
            /**
             * The tabs in the order sent; each SiftBean keeps both the server's isSelect and its
             * on-screen selected state.
             */
            private List<SiftBean> sift;

            public TextBean getTitle() {
                return title;
            }

            public TextBean getSubTitle() {
                return subTitle;
            }

            public List<SiftBean> getSift() {
                return sift;
            }
        }
    }

    /**
     * Card footer: a "more" line and where it leads.
     */
    public static class FooterMsg extends BuryParameterBean {
        private ItemMsgBean itemMsg;
        /**
         * Where the "more" line leads; null when the data holds no jump.
         */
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
}
