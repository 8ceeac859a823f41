/*
 * Bundles start-up options: business type and the English and debug flags, all three fixed at
 * construction. A separate force-online flag defaults to false.
 */
package com.garrora.speech.delegate;

public class SpeechInitParam {
    private String businessType;
    private boolean isEnglish;
    private boolean isDebug;
    private boolean isForceOnline;

    public SpeechInitParam(String businessType,boolean isEnglish,boolean isDebug){
        this.businessType = businessType;
        this.isEnglish = isEnglish;
        this.isDebug = isDebug;
    }

    public String getBusinessType() {
        return businessType;
    }

    public boolean isEnglish() {
        return isEnglish;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isForceOnline() {
        return isForceOnline;
    }

    /**
     * The only mutable field. The constructor never sets it, so it stays false until this method
     * is called.
     */
    public void setForceOnline(boolean forceOnline) {
        isForceOnline = forceOnline;
    }
}
