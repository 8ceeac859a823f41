/*
 * Message-board block: a TemplateEntity with a single flag, isShowMessageBoard, which starts false
 * and changes only through setShowMessageBoard.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

/**
 * @Description 问题留言板
 */
public class MessageBoardEntity extends TemplateEntity {

    public boolean isShowMessageBoard() {
        return isShowMessageBoard;
    }

    public void setShowMessageBoard(boolean showMessageBoard) {
        isShowMessageBoard = showMessageBoard;
    }

    private boolean isShowMessageBoard;

}
