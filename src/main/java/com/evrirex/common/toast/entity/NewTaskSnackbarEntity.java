package com.evrirex.common.toast.entity;

/**
 * Progress of the newcomer task (completing the profile) and its reward: the reward's text and
 * value.
 */
public class NewTaskSnackbarEntity {

    private int progress;
    private String progressRewardText;
    private String progressRewardValue;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressRewardText() {
        return progressRewardText;
    }

    public void setProgressRewardText(String progressRewardText) {
        this.progressRewardText = progressRewardText;
    }

    public String getProgressRewardValue() {
        return progressRewardValue;
    }

    public void setProgressRewardValue(String progressRewardValue) {
        this.progressRewardValue = progressRewardValue;
    }
}
