/*
 * Queues reward popups so that only one is shown at a time. Configs wait in a FIFO deque, and show
 * starts the next one only while dialogCount is below 1. TaskRewardDialog raises the count in
 * onCreate and lowers it through notifyShowNext in finish, which then pulls the next config.
 * handlePush turns a JSON push message into a Config and enqueues it. All public instance methods
 * are synchronized on the single instance.
 */
package com.evrirex.common.dialog.taskreward;

import com.evrirex.common.entity.TaskRewardPushEntity;
import com.evrirex.common.util.GSONUtil;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 奖励管理器
 */
public class TaskRewardManager {
    /**
     * Number of reward dialogs currently open, counted between onCreate and finish.
     */
    private int dialogCount;
    private final LinkedBlockingDeque<Config> configs;

    private TaskRewardManager() {
        configs = new LinkedBlockingDeque<>();
    }

    /**
     * The holder class creates the instance on first getInstance call, made thread-safe by class
     * initialization.
     */
    private static class TaskRewardManagerHolder {
        private final static TaskRewardManager INSTANCE = new TaskRewardManager();
    }

    public static TaskRewardManager getInstance() {
        return TaskRewardManagerHolder.INSTANCE;
    }

    public synchronized void onDialogCreate() {
        dialogCount++;
    }

    public synchronized void onDialogDestroy() {
        dialogCount--;
    }

    public synchronized void notifyShowNext() {
        onDialogDestroy();
        show();
    }

    public synchronized void addDialogQueue(Config config) {
        if (config != null) {
            // Nulls are dropped. Configs are added at the tail and polled from the head.
            configs.offer(config);
        }
    }

    public synchronized void addDialogQueueAndShow(Config config) {
        addDialogQueue(config);
        show();
    }

    /**
     * 弹出
     */
    public synchronized void show() {
        // When another dialog is still counted as open, this does nothing, and the config stays
        // queued until that dialog's finish calls notifyShowNext.
        if (dialogCount < 1) {
            if (!configs.isEmpty()) {
                final Config config = configs.poll();
                if (config != null) {
                    new TaskRewardDialog.Builder(null).setConfig(config).show();
                }
            }
        }
    }

    public synchronized void handlePush(String message) {
        TaskRewardPushEntity entity = GSONUtil.fromJson(message, TaskRewardPushEntity.class);
        if (entity == null) {
            return;
        }
        // The data field holds a second JSON string that is parsed separately. Only a toast value
        // of 1 produces a popup.
        TaskRewardPushEntity.DataEntity dataEntity = GSONUtil.fromJson(entity.getData(), TaskRewardPushEntity.DataEntity.class);
        if (entity.getData() == null || dataEntity == null || dataEntity.getToast() != 1) {
            return;
        }
        int animType;
        final Config config = new Config();
        // Push types map as 1 GOLD_SCORE, 2 GOLD, 3 SCORE, 4 GOLD_SCORE_BURST and 5 GOLD_BURST.
        // Any other type drops the message.
        switch (dataEntity.getRtype()) {
            case 1:
                animType = AnimType.GOLD_SCORE;
                break;
            case 2:
                animType = AnimType.GOLD;
                break;
            case 3:
                animType = AnimType.SCORE;
                break;
            case 4:
                animType = AnimType.GOLD_SCORE_BURST;
                break;
            case 5:
                animType = AnimType.GOLD_BURST;
                break;
            default:
                return;
        }
        config.setAnimType(animType);
        config.setTips(dataEntity.getTitle());
        config.setGold(dataEntity.getGold());
        config.setScore(dataEntity.getScore());
        // Confirm and cancel are optional. With neither one present, the popup has no buttons and
        // closes itself after the default 3 s.
        if (dataEntity.getConfirm() != null) {
            config.setPositiveText(dataEntity.getConfirm().getText());
            config.setPositiveScheme(dataEntity.getConfirm().getSchema());
        }
        if (dataEntity.getCancel() != null) {
            config.setNegativeText(dataEntity.getCancel().getText());
            config.setNegativeScheme(dataEntity.getCancel().getSchema());
        }
        addDialogQueueAndShow(config);
    }
}
