/*
 * Sends comments written in a native input back into a WebView page by calling its keyboard
 * JavaScript function with a JSON payload. initApp stores a template that is used when a message
 * brings no JSON of its own. A too-long message only shows a centered toast with its content, and
 * a dismissed cached message is ignored.
 */
package com.evrirex.parentsmeeting.module.browser.listener;

import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.entity.CommentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserCommentCallBack implements CommentCallBack {
	private Logger logger = LoggerFactory.getLogger("BrowserCommentCallBack");
	private WebView wvBrowser;
	private String initStr = null;

	public BrowserCommentCallBack(WebView mWebView) {
		logger.setLogMethod(false);
		wvBrowser = mWebView;
	}

	public void initApp(String initStr) {
		this.initStr = initStr;
	}

	@Override
	public void onWriteMessage(CommentMessage commentMessage) {
		String commentStr = commentMessage.send_comment;
		String json = commentMessage.json;
		String voiceUrl = commentMessage.voiceUrl;
		// A null voice URL is sent as an empty string, so the page always receives a voiceUrl
		// field.
		if (voiceUrl == null) {
			voiceUrl = "";
		}
		logger.d("onWriteMessage:commentStr=" + commentStr + ",json=" + json);
		// Without message JSON the stored template is reused, with its "init" value renamed to
		// "used". A template lacking "init" throws here; the exception is logged, json stays null
		// and nothing is sent.
		if ((json == null) && (initStr != null)) {
			try {
				JSONObject initJSON = new JSONObject(initStr);
				initJSON.put("used", initJSON.get("init"));
				initJSON.remove("init");
				json = initJSON.toString();
			} catch (JSONException e) {
				logger.e("onWriteMessage1", e);
			}
		}
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// The payload must hold a "used" object. Otherwise the JSONException is logged and
				// the page gets no call.
				JSONObject usedJSON = jsonObject.getJSONObject("used");
				usedJSON.put("content", commentStr);
				usedJSON.put("voiceUrl", voiceUrl);
				// 转义后放入单引号的 JS 字符串，防止评论内容破坏脚本
				String jsArg = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
				// Backslashes are escaped before quotes, so the backslashes added for quotes are
				// not doubled again. For example, content it's ends up as it\'s inside the quoted
				// argument.
				String jsStr = "javascript:keyboard('" + jsArg + "')";
				logger.d("onWriteMessage:jsStr=" + jsStr);
				wvBrowser.loadUrl(jsStr);
			} catch (JSONException e) {
				logger.e("onWriteMessage2", e);
			}
		}
	}

	@Override
	public void onWriteMessageTooLength(CommentMessage commentMessage) {

		XesToastUtils.showToastCenterWithDuration(commentMessage.content, R.drawable.browser_shape_mid_toast_bg,Toast.LENGTH_SHORT);
	}

	@Override
	public void onDissmissCacheMessage(String cacheMessage) {

	}
}
