/*
 * Adds one businessType int to every matrix request field it inherits; left unset it reads 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity;

public class ResultRequestParams extends MatrixInfoRequestParams {
	private int businessType;
	
	public int getBusinessType() {
		return businessType;
	}
	
	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
}
