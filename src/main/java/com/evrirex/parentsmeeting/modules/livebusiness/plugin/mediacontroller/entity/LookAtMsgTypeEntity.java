/*
 * Holds a label string, an int chat state and a selected flag, each with a getter and a setter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.entity;

public class LookAtMsgTypeEntity {
	private String lookAtMsg;
	private int chat_state;

	private boolean isSelect;

    public LookAtMsgTypeEntity(String lookAtMsg,int chat_state,boolean isSelect){
		this.lookAtMsg = lookAtMsg;
		this.isSelect = isSelect;
        this.chat_state = chat_state;
    }


    /**
     * Leaves isSelect at its default of false; use the three-argument constructor to create a
     * selected entry.
     */
    public LookAtMsgTypeEntity(String lookAtMsg,int chat_state){
        this.lookAtMsg = lookAtMsg;
        this.chat_state = chat_state;
    }


	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

    public int getChatState() {
        return chat_state;
    }

    /**
     * Only the int is stored; no range is checked.
     */
    public void setChatState(int state) {
        this.chat_state = state;
    }

    public String getLookAtMsg() {
		return lookAtMsg;
	}

	public void setLookAtMsg(String lookAtMsg) {
		this.lookAtMsg = lookAtMsg;
	}
}
