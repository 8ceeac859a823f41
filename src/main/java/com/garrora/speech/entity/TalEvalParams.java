package com.garrora.speech.entity;

/**
 * Settings of an assessment as the app gives them: the voice detection times and thresholds as
 * text (read as numbers by TalEvalBean), the audio type, and what goes into the control frame.
 */
public class TalEvalParams {

    /** Longest recording, seconds. */
    public String vadMaxSec;
    /** Silence that ends the speech, seconds. */
    public String vadPauseSec;
    /** Silence allowed before the speech starts, seconds. */
    public String vadStSilSec;
    public String suffixPenalQuick;
    public String highScoreThreshold;
    public String highStopLowThreshold;
    /** Whether numbers in the text are read as words. */
    public boolean convertNumber;
    public boolean enableQualityDetect;
    /** "wav" unless set. */
    public String mimeType = "wav";
    /** The user, as JSON text. */
    public String userInfo;
    /** Whether the result carries the address of the recorded audio. */
    public boolean needUrl;
}
