/*
 * Data model for the course card section: an optional header, a list of items and a type flag that
 * chooses between the two card styles. Gson fills it from the template JSON, and the parser may
 * then overwrite type from templateId and merge tracking parameters into the entity, its header
 * and every item. ItemListBean inherits the public, show and click parameter maps from
 * BuryParameterBean and carries the display fields in ItemMsg plus a jump message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.newsale;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * @Description:新品卡片实体
 */
public class SubjectNewSaleCourseSectionEntity extends TemplateEntity {

    /**
     * Null when the JSON has no item list; the controller treats null or empty as nothing to
     * render.
     */
    private List<ItemListBean> itemList;
    /**
     * When null, the controller hides the title view and skips header exposure reporting.
     */
    private SubjectHeaderMsg headerMsg;
    /**
     * 0为new_sale 1为new_old
     */
    private String type;

    /**
     * Set by the parser when templateId equals 601.
     */
    public static final String TYPE_NEW = "0";
    /**
     * Set by the parser for any templateId other than 601.
     */
    public static final String TYPE_CONTINUE = "1";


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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * TextUtils.equals handles null, so an entity whose type was never set reports false and gets
     * the non-new layout.
     */
    public boolean isNewSale() {
        return TextUtils.equals(type, TYPE_NEW);
    }

    /**
     * The fields are package-private without annotations, so Gson fills them by their field names
     * itemMsg and jumpMsg.
     */
    public static class ItemListBean extends BuryParameterBean {
        ItemMsg itemMsg;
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
         * Only mainImg has a setter; every other field gets its value from deserialization alone.
         */
        public static class ItemMsg {
            private String actionText;
            private String cornerMark;
            private String desc;
            private String mainImg;
            private String mainImgText;
            private String oriPrice;
            private String pricePrefix;
            private String priceSuffix;
            private String salePrice;
            private String subject;
            /**
             * Null when the JSON omits tags; callers must check before iterating.
             */
            private List<String> tags;
            private String teacherAvatar;
            private String teacherName;
            private String title;

            public String getCornerMark() {
                return cornerMark;
            }

            public String getTeacherAvatar() {
                return teacherAvatar;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getTitle() {
                return title;
            }

            public String getSubject() {
                return subject;
            }

            public String getOriPrice() {
                return oriPrice;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getPricePrefix() {
                return pricePrefix;
            }

            public String getActionText() {
                return actionText;
            }

            public String getPriceSuffix() {
                return priceSuffix;
            }

            public String getDesc() {
                return desc;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getMainImgText() {
                return mainImgText;
            }
        }
    }
}
