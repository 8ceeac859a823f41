/*
 * Holds the result of a speak report: a success flag, energy and gold values, a releaseGold amount
 * and a supportGold flag. The fields are public and also exposed through getters and setters, so
 * code may read or write them either way.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity;

public class ReportSpeakEntity {
    public int releaseGold;
    public boolean supportGold;
    public boolean ok;
    public int energy;
    public int gold;

    public int getReleaseGold() {
        return releaseGold;
    }

    public void setReleaseGold(int releaseGold) {
        this.releaseGold = releaseGold;
    }

    public boolean isSupportGold() {
        return supportGold;
    }

    public void setSupportGold(boolean supportGold) {
        this.supportGold = supportGold;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * Covers ok, energy and gold only; releaseGold and supportGold do not appear in this text.
     */
    @Override
    public String toString() {
        return "ReportSpeakEntity{" +
                ", ok=" + ok +
                ", energy=" + energy +
                ", gold=" + gold +
                '}';
    }
}
