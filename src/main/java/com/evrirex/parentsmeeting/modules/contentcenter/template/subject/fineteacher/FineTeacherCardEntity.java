package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * 精品教师 card of the subject page: a header with filter tabs and a list of teachers.
 */
public class FineTeacherCardEntity extends BaseItemListTemplateEntity<FineTeacherCardEntity.ItemEntity, FineTeacherCardEntity.ItemMsg, SubjectHeaderMsg> {

    /**
     * One teacher of the list; the list has a single view type.
     */
    public static class ItemEntity extends BaseItemListTemplateEntity.ItemListBean<ItemMsg> implements MultiItemEntity {

        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * The teacher (name, picture, tags) and a course of theirs: planId opens its preview, courseDetailUrl
     * its detail page.
     */
    public static class ItemMsg extends BuryParameterBean {
        private String title;
        private String icon;
        private List<TagsDTO> tags;
        private String courseTitle;
        private String courseSubTitle;
        private String planId;
        private String courseDetailUrl;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public List<TagsDTO> getTags() {
            return tags;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseSubTitle() {
            return courseSubTitle;
        }

        public String getPlanId() {
            return planId;
        }

        public String getCourseDetailUrl() {
            return courseDetailUrl;
        }

        /**
         * A tag with its text colour and background colour ("#RRGGBB").
         */
        public static class TagsDTO {
            private String text;
            private String color;
            private String bgcolor;

            public String getText() {
                return text;
            }

            public String getColor() {
                return color;
            }

            public String getBgcolor() {
                return bgcolor;
            }
        }
    }
}
