/*
 * Pairs one card's display message with its jump target as a TemplateEntity, exposed through plain
 * getters and setters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

/**
 * 功能：卡片内容样式实体类
 */

public class EducationBoxContentCardEntity extends TemplateEntity {
    private EducationBoxContentItemMsg contentItemMsg;

    /**
     * Navigation target for the card; it may be null when the card has no destination.
     */
    private JumpMsgBean jumpMsg;

    public EducationBoxContentItemMsg getContentItemMsg() {
        return contentItemMsg;
    }

    public void setContentItemMsg(EducationBoxContentItemMsg contentItemMsg) {
        this.contentItemMsg = contentItemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }


}
