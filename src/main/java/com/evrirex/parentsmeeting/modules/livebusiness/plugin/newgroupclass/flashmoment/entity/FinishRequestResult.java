/*
 * Carries the outcome of a finished item: aiWords, two avatar strings, a gold count, a score
 * breakdown, bestUrl and worstUrl, plus an exitBack flag and voiceTime. The breakdown is a nested
 * ScoreAndStarEntity holding four ScoreEntity values, each with its own goldNum, score, star and
 * doc. Reading one score takes two steps, for example getScoreAndStar() then getFluent(), and a
 * caller must check both levels for null, since unset references stay null. ShinningResult reuses
 * the same nested ScoreAndStarEntity type.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class FinishRequestResult {
	
	private String aiWords;
	
	private String stuAvatar;
	private String teaAvatar;
	private int gold;
	private ScoreAndStarEntity scoreAndStar;
	private String bestUrl;
	private String worstUrl;
	/**
	 * panel is typed as Object, so a caller must check its runtime type and cast it before reading
	 * any field; it is null until set.
	 */
	private Object panel;
	
	/**
	 * exitBack defaults to false and voiceTime to 0 when never set.
	 */
	private boolean exitBack;
	private int voiceTime;
	
	public Object getPanel() {
		return panel;
	}
	
	public void setPanel(Object panel) {
		this.panel = panel;
	}
	
	public String getAiWords() {
		return aiWords;
	}
	
	public void setAiWords(String aiWords) {
		this.aiWords = aiWords;
	}
	
	public boolean isExitBack() {
		return exitBack;
	}
	
	public void setExitBack(boolean exitBack) {
		this.exitBack = exitBack;
	}
	
	public int getVoiceTime() {
		return voiceTime;
	}
	
	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}
	
	public String getStuAvatar() {
		return stuAvatar;
	}
	
	public void setStuAvatar(String stuAvatar) {
		this.stuAvatar = stuAvatar;
	}
	
	public String getTeaAvatar() {
		return teaAvatar;
	}
	
	public void setTeaAvatar(String teaAvatar) {
		this.teaAvatar = teaAvatar;
	}
	
	public int getGold() {
		return gold;
	}
	
	public void setGold(int gold) {
		this.gold = gold;
	}
	
	public ScoreAndStarEntity getScoreAndStar() {
		return scoreAndStar;
	}
	
	public void setScoreAndStar(ScoreAndStarEntity scoreAndStar) {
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
	
	/**
	 * Groups four scores under fixed names; each field stays null until its setter runs.
	 */
	public static class ScoreAndStarEntity {
		/**
		 * 流畅度
		 */
		private ScoreEntity fluent;
		
		/**
		 * 完整度
		 */
		private ScoreEntity complete;
		
		/**
		 * 发音
		 */
		private ScoreEntity voice;
		
		/**
		 * 音量
		 */
		private ScoreEntity volume;
		
		public ScoreEntity getFluent() {
			return fluent;
		}
		
		public void setFluent(ScoreEntity fluent) {
			this.fluent = fluent;
		}
		
		public ScoreEntity getComplete() {
			return complete;
		}
		
		public void setComplete(ScoreEntity complete) {
			this.complete = complete;
		}
		
		public ScoreEntity getVoice() {
			return voice;
		}
		
		public void setVoice(ScoreEntity voice) {
			this.voice = voice;
		}
		
		public ScoreEntity getVolume() {
			return volume;
		}
		
		public void setVolume(ScoreEntity volume) {
			this.volume = volume;
		}
		
		/**
		 * One scored dimension: goldNum, score, star and doc are independent values, and nothing
		 * here derives star from score or enforces a range on either.
		 */
		public static class ScoreEntity {
			/**
			 * 金币数量
			 */
			private int goldNum;
			
			private int score;
			
			/**
			 * 星星数量
			 */
			private int star;
			
			/**
			 * doc is the only reference field of ScoreEntity and stays null until set.
			 */
			private String doc;
			
			public int getGoldNum() {
				return goldNum;
			}
			
			public void setGoldNum(int goldNum) {
				this.goldNum = goldNum;
			}
			
			public int getScore() {
				return score;
			}
			
			public void setScore(int score) {
				this.score = score;
			}
			
			public int getStar() {
				return star;
			}
			
			public void setStar(int star) {
				this.star = star;
			}
			
			public String getDoc() {
				return doc;
			}
			
			public void setDoc(String doc) {
				this.doc = doc;
			}
		}
	}
	
	
}
