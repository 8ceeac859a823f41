/*
 * Pairs a jump target with a ReadRoomTogetherContentItemMsg as a TemplateEntity, exposing both
 * through plain getters and setters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

/**
 *  老师跟读会本周预告数据 每一个item数据的
 */
public class ReadRoomTogetherCardEntity extends TemplateEntity {

    /**
     * Where a tap on the item leads; it may be null.
     */
    private JumpMsgBean jumpMsg;
    private ReadRoomTogetherContentItemMsg contentItemMsg;

    public ReadRoomTogetherContentItemMsg getContentItemMsg() {
        return contentItemMsg;
    }

    public void setContentItemMsg(ReadRoomTogetherContentItemMsg contentItemMsg) {
        this.contentItemMsg = contentItemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }
}
