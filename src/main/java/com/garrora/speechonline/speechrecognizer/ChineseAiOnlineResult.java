package com.garrora.speechonline.speechrecognizer;

/**
 * The score of a Chinese evaluation sent by HTTP, as the service's reply holds it in "data".
 */
public class ChineseAiOnlineResult {

    private int total_score;
    private int pron_score;
    private int fluency;
    private int integrity;
    /** Milliseconds. */
    private int speech_duration;
    private String rec;
}
