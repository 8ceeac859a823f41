/*
 * Receiver for comment input results: a written message, a message rejected as too long, and a
 * dismissed cached text.
 */
package com.evrirex.parentsmeeting.module.browser.listener;

import com.evrirex.parentsmeeting.module.browser.entity.CommentMessage;

public interface CommentCallBack {
	void onWriteMessage(CommentMessage commentMessage);

	void onWriteMessageTooLength(CommentMessage commentMessage);

	void onDissmissCacheMessage(String cacheMessage);
}
