/*
 * Bridges the H5 page's JavaScript to native code. The annotated methods either parse the JSON the
 * page sends and post it to the OnMessage handler with a type tag, or pass calls and queries
 * straight to the ILiveInfoProvider. The tags posted are the page's own type field, "close",
 * "callback" and "rect_change". addMessageListener stores the page callback name that sendToWeb
 * needs, so native-to-page messages are dropped until the page has registered one. JSON parse
 * failures are caught and printed rather than thrown back to the page.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.browser.provider.WebFunctionProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.ILiveInfoProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationFunProvider extends WebFunctionProvider {

    private final Activity mContext;
    private final OnMessage onMessage;
    private final ILiveInfoProvider mLiveInfoProvider;
    /**
     * Name of the page function that receives native-to-page messages. It is null until
     * addMessageListener runs, and each later registration replaces it.
     */
    private String callback;

    public OperationFunProvider(Activity context, WebView webView, OnMessage onMessage,
                                ILiveInfoProvider liveInfoProvider) {
        super(webView);
        this.mContext = context;
        this.onMessage = onMessage;
        this.mLiveInfoProvider = liveInfoProvider;
    }

    @Override
    @JavascriptInterface
    public void postMessage(String msg) {
        try {
            // The whole parsed object is forwarded and its type field picks the tag. Invalid JSON
            // is printed and nothing is posted.
            JSONObject jsonObject = new JSONObject(msg);
            onMessage.postMessage(jsonObject, jsonObject.optString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void close() {
        try {
            // Android's org.json accepts '=' as a key separator and unquoted values, so this text
            // parses to an object whose type is "close".
            onMessage.postMessage(new JSONObject("{type = close}"), "close");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addMessageListener(String callback) {
        // The name is stored before parsing, so sendToWeb can use it even if the post below fails.
        this.callback = callback;
        try {
            // The name goes in unquoted. A name such as "onMsg" parses to a type of onMsg, but one
            // containing a space or comma throws, and the post is skipped.
            onMessage.postMessage(new JSONObject("{type = " + callback + "}"), "callback");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public int getScreenDirection() {
        return mLiveInfoProvider.getScreenDirection();
    }

    @JavascriptInterface
    public String getChatRegionRect() {
        Log.d("wng", "getChatRegionRect mLiveInfoProvider = " + mLiveInfoProvider.toString());
        return mLiveInfoProvider.getChatRegionRect();
    }

    @JavascriptInterface
    public int getDuration() {
        return mLiveInfoProvider.getDuration();
    }

    @JavascriptInterface
    public int getAcquiredCoins() {
        return mLiveInfoProvider.getAcquiredCoins();
    }

    @JavascriptInterface
    public void exitLiveRoom() {
        mLiveInfoProvider.exitLiveRoom();
    }

    @JavascriptInterface
    public void exitLiveRoom(String jsonData) {
        // An empty or null argument skips the jump and only exits the room.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String targetSchema = jsonObject.optString("targetSchema");
                // The targetSchema field is read as a URI and opened through JumpBll before the
                // room is left.
                Uri targetSchemaUri = Uri.parse(targetSchema);
                JumpBll inst = JumpBll.getInstance(mActivity.getApplication());
                inst.startMoudle(targetSchemaUri);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the JSON parsed, so the room is left in every case.
        mLiveInfoProvider.exitLiveRoom();
    }

    @JavascriptInterface
    public String getLiveRoomInfo() {
        return mLiveInfoProvider.getLiveRoomInfo();
    }

    @JavascriptInterface
    public void takeControlWithEvents(String jsonData) {
        try {
            Map<String, String> events = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonData);
            // Copies every top-level key and its string value into a map for the provider.
            JSONArray jsonArray = jsonObject.names();
            // names() is null for an empty object
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.getString(i);
                    events.put(key, jsonObject.getString(key));
                }
            }
            // Reached only when every key was read, so a parse failure leaves the provider
            // uncalled rather than passing it a partial map. An empty object passes an empty map.
            mLiveInfoProvider.takeControlWithEvents(events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sendRects(String rects) {
        try {
            // The page sends an array of rectangles. Wrapping it under "rect" gives the shape
            // X5TouchEventConsumer.updateRect reads, with each item holding x, y, width and
            // height.
            JSONArray rect = new JSONArray(rects);
            JSONObject array = new JSONObject();
            array.put("rect", rect);
            onMessage.postMessage(array, "rect_change");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void dispatchLiveRoomEventToNativeModule(String jsonData) {
        mLiveInfoProvider.dispatchLiveRoomEventToNativeModule(jsonData);
    }

    @JavascriptInterface
    public void shareLive(String actionUrl, String title) {
        ShareEntity shareEntity = new ShareEntity();
        try {
            // The first argument is parsed as a JSON object that holds every share field. Absent
            // fields take the optXxx defaults, except shareType, which defaults to 1, and
            // wxMiniProgramType, which defaults to 0.
            JSONObject jsonObject = new JSONObject(actionUrl);
            int shareType = jsonObject.optInt("shareType", 1);
            shareEntity.setShareType(shareType);
            String sTitle = jsonObject.optString("title");
            shareEntity.setTitle(sTitle);
            String description = jsonObject.optString("description");
            shareEntity.setDescription(description);
            String url = jsonObject.optString("actionUrl");
            shareEntity.setUrl(url);
            String imgUrl = jsonObject.optString("imagePath");
            shareEntity.setImgUrl(imgUrl);
            String imageLocalPath = jsonObject.optString("imageLocalPath");
            shareEntity.setImageLocalPath(imageLocalPath);
            String iconUrl = jsonObject.optString("iconUrl");
            shareEntity.setIconUrl(iconUrl);
            int shareScene = jsonObject.optInt("shareScence", 31);
            // optInt already gives 31 when the key is absent. This line also turns an explicit 0
            // into 31: shareScence 0 becomes 31, and 5 stays 5.
            shareScene = shareScene != 0 ? shareScene : 31;
            shareEntity.setShareScene(shareScene);
            int businessId = jsonObject.optInt("businessId");
            shareEntity.setBusinessId(businessId);
            boolean isOneKeyShare = jsonObject.optBoolean("isOneKeyShare");
            shareEntity.setOneKeyShare(isOneKeyShare);
            String wxMiniId = jsonObject.optString("wxMiniId");
            shareEntity.setWxMiniId(wxMiniId);
            String wxMiniPath = jsonObject.optString("wxMiniPath");
            shareEntity.setWxMiniPath(wxMiniPath);
            String businessKey = jsonObject.optString("agentKey");
            shareEntity.setAgentKey(businessKey);
            int wxMiniProgramType = jsonObject.optInt("wxMiniProgramType", 0);
            shareEntity.setWxMiniProgramType(wxMiniProgramType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void registerMsgTypes(String[] msgTypes) {
        mLiveInfoProvider.registerMsgTypes(msgTypes);
    }

    @JavascriptInterface
    public void sendNotice(String[] msgTypes, String msg) {
        mLiveInfoProvider.sendNotice(msgTypes, msg);
    }

    /**
     * Drops msg when no callback name has been registered. Otherwise it passes msg and that name
     * to jsCallBack.
     */
    public void sendToWeb(String msg) {
        if (callback != null) {
            jsCallBack(callback, msg);
        }
    }

    /**
     * Receives every message this bridge posts. The second argument is the type tag chosen by the
     * posting method.
     */
    public interface OnMessage {

        void postMessage(JSONObject msg, String type);
    }
}
