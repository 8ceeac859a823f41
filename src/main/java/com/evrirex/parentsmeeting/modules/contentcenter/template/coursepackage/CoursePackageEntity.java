/*
 * Holds a course package card as plain nested beans: the card's type and a list of pager pages.
 * Each page carries the package's display fields, where a tap leads, and the tracking it inherits
 * from BuryParameterBean. Callers read it top down, from getItemList to an ItemListBean, then to
 * getItemMsg and getJumpMsg. No getter checks for null, so a list or object missing from the data
 * reaches the caller as null. Only getters are declared, so callers cannot change any value
 * through these classes.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepackage;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * Course packages shown as a pager (search channel); type is reported with a package click.
 */
public class CoursePackageEntity extends TemplateEntity {
    /**
     * Kept as a plain String and passed on unchanged; nothing here parses or checks it.
     */
    private String type;
    /**
     * May be null or empty, and the getter hands it out without a copy.
     */
    private List<ItemListBean> itemList;

    public String getType() {
        return type;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One page of the package pager, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        private ItemMsg itemMsg;
        /**
         * Where a tap on this page leads; null when the data holds no jump.
         */
        private JumpMsgBean jumpMsg;

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        /**
         * A course package page: background, icon, title, difficulty or subtitle, teachers and price.
         */
        public static class ItemMsg {
            private String id;
            private String bgImage;
            private String icon;
            private TextBean title;
            private TextBean subTitle;
            /**
             * Null when the data has no difficulty, so readers check it before reading text or
             * count.
             */
            private Difficulty difficulty;
            /**
             * Each Teacher holds only an avatar picture; the list may be null or empty.
             */
            private List<Teacher> teachers;
            private Price price;

            public String getId() {
                return id;
            }

            public String getBgImage() {
                return bgImage;
            }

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

            public List<Teacher> getTeachers() {
                return teachers;
            }

            public Price getPrice() {
                return price;
            }

            /**
             * Difficulty label; count is the number of stars. The adapter reads text directly.
             */
            public static class Difficulty {
                /**
                 * Public as well as behind getText, so a read by field and a read by getter see
                 * the same value.
                 */
                public String text;
                private String desc;
                /**
                 * An int, so it reads 0, meaning no stars, when the data leaves it out.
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

            public static class Price {
                private String prefix;
                /**
                 * The price is kept as text and shown as sent, with no number formatting here.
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
    }
}
