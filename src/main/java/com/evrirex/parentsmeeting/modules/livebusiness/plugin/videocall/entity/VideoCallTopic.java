/*
 * Public mutable fields for a video-call queue snapshot: whether it is open, whether it includes
 * the current user, its ordering type and the queued users.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity;

import java.util.List;

/**
 * @Description 获取抢麦列表实体
 */
public class VideoCallTopic {
    public String interactId;

    public String from;

    public int rtcPushArea;

    public boolean open;

    public boolean hasSelf;

    public int orderType;

    public List<StudentEntity> users;
}
