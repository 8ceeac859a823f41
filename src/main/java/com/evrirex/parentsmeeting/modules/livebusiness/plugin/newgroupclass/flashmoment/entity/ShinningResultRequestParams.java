/*
 * Adds a single speakType int to the shared request values, stored as given and 0 if unset.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class ShinningResultRequestParams extends BaseFlashMomentRequestParams {
	private int speakType;
	
	public int getSpeakType() {
		return speakType;
	}
	
	public void setSpeakType(int speakType) {
		this.speakType = speakType;
	}
}
