/*
 * Event type for a finished recitation. The nested OnCommitEvent pairs a task id with its score,
 * and both are kept as plain strings.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.entity;

import com.evrirex.common.base.BaseEvent;

public class ChineseReciteEvent extends BaseEvent {

    public static class OnCommitEvent {
        public String taskId;
        public String score;

        public OnCommitEvent(String taskId, String score) {
            this.taskId = taskId;
            this.score = score;
        }
    }
}
