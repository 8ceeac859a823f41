/*
 * Holds five values shared by every request class that extends it: bizId, planId, isPlayback,
 * stuId and interactionId, each stored as given with no checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class BaseFlashMomentRequestParams {
	/**
	 * Fields are protected so subclasses reach them directly; isPlayback is an int, not a boolean,
	 * and unset ints read 0.
	 */
	protected int bizId;
	
	protected int planId;
	
	protected int isPlayback;
	
	protected int stuId;
	
	protected String interactionId;
	
	public int getBizId() {
		return bizId;
	}
	
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	
	public int getPlanId() {
		return planId;
	}
	
	public void setPlanId(int planId) {
		this.planId = planId;
	}
	
	public int getIsPlayback() {
		return isPlayback;
	}
	
	public void setIsPlayback(int isPlayback) {
		this.isPlayback = isPlayback;
	}
	
	public int getStuId() {
		return stuId;
	}
	
	public void setStuId(int stuId) {
		this.stuId = stuId;
	}
	
	public String getInteractionId() {
		return interactionId;
	}
	
	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}
	
	@Override
	public String toString() {
		// A null interactionId prints as 'null' inside the quotes.
		return "BaseFlashRequestParams{" +
				"bizId=" + bizId +
				", planId=" + planId +
				", isPlayback=" + isPlayback +
				", stuId=" + stuId +
				", interactionId='" + interactionId + '\'' +
				'}';
	}
}
