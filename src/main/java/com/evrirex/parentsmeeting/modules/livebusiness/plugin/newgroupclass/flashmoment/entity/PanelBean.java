/*
 * Groups panel data in public fields: a continue tip and progress, stars, page style, next level,
 * isRight and isComplete ints, a score-star summary, and a list of honour entries. Only
 * scoreStarInfo and the fields of ScoreStarInfoBean have getters and setters; the other members
 * are read and written directly.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

import java.util.List;

public class PanelBean {
	
	public String continueTip;
	public ContinueProgressBean continueProgress;
	public int stars;
	public int pageStyle;
	public int nextContinueLevel;
	/**
	 * isRight and isComplete are ints, so any value passes; unset they read 0.
	 */
	public int isRight;
	public int isComplete;
	public ScoreStarInfoBean scoreStarInfo;
	
	public List<HonourBean> honour;
	
	public ScoreStarInfoBean getScoreStarInfo() {
		return scoreStarInfo;
	}
	
	public void setScoreStarInfo(ScoreStarInfoBean scoreStarInfo) {
		this.scoreStarInfo = scoreStarInfo;
	}
	
	public static class ContinueProgressBean {
		public int from;
		public String fromLevel;
		public int to;
		public String toLevel;
		public int continueRights;
		public String continueName;
		public int total;
	}
	
	public static class ScoreStarInfoBean {
		public int totalScore;
		public String totalScoreStarTitle;
		public int totalScoreStar;
		
		public int getTotalScore() {
			return totalScore;
		}
		
		public void setTotalScore(int totalScore) {
			this.totalScore = totalScore;
		}
		
		public String getTotalScoreStarTitle() {
			return totalScoreStarTitle;
		}
		
		public void setTotalScoreStarTitle(String totalScoreStarTitle) {
			this.totalScoreStarTitle = totalScoreStarTitle;
		}
		
		public int getTotalScoreStar() {
			return totalScoreStar;
		}
		
		public void setTotalScoreStar(int totalScoreStar) {
			this.totalScoreStar = totalScoreStar;
		}
		
	}
	
	/**
	 * Each honour entry is an id, a name and a num count.
	 */
	public static class HonourBean {
		public int id;
		public String name;
		public int num;
	}
}
