/*
 * Holds the joined-season offer: a subject header and a list of items, each with one ItemMsg, a
 * jump and tracking from BuryParameterBean. ItemMsg groups its fields into the two courses, the
 * teacher and the price, and a view reads them all from that one object. Only getters are
 * declared, and none of them checks for null or empty values.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.twoseasonsjoin;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * 暑秋/寒春 joined-course card of the subject page: one offer of two season courses together.
 */
public class TwoSeasonsJoinEntity extends TemplateEntity {
    private SubjectHeaderMsg headerMsg;
    /**
     * A list, though the card shows one joined offer; readers pick their entry from it and must
     * handle a null or empty list.
     */
    private List<ItemListBean> itemList;

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * The joined offer, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        /**
         * Null when the item has no content to show.
         */
        private ItemMsg itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        /**
         * The summer and winter courses with their tags, the teacher (name, kind, picture) and the prices:
         * priceText is the original price line, prefix and curPrice the current price.
         */
        public static class ItemMsg {
            private String summerCourseName;
            private String summerCourseDesc;
            /**
             * Tag strings for the summer course, in the order sent; may be null or empty, and
             * winterTags holds the same for the winter course.
             */
            private List<String> summerTags;
            private String winterCourseName;
            private String winterCourseDesc;
            private List<String> winterTags;
            /**
             * The teacher's name; typeName is their kind and imageUrl their picture.
             */
            private String name;
            private String typeName;
            private String imageUrl;
            /**
             * The original price line, kept as text and shown as sent.
             */
            private String priceText;
            private String prefix;
            /**
             * Shown after prefix to form the current price; both are strings, so nothing here
             * computes or formats a number.
             */
            private String curPrice;

            public String getSummerCourseName() {
                return summerCourseName;
            }

            public String getSummerCourseDesc() {
                return summerCourseDesc;
            }

            public List<String> getSummerTags() {
                return summerTags;
            }

            public String getWinterCourseName() {
                return winterCourseName;
            }

            public String getWinterCourseDesc() {
                return winterCourseDesc;
            }

            public List<String> getWinterTags() {
                return winterTags;
            }

            public String getName() {
                return name;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getPriceText() {
                return priceText;
            }

            public String getPrefix() {
                return prefix;
            }

            public String getCurPrice() {
                return curPrice;
            }
        }
    }
}
