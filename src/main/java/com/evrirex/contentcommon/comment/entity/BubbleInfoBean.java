/*
 * Holds a bubble's display time, text and avatar.
 */
package com.evrirex.contentcommon.comment.entity;

public class BubbleInfoBean {
    public int bubbleTime;
    public String bubbleContent;
    public String bubbleAvatar;

    @Override
    public String toString() {
        return "BubbleInfoBean{" +
                "bubbleTime=" + bubbleTime +
                ", bubbleContent='" + bubbleContent + '\'' +
                ", bubbleAvatar='" + bubbleAvatar + '\'' +
                '}';
    }
}
