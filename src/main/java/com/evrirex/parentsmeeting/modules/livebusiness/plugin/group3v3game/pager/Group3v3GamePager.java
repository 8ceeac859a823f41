/*
 * Shows the game courseware in a WebView laid out from live_group_3v3_game, and links it to native
 * code through a StaticWeb object exposed to the page as "xesApp". onCoursewareMessage routes each
 * message the page posts: type "sendRequest" goes to the http transfer, a message whose data
 * object has a content key goes to the chat transfer, and any other message is dropped. The
 * transfers are set from outside after construction. onQuestionEnd asks the close listener to
 * remove the pager, and destroy releases the transfers and the WebView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.pager;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer.HttpDataTransfer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer.IRCDataTransfer;

import org.json.JSONObject;

/**
 * The 3v3 group game: the game courseware in a web page over the whole room. The page's requests
 * go out through the http transfer ("sendRequest") or, for messages to classmates, through the
 * chat transfer; answers come back through the same page bridge. The teacher ending the game
 * closes it.
 */
public class Group3v3GamePager extends BaseLivePluginView {
    private final BaseLivePluginDriver driver;
    private final String interactId;
    private final String packageId;
    private final String pageIds;
    private final String courseWareId;
    private final String pageType;
    private final boolean isPlayBack;
    private int pattern;
    private WebView webView;
    private StaticWeb staticWeb;
    private IRCDataTransfer ircDataTransfer;
    private HttpDataTransfer httpDataTransfer;

    public Group3v3GamePager(BaseLivePluginDriver driver, String interactId, String packageId, String pageIds,
                             String courseWareId, String pageType, boolean isPlayBack) {
        // The context is taken from the room provider's weak reference.
        super(driver.getLiveRoomProvider().getWeakRefContext().get());
        this.driver = driver;
        this.interactId = interactId;
        this.packageId = packageId;
        this.pageIds = pageIds;
        this.courseWareId = courseWareId;
        this.pageType = pageType;
        this.isPlayBack = isPlayBack;
        // Messages from the page arrive through this callback and are handed to
        // onCoursewareMessage; origin, data and transfer are not used.
        staticWeb = new StaticWeb(driver.getLiveRoomProvider().getDLLogger(), webView, interactId, System.currentTimeMillis(),
                new StaticWeb.OnMessage() {
                    @Override
                    public void postMessage(String origin, String data, JSONObject message, String transfer) {
                        onCoursewareMessage(message);
                    }
                });
        // "xesApp" is the same name destroy removes.
        webView.addJavascriptInterface(staticWeb, "xesApp");
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_group_3v3_game;
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.wv_group_3v3_game);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the game page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    private void onCoursewareMessage(JSONObject message) {
        if (message == null) {
            return;
        }
        // The type is checked first, so a "sendRequest" message goes to http even if it also has
        // content.
        if ("sendRequest".equals(message.optString("type"))) {
            // If no transfer has been set yet, the message is dropped.
            if (httpDataTransfer != null) {
                httpDataTransfer.sendData(message);
            }
        } else if (message.optJSONObject("data") != null && message.optJSONObject("data").has("content")) {
            if (ircDataTransfer != null) {
                ircDataTransfer.sendData(message);
            }
        }
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    /** Opens the game page of the given version. */
    public void load(String previewPath, String version) {
        // The bridge is given the same address the WebView loads.
        staticWeb.setLoadUrl(previewPath);
        webView.loadUrl(previewPath);
    }

    public StaticWeb getStaticWeb() {
        return staticWeb;
    }

    public void setIrcDataTransfer(IRCDataTransfer ircDataTransfer) {
        this.ircDataTransfer = ircDataTransfer;
    }

    public void setHttpDataTransfer(HttpDataTransfer httpDataTransfer) {
        this.httpDataTransfer = httpDataTransfer;
    }

    /** The teacher ended the game. */
    public void onQuestionEnd() {
        // Without a close listener, the end of the game has no effect here.
        if (pagerViewClose != null) {
            pagerViewClose.onClose(this);
        }
    }

    public void destroy() {
        // The transfers are cleared first, so page messages that arrive late are dropped rather
        // than sent.
        ircDataTransfer = null;
        httpDataTransfer = null;
        if (webView != null) {
            // The bridge is removed before the WebView is destroyed.
            webView.removeJavascriptInterface("xesApp");
            webView.destroy();
        }
    }
}
