/*
 * Callbacks from the comment input: a message to send, a message over the length limit, and a
 * cache-message dismissal with its text.
 */
package com.evrirex.contentcommon.fragment;

import com.evrirex.contentcommon.entity.CommentMessage;

public interface CommentCallBack {

	void onWriteMessage(CommentMessage comment);

	void onWriteMessageTooLength(CommentMessage comment);

	void onDissmissCacheMessage(String cacheMessage);
}
