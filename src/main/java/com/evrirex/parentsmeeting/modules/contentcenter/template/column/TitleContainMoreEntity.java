/*
 * Carries a column heading: the title text, the link text shown beside it, the link target and the
 * module id it belongs to. Getters return the stored values unchanged, so any field may be null
 * and display code must handle that.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.column;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

/**
 * 专栏标题元素
 */
public class TitleContainMoreEntity extends TemplateEntity {
    private String frameTitle;//标题
    private String frameLinkText;//子标题（查看更多）
    private String frameLink;//跳转地址
    /**
     * 模块id
     */
    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getFrameLinkText() {
        return frameLinkText;
    }

    public void setFrameLinkText(String frameLinkText) {
        this.frameLinkText = frameLinkText;
    }

    public String getFrameTitle() {
        return frameTitle;
    }

    public void setFrameTitle(String frameTitle) {
        this.frameTitle = frameTitle;
    }

    public String getFrameLink() {
        return frameLink;
    }

    public void setFrameLink(String frameLink) {
        this.frameLink = frameLink;
    }

}
