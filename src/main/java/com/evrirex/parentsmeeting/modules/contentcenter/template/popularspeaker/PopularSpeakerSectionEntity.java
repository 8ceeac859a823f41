/*
 * Gson-mapped data model for the popular-speaker section. It holds a section entity typed by its
 * item wrapper, item payload and header, with nested types for each item's course and rank and for
 * the header's title block. Most types extend BuryParameterBean, so the parser can fill their
 * public, click and show maps after deserialization. Fields are private with plain getters and
 * setters, except in RankInfo, whose fields are public.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

import java.util.List;

/**
 * The three type arguments fix the item wrapper, item payload and header types that the base list
 * template works with.
 */
public class PopularSpeakerSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<PopularSpeakerSectionEntity.ItemMsg>, PopularSpeakerSectionEntity.ItemMsg, PopularSpeakerSectionEntity.HeaderMsg> {

    /**
     * Payload of one speaker card. As a BuryParameterBean it can carry its own tracking maps, but
     * the parser fills only the maps of its course and rank children.
     */
    public static class ItemMsg extends BuryParameterBean {
        // 头像
        private String mainImg;

        // 主标题
        private String title;

        // 标签集合
        private List<String> tags;

        // 课程信息
        private CourseDTO course;

        //排行榜信息
        private RankInfo rank;

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        /**
         * Null when the JSON has no course; the parser checks for that before merging parameters.
         */
        public CourseDTO getCourse() {
            return course;
        }

        public void setCourse(CourseDTO course) {
            this.course = course;
        }

        /**
         * Null when the JSON has no rank; the parser checks for that before merging parameters.
         */
        public RankInfo getRank() {
            return rank;
        }

        public void setRank(RankInfo rank) {
            this.rank = rank;
        }
        /**
         * Course shown on a card. Its click map receives the item's click parameters only when its
         * click id is set. schooltime and salePrice stay strings as sent, so no date or number
         * parsing happens here.
         */
        public static class CourseDTO extends BuryParameterBean {
            // 课程名称
            private String name;

            //上课时间
            private String schooltime;

            //跳转地址
            private String jumpUrl;

            /**
             * 格外说明文案前缀
             */
            private String pricePrefix;

            //销售价格文本
            private String salePrice;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPricePrefix() {
                return pricePrefix;
            }

            public void setPricePrefix(String pricePrefix) {
                this.pricePrefix = pricePrefix;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getSchooltime() {
                return schooltime;
            }

            public void setSchooltime(String schooltime) {
                this.schooltime = schooltime;
            }
        }
        /**
         * Public fields are filled by Gson and read directly by callers. rankNum stays a string as
         * sent.
         */
        public static class RankInfo extends BuryParameterBean  {
            // 跳转链接
            public String jumpUrl;
            // 排行前几信息
            public String text;
            //排名
            public String rankNum;

        }
    }

    /**
     * 头部结构信息
     */
    public static class HeaderMsg extends BaseItemListTemplateEntity.HeaderMsg {

        /**
         * 头部菜单跳转信息
         */
        private JumpMsgBean jumpMsg;
        /**
         * Title block of the header, filled from the JSON key itemMsg by field name.
         */
        private ItemMsgDTO itemMsg;
        /**
         * Boxed so an absent JSON key leaves it null rather than zero.
         */
        private Integer type;

        public ItemMsgDTO getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemMsgDTO itemMsg) {
            this.itemMsg = itemMsg;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsgBean jumpMsg) {
            this.jumpMsg = jumpMsg;
        }

        /**
         * As a BuryParameterBean it can carry tracking maps, but the parser does not fill them.
         */
        public static class ItemMsgDTO extends BuryParameterBean {
            /**
             * Maps the JSON key "title" onto titleX, so renaming the Java field does not change
             * which key is read.
             */
            @SerializedName("title")
            private TitleDTO titleX;

            private SubTitleBean subTitle;

            public TitleDTO getTitleX() {
                return titleX;
            }

            public void setTitleX(TitleDTO titleX) {
                this.titleX = titleX;
            }

            public SubTitleBean getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(SubTitleBean subTitle) {
                this.subTitle = subTitle;
            }

            /**
             * Plain holder for the header title text, with no tracking maps.
             */
            public static class TitleDTO {
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }

            /**
             * Subtitle text plus showMoreIcon, both kept as the strings sent.
             */
            public static class SubTitleBean {
                private String text;
                private String showMoreIcon;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getShowMoreIcon() {
                    return showMoreIcon;
                }

                public void setShowMoreIcon(String showMoreIcon) {
                    this.showMoreIcon = showMoreIcon;
                }
            }
        }
        /**
         * Holds a single url string filled by field name.
         */
        public static class ClickDTO {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Field names match the JSON's own snake-case and lowercase keys, because Gson maps fields
         * by name when no annotation is given. Renaming a field would stop it from being filled.
         */
        public static class PublicDTO {
            private String template_id;
            private String sectionid;
            private String sectionorder;
            private String sectionname;
            private String exp_tag;
            private String exp_name;

            public String getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            public String getSectionid() {
                return sectionid;
            }

            public void setSectionid(String sectionid) {
                this.sectionid = sectionid;
            }

            public String getSectionorder() {
                return sectionorder;
            }

            public void setSectionorder(String sectionorder) {
                this.sectionorder = sectionorder;
            }

            public String getSectionname() {
                return sectionname;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }

            public String getExp_tag() {
                return exp_tag;
            }

            public void setExp_tag(String exp_tag) {
                this.exp_tag = exp_tag;
            }

            public String getExp_name() {
                return exp_name;
            }

            public void setExp_name(String exp_name) {
                this.exp_name = exp_name;
            }
        }
    }
}
