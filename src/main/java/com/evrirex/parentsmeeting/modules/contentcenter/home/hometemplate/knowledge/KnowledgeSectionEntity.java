package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.knowledge;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * Three knowledge-point cards under one header.
 */
public class KnowledgeSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<KnowledgeSectionEntity.SkillEntity>, KnowledgeSectionEntity.SkillEntity, KnowledgeSectionEntity.KnowledgeHeader> {

    /**
     * Section title and second title, and where the title leads.
     */
    public static class KnowledgeHeader extends BaseItemListTemplateEntity.HeaderMsg {
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * One knowledge-point card: subject tag, title, school line, button text and teacher avatar.
     */
    public static class SkillEntity extends BuryParameterBean {
        private String subject;
        private String title;
        private String desc;
        private String actionText;
        private String teacherAvatar;

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getActionText() {
            return actionText;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }
    }
}
