package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

/**
 * EventBus notice of the vertical exam page: the gold the page reported (-1 when none) and
 * whether the page is finished.
 */
public class ExamH5GoldUpdateEvent {
    private int gold;
    private boolean finish;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
