/*
 * Event that carries the current question index, so the live notice can refresh on a switch.
 */
package com.evrirex.parentsmeeting.share.business.practice.entity;

/**
 * 切换题目 刷新直播公告 Event
 */
public class RefreshLiveNoticeEvent {

    public int currentItem = 0;


    public RefreshLiveNoticeEvent(int currentItem) {
        this.currentItem = currentItem;
    }
}
