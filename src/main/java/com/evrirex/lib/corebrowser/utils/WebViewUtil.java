/*
 * Strips the query from a URL by splitting on a literal or percent-encoded question mark; empty
 * input or a URL with neither separator yields an empty string.
 */
package com.evrirex.lib.corebrowser.utils;

import android.text.TextUtils;

public class WebViewUtil {
	public static String getRealUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			String[] realurlArray = null;
			if (url.contains("?")) {
				realurlArray = url.split("\\?");
			} else if (url.contains("%3F")) { // 考虑带问号的参数
				realurlArray = url.split("%3F");
			}
			// split drops trailing empty pieces, so "a?" leaves one piece and returns an empty
			// string, while "h/p?a=1" returns "h/p".
			if (realurlArray != null && realurlArray.length > 1) {
				return realurlArray[0];
			}
		}
		return "";
	}
}
