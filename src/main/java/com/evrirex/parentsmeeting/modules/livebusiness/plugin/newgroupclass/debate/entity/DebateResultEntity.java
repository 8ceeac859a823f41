/*
 * Holds the result of one speaking turn or round: duration, an untyped result and panel, a repeat
 * flag, the winner and a win status. It has no toString, so logging it prints only the default
 * object identity.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class DebateResultEntity {
    /**
     * 发言时长
     */
    private int duration;
    /**
     * 评测结果
     */
    private Object result;
    /**
     * 面板信息
     */
    private Object panel;
    /**
     * 是否重新发言
     */
    private boolean isRepeat;
    /**
     * 胜利方
     */
    private int winner;
    /**
     * 是否获胜
     */
    private int winStatus;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * result and panel are typed as Object, so callers must check and cast to a concrete type
     * before reading any inside values.
     */
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getPanel() {
        return panel;
    }

    public void setPanel(Object panel) {
        this.panel = panel;
    }

    /**
     * The field isRepeat has accessors isRepeat and setRepeat, so the bean property name is
     * repeat.
     */
    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    public int getWinStatus() {
        return winStatus;
    }

    public void setWinStatus(int winStatus) {
        this.winStatus = winStatus;
    }
}
