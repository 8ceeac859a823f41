/*
 * Extends the shared request values with a url, a ts int, speakType and ids for course, class,
 * stuCou and pk, each stored as given.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class ReportUrlParams extends BaseFlashMomentRequestParams {
	private int stuCouId;
	private int courseId;
	private int classId;
	private int pkId;
	private int speakType;
	/**
	 * ts is an int, so its setter takes a 32-bit value and stores it unchanged.
	 */
	private int ts;
	private String url;
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setStuCouId(int stuCouId) {
		this.stuCouId = stuCouId;
	}
	
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	
	public void setClassId(int classId) {
		this.classId = classId;
	}
	
	public void setPkId(int pkId) {
		this.pkId = pkId;
	}
	
	public void setSpeakType(int speakType) {
		this.speakType = speakType;
	}
	
	public void setTs(int ts) {
		this.ts = ts;
	}
}
