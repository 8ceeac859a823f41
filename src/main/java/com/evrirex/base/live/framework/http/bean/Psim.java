/*
 * Holds the psId and psPwd string pair that UserInfoProxy.getPsim returns; toString prints both
 * values in full.
 */
package com.evrirex.base.live.framework.http.bean;

public class Psim {
	
	private String psId;
	private String psPwd;
	
	public String getPsId() {
		return psId;
	}
	
	public void setPsId(String psId) {
		this.psId = psId;
	}
	
	public String getPsPwd() {
		return psPwd;
	}
	
	public void setPsPwd(String psPwd) {
		this.psPwd = psPwd;
	}

    @Override
    public String toString() {
        return "Psim{" +
                "psId='" + psId + '\'' +
                ", psPwd='" + psPwd + '\'' +
                '}';
    }
}
