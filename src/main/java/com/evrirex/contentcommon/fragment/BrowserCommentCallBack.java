/*
 * Sends a comment written in a native input back to the page in an XesWebView. initApp() keeps the
 * page's init JSON and reads size from it. onWriteMessage() builds a payload whose used object
 * carries the comment text and voice URL, then calls the page's keyboard() JavaScript function.
 * onWriteMessageTooLength() shows the message content as a centered toast.
 */
package com.evrirex.contentcommon.fragment;

import android.widget.Toast;

import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.entity.CommentMessage;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserCommentCallBack implements CommentCallBack {

	private Logger logger = LoggerFactory.getLogger("BrowserCommentCallBack");
	private XesWebView wvBrowser;

	private String initStr = null;
	private int size =140;

	public BrowserCommentCallBack(XesWebView wvBrowser) {
		logger.setLogMethod(false);
		this.wvBrowser = wvBrowser;
	}

	public void initApp(String initStr){
		this.initStr = initStr;
		try{
			// initStr is stored before parsing, so onWriteMessage can still use it when the size
			// lookup fails.
			size = new JSONObject(initStr).getJSONObject("init").getInt("size");
		}catch(JSONException e){
			e.printStackTrace();
		}

	}

	@Override
	public void onWriteMessage(CommentMessage comment) {
		String commentStr = comment.send_comment;
		String json = comment.json;
		String voiceUrl = comment.voiceUrl;
		if(voiceUrl ==null)voiceUrl="";
		logger.d("onWriteMessage:commentStr=" + commentStr + ",json=" + json);
		// With no JSON on the message, the stored init JSON is reused with init renamed to used,
		// e.g. {"init":{...}} becomes {"used":{...}}. If initApp was never called, nothing is
		// sent.
		if (json == null && initStr!=null) {
			try {
				JSONObject jsonObject = new JSONObject(initStr);
				jsonObject.put("used", jsonObject.get("init"));
				jsonObject.remove("init");
				json = jsonObject.toString();
			} catch (JSONException e) {
				logger.e("onWriteMessage1", e);
			}
		}
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getJSONObject throws when used is missing, so such a payload is only logged.
				JSONObject contentObj = jsonObject.getJSONObject("used");
				contentObj.put("content", commentStr);
				contentObj.put("voiceUrl",voiceUrl);
				// escape the JSON text for a single-quoted JS string literal
				String jsArg = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
				// Backslashes must be escaped before quotes; the other order would double the
				// backslashes just added before each quote.
				String jsStr = "javascript:keyboard('"+jsArg+"')";
				logger.d("onWriteMessage:jsStr="+jsStr);
				wvBrowser.loadUrl(jsStr);
			} catch (JSONException e) {
				logger.e("onWriteMessage2", e);
			}
		}
	}

	@Override
	public void onWriteMessageTooLength(CommentMessage comment) {
		XesToastUtils.showToastCenterWithDuration(comment.content,R.drawable.browser_shape_mid_toast_bg,Toast.LENGTH_SHORT);
	}

	@Override
	public void onDissmissCacheMessage(String cacheMessage) {

	}
}
