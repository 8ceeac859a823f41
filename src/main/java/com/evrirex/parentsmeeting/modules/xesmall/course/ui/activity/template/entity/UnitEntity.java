/*
 * Unit block: a TemplateEntity whose items are ItemListBean entries, each pairing an
 * OutLinePagerEntity with a JumpMsg on top of the BuryParameterBean it extends. suYangCourseId is
 * a public field assigned directly, and isHaveOutline reports whether the item list is non-empty.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.OutLinePagerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

/**
 * 单元
 */
public class UnitEntity extends TemplateEntity<UnitEntity.ItemListBean> {
    /**
     * 素养网课id
     */
    public String suYangCourseId;

    /**
     * Checks the item list inherited from TemplateEntity through getItemList, unlike
     * CourseOutlineEntity, which checks its own chapterList.
     */
    public boolean isHaveOutline() {
        return XesEmptyUtils.isNotEmpty(getItemList());
    }

    public static class ItemListBean extends BuryParameterBean {
        private OutLinePagerEntity itemMsg;
        private JumpMsg jumpMsg;

        public OutLinePagerEntity getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(OutLinePagerEntity itemMsg) {
            this.itemMsg = itemMsg;
        }

        public JumpMsg getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsg jumpMsg) {
            this.jumpMsg = jumpMsg;
        }
    }
}
