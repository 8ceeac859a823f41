/*
 * Carries one message for the message bus: a sender name, a target name, an action string and a
 * map of named parameters whose values can be of any type. The nested Builder wraps a single
 * instance and forwards each setter to it, so chained calls fill that message before build hands
 * it out.
 */
package com.evrirex.base.live.framework.event.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class XesMessage {

    /**
     * 消息发送者的Name。
     */
    private String mFrom;

    /**
     * 消息的接收者Name。
     */
    private String mTarget;

    /**
     * 消息要执行的动作。
     */
    private String mAction;

    /**
     * 消息的参数，以Map形式存放，key为参数的key，value为参数值。
     */
    private Map<String, Object> mParams = new HashMap<>(3);

    /**
     * Only the target is set here; sender and action stay null until their setters run.
     */
    public XesMessage(String target) {
        this.mTarget = target;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String target) {
        this.mTarget = target;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    /**
     * Gives null both for a missing key and for a key stored with null; the cast is unchecked, so
     * a wrong T fails with ClassCastException only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        Object value = mParams.get(key);
        if (value != null) {
            return (T) value;
        }
        return null;
    }

    public void setParam(String key, Object value) {
        // Null and empty keys throw; null values are allowed, and an existing key has its old
        // value replaced.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key cannot be empty.");
        }
        mParams.put(key, value);
    }

    /**
     * 构建触发XesMessageBus的消息
     */
    public static class Builder {

        private XesMessage message;

        public Builder(String target) {
            message = new XesMessage(target);
        }

        public static Builder getBuilder(String target) {
            return new Builder(target);
        }

        public Builder setParam(String key, Object value) {
            message.setParam(key, value);
            return this;
        }

        public Builder setFrom(String from) {
            message.setFrom(from);
            return this;
        }

        public Builder setTarget(String target) {
            message.setTarget(target);
            return this;
        }

        public Builder setAction(String action) {
            message.setAction(action);
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used on this Builder afterwards
         * still change a message already built.
         */
        public XesMessage build() {
            return message;
        }
    }

}
