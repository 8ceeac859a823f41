/*
 * Holds one shared chat status entity and publishes each change through a LiveData as the entity
 * plus an int code naming the changed field. initStatus sets the entity at once. Most update
 * methods queue their change on the live main handler, each 100 ms after the previous pending one,
 * and count tracks how many are still waiting. Queued changes run in call order and need
 * statusEntity already set by initStatus.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.viewmodel;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.ChatStatusEntity;

public class ChatStatusViewModel extends BaseViewModel {
    /**
     * Number of queued updates not yet run; a new update is delayed by this value times DELAY, and
     * the count drops when it runs. Three calls in a row get delays of 0, 100 and 200 ms.
     */
    private int count;
    private final int DELAY = 100;

    /**
     * Codes sent with each post so observers can tell which field of the entity changed.
     */
    public static final int INIT = 0;
    public static final int OPEN_CHAT = 1;
    public static final int DISABLE = 2;
    public static final int ANSWER_QUESTION = 3;
    public static final int FILTER_TYPE = 4;
    public static final int RIGHT_LABEL = 5;
    public static final int LAST_SEND_TIME = 6;
    public static final int TEAMID = 7;
    public static final int GROUPID = 8;
    /**
     * The same instance is mutated in place and posted on every change.
     */
    ChatStatusEntity statusEntity;
    public StateChatStatusData<ChatStatusEntity> chatStatus = new StateChatStatusData<>();

    private String TAG = "ChatStatusViewModel";


    public ChatStatusEntity getStatus() {
        return statusEntity;
    }

    public void initStatus(ChatStatusEntity entity) {
        statusEntity = entity;
        // Posted right away with no delay, even if updates are still queued.
        chatStatus.postChange(entity, INIT);
    }

    public void updateOpenChat(boolean openChat) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a real change is posted; the same value again just frees its queue slot.
                if (statusEntity.isOpenChat() != openChat) {
                    statusEntity.setOpenChat(openChat);
                    chatStatus.postChange(statusEntity, OPEN_CHAT);
                }
                count--;
            }
        }, count++ * DELAY);

    }

    public void updateDisable(boolean disable) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusEntity.isDisable() != disable) {
                    statusEntity.setDisable(disable);
                    chatStatus.postChange(statusEntity, DISABLE);
                }
                count--;
            }
        }, count++ * DELAY);
    }

    public void updateAnswerQuestion(int answerQuestion, boolean isQu, String inputHintText) {
        XesLog.dt(TAG, "updateAnswerQuestion:answerQuestion=" + answerQuestion);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Question flag and input hint are applied only when the answer status changes; a
                // call with the same status but a new hint is dropped.
                if (statusEntity.getAnswerQuestionStatus() != answerQuestion) {
                    statusEntity.setAnswerQuestionStatus(answerQuestion);
                    statusEntity.setQu(isQu);
                    statusEntity.setChatInputHintText(inputHintText);
                    chatStatus.postChange(statusEntity, ANSWER_QUESTION);
                    XesLog.dt(TAG, "updateAnswerQuestion:isQu=" + isQu);
                }

                count--;
            }
        }, count++ * DELAY);

    }


    public void updateFilterType(int filterType) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusEntity.getFilterType() != filterType) {
                    statusEntity.setFilterType(filterType);
                    chatStatus.postChange(statusEntity, FILTER_TYPE);
                }
                count--;
            }
        }, count++ * DELAY);

    }

    public void updateRightLabel(int label) {
        // Negative labels are ignored and take no queue slot.
        if (label < 0) {
            return;
        }
        XesLog.dt(TAG, "updateRightLabel:label1=" + label);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted even when the label is unchanged, as are team id and group id.
                statusEntity.setRightLabel(label);
                chatStatus.postChange(statusEntity, RIGHT_LABEL);
                XesLog.dt(TAG, "updateRightLabel:label2=" + label);
                count--;
            }
        }, count++ * DELAY);

    }

    public void updateLastSendTime(long lastSendTime) {
        // Runs at once, so the increment and decrement cancel out and queued updates keep their
        // delays; this change can be posted ahead of earlier queued ones.
        count++;
        statusEntity.setLastSendTime(lastSendTime);
        chatStatus.postChange(statusEntity, LAST_SEND_TIME);
        count--;
    }


    public void updateTeamId(String teamId) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusEntity.setTeamId(teamId);
                chatStatus.postChange(statusEntity, TEAMID);
                count--;
            }
        }, count++ * DELAY);

    }

    public void updateGroupId(String groupId) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusEntity.setGroupId(groupId);
                chatStatus.postChange(statusEntity, GROUPID);
                count--;
            }
        }, count++ * DELAY);

    }

}
