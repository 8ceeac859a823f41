/*
 * Defines integer message codes, each distinct, kept in separate numeric blocks so groups never
 * overlap: engine codes from 0x01, the first-join code at 0x1f4 (500), remote video codes from
 * 0x3E8 (1000), and local capture and encoding codes from 0xBB8 (3000).
 */
package com.bribetix.constants;

public class RtcGlobalMessage {

    /*RtcEngine层*/
    public static final int RTCENGINE_RESPONSE_JOIN_CHANNEL = 0x01;
    public static final int RTCENGINE_SEI_CONTENT_INSERT = 0x02;
    public static final int RTCENGINE_SCREEN_ROTATE = 0x03;
    public static final int RTCENGINE_SCREEN_CONFIG_CHANGED = 0x04;
    public static final int RTCENGINE_INTER_CORRECTION = 0x05;
    /**
     * 0x14 is 20, so no constant here uses the values 6 through 19.
     */
    public static final int RTCENGINE_ACTIVITY_TOP = 0x14;

    //首次加入channel成功
    public static final int CHANNEL_JOIN_CHANNEL_SUCCESS_FIRST = 0x1f4;

    /*RemoteVideo渲染*/
    public static final int VIDEO_REMOTE_STOP_PLAY = 0x3E8;
    /**
     * 0x3EA is 1002, so 1001 is skipped; a new remote-video code must not repeat an existing
     * value.
     */
    public static final int VIDEO_REMOTE_STOP_ALL_PLAY = 0x3EA;
    public static final int VIDEO_REMOTE_SET_RENDER_MODE = 0x3EB;
    public static final int VIDEO_REMOTE_VIDEO_SIZE_CHANGED = 0x3EC;
    public static final int VIDEO_REMOTE_REQUEST_RENDER = 0x3ED;
    /**
     * Jumps from 1005 to 0x3F3 (1011); the following codes run consecutively up to 1014.
     */
    public static final int VIDEO_REMOTE_SURFACE_TEXTURE_UPDATE = 0x3F3;
    public static final int VIDEO_REMOTE_SURFACE_TEXTURE_UPDATE_OVER = 0x3F4;
    public static final int VIDEO_CHANNEL_REMOTE_TAKE_SNAPSHOT = 0x3F5;
    public static final int VIDEO_REMOTE_SET_RENDER_MIRROR = 0x3F6;

    /* 本地视频采集、编码*/
    public static final int VIDEO_LOCAL_CAMERA_SWITCH_OVER = 0xBB8;
    /**
     * Local codes run consecutively from 3000 to 3006, so 0xBBF is the next free value.
     */
    public static final int VIDEO_LOCAL_CAP_START = 0xBB9;
    public static final int VIDEO_LOCAL_ENC_START = 0xBBA;
    public static final int VIDEO_LOCAL_ENC_STOP = 0xBBB;
    public static final int VIDEO_LOCAL_ENC_DYNAMIC_BITRATE = 0xBBC;
    public static final int VIDEO_LOCAL_ENC_MODE = 0xBBD;
    public static final int VIDEO_LOCAL_ENC_REQUEST_KEY_FRAME = 0xBBE;
}
