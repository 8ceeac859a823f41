/*
 * Carries the data for one matrix item. The outer object holds graphicMatrixInfos, templateType, a
 * join flag, tips and a MatrixDTO. MatrixDTO mixes content fields (title, full, lack, display and
 * pinyin text, imgUrl and two string lists) with working fields: its own join flag, an output
 * File, voiceTime, and the isClickFinish and isPlaying flags.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

import java.io.File;
import java.util.List;

public class MatrixInfoRequestResult {
	/**
	 * GraphicMatrixEntity is named without an import, so it resolves to a type in this same
	 * package; the list stays null until set.
	 */
	private List<GraphicMatrixEntity> graphicMatrixInfos;
	/**
	 * The outer join and the MatrixDTO join are separate fields; setting one does not change the
	 * other.
	 */
	private boolean join;
	private String tips;
	
	public List<GraphicMatrixEntity> getGraphicMatrixInfos() {
		return graphicMatrixInfos;
	}
	
	public void setGraphicMatrixInfos(List<GraphicMatrixEntity> graphicMatrixInfos) {
		this.graphicMatrixInfos = graphicMatrixInfos;
	}
	
	private int templateType;
	
	public int getTemplateType() {
		return templateType;
	}
	
	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}
	
	public boolean isJoin() {
		return join;
	}
	
	public void setJoin(boolean join) {
		this.join = join;
	}
	
	public String getTips() {
		return tips;
	}
	
	public void setTips(String tips) {
		this.tips = tips;
	}
	
	private MatrixDTO matrix;
	
	public MatrixDTO getMatrix() {
		return matrix;
	}
	
	public void setMatrix(MatrixDTO matrix) {
		this.matrix = matrix;
	}
	
	public static class MatrixDTO {
		private String title;
		
		private String fullContext;
		
		private String lackContext;
		
		private String displayContext;
		
		private String pinyinContext;
		
		private String imgUrl;
		
		/**
		 * displayContextArr and lackContextArr are stored and returned as the same List
		 * references, so edits made through a getter change this object.
		 */
		private List<String> displayContextArr;
		
		private List<String> lackContextArr;
		
		private boolean join;
		
		/**
		 * outputFile holds a java.io.File reference, null until set; this class does not create,
		 * read or delete the file.
		 */
		private File outputFile;
		
		private int voiceTime;
		
		/**
		 * Both flags default to false; their setters are named setClickFinish and setPlaying,
		 * without the is prefix.
		 */
		private boolean isClickFinish;
		
		private boolean isPlaying;
		
		public boolean isPlaying() {
			return isPlaying;
		}
		
		public void setPlaying(boolean playing) {
			isPlaying = playing;
		}
		
		public boolean isJoin() {
			return join;
		}
		
		public void setJoin(boolean join) {
			this.join = join;
		}
		
		public File getOutputFile() {
			return outputFile;
		}
		
		public void setOutputFile(File outputFile) {
			this.outputFile = outputFile;
		}
		
		public int getVoiceTime() {
			return voiceTime;
		}
		
		public void setVoiceTime(int voiceTime) {
			this.voiceTime = voiceTime;
		}
		
		public boolean isClickFinish() {
			return isClickFinish;
		}
		
		public void setClickFinish(boolean clickFinish) {
			isClickFinish = clickFinish;
		}
		
		public String getDisplayContext() {
			return displayContext;
		}
		
		public String getImgUrl() {
			return imgUrl;
		}
		
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		
		public void setDisplayContext(String displayContext) {
			this.displayContext = displayContext;
		}
		
		public String getTitle() {
			return title;
		}
		
		public List<String> getLackContextArr() {
			return lackContextArr;
		}
		
		public void setLackContextArr(List<String> lackContextArr) {
			this.lackContextArr = lackContextArr;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		public String getFullContext() {
			return fullContext;
		}
		
		public void setFullContext(String fullContext) {
			this.fullContext = fullContext;
		}
		
		public String getLackContext() {
			return lackContext;
		}
		
		public void setLackContext(String lackContext) {
			this.lackContext = lackContext;
		}
		
		public List<String> getDisplayContextArr() {
			return displayContextArr;
		}
		
		public void setDisplayContextArr(List<String> displayContextArr) {
			this.displayContextArr = displayContextArr;
		}
		
		public String getPinyinContext() {
			return pinyinContext;
		}
		
		public void setPinyinContext(String pinyinContext) {
			this.pinyinContext = pinyinContext;
		}
		
	}
}
