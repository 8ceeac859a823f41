/*
 * Adds materialId, speakType, stuCouId, courseId, classId and pkId to the shared request values;
 * ResultRequestParams extends this class, so every field here is also part of that type.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class MatrixInfoRequestParams extends BaseFlashMomentRequestParams {
	/**
	 * materialId is a String, unlike the int ids beside it, and stays null until set; unset ints
	 * read 0.
	 */
	private String materialId;
	private int speakType;
	
	private int stuCouId;
	private int courseId;
	private int classId;
	private int pkId;
	
	public String getMaterialId() {
		return materialId;
	}
	
	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}
	
	public int getSpeakType() {
		return speakType;
	}
	
	public void setSpeakType(int speakType) {
		this.speakType = speakType;
	}
	
	public int getStuCouId() {
		return stuCouId;
	}
	
	public void setStuCouId(int stuCouId) {
		this.stuCouId = stuCouId;
	}
	
	public int getCourseId() {
		return courseId;
	}
	
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	
	public int getClassId() {
		return classId;
	}
	
	public void setClassId(int classId) {
		this.classId = classId;
	}
	
	public int getPkId() {
		return pkId;
	}
	
	public void setPkId(int pkId) {
		this.pkId = pkId;
	}
}
