/*
 * Wraps a group result in two layers: GroupResultBean holds one ReadingMomentGroupResultBean,
 * which holds a list of ListBean rows, each carrying a stuId with its readingTime, gold and score
 * fields. Reaching a row means calling getReadingMomentGroupResult() then getList(), and either
 * step returns null if never set. toString on each layer calls toString on the next, so printing
 * the outer object prints every row.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

import java.util.List;

public class GroupResultBean {
	
	private ReadingMomentGroupResultBean readingMomentGroupResult;
	
	public ReadingMomentGroupResultBean getReadingMomentGroupResult() {
		return readingMomentGroupResult;
	}
	
	public void setReadingMomentGroupResult(ReadingMomentGroupResultBean readingMomentGroupResult) {
		this.readingMomentGroupResult = readingMomentGroupResult;
	}
	
	@Override
	public String toString() {
		return "GroupResultBean{" +
				"readingMomentGroupResult=" + readingMomentGroupResult +
				'}';
	}
	
	public static class ReadingMomentGroupResultBean {
		/**
		 * The list is stored and returned as the same reference, so changes made through getList()
		 * show up in this object.
		 */
		private List<ListBean> list;
		
		public List<ListBean> getList() {
			return list;
		}
		
		public void setList(List<ListBean> list) {
			this.list = list;
		}
		
		@Override
		public String toString() {
			return "ReadingMomentGroupResultBean{" +
					"list=" + list +
					'}';
		}
		
		public static class ListBean {
			private int stuId;
			private int readingTime;
			private int gold;
			/**
			 * totalScore, totalScoreStar and totalScoreFlag are public, so they can be written
			 * directly as well as through their setters.
			 */
			public int totalScore;
			/**
			 * 星星
			 */
			public int totalScoreStar;
			public int totalScoreFlag;
			
			public int getTotalScoreStar() {
				return totalScoreStar;
			}
			
			public void setTotalScoreStar(int totalScoreStar) {
				this.totalScoreStar = totalScoreStar;
			}
			
			public int getTotalScore() {
				return totalScore;
			}
			
			public void setTotalScore(int totalScore) {
				this.totalScore = totalScore;
			}
			
			public int getTotalScoreFlag() {
				return totalScoreFlag;
			}
			
			public void setTotalScoreFlag(int totalScoreFlag) {
				this.totalScoreFlag = totalScoreFlag;
			}
			
			public int getStuId() {
				return stuId;
			}
			
			public void setStuId(int stuId) {
				this.stuId = stuId;
			}
			
			public int getReadingTime() {
				return readingTime;
			}
			
			public void setReadingTime(int readingTime) {
				this.readingTime = readingTime;
			}
			
			public int getGold() {
				return gold;
			}
			
			public void setGold(int gold) {
				this.gold = gold;
			}
			
			@Override
			public String toString() {
				return "ListBean{" +
						"stuId=" + stuId +
						", readingTime=" + readingTime +
						", gold=" + gold +
						'}';
			}
		}
	}
}
