/*
 * Public mutable fields describing one video-call change notice, including its status and
 * raised-hand count.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity;

/**
 * @Description 变动实体
 */
public class VideoCallNotice {

    public String type;

    public String interactId;

    public String from;

    public int status;

    public int handNum;

    public int rtcPushArea;
}
