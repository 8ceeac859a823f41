/*
 * Holds one team PK result as the pagers read it. The contribution page shows both total energies
 * and lists each member's energy. The end-class page chooses win, lose or draw by comparing the
 * two win states. Every field is a plain mutable value with no checks, so unset ints stay 0 and
 * members stays null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity;

import java.util.List;

/**
 * The result of a team PK round: win state (1 win, 2 lose, 3 draw) and energy of both sides,
 * before and after the round, and the members' contributions.
 */
public class PkResultEntity {
    /**
     * TeamPkEndClassPager tests equality with rivalWinStat before anything else, so equal states
     * show a draw even when both are 1; only after that does a value of 1 mean a win.
     */
    private int winStat;
    private int rivalWinStat;
    private int totalEnergy;
    private int rivalTotalEnergy;
    private int lastTotalEnergy;
    private int lastRivalTotalEnergy;
    /**
     * May be null; TeamPkInClassPager then skips the member list instead of failing.
     */
    private List<Member> members;

    public int getWinStat() {
        return winStat;
    }

    public void setWinStat(int winStat) {
        this.winStat = winStat;
    }

    public int getRivalWinStat() {
        return rivalWinStat;
    }

    public void setRivalWinStat(int rivalWinStat) {
        this.rivalWinStat = rivalWinStat;
    }

    public int getTotalEnergy() {
        return totalEnergy;
    }

    public void setTotalEnergy(int totalEnergy) {
        this.totalEnergy = totalEnergy;
    }

    public int getRivalTotalEnergy() {
        return rivalTotalEnergy;
    }

    public void setRivalTotalEnergy(int rivalTotalEnergy) {
        this.rivalTotalEnergy = rivalTotalEnergy;
    }

    public int getLastTotalEnergy() {
        return lastTotalEnergy;
    }

    public void setLastTotalEnergy(int lastTotalEnergy) {
        this.lastTotalEnergy = lastTotalEnergy;
    }

    public int getLastRivalTotalEnergy() {
        return lastRivalTotalEnergy;
    }

    public void setLastRivalTotalEnergy(int lastRivalTotalEnergy) {
        this.lastRivalTotalEnergy = lastRivalTotalEnergy;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    /**
     * One member of the group and the energy they brought.
     */
    public static class Member {
        /**
         * Held as a long here, while ReportInfoParmas keeps stuId as an int.
         */
        private long stuId;
        private int energy;
        /**
         * When this is null, or its English name is null, the in-class pager labels the member
         * with stuId instead.
         */
        private Extra extra;

        public long getStuId() {
            return stuId;
        }

        public void setStuId(long stuId) {
            this.stuId = stuId;
        }

        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }
    }

}
