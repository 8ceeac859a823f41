/*
 * One student's recitation state: student id, status code, speech time and source, with getters
 * and setters that accept any int. The constants name the status codes -2 through 5 described in
 * the header comment.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity;

public class OSUserStatus {
    //-2正在抢麦   -1没有权限   0草稿（可以抢麦未进入房间之前）1背诵中（进入频道）2等待（进入房间已经和声网连接成功）
    //3背诵暂停（关闭摄像头、解除推视频流和推声音流的绑定）4背诵完成（离开频道）5老师许可（重新开启摄像头，解决token并绑定频道）

    //-1：没有权限
    public static final int ORDER_SPEECH_NO_PERMISSION = -1;
    //-2正在抢麦  2等待  4背诵完成  0草稿
    public static final int ORDER_SPEECH_0 = 0;
    /**
     * Following the header comment, 1 through 5 mean: reciting (in channel), waiting (connected),
     * paused, finished (left channel) and teacher-approved (camera and channel restored).
     */
    public static final int ORDER_SPEECH_1 = 1;
    public static final int ORDER_SPEECH_2 = 2;
    public static final int ORDER_SPEECH_3 = 3;
    public static final int ORDER_SPEECH_4 = 4;
    public static final int ORDER_SPEECH_5 = 5;
    public static final int ORDER_SPEECH_GRASP_MIC = -2;


    private int stuId;
    /**
     * Defaults to 0, which is the draft code, until a setter assigns another status.
     */
    private int status;
    private int speechTime;
    private int source;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpeechTime() {
        return speechTime;
    }

    public void setSpeechTime(int speechTime) {
        this.speechTime = speechTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
