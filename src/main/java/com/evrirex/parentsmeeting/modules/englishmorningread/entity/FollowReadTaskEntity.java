/*
 * Holds three int flags, each telling whether one section (listening, follow-read, recording) is
 * shown, as the field comments say. The values are stored without any range check, and toString
 * prints all three.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

public class FollowReadTaskEntity {
    private int listeningShow;//听读是否显示
    private int repeatShow;//跟读是否显示
    private int rctShow;//录音是否显示

    public int getListeningShow() {
        return listeningShow;
    }

    public void setListeningShow(int listeningShow) {
        this.listeningShow = listeningShow;
    }

    public int getRepeatShow() {
        return repeatShow;
    }

    public void setRepeatShow(int repeatShow) {
        this.repeatShow = repeatShow;
    }

    public int getRctShow() {
        return rctShow;
    }

    public void setRctShow(int rctShow) {
        this.rctShow = rctShow;
    }

    @Override
    public String toString() {
        return "FollowReadTaskEntity{" +
                "listeningShow=" + listeningShow +
                ", repeatShow=" + repeatShow +
                ", rctShow=" + rctShow +
                '}';
    }
}
