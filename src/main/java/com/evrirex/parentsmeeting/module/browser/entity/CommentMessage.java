/*
 * Plain holder of comment input passed to CommentCallBack methods.
 */
package com.evrirex.parentsmeeting.module.browser.entity;

public class CommentMessage {
	public String send_comment;
	public String json;
	public int what;
	public String content;
	public String voiceUrl;
	public long voiceTime;
}
