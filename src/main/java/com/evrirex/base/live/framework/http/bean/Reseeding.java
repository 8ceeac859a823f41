/*
 * Plain bean of five string fields with getters and setters. Duration and the watermark values are
 * held as strings, so any numeric use needs parsing by the caller. Unlike in WaterMark,
 * maxWaterMark and minWaterMark are set here independently of waterMark.
 */
package com.evrirex.base.live.framework.http.bean;

public class Reseeding {
	private String duration;
	private String maxWaterMark;
	private String minWaterMark;
	private String waterMark;
	private String isNewPlayerKernel;
	
	public String getDuration() {
		return duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public String getMaxWaterMark() {
		return maxWaterMark;
	}
	
	public void setMaxWaterMark(String maxWaterMark) {
		this.maxWaterMark = maxWaterMark;
	}
	
	public String getMinWaterMark() {
		return minWaterMark;
	}
	
	public void setMinWaterMark(String minWaterMark) {
		this.minWaterMark = minWaterMark;
	}
	
	public String getWaterMark() {
		return waterMark;
	}
	
	public void setWaterMark(String waterMark) {
		this.waterMark = waterMark;
	}
	
	public String getIsNewPlayerKernel() {
		return isNewPlayerKernel;
	}
	
	public void setIsNewPlayerKernel(String isNewPlayerKernel) {
		this.isNewPlayerKernel = isNewPlayerKernel;
	}
}
