/*
 * Data entity for one content card: it pairs a content item's display payload with the jump target
 * for the card. ContentSectionDataDecorator builds it from an item-list entry and sets its
 * template id and span alongside it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

public class ContentCardEntity extends TemplateEntity {

    private ContentItemMsg contentItemMsg;

    private JumpMsgBean jumpMsg;  //卡片跳转


    public ContentItemMsg getContentItemMsg() {
        return contentItemMsg;
    }

    public void setContentItemMsg(ContentItemMsg contentItemMsg) {
        this.contentItemMsg = contentItemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

}
