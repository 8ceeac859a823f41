/*
 * Carries aiWords, a gold count, bestUrl, worstUrl and a score breakdown; the breakdown reuses
 * FinishRequestResult.ScoreAndStarEntity, so both results share one nested score shape.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class ShinningResult {
	
	private String aiWords;
	
	private int gold;
	/**
	 * scoreAndStar stays null until set, so readers must check it before reaching its fluent,
	 * complete, voice or volume entries.
	 */
	private FinishRequestResult.ScoreAndStarEntity scoreAndStar;
	private String bestUrl;
	private String worstUrl;
	
	public int getGold() {
		return gold;
	}
	
	public void setGold(int gold) {
		this.gold = gold;
	}
	
	public FinishRequestResult.ScoreAndStarEntity getScoreAndStar() {
		return scoreAndStar;
	}
	
	public void setScoreAndStar(FinishRequestResult.ScoreAndStarEntity scoreAndStar) {
		this.scoreAndStar = scoreAndStar;
	}
	
	public String getBestUrl() {
		return bestUrl;
	}
	
	public void setBestUrl(String bestUrl) {
		this.bestUrl = bestUrl;
	}
	
	public String getWorstUrl() {
		return worstUrl;
	}
	
	public void setWorstUrl(String worstUrl) {
		this.worstUrl = worstUrl;
	}
	
	public String getAiWords() {
		return aiWords;
	}
	
	public void setAiWords(String aiWords) {
		this.aiWords = aiWords;
	}
}
