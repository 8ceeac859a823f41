/*
 * Models the common questions module. TemplateEntity, with QuestionItemEntity as its item type,
 * holds the list. Each item pairs a click bury id with an ItemMsg that holds the question's id,
 * title and answer page address.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

/**
 * 常见问题模块（由 Gson 读入整个模块）：每个问题有标题，点击打开解答页
 */
public class QuestionAndAnswerEntity extends TemplateEntity<QuestionAndAnswerEntity.QuestionItemEntity> {

    /**
     * 一个问题及其点击埋点 id
     */
    public static class QuestionItemEntity {
        /**
         * Public fields with no accessors, so Gson fills them by field name; renaming a field
         * breaks the JSON mapping.
         */
        public String clickId;
        /**
         * Null when the item has no itemMsg key.
         */
        public ItemMsg itemMsg;
    }

    /**
     * 问题内容：id、标题与解答页地址
     */
    public static class ItemMsg {
        private String id;
        private String title;
        private String jumpUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
