/*
 * Data model for the study-plan section. The base entity carries the header and the item list.
 * Each item's ItemMsg holds the title, action text and image URL that StudyPlanerCardController
 * displays. Gson fills the fields from matching JSON keys, and they are exposed read-only through
 * getters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.studyplanner;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * 学习计划
 */
public class StudyPlannerSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<StudyPlannerSectionEntity.ItemMsg>, StudyPlannerSectionEntity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    public static class ItemMsg extends BuryParameterBean {

        private String title;
        private String actionText;
        private String actionImg;

        public String getTitle() {
            return title;
        }

        public String getActionText() {
            return actionText;
        }

        public String getActionImg() {
            return actionImg;
        }
    }
}
