package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity;

/**
 * Prompts for the speaker: things to think about and sentences to read.
 */
public class TipsEntity {
    private String[] think;
    private String[] read;

    public String[] getThink() {
        return think;
    }

    public void setThink(String[] think) {
        this.think = think;
    }

    public String[] getRead() {
        return read;
    }

    public void setRead(String[] read) {
        this.read = read;
    }
}
