/*
 * Extends the shared request values with ten more fields, among them totalScore, scoreStarFlag,
 * voiceTime, aiWords and gold; each setter stores its value as given, with no range check.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class FinishRequestParams extends BaseFlashMomentRequestParams {
	/**
	 * Unset int fields read 0, so a score never set cannot be told apart from a real score of 0.
	 */
	private int totalScore;
	private int scoreStarFlag;
	private int voiceTime;
	private int speakType;
	private String aiWords;
	/**
	 * pkId, stuCouId, courseId and classId are declared here rather than in the base class, so
	 * each subclass that uses them keeps its own separate copy.
	 */
	private int pkId;
	private int stuCouId;
	private int courseId;
	private int classId;
	private int gold;
	
	public int getTotalScore() {
		return totalScore;
	}
	
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	
	public int getScoreStarFlag() {
		return scoreStarFlag;
	}
	
	public void setScoreStarFlag(int scoreStarFlag) {
		this.scoreStarFlag = scoreStarFlag;
	}
	
	public int getVoiceTime() {
		return voiceTime;
	}
	
	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}
	
	public int getSpeakType() {
		return speakType;
	}
	
	public void setSpeakType(int speakType) {
		this.speakType = speakType;
	}
	
	public String getAiWords() {
		return aiWords;
	}
	
	public void setAiWords(String aiWords) {
		this.aiWords = aiWords;
	}
	
	public int getPkId() {
		return pkId;
	}
	
	public void setPkId(int pkId) {
		this.pkId = pkId;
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
	
	public int getGold() {
		return gold;
	}
	
	public void setGold(int gold) {
		this.gold = gold;
	}
	
}
