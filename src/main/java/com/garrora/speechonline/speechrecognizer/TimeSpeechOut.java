/*
 * Holds a text value, out, with a lastOutTime that starts at 0.
 */
package com.garrora.speechonline.speechrecognizer;

public class TimeSpeechOut {
    public String out;
    public long lastOutTime;
    public TimeSpeechOut()
    {
        lastOutTime = 0;
    }
}
