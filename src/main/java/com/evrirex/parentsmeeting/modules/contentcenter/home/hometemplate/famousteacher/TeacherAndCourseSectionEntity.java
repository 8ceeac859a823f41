/*
 * Data model for the teacher-and-course section. The base type holds a header and a list of item
 * beans whose payload is ItemMsg, and the string constants name the service card kinds. Apart from
 * toast, the ItemMsg and ServiceCard fields have no setters and are filled only by the JSON
 * mapping in TeacherAndCourseSectionDataParser. LooperRecyclerAdapter reads the teacher, title,
 * subject, price and tag fields of ItemMsg to fill each card.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

public class TeacherAndCourseSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>, TeacherAndCourseSectionEntity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * 官方公开课
     */
    public static final String SERVE_CARD_TYPE_FREE_LIVE = "1";
    /**
     * 走进品牌
     */
    public static final String SERVE_CARD_TYPE_SEE_XES = "2";
    /**
     * 在线加载班学习说明
     */
    public static final String SERVE_CARD_TYPE_COURSE_LOAD = "3";
    /**
     * 任选老带新课程
     */
    public static final String SERVE_CARD_TYPE_OLD_WITH_NEW = "4";
    /**
     * 跟着我的老师一起学
     */
    public static final String SERVE_CARD_TYPE_MY_TEACHER = "5";


    /**
     * This is the payload of each list item. Each getter returns the value as it was deserialized,
     * so a field absent from the JSON comes back null.
     */
    public static class ItemMsg extends BuryParameterBean {

        /**
         * 教师名字
         */
        private String teacherName;

        /**
         * 教师头像
         */
        private String teacherAvatar;

        /**
         * 教师描述文案
         */
        private String teacherDesc;

        /**
         * 教师评语文案
         */
        private String teacherComment;

        /**
         * 课程标题
         */
        private String title;

        /**
         * 课程原价
         */
        private String oriPrice;

        /**
         * 课程现价
         */
        private String salePrice;

        /**
         * 底部按钮文案
         */
        private String actionText;

        /**
         * 底部小标签文案
         */
        private String actionDesc;

        /**
         * 老师介绍标签
         */
        private List<String> teacherTag;

        /**
         * 课程服务卡类型
         */
        private String serveColumnCardType;

        /**
         * 右侧主图列表(根据 serveColumnCardType 使用)
         */
        private List<ServiceCard> mainImgList;

        /**
         * 右侧主图列表
         */
        private List<String> headImgList;

        /**
         * 主图url
         */
        private String mainImg;

        /**
         * 右侧bg
         */
        private String bgImgUrl;

        /**
         * 右侧文案
         */
        private String desc;

        /**
         * 此卡的默认按钮文案
         */
        private String defaultActionText;

        /**
         * tips
         */
        private String toast;

        /**
         * 学科
         */
        private String subject;

        /**
         * 现价前缀
         */
        private String pricePrefix;
        public String getTeacherName() {
            return teacherName;
        }

        /**
         * The adapter loads this URL into the avatar view through ImageLoader.
         */
        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherDesc() {
            return teacherDesc;
        }

        public String getTeacherComment() {
            return teacherComment;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The adapter renders this as the tag placed before the title in TagTextView.
         */
        public String getSubject() {
            return subject;
        }

        /**
         * The adapter shows this struck through and unchanged, so any formatting has to be in the
         * string already.
         */
        public String getOriPrice() {
            return oriPrice;
        }

        /**
         * 现价前缀
         */
        public String getPricePrefix() {
            return pricePrefix;
        }
        /**
         * Passed with getPricePrefix to PriceUtil.setPrice, which fills the current price view.
         */
        public String getSalePrice() {
            return salePrice;
        }

        public String getActionText() {
            return actionText;
        }

        /**
         * Handed straight to SingleLineFlowLayout.setData for the tag row.
         */
        public List<String> getTeacherTag() {
            return teacherTag;
        }

        public String getServeColumnCardType() {
            return serveColumnCardType;
        }

        public List<ServiceCard> getMainImgList() {
            return mainImgList;
        }

        public List<String> getHeadImgList() {
            return headImgList;
        }

        public String getMainImg() {
            return mainImg;
        }

        /**
         * 获取底部小标签文案
         * @return String
         */
        public String getActionDesc() {
            return actionDesc;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getToast() {
            return toast;
        }

        /**
         * This is the only setter, so toast is the one field that can be changed after parsing.
         */
        public void setToast(String toast) {
            this.toast = toast;
        }

        public String getDefaultActionText() {
            return defaultActionText;
        }
    }

    /**
     * Element type of mainImgList, pairing an image with its jump address alongside the fields
     * inherited from BuryParameterBean.
     */
    public static class ServiceCard extends BuryParameterBean{
        /**
         * 图片地址
         */
        private String imgUrl;
        /**
         * 跳转地址
         */
        private String jumpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
