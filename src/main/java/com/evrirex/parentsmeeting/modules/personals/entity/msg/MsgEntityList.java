/*
 * Read-only view of a message-list result: the messages, a bottom marker, a chat-permission int
 * that defaults to 0 and an input placeholder that defaults to an empty string. Only sid is public
 * and writable; the rest have getters alone.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

import java.util.List;

public class MsgEntityList {

    /**
     * A raw int with no boolean helper here, unlike MsgCollectEntity.isBottom().
     */
    private int isBottom;

    /**
     * 是否允许发送
     */
    private int openChatStatus = 0;

    /**
     * 文本输入框背景文案
     */
    private String inputPlaceholder = "";

    public String sid;

    private List<MsgItemEntity> list;

    public int getIsBottom() {
        return isBottom;
    }

    public int getOpenChatStatus() {
        return openChatStatus;
    }

    public String getInputPlaceholder() {
        return inputPlaceholder;
    }

    public List<MsgItemEntity> getList() {
        return list;
    }
}
