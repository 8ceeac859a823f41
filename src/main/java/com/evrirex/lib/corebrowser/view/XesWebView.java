/*
 * WebView subclass that reports page loads to XesMonitor and forwards scroll positions. Each of
 * the two loadUrl overloads first hands the URL to the superclass and then starts two monitors,
 * "common" and "browser", both tagged with the query-stripped URL and the full URL. When built
 * with a FragmentActivity context it observes that activity's lifecycle and ends the "browser"
 * monitor on each pause. Settings fetched through getSettings come back with password saving off.
 */
package com.evrirex.lib.corebrowser.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.corebrowser.utils.WebViewUtil;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;

import java.util.HashMap;
import java.util.Map;

public class XesWebView extends WebView {
	public OnScrollListener mOnScrollListener;

	public XesWebView(Context context) {
		this(context, null);
	}

	public XesWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XesWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Other contexts get no observer, so nothing here ends the browser monitor for them.
		if (context instanceof FragmentActivity) {
			((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
				@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
				public void onPause() {
					XesMonitor.endMonitor("browser", new XesMonitorConfig().addMem());
				}
			});
		}
	}

	@Override
	public WebSettings getSettings() {
		// Reapplied on each fetch, so every settings object obtained here starts with password
		// saving off.
		WebSettings webSetting = super.getSettings();
		webSetting.setSavePassword(false);
		return webSetting;
	}

	private void initProperty(String url) {
		Map<String, String> paramsMap = new HashMap<>();
		// Key url holds the URL without its query, or an empty string when there is none; allUrl
		// holds it unchanged.
		paramsMap.put("url", WebViewUtil.getRealUrl(url));
		paramsMap.put("allUrl", url);
		XesMonitor.startMonitor("common", new XesMonitorConfig()
				.addWeb()
				.setExtraParam(paramsMap));
		XesMonitor.startMonitor("browser", new XesMonitorConfig()
				.addMem()
				.setExtraParam(paramsMap)
				.uploadToAllApp());
	}

	@Override
	public void loadUrl(String s) {
		super.loadUrl(s);
		initProperty(s);
	}

	@Override
	public void loadUrl(String s, Map<String, String> map) {
		super.loadUrl(s, map);
		initProperty(s);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (mOnScrollListener != null) {
			// Only the new vertical offset is passed on; horizontal scroll is ignored.
			mOnScrollListener.scrollHeight(top);
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.mOnScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		void scrollHeight(int h);
	}

	public void release() {

	}
}
