/*
 * Holds a knowledge-point course list: a subject header, shared with other subject cards through
 * SubjectHeaderMsg, and a list of courses. Each course is a CourseListItemEntity, the same card
 * data CoursePagerItemAdapter shows, wrapped with its own jump and tracking. Only getters are
 * declared, and none of them checks for null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.knowledgebreak;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

/**
 * Knowledge-point course list of the subject page: a header and course cards.
 */
public class KnowledgeBreakEntity extends TemplateEntity {
    /**
     * Null when the data sends no header.
     */
    private SubjectHeaderMsg headerMsg;
    private List<ItemListBean> itemList;

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One course of the list, with its own tracking.
     */
    public static class ItemListBean extends BuryParameterBean {
        /**
         * Uses the shared course-card entity, not a class of its own, so any view that draws
         * CourseListItemEntity can show these courses.
         */
        private CourseListItemEntity itemMsg;
        private JumpMsgBean jumpMsg;

        public CourseListItemEntity getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }
}
