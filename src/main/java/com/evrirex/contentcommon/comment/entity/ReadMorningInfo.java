/*
 * Morning-reading check-in data: score, duration and the recording's audio URL.
 */
package com.evrirex.contentcommon.comment.entity;

public class ReadMorningInfo {
    public int score; //早读评分
    public int duration;//早读时长
    public String audioUrl;
}
