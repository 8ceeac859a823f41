/*
 * One entry in a column's item list: jump data for taps, a module id, the NormalEntity payload, a
 * sort value and an optional title entity. Every field is a plain reference with no default except
 * sort. Getters return exactly what was last set.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.column;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

public class NormalItemList extends TemplateEntity {
    private JumpMsgBean jumpMsg;
    /**
     * 模块id
     */
    private String moduleId;
    private NormalEntity itemMsg;
    /**
     * Primitive int, so a value that was never set reads as 0, not null.
     */
    private int sort;
    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    TitleContainMoreEntity titleEntity;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public NormalEntity getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(NormalEntity itemMsg) {
        this.itemMsg = itemMsg;
    }
    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

    public TitleContainMoreEntity getTitleEntity() {
        return titleEntity;
    }

    public void setTitleEntity(TitleContainMoreEntity titleEntity) {
        this.titleEntity = titleEntity;
    }
}
