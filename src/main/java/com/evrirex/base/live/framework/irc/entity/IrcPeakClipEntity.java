/*
 * Bean holding a maximum delay in milliseconds and a set of topic keys.
 */
package com.evrirex.base.live.framework.irc.entity;

import java.util.HashSet;
import java.util.Set;

public class IrcPeakClipEntity {
    //最大延迟时间
    Long maxDelayMS;
    //处理的 topickey list
    Set<String> topicKeyList=new HashSet<>();

    public Long getMaxDelayMS() {
        return maxDelayMS;
    }

    public void setMaxDelayMS(Long maxDelayMS) {
        this.maxDelayMS = maxDelayMS;
    }

    public Set<String> getTopicKeyList() {
        return topicKeyList;
    }

    /**
     * Replaces the set object itself; passing null makes getTopicKeyList return null instead of
     * the initial empty set.
     */
    public void setTopicKeyList(Set<String> topicKeyList) {
        this.topicKeyList = topicKeyList;
    }
}
