/*
 * Holds one parsed topic that opens or closes linking; AudioCallDriver.onReceiveTopic fills it
 * field by field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity;

import java.util.List;

/**
 * 开启连麦的主题
 */
public class AudioCallTopic {
    public boolean open;// true打开连麦、反之关闭连麦
    public String from; // 发送人
    public String interactId;// 连麦或举手回答的ID
    public int linkType;// 0举手回答，1连麦
    public List<StuStatusShowEntity> data;
}
