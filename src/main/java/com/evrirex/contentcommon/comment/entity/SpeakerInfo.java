/*
 * Video, share and cover URLs, with video time, video type and a star string.
 */
package com.evrirex.contentcommon.comment.entity;

public class SpeakerInfo {
    public String star;  //  星级：取判断是否是小星星使用
    public String videoUrl;
    public String shareUrl;
    public String frontCoverUrl;
    public int videoTime;
    public int videoType;
}
