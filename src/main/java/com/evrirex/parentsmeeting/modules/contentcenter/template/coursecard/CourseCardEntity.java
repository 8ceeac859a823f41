/*
 * Holds a course card as parsed from JSON: an optional header message and a list of items, each
 * with display data and a jump target. The card and each ItemListBean extend BuryParameterBean, so
 * both carry report parameter maps that CourseCardDataParser fills; ItemMsgBean and TeacherBean
 * hold only display values such as text beans, image strings and colour strings.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

public class CourseCardEntity extends TemplateEntity {

    /**
     * When non-null, CourseCardController shows it in the title view and reports its show id on
     * attach; when null the title view is hidden.
     */
    private SubjectHeaderMsg headerMsg;
    /**
     * Null or empty hides the course list; for template 205 a size above 3 switches to horizontal
     * scrolling.
     */
    private List<ItemListBean> itemList;

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public void setHeaderMsg(SubjectHeaderMsg headerMsg) {
        this.headerMsg = headerMsg;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }


    /**
     * During parsing its public map receives the card's merged public map, which then feeds its
     * own click and show maps.
     */
    public static class ItemListBean extends BuryParameterBean{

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

    /**
     * Plain display data; unlike ItemListBean it does not extend BuryParameterBean, so it carries
     * no report maps.
     */
    public static class ItemMsgBean {
        /**
         * The field keeps its is prefix while the setter drops it, so mapping by field name and
         * mapping by accessor see different names.
         */
        private boolean isIncludeVideo;
        private TextBean originalPrice;
        private String bgImage;
        private String bgColor;
        private String image;
        private TextBean price;
        private TextBean title;
        private TeacherBean teacher;
        private TextBean description;
        private TextBean leftMark;

        private TextBean name;

        public TextBean getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(TextBean originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public TextBean getPrice() {
            return price;
        }

        public void setPrice(TextBean price) {
            this.price = price;
        }

        public TextBean getTitle() {
            return title;
        }

        public void setTitle(TextBean title) {
            this.title = title;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public TextBean getDescription() {
            return description;
        }

        public void setDescription(TextBean description) {
            this.description = description;
        }

        public TextBean getLeftMark() {
            return leftMark;
        }

        public void setLeftMark(TextBean leftMark) {
            this.leftMark = leftMark;
        }

        public TextBean getName() {
            return name;
        }

        public void setName(TextBean name) {
            this.name = name;
        }

        public boolean isIncludeVideo() {
            return isIncludeVideo;
        }

        public void setIncludeVideo(boolean includeVideo) {
            isIncludeVideo = includeVideo;
        }

    }


    public static class TeacherBean {

        /**
         * Holds the teacher's name: getName and setName read and write this text field, so a
         * field-name mapping sees it as text, not name.
         */
        private String text;
        private String textColor;
        private String headImg;

        public String getName() {
            return text;
        }

        public void setName(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }


}
