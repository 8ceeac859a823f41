/*
 * Pairs a topic with a task so both travel as one Serializable value. Serializing it also requires
 * the topic object to be Serializable.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

public class OrationTaskTopic implements Serializable {

    private OrationTopic topic;
    private OrationTask task;

    public OrationTaskTopic(OrationTopic topic, OrationTask task) {
        this.topic = topic;
        this.task = task;
    }

    public OrationTopic getTopic() {
        return topic;
    }

    public void setTopic(OrationTopic topic) {
        this.topic = topic;
    }

    public OrationTask getTask() {
        return task;
    }

    public void setTask(OrationTask task) {
        this.task = task;
    }
}
